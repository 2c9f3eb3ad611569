/*
 * Drives the search screen through Robolectric and checks which law sections each kind of query
 * finds. Each test opens the screen from home or from inside one law. enter() then fills the text,
 * ticks one search-mode radio button and clicks search. found() goes on to the results screen and
 * turns its rows into a comma-joined list of section numbers. Whether Leave Code's sections appear
 * depends on whether a billing service was installed before homeSetUp(). The search button stays
 * disabled until homeSetUp() has run.
 */
package com.garsavel.lawsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garsavel.lawsapp.common.LawProperties;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Clicks child i of a UITableView (a row) or an ActionBar (0 home, 2+ actions). */
	static void tap(Activity a, int viewId, int i) {
		((ViewGroup) a.findViewById(viewId)).getChildAt(i).performClick();
	}

	/**
	 * Each results row becomes "title | subtitle", so one list's toString() can be compared with a
	 * single expected string.
	 */
	static List<String> rows(Activity a) {
		ViewGroup rows = a.findViewById(R.id.tableView);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			out.add(Device.text(rows.getChildAt(i), R.id.title) + " | " + Device.text(rows.getChildAt(i), R.id.subtitle));
		}
		return out;
	}

	/** The section shown by the reader. */
	static int readerSection(HTMLSlideActivity reader) {
		// Pager items are zero-based, hence the +1. In the first test, the row for Section 6 leads
		// to item 5, which reads as 6.
		return ((ViewPager) reader.findViewById(R.id.pager)).getCurrentItem() + 1;
	}

	/**
	 * Device.startAndSetUp() runs before a second home activity is built and settled. The third
	 * test shows that the search button is enabled only after this has run.
	 */
	static IndexViewController homeSetUp() throws Exception {
		Device.startAndSetUp();
		IndexViewController home = Robolectric.buildActivity(IndexViewController.class).setup().get();
		Device.settle();
		return home;
	}

	/**
	 * The text is set before the radio button, and the click comes last. A rejected search sets an
	 * error on the EditText instead of opening results.
	 */
	static void enter(SearchActivity s, int radio, String text) {
		((EditText) s.findViewById(R.id.searchText)).setText(text);
		((RadioButton) s.findViewById(radio)).setChecked(true);
		s.findViewById(R.id.searchBtn).performClick();
	}

	/** Searches and returns the found section numbers, e.g. "1,2,9". */
	static String found(SearchActivity s, int radio, String text) {
		enter(s, radio, text);
		List<String> sections = new ArrayList<>();
		// The title's second word is the section number: "Section 6 (PMC Payments Code)" and
		// "Section 2" both give their number. Only use this for searches that have hits, because
		// the no-results row would give the query word.
		for (String row : rows(Device.follow(s, SearchResultActivity.class))) {
			sections.add(row.split(" ")[1]);
		}
		// Joined without spaces, for example "1,2,9".
		return String.join(",", sections);
	}

	@Test
	public void searchFromHomeFindsSectionsAndOpensTheOneTapped() throws Exception {
		// With the billing service installed, home lists only the free laws, so Leave Code's
		// sections 9 and 10 are left out of the results. The next test installs nothing, and those
		// sections appear.
		Device.installPlayStore();
		IndexViewController home = homeSetUp();
		// From home the search action is child 4; inside a law it is child 3 (see wagesCode
		// below).
		tap(home, R.id.actionbar, 4);
		SearchActivity search = Device.follow(home, SearchActivity.class);
		assertEquals(LawProperties.getSEARCH_HELP_TEXT(),
				shadowOf((WebView) search.findViewById(R.id.web_search_help)).getLastLoadData().data);

		enter(search, R.id.radioSrcFullDesc, "pay*");
		SearchResultActivity results = Device.follow(search, SearchResultActivity.class);
		// only the laws shown on home (1 and 2; Leave Code's 9 and 10 are not bought)
		assertEquals("[Section 1 (WGC Wages Code) | Definitions, Section 2 (WGC Wages Code) | Payment Of Wages, "
				+ "Section 5 (PMC Payments Code) | Scope, Section 6 (PMC Payments Code) | Time Of Payments, "
				+ "Section 7 (PMC Payments Code) | Penalties]", rows(results).toString());
		// Rows are zero-based: 0 to 3 are Sections 1, 2, 5 and 6, so index 3 opens Section 6.
		tap(results, R.id.tableView, 3);
		assertEquals(6, readerSection(Device.follow(results, HTMLSlideActivity.class)));
	}

	@Test
	public void queryFormsFindTheRightSectionsInAllOrInThePart() throws Exception {
		IndexViewController home = homeSetUp();
		tap(home, R.id.actionbar, 4);
		SearchActivity all = Device.follow(home, SearchActivity.class);
		// "pay*" matches by prefix across all laws. The quoted phrase finds only 2 and 9, while
		// the same words unquoted also match 1. OR gives the union of both words' matches.
		assertEquals("1,2,5,6,7,9,10", found(all, R.id.radioSrcFullDesc, "pay*"));
		assertEquals("2,9", found(all, R.id.radioSrcFullDesc, "\"payment of wages\""));
		assertEquals("1,2,9", found(all, R.id.radioSrcFullDesc, "payment of wages"));
		assertEquals("1,2,3,4,5,6,9", found(all, R.id.radioSrcFullDesc, "payments OR wages"));
		// Title mode looks only at section titles. In section-number mode "1" is an exact match,
		// and "1*" also matches 10.
		assertEquals("2,3", found(all, R.id.radioSrcTitle, "wages"));
		assertEquals("1", found(all, R.id.radioSrcSection, "1"));
		assertEquals("1,10", found(all, R.id.radioSrcSection, "1*"));
		// A query with no hits gives one row that repeats the query, not an empty list.
		enter(all, R.id.radioSrcTitle, "zzz");
		assertEquals("[Search: zzz | No results found!]", rows(Device.follow(all, SearchResultActivity.class)).toString());

		// inside Wages Code: its sections only, rows without the law name
		tap(home, R.id.tableView, 1);
		// Inside Wages Code the same queries are limited to that law: the OR query drops 5, 6 and
		// 9, and "1*" drops 10.
		SecondActivity wagesCode = Device.follow(home, SecondActivity.class);
		tap(wagesCode, R.id.actionbar, 3);
		SearchActivity inPart = Device.follow(wagesCode, SearchActivity.class);
		assertEquals("1,2,3,4", found(inPart, R.id.radioSrcFullDesc, "payments OR wages"));
		assertEquals("1", found(inPart, R.id.radioSrcSection, "1*"));
		enter(inPart, R.id.radioSrcTitle, "wages");
		assertEquals("[Section 2 | Payment Of Wages, Section 3 | Deductions From Wages]",
				rows(Device.follow(inPart, SearchResultActivity.class)).toString());
	}

	@Test
	public void shortTextAndEmptySectionNumberShowErrorsAndButtonWaitsForSetup() throws Exception {
		// No home has been set up yet, so this first SearchActivity shows its search button
		// disabled.
		Device.installExpansionFile();
		Intent intent = CommonUtils.createSearchIntent(RuntimeEnvironment.getApplication(), "1,2,3,", null, null);
		SearchActivity before = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		assertFalse(before.findViewById(R.id.searchBtn).isEnabled());

		homeSetUp();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		assertTrue(search.findViewById(R.id.searchBtn).isEnabled());
		EditText text = search.findViewById(R.id.searchText);
		// Two characters fail the minimum of three in full-description mode.
		enter(search, R.id.radioSrcFullDesc, "ab");
		assertEquals("Please enter at least 3 or more characters for search!", text.getError().toString());
		// In section-number mode a blank entry gets its own error message.
		enter(search, R.id.radioSrcSection, " ");
		assertEquals("Please enter section number, ex: 145.6", text.getError().toString());
		// Neither rejected search started an activity.
		assertNull(shadowOf(search).getNextStartedActivity());
		// a one-figure section number is enough
		assertEquals("5", found(search, R.id.radioSrcSection, "5"));
	}
}
