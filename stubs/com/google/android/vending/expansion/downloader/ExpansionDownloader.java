/*
 * A small replacement for the Google Play expansion downloader library
 * (com.google.android.vending.expansion.downloader), written for the Laws app
 * because no package registry reachable here serves that library.
 *
 * Google Play hands out an expansion file only to an app its licence server
 * says is licensed. That server cannot be reached here; its stand-in
 * (LicenseServer) refuses every app, so fetch() always ends in
 * STATE_FAILED_UNLICENSED. There is no way to make it succeed.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.util.Log;

public final class ExpansionDownloader {

	private static final String className = ExpansionDownloader.class.getSimpleName();

	/** The licence server answered "not licensed", so nothing was downloaded. */
	public static final int STATE_FAILED_UNLICENSED = 1;

	private ExpansionDownloader() {
	}

	/**
	 * Asks for the app's expansion file (main or patch, for the given app
	 * version) and returns the state the download ended in.
	 */
	public static int fetch(Context context, boolean mainFile, int version) {
		String fileName = Helpers.getExpansionAPKFileName(context, mainFile, version);
		if (!LicenseServer.isLicensed(context.getPackageName(), version)) {
			Log.d(className, "Licence refused, not downloading " + fileName);
			return STATE_FAILED_UNLICENSED;
		}
		// Never reached: the stand-in licence server refuses every app, and a
		// licensed answer would have to come with a download source this
		// replacement does not have.
		throw new UnsupportedOperationException("no download source for " + fileName);
	}

	/** Text for a state returned by fetch(). */
	public static String getStateText(int state) {
		if (state == STATE_FAILED_UNLICENSED) {
			return "download failed: not licensed";
		}
		return "unknown download state " + state;
	}
}
