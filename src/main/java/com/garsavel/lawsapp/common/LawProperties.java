/*
 * Holds app-wide settings and ready-made HTML texts for a laws-reader app. Almost every value is
 * read from Config.getInstance() once, when the class is first initialized. Static fields
 * initialize top to bottom, so derived values are built from fields declared above them: the
 * version string, the expansion-file name, the store links and the feedback subject. The static
 * methods assemble HTML strings from these fields: a share message, search help, contact info and
 * a disclaimer. Non-final fields can be reassigned at run time by other code; the final ones stay
 * fixed for the life of the process.
 */
package com.garsavel.lawsapp.common;

import android.os.Build;

import org.apache.commons.lang3.StringUtils;

public class LawProperties {

    public static final String MODE = "D E B U G - MODE";

    /**
     * Not final, so it keeps the value Config reported at class initialization until some other
     * code assigns it; a boolean is copied, so later changes inside Config are not seen here.
     */
    public static boolean isTestEnv = Config.getInstance().isTestEnv();

    /**
     * The family and name fields are final copies taken once at initialization, so changing them
     * needs a change in Config, not here.
     */
    public static final String appFamily = Config.getInstance().getAppFamily();

    // App Name / Title
    public static final String appSHORTName = Config.getInstance().getAppSHORTName();
    public static final String appFULLName = Config.getInstance().getAppFULLName();
    public static final String appNameIdentifier = Config.getInstance().getAppNameIdentifier();
    public static final String appBookmarkTitle = Config.getInstance().getAppBookmarkTitle();

    public static final String activateFullVersionMessage = Config.getInstance().getActivateOptionMessage();

    public static final String freeLaws = Config.getInstance().getFreeLaws();

    // show / enable or disable features
    public static boolean deleteFile = Config.getInstance().isDeleteFile();
    public static boolean isDisplaySec = Config.getInstance().isDisplaySec();
    public static boolean isLogoAvailable = Config.getInstance().isLogoAvailable();
    public static boolean hasInAppPurchase = Config.getInstance().isHasInAppPurchase();
    public static boolean hasInAppPurchaseWithActivateOption = Config.getInstance().isHasInAppPurchaseWithActivateOption();
    public static boolean skipTrimming = Config.getInstance().isSkipTrimming();
    public static boolean preferenceOnlyToSubscription = Config.getInstance().isPreferenceOnlyToSubscription();
    public static boolean enablePromoPurchase = Config.getInstance().isEnablePromoPurchase();

    // styling / CSS
    public static boolean isCSSFileRequired = Config.getInstance().isCSSFileRequired();
    public static boolean isCSSPreLineRequired = Config.getInstance().isCSSPreLineRequired();
    public static boolean addPTagWithNewLine = Config.getInstance().isAddPTagWithNewLine();

    /**
     * Private and used only inside this class: iOSSupport decides whether getAppMarketingText adds
     * the second-store section, and iOSAppId feeds the store links below.
     */
    private static boolean iOSSupport = Config.getInstance().isiOSSupport();
    private static String iOSAppId = Config.getInstance().getiOSAppId();

    public static int DB_VERSION_TEST = Integer.parseInt(Config.getInstance().getiOSAppId());
    public static final String FLURRY_API = Config.getInstance().getFlurryAPI();

    /**
     * This field must stay below the iOSAppId declaration, because static fields initialize in
     * textual order. Placed earlier, it would concatenate the text "null" in place of the id.
     */
    static private final String iOSDIRECTLINK = "https://itunes.apple.com/us/app/id" + iOSAppId + "?mt=8&uo=4";
    static private final String iOSIMAGELINK = "<a href=\"https://itunes.apple.com/us/app/id" + iOSAppId + "?mt=8&uo=4\" target=\"itunes_store\"><img src=\"http://r.mzstatic.com/images/web/linkmaker/badge_appstore-sm.gif\" style=\"border: 0;\"/></a>";

