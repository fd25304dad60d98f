package com.velnenor.keyboards.premium;

import com.velnenor.util.IabHelper;
import com.velnenor.util.IabResult;
import com.velnenor.util.Inventory;
import com.velnenor.utils.Log;

/** Receives what the user owns, and shows it. */
final class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {
	final PurchaseActivity ap;

	InventoryQueryListener(PurchaseActivity activity) {
		this.ap = activity;
	}

	@Override
	public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		Log.d("PURCHASE_KEYBOARD", "Query inventory finished: " + result);
		ap.showWaitScreen(false);
		if (result.isFailure()) {
			ap.showPurchaseError("R1=" + result.getResponse());
			return;
		}
		PurchaseActivity.premiumUnlocked = inventory.hasPurchase("icons_product");
		ap.updatePremiumView();
	}
}
