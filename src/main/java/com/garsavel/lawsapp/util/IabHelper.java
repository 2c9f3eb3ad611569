/*
 * Binds Google Play's in-app billing service through a ServiceConnection and then calls it through
 * the IInAppBillingService interface for purchases and for owned items and product details,
 * reporting each outcome as an IabResult to a listener. Setup sets mSetupDone, and every query or
 * purchase checks that flag first. flagStartAsync and flagEndAsync let only one asynchronous
 * operation run at a time, and disposeWhenFinished delays unbinding until that operation ends. A
 * purchase stores its request code, listener and item type, and handleActivityResult reads them
 * back; inventory queries run on a worker thread and post their result to the main looper.
 */
package com.garsavel.lawsapp.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service (API v3): binds it, queries
 * owned items and product details, and runs the purchase flow.
 *
 * Call startSetup() first and wait for its listener; only then query or buy.
 * Purchase signatures are read but not verified here.
 */
public class IabHelper {
	/**
	 * Google Play's codes are zero or positive; the negative IABHELPER_ codes are this helper's
	 * own, and IabResult.describe has a text for each of them.
	 */
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	private static final int IABHELPER_BAD_RESPONSE = -1002;
	private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	private static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

	/**
	 * This version is passed to every call on the billing service.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String ITEM_TYPE_SUBS = "subs";
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
	private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";
	/**
	 * querySkuDetails splits the requested ids into batches of this size.
	 */
	private static final int SKU_DETAILS_BATCH_SIZE = 20;

	private static final String TAG = "IabHelper";

	private boolean mDebugLog = false;
	/**
	 * Set only after the in-app support check succeeds and cleared by dispose; checkSetupDone
	 * rejects queries and purchases while it is false.
	 */
	private boolean mSetupDone = false;
	private boolean mDisposed = false;
	/**
	 * Set by disposeWhenFinished while an operation runs; flagEndAsync then disposes the helper.
	 */
	private boolean mDisposeAfterAsync = false;
	private boolean mSubscriptionsSupported = false;
	/**
	 * Read and written only in synchronized methods, so checking and setting it cannot interleave
	 * between threads.
	 */
	private boolean mAsyncInProgress = false;
	/**
	 * Name of the running operation, used in the message of IabAsyncInProgressException.
	 */
	private String mAsyncOperation = "";

	/**
	 * The application context; dispose sets it to null, after which calls that need it cannot
	 * work.
	 */
	private Context mContext;
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Bound to the main looper, so inventory listeners always run on the main thread whatever
	 * thread started the query.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	// the purchase flow in progress
	private int mRequestCode;
	/**
	 * The item type of the pending purchase; handleActivityResult gives it to the Purchase it
	 * builds.
	 */
	private String mPurchasingItemType;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** Thrown when an asynchronous operation is started while another one is still running. */
	public static class IabAsyncInProgressException extends Exception {
		private static final long serialVersionUID = 1L;

