/*
 * Shows the results of a text search over law sections. createList runs the search through
 * SearchDBHelper to collect matching primary keys. It then loads those ZSectionLaw rows through
 * the ORMLite helper in ascending ZCORDER order, optionally limited to one parent entry. More than
 * 100 rows go to a ListView through LawListAdapter. Up to 100 go to a UITableView whose row
 * positions map to row_id, and a click on a row opens HTMLSlideActivity. createList must run
 * before the action bar is set up because it chooses the layout and fills actionTitle.
 */
package com.garsavel.lawsapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garsavel.lawsapp.db.DatabaseHelperOrmLite;
import com.garsavel.lawsapp.db.SearchDBHelper;
import com.garsavel.lawsapp.domain.ZSectionLaw;
import com.garsavel.lawsapp.lib.ui.model.BasicItem;
import com.garsavel.lawsapp.lib.ui.widget.UITableView;
import com.j256.ormlite.stmt.PreparedQuery;
import com.markupartist.android.widget.ActionBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

public class SearchResultActivity extends Activity {

	/**
	 * Path of the app's databases directory, rebuilt in onCreate and handed to SearchDBHelper;
	 * being static, it is shared by every instance.
	 */
	private static String DB_PATH = "";
	UITableView tableView;
	public static String className = SearchResultActivity.class.getSimpleName();
	/**
	 * Section ids as strings, one per table row in row order, so a click position indexes straight
	 * into it; filled only in the table branch.
	 */
	ArrayList<String> row_id;
	String actionTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DB_PATH = this.getFilesDir().getPath();
		// Replaces the last segment of the files directory with databases plus a trailing
		// separator, e.g. /data/data/app/files becomes /data/data/app/databases/.
		DB_PATH = DB_PATH.substring(0,DB_PATH.lastIndexOf("/")) + "/databases"+File.separator;
		
		createList();
		
