/*
 * Holds one product's id, type, price, title and description parsed from Google Play's JSON;
 * missing fields become empty strings, and only malformed JSON throws.
 */
package com.garsavel.lawsapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of a product, parsed from the JSON Google Play returns for it.
 */
public class SkuDetails {
	private final String mSku;
	private final String mType;
	private final String mPrice;
	private final String mTitle;
	private final String mDescription;

	SkuDetails(String jsonSkuDetails) throws JSONException {
		JSONObject o = new JSONObject(jsonSkuDetails);
		mSku = o.optString("productId");
		mType = o.optString("type");
		mPrice = o.optString("price");
		mTitle = o.optString("title");
		mDescription = o.optString("description");
	}

	/**
	 * Package-private: Inventory uses it as the key under which these details are stored.
	 */
	String getSku() {
		return mSku;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getDescription() {
		return mDescription;
	}

	@Override
	public String toString() {
		return "SkuDetails(sku:" + mSku + ", type:" + mType + ", price:" + mPrice + ", title:" + mTitle
				+ ", description:" + mDescription + ")";
	}
}
