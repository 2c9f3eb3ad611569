/*
 * After a normal start with the expansion file and billing service in place, home lists five rows
 * in order: Bookmarks, the wages and payments codes, Show/Hide, and the store row.
 */
package com.garsavel.lawsapp;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void startShowsBookmarksFreeLawsShowHideAndStoreRows() throws Exception {
		Device.installExpansionFile();
		Device.installPlayStore();
		IndexViewController home = Robolectric.buildActivity(IndexViewController.class).setup().get();
		Device.settle();

		ViewGroup rows = home.findViewById(R.id.tableView);
		// Both law codes appear because each is flagged for display by default.
		assertEquals(5, rows.getChildCount());
		assertEquals("Bookmarks", Device.text(rows.getChildAt(0), R.id.title).toString());
		assertEquals("Wages Code", Device.text(rows.getChildAt(1), R.id.subtitle).toString());
		assertEquals("Payments Code", Device.text(rows.getChildAt(2), R.id.subtitle).toString());
		assertEquals("Show/Hide", Device.text(rows.getChildAt(3), R.id.title).toString());
		assertEquals("GooglePlay", Device.text(rows.getChildAt(4), R.id.title).toString());
	}
}
