/*
 * Lists the law sections (ZSectionLaw) linked to one parent entry. createList reads the parent id
 * and a STEP_LINK column name from the intent and queries the matching rows in ZCORDER order. More
 * than 100 rows are shown in a ListView through LawListAdapter, and up to 100 in a UITableView
 * whose clicks open HTMLSlideActivity with the row's id. createList runs before the action bar
 * lookup because it may replace the layout, and it prepares actionBarTitleDesc for the title set
 * afterwards.
 */
package com.garsavel.lawsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garsavel.lawsapp.db.DatabaseHelperOrmLite;
import com.garsavel.lawsapp.domain.ZSectionLaw;
import com.garsavel.lawsapp.lib.ui.widget.UITableView;
import com.j256.ormlite.stmt.PreparedQuery;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class SectionActivity extends Activity {

	UITableView tableView;
	ActionBar actionBar;
	public static String className = SectionActivity.class
			.getSimpleName();
	
	ArrayList<String> row_id;
	ArrayList<String> descHeaderList;
	ArrayList<String> descTitleList;
	String indexId;
	String lawName;
	/**
	 * Filled by createList and applied to the action bar at the end of onCreate; empty until then.
	 */
	String actionBarTitleDesc = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		indexId = extras.getString(ConstantsTVN.SRC_INDEX_ID);
		setContentView(R.layout.main);
		createList();
		
		// Looked up only after createList, which may call setContentView again, so the view comes
		// from the final layout.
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
		actionBar.setTitle(actionBarTitleDesc);
	}

	private void createList() {
		
		Bundle extras = getIntent().getExtras();
		row_id = new ArrayList<String>();
		
		try {
			DatabaseHelperOrmLite databaseHelper = new DatabaseHelperOrmLite(
					this.getApplicationContext());
			List<ZSectionLaw> sectlaws = null;
			descHeaderList = new ArrayList<String>();
			descTitleList = new ArrayList<String>();
			
			String descHeader = extras.getString(ConstantsTVN.KEY_DESC_HEADER);
			String descTitle = extras.getString(ConstantsTVN.KEY_DESC_TITLE);
			lawName = extras.getString(ConstantsTVN.KEY_LAW_NAME);
			
			actionBarTitleDesc = CommonUtils.reWord(descTitle)+ ConstantsTVN.WHITE_SPACE_DASH + descHeader;
			
			try {

				// A non-numeric KEY_ROW_ID throws NumberFormatException, which neither catch
				// handles.
				int section_letter_id = Integer.parseInt(extras
						.getString(ConstantsTVN.KEY_ROW_ID));
				// STEP_LINK supplies the column name set by the calling list, such as the step-two
				// or step-seven link, so this one screen serves sections under any level.
				PreparedQuery<ZSectionLaw> preparedQuery =  databaseHelper.getSectionLawDao()
						.queryBuilder().orderBy(ConstantsTVN.ZCORDER, true)
						.where().eq(extras.getString(ConstantsTVN.STEP_LINK),
								"" + section_letter_id).prepare();
				
				sectlaws = databaseHelper.getSectionLawDao().query(preparedQuery);

				// With no matching rows neither branch runs, so the table from onCreate stays
				// empty and is not committed.
				if (!sectlaws.isEmpty()) {
					
					// 101 or more rows use the ListView; 100 or fewer use the table.
					if(sectlaws.size() > 100){
						setContentView(R.layout.list_activity_main);
						 
						LawListAdapter listAdapter = new LawListAdapter<ZSectionLaw>(this, sectlaws, R.drawable.ic_secfolder);
						ListView listView=(ListView)findViewById(android.R.id.list);    
						listView.setAdapter(listAdapter);
						
					} else{
						
						setContentView(R.layout.main);
						tableView = (UITableView) findViewById(R.id.tableView);
						CustomClickListener listener = new CustomClickListener();
						tableView.setClickListener(listener);
						
						Iterator<ZSectionLaw> sectionIter = sectlaws
								.iterator();
	
						while (sectionIter.hasNext()) {
							ZSectionLaw section = sectionIter.next();
							// row_id follows table order, so click positions index it directly.
							row_id.add("" + section.getId());
							String headerTitle = section.getZECODETITLE() + " "
									+ section.getZDSECINDEX();
							String description = WordUtils
									.capitalizeFully(section.getZFCODEDESC());
	
							tableView.addBasicItem(R.drawable.ic_secfolder,
									headerTitle, description);
						}
						
						tableView.commit();
					}
					
				} 
			} catch (java.sql.SQLException sqle) {
				sqle.printStackTrace();
			}
		} catch (android.database.SQLException sqle) {
			throw sqle;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private class CustomClickListener implements UITableView.ClickListener {
		/**
		 * Only the section id is passed on; no caller tag is set here.
		 */
		public void onClick(int index) {

			Intent intent = new Intent(SectionActivity.this,
					HTMLSlideActivity.class);
			Bundle bundle = new Bundle();
			
			bundle.putString(ConstantsTVN.KEY_ROW_ID, ""
					+ row_id.get(index));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
