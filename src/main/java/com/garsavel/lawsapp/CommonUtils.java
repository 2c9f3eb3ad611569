/*
 * Static helpers that build HTML fragments for the law screens, create navigation Intents with
 * their Bundle extras, and read section records from an OrmLite database and a separate search
 * database. The section helpers take ZSectionLaw and ZStepOne fields and pass them through
 * escapeHTML, reWord and WordUtils before wrapping them in tags, while replaceHTML turns stored
 * markers into markup. Purchase state from Config and LawProperties decides whether
 * processesSectionDescription shortens the text and appends the full-version offer, and
 * verifyDeveloperPayload checks a Purchase against a payload derived from the package. Only
 * getAvailableLaws needs an instance, because it reads SharedPreferences through the Activity's
 * own context; every other method is static.
 */
package com.garsavel.lawsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;

import com.garsavel.lawsapp.common.Config;
import com.garsavel.lawsapp.common.LawInAppList;
import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.db.DatabaseHelperOrmLite;
import com.garsavel.lawsapp.db.SearchDBHelper;
import com.garsavel.lawsapp.domain.ZSectionLaw;
import com.garsavel.lawsapp.domain.ZStepOne;
import com.garsavel.lawsapp.util.Purchase;
import com.j256.ormlite.stmt.PreparedQuery;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

public class CommonUtils extends Activity {
	public static String className = "CommonUtils";

	/**
	 * Only sampCnt goes through replaceHTML; samp is inserted as given, and a horizontal rule plus
	 * a line break always separate the two parts, even when both are blank.
	 */
	public static String buildHtmlPage(String samp, String sampCnt) {
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append("<html>");
		aBuilder.append("<body>");
		if (!StringUtils.isBlank(samp)) {
			aBuilder.append(samp);
		}
		aBuilder.append("<hr/>");
		aBuilder.append("<br/>");
		if (StringUtils.isBlank(sampCnt)) {
			sampCnt = "";
		}

		// A blank sampCnt was set to the empty string above, so replaceHTML returns "" and only
		// the empty body remains after the rule.
		sampCnt = replaceHTML(sampCnt);

		aBuilder.append(sampCnt);
		aBuilder.append("</body>");
		aBuilder.append("</html>");
		return aBuilder.toString();
	}

	public static String getHtmlScript() {
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append("<script type=\"text/javascript\">");
		aBuilder.append("function abc(){" + "alert('hi');" + "}");
		aBuilder.append("</script>");
		return aBuilder.toString();
	}

	public static String getHtmlHead() {
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append("<head>");
		aBuilder.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
		aBuilder.append("</head>");
		return aBuilder.toString();
	}

	public static String getFeedBackEmailBody() {
		StringBuilder aBuilder = new StringBuilder();
		// The five leading newlines leave room for the user's own text above the device model and
		// Android release lines.
		aBuilder.append("\n\n\n\n\n");
		aBuilder.append(Build.MODEL + "\n");
		aBuilder.append(Build.VERSION.RELEASE);
		return aBuilder.toString();
	}

	/**
	 * Replacements run in order, so "(aruDC)" is handled before "(aruD)"; otherwise "(aruDC)"
	 * would never match whole. Every "(aru1)" through "(aru6)" becomes an opening div and "(aruD)"
	 * closes it. Blank or null input yields "".
	 */
	public static String replaceHTML(String pData) {
		if (StringUtils.isNotBlank(pData)) {
			pData = pData.replace("(aruDC)", "Diagnosis Code:");
			pData = pData.replace("(aruD)", "</div>");
			pData = pData.replace("(aru1)", "<div>");
			pData = pData.replace("(aru2)", "<div>");
			pData = pData.replace("(aru3)", "<div>");
			pData = pData.replace("(aru4)", "<div>");
			pData = pData.replace("(aru5)", "<div>");
			pData = pData.replace("(aru6)", "<div>");
			// SYMBOL_SECTION is a non-final field, so whatever it holds at call time is the text
			// that gets replaced by the numeric entity for the section sign.
			pData = pData.replace(ConstantsTVN.SYMBOL_SECTION, "&#167; ");
			return pData;
		} else {
			return "";
		}
	}

