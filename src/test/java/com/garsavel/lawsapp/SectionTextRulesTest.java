/*
 * Checks two rules for section text. The first is how TVNBase64Encryptor decodes layered text. The
 * second is how CommonUtils.processesSectionDescription wraps a description and shortens it when
 * the activate option is on. The settings these tests change live in the Config singleton and a
 * static LawProperties flag. restoreSettings() puts them back after each test so later tests see
 * the defaults.
 */
package com.garsavel.lawsapp;

import static org.junit.Assert.assertEquals;

import com.garsavel.lawsapp.common.Config;
import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.common.TVNBase64Encryptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SectionTextRulesTest {

	/**
	 * One layer is an eight-character prefix plus Base64 of the UTF-8 bytes. The tests nest two
	 * layers to match the default level of 2.
	 */
	private static String encode(String text) {
		return "a1b2c3d4" + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void restoreSettings() {
		// Level 2 is the setting under which the stored text in the first test decodes to plain
		// text.
		Config.getInstance().setEncLevel(2);
		Config.getInstance().setPurchasedAll(false);
		Config.getInstance().setMainPurchased(false);
		Config.getInstance().setSkipTrimming(false);
		LawProperties.hasInAppPurchaseWithActivateOption = false;
	}

	@Test
	public void decodingRunsEncLevelRoundsOfPrefixAndBase64() throws Exception {
		Robolectric.buildActivity(IndexViewController.class).setup(); // copies the law DB
		Device.settle();
		// The section sign, ß and & check that UTF-8 and markup characters survive decoding.
		String text = "§ 12 - Straße & Lohn";
		assertEquals(text, TVNBase64Encryptor.decryptBase64TVN(encode(encode(text))));
		// Empty input decodes to empty output.
		assertEquals("", TVNBase64Encryptor.decryptBase64TVN(""));

		String stored = CommonUtils.getSectionLawFromDB("6", RuntimeEnvironment.getApplication()).getZFCODEDESC();
		assertEquals("Time of payments", stored);
		// At level 1 decryptBase64TVN removes only one layer, and tvn() removes the other.
		Config.getInstance().setEncLevel(1);
		assertEquals(text, TVNBase64Encryptor.tvn(TVNBase64Encryptor.decryptBase64TVN(encode(encode(text)))));
		// At level 1 the DB text comes back with one layer still on it. The eight-character prefix
		// is left out of the comparison.
		assertEquals(encode(stored).substring(8),
				CommonUtils.getSectionLawFromDB("6", RuntimeEnvironment.getApplication()).getZFCODEDESC().substring(8));
	}

	@Test
	public void activateOptionCutsAFifthAndAddsTheMessageUnlessOffPurchasedOrSkipped() {
		// The trailing space shows that the text is trimmed before it is wrapped.
		String text = "Every employer shall make payment of wages to each employee at least twice a month. ";
		String whole = "<p>" + text.trim() + "</p><br/>";
		assertEquals("option off", whole, CommonUtils.processesSectionDescription(text));

		LawProperties.hasInAppPurchaseWithActivateOption = true;
		// The trimmed text is 83 characters long, and 83 / 5 = 16 in integer division, so 67
		// characters are kept before the message.
		String kept = text.trim().substring(0, text.trim().length() - text.trim().length() / 5);
		assertEquals("<p>" + kept + "<i><font style='color:#F1B0A2'>......<br/><br/><br/><br/>***  "
				+ "Activate the full version to read the whole section.<br/><br/></font></i></p><br/>",
				CommonUtils.processesSectionDescription(text));
		// A 50-character text stays whole even with the option on.
		assertEquals("50 characters or fewer are kept", "<p>" + text.substring(0, 50) + "</p><br/>",
				CommonUtils.processesSectionDescription(text.substring(0, 50)));

		// Skip-trimming is switched back off before purchased-all is set, so each setting is shown
		// to stop the cut on its own.
		Config.getInstance().setSkipTrimming(true);
		assertEquals("skip trimming", whole, CommonUtils.processesSectionDescription(text));
		Config.getInstance().setSkipTrimming(false);
		Config.getInstance().setPurchasedAll(true);
		assertEquals("purchased", whole, CommonUtils.processesSectionDescription(text));

		// The link's "//SECTION" target gains the law-app: scheme. Purchased-all is still on here,
		// so no trimming mixes in.
		assertEquals("<p>see <a href=\"law-app://SECTION?STPO=6\">Section 6</a></p><br/>",
				CommonUtils.processesSectionDescription("see <a href=\"//SECTION?STPO=6\">Section 6</a>"));
	}
}