    /**
     * Subject prefix made of the short name plus " : ", e.g. a short name ABC gives "ABC : ".
     */
    public static final String emailSubject = appSHORTName + " : ";
    public static final int APK_VERSION = Config.getInstance().getAPK_VERSION();
    /**
     * The user-facing version is always "1." followed by the integer APK version, so APK_VERSION
     * 37 gives "1.37".
     */
    public static final String APP_VERSION = "1." + APK_VERSION;

    public static final String PACKAGE = Config.getInstance().getPACKAGE();
    /**
     * Built from APK_VERSION and PACKAGE, e.g. version 37 and package p.q give "main.37.p.q";
     * changing either value changes this name.
     */
    public static final String DB_NAME_KALINDA_OBB = "main." + APK_VERSION + "." + PACKAGE;
    public static final String KALINDA_FAV = "fav01";
    public static final String KALINDA_NANNA = "na";
    /**
     * Unlike its neighbours this one is not final; UnZip.unZipIt deletes a path of this name
     * inside its output folder when extraction does not complete.
     */
    public static String KALINDA_SRC = "src";
    public static final String[] deleteFilesList = Config.getInstance().getDeleteFilesList();
    public static int COUNT_NANNA = Config.getInstance().getCOUNT_NANNA();

    public static long file_size_byte = Config.getInstance().getFile_size_byte();
    public static final String DB_UPDATED_ON = Config.getInstance().getDB_UPDATED_DATE();
    public static final String MORE_APPS_BTN_NAME = Config.getInstance().getMORE_APPS_BTN_NAME();
    public static final String DEVELOPER_ID = Config.getInstance().getDEVELOPER_ID();
    public static final String DEVELOPER_EMAIL_ID = Config.getInstance().getDEVELOPER_EMAIL_ID();
    public static final String LIB_VERSION = Config.getInstance().getLIB_VERSION();

    private static final String SPACE = " ";
    /**
     * Device model and Android release are read from Build at class initialization and go into
     * both FEEDBACK_EMAIL_SUB and ALL_DETAILS.
     */
    public static final String PhoneModel = Build.MODEL;
    public static final String AndroidVersion = Build.VERSION.RELEASE;
    /**
     * Example: identifier ABC, APP_VERSION 1.37, LIB_VERSION L2, model M5 and release 13 give "ABC
     * 1.37 (L2) (M5, vr.13)_GP".
     */
    public static final String FEEDBACK_EMAIL_SUB = appNameIdentifier + SPACE + APP_VERSION + " (" + LIB_VERSION + ")" + " (" + PhoneModel + ", vr." + AndroidVersion + ")" + "_GP";
    /**
     * Same version and device data joined with underscores and no app name, e.g. "1.37_(M5_13)".
     */
    public static final String ALL_DETAILS = LawProperties.APP_VERSION + "_(" + PhoneModel + "_" + AndroidVersion + ")";
    /**
     * Store listing URL keyed by PACKAGE; getAppMarketingText uses it both as a link target and as
     * visible text.
     */
    public static final String APP_URL = "https://play.google.com/store/apps/details?id=" + PACKAGE;

    /**
     * Builds an HTML share message: a greeting, a link whose text is appFULLName, the bare URL and
     * a blank line.
     */
    public static String getAppMarketingText() {

        StringBuilder sb = new StringBuilder();
        sb.append("Hi,<br/>");
        sb.append("Here is the link to download ");
        sb.append("<a href=\"").append(APP_URL).append("\">")
                .append(appFULLName).append("</a>")
        ;
        sb.append(" on your Android devices.");
        sb.append("<br/>");
        sb.append(APP_URL);
        sb.append("<br/>");
        sb.append("<br/>");

        // The second-store section is appended only when iOSSupport is true; otherwise the message
        // ends after the blank line.
        if (iOSSupport) {
            sb.append("For iPhone & iPad please ");
            sb.append("<a href=\"").append(iOSDIRECTLINK).append("\">")
                    .append("click here.").append("</a>")
            ;
            sb.append("<br/>").append(iOSDIRECTLINK).append("<br/>");
        }

        return sb.toString();

    }

