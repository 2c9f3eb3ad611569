/*
 * Shows the state of the main expansion file: it checks whether the file for
 * LawProperties.APK_VERSION is already on the device and closes at once if it is. Otherwise it
 * builds a one-line status screen, starts the fetch and shows the returned state as text.
 */
package com.garsavel.lawsapp.expansion;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavel.lawsapp.common.LawProperties;
import com.google.android.vending.expansion.downloader.ExpansionDownloader;
import com.google.android.vending.expansion.downloader.Helpers;

/**
 * Fetches the main expansion file when it is not on the device yet and shows
 * the state of the download.
 */
public class SampleDownloaderActivity extends Activity {
	public static String className = SampleDownloaderActivity.class.getSimpleName();

	/** Tag of the TextView showing the download state. */
	public static final String STATUS_TAG = "download_status";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String fileName = Helpers.getExpansionAPKFileName(this, true, LawProperties.APK_VERSION);
		// The check uses the expected size in bytes as well as the name, so a file with the right
		// name but another size does not count as present.
		if (Helpers.doesFileExist(this, fileName, LawProperties.file_size_byte, false)) {
			Log.d(className, fileName + " already present");
			// Returning here means no layout is built and no fetch is started for a file that is
			// already present.
			finish();
			return;
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView statusView = new TextView(this);
		statusView.setTag(STATUS_TAG);
		layout.addView(statusView);
		setContentView(layout);

		// The state is read and shown once here; nothing in this activity updates the text later.
		int state = ExpansionDownloader.fetch(this, true, LawProperties.APK_VERSION);
		String stateText = ExpansionDownloader.getStateText(state);
		Log.d(className, fileName + ": " + stateText);
		statusView.setText(stateText);
	}
}
