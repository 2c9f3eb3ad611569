/*
 * A small replacement written for the Laws app, standing in for the screen of
 * the FinestWebView library (com.thefinestartist.finestwebview), which no
 * package registry reachable here serves. It is not the original library.
 *
 * Its content view is a single WebView (built in code) that shows the
 * "data" extra (loadDataWithBaseURL) or else the "url" extra (loadUrl);
 * see FinestWebView for the extras.
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class FinestWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);

		Intent intent = getIntent();
		String title = intent.getStringExtra(FinestWebView.EXTRA_TITLE);
		if (title != null) {
			setTitle(title);
		}
		int fixedFontSize = intent.getIntExtra(FinestWebView.EXTRA_FIXED_FONT_SIZE, 0);
		if (fixedFontSize > 0) {
			webView.getSettings().setDefaultFixedFontSize(fixedFontSize);
		}

		String data = intent.getStringExtra(FinestWebView.EXTRA_DATA);
		String url = intent.getStringExtra(FinestWebView.EXTRA_URL);
		if (data != null) {
			webView.loadDataWithBaseURL(null, data,
					intent.getStringExtra(FinestWebView.EXTRA_MIME_TYPE),
					intent.getStringExtra(FinestWebView.EXTRA_ENCODING), null);
		} else if (url != null) {
			webView.loadUrl(url);
		}
	}
}
