/*
 * Shows the user's bookmarked sections, read through BookMarkDBHelper in ZCORDER order and
 * optionally limited to the laws passed in the intent. Short results go into a clickable
 * UITableView whose rows open HTMLSlideActivity. Results of 100 or more use a ListView with
 * LawListAdapter instead.
 */
package com.garsavel.lawsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.garsavel.lawsapp.db.BookMarkDBHelper;
import com.garsavel.lawsapp.domain.ZBookmarkLaw;
import com.garsavel.lawsapp.lib.ui.widget.UITableView;
import com.markupartist.android.widget.ActionBar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

public class BookmarkActivity extends Activity {

	public static String className = BookmarkActivity.class.getSimpleName();
	ActionBar actionBar;
	String lawName, actionTitle;
	ArrayList<String> descTitleList, row_id, descHeaderList;
	String availableLaws;
	UITableView tableView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// createList runs first because it may call setContentView again and it sets actionTitle.
		// The action bar below is looked up in whichever layout createList set last.
		createList();

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new ActionBar.Action() {
			public void performAction(View view) {
				onBackPressed();
			}

			public int getDrawable() {
				return R.drawable.back_icongray;
			}
		});
		actionBar.addAction(new ActionBar.IntentAction(this, CommonUtils.createIntent(this), R.drawable.ic_title_home_default));
		actionBar.setTitle(actionTitle);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void createList() {
		Bundle bundle = getIntent().getExtras();
		row_id = new ArrayList<String>();

		BookMarkDBHelper myDbHelper = null;
		try {
			myDbHelper = new BookMarkDBHelper(getApplicationContext());

			descHeaderList = new ArrayList<String>();
			descTitleList = new ArrayList<String>();
			String descHeader = bundle.getString(ConstantsTVN.KEY_DESC_HEADER);
			descHeader = WordUtils.capitalizeFully(descHeader);
			lawName = bundle.getString(ConstantsTVN.KEY_LAW_NAME);
			availableLaws = bundle.getString(ConstantsTVN.SRC_ARRAY_KEY);
			actionTitle = descHeader;
			List<ZBookmarkLaw> zBookmarkLawList = null;
			Log.d(className, "availableLaws " + availableLaws);
			try {
				// A non-blank value other than "0" filters bookmarks by ZLAWNO; a blank value,
				// null or "0" lists every bookmark.
				if (StringUtils.isNotBlank(availableLaws) && !availableLaws.equalsIgnoreCase("0")) {
					zBookmarkLawList = myDbHelper.getBookMarkLawDao().query(
							myDbHelper.getBookMarkLawDao().queryBuilder().orderBy(ConstantsTVN.ZCORDER, true).where().in("ZLAWNO", availableLaws).prepare());
				} else {
					zBookmarkLawList = myDbHelper.getBookMarkLawDao().query(myDbHelper.getBookMarkLawDao().queryBuilder().orderBy(ConstantsTVN.ZCORDER, true).prepare());
				}
				// An empty result leaves the initial main layout with no rows.
				if (!zBookmarkLawList.isEmpty()) {
					// Example: 99 bookmarks fill the table, while 100 switch to the ListView,
					// which gets no click handler here and leaves row_id empty.
					if (zBookmarkLawList.size() < 100) {
						setContentView(R.layout.main);
						tableView = (UITableView) findViewById(R.id.tableView);
						CustomClickListener listener = new CustomClickListener();
						tableView.setClickListener(listener);
						for (ZBookmarkLaw zBookmarkLaw : zBookmarkLawList) {
							Log.d(className, "zBookmarkLaw.getZCORDER(): " + zBookmarkLaw.getZCORDER() + ", zBookmarkLaw.getId():" + zBookmarkLaw.getId());
							// row_id grows in the same order as the rows, so a clicked index maps
							// to that bookmark's ZCORDER.
							row_id.add(zBookmarkLaw.getZCORDER() + "");
							tableView.addBasicItem(R.drawable.ic_bookmark, zBookmarkLaw.getZDSECINDEX() + " (" + zBookmarkLaw.getZALAWNAM() + ")",
									WordUtils.capitalizeFully(zBookmarkLaw.getZFCODEDESC()));
						}
						tableView.commit();
					} else {
						setContentView(R.layout.list_activity_main);
						LawListAdapter adapter = new LawListAdapter(this, zBookmarkLawList, R.drawable.ic_bookmark);
						ListView listView = (ListView) findViewById(android.R.id.list);
						listView.setAdapter(adapter);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			myDbHelper.close();
		} catch (android.database.SQLException sqle) {
			throw sqle;
		}
	}

	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			// Passes the row's ZCORDER as the row id and marks the caller as the bookmark screen.
			Intent intent = new Intent(BookmarkActivity.this, HTMLSlideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(ConstantsTVN.KEY_ROW_ID, row_id.get(index) + "");
			bundle.putString(ConstantsTVN.CALLER_CLASS, ConstantsTVN.CALLER_BOOKMARK);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

}
