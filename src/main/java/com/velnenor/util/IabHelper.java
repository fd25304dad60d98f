/*
 * Wraps Google Play's in-app billing service over a bound connection. startSetup binds, and
 * onServiceConnected checks in-app support and reports to the setup listener; only a zero response
 * allows launchPurchaseFlow. Inventory queries and purchase results count a purchase only when its
 * JSON carries an RSA signature that verifies under the Base64 public key. handleActivityResult
 * finishes a purchase and must be called by the host activity with its results, while dispose
 * unbinds and clears the state.
 */
package com.velnenor.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/** Google Play's in-app billing; purchase data counts only when signed under the given key. */
public class IabHelper implements ServiceConnection {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	final Context context;
	final String publicKey;
	IInAppBillingService service;
	OnIabSetupFinishedListener setupListener;
	boolean bound, setupDone, asyncInProgress;
	int requestCode;
	OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		context = ctx.getApplicationContext();
		publicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		// no debug log is kept
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		setupListener = listener;
		// bindService's result says whether a service was found. The setup listener then hears
		// from onServiceConnected, or at once with response 3 when nothing is bound.
		bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		if (!bound) {
			listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device"));
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IInAppBillingService.Stub.asInterface(binder);
		int response;
		try {
			response = service.isBillingSupported(3, context.getPackageName(), "inapp");
		} catch (RemoteException e) {
			// A remote failure is reported as -1001, and only a zero response enables purchases,
			// but the listener hears any code.
			response = -1001;
		}
		setupDone = response == 0;
		setupListener.onIabSetupFinished(new IabResult(response, "Billing setup"));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	public boolean getAsyncInProgress() {
		return asyncInProgress;
	}

	/** Asks what is owned: the purchases whose signature verifies. */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		IabResult result;
		try {
			// A null continuation token asks for the first page of owned items only.
			Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			result = new IabResult(owned.getInt("RESPONSE_CODE"), "Inventory query");
			// The loop stops at a failed response code, and it reads data and signatures pairwise
			// by index. An entry whose signature fails is left out, so the inventory can be empty
			// even when the response is 0.
			for (int i = 0; !result.isFailure() && i < data.size(); i++) {
				Purchase purchase = verified(data.get(i), signatures.get(i));
				if (purchase != null) {
					// Purchases are keyed by SKU, so a second purchase of the same SKU replaces
					// the first.
					inventory.purchases.put(purchase.getSku(), purchase);
				}
			}
		} catch (RemoteException e) {
			result = new IabResult(-1001, e.toString());
		}
		listener.onQueryInventoryFinished(result, inventory);
	}

	/** Buys sku; the result comes to listener, or through handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (!setupDone) {
			throw new IllegalStateException("IAB helper is not set up");
		}
		// The request code is saved so handleActivityResult can tell this purchase's result from
		// other activity results.
		this.requestCode = requestCode;
		purchaseListener = listener;
		try {
			Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", extraData);
			if (buy.getInt("RESPONSE_CODE") != 0) {
				listener.onIabPurchaseFinished(new IabResult(buy.getInt("RESPONSE_CODE"), "Unable to buy"), null);
				return;
			}
			// The flag is set only once the buy screen is about to start, and it is cleared on
			// failure or in handleActivityResult.
			asyncInProgress = true;
			act.startIntentSenderForResult(((PendingIntent) buy.getParcelable("BUY_INTENT")).getIntentSender(),
					requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException | IntentSender.SendIntentException e) {
			asyncInProgress = false;
			listener.onIabPurchaseFinished(new IabResult(-1004, e.toString()), null);
		}
	}

	/** Reads the buy screen's result; false when it is not the purchase's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A different request code, or no purchase listener after dispose, leaves the result to
		// the caller.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		asyncInProgress = false;
		// Missing data gives -1002, and a missing RESPONSE_CODE extra counts as 0.
		int response = data == null ? -1002 : data.getIntExtra("RESPONSE_CODE", 0);
		Purchase purchase = null;
		// Cancel comes first: RESULT_CANCELED with response 0 reports -1005 and no purchase. With
		// RESULT_OK and 0 the signature decides, giving 0 with the purchase when it verifies, else
		// -1003 with null.
		if (resultCode != Activity.RESULT_OK) {
			response = -1005; // canceled
		} else if (response == 0) {
			purchase = verified(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
			response = purchase == null ? -1003 : 0; // -1003: verification failed
		}
		purchaseListener.onIabPurchaseFinished(new IabResult(response, "Purchase finished"), purchase);
		return true;
	}

	public void dispose() {
		if (bound) {
			context.unbindService(this);
		}
		bound = setupDone = false;
		service = null;
		purchaseListener = null;
	}

	/** The purchase in json when signature is its SHA1withRSA signature, else null. */
	Purchase verified(String json, String signature) {
		try {
			// The key is decoded on each call. Any failure, such as bad Base64, an unreadable key
			// or JSON that Purchase cannot parse, yields null rather than an exception.
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			verifier.update(json.getBytes());
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT)) ? new Purchase(json) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
