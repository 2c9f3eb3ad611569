/*
 * A small replacement written for the Laws app, standing in for the ActionBar
 * widget of the android-actionbar library (com.markupartist.android.widget),
 * which no package registry serves. It is not the original library.
 *
 * Layout, built in code: a horizontal row of child views
 *   child 0: home button (ImageButton, GONE until setHomeAction),
 *   child 1: title (TextView),
 *   child 2..: one ImageButton per added action, in the added order.
 * Every button carries its Action as tag and runs its performAction(view) on click.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout implements View.OnClickListener {

	public interface Action {
		int getDrawable();

		void performAction(View view);
	}

	/** An action that starts an activity with the given intent. */
	public static class IntentAction implements Action {
		private Context mContext;
		private Intent mIntent;
		private int mDrawable;

		public IntentAction(Context context, Intent intent, int drawable) {
			mContext = context;
			mIntent = intent;
			mDrawable = drawable;
		}

		@Override
		public int getDrawable() {
			return mDrawable;
		}

		@Override
		public void performAction(View view) {
			mContext.startActivity(mIntent);
		}
	}

	private static final int FIRST_ACTION_INDEX = 2;

	private ImageButton mHomeBtn;
	private TextView mTitleView;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		mHomeBtn = new ImageButton(context);
		mHomeBtn.setVisibility(View.GONE);
		mHomeBtn.setOnClickListener(this);
		addView(mHomeBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mTitleView = new TextView(context);
		mTitleView.setSingleLine(true);
		addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setHomeAction(Action action) {
		mHomeBtn.setTag(action);
		mHomeBtn.setImageResource(action.getDrawable());
		mHomeBtn.setVisibility(View.VISIBLE);
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public void setTitle(int resid) {
		mTitleView.setText(resid);
	}

	public void addAction(Action action) {
		ImageButton button = new ImageButton(getContext());
		button.setTag(action);
		button.setImageResource(action.getDrawable());
		button.setOnClickListener(this);
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Removes the added actions (not the home action). */
	public void removeAllActions() {
		if (getChildCount() > FIRST_ACTION_INDEX) {
			removeViews(FIRST_ACTION_INDEX, getChildCount() - FIRST_ACTION_INDEX);
		}
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		if (tag instanceof Action) {
			((Action) tag).performAction(view);
		}
	}
}
