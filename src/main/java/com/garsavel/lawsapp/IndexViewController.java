/*
 * Shows the top-level index of laws from a local database and controls access to it through
 * expansion-file, permission and in-app purchase checks. onCreate runs initialize, which sets
 * DB_PATH, starts the purchase restore, clears stored files on a version change and checks for the
 * expansion file; it then runs createList, which builds the table rows and the parallel lists that
 * CustomClickListener reads by row index. The purchase query finishes asynchronously in
 * mGetPurchasedItemsList, which sets allPurchased and availableLawsList and then calls createList
 * again. Download and copy progress is kept in shared preferences, which initialize, the click
 * listener and PostTask all read and write, so a click only opens content once both steps are
 * recorded as done.
 */
package com.garsavel.lawsapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.garsavel.lawsapp.common.Config;
import com.garsavel.lawsapp.common.LawApplication;
import com.garsavel.lawsapp.common.LawInAppList;
import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.common.MessageProperties;
import com.garsavel.lawsapp.common.UnZip;
import com.garsavel.lawsapp.db.BookMarkDBHelper;
import com.garsavel.lawsapp.db.DataCopyHelper;
import com.garsavel.lawsapp.db.DatabaseHelperOrmLite;
import com.garsavel.lawsapp.domain.ZBookmarkLaw;
import com.garsavel.lawsapp.domain.ZStepOne;
import com.garsavel.lawsapp.expansion.SampleDownloaderActivity;
import com.garsavel.lawsapp.lib.ui.widget.UITableView;
import com.garsavel.lawsapp.util.IabHelper;
import com.garsavel.lawsapp.util.IabResult;
import com.garsavel.lawsapp.util.Inventory;
import com.garsavel.lawsapp.util.Purchase;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.j256.ormlite.stmt.PreparedQuery;
import com.markupartist.android.widget.ActionBar;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

public class IndexViewController extends Activity {
    /**
     * Used as the log tag for every Log.d call in this class.
     */
    public static String className = "IndexViewController";

    UITableView tableView;
    protected LawApplication app;

    /**
     * row_id, o_next, descHeaderList and descTitleList are parallel lists indexed by table row
     * position and recreated on each createList. o_next also gets entries for the Show/Hide and
     * store rows, so it can be longer than the others; those two rows are only dispatched through
     * o_next.
     */
    ArrayList<String> row_id;
    ArrayList<String> o_next;
    ArrayList<String> descHeaderList;
    ArrayList<String> descTitleList;

    /**
     * ZCORDER values, as strings, of the laws whose show/hide preference is true; filled by the
     * first pass in createList.
     */
    ArrayList<String> flaggedTitles;
    /**
     * One entry per law row: ZAFM and ZBTO when both are positive and ZBTO is larger, otherwise 0
     * and 0.
     */
    ArrayList<Integer> zAfmList;
    ArrayList<Integer> zBtoList;
    /**
     * Comma-separated ZCORDER values the user may see. Blank means the law query is not filtered;
     * it is set only by the purchase listener.
     */
    String availableLawsList = "";

    /**
     * Either the CSV of flaggedTitles or, when none are flagged, availableLawsList; passed to the
     * bookmark screen and to search.
     */
    String flaggedLawsList = null;

    ActionBar actionBar;

    /**
     * Shown just before the store activity starts and dismissed in onResume and onDestroy.
     */
    ProgressDialog storeDialog;

    /**
     * Set true by the purchase listener when the all-laws product or the trial subscription is
     * owned. While true, createList neither filters laws nor adds the store row.
     */
    boolean allPurchased= false;


    /**
     * Set by initialize to the app's databases directory with a trailing separator. It must be set
     * before createList and PostTask use it.
     */
    String DB_PATH = "";

    private FirebaseAnalytics mFirebaseAnalytics;

