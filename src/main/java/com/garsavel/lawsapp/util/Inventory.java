package com.garsavel.lawsapp.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Owned items and product details, as queried by IabHelper.queryInventoryAsync.
 */
public class Inventory {
	private final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/**
	 * The constructor is package-private, so only IabHelper's package can create and fill an
	 * inventory.
	 */
	Inventory() {
	}

	/** Returns the product details of the given SKU, or null if not queried/unknown. */
	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	/** Returns the purchase of the given SKU, or null if it is not owned. */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addSkuDetails(SkuDetails d) {
		// A SKU appears at most once; adding it again replaces the earlier entry.
		mSkuMap.put(d.getSku(), d);
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
