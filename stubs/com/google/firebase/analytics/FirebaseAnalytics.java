/*
 * A small replacement written for the Laws app, standing in for Firebase
 * Analytics (com.google.firebase.analytics), which no package registry
 * reachable here serves. It is not the original library: it sends nothing,
 * it only writes each event to the log (android.util.Log).
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

	public static class Event {
		public static final String SELECT_CONTENT = "select_content";
	}

	public static class Param {
		public static final String CONTENT_TYPE = "content_type";
	}

	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics sInstance;

	private FirebaseAnalytics() {
	}

	/**
	 * The context is ignored, while the real getInstance uses it.
	 */
	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FirebaseAnalytics();
		}
		return sInstance;
	}

	public void logEvent(String name, Bundle params) {
		Log.d(TAG, "logEvent " + name + " " + params);
	}
}