    private static final int PERMISSION_STORAGE_READ_REQUEST_CODE = 1;
    /**
     * Counts how often the no-rationale branch of the permission request is reached; from the
     * second time on, a different title and message are shown.
     */
    int  permissionDeclinedNeverShowToMe=0;
    /**
     * Create the main Activity for this application.
     */
    public void onCreate(Bundle savedInstanceState) {
        // initialize must come before createList because it computes DB_PATH, which createList
        // passes to DataCopyHelper.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        actionBar = (ActionBar) findViewById(R.id.actionbar);
        // The home action restarts this activity with CLEAR_TOP, returning to the index from
        // anywhere in the stack.
        actionBar.setHomeAction(new ActionBar.IntentAction(this, IndexViewController.createIntent(this), R.drawable.ic_title_home_default));

        // Get the custom applicaton
        app = (LawApplication) getApplication();


        tableView = (UITableView) findViewById(R.id.tableView);

        // The test build shows its mode in the title instead of the app name.
        if(LawProperties.isTestEnv){
            actionBar.setTitle(LawProperties.MODE);
        } else {
            actionBar.setTitle(LawProperties.appFULLName);
        }
         initialize();
        createList();
        // Rows added by createList are only rendered once commit is called.
        tableView.commit();
        actionBar.setSoundEffectsEnabled(false);
        
        // An error message stored in Config is shown in an indeterminate progress dialog on top of
        // the list.
        if (StringUtils.isNotBlank(Config.getInstance().getErrorMessage())) {
            ProgressDialog.show(this, "ERROR", Config.getInstance().getErrorMessage(), true);
        }
    }

    // main method for lists; add all the main items here
    private void createList() {

        // Clearing first keeps rows from doubling when the purchase listener calls createList a
        // second time.
        tableView.clear();
        // createDataBase prepares the database under DB_PATH. An IOException becomes an Error that
        // ends the app, and the helper is closed in every case.
        DataCopyHelper myDbHelper = new DataCopyHelper(IndexViewController.this, DB_PATH);
        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        } finally {
            myDbHelper.close();
        }

        CustomClickListener listener = new CustomClickListener();

        tableView.setClickListener(listener);

