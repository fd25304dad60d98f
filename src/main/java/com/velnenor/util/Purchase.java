/*
 * Reads the SKU and state from purchase JSON with opt getters, so a missing productId gives "" and
 * a missing purchaseState gives 0; malformed JSON throws JSONException.
 */
package com.velnenor.util;

import org.json.JSONException;
import org.json.JSONObject;

/** An in-app purchase, read from its JSON purchase data. */
public class Purchase {
	final String sku;
	final int purchaseState;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		sku = o.optString("productId");
		purchaseState = o.optInt("purchaseState");
	}

	public String getSku() {
		return sku;
	}

	public int getPurchaseState() {
		return purchaseState;
	}
}
