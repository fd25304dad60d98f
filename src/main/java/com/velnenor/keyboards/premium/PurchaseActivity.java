package com.velnenor.keyboards.premium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenor.SoftKeyboard;
import com.velnenor.util.IabHelper;
import com.velnenor.utils.Log;
import com.google.android.gms.analytics.HitBuilders;
import com.iconme.lakers.R;

import java.util.Random;

/** Screen for buying the premium upgrade through in-app billing. */
public class PurchaseActivity extends Activity {

	/** Helper utility to manage communication with billing service. */
	IabHelper iabHelper;

	/**
	 * Set in onCreate to a value in 0..9999 and used to group this screen's analytics events.
	 */
	int sessionId = 0;
	/** Indicates whether the user has bought the premium upgrade. */
	public  static boolean premiumUnlocked = false;

	static Random random = new Random();

	// Callback for inventory queries
	IabHelper.QueryInventoryFinishedListener inventoryListener = new InventoryQueryListener(this);

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener purchaseListener = new PurchaseListener(this);

	/** Called when the activity is starting. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.purchase_layout);

		sessionId = random.nextInt(10000);

		// Start the setup process for in-app billing, passing it the public
		// key, which is stored reversed and base-64 encoded.
		String temp = getResources().getString(R.string.appM);
		// The order matters: undo the reversal first, then base-64 decode the result into the key
		// string given to IabHelper.
		String temp2 = new StringBuilder(temp).reverse().toString();
		String k = new String(Base64.decode(temp2, 0));
		iabHelper = new IabHelper(this, k);

		// debug logging stays off
		iabHelper.enableDebugLogging(false);

		// Start the setup process.
		Log.d("PURCHASE_KEYBOARD", "Starting setup.");
		// Setup is asynchronous, and its result arrives in SetupFinishedListener.
		iabHelper.startSetup(new SetupFinishedListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Bound to the upgrade button. It shows the wait screen, then launches the purchase flow with
	 * request code 10001 and the payload from SoftKeyboard. The result returns through
	 * onActivityResult to purchaseListener.
	 */
	public void onUpgradeAppButtonClicked(View arg0) {
		Log.d("PURCHASE_KEYBOARD", "Upgrade button clicked; launching purchase flow for upgrade.");
		// this will cause the current layout to go away and the progress
		// layout to show.
		showWaitScreen(true);
		String payload = SoftKeyboard.purchasePayload;

		// With no helper, or another helper operation still running, nothing is launched and the
		// wait screen stays shown.
		if (iabHelper == null || iabHelper.getAsyncInProgress()) {
			// billing is not ready, nothing to launch
		} else {
			try {
				iabHelper.launchPurchaseFlow(this, "icons_product", 10001, purchaseListener, payload);
			} catch (Exception e) {
				// On a launch failure, show a toast, log the failure and show the feedback layout.
				// The early return means no click event is sent.
				Toast.makeText(getApplicationContext(),
						"Trying to setup Google in-app billing, please wait and try again.",
						Toast.LENGTH_LONG).show();
				SoftKeyboard.logException("Caught Exception launchPurchaseFlow" + payload, e);
				if (SoftKeyboard.tracker != null) {
					SoftKeyboard.tracker.send(new HitBuilders.EventBuilder().setCategory("Purchase")
							.setAction("Purchase Exception " + sessionId + " " + e.toString())
							.setLabel("Purchase ver: 215")
							.build());
				}
				showPurchaseError(e.toString());
				return;
			}
		}

		// Sent after a launch and also when nothing was launched, but never after an exception.
		if (SoftKeyboard.tracker != null) {
			SoftKeyboard.tracker.send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction(
					"PurchaseClick " + sessionId)
					.setLabel("PurchaseClick ver: 215")
					.build());
		}
	}

	/**
	 * Called when an activity launched here (the billing purchase flow)
	 * exits, giving you the requestCode you started it with, the resultCode it
	 * returned, and any additional data from it.
	 * 
	 * @param requestCode
	 *            code representing which activity exited
	 * @param resultCode
	 *            code representing the result of the activity
	 * @param data
	 *            any additional data from the launched activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("PURCHASE_KEYBOARD", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		if (SoftKeyboard.tracker != null) {
			SoftKeyboard.tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Purchase")
					.setAction(
							"PurchaseOnActivityResult " + sessionId + " " + resultCode + ","
									+ data).setLabel("Purchase ver: 215").build());
		}
		// After onDestroy the helper is null, and the result is dropped without calling super.
		if (iabHelper != null) {
			// Pass on the activity result to the helper for handling
			if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Log.d("PURCHASE_KEYBOARD", "onActivityResult handled by IABUtil.");
			}
		}
	}

	static boolean isBillingAvailable() {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The helper object takes up resources so we have to dispose of it if
		// we no longer need it
		Log.d("PURCHASE_KEYBOARD", "Destroying helper.");
		// Dispose at most once. Nulling the field sends later purchase callbacks down
		// PurchaseListener's error branch.
		if (iabHelper != null) {
			iabHelper.dispose();
			iabHelper = null;
		}
	}

	/**
	 * Shows either the buy offer or the already-premium title, depending on premiumUnlocked. The
	 * view lookups need purchase_layout, so call this only after onCreate.
	 */
	public final void updatePremiumView() {
		if (!premiumUnlocked) {
			{ // show the offer to buy premium
				String titleString = getResources().getString(R.string.buy_premium_title);
				TextView titleView = (TextView) this.findViewById(R.id.free_or_premium_title);
				titleView.setText(titleString);
			}

			{
				String headingString = getResources().getString(R.string.buy_premium_heading);
				TextView headingView = (TextView) this.findViewById(R.id.free_or_premium_heading);
				headingView.setText(headingString);
				headingView.setVisibility(View.VISIBLE);
			}
			{
				TextView descriptionView = (TextView) this
						.findViewById(R.id.free_or_premium_description);

				findViewById(R.id.free_or_premium_google_play).setVisibility(View.VISIBLE);
				descriptionView.setVisibility(View.VISIBLE);
				findViewById(R.id.upgrade_button).setVisibility(View.VISIBLE);
			}
		} else {
			String titleString = getResources().getString(R.string.already_premium);
			TextView titleView = (TextView) this.findViewById(R.id.free_or_premium_title);
			titleView.setText(titleString);
			findViewById(R.id.free_or_premium_heading).setVisibility(View.GONE);
			findViewById(R.id.free_or_premium_description).setVisibility(View.GONE);
			findViewById(R.id.free_or_premium_google_play).setVisibility(View.GONE);
			findViewById(R.id.upgrade_button).setVisibility(View.GONE);
		}

		this.findViewById(R.id.purchase_frame_layout).invalidate();
	}

	// Toggles between the main screen and the wait screen.
	final void showWaitScreen(boolean showWaitingMessage) {

		// Exactly one of screen_main and screen_wait is visible at a time.
		this.findViewById(R.id.screen_main).setVisibility(showWaitingMessage ? View.GONE : View.VISIBLE);
		this.findViewById(R.id.screen_wait).setVisibility(
				showWaitingMessage ? View.VISIBLE : View.GONE);
	}

	// Hides the purchase button and shows the feedback layout for a failed purchase.
	final void showPurchaseError(String e) {
		// A new listener captures this error text, so the feedback subject names the latest error.
		findViewById(R.id.feedback_button).setOnClickListener(new FeedbackClickListener(this,
				e));

		findViewById(R.id.purchase_instructions_and_button).setVisibility(View.GONE);
		findViewById(R.id.free_or_premium_google_play).setVisibility(View.GONE);
		findViewById(R.id.feedback_layout).setVisibility(View.VISIBLE);
	}

}