        try {
            // New lists on each call keep list positions aligned with the rows rebuilt below.
            row_id = new ArrayList<String>();
            o_next = new ArrayList<String>();
            descHeaderList = new ArrayList<String>();
            descTitleList = new ArrayList<String>();
            flaggedTitles = new ArrayList<String>();
            zAfmList = new ArrayList<Integer>();
            zBtoList = new ArrayList<Integer>();

            DatabaseHelperOrmLite dbOrmHelper = new DatabaseHelperOrmLite(
                    this.getApplicationContext());

            List<ZStepOne> zLawsOneList = null;

            try {

                // Stores the total count of section rows on the application object for other
                // screens.
                app.setTotalSizeOfSections((int)dbOrmHelper.getSectionLawDao()
                        .countOf());


                // Drops a trailing comma, if any, before the value is used in the query.
                availableLawsList = CommonUtils.removeLastComma(availableLawsList);
                // Rows are restricted by an IN clause on ZCORDER built from availableLawsList only
                // while some laws are not purchased. Otherwise every row is loaded, sorted by
                // ZCORDER ascending in both cases.
                if(StringUtils.isNotBlank(availableLawsList)
                        && !allPurchased){
                    PreparedQuery<ZStepOne> zStepOneQuery = dbOrmHelper
                            .getStepOneDao()
                            .queryBuilder()
                            .orderBy(ConstantsTVN.ZCORDER, true).where()
                            .in(ConstantsTVN.ZCORDER, availableLawsList).prepare();
                    zLawsOneList = dbOrmHelper.getStepOneDao().query(zStepOneQuery);
                } else {
                    PreparedQuery<ZStepOne> zStepOneQuery = dbOrmHelper
                            .getStepOneDao().queryBuilder()
                            .orderBy(ConstantsTVN.ZCORDER, true).prepare();
                    zLawsOneList = dbOrmHelper.getStepOneDao()
                            .query(zStepOneQuery);
                }

                // With no rows, the bookmark and law rows are skipped, but the Show/Hide row and
                // actions below are still added.
                if (!zLawsOneList.isEmpty()) {

                    SharedPreferences settings = getSharedPreferences(
                            LawProperties.appNameIdentifier, Application.MODE_PRIVATE);

                    String appBookmarkTitle= null;
                    String header = "";
                    String displayTitle = "";

                    boolean flaggedExists = false;

                    // First pass: collects each law whose display preference is true, or unset
                    // because the default is true. Rows with ZCORDER 0 never enter flaggedTitles.
                    for (ZStepOne key : zLawsOneList) {

                        if (key.getZCORDER() == 0) {
                            continue;
                        } else {
                            if (settings.getBoolean(
                                    CommonUtils.getDisplayEditLawKEY(key), true)) {
                                flaggedTitles.add("" + key.getZCORDER());
                            }

                        }
                    }

                    // flaggedTitles was just created, so only the size matters. If nothing is
                    // flagged, the filter falls back to availableLawsList and every queried row is
                    // shown.
                    if((flaggedTitles!=null) && (flaggedTitles.size()>=1)){
                        flaggedLawsList = CommonUtils.arrayListToCSV(flaggedTitles);
                        flaggedExists = true;
                    } else {
                        flaggedLawsList = availableLawsList;
                    }
                    Log.d(className, "flaggedLawsList "+flaggedLawsList+" availableLawsList "+availableLawsList);

                    // Second pass: when a flag filter exists, unflagged laws are skipped, but a
                    // ZCORDER 0 row is always kept.
                    for (ZStepOne key : zLawsOneList) {

                        if(flaggedExists){
                            if(!flaggedTitles.contains(key.getZCORDER()+"")
                                    && (key.getZCORDER()!=0)){
                                continue;
                            }
                        }

                        // Every kept row adds exactly one entry to each parallel list, so the list
                        // position equals the table row index.
                        row_id.add(key.getId()+"");
                        o_next.add(key.getZONEXT()+"");

                        // capitalizeFully turns "PENAL CODE" into "Penal Code".
                        header = WordUtils.capitalizeFully(key.getZFCODEDESC());
                        displayTitle = CommonUtils.getDisplayTitle(key);
                        descHeaderList.add(header);
                        descTitleList.add(displayTitle);

                        // Example: ZAFM 5 and ZBTO 12 store 5 and 12; ZAFM 12 and ZBTO 5, or
                        // either value 0 or less, store 0 and 0.
                        if((key.getZAFM()>0) && (key.getZBTO()>0)){
                            if((key.getZBTO() - key.getZAFM())>0){
                                zAfmList.add(key.getZAFM());
                                zBtoList.add(key.getZBTO());
                            } else {
                                zAfmList.add(0);
                                zBtoList.add(0);
                            }

                        }else {
                            zAfmList.add(0);
                            zBtoList.add(0);
                        }

                        // The first kept row, which is the lowest ZCORDER because of the sort
                        // order, is drawn as the bookmark entry. The click listener sends index 0
                        // to BookmarkActivity.
                        if (descTitleList.size() == 1) { // if its the first one
                            // for
                            // Bookmarks
                            appBookmarkTitle = LawProperties.appBookmarkTitle;
                            //image,title,sub
                            if(StringUtils.isNotBlank(appBookmarkTitle)) {
                                tableView.addBasicItem(R.drawable.ic_bookmark, appBookmarkTitle,
                                        header, LawProperties.DB_UPDATED_ON);
                            } else {
                                tableView.addBasicItem(R.drawable.ic_bookmark, LawProperties.appFULLName,
                                        header, LawProperties.DB_UPDATED_ON);
                            }

                            tableView.setSoundEffectsEnabled(false);

                        } else {
                            // The section index is shown as a summary only when the row has one
                            // and the app enables section display.
                            boolean flagDisplaySection = StringUtils.isNotBlank(key.getZDSECINDEX()) &&
                                    LawProperties.isDisplaySec;
                            if(flagDisplaySection){
                                //image,title, sub, summary(optional)
                                tableView.addBasicItem(R.drawable.mainfolder, displayTitle,
                                        header, ConstantsTVN.SYMBOL_SECTION+" "+key.getZDSECINDEX());
                            } else {
                                tableView.addBasicItem(R.drawable.mainfolder, displayTitle,
                                        header);
                            }

                        }
                    }//end of for loop


                }//end if page notempty



                // second last is "Show/Hide"
                tableView
                        .addBasicItem(
                                R.drawable.flagicon,
                                "Show/Hide",
                                MessageProperties.DISPLAY_EDIT_TITLES
                        );
                // Only o_next gets an entry for the Show/Hide row, so its index equals the number
                // of law rows. The DISPLAY branch of the listener reads no other list.
                o_next.add(ConstantsTVN.DISPLAY);


                // The store row appears only for in-app builds while not everything is owned; its
                // o_next entry sends the click to the store branch.
                if ((LawProperties.hasInAppPurchase) && (!allPurchased)) {
                    // add in-app purchase list
                    tableView
                            .addBasicItem(
                                    R.drawable.cart,
                                    "GooglePlay",
                                    Config.getInstance()
                                            .getLabel_activate_more()
                            );
                    o_next.add(ConstantsTVN.isToGooglePlayStoreInApp);
                }

                Log.d(className, "Has user purchased all? "+allPurchased);

                //Clears all actions
                actionBar.removeAllActions();

                // removeAllActions runs first because createList can run more than once, which
                // would otherwise stack duplicate action buttons.
                actionBar.setHomeAction(new ActionBar.IntentAction(this,
                        IndexViewController.createIntent(this), R.drawable.ic_title_home_default));


                // The flag action opens the display-edit screen with the same availableLawsList
                // and purchase flag that the Show/Hide row passes.
                actionBar.addAction(new ActionBar.IntentAction(this,
                        CommonUtils.createDisplayEditsIntent(this, availableLawsList, allPurchased),
                        R.drawable.flagicon));

                actionBar.addAction(new ActionBar.IntentAction(this,
                        CommonUtils.createInfoIntent(this, availableLawsList, allPurchased),
                        R.drawable.info));

                // The search action is added only after PostTask has recorded that the database
                // file was unpacked.
                SharedPreferences settings = getSharedPreferences(
                        LawProperties.appNameIdentifier, Application.MODE_PRIVATE);
                String copyStatus = settings.getString(
                        ConstantsTVN.KEY_FILE_COPY_STATUS, "");

                if ((!StringUtils.isBlank(copyStatus))
                        && copyStatus.equalsIgnoreCase(ConstantsTVN.VALUE_FILE_COPIED)) {
                    actionBar.addAction(new ActionBar.IntentAction(this,
                            CommonUtils.createSearchIntent(this, flaggedLawsList, null, null),
                            R.drawable.ic_search));
                }


                // Logs a content-selection event tagged PRO or LITE by the in-app flag alone, not
                // by what was bought.
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, (LawProperties.hasInAppPurchase) ? "PRO" : "LITE");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            } catch (SQLException e) {
                // An ORMLite SQLException ends list building early without rethrowing; dbOrmHelper
                // is still closed below.
                e.printStackTrace();
            }
            dbOrmHelper.close();



        } catch (android.database.SQLException sqle) {
            // Android's runtime SQLException is rethrown unchanged and ends onCreate or the
            // listener callback.
            throw sqle;
        }
    }

    /**
     * Sends each tapped row to its screen, but only after the download and copy steps are recorded
     * as done.
     */
    private class CustomClickListener implements UITableView.ClickListener {
        @Override
        public void onClick(int index) {



            SharedPreferences settings = getSharedPreferences(
                    LawProperties.appNameIdentifier, Application.MODE_PRIVATE);

            String fileDownloadStatus = settings.getString(
                    ConstantsTVN.KEY_FILE_DOWNLOAD_STATUS, "");
            String copyStatus = settings.getString(
                    ConstantsTVN.KEY_FILE_COPY_STATUS, "");

            // While the expansion file is not recorded as downloaded, a tap reruns the download
            // check and opens nothing.
            if ((StringUtils.isBlank(fileDownloadStatus))
                    || (!fileDownloadStatus
                    .equals(ConstantsTVN.VALUE_FILE_DOWNLOAD))) {
                initializeFileDownloadActivity();
                return;
            } else if ((StringUtils.isBlank(copyStatus))
                    || (!copyStatus.equalsIgnoreCase(ConstantsTVN.VALUE_FILE_COPIED))) {
                initializeFileCopyActivity();
                createIntent(IndexViewController.this);
                return;
            }

            // Row 0 is always the bookmark row built in createList, and it receives
            // flaggedLawsList to limit bookmarks to visible laws.
            if(index == 0 )
            {
                Intent contentIntent = new Intent(IndexViewController.this, BookmarkActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(ConstantsTVN.KEY_ROW_ID, "" + row_id.get(index));
                bundle.putString(ConstantsTVN.KEY_DESC_HEADER, descHeaderList.get(index));
                bundle.putString(ConstantsTVN.KEY_DESC_TITLE, descTitleList.get(index));
                bundle.putString(ConstantsTVN.SRC_ARRAY_KEY, flaggedLawsList);
                contentIntent.putExtras(bundle);
                startActivity(contentIntent);
            }  else {
                // Other rows are dispatched on their o_next value; a value matching no branch
                // makes the tap do nothing.
                if (StringUtils.isNotBlank(o_next.get(index))
                        && o_next.get(index).equalsIgnoreCase(ConstantsTVN.isToNextActivity)) {
                    Intent next = new Intent(IndexViewController.this, SecondActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ConstantsTVN.KEY_ROW_ID, "" + row_id.get(index));
                    bundle.putString(ConstantsTVN.KEY_DESC_HEADER, descHeaderList.get(index));
                    bundle.putString(ConstantsTVN.KEY_DESC_TITLE, descTitleList.get(index));
                    next.putExtras(bundle);
                    startActivity(next);
                } else if (StringUtils.isNotBlank(o_next.get(index))
                        && o_next.get(index).equalsIgnoreCase(ConstantsTVN.isToSection)) {
                    // The row id is sent both as the row key and as the source index, and the
                    // title is sent both as the title and as the law name.
                    Intent contentIntent = new Intent(IndexViewController.this, SectionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ConstantsTVN.KEY_ROW_ID, "" + row_id.get(index));
                    bundle.putString(ConstantsTVN.STEP_LINK, ConstantsTVN.Z_STEP_1_LINK);
                    bundle.putString(ConstantsTVN.KEY_DESC_HEADER, descHeaderList.get(index));
                    bundle.putString(ConstantsTVN.KEY_DESC_TITLE, descTitleList.get(index));
                    bundle.putString(ConstantsTVN.KEY_LAW_NAME, descTitleList.get(index));
                    bundle.putString(ConstantsTVN.SRC_INDEX_ID, "" + row_id.get(index));
                    contentIntent.putExtras(bundle);
                    startActivity(contentIntent);
                } else if (StringUtils.isNotBlank(o_next.get(index))
                        && o_next.get(index).equalsIgnoreCase(
                        ConstantsTVN.isToGooglePlayStoreInApp)) {

                    // storeDialog stays up until this activity resumes after the store screen
                    // closes.
                    storeDialog = ProgressDialog.show(IndexViewController.this, "",
                            MessageProperties.SETTINGUP_FIRST_TIME, true);

                    Intent next = new Intent(IndexViewController.this, AngadiActivity.class);
                    next.putExtras(new Bundle());
                    startActivity(next);

                }
                else if (StringUtils.isNotBlank(o_next.get(index))
                        && o_next.get(index).equalsIgnoreCase(ConstantsTVN.DISPLAY)) {

                    // Receives the unfiltered availableLawsList and allPurchased so the edit
                    // screen can list every law the user may toggle.
                    Intent next = new Intent(IndexViewController.this, DisplayEditLawsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ConstantsTVN.SRC_INDEX_ID, availableLawsList);
                    bundle.putBoolean("KEY_PURCHASED_ALL", allPurchased);
                    next.putExtras(bundle);
                    startActivity(next);

                }
            }
        }
    }


    /**
     * Runs getPurchases off the UI thread; its result arrives later through
     * mGetPurchasedItemsList, not through onPostExecute.
     */
    private class PostTaskInApp extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... str) {
            getPurchases();
            return "All Done!";
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }


    /**
     * Unzips the downloaded .obb expansion file into DB_PATH behind a progress dialog and records
     * success in shared preferences.
     */
    private class PostTask extends AsyncTask<String, Integer, String> {
        ProgressDialog dialog;
        boolean flagSuccess;
        protected void onPreExecute() {
            super.onPreExecute();

            // flagSuccess is written in doInBackground and read in onPostExecute to choose between
            // the error alert and deleting the .obb file.
            flagSuccess = false;
            dialog = ProgressDialog.show(IndexViewController.this, "",
                    MessageProperties.SETTINGUP_FIRST_TIME, true);
            dialog.closeOptionsMenu();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... str) {
            UnZip unzip = new UnZip();
            // The source is "<obb dir>/<DB_NAME_KALINDA_OBB>.obb"; unZipIt returns whether
            // extraction succeeded.
            flagSuccess = unzip.unZipIt(getObbDir() + File.separator + LawProperties.DB_NAME_KALINDA_OBB + ".obb", DB_PATH);
            if(flagSuccess){
                // Marking the copy done here lets later taps pass the copy check and enables the
                // search action on the next createList.
                SharedPreferences settings = getSharedPreferences(LawProperties.appNameIdentifier, Application.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(ConstantsTVN.KEY_FILE_COPY_STATUS,
                        ConstantsTVN.VALUE_FILE_COPIED);
                editor.commit();


                try {
                    // Opens and queries the bookmark database sorted by ZCORDER; any exception is
                    // printed and does not undo the copied status.
                    BookMarkDBHelper bookmarkHelper = new BookMarkDBHelper(IndexViewController.this.getApplicationContext());

                    List<ZBookmarkLaw> zBookList = null;

                    PreparedQuery<ZBookmarkLaw>   bookQuery = bookmarkHelper.getBookMarkLawDao().queryBuilder().orderBy(ConstantsTVN.ZCORDER, true)
                            .prepare();
                    zBookList =bookmarkHelper.getBookMarkLawDao().query(bookQuery);
                    if(zBookList!=null && !zBookList.isEmpty()){
                    }
                    bookmarkHelper.close();
                }catch (Exception exp){
                    exp.printStackTrace();
                }


            } else {
                // On failure the copy status is cleared, so the next tap starts the copy again.
                SharedPreferences settings = getSharedPreferences(LawProperties.appNameIdentifier, Application.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(ConstantsTVN.KEY_FILE_COPY_STATUS,
                        "");
                editor.commit();

            }



            return "All Done!";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On success the .obb file is deleted because its contents are now in DB_PATH; the
            // dialog is dismissed on both paths.
            if(!flagSuccess){
                new AlertDialog.Builder(IndexViewController.this).setTitle(MessageProperties.ERROR)
                        .setMessage("No space in your device, please clean up and reinstall again!")
                        .setNeutralButton("Close", null).show();
            } else {
                File dbFile = new File(getObbDir() + File.separator +
                        LawProperties.DB_NAME_KALINDA_OBB + ".obb");
                dbFile.delete();

            }
            dialog.dismiss();

        }
    }

    /**
     * CLEAR_TOP brings an existing instance of this activity to the front and removes the
     * activities above it.
     */
    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, IndexViewController.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    /**
     * Must run before createList; it also starts the asynchronous purchase restore, which rebuilds
     * the list when it finishes.
     */
    public void initialize() {
        SharedPreferences settings = getSharedPreferences(LawProperties.appNameIdentifier,
                Application.MODE_PRIVATE);
        // For example, a files dir of "/data/user/0/pkg/files" gives
        // "/data/user/0/pkg/databases/".
        DB_PATH = getFilesDir().getPath();
        DB_PATH = DB_PATH.substring(0, DB_PATH.lastIndexOf("/")) + "/databases"
                + File.separator;

        // restore in-app purchase data
        if(LawProperties.hasInAppPurchase){
            restorePreviousPurchases();
        }


        // When the stored version differs from APP_VERSION, the copied files are deleted and both
        // status keys are cleared, so download and copy run again. A first run counts as a change
        // because the stored default is empty.
        if (!LawProperties.APP_VERSION.equalsIgnoreCase(settings.getString(
                ConstantsTVN.KEY_APP_VERSION,""))) {
            File delFile = new File(DB_PATH + LawProperties.KALINDA_NANNA);
            delFile.delete();
            delFile = new File(DB_PATH + LawProperties.KALINDA_SRC);
            delFile.delete();
            if(LawProperties.deleteFile){
                //file will be deleted on app version change
                for (String fileName : LawProperties.deleteFilesList){
                    delFile = new File(DB_PATH + fileName);
                    delFile.delete();
                }
            }
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(ConstantsTVN.KEY_APP_VERSION,
                    LawProperties.APP_VERSION);
            editor.putString(ConstantsTVN.KEY_FILE_DOWNLOAD_STATUS, "");
            editor.putString(ConstantsTVN.KEY_FILE_COPY_STATUS,
                    "");
            editor.commit();

        }



        // Checks for the expansion file only when download is not yet recorded.
        String fileDownloadStatus = settings.getString(
                ConstantsTVN.KEY_FILE_DOWNLOAD_STATUS, "");

        if ((StringUtils.isBlank(fileDownloadStatus))
                || !fileDownloadStatus.equals(ConstantsTVN.VALUE_FILE_DOWNLOAD)) {
            initializeFileDownloadActivity();
        }
    }

    /**
     * Looks for the main expansion file for APK_VERSION at the expected byte size. If it is
     * missing, the downloader opens; if it is present, the download is recorded as done. Any
     * exception is only printed.
     */
    public void initializeFileDownloadActivity() {
        try {
            String fileName = Helpers.getExpansionAPKFileName(this, true, LawProperties.APK_VERSION);
            if (!Helpers.doesFileExist(this, fileName, LawProperties.file_size_byte, false)) {
                startActivity(new Intent(IndexViewController.this,
                        SampleDownloaderActivity.class));
            } else {
                SharedPreferences fileSettings = getSharedPreferences(LawProperties.appNameIdentifier,
                        Application.MODE_PRIVATE);
                SharedPreferences.Editor editor = fileSettings.edit();
                editor.putString(ConstantsTVN.KEY_FILE_DOWNLOAD_STATUS,
                        ConstantsTVN.VALUE_FILE_DOWNLOAD);
                editor.commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing once copy is recorded; otherwise it starts PostTask only after the
     * read-permission check passes.
     */
    public void initializeFileCopyActivity() {
        SharedPreferences settingsCopy = getSharedPreferences(LawProperties.appNameIdentifier,
                Application.MODE_PRIVATE);
        String copyStatus = settingsCopy.getString(
                ConstantsTVN.KEY_FILE_COPY_STATUS, "");
        if ((StringUtils.isBlank(copyStatus))
                || (!copyStatus.equalsIgnoreCase(ConstantsTVN.VALUE_FILE_COPIED))) {

            String dbSrcFileName = getObbDir() + File.separator +
                    LawProperties.DB_NAME_KALINDA_OBB + ".obb";

            if(seeIfICanRead(dbSrcFileName)){
                PostTask task = new PostTask();
                task.execute("");
            }


        }
    }

    /**
     * Returns true below Android M, where storage permission is granted at install. Otherwise it
     * returns false and requests permission only when the file exists but cannot be read. A
     * missing file still returns true, and PostTask reports the outcome.
     */
    private boolean seeIfICanRead(String dbSrcFileName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        File dbSrcFile = new File(dbSrcFileName);
        Log.d(className, ">>>>seeIfICanRead:1a:"+dbSrcFile.exists());
        Log.d(className, ">>>>seeIfICanRead:2a:"+dbSrcFile.canRead());
        if(dbSrcFile.exists() && !dbSrcFile.canRead()){
            requestStorageReadPermission();
            return false;
        } else {
            return true;
        }
    }


    /**
     * shouldShowRequestPermissionRationale is true after a plain denial, so it explains and
     * retries. The else branch covers the first request and a denial with "never ask again"; from
     * the second visit on it shows the settings message.
     */
    private void requestStorageReadPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {

            new AlertDialog.Builder(this)
                    .setTitle("Permission Was Denied")
                    .setMessage(R.string.read_permission_justification)
                    .setNeutralButton("RE-TRY", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(IndexViewController.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    PERMISSION_STORAGE_READ_REQUEST_CODE);
                        }
                    }).show();

        } else {

            permissionDeclinedNeverShowToMe++;
            String title = "Permissions Required";
            int messageForPermissionRequest = R.string.read_permission_requesting;
            if(permissionDeclinedNeverShowToMe > 1){
                messageForPermissionRequest = R.string.read_permission_requesting_setting;
                title = "Permission Was Denied";
            }
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(messageForPermissionRequest)
                    .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(IndexViewController.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    PERMISSION_STORAGE_READ_REQUEST_CODE);
                        }
                    }).show();
        }

    }



    /**
     * Runs on the PostTaskInApp thread and only starts billing setup. A failed setup returns
     * silently, leaving availableLawsList blank and the list unfiltered.
     */
    private void getPurchases() {
        mHelperPurchasedList = new IabHelper(this,
                LawProperties.test);
        mHelperPurchasedList.enableDebugLogging(true);


        mHelperPurchasedList.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    return;
                }

                try {
                    // The inventory query result goes to mGetPurchasedItemsList; if another async
                    // operation is in progress, the exception is printed and nothing is queried.
                    mHelperPurchasedList.queryInventoryAsync(mGetPurchasedItemsList);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGetPurchasedItemsList = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            // On a failed query nothing changes, so the list built in onCreate stays as it is.
            if (result.isFailure()) {
                return;
            }


            boolean purchaseStatus = false;

            Purchase purchase = null;
            // Records "true" for each product that is owned and passes verifyDeveloperPayload,
            // otherwise "false", keyed by product id in hashPurchases.
            for(String productId : LawInAppList.inAppListALL){
                purchase = inventory.getPurchase(productId);

                purchaseStatus = ((purchase != null) && CommonUtils
                        .verifyDeveloperPayload(purchase));

                if(purchase != null){
                    Log.d(className, productId+ ">>>>PURCHSED::" + purchaseStatus);
                }

                Log.d(className, productId+ ">>>>inventory::" + purchaseStatus);
                    hashPurchases.put(productId, purchaseStatus+"");

            }

            String tempAvailableLawList = "";
            // Example: if products mapping to laws 3 and 7 are owned, this builds ",3,7". Owning
            // the all-laws product or the trial subscription sets allPurchased and stops the loop.
            for(String eachId : LawInAppList.inAppListALL){
                if(hashPurchases.get(eachId)!=null
                        && hashPurchases.get(eachId)
                        .equalsIgnoreCase("TRUE")){
                    if(eachId.equalsIgnoreCase(LawInAppList.ALL_PURCHASED_KEY)){
                        allPurchased = true;
                        Config.getInstance().setPurchasedAll(allPurchased);
                        break;
                    } else if(eachId.equalsIgnoreCase(LawInAppList.SUBSCRITION_WITH_TRIAL)){
                        allPurchased = true;
                        Config.getInstance().setPurchasedAll(allPurchased);
                        break;

                    } else {
                        Log.d(className,eachId+"--"+hashPurchases.get(eachId)+"-----"+LawInAppList.getHashListId(eachId));
                        tempAvailableLawList += ","+LawInAppList.getHashListId(eachId);
                    }
                }
            }

            Log.d(className, "BEEGA--------------:"+tempAvailableLawList);

            // With freeLaws "1,2" and ",3,7" the result is "1,2,3,7". Builds with the activate
            // option, or full owners, keep the existing availableLawsList.
            if((LawProperties.hasInAppPurchase)
                    && (!allPurchased)
                    && (!LawProperties.hasInAppPurchaseWithActivateOption)
                    ){
                availableLawsList = LawProperties.freeLaws;
                if (StringUtils.isNotBlank(tempAvailableLawList)) {
                    availableLawsList = availableLawsList + tempAvailableLawList;
                }

            }
            // Rebuilds rows, lists and actions with the new purchase state, then commits so the
            // table redraws.
            createList();
            tableView.commit();

        }
    };

    /**
     * Created in getPurchases and disposed in onDestroy.
     */
    IabHelper mHelperPurchasedList;

    /**
     * hashPurchases must exist before the background task starts, because the inventory listener
     * writes into it.
     */
    private void restorePreviousPurchases() {
        hashPurchases = new Hashtable<String, String>();

        PostTaskInApp task = new PostTaskInApp();
        task.execute("");



    }

    IabHelper mHelper;

    /**
     * Maps product id to "true" or "false" as text; compared case-insensitively with "TRUE".
     */
    Hashtable<String, String> hashPurchases;

    /**
     * Billing results go to mHelper first, and only unhandled results reach the default Activity
     * handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        Log.d(className, "onActivityResult(" + requestCode + "," + resultCode
                + "," + data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourself (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(className, "onActivityResult handled by IABUtil.");
        }

    }

    // Back from the store: the wait shown on the way there is over
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, before any store visit, when storeDialog is still
        // null.
        if (storeDialog != null) storeDialog.dismiss();
    }

    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(className, "Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
        // The purchase-list helper is disposed and nulled like mHelper, so a second onDestroy call
        // does nothing.
        if (mHelperPurchasedList != null) {
            mHelperPurchasedList.disposeWhenFinished();
            mHelperPurchasedList = null;
        }
        // A dialog left showing when its activity is destroyed leaks its window, so it is
        // dismissed here as well.
        if (storeDialog != null) storeDialog.dismiss();
    }
}
