/*
 * Shows either a web page passed as the URL extra or, when none is given, the disclaimer HTML from
 * LawProperties in a WebView. The action bar offers back and home actions, and a search intent
 * only shows its query in a toast. Links are loaded inside the same WebView, and load errors from
 * both callback versions end in the empty older handler.
 */
package com.garsavel.lawsapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.garsavel.lawsapp.common.LawProperties;
import com.markupartist.android.widget.ActionBar;

import org.apache.commons.lang3.StringUtils;

public class DisclaimerActivity extends Activity {

	private WebView engine = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) { // setup basic screen
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);

		// With no extras URL stays null, and the blank check below falls through to the local
		// disclaimer.
		Bundle extras = getIntent().getExtras();
		String URL = null;
		if (extras != null) {
			URL = extras.getString(ConstantsTVN.URL);
		}

		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new ActionBar.Action() { // Add 'back' functionality
			@Override
			public void performAction(View view) {
				onBackPressed();
			}

			@Override
			public int getDrawable() {
				return R.drawable.back_icongray;
			}
		});
		// Add 'home' functionality
		actionBar.addAction(new ActionBar.IntentAction(this,
				CommonUtils.createIntent(this),
				R.drawable.ic_title_home_default));
		actionBar.setTitle(LawProperties.appFULLName);

		final Intent queryIntent = getIntent();
		final String queryAction = queryIntent.getAction();
		if (Intent.ACTION_SEARCH.equals(queryAction)) { // Search intent: show the query
			Toast.makeText(this,
					queryIntent.getStringExtra(SearchManager.QUERY),
					Toast.LENGTH_LONG).show();
		}

		engine = (WebView) findViewById(R.id.web_disclaimer);
		if (StringUtils.isNotBlank(URL)) {
			// JavaScript and the custom client are set up only for remote pages; local disclaimer
			// data is loaded with default settings.
			engine.getSettings().setJavaScriptEnabled(true); // Running JavaScript in a WebView
			engine.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the URL here and returning true keeps navigation inside this WebView
					// rather than passing it to another app.
					view.loadUrl(url);
					return true;
				}

				/*
				 * METHOD - ON RECEIVED ERROR
				 * Used to handle the HTTP Errors encountered while
				 * opening the URL from the web view.
				 */
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
				}

				/*
				 * METHOD - ON RECEIVED ERROR
				 * Forwards the newer error callback to the older one.
				 */
				@TargetApi(Build.VERSION_CODES.M)
				@Override
				public void onReceivedError(WebView view, WebResourceRequest request,
						WebResourceError error) {
					// Inside the anonymous client, this refers to the client, so the call goes to
					// the four-argument overload above, which does nothing.
					this.onReceivedError(view,error.getErrorCode(),
							error.getDescription().toString(),request.getUrl().toString());
				}
			});
			engine.loadUrl(URL);
		} else {
			// The encoding is passed both in the MIME type and as the encoding argument, so
			// non-ASCII disclaimer text displays as UTF-8.
			engine.loadData(LawProperties.getDisclaimerMsg(),
					"text/html; charset=utf-8", "UTF-8");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
