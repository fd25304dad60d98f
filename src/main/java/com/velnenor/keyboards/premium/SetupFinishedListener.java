package com.velnenor.keyboards.premium;

import com.velnenor.util.IabHelper;
import com.velnenor.util.IabResult;
import com.velnenor.utils.Log;

/** Receives the end of billing setup. */
final class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
	final PurchaseActivity ap;

	SetupFinishedListener(PurchaseActivity activity) {
		this.ap = activity;
	}

	@Override
	public final void onIabSetupFinished(IabResult result) {
		Log.d("PURCHASE_KEYBOARD", "Setup finished: " + result);
		if (result.isFailure()) {
			ap.showWaitScreen(false);
			ap.showPurchaseError("R1=" + result.getResponse());
		} else if (ap.iabHelper != null) {
			ap.iabHelper.queryInventoryAsync(ap.inventoryListener);
		}
	}
}
