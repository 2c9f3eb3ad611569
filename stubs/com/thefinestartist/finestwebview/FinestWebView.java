/*
 * A small replacement written for the Laws app, standing in for the
 * FinestWebView library (com.thefinestartist.finestwebview), which no package
 * registry reachable here serves. It is not the original library.
 *
 * Builder.show(url) and Builder.load(data, mimeType, encoding) start
 * FinestWebViewActivity, passing in the intent extras:
 *   "url" (show) or "data", "mimeType", "encoding" (load),
 *   and, when set, "title" (titleDefault) and "fixedFontSize" (webViewDefaultFixedFontSize).
 * The other builder options only concern features this replacement does not
 * have (icon menu, swipe refresh, url bar, title from the page); they are accepted and ignored.
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FinestWebView {

	static final String EXTRA_URL = "url";
	static final String EXTRA_DATA = "data";
	static final String EXTRA_MIME_TYPE = "mimeType";
	static final String EXTRA_ENCODING = "encoding";
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_FIXED_FONT_SIZE = "fixedFontSize";

	public static class Builder {
		private final Context context;
		private String titleDefault;
		private int fixedFontSize;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder titleDefault(String title) {
			this.titleDefault = title;
			return this;
		}

		public Builder updateTitleFromHtml(boolean update) {
			return this;
		}

		public Builder disableIconMenu(boolean disable) {
			return this;
		}

		public Builder showSwipeRefreshLayout(boolean show) {
			return this;
		}

		public Builder showUrl(boolean show) {
			return this;
		}

		public Builder webViewDefaultFixedFontSize(int size) {
			this.fixedFontSize = size;
			return this;
		}

		public void show(String url) {
			Intent intent = newIntent();
			intent.putExtra(EXTRA_URL, url);
			context.startActivity(intent);
		}

		public void load(String data, String mimeType, String encoding) {
			Intent intent = newIntent();
			intent.putExtra(EXTRA_DATA, data);
			intent.putExtra(EXTRA_MIME_TYPE, mimeType);
			intent.putExtra(EXTRA_ENCODING, encoding);
			context.startActivity(intent);
		}

		private Intent newIntent() {
			Intent intent = new Intent(context, FinestWebViewActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			if (titleDefault != null) {
				intent.putExtra(EXTRA_TITLE, titleDefault);
			}
			if (fixedFontSize > 0) {
				intent.putExtra(EXTRA_FIXED_FONT_SIZE, fixedFontSize);
			}
			return intent;
		}
	}
}
