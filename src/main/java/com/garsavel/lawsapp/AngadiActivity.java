/*
 * Lists in-app law activations and subscriptions from Google Play billing, and lets the user buy
 * them or restore earlier purchases. The work runs as a chain of callbacks. getPurchases sets up a
 * first IabHelper and queries owned items. mGetPurchasedItemsList records each SKU's verified
 * ownership in hashPurchases. getInAppDetails then sets up mHelper to fetch SKU details, and
 * mQueryFinishedListener rebuilds the table. Table rows and skuList are filled side by side so a
 * clicked row index can look up its SKU. Purchases and restores write a boolean per SKU to the
 * app's SharedPreferences, and the table reads these back to mark rows as activated.
 */
package com.garsavel.lawsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.garsavel.lawsapp.common.LawInAppList;
import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.lib.ui.widget.UITableView;
import com.garsavel.lawsapp.util.ConnectionDetector;
import com.garsavel.lawsapp.util.IabHelper;
import com.garsavel.lawsapp.util.IabResult;
import com.garsavel.lawsapp.util.Inventory;
import com.garsavel.lawsapp.util.Purchase;
import com.garsavel.lawsapp.util.SkuDetails;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AngadiActivity extends Activity {

	public static String className = AngadiActivity.class.getSimpleName();
	static final int RC_REQUEST = 10001; // request code for the purchase flow
	private boolean rewardVideoWatched = false;

	ActionBar actionBar;
	String lawName, indexId;
	UITableView tableView;
	int iListCounter = 0;
	/**
	 * mHelperPurchasedList only queries ownership. mHelper fetches SKU details, launches purchases
	 * and receives activity results, and it is replaced by a new helper each time getInAppDetails
	 * runs.
	 */
	IabHelper mHelper, mHelperPurchasedList;
	/**
	 * Maps each SKU of LawInAppList.inAppListALL to the string "true" or "false" from the
	 * ownership query. A null lookup means that query has not covered the SKU.
	 */
	Hashtable<String, String> hashPurchases;
	/**
	 * skuList holds one SKU per table row in row order, with "RESTORE" at index 0, so
	 * CustomClickListener can turn a row index into a SKU.
	 */
	ArrayList<String> o_next, skuList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		indexId = getIntent().getExtras().getString("KEY_ROW_ID");

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new ActionBar.IntentAction(this, CommonUtils.createIntent(this), R.drawable.back_icongray));
		actionBar.addAction(new ActionBar.IntentAction(this, CommonUtils.createIntent(this), R.drawable.ic_title_home_default));
		actionBar.setTitle(R.string.app_name);

		tableView = (UITableView) findViewById(R.id.tableView);

		hashPurchases = new Hashtable<String, String>();
		o_next = new ArrayList<String>();
		skuList = new ArrayList<String>();

		// This placeholder row stays until mQueryFinishedListener clears the table. If billing
		// setup or either inventory query fails, it is never replaced.
		tableView.addBasicItem(R.drawable.warning, "", "You need to Sign in/ Set up your Google Play account.", false);
		tableView.commit();

		new PostTask().execute("");
	}

	@Override
	public void onBackPressed() {
		// Goes to the intent from CommonUtils.createIntent, the same one the action bar buttons
		// use, instead of the default back navigation.
		startActivity(CommonUtils.createIntent(this));
	}

	private class PostTask extends AsyncTask<String, Integer, String> {
		ProgressDialog dialog;

		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog = ProgressDialog.show(AngadiActivity.this, "", "Connecting to Google Play Market...", true);
			this.dialog.closeOptionsMenu();
			this.dialog.show();
		}

		protected String doInBackground(final String... args) {
			// getPurchases only starts asynchronous billing setup and returns at once. The
			// progress dialog therefore spans this call, not the inventory callbacks that later
			// fill the table.
			getPurchases();
			return "All Done!";
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			ConnectionDetector cd = new ConnectionDetector(AngadiActivity.this);
			// Connectivity is checked only after setup has started, and a failed check only shows
			// a warning; the billing chain keeps running.
			if (!cd.isConnectingToInternet()) {
				new AlertDialog.Builder(AngadiActivity.this).setTitle("~Warning~").setMessage("Please connect to internet to activate more laws")
						.setNeutralButton("Close", null).show();
			}
			this.dialog.dismiss();
		}

	}

	IabHelper.QueryInventoryFinishedListener mGetPurchasedItemsList = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// On failure the chain stops here: getInAppDetails is never called, so the table keeps
			// its placeholder row.
			if (result.isFailure()) {
				return;
			}
			boolean iTempPremium = false;
			Purchase purchase = null;
			for (String sku : LawInAppList.inAppListALL) {
				purchase = inventory.getPurchase(sku);
				// A SKU counts as owned only when the inventory holds a purchase for it and that
				// purchase passes CommonUtils.verifyDeveloperPayload.
				iTempPremium = (purchase != null && CommonUtils.verifyDeveloperPayload(purchase)) ? true : false;
				if (purchase != null) {
					Log.d(className, sku + ">>>>" + "PURCHSED::" + iTempPremium);
				}
				Log.d(className, sku + ">>>>inventory::" + iTempPremium);
				// Stored as the string "true" or "false"; restorePreviousPurchases later compares
				// it ignoring case.
				hashPurchases.put(sku, iTempPremium + "");
			}
			// Details are fetched only after every SKU's ownership is recorded, so
			// mQueryFinishedListener sees a complete hashPurchases.
			getInAppDetails();
		}
	};

	private void getPurchases() {
		mHelperPurchasedList = new IabHelper(this, LawProperties.test);
		mHelperPurchasedList.enableDebugLogging(true);
		mHelperPurchasedList.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					return;
				}
				try {
					mHelperPurchasedList.queryInventoryAsync(mGetPurchasedItemsList);
				} catch (IabHelper.IabAsyncInProgressException e) {
					e.printStackTrace();
				}
			}
		});
	}

	IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				Log.d(className, ">>>>>>>>>>>>>>>>>>>E R R O R :::" + result.getMessage());
				return;
			}
			// update the UI
			tableView.clear();
			// Rows and skuList are reset together and then appended in step, so a row index
			// matches a list position for the click handler.
			skuList.clear();
			SharedPreferences settings = getSharedPreferences(LawProperties.appNameIdentifier, MODE_PRIVATE);
			SkuDetails skuDetails = null;
			tableView.addBasicItem(R.drawable.redo, "", "Click here to restore your previous purchases!");
			// Index 0 is always the restore row, matching the index 0 check in
			// CustomClickListener.
			skuList.add("RESTORE");
			// In subscription-only mode, the trial subscription is the only subscription that can
			// get a row. One-time SKUs appear only when already activated, so no buy rows are
			// shown for them.
			if (LawProperties.preferenceOnlyToSubscription) {
				for (String sku : LawInAppList.inAppListMasterSubscriptions) {
					skuDetails = inventory.getSkuDetails(sku);
					if (skuDetails != null) {
						iListCounter++;
						skuList.add(sku);
						// A SKU shows as activated when the ownership query stored any value for
						// it and its preference flag is true. The flag decides, not whether the
						// stored value is "true" or "false".
						if (hashPurchases.get(sku) != null && settings.getBoolean(sku, false)) { // alreay purchased
							if (sku.equalsIgnoreCase(LawInAppList.SUBSCRITION_WITH_TRIAL)) {
								tableView.addBasicItem(R.drawable.carttick, skuDetails.getDescription(), "Activated", false);
							}
						} else {
							if (sku.equalsIgnoreCase(LawInAppList.SUBSCRITION_WITH_TRIAL)) {
								tableView.addBasicItem(R.drawable.cartinapp, "Subscription with free updates on time",
										skuDetails.getDescription(), "Try");
							}
						}
					}
				}
				for (String sku : LawInAppList.inAppListMaster) {
					skuDetails = inventory.getSkuDetails(sku);
					if (skuDetails == null) {
						continue;
					}
					if (hashPurchases.get(sku) != null && settings.getBoolean(sku, false)) { // alreay purchased
						iListCounter++;
						skuList.add(sku);
						tableView.addBasicItem(R.drawable.carttick, skuDetails.getDescription(), "Activated", false);
					}
				}
			} else {
				// Each SKU with details adds exactly one row and one skuList entry. For an unowned
				// SKU the label depends on the SKU: the all-laws key gets a lifetime row with its
				// price, the trial subscription gets a Try row, and any other SKU gets an Activate
				// now row with its price.
				for (String sku : LawInAppList.inAppListALL) {
					skuDetails = inventory.getSkuDetails(sku);
					if (skuDetails != null) {
						iListCounter++;
						skuList.add(sku);
						if (hashPurchases.get(sku) != null && settings.getBoolean(sku, false)) { // alreay purchased
							if (sku.equalsIgnoreCase(LawInAppList.SUBSCRITION_WITH_TRIAL)) {
								tableView.addBasicItem(R.drawable.carttick, skuDetails.getDescription(), "Activated", false);
							} else {
								tableView.addBasicItem(R.drawable.carttick, skuDetails.getDescription(), "Activated", false);
							}
						} else {
							if (sku.equalsIgnoreCase(LawInAppList.ALL_PURCHASED_KEY)) {
								tableView.addBasicItem(R.drawable.cart, "Life time activation of all laws", skuDetails.getDescription(),
										skuDetails.getPrice());
							} else if (sku.equalsIgnoreCase(LawInAppList.SUBSCRITION_WITH_TRIAL)) {
								tableView.addBasicItem(R.drawable.cartinapp, "Subscription with free updates on time",
										skuDetails.getDescription(), "Try");
							} else {
								tableView.addBasicItem(R.drawable.cart, "Activate now", skuDetails.getDescription(), skuDetails.getPrice());
							}
						}
					}
				}
			}

			CustomClickListener listener = new CustomClickListener();

			// The click listener is first set here, after mHelper's setup has succeeded;
			// purchaseButtonClicked and onActivityResult use that helper.
			tableView.setClickListener(listener);
			tableView.commit();
		}
	};

	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			if (index == 0) {
				restorePreviousPurchases(true);
			} else {
				Log.d(className, "You Clicked -----[" + index + "] - " + skuList.get(index));
				// A row whose SKU is "WATCH_AD_ROW" does nothing when clicked.
				if (StringUtils.isNotBlank(skuList.get(index)) && skuList.get(index).equals("WATCH_AD_ROW")) {
					return;
				} else {
					SharedPreferences settings = getSharedPreferences(LawProperties.appNameIdentifier, MODE_PRIVATE);
					// Rows already activated, by the same test as in mQueryFinishedListener,
					// ignore clicks; every other row starts a purchase.
					if (hashPurchases.get(skuList.get(index)) != null && settings.getBoolean(skuList.get(index), false)) { // alreay purchased
					} else {
						purchaseButtonClicked(skuList.get(index));
					}
				}
			}
		}
	}

	private void watchRewardVideo(String index) {
	}

	private void restorePreviousPurchases(boolean showMsg) {
		SharedPreferences settings = getSharedPreferences(LawProperties.appNameIdentifier, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		String beega = "";
		// Rewrites the preference flag of every SKU in inAppListALL from hashPurchases. A value of
		// "true" in any case sets the flag, while "false" or no entry clears it, so the flags
		// reflect the last ownership query plus any purchase recorded since.
		for (String sku : LawInAppList.inAppListALL) {
			if (hashPurchases.get(sku) != null && hashPurchases.get(sku).equalsIgnoreCase("TRUE")) { // alreay purchased
				Log.d(className, sku + "--" + hashPurchases.get(sku) + "-----" + LawInAppList.getHashListId(sku));
				// Builds a comma-led list of ids. For example, if getHashListId gives 3 and 7 for
				// two owned SKUs, the string becomes ",3,7".
				beega += "," + LawInAppList.getHashListId(sku);
				editor.putBoolean(sku, true);
			} else {
				editor.putBoolean(sku, false);
			}
		}

		editor.putString("BEEGA", beega);
		editor.commit();

		tableView.clear();
		// Runs setup again on a new mHelper and re-queries details, so mQueryFinishedListener
		// redraws the rows from the new flags.
		getInAppDetails();
		if (showMsg) {
			complain("Your previous purchases restored successfully! Includes purchase on other devices. (Sometimes it takes couple of hours to refresh)");
		}
	}

	// User clicked the "Purchase" button.
	public void purchaseButtonClicked(String sku) {
		Log.d(className, "Purchase button clicked; launching purchase flow for upgrade.");
		setWaitScreen(true);
		// Developer payload: package name followed by the SKU
		String payload = LawProperties.PACKAGE + sku;
		// The trial SKU goes through the subscription flow and every other SKU through the
		// one-time purchase flow. Both use RC_REQUEST, so onActivityResult can pass the result to
		// mHelper, which reports it to mPurchaseFinishedListener.
		if (sku.equalsIgnoreCase(LawInAppList.SUBSCRITION_WITH_TRIAL)) {
			try {
				mHelper.launchSubscriptionPurchaseFlow(AngadiActivity.this, sku, RC_REQUEST, mPurchaseFinishedListener, payload);
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		} else {
			try {
				mHelper.launchPurchaseFlow(AngadiActivity.this, sku, RC_REQUEST, mPurchaseFinishedListener, payload);
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		}
	}

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(className, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// Success only logs and failure shows an alert; the wait screen is cleared in both
			// cases.
			if (result.isSuccess()) {
				Log.d(className, "Consumption successful. Provisioning.");
			} else {
				complain("Error while consuming: " + result);
			}
			setWaitScreen(false);
			Log.d(className, "End consumption flow.");
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(className, "Purchase finished: " + result + ", purchase: " + purchase);
			if (result.isFailure()) {
				Log.d(className, result.getResponse() + "-----" + result.getMessage());
				// When the item is already owned, the flags are rebuilt from hashPurchases with
				// showMsg false, so only this alert appears. A user cancel is ignored silently,
				// and any other failure is shown.
				if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
					complain("Item already owned, re-activating it again for free now..");
					restorePreviousPurchases(false);
				} else if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
				} else {
					complain("Error purchasing: " + result);
				}
				setWaitScreen(false);
				return;
			}
			// A purchase whose payload fails verification is recorded neither in hashPurchases nor
			// in preferences.
			if (!CommonUtils.verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				setWaitScreen(false);
				return;
			}

			Log.d(className, "Purchase successful.");

			if (hashPurchases != null && purchase.getSku() != null) {
				// Marking the SKU "true" here must come before restorePreviousPurchases below.
				// That method rewrites every flag from hashPurchases and would otherwise reset
				// this SKU's new flag to false if the earlier query had stored "false".
				hashPurchases.put(purchase.getSku(), "true");
			}
			SharedPreferences settings = getSharedPreferences(LawProperties.appNameIdentifier, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(purchase.getSku(), true);
			editor.commit();
			alert("Your code is activated now");
			restorePreviousPurchases(false);
			setWaitScreen(false);
		}
	};

	/**
	 * Returns verified as it is; inventory and sku do not affect the result.
	 */
	public boolean isOldPurchaseValid(Inventory inventory, String sku, boolean verified) {
		if (verified != true) {
			return false;
		}
		return true;
	}

	void setWaitScreen(boolean set) {
	}

	void complain(String message) {
		alert("" + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(className, "Showing alert dialog: " + message);
		bld.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(className, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Relies on mHelper having been created by getInAppDetails before any purchase flow
		// started.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(className, "onActivityResult handled by IABUtil.");
		}
	}

	private void getInAppDetails() {
		mHelper = new IabHelper(this, LawProperties.test);
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					return;
				}
				// Splits SKUs by type: one-time items from inAppListMaster and subscriptions from
				// inAppListMasterSubscriptions. They are queried with details, so
				// mQueryFinishedListener gets descriptions and prices.
				List<String> additionalSkuList = new ArrayList<String>();
				List<String> additionalSkuList2 = new ArrayList<String>();
				for (String sku : LawInAppList.inAppListMasterSubscriptions) {
					additionalSkuList2.add(sku);
				}
				for (String sku : LawInAppList.inAppListMaster) {
					additionalSkuList.add(sku);
				}
				try {
					mHelper.queryInventoryAsync(true, additionalSkuList, additionalSkuList2, mQueryFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(className, "Destroying helper.");
		if (mHelper != null) {
			mHelper.disposeWhenFinished();
			mHelper = null;
		}
	}
}
