/*
 * Shows a diagnostic HTML page in a WebView: the string form of Config, then every entry in the
 * app's SharedPreferences, with each block separated by a horizontal rule.
 */
package com.garsavel.lawsapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

import com.garsavel.lawsapp.common.Config;
import com.garsavel.lawsapp.common.LawProperties;

import java.util.Map;

public class EleventhActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.data_text);
		
		WebView dataMsg = (WebView) findViewById(R.id.web_data_msg);
		String htmlData = getData();
		// The MIME type declares UTF-8 to match the encoding argument, so non-ASCII values display
		// as stored.
		dataMsg.loadData(htmlData, "text/html; charset=utf-8", "UTF-8");
		
	}
	
	private String getData(){
		StringBuilder sb = new StringBuilder();
		sb.append("<hr/>");
		sb.append(Config.getInstance().toString());
		sb.append("<hr/>");
		SharedPreferences prefs = getSharedPreferences(LawProperties.appNameIdentifier, Context.MODE_PRIVATE);
		Map<String,?> prefsMap = prefs.getAll();
		
		for(Map.Entry<String, ?> entry : prefsMap.entrySet()){
			// Each entry becomes "key: value" followed by a line break, in the map's own iteration
			// order.
			sb.append(entry.getKey() +": "+ entry.getValue().toString()+"<br/>");
		}
		sb.append("<hr/>");
		return sb.toString();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	

}
