/*
 * Ends the wait begun by billing setup. It hides the wait screen and reports a failed query as
 * "R1=" plus the response code; otherwise it sets the static premium flag from the verified
 * inventory and refreshes the screen.
 */
package com.velnenor.keyboards.premium;

import com.velnenor.util.IabHelper;
import com.velnenor.util.IabResult;
import com.velnenor.util.Inventory;
import com.velnenor.utils.Log;

/** Receives what the user owns, and shows it. */
final class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {
	final PurchaseActivity activity;

	InventoryQueryListener(PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		Log.d("PURCHASE_KEYBOARD", "Query inventory finished: " + result);
		activity.showWaitScreen(false);
		if (result.isFailure()) {
			activity.showPurchaseError("R1=" + result.getResponse());
			return;
		}
		// The flag is false unless a verified "icons_product" purchase exists, whatever that
		// purchase's state.
		PurchaseActivity.premiumUnlocked = inventory.hasPurchase("icons_product");
		activity.updatePremiumView();
	}
}