    public static String test = Config.getInstance().getTest();

    /**
     * Returns one fixed HTML block explaining search: its scope per screen, search by section
     * number, prefix with *, quoted phrases, plain word search, and upper-case AND / OR. Only
     * appFULLName varies between apps.
     */
    public static String getSEARCH_HELP_TEXT() {

        String QUOTE = "'";
        String SEPERATOR = "<hr>";
        // BUL_1 and BUL_2 are single spaces, so each bullet position renders as spacing only.
        String BUL_1 = " ";
        String BUL_2 = " ";

        String toplevel = " <UL> <P>" + BUL_1 + "a) If you search in the home screen, then search happens on all the Statutes code of"
                + " <i>" + appFULLName + "</i>";

        String subDir = "<br/>" + BUL_2 + "b) If you are in " + QUOTE + "Civil Code" + QUOTE
                + " and perform search, then search happens only on all the sections that come under "
                + QUOTE + "Civil Code" + QUOTE
                + ".<br/>";

        return

                (

                        " <center><b>Search Help!</b></center>" +
                                " " + SEPERATOR +
                                "  " + "<b>How does search work?</b>"
                                + toplevel
                                + subDir

                                + "</P>"
                        +

                                " </UL>" + SEPERATOR

                                + "<b>Search by Section Numbers</b>" +
                                "<br/>" +
                                "You can search by " + "&#167;" + " number by selecting second radio button.<br/>" +
                                "<UL>" + "By entering 201.4, searches all sections exactly matching " + "&#167;" + " number 201.4" +
                                "<br/>" + "By entering 201*, searches all sections staring by " + "&#167;" + " number 201" + "</UL>" +
                                SEPERATOR

                                + "<b>Other shortcuts...</b>" + "<br/>" +
                                BUL_1 + " " + "<b>1) Prefix Search:</b> using '*'" +
                                " <UL>" +
                                BUL_1 + "<P> " +
                                "Search the document which contains the word with a prefix string * <br/>" +
                                "\t " + "<b>" + "Example: Pay*" + "</b>" + "<br/>" +
                                " " + "<i>" + "\tSearch results in documents containing words 'Pay' or 'Payment' or 'Payments'..." + "</i>" +
                                BUL_1 + " </P>" +


                                " </UL>" +

                                "  " + "<b>2) Phrases search:</b> using double quotes " + "\"" +
                                " <UL>" +
                                BUL_1 + "<P> " +
                                "Search the document which contains the exact match of words <br/>" +
                                "\t " + "<b>" + "Example: " + "\"" + "Payment of Wages" + "\"" + "</b>" + "<br/>" +
                                " " + "<i>" + "Search results in documents containing exact match of " +
                                "\"" + "Payment of Wages" + "\"" + " in a same order" + "</i>" + " <br/>" +
                                BUL_1 + "</P> " +
                                "</UL>" +
                                "\t\t" +

                                " " + "<b>3) Plain Search:</b> Search String" +
                                " <UL>" +

                                BUL_1 + "<P> " +
                                "Search the document which contains the entered search string which may not be in the same order" + "<br/>" +
                                " " + "<b>Example: Payment of Wages</b>" +
                                "<br/>" +
                                " " + "<i>" + "Search results in documents containing "
                                + "words " + "'Payment'" + ", " + "'of'" + " and " + "'wages', "
                                + "order dosn't matter here" + "</i>" + "<br/>" +
                                BUL_1 + "</P>" +
                                "\t\t" +
                                " </UL>" +
                                "\t\t" +
                                " " + "<b>4) Logic operator:</b> AND  OR" +
                                "  <UL>" +
                                BUL_1 + "<P> " +
                                "<font color=" + "\"" + "red" + "\"" + ">(AND OR should be in UPPER CASE)</font>" + "<br/>" +
                                " " + "<b>Example 1: Payments " +
                                "<font color=" + "\"" + "red" + "\"" + ">AND</font>" +
                                " " + "Wages</b>" + "<br/>" +
                                " " + "<i>" + "Search results in documents containing both words "
                                + "'Payments' and 'Wages'" + "</i>" + "<br/>" + "<br/>" +
                                "  " + "<b>Example 2: Payments " +
                                "<font color=" + "\"" + "red" + "\"" + ">OR</font>" +
                                " " + "Wages</b>" + "<br/>" +
                                " " + "<i>" + "Search results in documents containing words "
                                + "either 'Payments' or 'Wages'" + "</i>" +
                                BUL_1 + "</P>" +
                                " </UL>" +
                                "<hr/>");

    }

