/*
 * Shows the step-four rows whose ZSTEPFOURTOTHREE column equals the row id passed in the intent,
 * as folder items in a UITableView. createList fills four lists (entity id, ZONEXT value, title,
 * description) in the same order as the table rows, and the click listener reads them back by row
 * index. A ZONEXT matching ConstantsTVN.isToNextActivity opens FifthActivity, which lists that
 * row's children. A match on isToSection opens SectionActivity with Z_STEP_4_LINK. The law name
 * and index id received here are passed along unchanged.
 */
package com.garsavel.lawsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.db.DatabaseHelperOrmLite;
import com.garsavel.lawsapp.domain.ZStepFour;
import com.garsavel.lawsapp.lib.ui.widget.UITableView;
import com.markupartist.android.widget.ActionBar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

public class FourthActivity extends Activity {

	public static String className = "FourthActivity";

	UITableView tableView;
	ActionBar actionBar;

	/**
	 * The four lists are appended together in createList, so one index addresses the same row in
	 * each.
	 */
	ArrayList<String> row_id;
	ArrayList<String> o_next;
	ArrayList<String> descHeaderList;
	ArrayList<String> descTitleList;
	String lawName;
	String indexId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Bundle extras = getIntent().getExtras();

		// Stored for the search action below and for the screens opened on click.
		indexId = extras.getString(ConstantsTVN.SRC_INDEX_ID);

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
		// The search intent gets the index id, Z_STEP_3_LINK and the incoming row id, which is
		// also the filter value of the query in createList.
		actionBar.addAction(new ActionBar.IntentAction(this, CommonUtils
				.createSearchIntent(this,indexId, ConstantsTVN.Z_STEP_3_LINK, extras.getString(ConstantsTVN.KEY_ROW_ID) ), R.drawable.ic_search));
		// Set the title

		actionBar.setTitle(R.string.app_name);

		// actionBar is already assigned here, which createList needs because it resets the title.
		tableView = (UITableView) findViewById(R.id.tableView);

		createList();

