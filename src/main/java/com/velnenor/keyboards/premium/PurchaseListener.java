/*
 * Handles the billing helper's report that a purchase flow ended. Each result is first sent to
 * analytics with the activity's session id. Then exactly one of three paths runs: no helper left,
 * a failed result, or success. The first two show the feedback layout with a short code string
 * built from the response and the purchase state. A successful buy of icons_product sets the
 * static premium flag, saves the device id to the default shared preferences and switches the
 * activity to the premium view.
 */
package com.velnenor.keyboards.premium;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnenor.SoftKeyboard;
import com.velnenor.util.IabHelper;
import com.velnenor.util.IabResult;
import com.velnenor.util.Purchase;
import com.velnenor.utils.Log;
import com.google.android.gms.analytics.HitBuilders;

final class PurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {
	final PurchaseActivity activity;

	PurchaseListener(PurchaseActivity activity) {
		this.activity = activity;
	}

	// Callback for when a purchase is finished
	@Override
	public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		Log.d("PURCHASE_KEYBOARD", "Purchase finished: " + result + ", purchase: " + purchase);

		if (SoftKeyboard.tracker != null) {
			SoftKeyboard.tracker.send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction(
					"PurchaseFinished " + activity.sessionId + " " + result + ", " + "purchase: " + purchase)
					.setLabel("Purchase ver: 215").build());
		}
		// no billing helper left to finish the purchase
		if (activity.iabHelper == null) {
			if (SoftKeyboard.tracker != null) {
				SoftKeyboard.tracker.send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction(
						"Purchase err1 " + activity.sessionId + " " + result)
						.setLabel("Purchase ver: 215").build());
			}
			// The code string is R2= followed by the response, then P= with the purchase state, or
			// P=null when no purchase object came back.
			activity.showPurchaseError("R2=" + result.getResponse() + " P="
					+ ((purchase == null) ? "null" : purchase.getPurchaseState()));
		} else if (result.isFailure()) {
			String errorMessage = "Error purchasing: " + result;
			Log.d("PURCHASE_KEYBOARD", errorMessage);
			if (SoftKeyboard.tracker != null) {
				SoftKeyboard.tracker.send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction(
						"Purchase err2 " + activity.sessionId + errorMessage)
						.setLabel("Purchase ver: 215").build());
			}
			// The wait screen shown when the flow was launched is hidden first, so the error
			// layout on the main screen becomes visible.
			activity.showWaitScreen(false);
			activity.showPurchaseError("R3=" + result.getResponse() + " P="
					+ ((purchase == null) ? "null" : purchase.getPurchaseState()));
			return;
		}
		else {
			PurchaseActivity.isBillingAvailable();
			Log.d("PURCHASE_KEYBOARD", "Purchase successful.");

			// Only the icons_product SKU unlocks premium; any other successful SKU is logged and
			// leaves the state unchanged.
			if (purchase.getSku().equals("icons_product")) {
				// we are a premium user now
				Log.d("PURCHASE_KEYBOARD", "Purchase is premium upgrade. Congratulating user.");
				// update the premium state
				PurchaseActivity.premiumUnlocked = true;
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(activity.getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				int deviceID = SoftKeyboard.deviceId;
				editor.putInt("deviceID", deviceID);
				editor.commit();
				// update the view so that the user can see the premium status
				// and information
				activity.updatePremiumView();
				activity.showWaitScreen(false);
				if (SoftKeyboard.tracker != null) {
					SoftKeyboard.tracker.send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction(
							"PURCHASED " + activity.sessionId).setLabel("PURCHASED ver: 215").build());
				}
			}
		}
	}
}
