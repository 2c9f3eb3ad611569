/*
 * Holds one owned item parsed from Google Play's purchase JSON, together with the item type the
 * caller passes in. Only malformed JSON makes the constructor throw; missing fields just take
 * empty or zero values.
 */
package com.garsavel.lawsapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, parsed from the purchase JSON Google Play returns.
 */
public class Purchase {
	private final String mItemType; // "inapp" or "subs"
	private final String mOrderId;
	private final String mPackageName;
	private final String mSku;
	private final long mPurchaseTime;
	private final int mPurchaseState;
	private final String mDeveloperPayload;
	private final String mToken;

	Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
		mItemType = itemType;
		// optString gives "" for a missing key and optLong and optInt give 0, so a purchase with
		// no productId is stored under an empty SKU.
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
		mPackageName = o.optString("packageName");
		// Stored as the SKU; Inventory keys purchases by this value.
		mSku = o.optString("productId");
		mPurchaseTime = o.optLong("purchaseTime");
		mPurchaseState = o.optInt("purchaseState");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	@Override
	public String toString() {
		return "Purchase(type:" + mItemType + ", orderId:" + mOrderId + ", packageName:" + mPackageName + ", sku:"
				+ mSku + ", purchaseTime:" + mPurchaseTime + ", purchaseState:" + mPurchaseState
				+ ", developerPayload:" + mDeveloperPayload + ", token:" + mToken + ")";
	}
}
