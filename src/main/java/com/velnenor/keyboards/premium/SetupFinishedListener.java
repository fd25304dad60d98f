/*
 * Takes the second step after IabHelper.startSetup. A failed setup hides the wait screen and
 * reports "R1=" with the code, while success goes on to the inventory query, whose listener hides
 * the wait screen.
 */
package com.velnenor.keyboards.premium;

import com.velnenor.util.IabHelper;
import com.velnenor.util.IabResult;
import com.velnenor.utils.Log;

/** Receives the end of billing setup. */
final class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
	final PurchaseActivity activity;

	SetupFinishedListener(PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIabSetupFinished(IabResult result) {
		Log.d("PURCHASE_KEYBOARD", "Setup finished: " + result);
		if (result.isFailure()) {
			activity.showWaitScreen(false);
			activity.showPurchaseError("R1=" + result.getResponse());
		} else if (activity.iabHelper != null) {
			activity.iabHelper.queryInventoryAsync(activity.inventoryListener);
		}
	}
}
