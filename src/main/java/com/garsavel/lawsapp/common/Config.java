/*
 * Loads the app's settings once from two bundled property resources into one shared instance,
 * which also holds purchase flags that other code sets at run time. LawApplication calls
 * initInstance at startup, and later callers use getInstance, which returns null until then.
 * Required keys go through validateProperty, which throws on a blank value and so stops the
 * loading of every key after it. isPurchasedAll also checks an expiry time kept in shared
 * preferences, so its result can change without any setter being called.
 */
package com.garsavel.lawsapp.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.garsavel.lawsapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class Config {
	private static Config instance;
	/**
	 * Used as the log tag when validateProperty reports a missing key.
	 */
	public static String className = "com.garsavel.lawsapp.common.Config";

	/**
	 * Only the first call builds the instance, and later calls with another context are ignored.
	 * LawApplication passes the application context, so that is the one kept.
	 */
	public static void initInstance(Context context) {
		if (instance == null)
			instance = new Config(context);
	}

	/**
	 * Returns null before initInstance has run. LawInAppList reads this in its static
	 * initializers, so Config must be initialized before that class is first loaded.
	 */
	public static Config getInstance() {
		return instance;
	}

	private Config(Context context) {
		try {
			// Kept so isPurchasedAll can open shared preferences long after construction.
			thisContext = context;
			Resources resources = context.getResources();
			InputStream inputStream = resources.openRawResource(R.raw.a);
			Properties props = new Properties();
			// Properties.load reads key=value lines; a key absent from the resource later comes
			// back as null from getProperty.
			props.load(inputStream);
			inputStream.close();

			InputStream inputStream1 = resources.openRawResource(R.raw.ver);
			Properties props1 = new Properties();
			props1.load(inputStream1);
			inputStream1.close();

			// Read from the second resource without validation, so it may be null. It is set
			// before any required key can throw, so it survives a failure further down.
			setLIB_VERSION(props1.getProperty("LIB_VERSION"));
			// Only the text "true", in any letter case, gives true; any other non-blank value,
			// such as "yes", gives false.
			setTestEnv(validateProperty(props, "isTestEnv")
					.equalsIgnoreCase("true"));
			setAppFamily(validateProperty(props, "appFamily"));
			setAppSHORTName(validateProperty(props, "appSHORTName"));
			setAppFULLName(validateProperty(props, "appFULLName"));
			setAppNameIdentifier(validateProperty(props, "appNameIdentifier"));
			setAppBookmarkTitle(validateProperty(props, "appBookmarkTitle"));
			setLabel_activate_more(validateProperty(props,
					"activate_more_laws"));
			setActivateOptionMessage(validateProperty(props,
					"activate_description_message"));
			setFreeLaws(validateProperty(props, "freeLaws"));
			setDeleteFile(validateProperty(props, "deleteFile")
					.equalsIgnoreCase("true"));
			setDisplaySec(validateProperty(props, "isDisplaySec")
					.equalsIgnoreCase("true"));
			setLogoAvailable(validateProperty(props, "isLogoAvailable")
					.equalsIgnoreCase("true"));
			setHasInAppPurchase(validateProperty(props, "hasInAppPurchase")
					.equalsIgnoreCase("true"));
			setHasInAppPurchaseWithActivateOption(validateProperty(props,
					"hasInAppPurchaseWithActivateOption").equalsIgnoreCase(
					"true"));
			setPreferenceOnlyToSubscription(validateProperty(props,
					"preferenceOnlyToSubscription").equalsIgnoreCase("true"));
			setEnablePromoPurchase(validateProperty(props, "promoPurchase")
					.equalsIgnoreCase("true"));
			// This key is optional. validatePropertyNo may return null, and calling
			// equalsIgnoreCase on the literal turns null into false instead of throwing.
			setSkipTrimming("true".equalsIgnoreCase(validatePropertyNo(props,
					"skipTrimming")));
			setCSSFileRequired(validateProperty(props, "isCSSFileRequired")
					.equalsIgnoreCase("true"));
			setCSSPreLineRequired(validateProperty(props,
					"isCSSPreLineRequired").equalsIgnoreCase("true"));
			setAddPTagWithNewLine(validateProperty(props, "addPTagWithNewLine")
					.equalsIgnoreCase("true"));
			setiOSSupport(validateProperty(props, "iOSSupport")
					.equalsIgnoreCase("true"));
			setiOSAppId(validateProperty(props, "iOSAppId"));
			// parseInt throws NumberFormatException for text such as "12a". The generic catch
			// below takes it, and loading stops at this key.
			setAPK_VERSION(Integer.parseInt(validateProperty(props,
					"APK_VERSION")));
			setPACKAGE(validateProperty(props, "PACKAGE"));
			// The raw value must be wrapped in one leading and one trailing character; see
			// setDeleteFilesList.
			setDeleteFilesList(validateProperty(props, "deleteFilesList"));
			setCOUNT_NANNA(Integer.parseInt(validateProperty(props,
					"COUNT_NANNA")));
			setFile_size_byte(Long.parseLong(validateProperty(props,
					"file_size_byte")));
			setMORE_APPS_BTN_NAME(validateProperty(props, "MORE_APPS_BTN_NAME"));
			setDB_UPDATED_DATE(validateProperty(props, "DB_UPDATED_DATE"));
			setDEVELOPER_ID(validateProperty(props, "DEVELOPER_ID"));
			setDEVELOPER_EMAIL_ID(validateProperty(props, "DEVELOPER_EMAIL_ID"));
			setTest(validateProperty(props, "test"));
			// The key in the resource, "testflr", differs from the field name flurryAPI.
			setFlurryAPI(validateProperty(props, "testflr"));
			setEncLevel(Integer.parseInt(validateProperty(props, "ENC_LEVEL")));
			setALL_PURCHASED_KEY(validateProperty(props, "ALL_PURCHASED_KEY"));
			setSUBSCRITION_WITH_TRIAL(validateProperty(props,
					"SUBSCRITION_WITH_TRIAL"));
		} catch (IOException e) {
			// Both catches only print the trace. The constructor still completes, and fields after
			// the failing key keep Java defaults (null, false, 0). When the failure came from
			// validateProperty, errorMessage names the missing property.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Instance variables

	private String errorMessage;
	private boolean isTestEnv;
	private String appFamily;
	private String appSHORTName;
	private String appFULLName;
	private String appNameIdentifier;
	private String appBookmarkTitle;
	private String label_activate_more;
	private String freeLaws;
	private boolean deleteFile;
	private boolean isDisplaySec;
	private boolean isLogoAvailable;
	private String activateOptionMessage;
	/**
	 * Neither purchase flag is loaded from the resources. Both start false and change only through
	 * their setters at run time.
	 */
	private boolean purchasedAll;
	private boolean mainPurchased;
	private boolean isCSSFileRequired;
	private boolean isCSSPreLineRequired;
	private boolean addPTagWithNewLine;
	private boolean iOSSupport;
	private String iOSAppId;
	private String flurryAPI;
	private int APK_VERSION;
	private String PACKAGE;
	/**
	 * Parsed from a bracketed, comma-separated string by setDeleteFilesList.
	 */
	private String[] deleteFilesList;
	private int COUNT_NANNA;
	private long file_size_byte;
	private String MORE_APPS_BTN_NAME;
	private String DB_UPDATED_DATE;
	private String DEVELOPER_ID;
	private String DEVELOPER_EMAIL_ID;
	private String LIB_VERSION;
	private boolean skipTrimming;
	private boolean hasInAppPurchase;
	private boolean hasInAppPurchaseWithActivateOption;
	private boolean preferenceOnlyToSubscription;
	private boolean enablePromoPurchase;
	/**
	 * Context used by isPurchasedAll to reach shared preferences.
	 */
	private Context thisContext;
	private int encLevel;
	/**
	 * Also exposed through a getter. LawInAppList copies it into its own static constant when that
	 * class loads, so later changes here are not seen there.
	 */
	public String ALL_PURCHASED_KEY;
	public String SUBSCRITION_WITH_TRIAL;
	private String test;

	// Getters, Setters and Validators

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isTestEnv() {
		return isTestEnv;
	}

	public void setTestEnv(boolean isTestEnv) {
		this.isTestEnv = isTestEnv;
	}

	public String getAppFamily() {
		return appFamily;
	}

	public void setAppFamily(String appFamily) {
		this.appFamily = appFamily;
	}

	public String getAppSHORTName() {
		return appSHORTName;
	}

	public void setAppSHORTName(String appSHORTName) {
		this.appSHORTName = appSHORTName;
	}

	public String getAppFULLName() {
		return appFULLName;
	}

	public void setAppFULLName(String appFULLName) {
		this.appFULLName = appFULLName;
	}

	public String getAppNameIdentifier() {
		return appNameIdentifier;
	}

	public void setAppNameIdentifier(String appNameIdentifier) {
		this.appNameIdentifier = appNameIdentifier;
	}

	public String getFreeLaws() {
		return freeLaws;
	}

	public void setFreeLaws(String freeLaws) {
		this.freeLaws = freeLaws;
	}

	public boolean isDeleteFile() {
		return deleteFile;
	}

	public void setDeleteFile(boolean deleteFile) {
		this.deleteFile = deleteFile;
	}

	public boolean isDisplaySec() {
		return isDisplaySec;
	}

	public void setDisplaySec(boolean isDisplaySec) {
		this.isDisplaySec = isDisplaySec;
	}

	public boolean isLogoAvailable() {
		return isLogoAvailable;
	}

	public void setLogoAvailable(boolean isLogoAvailable) {
		this.isLogoAvailable = isLogoAvailable;
	}

	public boolean isSkipTrimming() {
		return skipTrimming;
	}

	public void setSkipTrimming(boolean skipTrimming) {
		this.skipTrimming = skipTrimming;
	}

	public boolean isHasInAppPurchase() {
		return hasInAppPurchase;
	}

	public void setHasInAppPurchase(boolean hasInAppPurchase) {
		this.hasInAppPurchase = hasInAppPurchase;
	}

	public boolean isHasInAppPurchaseWithActivateOption() {
		return hasInAppPurchaseWithActivateOption;
	}

	public void setHasInAppPurchaseWithActivateOption(
			boolean hasInAppPurchaseWithActivateOption) {
		this.hasInAppPurchaseWithActivateOption = hasInAppPurchaseWithActivateOption;
	}

	public boolean isPreferenceOnlyToSubscription() {
		return preferenceOnlyToSubscription;
	}

	public void setPreferenceOnlyToSubscription(
			boolean preferenceOnlyToSubscription) {
		this.preferenceOnlyToSubscription = preferenceOnlyToSubscription;
	}

	public boolean isCSSFileRequired() {
		return isCSSFileRequired;
	}

	public void setCSSFileRequired(boolean isCSSFileRequired) {
		this.isCSSFileRequired = isCSSFileRequired;
	}

	public boolean isiOSSupport() {
		return iOSSupport;
	}

	public void setiOSSupport(boolean iOSSupport) {
		this.iOSSupport = iOSSupport;
	}

	public String getiOSAppId() {
		return iOSAppId;
	}

	public void setiOSAppId(String iOSAppId) {
		this.iOSAppId = iOSAppId;
	}

	public int getAPK_VERSION() {
		return APK_VERSION;
	}

	public void setAPK_VERSION(int aPK_VERSION) {
		APK_VERSION = aPK_VERSION;
	}

	public String getPACKAGE() {
		return PACKAGE;
	}

	public void setPACKAGE(String pACKAGE) {
		PACKAGE = pACKAGE;
	}

	public String[] getDeleteFilesList() {
		return deleteFilesList;
	}

	/**
	 * Drops the first and last characters, then splits on commas with no trimming. For example,
	 * "[x,y]" becomes "x,y" and then {"x","y"}, while "[x, y]" gives {"x"," y"} with a leading
	 * space. A null argument throws here.
	 */
	public void setDeleteFilesList(String deleteFilesList) {
		this.deleteFilesList = StringUtils.substring(deleteFilesList, 1,
				deleteFilesList.length() - 1).split(",");
	}

	public int getCOUNT_NANNA() {
		return COUNT_NANNA;
	}

	public void setCOUNT_NANNA(int cOUNT_NANNA) {
		COUNT_NANNA = cOUNT_NANNA;
	}

	public long getFile_size_byte() {
		return file_size_byte;
	}

	public void setFile_size_byte(long file_size_byte) {
		this.file_size_byte = file_size_byte;
	}

	public String getMORE_APPS_BTN_NAME() {
		return MORE_APPS_BTN_NAME;
	}

	public void setMORE_APPS_BTN_NAME(String mORE_APPS_BTN_NAME) {
		MORE_APPS_BTN_NAME = mORE_APPS_BTN_NAME;
	}

	public String getDEVELOPER_ID() {
		return DEVELOPER_ID;
	}

	public void setDEVELOPER_ID(String dEVELOPER_ID) {
		DEVELOPER_ID = dEVELOPER_ID;
	}

	public String getDEVELOPER_EMAIL_ID() {
		return DEVELOPER_EMAIL_ID;
	}

	public void setDEVELOPER_EMAIL_ID(String dEVELOPER_EMAIL_ID) {
		DEVELOPER_EMAIL_ID = dEVELOPER_EMAIL_ID;
	}

	public String getLIB_VERSION() {
		return LIB_VERSION;
	}

	public void setLIB_VERSION(String lIB_VERSION) {
		LIB_VERSION = lIB_VERSION;
	}

	public String getDB_UPDATED_DATE() {
		return DB_UPDATED_DATE;
	}

	public void setDB_UPDATED_DATE(String dB_UPDATED_DATE) {
		DB_UPDATED_DATE = dB_UPDATED_DATE;
	}

	public String getTest() {
		return test;
	}

	public void setTest(String test) {
		this.test = test;
	}

	public String getALL_PURCHASED_KEY() {
		return ALL_PURCHASED_KEY;
	}

	public void setALL_PURCHASED_KEY(String aLL_PURCHASED_KEY) {
		ALL_PURCHASED_KEY = aLL_PURCHASED_KEY;
	}

	public String getSUBSCRITION_WITH_TRIAL() {
		return SUBSCRITION_WITH_TRIAL;
	}

	public void setSUBSCRITION_WITH_TRIAL(String sUBSCRITION_WITH_TRIAL) {
		SUBSCRITION_WITH_TRIAL = sUBSCRITION_WITH_TRIAL;
	}

	public String getFlurryAPI() {
		return flurryAPI;
	}

	public void setFlurryAPI(String flurryAPI) {
		this.flurryAPI = flurryAPI;
	}

	/**
	 * Returns true if the purchased flag is set, or if a stored ad-free expiry lies in the future.
	 * Otherwise it returns the flag, which is false at that point.
	 */
	public boolean isPurchasedAll() {
		if (purchasedAll)
			return purchasedAll;
		// Goes through the singleton's context. The preferences file is named by
		// LawProperties.appNameIdentifier, not by this class's appNameIdentifier field.
		SharedPreferences pref = Config.getInstance().thisContext
				.getSharedPreferences(LawProperties.appNameIdentifier,
						Context.MODE_PRIVATE);
		// A value of 0 means no expiry is stored. With the clock at 5000, a stored 6000 returns
		// true; a stored 4000 deletes the key and falls through to the flag.
		long ad_free_access = pref.getLong("AD_FREE_ACCESS_EXPIRY", 0);
		if (ad_free_access > System.currentTimeMillis())
			return true;
		else {
			// Writes only when an expired value exists, so an absent key causes no write. commit
			// saves synchronously before the method returns.
			if (ad_free_access > 0) {
				SharedPreferences.Editor editor = pref.edit();
				editor.remove("AD_FREE_ACCESS_EXPIRY");
				editor.commit();
			}
			return purchasedAll;
		}
	}

	/**
	 * Setting true also sets mainPurchased to true. Setting false leaves mainPurchased as it was.
	 */
	public void setPurchasedAll(boolean purchasedAll) {
		this.purchasedAll = purchasedAll;
		if (purchasedAll)
			this.setMainPurchased(purchasedAll);
	}

	public boolean isMainPurchased() {
		return mainPurchased;
	}

	public void setMainPurchased(boolean mainPurchased) {
		this.mainPurchased = mainPurchased;
	}

	public String getLabel_activate_more() {
		return label_activate_more;
	}

	public void setLabel_activate_more(String label_activate_more) {
		this.label_activate_more = label_activate_more;
	}

	public String getActivateOptionMessage() {
		return activateOptionMessage;
	}

	public void setActivateOptionMessage(String activateOptionMessage) {
		this.activateOptionMessage = activateOptionMessage;
	}

	public int getEncLevel() {
		return encLevel;
	}

	public void setEncLevel(int encLevel) {
		this.encLevel = encLevel;
	}

	public String getAppBookmarkTitle() {
		return appBookmarkTitle;
	}

	public void setAppBookmarkTitle(String appBookmarkTitle) {
		this.appBookmarkTitle = appBookmarkTitle;
	}

	public boolean isCSSPreLineRequired() {
		return isCSSPreLineRequired;
	}

	public void setCSSPreLineRequired(boolean isCSSPreLineRequired) {
		this.isCSSPreLineRequired = isCSSPreLineRequired;
	}

	public boolean isAddPTagWithNewLine() {
		return addPTagWithNewLine;
	}

	public void setAddPTagWithNewLine(boolean addPTagWithNewLine) {
		this.addPTagWithNewLine = addPTagWithNewLine;
	}

	public boolean isEnablePromoPurchase() {
		return enablePromoPurchase;
	}

	public void setEnablePromoPurchase(boolean enablePromoPurchase) {
		this.enablePromoPurchase = enablePromoPurchase;
	}

	/**
	 * StringUtils.isBlank treats null, "" and whitespace-only values as missing. In that case it
	 * logs the error, records a message for getErrorMessage, and throws so the constructor stops
	 * loading.
	 */
	private String validateProperty(Properties props, String propertyName)
			throws Exception {
		String propertyValue = props.getProperty(propertyName);
		if (StringUtils.isBlank(propertyValue)) {
			Log.e(className, "Property:'" + propertyName
					+ "' NOT SET *** ERROR");
			errorMessage = "Property '[" + propertyName
					+ "]' not set in 'a' file";
			throw new Exception("Property '" + propertyName
					+ "' not set in 'a' file");

		}
		return propertyValue;
	}

	/**
	 * Returns the raw value, or null when the key is absent, with no check; nothing in it throws
	 * despite the declaration.
	 */
	private String validatePropertyNo(Properties props, String propertyName)
			throws Exception {
		String propertyValue = props.getProperty(propertyName);

		return propertyValue;
	}

	/**
	 * Joins fields with "<br/>" so the text can be shown as HTML. errorMessage, skipTrimming,
	 * encLevel, test and the context are left out.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Config{<br/>");
		sb.append("isTestEnv=").append(isTestEnv);
		sb.append(",<br/> appFamily='").append(appFamily).append('\'');
		sb.append(",<br/> appSHORTName='").append(appSHORTName).append('\'');
		sb.append(",<br/> appFULLName='").append(appFULLName).append('\'');
		sb.append(",<br/> appNameIdentifier='").append(appNameIdentifier)
				.append('\'');
		sb.append(",<br/> appBookmarkTitle='").append(appBookmarkTitle)
				.append('\'');
		sb.append(",<br/> label_activate_more='").append(label_activate_more)
				.append('\'');
		sb.append(",<br/> freeLaws='").append(freeLaws).append('\'');
		sb.append(",<br/> deleteFile=").append(deleteFile);
		sb.append(",<br/> isDisplaySec=").append(isDisplaySec);
		sb.append(",<br/> isLogoAvailable=").append(isLogoAvailable);
		sb.append(",<br/> activateOptionMessage='")
				.append(activateOptionMessage).append('\'');
		// Prints the raw flag, not isPurchasedAll(), so an unexpired ad-free period stored in
		// preferences does not show here.
		sb.append(",<br/> purchasedAll=").append(purchasedAll);
		sb.append(",<br/> mainPurchased=").append(mainPurchased);
		sb.append(",<br/> isCSSFileRequired=").append(isCSSFileRequired);
		sb.append(",<br/> isCSSPreLineRequired=").append(isCSSPreLineRequired);
		sb.append(",<br/> addPTagWithNewLine=").append(addPTagWithNewLine);
		sb.append(",<br/> iOSSupport=").append(iOSSupport);
		sb.append(",<br/> iOSAppId='").append(iOSAppId).append('\'');
		sb.append(",<br/> flurryAPI='").append(flurryAPI).append('\'');
		sb.append(",<br/> APK_VERSION=").append(APK_VERSION);
		sb.append(",<br/> PACKAGE='").append(PACKAGE).append('\'');
		sb.append(",<br/> deleteFilesList=")
				.append(Arrays.toString(deleteFilesList));
		sb.append(",<br/> COUNT_NANNA=").append(COUNT_NANNA);
		sb.append(",<br/> file_size_byte=").append(file_size_byte);
		sb.append(",<br/> MORE_APPS_BTN_NAME='").append(MORE_APPS_BTN_NAME)
				.append('\'');
		sb.append(",<br/> DB_UPDATED_DATE='").append(DB_UPDATED_DATE)
				.append('\'');
		sb.append(",<br/> DEVELOPER_ID='").append(DEVELOPER_ID).append('\'');
		sb.append(",<br/> DEVELOPER_EMAIL_ID='").append(DEVELOPER_EMAIL_ID)
				.append('\'');
		sb.append(",<br/> LIB_VERSION='").append(LIB_VERSION).append('\'');
		sb.append(",<br/> hasInAppPurchase=").append(hasInAppPurchase);
		sb.append(",<br/> hasInAppPurchaseWithActivateOption=").append(
				hasInAppPurchaseWithActivateOption);
		sb.append(",<br/> preferenceOnlyToSubscription=").append(
				preferenceOnlyToSubscription);
		sb.append(",<br/> enablePromoPurchase=").append(enablePromoPurchase);
		sb.append(",<br/> ALL_PURCHASED_KEY='").append(ALL_PURCHASED_KEY)
				.append('\'');
		sb.append(",<br/> SUBSCRITION_WITH_TRIAL='")
				.append(SUBSCRITION_WITH_TRIAL).append('\'');
		sb.append("<br/>}");
		return sb.toString();
	}

}
