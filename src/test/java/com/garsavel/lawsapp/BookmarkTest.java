/*
 * Robolectric tests that drive the app's screens as a user would: open a section in the reader,
 * toggle its bookmark from the action bar, then check the bookmark list and which section a
 * bookmark opens. They also write bookmarks straight into BookMarkDBHelper, once in bulk and once
 * as old data run through onUpgrade, and check what the list shows afterwards. The navigation
 * helpers from SearchTest and Device are shared by all tests.
 */
package com.garsavel.lawsapp;

import static com.garsavel.lawsapp.SearchTest.readerSection;
import static com.garsavel.lawsapp.SearchTest.rows;
import static com.garsavel.lawsapp.SearchTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.garsavel.lawsapp.db.BookMarkDBHelper;
import com.garsavel.lawsapp.domain.ZBookmarkLaw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	/** Home (Wages Code and Payments Code shown) -> Payments Code -> its first section (5) in the reader. */
	private static HTMLSlideActivity readSection5(IndexViewController home) {
		// Row 2 of the home table opens the law's section list, and row 0 there opens its first
		// section.
		tap(home, R.id.tableView, 2);
		SectionActivity sections = Device.follow(home, SectionActivity.class);
		tap(sections, R.id.tableView, 0);
		return Device.follow(sections, HTMLSlideActivity.class);
	}

	private static void toggleBookmarkOn(HTMLSlideActivity reader, int section) {
		((ViewPager) reader.findViewById(R.id.pager)).setCurrentItem(section - 1);
		// Runs the main looper's queued tasks, so the page change is done before the action bar is
		// tapped.
		shadowOf(Looper.getMainLooper()).idle();
		// Action bar item 2 adds the bookmark, or removes it when the section already has one, as
		// the tests expect from the toasts.
		tap(reader, R.id.actionbar, 2);
	}

	private static BookmarkActivity bookmarks(IndexViewController home) {
		// Row 0 of the home table opens the bookmark list; a new BookmarkActivity is opened on
		// each call, so its rows show the current database.
		tap(home, R.id.tableView, 0);
		return Device.follow(home, BookmarkActivity.class);
	}

	/**
	 * Builds a bookmark as stored in the database; law 2 gets the name "Payments Code", any other
	 * law "Other Code", and zzhs goes into the extra string field.
	 */
	private static ZBookmarkLaw bookmark(int zcorder, int law, String secIndex, String desc, String zzhs) {
		ZBookmarkLaw b = new ZBookmarkLaw("");
		b.setZCORDER(zcorder);
		b.setZLAWNO(law);
		b.setZALAWNAM(law == 2 ? "Payments Code" : "Other Code");
		b.setZDSECINDEX(secIndex);
		b.setZFCODEDESC(desc);
		b.setZSTREXTRA(zzhs);
		return b;
	}

	private static IndexViewController homeWithFreeLaws() throws Exception {
		Device.installPlayStore();
		return SearchTest.homeSetUp();
	}

	@Test
	public void bookmarkASectionFindItInBookmarksOpenAndRemoveIt() throws Exception {
		IndexViewController home = homeWithFreeLaws();
		HTMLSlideActivity reader = readSection5(home);
		toggleBookmarkOn(reader, 6);
		assertEquals("Bookmark added!", ShadowToast.getTextOfLatestToast());

		BookmarkActivity bookmarks = bookmarks(home);
		// Each row reads "Section N (law name) | description", taken from the bookmark.
		assertEquals("[Section 6 (Payments Code) | Time Of Payments]", rows(bookmarks).toString());
		tap(bookmarks, R.id.tableView, 0);
		HTMLSlideActivity fromBookmark = Device.follow(bookmarks, HTMLSlideActivity.class);
		assertEquals(6, readerSection(fromBookmark));
		tap(fromBookmark, R.id.actionbar, 2);
		assertEquals("Bookmark removed!", ShadowToast.getTextOfLatestToast());
		// A freshly opened list shows that the bookmark removed in the reader is gone from the
		// database.
		assertEquals(0, rows(bookmarks(home)).size());
	}

	@Test
	public void secondTapRemovesOnlyThatBookmarkAndListKeepsToHomeLaws() throws Exception {
		IndexViewController home = homeWithFreeLaws();
		HTMLSlideActivity reader = readSection5(home);
		toggleBookmarkOn(reader, 5);
		toggleBookmarkOn(reader, 1);
		toggleBookmarkOn(reader, 8); // Leave Code, not shown on home
		// This is the second toggle of section 1, so it removes that bookmark, while sections 5
		// and 8 stay bookmarked.
		toggleBookmarkOn(reader, 1);
		assertEquals("Bookmark removed!", ShadowToast.getTextOfLatestToast());
		// Only section 5 is listed: section 1 was removed, and section 8 belongs to a law not
		// shown on home.
		assertEquals("[Section 5 (Payments Code) | Scope]", rows(bookmarks(home)).toString());
		toggleBookmarkOn(reader, 1);
		assertEquals("Bookmark added!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void overHundredBookmarksAreListedAndOpenTheirSection() throws Exception {
		IndexViewController home = homeWithFreeLaws();
		BookMarkDBHelper helper = new BookMarkDBHelper(RuntimeEnvironment.getApplication());
		// i % 3 cycles the order 5, 6, 7, so i = 0 stores a bookmark of section 5 and the first
		// row should open section 5.
		for (int i = 0; i < 101; i++) {
			helper.setBookMarkLawDao(bookmark(5 + i % 3, 2, "Section " + (5 + i % 3), "Scope", null));
		}
		helper.setBookMarkLawDao(bookmark(8, 3, "Section 8", "Annual leave", null));
		BookmarkActivity bookmarks = bookmarks(home);
		ListView list = bookmarks.findViewById(android.R.id.list);
		// 101 rows are expected although 102 bookmarks were stored: the law 3 bookmark is not
		// listed.
		assertEquals(101, list.getAdapter().getCount());
		list.getChildAt(0).performClick(); // a bookmark of section 5, its id is not 5
		assertEquals(5, readerSection(Device.follow(bookmarks, HTMLSlideActivity.class)));
	}

	@Test
	public void dataUpdateMovesEachBookmarkByZzhsOrLegacySearchAndDropsUnplaceable() throws Exception {
		IndexViewController home = SearchTest.homeSetUp();
		BookMarkDBHelper old = new BookMarkDBHelper(RuntimeEnvironment.getApplication());
		// made before the update inserted a section ahead of Section 5: Sections 5, 6 and 7 each move up one
		old.setBookMarkLawDao(bookmark(4, 2, "Section 5", "Scope", "PMC.s5"));
		old.setBookMarkLawDao(bookmark(5, 2, "Section 6", "Time of payments", "PMC.s6"));
		old.setBookMarkLawDao(bookmark(6, 2, "Section 7", "Penalties", "PMC.s7"));
		old.setBookMarkLawDao(bookmark(8, 3, "Section 9", "Holiday pay", "LVC.s90"));
		old.setBookMarkLawDao(bookmark(9, 1, "Section 40", "Repealed", null));
		old.close();

		BookMarkDBHelper updated = new BookMarkDBHelper(RuntimeEnvironment.getApplication());
		// onUpgrade is called directly with versions 1 and 2 to run the data update on the
		// bookmarks written above.
		updated.onUpgrade(updated.getWritableDatabase(), 1, 2);
		BookmarkActivity bookmarks = bookmarks(home);
		// Four sections are expected from five stored bookmarks, so one bookmark is not kept after
		// the update; each row must then open its listed section in order.
		int[] sections = {5, 6, 7, 9};
		assertEquals(sections.length, rows(bookmarks).size());
		for (int i = 0; i < sections.length; i++) {
			tap(bookmarks, R.id.tableView, i);
			assertEquals(sections[i], readerSection(Device.follow(bookmarks, HTMLSlideActivity.class)));
		}
	}
}