		// Must follow createList, which is where setContentView is called; before that no layout
		// is attached to look the action bar up in.
		final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new ActionBar.Action() {
			public void performAction(View view) {
				onBackPressed();
			}
			public int getDrawable() {
				return R.drawable.back_icongray;
			}
		});
		
		Intent startIntentHome = CommonUtils.createIntent(this);
		actionBar.addAction(new ActionBar.IntentAction(this, startIntentHome, R.drawable.ic_title_home_default));
		// actionTitle was set by createList from the raw search extra, before any blank check.
		actionBar.setTitle("Search Results for - \""+actionTitle+"\"");
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void createList() {
		
		Bundle extras = getIntent().getExtras();
		row_id = new ArrayList<String>();
		
		actionTitle = extras.getString(ConstantsTVN.SRC_TEXT_KEY);
		
		try {
			String srcText = extras.getString(ConstantsTVN.SRC_TEXT_KEY);

			// Blank input (null, empty or only whitespace) becomes an empty string so the search
			// always receives a non-null term; actionTitle keeps the untouched value.
			if (!StringUtils.isNotBlank(srcText)) {
				srcText = "";
			}

			SearchDBHelper dbHelper = new SearchDBHelper(this, DB_PATH);
			Cursor cur = null;
			List<Integer> idList = new ArrayList<Integer>();

			dbHelper.createDataBase();
			dbHelper.openDataBase();

			cur = dbHelper.searchDataCur(srcText, extras.getString(ConstantsTVN.SRC_TYPE),
					extras.getString(ConstantsTVN.SRC_INDEX_ID));
			// Copies the first column of each result row as an int into idList; a cursor with no
			// rows leaves idList empty. Cursor and helper are closed before the ORMLite query, so
			// only idList carries over.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				idList.add(cur.getInt(0)); // add the item
				cur.moveToNext();
			}
			cur.close();

			dbHelper.close();

			DatabaseHelperOrmLite databaseHelper = new DatabaseHelperOrmLite(
					this.getApplicationContext());
			List<ZSectionLaw> sectlaws = null;

			// With STEP_LINK set, its value is the column to filter on and STEP_PK the single
			// allowed value, so results are limited to one parent entry as well as to the search
			// ids; otherwise only the search ids filter.
			if (StringUtils.isNotBlank(extras.getString(ConstantsTVN.STEP_LINK))) {
				PreparedQuery<ZSectionLaw> preparedQuery = databaseHelper
						.getSectionLawDao()
						.queryBuilder()
						.orderBy(
								ConstantsTVN.ZCORDER,
								true)
						.where()
						.in(extras.getString(ConstantsTVN.STEP_LINK),
								"" + extras.getString(ConstantsTVN.STEP_PK)).and()
						.in(ConstantsTVN.Z_PK, idList)
						.prepare();

				sectlaws = databaseHelper.getSectionLawDao().query(
						preparedQuery);
			} else {
				PreparedQuery<ZSectionLaw> preparedQuery = databaseHelper
						.getSectionLawDao()
						.queryBuilder()
						.orderBy(
								ConstantsTVN.ZCORDER,
								true)
						.where()
						.in(ConstantsTVN.Z_PK, idList)
						.prepare();

				sectlaws = databaseHelper.getSectionLawDao().query(
						preparedQuery);
			}

			// Splits on size: 101 rows take the ListView layout, while 100 or fewer take the table
			// layout below.
			if (!sectlaws.isEmpty() && sectlaws.size() > 100) {
				setContentView(R.layout.list_activity_main);
				 
				LawListAdapter listAdapter = new LawListAdapter<ZSectionLaw>(this, sectlaws, R.drawable.ic_search);
				ListView listView=(ListView)findViewById(android.R.id.list);    
				listView.setAdapter(listAdapter);    				
			} else {
				setContentView(R.layout.main);
				tableView = (UITableView) findViewById(R.id.tableView);
				CustomClickListener listener = new CustomClickListener();
				tableView.setClickListener(listener);
				
				// Rows are appended in query order, so each table position matches the same
				// position in row_id.
				if (!sectlaws.isEmpty() && sectlaws.size() <= 100) {
					Iterator<ZSectionLaw> sectionIter = sectlaws.iterator();
					
					while (sectionIter.hasNext()) {
						ZSectionLaw section = sectionIter.next();
						row_id.add("" + section.getId());
						
						// Within one parent the label is code title plus section index, e.g. ABC
						// 12; a search across parents appends the parent step-one title and
						// capitalized description in parentheses.
						if (StringUtils.isNotBlank(extras.getString(ConstantsTVN.STEP_LINK))) {
							
							tableView
									.addBasicItem(
											R.drawable.ic_search,
											section.getZECODETITLE()
													+ " "
													+ section.getZDSECINDEX(),
											WordUtils
													.capitalizeFully(section
															.getZFCODEDESC()));
						} else {
							
							tableView
									.addBasicItem(
											R.drawable.ic_search,
											section.getZECODETITLE()
													+ " "
													+ section.getZDSECINDEX()
													+ " ("
													+ section.getzStepOne()
															.getZECODETITLE()
													+ " "
													+ WordUtils.capitalizeFully(section.getzStepOne().getZFCODEDESC())
													+ ")", WordUtils
															.capitalizeFully(section.getZFCODEDESC()));
						}
					}
					
				} else {
					// An empty result shows a single item echoing the normalised search text.
					tableView.addBasicItem(new BasicItem("Search: " + srcText,
							"No results found!", false));
				}
				// Called once after all items are added, in both the result and the empty case.
				tableView.commit();
			}
		} catch (SQLException sqle) {
			// android.database.SQLException is rethrown unchanged; IOException and
			// java.sql.SQLException are printed and createList returns with whatever layout was
			// already set.
			throw sqle;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens HTMLSlideActivity for the clicked row, passing its section id from row_id and
	 * CALLER_SEARCH as the caller tag.
	 */
	private class CustomClickListener implements UITableView.ClickListener {
		public void onClick(int index) {
			
			Intent intent = new Intent(SearchResultActivity.this,
					HTMLSlideActivity.class);
			Bundle bundle = new Bundle();			
			bundle.putString(ConstantsTVN.KEY_ROW_ID, ""
					+ row_id.get(index));
			bundle.putString(ConstantsTVN.CALLER_CLASS, 
					ConstantsTVN.CALLER_SEARCH);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
