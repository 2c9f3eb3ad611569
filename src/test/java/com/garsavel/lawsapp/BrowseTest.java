/*
 * These Robolectric tests walk the law tree from home through the level screens down to section
 * lists. Each screen is checked as one text: its rows, then the action-bar title. tap clicks a
 * row, reads the intent that the click started, and builds that activity from it, so every screen
 * gets the extras the one before it set. Both tests begin with Device.startAndSetUp, which does
 * the first-use setup before browsing. The second test changes the static
 * LawProperties.isDisplaySec and puts it back in finally.
 */
package com.garsavel.lawsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavel.lawsapp.common.LawProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/** Taps row {@code row} and starts the activity it asks for. */
	@SuppressWarnings("unchecked")
	static Activity tap(Activity screen, int row) throws Exception {
		((ViewGroup) screen.findViewById(R.id.tableView)).getChildAt(row).performClick();
		// Null when the click started nothing, and the next line then fails with a
		// NullPointerException.
		Intent next = shadowOf(screen).getNextStartedActivity();
		// Loading the class by name from the intent's component lets one helper follow any level
		// without knowing its class; the cast is the unchecked one suppressed above.
		Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
		// Building from the intent passes its extras to the new screen; setup runs it through
		// create, start and resume.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** "title | subtitle | summary" of each row, then the action bar title. */
	static String screen(Activity screen) {
		StringBuilder text = new StringBuilder();
		ViewGroup rows = screen.findViewById(R.id.tableView);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			text.append(Device.text(row, R.id.title)).append(" | ").append(Device.text(row, R.id.subtitle))
					.append(" | ").append(Device.text(row, R.id.itemCount)).append("\n");
		}
		ViewGroup bar = screen.findViewById(R.id.actionbar);
		// Child 1 of the action bar is the title view; child 0 comes before it.
		return text.append(((TextView) bar.getChildAt(1)).getText()).toString();
	}

	@Test
	public void homeThroughAllEightLevelsToSectionsAndStraightToSections() throws Exception {
		IndexViewController home = Device.startAndSetUp();
		// Row 1, because row 0 on home is Bookmarks.
		assertEquals("Code WGC | Wages Code | § 1 - 4", screen(home).split("\n")[1]);

		// Each pair holds the expected simple class name and the screen text. The last line of
		// each screen text is the action-bar title, which shortens the parent's label, as
		// "Division 1" becomes "Div. 1 - General Provisions".
		String[][] levels = {
				{ "SecondActivity", "Division 1 | General Provisions | § 1 - 4\nCode WGC - Wages Code" },
				{ "ThirdActivity", "Part 1 | Compensation | § 1 - 4\nDiv. 1 - General Provisions" },
				{ "FourthActivity", "Chapter 1 | Wages | § 1 - 4\nPart 1 - Compensation" },
				{ "FifthActivity", "Article 1 | Payment | § 1 - 4\nCh. 1 - Wages" },
				{ "SixthActivity", "Sub Article 1 | Manner Of Payment | § 1 - 4\nArt. 1 - Payment" },
				{ "SeventhActivity", "Paragraph 1 | Rules | § 1 - 4\nSub Art. 1 - Manner Of Payment" },
				{ "EighthActivity", "Subparagraph A | Terms And Payment | § 1 - 2\n"
						+ "Subparagraph B | Deductions And Records | § 3 - 4\nParagraph 1 - Rules" } };
		Activity level = tap(home, 1);
		for (String[] expected : levels) {
			assertEquals(expected[0], level.getClass().getSimpleName());
			assertEquals(expected[1], screen(level));
			// The loop stops on the eighth screen so that level stays there; its two rows,
			// Subparagraph A and B, are tapped one by one below.
			if (level instanceof EighthActivity) {
				break;
			}
			level = tap(level, 0);
		}
		// Section rows have an empty summary, so each line ends in "| ". Row 0 gives sections 1
		// and 2 and row 1 gives 3 and 4, matching the § ranges shown above.
		assertEquals("Section 1 | Definitions | \nSection 2 | Payment Of Wages | \nSubparagraph A - Terms And Payment",
				screen(tap(level, 0)));
		assertEquals("Section 3 | Deductions From Wages | \nSection 4 | Records | \nSubparagraph B - Deductions And Records",
				screen(tap(level, 1)));

		// Home row 2, the payments code, opens its sections at once, with no level screens
		// between.
		assertEquals("Section 5 | Scope | \nSection 6 | Time Of Payments | \nSection 7 | Penalties | \nCode PMC - Payments Code",
				screen(tap(home, 2)));
	}

	@Test
	public void sectionNumbersAreLeftOutWhenIsDisplaySecIsOff() throws Exception {
		// With this off the summary column is empty, as in "Code WGC | Wages Code | ".
		LawProperties.isDisplaySec = false;
		try {
			IndexViewController home = Device.startAndSetUp();
			assertEquals("Code WGC | Wages Code | ", screen(home).split("\n")[1]);
			assertEquals("Division 1 | General Provisions | \nCode WGC - Wages Code", screen(tap(home, 1)));
		} finally {
			// The field is static, so leaving it off would change what later tests see.
			LawProperties.isDisplaySec = true;
		}
	}
}
