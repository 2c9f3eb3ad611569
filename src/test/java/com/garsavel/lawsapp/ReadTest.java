/*
 * These tests cover HTMLSlideActivity, which shows one section per page in a ViewPager of web
 * views, with buttons on a top bar and a bottom bar. openReader opens a section by its KEY_ROW_ID.
 * press clicks a bar child and lets the main looper run so that reloads finish before checks. web
 * finds a page's WebView through the pager adapter's fragments, and page returns that view's last
 * loadDataWithBaseURL HTML.
 */
package com.garsavel.lawsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {

	/**
	 * Child positions on the top bar, R.id.actionbar.
	 */
	private static final int BOOKMARK = 2, EMAIL = 3, SMALLER = 4, LARGER = 5;
	/**
	 * Child positions on the bottom bar, R.id.actionbarBtm; child 0 there leads home.
	 */
	private static final int COLLAPSE = 2, PREVIOUS = 3, NEXT = 4;

	private static HTMLSlideActivity openReader(String sectionPk) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HTMLSlideActivity.class).putExtra("KEY_ROW_ID", sectionPk);
		HTMLSlideActivity reader = Robolectric.buildActivity(HTMLSlideActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return reader;
	}

	private static void press(HTMLSlideActivity reader, int bar, int action) {
		((ViewGroup) reader.findViewById(bar)).getChildAt(action).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static WebView web(HTMLSlideActivity reader, int offset) {
		int item = ((ViewPager) reader.findViewById(R.id.pager)).getCurrentItem() + offset;
		// Offsets -1 and 1 reach the neighbouring pages the pager has already built.
		return reader.mMyFragmentPagerAdapter.getFragment(item).getView().findViewById(R.id.web_engine);
	}

	private static String page(HTMLSlideActivity reader) {
		return shadowOf(web(reader, 0)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void sectionOpensReaderAtItsPageAndFooterMovesBetweenSections() throws Exception {
		IndexViewController home = Device.startAndSetUp();
		// Payments code, then row 1, which is section 6. The pager index is zero-based across all
		// sections, so section 6 lands on item 5.
		HTMLSlideActivity reader = (HTMLSlideActivity) BrowseTest.tap(BrowseTest.tap(home, 2), 1);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(5, ((ViewPager) reader.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("<html><body><h2>PMC - Payments Code</h2><ul></ul><h3>Section 6. Time Of Payments</h3><hr/>"
				+ "<p>When an employer discharges an employee, all payments due are payable immediately. "
				+ "Late payments carry a penalty.</p><br/></body></html>", page(reader));
		// Next moves to section 7; two Previous presses then land on section 5.
		press(reader, R.id.actionbarBtm, NEXT);
		assertTrue(page(reader).contains("<h3>Section 7. Penalties</h3>"));
		press(reader, R.id.actionbarBtm, PREVIOUS);
		press(reader, R.id.actionbarBtm, PREVIOUS);
		assertTrue(page(reader).contains("<h3>Section 5. Scope</h3><hr/><p>This Code applies to all payments"));
	}

	@Test
	public void fontSizeChangesPagesAndIsKeptAndCollapseTogglesBreadcrumb() throws Exception {
		Device.startAndSetUp();
		HTMLSlideActivity reader = openReader("6");
		// Pages start at font size 16; two Smaller presses and one Larger give 16 - 2 + 1 = 15 in
		// the checks below.
		assertEquals(16, web(reader, 0).getSettings().getDefaultFontSize());
		press(reader, R.id.actionbar, SMALLER);
		press(reader, R.id.actionbar, SMALLER);
		press(reader, R.id.actionbar, LARGER);
		// The new size reaches the neighbouring pages too, not only the one on screen.
		for (int offset = -1; offset <= 1; offset++) {
			assertEquals(15, web(reader, offset).getSettings().getDefaultFontSize());
		}
		// The size is stored under KEY_HTML_FONT_SIZE, which is how a reader opened later starts
		// at 15.
		assertEquals(15, reader.getSharedPreferences("SampleLaws", 0).getInt("KEY_HTML_FONT_SIZE", 0));
		assertEquals("kept for the next open", 15, web(openReader("2"), 0).getSettings().getDefaultFontSize());

		// Collapse removes the <h2> breadcrumb from this page and its neighbour, and a reader
		// opened afterwards also comes up collapsed; a second press brings the breadcrumb back.
		press(reader, R.id.actionbarBtm, COLLAPSE);
		assertFalse(page(reader).contains("<h2>PMC - Payments Code</h2>"));
		assertFalse(shadowOf(web(reader, 1)).getLastLoadDataWithBaseURL().data.contains("<h2>"));
		assertTrue(page(reader).contains("<h3>Section 6. Time Of Payments</h3>"));
		assertFalse("a page opened later is collapsed too", page(openReader("1")).contains("<h2>"));
		press(reader, R.id.actionbarBtm, COLLAPSE);
		assertTrue(page(reader).contains("<h2>PMC - Payments Code</h2><ul></ul><h3>Section 6."));
	}

	@Test
	public void bookmarkAndEmailWorkOnAPageRestoredAfterTheScreenTurns() throws Exception {
		Device.startAndSetUp();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HTMLSlideActivity.class).putExtra("KEY_ROW_ID", "2");
		// recreate() destroys and rebuilds the activity as a screen turn does, so bookmark and
		// email act on a restored page.
		HTMLSlideActivity reader = Robolectric.buildActivity(HTMLSlideActivity.class, open).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();

		press(reader, R.id.actionbar, BOOKMARK);
		assertEquals("Bookmark added!", ShadowToast.getTextOfLatestToast());
		press(reader, R.id.actionbar, EMAIL);
		// The mail is wrapped in a chooser and read back from EXTRA_INTENT.
		Intent email = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Sample Laws : Section 2. Payment Of Wages", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void emailHomeAndLinksLeaveTheReader() throws Exception {
		Device.startAndSetUp();
		HTMLSlideActivity reader = openReader("2");

		press(reader, R.id.actionbar, EMAIL);
		Intent email = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Sample Laws : Section 2. Payment Of Wages", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
				.contains("Every employer shall make payment of wages to each employee at least twice a month."));

		((ViewGroup) reader.findViewById(R.id.actionbarBtm)).getChildAt(0).performClick();
		assertEquals(IndexViewController.class.getName(),
				shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

		// Links between sections use the app's own scheme, with STPO naming the target section.
		assertTrue(page(reader).contains("governed by <a href=\"law-app://SECTION?STPO=6\">Section 6</a>."));
		WebView web = web(reader, 0);
		// Returning true means the reader handles the link itself, opening a popup activity with
		// that section's title and HTML.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "law-app://SECTION?STPO=6"));
		Intent popup = shadowOf(reader).getNextStartedActivity();
		assertEquals("com.thefinestartist.finestwebview.FinestWebViewActivity", popup.getComponent().getClassName());
		assertEquals("Section 6. Time Of Payments", popup.getStringExtra("title"));
		assertEquals("<html><body><h2>PMC - Payments Code</h2><ul></ul><h3>Section 6. Time Of Payments</h3><hr/>"
				+ "<p>When an employer discharges an employee, all payments due are payable immediately. "
				+ "Late payments carry a penalty.</p><br/></body></html>", popup.getStringExtra("data"));

		// Any other address opens an activity that receives it in the "url" extra.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/");
		assertEquals("http://example.com/", shadowOf(reader).getNextStartedActivity().getStringExtra("url"));
	}
}
