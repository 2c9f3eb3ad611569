/*
 * Application subclass that builds Config at startup and, only when Config enables in-app
 * purchase, the product list that depends on it; it also holds a section-size count for other
 * code.
 */
package com.garsavel.lawsapp.common;

import android.app.Application;

public class LawApplication extends Application {
	private int totalSizeOfSections;

	@Override
	public void onCreate() {
		super.onCreate();
		initSingletons();
	}

	protected void initSingletons() {
		Config.initInstance(getApplicationContext());
		if (Config.getInstance().isHasInAppPurchase()) {
			LawInAppList.initInstance(getApplicationContext());
		}
	}	
	public int getTotalSizeOfSections() {
		return totalSizeOfSections;
	}

	public void setTotalSizeOfSections(int totalSizeOfSections) {
		this.totalSizeOfSections = totalSizeOfSections;
	}

	public void customAppMethod() {
		// Custom application method
	}

}
