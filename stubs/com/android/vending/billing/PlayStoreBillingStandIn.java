/*
 * Stand-in for Google Play's in-app billing service, NOT the real one.
 * It takes no payment and sells nothing:
 *  - it owns nothing until a test calls markBought(sku, developerPayload);
 *    getPurchases then lists the item as an in-app ("inapp") purchase, with
 *    purchaseState 0 and an empty signature;
 *  - a buy request never goes through: getBuyIntent answers
 *    BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE (4), or ITEM_ALREADY_OWNED (7)
 *    for an item marked bought;
 *  - getSkuDetails answers for every asked product id with details made up
 *    from the id.
 * A test hands it to the app's bindService, e.g. with Robolectric:
 *   Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
 *   intent.setPackage("com.android.vending");
 *   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
 *       new ComponentName("com.android.vending", "PlayStoreBillingStandIn"), standIn);
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreBillingStandIn extends IInAppBillingService.Stub {

	private static final int RESULT_OK = 0;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;
	private static final int RESULT_DEVELOPER_ERROR = 5;
	private static final int RESULT_ITEM_ALREADY_OWNED = 7;

	// sku -> purchase JSON (without packageName) of the items a test marked bought
	private final Map<String, JSONObject> bought = new LinkedHashMap<String, JSONObject>();

	/** Test hook: from now on the item is owned, with the given developer payload. */
	public synchronized void markBought(String sku, String developerPayload) {
		try {
			bought.put(sku, new JSONObject().put("orderId", "STANDIN." + sku).put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", developerPayload).put("purchaseToken", "standin-token-" + sku));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 ? RESULT_OK : RESULT_DEVELOPER_ERROR;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		if (skus != null) {
			for (String sku : skus) {
				try {
					// Every product costs $0.99 whatever its type, while the real service returns
					// each product's own price.
					details.add(new JSONObject().put("productId", sku).put("type", type).put("price", "$0.99")
							.put("title", sku).put("description", "Stand-in product " + sku).toString());
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		Bundle result = response(RESULT_OK);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		return response(bought.containsKey(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_ITEM_UNAVAILABLE);
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		if ("inapp".equals(type)) {
			for (Map.Entry<String, JSONObject> e : bought.entrySet()) {
				try {
					data.add(new JSONObject(e.getValue().toString()).put("packageName", packageName).toString());
				} catch (JSONException ex) {
					throw new IllegalStateException(ex);
				}
				items.add(e.getKey());
				signatures.add("");
			}
		}
		// All owned items come in one answer without a continuation token, while the real service
		// can page them.
		Bundle result = response(RESULT_OK);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
