/*
 * Builds, once per process, static tables of in-app product ids and their codes from a bundled
 * property resource, plus two ids taken from Config. The static constants read
 * Config.getInstance() when the class first loads, so Config must already be initialized;
 * LawApplication ensures this order.
 */
package com.garsavel.lawsapp.common;

import android.content.Context;

import com.garsavel.lawsapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class LawInAppList {

	private static LawInAppList instance;
	/**
	 * Evaluated when the class loads; if Config has not been initialized, this throws during class
	 * initialization.
	 */
	public static final String ALL_PURCHASED_KEY = Config.getInstance()
			.getALL_PURCHASED_KEY();
	public static final String SUBSCRITION_WITH_TRIAL = Config.getInstance()
			.getSUBSCRITION_WITH_TRIAL();
	private static Map<String, String> inAppCodesMaster;
	public static String[] inAppListMaster;
	private static Map<String, String> inAppCodesMasterSubscription;
	public static String[] inAppListMasterSubscriptions;
	public static String[] inAppListALL;

	public static void initInstance(Context context) {
		if (instance == null)
			instance = new LawInAppList(context);
	}

	public static LawInAppList getInstance() {
		return instance;
	}

	private LawInAppList(Context context) {
		if (!Config.getInstance().isHasInAppPurchase())
			return;
		if (inAppCodesMaster == null) {			
			inAppCodesMaster = Collections.synchronizedMap(new LinkedHashMap<String, String>());
			inAppCodesMasterSubscription = Collections.synchronizedMap(new LinkedHashMap<String, String>());
			InputStream inputStream = context.getResources().openRawResource(
					R.raw.b);
			Properties props = new Properties();
			try {
				props.load(inputStream);
				Enumeration<?> en = props.propertyNames();

				// The fixed codes "1000" and "1001" go in first. A resource property with the same
				// id as ALL_PURCHASED_KEY would replace "1000".
				if (StringUtils.isNotBlank(ALL_PURCHASED_KEY))
					inAppCodesMaster.put(ALL_PURCHASED_KEY, "1000");
				if (StringUtils.isNotBlank(SUBSCRITION_WITH_TRIAL))
					inAppCodesMasterSubscription.put(SUBSCRITION_WITH_TRIAL,
							"1001");

				while (en.hasMoreElements()) {
					String currGradeId = (String) en.nextElement();

					inAppCodesMaster.put(currGradeId,
							props.getProperty(currGradeId));
				}

				// TreeSet sorts ids as strings, so "p10" comes before "p2".
				SortedSet<String> keys = new TreeSet<String>(
						inAppCodesMasterSubscription.keySet());
				inAppListMasterSubscriptions = keys
						.toArray(new String[keys.size()]);

				keys = new TreeSet<String>(inAppCodesMaster.keySet());
				inAppListMaster = keys.toArray(new String[keys.size()]);

				// inAppListALL lists the subscription ids first, then all the others.
				inAppListALL = ArrayUtils.addAll(inAppListMasterSubscriptions,
						inAppListMaster);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null for an unknown id. If the constructor returned early or never ran, the map is
	 * null and this call throws.
	 */
	public static String getHashListId(String id) {
		return inAppCodesMaster.get(id);
	}
}
