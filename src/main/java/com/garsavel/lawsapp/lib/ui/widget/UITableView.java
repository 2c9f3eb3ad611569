/*
 * Collects BasicItem rows in a list and only turns them into child views when commit() is called,
 * so any number of addBasicItem calls can come first. commit picks a background layout for each
 * row by its position (single, top, middle or bottom) and fills it from the item. A click on a
 * clickable row reports the row's index to the one shared ClickListener.
 */
package com.garsavel.lawsapp.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavel.lawsapp.R;
import com.garsavel.lawsapp.lib.ui.model.BasicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of rows. Items are collected with addBasicItem and turned
 * into rows (child views, in the added order) by commit().
 */
public class UITableView extends LinearLayout {

	public interface ClickListener {
		void onClick(int index);
	}

	/**
	 * Items stay here until clear(); commit() rebuilds every row from this whole list each time it
	 * is called.
	 */
	private List<BasicItem> mItemList = new ArrayList<BasicItem>();
	private ClickListener mClickListener;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * The listener is read when a row is clicked, not when rows are built, so it can be set before
	 * or after commit().
	 */
	public void setClickListener(ClickListener listener) {
		mClickListener = listener;
	}

	public void addBasicItem(int drawable, String title, String subtitle) {
		addBasicItem(new BasicItem(drawable, title, subtitle, null, true));
	}

	public void addBasicItem(int drawable, String title, String subtitle, String summary) {
		addBasicItem(new BasicItem(drawable, title, subtitle, summary, true));
	}

	public void addBasicItem(int drawable, String title, String subtitle, boolean clickable) {
		addBasicItem(new BasicItem(drawable, title, subtitle, null, clickable));
	}

	/**
	 * Adding an item does not change the views; nothing is shown until the next commit().
	 */
	public void addBasicItem(BasicItem item) {
		mItemList.add(item);
	}

	/** Removes all items and their rows. */
	public void clear() {
		mItemList.clear();
		removeAllViews();
	}

	/** (Re)builds the rows from the added items. */
	public void commit() {
		// Removing the old rows first keeps a second commit() from showing each item twice.
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int size = mItemList.size();
		for (int i = 0; i < size; i++) {
			int layout;
			// A lone item gets the single layout; otherwise the first is top, the last is bottom
			// and the rest are middle. For three items, i = 0, 1, 2 give top, middle and bottom.
			if (size == 1) {
				layout = R.layout.list_item_single;
			} else if (i == 0) {
				layout = R.layout.list_item_top;
			} else if (i == size - 1) {
				layout = R.layout.list_item_bottom;
			} else {
				layout = R.layout.list_item_middle;
			}
			// Inflating with this as parent but not attached gives the row layout params for this
			// view; addView then attaches it in list order.
			View row = inflater.inflate(layout, this, false);
			setupRow(row, mItemList.get(i), i);
			addView(row);
		}
	}

	/**
	 * index is the item's position in mItemList at commit time, and that position is what the
	 * ClickListener receives.
	 */
	private void setupRow(View row, BasicItem item, final int index) {
		((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) row.findViewById(R.id.subtitle)).setText(item.getSubtitle());
		((TextView) row.findViewById(R.id.itemCount)).setText(item.getSummary());
		((ImageView) row.findViewById(R.id.image)).setImageResource(item.getDrawable());

		// Rows that are not clickable get no click handler at all.
		if (item.isClickable()) {
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mClickListener != null) {
						mClickListener.onClick(index);
					}
				}
			});
		}
	}
}
