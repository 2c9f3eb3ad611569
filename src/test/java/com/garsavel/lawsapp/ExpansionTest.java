/*
 * These tests check how home responds to the expansion file in the obb folder, both at start and
 * at the setup tap. When the file is present, start records a download status and opens no
 * downloader, and the tap copies the index. When the file is missing or the wrong size, home
 * starts SampleDownloaderActivity, and that screen stays open showing a refused download. prefs
 * reads the same preferences file the app writes.
 */
package com.garsavel.lawsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavel.lawsapp.expansion.SampleDownloaderActivity;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpansionTest {

	/**
	 * Mode 0 is Context.MODE_PRIVATE.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SampleLaws", 0);
	}

	@Test
	public void presentFileSetsDownloadStatusAndTapSetsUp() throws Exception {
		Device.installExpansionFile();
		IndexViewController home = Robolectric.buildActivity(IndexViewController.class).setup().get();
		// The "" default stands for a key that was never written.
		assertEquals("VALUE_FILE_DOWNLOAD", prefs().getString("KEY_FILE_DOWNLOAD_STATUS", ""));
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		// Started on its own while the file is in place, the downloader finishes at once.
		assertTrue(Robolectric.buildActivity(SampleDownloaderActivity.class).setup().get().isFinishing());
		((ViewGroup) home.findViewById(R.id.tableView)).getChildAt(1).performClick();
		// The copy runs in the background, so the looper has to settle before the status is read.
		Device.settle();
		assertEquals("VALUE_FILE_COPIED", prefs().getString("KEY_FILE_COPY_STATUS", ""));
	}

	@Test
	public void missingOrWrongSizedFileOpensDownloaderThatIsRefused() throws Exception {
		File obb = Device.installExpansionFile();
		// Deleting the file right after installing it leaves the obb folder in place with no file
		// in it.
		obb.delete();
		IndexViewController home = Robolectric.buildActivity(IndexViewController.class).setup().get();
		Device.settle();
		Intent downloader = shadowOf(home).getNextStartedActivity();
		assertEquals(SampleDownloaderActivity.class.getName(), downloader.getComponent().getClassName());
		SampleDownloaderActivity screen = Robolectric.buildActivity(SampleDownloaderActivity.class, downloader).setup().get();
		TextView status = screen.getWindow().getDecorView().findViewWithTag(SampleDownloaderActivity.STATUS_TAG);
		// The status view is found by its tag. The screen stays open instead of finishing.
		assertEquals("download failed: not licensed", status.getText().toString());
		assertTrue(!screen.isFinishing());

		// A tap on home while the file is missing opens the downloader again; so does a file of the wrong size.
		((ViewGroup) home.findViewById(R.id.tableView)).getChildAt(1).performClick();
		assertEquals(SampleDownloaderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		Device.installExpansionFile();
		// setLength(100) cuts the file to 100 bytes: it still exists, but its size no longer
		// matches the shipped file.
		try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
			file.setLength(100);
		}
		((ViewGroup) home.findViewById(R.id.tableView)).getChildAt(1).performClick();
		assertEquals(SampleDownloaderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The download status stays unset because the file was missing at start, and the short
		// file is kept, not removed.
		assertEquals("", prefs().getString("KEY_FILE_DOWNLOAD_STATUS", ""));
		assertTrue(obb.exists());
	}
}
