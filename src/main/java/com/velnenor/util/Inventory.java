/*
 * Holds verified purchases by SKU; hasPurchase checks only the key, not the purchase state.
 */
package com.velnenor.util;

import java.util.HashMap;
import java.util.Map;

/** The verified purchases, by SKU. */
public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}
}
