/*
 * Exercises the in-app store screen, the home list's dependence on purchases, purchase payload
 * checks and ad-free expiry. Billing answers come from the service installed by
 * Device.installPlayStore(). It describes every asked id at $0.99, refuses each purchase with code
 * 4, answers 7 for items marked bought, and lists only those items as purchases. The app records
 * purchases in the "SampleLaws" preferences as one boolean per product id plus a "BEEGA" string.
 * Config and the LawProperties flags are static, so restoreSettings() resets them after each test.
 */
package com.garsavel.lawsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.garsavel.lawsapp.common.Config;
import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.util.Purchase;
import com.markupartist.android.widget.ActionBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/**
	 * Product ids. The payload the app expects for a product is LawProperties.PACKAGE plus its id,
	 * as the payload test shows.
	 */
	static final String ALL = "com.garsavel.lawsapp.all_laws", LEAVE = "com.garsavel.lawsapp.leave_code";

	@After
	public void restoreSettings() {
		Config.getInstance().setPurchasedAll(false);
		Config.getInstance().setMainPurchased(false);
		LawProperties.hasInAppPurchaseWithActivateOption = false;
		LawProperties.enablePromoPurchase = false;
	}

	/**
	 * The store is settled before its rows or dialogs are read.
	 */
	private static AngadiActivity openStore(Activity from) throws Exception {
		AngadiActivity store = Device.follow(from, AngadiActivity.class);
		Device.settle();
		return store;
	}

	/**
	 * Home's last row is the store entry.
	 */
	private static ViewGroup storeRowsFromHome() throws Exception {
		IndexViewController home = Device.startAndSetUp();
		ViewGroup rows = home.findViewById(R.id.tableView);
		rows.getChildAt(rows.getChildCount() - 1).performClick(); // the store row
		return openStore(home).findViewById(R.id.tableView);
	}

	/**
	 * Empty parts show as nothing between the bars, for example the restore row "|...|".
	 */
	private static String row(ViewGroup rows, int i) {
		View r = rows.getChildAt(i);
		return Device.text(r, R.id.title) + "|" + Device.text(r, R.id.subtitle) + "|" + Device.text(r, R.id.itemCount);
	}

	private static String latestDialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * The same preferences file that Config reads in the ad-free test.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SampleLaws", Context.MODE_PRIVATE);
	}

	@Test
	public void storeListsProductsBuyIsAnsweredUnpaidAndRestoreStoresNothing() throws Exception {
		Device.installPlayStore();
		ViewGroup rows = storeRowsFromHome();
		// Four rows: restore, the yearly subscription (count "Try"), all laws and Leave Code. The
		// last two show the $0.99 price from getSkuDetails.
		assertEquals(4, rows.getChildCount());
		assertEquals("|Click here to restore your previous purchases!|", row(rows, 0));
		assertEquals("Subscription with free updates on time|Stand-in product com.garsavel.lawsapp.yearly|Try", row(rows, 1));
		assertEquals("Life time activation of all laws|Stand-in product " + ALL + "|$0.99", row(rows, 2));
		assertEquals("Activate now|Stand-in product " + LEAVE + "|$0.99", row(rows, 3));

		// The subscription is not marked bought, so getBuyIntent answers 4, which becomes the
		// error dialog.
		rows.getChildAt(1).performClick();
		Device.settle();
		assertEquals("Error purchasing: IabResult: Unable to buy item (response: 4:Item unavailable)", latestDialog());

		// Nothing is marked bought, so restore succeeds but records nothing: Leave Code is false,
		// BEEGA is empty and row 3 is unchanged.
		rows.getChildAt(0).performClick();
		Device.settle();
		assertTrue(latestDialog().startsWith("Your previous purchases restored successfully!"));
		assertFalse(prefs().getBoolean(LEAVE, true));
		assertEquals("", prefs().getString("BEEGA", null));
		assertEquals("Activate now|Stand-in product " + LEAVE + "|$0.99", row(rows, 3));
	}

	@Test
	public void ownedItemTappedIsReactivatedStoredAndShownActivated() throws Exception {
		// The payload matches PACKAGE plus the id, so payload verification accepts this purchase.
		Device.installPlayStore().markBought(LEAVE, LawProperties.PACKAGE + LEAVE);
		ViewGroup rows = storeRowsFromHome();
		// getBuyIntent answers 7 for an owned item. The app then re-activates it, stores it and
		// marks the row Activated with an empty count.
		rows.getChildAt(3).performClick();
		Device.settle();
		assertEquals("Item already owned, re-activating it again for free now..", latestDialog());
		assertTrue(prefs().getBoolean(LEAVE, false));
		assertEquals(",3", prefs().getString("BEEGA", null));
		assertEquals("Stand-in product " + LEAVE + "|Activated|", row(rows, 3));
	}

	@Test
	public void withoutPlayStoreHomeListsAllLawsAndStoreFromInfoAsksToSignInAndWarnsWithoutNetwork() throws Exception {
		// With no billing service, home lists every law, including Leave Code, and the store row
		// moves to index 5.
		IndexViewController home = Device.startAndSetUp();
		ViewGroup rows = home.findViewById(R.id.tableView);
		assertEquals("Leave Code", Device.text(rows.getChildAt(3), R.id.subtitle).toString());
		assertEquals("GooglePlay", Device.text(rows.getChildAt(5), R.id.title).toString());
		((ActionBar) home.findViewById(R.id.actionbar)).getChildAt(3).performClick();
		InfoViewActivity info = Device.follow(home, InfoViewActivity.class);
		// With no active network the store shows only the sign-in row and warns about the
		// connection.
		shadowOf((ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		info.findViewById(R.id.btnInApps).performClick();
		rows = openStore(info).findViewById(R.id.tableView);
		assertEquals(1, rows.getChildCount());
		assertEquals("|You need to Sign in/ Set up your Google Play account.|", row(rows, 0));
		assertEquals("Please connect to internet to activate more laws", latestDialog());
	}

	@Test
	public void backFromTheStoreHomeIsNoLongerUnderTheWaitDialog() throws Exception {
		Device.startAndSetUp();
		// An ActivityController is kept so that home's lifecycle can be driven by hand when coming
		// back from the store.
		ActivityController<IndexViewController> home = Robolectric.buildActivity(IndexViewController.class).setup();
		Device.settle();
		ViewGroup rows = home.get().findViewById(R.id.tableView);
		rows.getChildAt(rows.getChildCount() - 1).performClick(); // the store row
		// Tapping the store row shows a wait dialog on home.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		openStore(home.get());
		// Restarting home after the store was opened must dismiss the wait dialog.
		home.pause().stop().restart().start().resume();
		assertFalse(wait.isShowing());
	}

	/**
	 * A fresh home is built on each call, so its rows reflect the purchases marked up to that
	 * point.
	 */
	private static ViewGroup homeRows() throws Exception {
		IndexViewController home = Robolectric.buildActivity(IndexViewController.class).setup().get();
		Device.settle();
		return home.findViewById(R.id.tableView);
	}

	@Test
	public void homeShowsFreeLawsPlusBoughtOnesAndAllWhenAllIsBought() throws Exception {
		PlayStoreBillingStandIn playStore = Device.installPlayStore();
		Device.installExpansionFile();
		ViewGroup rows = homeRows();
		// Free laws plus the store row make 5 rows.
		assertEquals(5, rows.getChildCount());
		assertEquals("GooglePlay", Device.text(rows.getChildAt(4), R.id.title).toString());

		playStore.markBought(LEAVE, LawProperties.PACKAGE + LEAVE);
		rows = homeRows();
		// Buying Leave Code adds its row at index 3, which pushes the store row to index 5.
		assertEquals(6, rows.getChildCount());
		assertEquals("Leave Code", Device.text(rows.getChildAt(3), R.id.subtitle).toString());
		assertEquals("GooglePlay", Device.text(rows.getChildAt(5), R.id.title).toString());

		playStore.markBought(ALL, LawProperties.PACKAGE + ALL);
		rows = homeRows();
		// Once all laws are bought, the last row becomes Show/Hide instead of the store.
		assertEquals(5, rows.getChildCount());
		assertEquals("Leave Code", Device.text(rows.getChildAt(3), R.id.subtitle).toString());
		assertEquals("Show/Hide", Device.text(rows.getChildAt(4), R.id.title).toString());
	}

	@Test
	public void readerWithActivateOptionCutsTheTextAndShowsTheCart() throws Exception {
		// Set before home starts, so the reader builds its page with the activate option on.
		LawProperties.hasInAppPurchaseWithActivateOption = true;
		IndexViewController home = Device.startAndSetUp();
		((ViewGroup) home.findViewById(R.id.tableView)).getChildAt(2).performClick();
		SectionActivity sections = Device.follow(home, SectionActivity.class);
		((ViewGroup) sections.findViewById(R.id.tableView)).getChildAt(0).performClick();
		HTMLSlideActivity reader = Device.follow(sections, HTMLSlideActivity.class);

		String text = CommonUtils.getSRCDescriptionFromDB("5", reader).trim();
		WebView page = reader.mMyFragmentPagerAdapter.getFragment(reader.mViewPager.getCurrentItem()).getView()
				.findViewById(R.id.web_engine);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		// Same rule as processesSectionDescription: a fifth of the trimmed text is cut, using
		// integer division.
		String kept = text.substring(0, text.length() - text.length() / 5);
		assertTrue(html.contains(kept + "<i><font style='color:#F1B0A2'>......"));
		assertFalse(html.contains(text));
		assertTrue(html.contains("***  Activate the full version to read the whole section."));

		ActionBar footer = reader.findViewById(R.id.actionbarBtm);
		// Footer child 2 carries the cart action, and clicking it opens the store.
		assertEquals(R.drawable.cart, ((ActionBar.Action) footer.getChildAt(2).getTag()).getDrawable());
		footer.getChildAt(2).performClick();
		openStore(reader);
	}

	/**
	 * The two-argument Purchase constructor is reached by reflection. The JSON uses single quotes,
	 * which the org.json parser accepts.
	 */
	private static Purchase purchase(String sku, String payload) throws Exception {
		Constructor<Purchase> c = Purchase.class.getDeclaredConstructor(String.class, String.class);
		c.setAccessible(true);
		return c.newInstance("inapp", "{productId:'" + sku + "',purchaseState:0,developerPayload:'" + payload + "'}");
	}

	@Test
	public void developerPayloadMustMatchUnlessPromoPurchaseOfAll() throws Exception {
		// The payload must be PACKAGE plus the same id. A payload for another product, or an empty
		// one, is rejected.
		assertTrue(CommonUtils.verifyDeveloperPayload(purchase(LEAVE, LawProperties.PACKAGE + LEAVE)));
		assertFalse(CommonUtils.verifyDeveloperPayload(purchase(LEAVE, LawProperties.PACKAGE + ALL)));
		assertFalse(CommonUtils.verifyDeveloperPayload(purchase(ALL, "")));
		// With promo purchase on, an empty payload passes only for the all-laws product.
		LawProperties.enablePromoPurchase = true;
		assertTrue(CommonUtils.verifyDeveloperPayload(purchase(ALL, "")));
		assertFalse(CommonUtils.verifyDeveloperPayload(purchase(LEAVE, "")));
	}

	@Test
	public void adFreeAccessCountsAsAllPurchasedUntilItExpires() throws Exception {
		Field f = Config.class.getDeclaredField("thisContext"); // the context Config read its settings with
		f.setAccessible(true);
		SharedPreferences prefs = ((Context) f.get(Config.getInstance())).getSharedPreferences("SampleLaws", 0);
		// An expiry in the past is not ad-free access, and reading it removes the key.
		prefs.edit().putLong("AD_FREE_ACCESS_EXPIRY", System.currentTimeMillis() - 1000).commit();
		assertFalse(Config.getInstance().isPurchasedAll());
		assertFalse(prefs.contains("AD_FREE_ACCESS_EXPIRY"));
		// An expiry a minute ahead counts as all purchased.
		prefs.edit().putLong("AD_FREE_ACCESS_EXPIRY", System.currentTimeMillis() + 60000).commit();
		assertTrue(Config.getInstance().isPurchasedAll());
		// The key is removed so it does not outlast this test.
		prefs.edit().remove("AD_FREE_ACCESS_EXPIRY").commit();
	}
}
