/*
 * Lists the second-level entries (ZStepTwo) that belong to one first-level entry, whose id arrives
 * as KEY_ROW_ID. onCreate sets the layout and action bar. createList then queries the rows in
 * ZCORDER order, fills four parallel lists and adds one table item per row, and onCreate commits
 * the table. A click reads the row's ZONEXT value to choose between ThirdActivity for the next
 * level and SectionActivity for the entry's sections, forwarding the row id, its texts, lawName
 * and indexId.
 */
package com.garsavel.lawsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.db.DatabaseHelperOrmLite;
import com.garsavel.lawsapp.domain.ZStepTwo;
import com.garsavel.lawsapp.lib.ui.widget.UITableView;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

public class SecondActivity extends Activity {

	UITableView tableView;
	ActionBar actionBar;
	public static String className = SecondActivity.class
			.getSimpleName();
	
	/**
	 * row_id, o_next, descTitleList and descHeaderList get one entry per table row in the same
	 * order, so a click position indexes all four.
	 */
	ArrayList<String> row_id;
	ArrayList<String> o_next;
	ArrayList<String> descHeaderList;
	ArrayList<String> descTitleList;
	/**
	 * Id of the first-level entry this screen lists, taken from KEY_ROW_ID and passed on to child
	 * screens as SRC_INDEX_ID.
	 */
	String indexId;
	String lawName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		Bundle extras = getIntent().getExtras();
		indexId = extras.getString(ConstantsTVN.KEY_ROW_ID);
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new ActionBar.Action() {
			public void performAction(View view) {
				onBackPressed();
			}

			public int getDrawable() {
				return R.drawable.back_icongray;
			}
		});
		
		Intent startIntentHome = CommonUtils.createIntent(this);
		actionBar.addAction(new ActionBar.IntentAction(this, startIntentHome,
				R.drawable.ic_title_home_default));
		
		// Search action scoped to this first-level entry through Z_STEP_1_LINK, with the entry id
		// given both as indexId and as the raw extra.
		Intent searchIntent = CommonUtils.createSearchIntent(this,
				indexId,
				ConstantsTVN.Z_STEP_1_LINK, extras.getString(ConstantsTVN.KEY_ROW_ID));
		actionBar.addAction(new ActionBar.IntentAction(this, searchIntent,
				R.drawable.ic_search));
		// Placeholder title; createList, called below, replaces it with the entry's reworded title
		// and header.
		actionBar.setTitle(R.string.app_name);

		// tableView and actionBar must be assigned before createList, which uses both; commit
		// follows once every item is added.
		tableView = (UITableView) findViewById(R.id.tableView);
		createList();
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
			
			String descHeader = extras.getString(ConstantsTVN.KEY_DESC_HEADER);
			String descTitle = extras.getString(ConstantsTVN.KEY_DESC_TITLE);
			// The incoming header text becomes the law name carried to child screens.
			lawName = descHeader;
			
			actionBar.setTitle(CommonUtils.reWord(descTitle)+ ConstantsTVN.WHITE_SPACE_DASH + descHeader);
			
			DatabaseHelperOrmLite databaseHelper = new DatabaseHelperOrmLite(
					this.getApplicationContext());
			List<ZStepTwo> codelaws = null;
			
			try {
				// A KEY_ROW_ID that is not a number makes parseInt throw NumberFormatException,
				// which neither catch handles.
				int zsteponetostepid = Integer.parseInt(extras
						.getString(ConstantsTVN.KEY_ROW_ID));
				
				QueryBuilder<ZStepTwo, Integer> queryBuilder =
						databaseHelper.getStepTwoDao().queryBuilder();
						
				queryBuilder.orderBy(ConstantsTVN.ZCORDER, true);
				// Keeps only rows whose ZSTEPTWOTOONE link equals the parent id, given as a
				// string.
				queryBuilder.where().eq(ConstantsTVN.ZSTEPTWOTOONE,
						"" + zsteponetostepid);
				PreparedQuery<ZStepTwo> preparedQuery = queryBuilder.prepare();
				codelaws = databaseHelper.getStepTwoDao().query(preparedQuery);

				
				if (!codelaws.isEmpty()) {

					Iterator<ZStepTwo> relitr = codelaws.iterator();

					while (relitr.hasNext()) {
						ZStepTwo rel = relitr.next();
						row_id.add("" + rel.getId());
						o_next.add("" + rel.getZONEXT());
						// The title line is category plus code title; descTitleList receives this
						// line and descHeaderList the capitalized description, e.g. CRIMINAL ACTS
						// becomes Criminal Acts.
						String headerTitle = rel.getZGCATG() + " "
								+ rel.getZECODETITLE();
						String description = WordUtils.capitalizeFully(rel
								.getZFCODEDESC());

						descTitleList.add(headerTitle);
						descHeaderList.add(description);

						// The section index is shown as a fourth text only when the row has a
						// non-blank ZDSECINDEX and LawProperties.isDisplaySec is set.
						boolean showSection = false;
						if (StringUtils.isNotBlank(rel.getZDSECINDEX())){
							if (LawProperties.isDisplaySec)
								showSection = true;
						}

						if (showSection) {
							tableView.addBasicItem(
									R.drawable.ic_subfolder,
									headerTitle,
									description,
									ConstantsTVN.SYMBOL_SECTION + " "
											+ rel.getZDSECINDEX()
									);
						} else {
							tableView.addBasicItem(R.drawable.ic_subfolder,
									headerTitle, description);
						}
					}
				}
			} catch (java.sql.SQLException sqle) {
				// Query errors are printed and the table keeps the items added so far; the outer
				// catch rethrows android.database.SQLException unchanged.
				sqle.printStackTrace();
			}
		} catch (android.database.SQLException sqle) {
			throw sqle;
		}
	}

	private class CustomClickListener implements UITableView.ClickListener {
		/**
		 * ZONEXT is compared case-insensitively; a blank value or one matching neither constant
		 * leaves the click without effect.
		 */
		public void onClick(int index) {
			
			// "6" opens the next step, "2" opens the sections of this entry
			if(StringUtils.isNotBlank(o_next.get(index))
					&& o_next.get(index).equalsIgnoreCase(ConstantsTVN.isToNextActivity)){
				
				Intent intent = new Intent(SecondActivity.this,
						ThirdActivity.class);
				Bundle bundle = new Bundle();			
				bundle.putString(ConstantsTVN.KEY_ROW_ID, ""
						+ row_id.get(index));
				bundle.putString(ConstantsTVN.KEY_DESC_HEADER, descHeaderList.get(index));
				bundle.putString(ConstantsTVN.KEY_DESC_TITLE, descTitleList.get(index));
				bundle.putString(ConstantsTVN.KEY_LAW_NAME, lawName);
				bundle.putString(ConstantsTVN.SRC_INDEX_ID, indexId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			else if(StringUtils.isNotBlank(o_next.get(index))
					&& o_next.get(index).equalsIgnoreCase(ConstantsTVN.isToSection)){
				
				Intent intent = new Intent(SecondActivity.this,
						SectionActivity.class);
				Bundle bundle = new Bundle();			
				bundle.putString(ConstantsTVN.KEY_ROW_ID, ""
						+ row_id.get(index));
				// STEP_LINK names the ZSectionLaw column that SectionActivity filters on, here the
				// link to step two.
				bundle.putString(ConstantsTVN.STEP_LINK, ConstantsTVN.Z_STEP_2_LINK);
				bundle.putString(ConstantsTVN.KEY_DESC_HEADER, descHeaderList.get(index));
				bundle.putString(ConstantsTVN.KEY_DESC_TITLE, descTitleList.get(index));
				bundle.putString(ConstantsTVN.KEY_LAW_NAME, lawName);
				bundle.putString(ConstantsTVN.SRC_INDEX_ID, indexId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
}
