/*
 * A small replacement for the Google Play expansion downloader library
 * (com.google.android.vending.expansion.downloader), written for the Laws app
 * because no package registry reachable here serves that library. It holds
 * only what the app calls: the expansion file's name and a check that the
 * file sits in the app's obb folder with the expected size.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

public final class Helpers {

	private Helpers() {
	}

	/** "main.<version>.<package>.obb", or "patch.<version>.<package>.obb" when mainFile is false. */
	public static String getExpansionAPKFileName(Context context, boolean mainFile, int version) {
		return (mainFile ? "main." : "patch.") + version + "." + context.getPackageName() + ".obb";
	}

	/**
	 * True if fileName exists in the app's obb folder (context.getObbDir())
	 * with exactly fileSize bytes. A file of another size is deleted when
	 * deleteFileOnMismatch is set.
	 */
	public static boolean doesFileExist(Context context, String fileName, long fileSize,
			boolean deleteFileOnMismatch) {
		// This uses getObbDir(), while the library builds the path under external storage's
		// Android/obb.
		File obbDir = context.getObbDir();
		if (obbDir == null) {
			return false;
		}
		File file = new File(obbDir, fileName);
		if (!file.isFile()) {
			return false;
		}
		if (file.length() == fileSize) {
			return true;
		}
		if (deleteFileOnMismatch) {
			file.delete();
		}
		return false;
	}
}