		// commit follows createList, after every addBasicItem call.
		tableView.commit();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void createList() {
		CustomClickListener listener = new CustomClickListener();
		tableView.setClickListener(listener);

		Bundle extras = getIntent().getExtras();

		try {

			row_id = new ArrayList<String>();
			o_next = new ArrayList<String>();
			descHeaderList = new ArrayList<String>();
			descTitleList = new ArrayList<String>();

			// These extras come from the row clicked on the previous screen and feed only the
			// title; desc_title and desc_header are then reused inside the loop.
			String desc_header = extras.getString(ConstantsTVN.KEY_DESC_HEADER);
			String desc_title = extras.getString(ConstantsTVN.KEY_DESC_TITLE);
			lawName = extras.getString(ConstantsTVN.KEY_LAW_NAME);

			actionBar.setTitle(CommonUtils.reWord(desc_title) + ConstantsTVN.WHITE_SPACE_DASH
					+ desc_header);

			DatabaseHelperOrmLite dbHelper = new DatabaseHelperOrmLite(
					getApplicationContext());

			int rowId = -1;
			try {
				// Example: KEY_ROW_ID "15" gives rowId 15, and only rows with ZSTEPFOURTOTHREE =
				// "15" come back, in ascending ZCORDER order.
				rowId = Integer.parseInt(extras.getString(ConstantsTVN.KEY_ROW_ID));
				List<ZStepFour> stepFolderList = dbHelper
						.getStepFourDao()
						.query(dbHelper
								.getStepFourDao()
								.queryBuilder()
								.orderBy(ConstantsTVN.ZCORDER, true)
								.where()
								.eq("ZSTEPFOURTOTHREE", rowId + "")
								.prepare());

				if (!stepFolderList.isEmpty()) {
					for (ZStepFour zStepFour : stepFolderList) {
						// Example: a row with id 42 stores "42" here; a click sends it to
						// FifthActivity, which then queries ZSTEPFIVETOFOUR = "42".
						row_id.add("" + zStepFour.getId());
						o_next.add("" + zStepFour.getZONEXT());
						desc_title = zStepFour.getZGCATG() + " "
								+ zStepFour.getZECODETITLE();
						desc_header = zStepFour.getZFCODEDESC();
						// capitalizeFully lowercases each word and then upper-cases its first
						// letter, so "PENAL CODE" is shown as "Penal Code".
						desc_header = WordUtils.capitalizeFully(desc_header);
						descTitleList.add(desc_title);
						descHeaderList.add(desc_header);

						boolean isDisplaySec = false;
						// The section index is appended only when it is non-blank and
						// LawProperties.isDisplaySec is true; otherwise the row shows just its
						// title and description.
						if (StringUtils.isNotBlank(zStepFour.getZDSECINDEX())
								&& LawProperties.isDisplaySec) {
							isDisplaySec = true;
						}
						if (isDisplaySec) {
							tableView
									.addBasicItem(
											R.drawable.ic_subfolder,
											desc_title,
											desc_header,
											ConstantsTVN.SYMBOL_SECTION
													+ " "
													+ zStepFour
															.getZDSECINDEX());
						} else {
							tableView.addBasicItem(R.drawable.ic_subfolder,
									desc_title, desc_header);
						}
					}
				}
			} catch (SQLException e) {
				// A failed query is only logged; the table shows the rows added before the
				// failure, possibly none.
				e.printStackTrace();
			}
		} catch (android.database.SQLException e) {
			// An android.database.SQLException is rethrown as is.
			throw e;
		}
	}

	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {

			// Matching is case-insensitive; a blank ZONEXT or a value equal to neither constant
			// makes the click do nothing.
			if (StringUtils.isNotBlank(o_next.get(index))
					&& o_next.get(index).equalsIgnoreCase(ConstantsTVN.isToNextActivity)) {
				Intent mNotificationIntent = new Intent(FourthActivity.this,
						FifthActivity.class);

				Bundle bundle = new Bundle();
				// This id becomes the filter value for FifthActivity's query.
				bundle.putString(ConstantsTVN.KEY_ROW_ID, row_id.get(index) + "");
				bundle.putString(ConstantsTVN.KEY_DESC_HEADER, descHeaderList.get(index));
				bundle.putString(ConstantsTVN.KEY_DESC_TITLE, descTitleList.get(index));
				bundle.putString(ConstantsTVN.KEY_LAW_NAME, lawName);
				bundle.putString(ConstantsTVN.SRC_INDEX_ID, indexId);
				mNotificationIntent.putExtras(bundle);
				startActivity(mNotificationIntent);
			} else if (StringUtils.isNotBlank(o_next.get(index))
					&& o_next.get(index)
							.equalsIgnoreCase(ConstantsTVN.isToSection)) {
				// SectionActivity receives the row id together with Z_STEP_4_LINK, so it is told
				// which step level the id belongs to.
				Intent mNotificationIntent = new Intent(FourthActivity.this,
						SectionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(ConstantsTVN.KEY_ROW_ID, row_id.get(index)); // passing
																	// current
																	// row ID
				// sections linked to the current step
				bundle.putString(ConstantsTVN.STEP_LINK, ConstantsTVN.Z_STEP_4_LINK);
				bundle.putString(ConstantsTVN.KEY_DESC_HEADER, descHeaderList.get(index));
				bundle.putString(ConstantsTVN.KEY_DESC_TITLE, descTitleList.get(index));
				bundle.putString(ConstantsTVN.KEY_LAW_NAME, lawName);
				// indexId and lawName are passed on as received, so later screens keep the same
				// scope.
				bundle.putString(ConstantsTVN.SRC_INDEX_ID, indexId);
				mNotificationIntent.putExtras(bundle);
				startActivity(mNotificationIntent);
			}
		}
	}
}
