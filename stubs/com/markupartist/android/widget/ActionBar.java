/*
 * A small replacement written for the Laws app, standing in for the ActionBar
 * widget of the android-actionbar library (com.markupartist.android.widget),
 * which no package registry serves. It is not the original library.
 *
 * Layout, built in code: a horizontal row of child views
 *   child 0: home button (Button, GONE until setHomeAction),
 *   child 1: title (TextView),
 *   child 2..: one Button per added action, in the added order.
 * A button shows its action's image above a word: the app's string named as the image.
 * Every button carries its Action as tag and runs its performAction(view) on click.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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

	private Button mHomeBtn;
	private TextView mTitleView;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		mHomeBtn = newButton(context);
		mHomeBtn.setVisibility(View.GONE);
		mHomeBtn.setOnClickListener(this);
		addView(mHomeBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mTitleView = new TextView(context);
		mTitleView.setSingleLine(true);
		addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setHomeAction(Action action) {
		mHomeBtn.setTag(action);
		showImageAndWord(mHomeBtn, action.getDrawable());
		mHomeBtn.setVisibility(View.VISIBLE);
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public void setTitle(int resid) {
		mTitleView.setText(resid);
	}

	public void addAction(Action action) {
		Button button = newButton(getContext());
		button.setTag(action);
		showImageAndWord(button, action.getDrawable());
		button.setOnClickListener(this);
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private static Button newButton(Context context) {
		Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
		button.setAllCaps(false);
		button.setMinWidth(0);
		button.setMinimumWidth(0);
		button.setTextSize(10);
		return button;
	}

	private void showImageAndWord(Button button, int drawable) {
		button.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
		String name = getResources().getResourceEntryName(drawable);
		// Unlike the library's image-only buttons, this stub adds a word: the string with the
		// image's resource name. If no such string exists, the id is 0 and setText throws.
		button.setText(getResources().getIdentifier(name, "string", getContext().getPackageName()));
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
