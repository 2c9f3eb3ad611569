/*
 * These tests cover first-use setup. The first tap on a law row unzips the "src" entry from the
 * expansion file into the database path "src", stores VALUE_FILE_COPIED, and deletes the file; a
 * home started later adds a search button. startHome and tapLaw let the looper settle, because
 * that work runs off the main thread. When the file is missing or is not a zip, the tap shows the
 * no-space dialog, leaves the copy status "" and keeps the file.
 */
package com.garsavel.lawsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.markupartist.android.widget.ActionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstUseSetupTest {

	private static IndexViewController startHome() throws Exception {
		IndexViewController home = Robolectric.buildActivity(IndexViewController.class).setup().get();
		Device.settle();
		return home;
	}

	private static void tapLaw(IndexViewController home) throws Exception {
		((ViewGroup) home.findViewById(R.id.tableView)).getChildAt(1).performClick();
		Device.settle();
	}

	/**
	 * The default is null, so the "" expected after a failed setup is a value the app stored
	 * itself.
	 */
	private static String copyStatus(IndexViewController home) {
		SharedPreferences prefs = home.getSharedPreferences("SampleLaws", 0);
		return prefs.getString("KEY_FILE_COPY_STATUS", null);
	}

	@Test
	public void tapUnzipsSearchIndexDeletesObbAndRelaunchShowsSearch() throws Exception {
		File obb = Device.installExpansionFile();
		IndexViewController home = startHome();
		ActionBar bar = home.findViewById(R.id.actionbar);
		// Before setup the bar has four children.
		assertEquals("home, title, show/hide, info: no search yet", 4, bar.getChildCount());

		tapLaw(home);
		assertTrue(home.getDatabasePath("src").length() > 0);
		assertEquals("VALUE_FILE_COPIED", copyStatus(home));
		// A successful copy removes the expansion file.
		assertFalse(obb.exists());
		assertEquals("the setup tap opens nothing", null, shadowOf(home).getNextStartedActivity());

		// A new home reads the stored copy status and adds the search button as child 4.
		IndexViewController again = startHome();
		ActionBar newBar = again.findViewById(R.id.actionbar);
		assertEquals(5, newBar.getChildCount());
		newBar.getChildAt(4).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void expansionFileWithFoldersIsUnzippedToo() throws Exception {
		File obb = Device.installExpansionFile();
		IndexViewController home = startHome();
		// the same index, zipped from a folder that also holds a subfolder
		byte[] src;
		// Takes the bytes of the "src" entry from the shipped file, to zip them again below.
		try (ZipFile given = new ZipFile(obb)) {
			src = given.getInputStream(given.getEntry("src")).readAllBytes();
		}
		// FileOutputStream truncates the obb, so the zip is written from scratch. It holds a
		// folder entry ending in "/", a file inside that folder, and then "src".
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			zip.putNextEntry(new ZipEntry("notes/"));
			zip.putNextEntry(new ZipEntry("notes/readme.txt"));
			zip.write("Search index".getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("src"));
			zip.write(src);
		}
		tapLaw(home);
		assertEquals("VALUE_FILE_COPIED", copyStatus(home));
		// Equal lengths show that "src" landed in the database path with all its bytes.
		assertEquals(src.length, home.getDatabasePath("src").length());
	}

	@Test
	public void missingOrNonZipExpansionFileShowsNoSpaceDialogAndKeepsSetupPending() throws Exception {
		String noSpace = "No space in your device, please clean up and reinstall again!";
		// present at start (download status set), gone at the tap
		File obb = Device.installExpansionFile();
		IndexViewController home = startHome();
		// The file is deleted after start, so the download status is already set and no downloader
		// opens; only the tap finds the file gone.
		obb.delete();
		tapLaw(home);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(noSpace, shadowOf(dialog).getMessage().toString());
		assertEquals("", copyStatus(home));

		// a file of the right size that is no zip at all
		dialog.dismiss();
		// A zero-filled file of the shipped file's size would pass a size check but fails to
		// unzip.
		Files.write(obb.toPath(), new byte[(int) Files.size(new File("src/main/obb", Device.OBB_NAME).toPath())]);
		tapLaw(home);
		assertEquals(noSpace, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", copyStatus(home));
		assertTrue("the expansion file is kept for another try", obb.exists());
		// Removes the kept file so it does not stay in the obb folder.
		obb.delete();
	}
}