	/**
	 * Blank or null input returns "" rather than null, so callers can append the result directly.
	 */
	public static String escapeHTML(String pData) {		
		if (StringUtils.isNotBlank(pData)) {
			return StringEscapeUtils.escapeHtml4(pData);
		} else {
			return "";
		}
	}
	
	public static String escapeUnHTML(String pData) {		
		if (StringUtils.isNotBlank(pData)) {
			return StringEscapeUtils.unescapeHtml4(pData);
		} else {
			return "";
		}
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing IndexViewController in the
	 * task instead of stacking a new copy on top.
	 */
	public static Intent createIntent(Context context) {
		Intent i = new Intent(context, IndexViewController.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}
	
	public static Intent createIntentSelectDeSelect(Context context) {
		Intent i = new Intent(context, IndexViewController.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}	

	public static Intent createSearchIntent(Context context, String srcIndexPK,
			String pLink, String pSecHeading) {
		Intent i = new Intent(context, SearchActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b = new Bundle();
		// A single trailing comma is stripped from the index list before it is stored under
		// SRC_INDEX_ID.
		b.putString(ConstantsTVN.SRC_INDEX_ID, removeLastComma(srcIndexPK));
		b.putString(ConstantsTVN.STEP_LINK, pLink);
		b.putString(ConstantsTVN.STEP_PK, pSecHeading);
		i.putExtras(b);
		return i;
	}

	public static Intent createInfoIntent(Context context, String srcIndexPK,
			boolean isAllPurchased) {
		Intent i = new Intent(context, InfoViewActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b = new Bundle();
		b.putString(ConstantsTVN.SRC_INDEX_ID, removeLastComma(srcIndexPK));
		b.putBoolean(ConstantsTVN.KEY_PURCHASED_ALL, isAllPurchased);

		i.putExtras(b);
		return i;
	}

	public static Intent createDisplayEditsIntent(Context context,
			String srcIndexPK, boolean isAllPurchased) {
		Intent i = new Intent(context, DisplayEditLawsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b = new Bundle();
		// Unlike the search and info intents, srcIndexPK is stored here without removeLastComma.
		b.putString(ConstantsTVN.SRC_INDEX_ID, srcIndexPK);
		b.putBoolean(ConstantsTVN.KEY_PURCHASED_ALL, isAllPurchased);
		i.putExtras(b);
		return i;
	}

	/**
	 * The result is inserted at the cut point of a shortened description. It produces six dots and
	 * four line breaks, then the configured activation message in italic tinted text.
	 */
	public static String activateForFulVersion() {
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append("<i><font style='color:#F1B0A2'>");
		aBuilder.append(".");
		aBuilder.append(".");
		aBuilder.append(".");
		aBuilder.append(".");
		aBuilder.append(".");
		aBuilder.append(".");
		aBuilder.append("<br/>");
		aBuilder.append("<br/>");
		aBuilder.append("<br/>");
		aBuilder.append("<br/>");
		aBuilder.append("***");
		aBuilder.append("  ");
		aBuilder.append(LawProperties.activateFullVersionMessage);
		aBuilder.append("<br/>");
		aBuilder.append("<br/>");
		aBuilder.append("</font></i>");
		return aBuilder.toString();
	}

	public static String reWord(String text) {
		if (StringUtils.isNotBlank(text)) {
			text = text.replace("Article", "Art.");
			text = text.replace("Chapter", "Ch.");
			text = text.replace("Section", "Sec.");
			text = text.replace("Division", "Div.");
			text = text.replace("Sub Article", "Sub Art.");
			text = text.replace("Sub Chapter", "Sub Ch.");
			text = text.replace("Title", "Title");
			text = text.replace("Sub Title", "Sub Ttl.");
			text = text.replace("Sub Division", "Sub Div.");
			return text;
		} else {
			return "";
		}

	}

	/**
	 * This method needs a live Activity context because it calls this.getSharedPreferences. The
	 * free-law string and the stored BEEGA value are joined with no separator, so the stored value
	 * must carry its own leading delimiter if one is needed.
	 */
	public String getAvailableLaws() {

		SharedPreferences appPrefs = this.getSharedPreferences(
				LawProperties.appNameIdentifier, Context.MODE_PRIVATE);
		final String FREE_LAWS = LawProperties.freeLaws;
		String BEEGA = appPrefs.getString(ConstantsTVN.BEEGA, "");
		if (StringUtils.isNotBlank(BEEGA)) {
			BEEGA = FREE_LAWS + BEEGA;
		} else {
			BEEGA = FREE_LAWS;
		}
		return BEEGA;
	}

	public static String getDisplayTitle(ZStepOne z1) {
		String DISPLAY_TITLE = z1.getZGCATG();
		if (StringUtils.isNotBlank(z1.getZECODETITLE())) {
			DISPLAY_TITLE = DISPLAY_TITLE + ConstantsTVN.WHITE_SPACE
					+ z1.getZECODETITLE();
		}
		return DISPLAY_TITLE;
	}

	/**
	 * Example: ZCORDER 3, ZGCATG "Title" and ZECODETITLE "5" give "DISPLAY_3_Title 5", then
	 * "DISPLAY_3_Title_5", then "DISPLAY_3_TITLE_5".
	 */
	public static String getDisplayEditLawKEY(ZStepOne z1) {
		String DISPLAY_TITLE = getDisplayTitle(z1);
		DISPLAY_TITLE = ConstantsTVN.DISPLAY + z1.getZCORDER()
				+ "_" + DISPLAY_TITLE;
		DISPLAY_TITLE = DISPLAY_TITLE.replace(ConstantsTVN.WHITE_SPACE,
				"_");
		DISPLAY_TITLE = DISPLAY_TITLE.toUpperCase();
		return DISPLAY_TITLE;
	}

	/**
	 * Example: ["a","b"] builds "a,b," and the final comma is removed, giving "a,b". A null or
	 * empty list returns "".
	 */
	public static String arrayListToCSV(List<String> pPrintable) {
		String csv = ConstantsTVN.BLANK;
		if (pPrintable != null && !pPrintable.isEmpty()) {
			for (String string : pPrintable) {
				csv = csv + string
						+ ConstantsTVN.COMMA;
			}
		}
		if (csv.endsWith(ConstantsTVN.COMMA)) {
			csv = removeLastChar(csv);
		}
		return csv;
	}

	public static String removeLastChar(String s) {
		if (s == null || s.length() == 0) {
			return s;
		}
		return (s.substring(0, s.length() - 1));
	}
	
	/**
	 * The check trims the string, but the character removed is the last character of the untrimmed
	 * string, so "1,2, " becomes "1,2," while "1,2," becomes "1,2".
	 */
	public static String removeLastComma(String s) {
		if (s == null || s.length() == 0) {
			return s;
		} else if (s.trim().endsWith(ConstantsTVN.COMMA)) {
			return removeLastChar(s);
		} else {
			return s;
		}
	}	

	/**
	 * Blank input returns false, and so does any character for which Character.isDigit is false.
	 * "123" gives true, while "-1" and "1.5" give false. Digits from other Unicode scripts count
	 * as digits.
	 */
	public static boolean isNumeric(String pData) {
		boolean result = false;
		boolean allDigits = true;
		try {
			if (StringUtils.isBlank(pData)) {
				return result;
			}
			char[] chars = pData.toCharArray();
			for (char c : chars) {
				if (!Character.isDigit(c)) {
					allDigits = false;
					break;
				}
			}
			if (allDigits) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static String polishHTMLData(String checkFeatureName,
			String pSectionPK, String pSectionHeading,
			String pSectionDescription) {
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append("");
		aBuilder.append("<html>");
		if (LawProperties.isCSSFileRequired) {
			aBuilder.append("<HEAD><LINK href=\"law.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD>");
		}
		aBuilder.append("<body>");
		// A null checkFeatureName also fails this test, so the section PK is written before the
		// heading unless the flag is "YES" in any letter case.
		if (!ConstantsTVN.YES.equalsIgnoreCase(checkFeatureName)) {
			aBuilder.append(pSectionPK);
		}
		aBuilder.append("<h3>");
		aBuilder.append(pSectionHeading);
		aBuilder.append("</h3>");
		aBuilder.append("<hr/>");
		aBuilder.append(pSectionDescription);
		aBuilder.append("</body>");
		aBuilder.append("</html>");
		return aBuilder.toString();
	}

	/**
	 * A new helper is opened and closed on each call. Rows are filtered by Z_PK and ordered by
	 * ZCORDER, and the first row is returned. A blank key, no match, or a java.sql.SQLException
	 * (logged only) returns null, while android.database.SQLException is rethrown unchanged.
	 */
	public static ZSectionLaw getSectionLawFromDB(String pPK, Context context) {
		if (StringUtils.isBlank(pPK)) {
			return null;
		}
		List<ZSectionLaw> res = null;
		try {
			DatabaseHelperOrmLite lawAppDBHelperOrmLite = new DatabaseHelperOrmLite(
					context);
			PreparedQuery<ZSectionLaw> stmt = lawAppDBHelperOrmLite
					.getSectionLawDao()
					.queryBuilder()
					.orderBy(ConstantsTVN.ZCORDER, true).where()
					.eq(ConstantsTVN.Z_PK, pPK).prepare();
			res = lawAppDBHelperOrmLite.getSectionLawDao().query(stmt);
			lawAppDBHelperOrmLite.close();
		} catch (SQLException e) {
			throw e;
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		if (res != null && !res.isEmpty()) {
			return res.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns 0 when the count query throws java.sql.SQLException, which is the same value an
	 * empty table gives.
	 */
	public static long getSectionLawCount(Context context) {
		long count = 0;
		try {
			DatabaseHelperOrmLite lawAppDBHelperOrmLite = new DatabaseHelperOrmLite(
					context);
			count = lawAppDBHelperOrmLite.getSectionLawDao().countOf();
			lawAppDBHelperOrmLite.close();
		} catch (SQLException e) {
			throw e;
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Example: title "Penal Code", index "187" and description "MURDER" give "Penal Code 187.
	 * Murder". An index that already ends in a period gets only a space, which avoids a doubled
	 * period. A null section returns "".
	 */
	public static String getSecTitle(ZSectionLaw section) {
		StringBuilder secHeading = new StringBuilder();
		if (section != null) {
			String secTitle = escapeHTML(section.getZECODETITLE());
			secHeading.append(secTitle);
			secHeading.append(ConstantsTVN.WHITE_SPACE);
			secHeading.append(section.getZDSECINDEX());
			if (section.getZDSECINDEX().endsWith(ConstantsTVN.PERIOD)) {
				secHeading.append(ConstantsTVN.WHITE_SPACE);
			} else {
				secHeading.append(ConstantsTVN.PERIOD + ConstantsTVN.WHITE_SPACE);
			}
			secHeading.append(WordUtils.capitalizeFully(escapeHTML(section
					.getZFCODEDESC())));
		}
		return secHeading.toString();
	}

	public static String getSRCDescriptionFromDB(String srcIndex, Context pContext) {
		String srcDescription = ConstantsTVN.BLANK;
		Cursor dataCur = null;
		// Example: a files dir of "/data/data/pkg/files" is cut at its last slash and becomes
		// "/data/data/pkg/databases/", the directory handed to SearchDBHelper.
		String DATABASE_PATH = pContext.getFilesDir().getPath();
		String DATABASE_PATH_AUX = DATABASE_PATH.substring(0,
				DATABASE_PATH.lastIndexOf("/"));
		DATABASE_PATH_AUX = DATABASE_PATH_AUX + "/databases"
				+ File.separator;
		SearchDBHelper dbHelper = new SearchDBHelper(pContext,
				DATABASE_PATH_AUX);
		dataCur = dbHelper.getDataCur(srcIndex + ConstantsTVN.BLANK);
		if (dataCur != null) {
			int srcDescIndex = dataCur.getColumnIndex(ConstantsTVN.SRC_DESC);
			// Every row is visited and each one overwrites srcDescription, so when several rows
			// match, the value comes from the last row.
			for (dataCur.moveToFirst(); !dataCur.isAfterLast(); dataCur
					.moveToNext()) {
				srcDescription = dataCur.getString(srcDescIndex);
			}
			dataCur.close();
		}
		if (StringUtils.isBlank(srcDescription)) {
			srcDescription = ConstantsTVN.BLANK;
		}
		dbHelper.close();
		return srcDescription;
	}

	public static String processesSectionDescription(String description) {
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append("");
		if (StringUtils.isBlank(description)) {
			description = "";
		}
		description = description.trim();
		// The offer is added only when the app uses the activate option, nothing has been bought,
		// trimming is not skipped, and the trimmed text is longer than 50 characters.
		if (LawProperties.hasInAppPurchaseWithActivateOption // ONLY FOR APPS THAT OFFER THE FULL VERSION AT THE END OF A SECTION
				&& !Config.getInstance().isPurchasedAll() // IF USER HAS BOUGHT THE APP, DO NOT EXECUTE THIS BLOCK
				&& !Config.getInstance().isSkipTrimming()
				&& StringUtils.isNotBlank(description)
				&& description.length() > 50) {
			// CUT A FIFTH OF THE SECTION AND APPEND THE OFFER TO BUY THE FULL VERSION
			int length = description.length();
			// Integer division drops a fifth of the text. Example: 103 characters give 20 to cut,
			// and 83 are kept. The cut can fall inside an HTML tag.
			int trimPercentage = length / 5;
			description = description.substring(0, length - trimPercentage);
			description = description + activateForFulVersion();
		}
		if (StringUtils.isNotBlank(description)) {
			description = description.replace(
					ConstantsTVN.URL_CUSTOM_SECTION_INVALID,
					ConstantsTVN.URL_CUSTOM_SECTION_VALID);
		}
		aBuilder.append("<p>");
		if (LawProperties.isCSSPreLineRequired) {
			aBuilder.append("<span style=\"white-space: pre-line;\">");
			// Under pre-line white-space each single newline is doubled so that it shows as a
			// blank line between paragraphs.
			description = description.replace("\n", "\n\n");
			if (LawProperties.addPTagWithNewLine) {
				description = description.replace("</p>", "</p>\n");
			}
			aBuilder.append(description);
			aBuilder.append("</span>");
		} else {
			aBuilder.append(description);
		}
		aBuilder.append("</p>");
		aBuilder.append("<br/>");
		return aBuilder.toString();
	}

	/**
	 * Step one becomes an h2 heading. Steps two through eight each become a list item, but only
	 * when that step exists and has a non-blank ZFCODEDESC; its category is shortened by reWord
	 * and its description is escaped and then capitalized. Step one's description is not escaped.
	 */
	public static String getSectionBreadCrumb(ZSectionLaw pSection) {
		if (pSection == null) {
			return "";
		}
		StringBuilder aBuilder = new StringBuilder();
		if (pSection.getzStepOne() != null) {
			aBuilder.append("<h2>");
			aBuilder.append(pSection.getzStepOne().getZECODETITLE()
					+ ConstantsTVN.WHITE_SPACE_DASH
					+ WordUtils.capitalizeFully(pSection.getzStepOne()
							.getZFCODEDESC()));
			aBuilder.append("</h2>");
		}
		aBuilder.append("<ul>");
		if (pSection.getzStepTwo() != null
				&& StringUtils.isNotBlank(pSection.getzStepTwo()
						.getZFCODEDESC())) {
			aBuilder.append("<li><h4>");
			aBuilder.append(CommonUtils.reWord(pSection.getzStepTwo().getZGCATG())
					+ ConstantsTVN.WHITE_SPACE
					+ pSection.getzStepTwo().getZECODETITLE()
					+ ConstantsTVN.WHITE_SPACE_DASH
					+ WordUtils.capitalizeFully(CommonUtils.escapeHTML(pSection
							.getzStepTwo().getZFCODEDESC())));
			aBuilder.append("</h4></li>");
		}
		if (pSection.getzStepThree() != null
				&& StringUtils.isNotBlank(pSection.getzStepThree()
						.getZFCODEDESC())) {
			aBuilder.append("<li><h4>");
			aBuilder.append(CommonUtils.reWord(pSection.getzStepThree().getZGCATG())
					+ ConstantsTVN.WHITE_SPACE
					+ pSection.getzStepThree().getZECODETITLE()
					+ ConstantsTVN.WHITE_SPACE_DASH
					+ WordUtils.capitalizeFully(CommonUtils.escapeHTML(pSection
							.getzStepThree().getZFCODEDESC())));
			aBuilder.append("</h4></li>");
		}
		if (pSection.getzStepFour() != null
				&& StringUtils.isNotBlank(pSection.getzStepFour()
						.getZFCODEDESC())) {
			aBuilder.append("<li><h4>");
			aBuilder.append(CommonUtils.reWord(pSection.getzStepFour().getZGCATG())
					+ ConstantsTVN.WHITE_SPACE
					+ pSection.getzStepFour().getZECODETITLE()
					+ ConstantsTVN.WHITE_SPACE_DASH
					+ WordUtils.capitalizeFully(CommonUtils.escapeHTML(pSection
							.getzStepFour().getZFCODEDESC())));
			aBuilder.append("</h4></li>");
		}
		if (pSection.getzStepFive() != null
				&& StringUtils.isNotBlank(pSection.getzStepFive()
						.getZFCODEDESC())) {
			aBuilder.append("<li><h4>");
			aBuilder.append(CommonUtils.reWord(pSection.getzStepFive().getZGCATG())
					+ ConstantsTVN.WHITE_SPACE
					+ pSection.getzStepFive().getZECODETITLE()
					+ ConstantsTVN.WHITE_SPACE_DASH
					+ WordUtils.capitalizeFully(CommonUtils.escapeHTML(pSection
							.getzStepFive().getZFCODEDESC())));
			aBuilder.append("</h4></li>");
		}
		if (pSection.getzStepSix() != null
				&& StringUtils.isNotBlank(pSection.getzStepSix()
						.getZFCODEDESC())) {
			aBuilder.append("<li><h4>");
			aBuilder.append(CommonUtils.reWord(pSection.getzStepSix().getZGCATG())
					+ ConstantsTVN.WHITE_SPACE
					+ pSection.getzStepSix().getZECODETITLE()
					+ ConstantsTVN.WHITE_SPACE_DASH
					+ WordUtils.capitalizeFully(CommonUtils.escapeHTML(pSection
							.getzStepSix().getZFCODEDESC())));
			aBuilder.append("</h4></li>");
		}
		if (pSection.getzStepSeven() != null
				&& StringUtils.isNotBlank(pSection.getzStepSeven()
						.getZFCODEDESC())) {
			aBuilder.append("<li><h4>");
			aBuilder.append(CommonUtils.reWord(pSection.getzStepSeven()
					.getZGCATG())
					+ ConstantsTVN.WHITE_SPACE
					+ pSection.getzStepSeven().getZECODETITLE()
					+ ConstantsTVN.WHITE_SPACE_DASH
					+ WordUtils.capitalizeFully(CommonUtils.escapeHTML(pSection
							.getzStepSeven().getZFCODEDESC())));
			aBuilder.append("</h4></li>");
		}
		if (pSection.getzStepEight() != null
				&& StringUtils.isNotBlank(pSection.getzStepEight()
						.getZFCODEDESC())) {
			aBuilder.append("<li><h4>");
			aBuilder.append(CommonUtils.reWord(pSection.getzStepEight()
					.getZGCATG())
					+ ConstantsTVN.WHITE_SPACE
					+ pSection.getzStepEight().getZECODETITLE()
					+ ConstantsTVN.WHITE_SPACE_DASH
					+ WordUtils.capitalizeFully(CommonUtils.escapeHTML(pSection
							.getzStepEight().getZFCODEDESC())));
			aBuilder.append("</h4></li>");
		}
		aBuilder.append("</ul>");

		return aBuilder.toString();
	}

	/**
	 * The payload is accepted when it equals the package prefix followed by the SKU, compared
	 * case-insensitively. Otherwise, with promo purchases enabled, a purchase of the all-laws SKU
	 * in purchase state 0 is also accepted.
	 */
	public static boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		String sku = p.getSku();
		String sellerPayload = LawProperties.PACKAGE + sku;
		if (sellerPayload.equalsIgnoreCase(payload)) {
			return true;
		} else if (LawProperties.enablePromoPurchase
				&& StringUtils.isNotBlank(sku)
				&& sku.equalsIgnoreCase(LawInAppList.ALL_PURCHASED_KEY)
				&& p.getPurchaseState() == 0) {
			return true;
		} else {
			return false;
		}
	}
}
