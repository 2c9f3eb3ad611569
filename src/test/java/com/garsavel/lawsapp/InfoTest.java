/*
 * These tests reach the info screen from home's action bar and check what its buttons start, the
 * contact page, and the logo taps that open a debug screen. They also cover the disclaimer and
 * policy pages, the show/hide list, and reading Config from raw resource 'a'. started turns the
 * next started intent into one comparable string. readSettingsWith swaps Config's private static
 * instance through reflection, and restoreConfig puts the saved one back after every test.
 */
package com.garsavel.lawsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garsavel.lawsapp.common.Config;
import com.garsavel.lawsapp.common.LawProperties;
import com.markupartist.android.widget.ActionBar;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	/** What a click started: the screen (and its URL), the link, or the e-mail's subject, recipients and text. */
	private static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A chooser carries the real mail intent in EXTRA_INTENT.
		if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			Intent mail = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			return mail.getStringExtra(Intent.EXTRA_SUBJECT) + "|" + Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
					+ "|" + mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
		}
		// With no data URI this gives, for example, ".DisclaimerActivity null" when the URL extra
		// is absent.
		return intent.getData() != null ? intent.getDataString()
				: intent.getComponent().getShortClassName() + " " + intent.getStringExtra("URL");
	}

	/**
	 * The billing service is registered before start so the info screen can reach it.
	 */
	private static InfoViewActivity openInfo() throws Exception {
		Device.installPlayStore();
		IndexViewController home = Device.startAndSetUp();
		((ActionBar) home.findViewById(R.id.actionbar)).getChildAt(2 + 1).performClick();
		return Device.follow(home, InfoViewActivity.class);
	}

	@Test
	public void infoButtonsContactLogoAndDebugScreen() throws Exception {
		InfoViewActivity info = openInfo();
		// One entry for each pair of buttons in the array below.
		String[] expected = {".DisplayEditLawsActivity null", ".DisclaimerActivity null",
				".DisclaimerActivity https://lawsapp.example/policy_android.html",
				"SampleLaws 1.1 (lib-1.0) (robolectric, vr.15)_GP|[support@example.com]|",
				"Sample Law Codes|null|Hi,\nHere is the link to download Sample Law Codes on your Android devices.\n"
						+ "https://play.google.com/store/apps/details?id=com.garsavel.lawsapp\n\n",
				"market://details?id=com.garsavel.lawsapp", "market://search?q=pub:SampleDeveloper", ".AngadiActivity null"};
		// Text and image buttons come in pairs that start the same thing, so i / 2 picks the
		// entry; for example i = 5 (imgBtnPolicy) maps to expected[2].
		int[] buttons = {R.id.btnEditLaws, R.id.imgBtnEditLaws, R.id.btnDisclaimer, R.id.imgBtnDisclaimer, R.id.btnPolicy,
				R.id.imgBtnPolicy, R.id.btnFeedback, R.id.imgBtnFeedback, R.id.btnTellFriend, R.id.imgBtnTellFriend,
				R.id.btnRate, R.id.imgBtnRate, R.id.btnMoreApps, R.id.imgBtnMoreApps, R.id.btnInApps, R.id.imgBtnInApps};
		for (int i = 0; i < buttons.length; i++) {
			info.findViewById(buttons[i]).performClick();
			assertEquals(expected[i / 2], started(info));
		}

		// The contact text is loaded with loadData, so it is read from the last load rather than
		// from a URL.
		String contact = shadowOf((WebView) info.findViewById(R.id.web_info_msg)).getLastLoadData().data;
		assertTrue(contact, contact.contains("Sample Law Codes<br/>(v1.1)<br/>App Updated : 2025-01-15")
				&& contact.contains("support@example.com"));
		ImageView logo = info.findViewById(R.id.imageViewLogo);
		assertEquals(R.drawable.ic_launcher, shadowOf(logo.getDrawable()).getCreatedFromResId());
		// Five taps start nothing; the sixth opens the debug screen.
		for (int i = 0; i < 5; i++) {
			logo.performClick();
		}
		assertNull(shadowOf(info).getNextStartedActivity());
		logo.performClick();
		EleventhActivity debug = Device.follow(info, EleventhActivity.class);
		String data = shadowOf((WebView) debug.findViewById(R.id.web_data_msg)).getLastLoadData().data;
		// The debug page lists settings and stored preferences, including the copy status written
		// by setup.
		assertTrue(data, data.contains("appFULLName='Sample Law Codes'") && data.contains("KEY_FILE_COPY_STATUS: VALUE_FILE_COPIED"));
	}

	@Test
	public void disclaimerShowsTextOrPolicyPage() throws Exception {
		InfoViewActivity info = openInfo();
		info.findViewById(R.id.btnDisclaimer).performClick();
		WebView text = Device.follow(info, DisclaimerActivity.class).findViewById(R.id.web_disclaimer);
		// The same activity shows built-in text when no URL extra is given, and loads the page
		// when the policy button passes one.
		assertTrue(shadowOf(text).getLastLoadData().data.contains("<u>DISCLAIMER</u>"));
		info.findViewById(R.id.btnPolicy).performClick();
		WebView page = Device.follow(info, DisclaimerActivity.class).findViewById(R.id.web_disclaimer);
		assertEquals("https://lawsapp.example/policy_android.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void showHideFlipsLawsAndHomeListsOnlyFlagged() throws Exception {
		Device.installPlayStore();
		IndexViewController home = Device.startAndSetUp();
		((ActionBar) home.findViewById(R.id.actionbar)).getChildAt(2).performClick();
		assertEquals(".DisplayEditLawsActivity null", started(home));
		((ViewGroup) home.findViewById(R.id.tableView)).getChildAt(3).performClick();
		DisplayEditLawsActivity edit = Device.follow(home, DisplayEditLawsActivity.class);
		ListView list = edit.getListView();
		// Both laws start checked, meaning flagged.
		assertEquals(2, list.getCount());
		assertTrue(list.isItemChecked(0) && list.isItemChecked(1));
		// Each click toggles the law, and three clicks leave the wages code hidden; the toast text
		// keeps its double space as the app builds it.
		shadowOf(list).performItemClick(0);
		assertEquals("Code WGC -  Wages Code - Hidden", ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(0);
		assertEquals("Code WGC -  Wages Code - Flagged", ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(0);

		// Going back starts a new home, which follow checks by class.
		edit.onBackPressed();
		IndexViewController back = Device.follow(edit, IndexViewController.class);
		Device.settle();
		ViewGroup rows = back.findViewById(R.id.tableView);
		// With the wages code hidden, four rows remain and the payments code moves up to row 1.
		assertEquals(4, rows.getChildCount());
		assertEquals("Payments Code", Device.text(rows.getChildAt(1), R.id.subtitle).toString());
	}

	/**
	 * Stays null until readSettingsWith runs, so restoreConfig does nothing in tests that never
	 * swap Config.
	 */
	private Object originalConfig;

	@After
	public void restoreConfig() throws Exception {
		if (originalConfig != null) {
			configInstance().set(null, originalConfig);
		}
	}

	/**
	 * The singleton field is private and static, so reflection with setAccessible is needed, and
	 * get or set take null as the object.
	 */
	private static Field configInstance() throws Exception {
		Field instance = Config.class.getDeclaredField("instance");
		instance.setAccessible(true);
		return instance;
	}

	/** Config read anew from the settings file 'a' with one text replaced; the good one is put back after the test. */
	private Config readSettingsWith(String from, String to) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Resources good = app.getResources();
		// Shares the real assets, metrics and configuration, and changes only how raw resource 'a'
		// is read.
		Resources changed = new Resources(good.getAssets(), good.getDisplayMetrics(), good.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				if (id != R.raw.a) {
					return super.openRawResource(id);
				}
				try {
					// Reads the whole file as UTF-8, replaces the text, and returns a new stream;
					// other resource ids pass through unchanged.
					return new ByteArrayInputStream(new String(super.openRawResource(id).readAllBytes(), "UTF-8")
							.replace(from, to).getBytes("UTF-8"));
				} catch (IOException e) {
					// openRawResource declares no IOException, so it is wrapped in an unchecked
					// exception.
					throw new RuntimeException(e);
				}
			}
		};
		// The live instance is saved before the field is cleared, so restoreConfig can put it
		// back.
		originalConfig = configInstance().get(null);
		configInstance().set(null, null);
		// The wrapper hands Config the changed Resources while everything else comes from the
		// application.
		Config.initInstance(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return changed;
			}
		});
		return Config.getInstance();
	}

	@Test
	public void blankSettingShowsErrorDialogOnHome() throws Exception {
		assertEquals("support@example.com", LawProperties.DEVELOPER_EMAIL_ID); // initialised from the good settings
		readSettingsWith("DEVELOPER_EMAIL_ID=support@example.com", "DEVELOPER_EMAIL_ID=");
		Device.installExpansionFile();
		Robolectric.buildActivity(IndexViewController.class).setup();
		// The error appears as a ProgressDialog titled ERROR, with a message that names the blank
		// property and the file.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("ERROR", shadowOf(dialog).getTitle().toString());
		assertEquals("Property '[DEVELOPER_EMAIL_ID]' not set in 'a' file", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void settingsWithoutTheOptionalSkipTrimmingAreAllRead() throws Exception {
		// The line and its newline are removed, so the key is absent and not just empty, and
		// reading still gives no error.
		Config config = readSettingsWith("skipTrimming=false\n", "");
		assertNull(config.getErrorMessage());
		assertEquals("support@example.com", config.getDEVELOPER_EMAIL_ID());
		assertEquals("com.garsavel.lawsapp.yearly", config.getSUBSCRITION_WITH_TRIAL());
	}
}