		/**
		 * Package-private, so only this helper creates it; flagStartAsync throws it.
		 */
		IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	/**
	 * @param base64PublicKey the app's licence key from Google Play (not used for
	 *            verification here)
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context is kept rather than ctx itself; base64PublicKey is not stored.
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds Google Play's billing service and checks billing support; the listener
	 * gets a failure result if there is no billing service.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		checkNotDisposed();
		// Setup may run only once per helper, so a second call throws even if the first one
		// failed.
		if (mSetupDone) {
			throw new IllegalStateException("IAB helper is already set up.");
		}
		logDebug("Starting in-app billing setup.");
		// Android calls these methods on the main thread, once the bind started below connects or
		// the connection drops.
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// If the helper was disposed before the service connected, setup stops here and
				// the listener is never called.
				if (mDisposed) {
					return;
				}
				logDebug("Billing service connected.");
				mService = IInAppBillingService.Stub.asInterface(service);
				if (mService == null) {
					finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				String packageName = mContext.getPackageName();
				try {
					// In-app billing support is required; any other code ends setup with that code
					// and leaves mSetupDone false.
					int response = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						finishSetup(listener, new IabResult(response, "Error checking for billing v3 support."));
						return;
					}
					// Subscription support is optional: a failure here only clears
					// mSubscriptionsSupported, and setup still succeeds.
					response = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS);
					mSubscriptionsSupported = response == BILLING_RESPONSE_RESULT_OK;
					logDebug("Subscriptions " + (mSubscriptionsSupported ? "" : "NOT ") + "available.");
					// The flag is set before the listener runs, so the listener can query or buy
					// at once.
					mSetupDone = true;
				} catch (RemoteException e) {
					finishSetup(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION,
							"RemoteException while setting up in-app billing."));
					return;
				}
				finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		};

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Naming the package makes the intent explicit, which bindService requires on newer
		// Android versions.
		serviceIntent.setPackage("com.android.vending");
		boolean bound = false;
		try {
			bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			logError("Not allowed to bind the billing service: " + e);
		}
		// On this path the listener runs before startSetup returns, and mServiceConn is cleared so
		// dispose does not unbind a connection that was never bound.
		if (!bound) {
			mServiceConn = null;
			finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	private void finishSetup(OnIabSetupFinishedListener listener, IabResult result) {
		logDebug("Setup finished: " + result);
		if (listener != null) {
			listener.onIabSetupFinished(result);
		}
	}

	/** Disposes the helper (unbinds the service) now, or once the running operation ends. */
	public synchronized void disposeWhenFinished() {
		// Synchronized like the flag methods, so a request to dispose cannot slip between an
		// operation's end and the flag being cleared.
		if (mAsyncInProgress) {
			logDebug("Will dispose after async operation finishes.");
			mDisposeAfterAsync = true;
		} else {
			dispose();
		}
	}

	/**
	 * Unbinding needs mContext, so it happens before the fields are cleared; mDisposed then makes
	 * later public calls throw in checkNotDisposed.
	 */
	private void dispose() {
		logDebug("Disposing.");
		mSetupDone = false;
		if (mServiceConn != null && mContext != null) {
			logDebug("Unbinding from service.");
			mContext.unbindService(mServiceConn);
		}
		mDisposed = true;
		mContext = null;
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) throws IabAsyncInProgressException {
		launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
	}

	public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
	}

	/**
	 * Asks the billing service for a buy intent and starts it; the result comes
	 * back through the activity's onActivityResult into handleActivityResult. A
	 * refused request goes to the listener as a failure.
	 */
	private void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		// Both checks throw IllegalStateException before the async flag is taken; flagStartAsync
		// throws if another operation is running. Every early exit below clears the flag before
		// calling the listener, so the listener may start a new operation.
		checkNotDisposed();
		checkSetupDone("launchPurchaseFlow");
		flagStartAsync("launchPurchaseFlow");