    /**
     * Builds a full HTML page, including the html and body tags that the other builders leave out.
     * It holds the full app name, the version, the optional DB_UPDATED_ON line, the developer
     * email, and LIB_VERSION in small grey text.
     */
    public static String getCONTACT_INFO_MSG() {

        StringBuilder sb = new StringBuilder();

        sb.append("<html><body><center>");

        String ENTER = "<br/>";

        sb.append("<font size=\"3\" face=\"courier\" color=\"#15317E\">");

        sb.append("<hr/>");

        // Reads the full name from Config again instead of using appFULLName; both come from the
        // same getter.
        sb.append(Config.getInstance().getAppFULLName());

        sb.append(ENTER + "(v" + APP_VERSION + ")");

        // isNotBlank skips the line for null, empty or whitespace-only values, so no bare "App
        // Updated :" label appears.
        if (StringUtils.isNotBlank(DB_UPDATED_ON)) {
            sb.append("<br/>App Updated : " + DB_UPDATED_ON);
        }

        sb.append(ENTER + "Your feedback is valuable to us");

        sb.append(ENTER);

        sb.append("<font size=\"2\" face=\"courier\">");

        sb.append("\u2709" + "  " + DEVELOPER_EMAIL_ID); // for email icon

        sb.append("</font>");
        sb.append(ENTER);

        sb.append("~~~");

        sb.append("</font>");

        sb.append("</center>");

        // The first center block is closed before a second one opens, so the library version sits
        // on its own small grey line.
        sb.append("<center><font size=\"1\" face=\"courier\" color=\"#AAB7B8\">");

        sb.append(LIB_VERSION);

        sb.append("</font></center>");

        sb.append("</body></html>");

        return sb.toString();

    }

    /**
     * Returns fixed disclaimer HTML wrapped in one font tag. It has no html or body tags and uses
     * no config values, so it reads the same in every app.
     */
    public static String getDisclaimerMsg() {
        return "<font size=\"3\" face=\"courier\" color=\"#15317E\">" +
                "<hr/>" +
                " <center><b>~ <u>DISCLAIMER</u> ~</b></center> " +
                " " + "<h4>Terms and Conditions</h4> " +
                " " + "<ul>" + " " +
                "<li>" + "All content provided on this application is for informational purposes only. " + "</li>" + "<br/>" +
                " " + "<li>" + "The accuracy of any specific provision or code originating from this application cannot be assured, and you are urged to consult the official "
                + " documents or contact legal counsel of your choice. " + "</li>" + "<br/>" +
                " " + "<li>" + "This application should not be cited as an official or authoritative source. " + "</li>" + "<br/>" +
                " " + "<li>" + "Developer of this application makes no representations as to the accuracy or completeness of any information on this app." + "</li>" + "<br/>" +
                " " + "<li>" + "App developer will not be liable for any errors or omissions in this information nor for the availability of this information. " + "</li>" + "<br/>" +
                " " + "<li>" + "App developer will not be liable for any losses, injuries, or damages from the display or use of this information." + "</li>" + "<br/>" +
                " " + "<li>" + "This policy is subject to change at anytime." + "</li>" + " " +
                "</ul>" +
                " <hr/> " +
                "</font>";
    }

}
