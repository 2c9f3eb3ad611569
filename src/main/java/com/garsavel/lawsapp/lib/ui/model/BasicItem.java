package com.garsavel.lawsapp.lib.ui.model;

/**
 * One row of a {@link com.garsavel.lawsapp.lib.ui.widget.UITableView}:
 * an image, a title, a subtitle, a summary (e.g. a price or a section number)
 * and whether a click on it reaches the table's click listener.
 */
public class BasicItem {

	private int drawable;
	private String title;
	private String subtitle;
	private String summary;
	private boolean clickable;

	public BasicItem(String title, String subtitle, boolean clickable) {
		// Drawable 0 means no image: setImageResource(0) leaves the row's ImageView empty. The
		// summary is null.
		this(0, title, subtitle, null, clickable);
	}

	public BasicItem(int drawable, String title, String subtitle, String summary, boolean clickable) {
		this.drawable = drawable;
		this.title = title;
		this.subtitle = subtitle;
		this.summary = summary;
		this.clickable = clickable;
	}

	public int getDrawable() {
		return drawable;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getSummary() {
		return summary;
	}

	public boolean isClickable() {
		return clickable;
	}
}
