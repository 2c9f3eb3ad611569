/*
 * Lists the law titles from the step-one table as a multiple-choice list and lets the user switch,
 * per title, a boolean kept in the app's SharedPreferences. onCreate reads a comma-separated
 * ZCORDER list and a purchase flag from the intent extras. createList then queries the rows, fills
 * the display text and the preference keys in the same order, and checks each item whose key is
 * true. onListItemClick uses the clicked position to index that key list, flips the stored value
 * and shows a Toast, so list position is the only link between a row and its key.
 */
package com.garsavel.lawsapp;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.common.MessageProperties;
import com.garsavel.lawsapp.db.DatabaseHelperOrmLite;
import com.garsavel.lawsapp.domain.ZStepOne;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

public class DisplayEditLawsActivity extends ListActivity {

	public static final String className = "DisplayEditLawsActivity";
	/**
	 * row_id, descHeaderList and flaggedTitlesKeys are filled in one loop, so index i of each
	 * describes list row i.
	 */
	ArrayList<String> row_id;
	ArrayList<String> descHeaderList;
	ArrayList<String> flaggedTitlesKeys;
	String availableLawsList;
	boolean allPurchased;
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// Comma-separated ZCORDER values; they limit the query in createList unless allPurchased
		// is true.
		availableLawsList = extras.getString(ConstantsTVN.SRC_INDEX_ID);
		allPurchased = extras.getBoolean("KEY_PURCHASED_ALL");
		// createList calls setContentView, so it must run before the action bar lookup below or
		// R.id.actionbar would not be found.
		createList();
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new ActionBar.Action() {
			@Override
			public void performAction(View view) {
				onBackPressed();
			}

			@Override
			public int getDrawable() {
				return R.drawable.back_icongray;
			}
		});
		actionBar.addAction(new ActionBar.IntentAction(this, CommonUtils
				.createIntent(this), R.drawable.ic_title_home_default));
		actionBar.setTitle(MessageProperties.DISPLAY_EDIT_TITLES);
	}

	@Override
	public void onBackPressed() {
		// Back starts the intent from CommonUtils.createIntent, the same target as the home
		// action, and does not call super.
		Intent intent = CommonUtils.createIntent(DisplayEditLawsActivity.this);
		startActivity(intent);
	}

	private void createList() {
		setContentView(R.layout.list_activity_main);
		row_id = new ArrayList<String>();
		descHeaderList = new ArrayList<String>();
		flaggedTitlesKeys = new ArrayList<String>();

		DatabaseHelperOrmLite dbHelper = new DatabaseHelperOrmLite(
				getApplicationContext());
		ListView lv = getListView();
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setTextFilterEnabled(true);

		SharedPreferences settings = getSharedPreferences(
				LawProperties.appNameIdentifier, Context.MODE_PRIVATE);

		// The trimmed string is what the IN clause below receives, and the log shows that exact
		// value.
		availableLawsList = CommonUtils.removeLastComma(availableLawsList);
		Log.d(className, "availableLawsList:[" + availableLawsList
				+ "] allPurchased: " + allPurchased);
		try {
			List<ZStepOne> stepOneList = null;
			// Only a non-blank list with allPurchased false restricts the rows; a blank list or a
			// full purchase selects every row. Both branches drop rows whose ZCORDER is "0" and
			// sort by ZCORDER ascending.
			if (StringUtils.isNotBlank(availableLawsList) && !allPurchased) {
				stepOneList = dbHelper.getStepOneDao().query(
						dbHelper.getStepOneDao().queryBuilder()
								.orderBy(ConstantsTVN.ZCORDER, true).where()
								.in(ConstantsTVN.ZCORDER, availableLawsList).and()
								.notIn(ConstantsTVN.ZCORDER, "0").prepare());
			} else {
				stepOneList = dbHelper.getStepOneDao().query(
						dbHelper.getStepOneDao().queryBuilder()
								.orderBy(ConstantsTVN.ZCORDER, true).where()
								.notIn(ConstantsTVN.ZCORDER, "0").prepare());
			}
			if (stepOneList != null && !stepOneList.isEmpty()) {
				for (ZStepOne zStepOne : stepOneList) {

					String desc_header = zStepOne.getZFCODEDESC();
					// Example: a ZFCODEDESC of "VEHICLE CODE" becomes "Vehicle Code" and is shown
					// after the display title and " -  ".
					desc_header = WordUtils.capitalizeFully(desc_header);
					String desc_title = CommonUtils.getDisplayTitle(zStepOne);
					descHeaderList.add(desc_title + " -  " + desc_header);
					flaggedTitlesKeys.add(CommonUtils
							.getDisplayEditLawKEY(zStepOne));
					row_id.add(zStepOne.getZCORDER() + "");
				}
			}
		} catch (Exception e) {
			// A failed query is only logged; the adapter is still set with whatever rows were
			// added, possibly none.
			Log.d(className,
					"Error while making DB Call :" + e.getLocalizedMessage());
			e.printStackTrace();
		}
		// The adapter is built on descHeaderList, so each position matches the same index in
		// flaggedTitlesKeys.
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_edit_laws,
				descHeaderList));

		// iterate through on available laws and set check if its marked to be
		// displayed on home page
		if (flaggedTitlesKeys != null & !flaggedTitlesKeys.isEmpty()) {

			SharedPreferences.Editor editor = settings.edit();
			for (int i = 0; i < flaggedTitlesKeys.size(); i++) {
				String flaggedKey = flaggedTitlesKeys.get(i);
				// A key never stored reads as true, so a new title starts checked and true is
				// written back, making the default explicit; a key stored as false leaves its row
				// unchecked.
				boolean flagVal = settings.getBoolean(flaggedKey, true);
				if (flagVal) {
					lv.setItemChecked(i, true);
					editor.putBoolean(flaggedKey, true);
				}
			}
			// commit writes synchronously, so the defaults are stored before any click reads them.
			editor.commit();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		SharedPreferences settings = getSharedPreferences(
				LawProperties.appNameIdentifier, Context.MODE_PRIVATE);

		// position indexes flaggedTitlesKeys directly, which relies on the adapter order built in
		// createList.
		String flaggedKey = flaggedTitlesKeys.get(position);
		// The default of true matches createList. Example: a key absent from preferences reads
		// true, false is written, and the Toast ends in "Hidden".
		boolean currentState = settings.getBoolean(flaggedKey, true);
		SharedPreferences.Editor editor = settings.edit();
		if (currentState) {
			editor.putBoolean(flaggedKey, false);
		} else {
			editor.putBoolean(flaggedKey, true);
		}
		editor.commit();

		// The value is read back after commit, so the message reflects what was stored.
		if (settings.getBoolean(flaggedKey, false)) {
			Toast.makeText(
					DisplayEditLawsActivity.this,
					descHeaderList.get(position) + " - Flagged",
					Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(
					DisplayEditLawsActivity.this,
					descHeaderList.get(position) + " - Hidden",
					Toast.LENGTH_SHORT)
					.show();
		}
	}

}