		if (itemType.equals(ITEM_TYPE_SUBS) && !mSubscriptionsSupported) {
			flagEndAsync();
			purchaseFinished(listener, new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE,
					"Subscriptions are not available."), null);
			return;
		}
		try {
			logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType,
					extraData);
			// A bundle without a response code counts as OK, through responseCode.
			int response = responseCode(buyIntentBundle.get(RESPONSE_CODE));
			if (response != BILLING_RESPONSE_RESULT_OK) {
				logError("Unable to buy item, error response: " + response);
				flagEndAsync();
				purchaseFinished(listener, new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
			// These are stored before the intent starts so handleActivityResult can match the
			// result; the async flag stays set until that result arrives.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			mPurchasingItemType = itemType;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (SendIntentException e) {
			logError("SendIntentException while launching purchase flow for sku " + sku);
			flagEndAsync();
			// The listener was already stored above when startIntentSenderForResult throws, so it
			// is cleared and a later result with this request code is not handled by the helper. A
			// RemoteException comes from getBuyIntent, before anything is stored.
			mPurchaseListener = null;
			purchaseFinished(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			logError("RemoteException while launching purchase flow for sku " + sku);
			flagEndAsync();
			purchaseFinished(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Handles the result of the purchase flow; returns false if the result is not
	 * one of this helper's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or with no purchase pending, are left to the caller.
		// Because the listener is cleared next, a second result with the same code also returns
		// false.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		// The flag is cleared before the listener runs; if disposeWhenFinished was called during
		// the purchase, the helper is disposed here.
		flagEndAsync();

		if (data == null) {
			logError("Null data in IAB activity result.");
			purchaseFinished(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// A result with no extras or no code counts as OK, so the outcome then depends on
		// resultCode and the purchase data.
		int responseCode = responseCode(data.getExtras() == null ? null : data.getExtras().get(RESPONSE_CODE));
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

		// Only RESULT_OK together with service code OK yields a Purchase. For example, RESULT_OK
		// with code 7 gives IabResult(7, ...), whose message reads "Problem purchasing item.
		// (response: 7:Item Already Owned)"; RESULT_CANCELED gives IABHELPER_USER_CANCELLED.
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			logDebug("Purchase data: " + purchaseData + ", signature: " + dataSignature);
			// The signature must be present, although only purchaseData is parsed.
			if (purchaseData == null || dataSignature == null) {
				purchaseFinished(listener, new IabResult(IABHELPER_BAD_RESPONSE,
						"IAB returned null purchaseData or dataSignature"), null);
				return true;
			}
			Purchase purchase;
			try {
				purchase = new Purchase(mPurchasingItemType, purchaseData);
			} catch (JSONException e) {
				purchaseFinished(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."),
						null);
				return true;
			}
			purchaseFinished(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} else if (resultCode == Activity.RESULT_OK) {
			purchaseFinished(listener, new IabResult(responseCode, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			purchaseFinished(listener, new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			purchaseFinished(listener, new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
					"Unknown purchase response."), null);
		}
		return true;
	}

	private void purchaseFinished(OnIabPurchaseFinishedListener listener, IabResult result, Purchase purchase) {
		logDebug("Purchase finished: " + result);
		if (listener != null) {
			listener.onIabPurchaseFinished(result, purchase);
		}
	}

	/** Queries the owned items (in-app and subscriptions), without product details. */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		// No product details are queried, so the returned Inventory holds only owned items.
		queryInventoryAsync(false, null, null, listener);
	}

	/**
	 * Queries the owned items and, if querySkuDetails, the details of the given
	 * in-app products and subscriptions, off the main thread; the listener is
	 * called on the main thread.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
			final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
			throws IabAsyncInProgressException {
		checkNotDisposed();
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		// Each query gets its own thread, which keeps the blocking service calls off the caller's
		// thread.
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				final IabResult result = queryInventory(inv, querySkuDetails, moreItemSkus, moreSubsSkus);
				mHandler.post(new Runnable() {
					public void run() {
						// The flag is cleared on the main thread before the listener runs; if
						// disposal was requested meanwhile, it happens here and the mDisposed
						// check then skips the listener.
						flagEndAsync();
						if (!mDisposed && listener != null) {
							// The inventory is passed only on success; on failure the listener
							// gets null even if some items were already added.
							listener.onQueryInventoryFinished(result, result.isSuccess() ? inv : null);
						}
					}
				});
			}
		}).start();
	}

	private IabResult queryInventory(Inventory inv, boolean querySkuDetails, List<String> moreItemSkus,
			List<String> moreSubsSkus) {
		try {
			// The order is owned in-app items, in-app details, then owned subscriptions and their
			// details; the first non-OK code stops the query and becomes the result.
			int response = queryPurchases(inv, ITEM_TYPE_INAPP);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Error refreshing inventory (querying owned items).");
			}
			if (querySkuDetails) {
				response = querySkuDetails(inv, ITEM_TYPE_INAPP, moreItemSkus);
				if (response != BILLING_RESPONSE_RESULT_OK) {
					return new IabResult(response, "Error refreshing inventory (querying prices of items).");
				}
			}
			// When subscriptions are not supported, moreSubsSkus is ignored and no subscription
			// data is queried.
			if (mSubscriptionsSupported) {
				response = queryPurchases(inv, ITEM_TYPE_SUBS);
				if (response != BILLING_RESPONSE_RESULT_OK) {
					return new IabResult(response, "Error refreshing inventory (querying owned subscriptions).");
				}
				if (querySkuDetails) {
					response = querySkuDetails(inv, ITEM_TYPE_SUBS, moreSubsSkus);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						return new IabResult(response, "Error refreshing inventory (querying prices of subscriptions).");
					}
				}
			}
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	private int queryPurchases(Inventory inv, String itemType) throws RemoteException, JSONException {
		logDebug("Querying owned items, item type: " + itemType);
		// The first request passes a null token; each response may carry a token for the next
		// page, and the loop ends when it is null or empty.
		String continueToken = null;
		do {
			Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, continueToken);
			int response = responseCode(ownedItems.get(RESPONSE_CODE));
			if (response != BILLING_RESPONSE_RESULT_OK) {
				logDebug("getPurchases() failed: " + response);
				return response;
			}
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			if (purchaseDataList == null) {
				logError("Bundle returned from getPurchases() doesn't contain required fields.");
				return IABHELPER_BAD_RESPONSE;
			}
			for (String purchaseData : purchaseDataList) {
				// Malformed purchase JSON throws JSONException, which queryInventory turns into
				// IABHELPER_BAD_RESPONSE.
				Purchase purchase = new Purchase(itemType, purchaseData);
				logDebug("Owned: " + purchase);
				// Inventory keys purchases by SKU, so a second purchase of the same SKU replaces
				// the first.
				inv.addPurchase(purchase);
			}
			continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
		} while (!TextUtils.isEmpty(continueToken));
		return BILLING_RESPONSE_RESULT_OK;
	}

	private int querySkuDetails(Inventory inv, String itemType, List<String> skus) throws RemoteException,
			JSONException {
		logDebug("Querying SKU details, item type: " + itemType);
		// A null list asks for nothing and counts as success; an empty list does the same, since
		// the loop does not run.
		if (skus == null) {
			return BILLING_RESPONSE_RESULT_OK;
		}
		// the service takes at most 20 product ids per request
		for (int i = 0; i < skus.size(); i += SKU_DETAILS_BATCH_SIZE) {
			// For 45 ids the batches are [0,20), [20,40) and [40,45). The sublist is copied into
			// an ArrayList because putStringArrayList takes an ArrayList.
			ArrayList<String> batch = new ArrayList<String>(skus.subList(i,
					Math.min(i + SKU_DETAILS_BATCH_SIZE, skus.size())));
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, batch);
			Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), itemType, querySkus);
			int response = responseCode(skuDetails.get(RESPONSE_CODE));
			if (response != BILLING_RESPONSE_RESULT_OK) {
				logDebug("getSkuDetails() failed: " + response);
				return response;
			}
			ArrayList<String> responseList = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
			if (responseList == null) {
				logError("getSkuDetails() returned a bundle with neither an error nor a detail list.");
				return IABHELPER_BAD_RESPONSE;
			}
			for (String thisResponse : responseList) {
				SkuDetails d = new SkuDetails(thisResponse);
				logDebug("Got sku details: " + d);
				inv.addSkuDetails(d);
			}
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	// The service sends the response code as an Integer, sometimes as a Long; none means OK.
	private int responseCode(Object o) {
		if (o == null) {
			return BILLING_RESPONSE_RESULT_OK;
		} else if (o instanceof Integer) {
			return ((Integer) o).intValue();
		} else if (o instanceof Long) {
			return (int) ((Long) o).longValue();
		}
		// Any other type counts as a bad response rather than as a code.
		logError("Unexpected type for response code: " + o.getClass().getName());
		return IABHELPER_BAD_RESPONSE;
	}

	private void checkNotDisposed() {
		if (mDisposed) {
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
	}

	private void checkSetupDone(String operation) {
		if (!mSetupDone) {
			logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	/**
	 * Checking and setting the flag together under the lock means two threads cannot both start an
	 * operation.
	 */
	private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (mAsyncInProgress) {
			throw new IabAsyncInProgressException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
		mAsyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	/**
	 * Every end of an operation checks for a delayed dispose, so disposeWhenFinished takes effect
	 * as soon as the running operation finishes.
	 */
	private synchronized void flagEndAsync() {
		logDebug("Ending async operation: " + mAsyncOperation);
		mAsyncOperation = "";
		mAsyncInProgress = false;
		if (mDisposeAfterAsync) {
			dispose();
		}
	}

	/**
	 * Debug messages appear only after enableDebugLogging(true); logError always logs.
	 */
	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}

	private void logError(String msg) {
		Log.e(TAG, "In-app billing error: " + msg);
	}
}
