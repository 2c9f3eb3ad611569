/*
 * Pairs a billing response code with a message. A readable text for the code is appended to the
 * message, or used as the whole message when none is given; success means code 0 only.
 */
package com.garsavel.lawsapp.util;

/**
 * Result of an in-app billing operation: a response code (Google Play's, or
 * one of IabHelper's own negative codes) and a message.
 */
public class IabResult {
	/**
	 * Indexed by Google Play's response code, so entry 7 is the text for code 7.
	 */
	private static final String[] BILLING_MESSAGES = { "OK", "User Canceled", "Service Unavailable",
			"Billing Unavailable", "Item unavailable", "Developer Error", "Error", "Item Already Owned",
			"Item not owned" };

	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// A null or blank message becomes just the code text, e.g. 3 gives "3:Billing
		// Unavailable"; otherwise, e.g. (-1005, "User canceled.") gives "User canceled. (response:
		// -1005:User cancelled)".
		if (message == null || message.trim().length() == 0) {
			mMessage = describe(response);
		} else {
			mMessage = message + " (response: " + describe(response) + ")";
		}
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}

	private static String describe(int code) {
		// Codes 0 to 8 use the table, the helper's negative codes have their own texts, and any
		// other code becomes "code:Unknown".
		if (code >= 0 && code < BILLING_MESSAGES.length) {
			return code + ":" + BILLING_MESSAGES[code];
		}
		switch (code) {
		case -1001:
			return code + ":Remote exception during initialization";
		case -1002:
			return code + ":Bad response received";
		case -1004:
			return code + ":Send intent failed";
		case -1005:
			return code + ":User cancelled";
		case -1006:
			return code + ":Unknown purchase response";
		case -1009:
			return code + ":Subscriptions not available";
		default:
			return code + ":Unknown";
		}
	}
}
