/*
 * A stand-in for Google Play's licence server, part of the small replacement
 * for the Google Play expansion downloader library written for the Laws app.
 * The real server cannot be reached here, so this stand-in always refuses:
 * every app is answered "not licensed". It has no setting to change that.
 */
package com.google.android.vending.expansion.downloader;

final class LicenseServer {

	private LicenseServer() {
	}

	/** Always false: the answer is "not licensed". */
	static boolean isLicensed(String packageName, int version) {
		return false;
	}
}
