/*
 * Lists the ZStepThree entries belonging to one parent record and sends each tap to the matching
 * screen. onCreate takes the parent row id, titles, law name and source index id from the intent
 * extras, sets up back, home and search actions, and calls createList before committing the table.
 * createList runs an ordered query filtered by the parent id and builds table rows in step with
 * four parallel lists. The click listener uses those lists at the tapped position to launch
 * FourthActivity or SectionActivity with the row's data.
 */
package com.garsavel.lawsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.db.DatabaseHelperOrmLite;
import com.garsavel.lawsapp.domain.ZStepThree;
import com.garsavel.lawsapp.lib.ui.widget.UITableView;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.markupartist.android.widget.ActionBar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

public class ThirdActivity extends Activity {

    public static String className = "ThirdActivity";
    ActionBar actionBar;
    UITableView tableView;
    /**
     * Ids of the displayed rows; kept in the same order as o_next, descHeaderList, descTitleList
     * and the table rows, so one click index reads all of them.
     */
    ArrayList<String> row_id;
    String lawName;
    /**
     * ZONEXT marker of each row, compared in onClick to choose the destination screen.
     */
    ArrayList<String> o_next;
    String indexId;

    ArrayList<String> descHeaderList;
    ArrayList<String> descTitleList;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);


        // Extras are required: without them getExtras returns null and the next line throws a
        // NullPointerException.
        Bundle extras = getIntent().getExtras();
        indexId = extras.getString(ConstantsTVN.SRC_INDEX_ID);
        actionBar = (ActionBar) findViewById(R.id.actionbar);

        // Back icon calls onBackPressed, giving it the same effect as the hardware back key.
        actionBar.setHomeAction(new ActionBar.Action() {

            @Override
            public void performAction(View view) {
                onBackPressed();
            }

            @Override
            public int getDrawable() {
                return R.drawable.back_icongray;
            }
        });

        actionBar.addAction(new ActionBar.IntentAction(this, CommonUtils.createIntent(ThirdActivity.this), R.drawable.ic_title_home_default));
        // The search intent carries the source index id, the Z_STEP_2_LINK constant and the parent
        // row id that createList also queries by.
        actionBar.addAction(new ActionBar.IntentAction(this,
                CommonUtils.createSearchIntent(ThirdActivity.this, indexId,
                        ConstantsTVN.Z_STEP_2_LINK, extras.getString(ConstantsTVN.KEY_ROW_ID)),
                R.drawable.ic_search));
        // Temporary title, overwritten in createList by the parent record's title and header.
        actionBar.setTitle(R.string.app_name);
        tableView = (UITableView) findViewById(R.id.tableView);
        createList();
        // Committed only once createList has added all rows.
        tableView.commit();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }// eo method

    private void createList() {

        UITableView.ClickListener listener = new CustomClickListener();
        tableView.setClickListener(listener);


        Bundle extras = getIntent().getExtras();


        try {
            // Fresh lists on each call keep them aligned with the rows added in this pass.
            this.row_id = new ArrayList<String>();
            this.o_next = new ArrayList<String>();
            this.descHeaderList = new ArrayList<String>();
            this.descTitleList = new ArrayList<String>();
            String descHeader = extras.getString(ConstantsTVN.KEY_DESC_HEADER);
            String descTitle = extras.getString(ConstantsTVN.KEY_DESC_TITLE);
            lawName = extras.getString(ConstantsTVN.KEY_LAW_NAME);
            // Title is the reworded parent title, then the separator constant, then the parent
            // header.
            actionBar.setTitle(CommonUtils.reWord(descTitle) + ConstantsTVN.WHITE_SPACE_DASH + descHeader);


            DatabaseHelperOrmLite dbHelper = new DatabaseHelperOrmLite(getApplicationContext());
            Dao<ZStepThree, Integer> stepThreeDao = dbHelper.getStepThreeDao();
            QueryBuilder<ZStepThree, Integer> stepThreeQueryBuilder = stepThreeDao.queryBuilder();
            stepThreeQueryBuilder.orderBy(ConstantsTVN.ZCORDER, true);
            Where<ZStepThree, Integer> stepThreeWhere = stepThreeQueryBuilder.where();

            // Round-tripping through int normalises the id, e.g. "042" becomes "42"; non-numeric
            // text throws NumberFormatException, which neither catch below handles.
            int iRowId = Integer.parseInt(extras.getString(ConstantsTVN.KEY_ROW_ID));
            // Filters on the ZSTEPTHREETOTWO column equal to the parent id, returned in ascending
            // ZCORDER order as set on the builder.
            stepThreeWhere.eq(ConstantsTVN.ZSTEPTHREETOTWO, "" + iRowId);
            PreparedQuery<ZStepThree> PStepThreeQry = stepThreeWhere.prepare();
            List<ZStepThree> lStepThree = stepThreeDao.query(PStepThreeQry);


            if (!lStepThree.isEmpty()) {

                for (ZStepThree oZStepThree : lStepThree) {


                    row_id.add(oZStepThree.getId() + "");
                    // String concatenation turns a null ZONEXT into "null", which then matches
                    // neither marker in onClick.
                    o_next.add("" + oZStepThree.getZONEXT());


                    // Heading is category plus a space plus code title, e.g. "B" and "Contracts"
                    // give "B Contracts", and is stored as the next screen's title.
                    String gCatg = oZStepThree.getZGCATG() + " " + oZStepThree.getZECODETITLE();
                    // Every word is lowercased and then capitalised, so "SALE OF GOODS" becomes
                    // "Sale Of Goods".
                    String cDesc = WordUtils.capitalizeFully(oZStepThree.getZFCODEDESC());

                    descTitleList.add(gCatg);
                    descHeaderList.add(cDesc);

                    boolean isSectionAvailable = false;

                    // A section label appears only when the row has a non-blank section index and
                    // the global display flag is on.
                    if (StringUtils.isNotBlank(oZStepThree.getZDSECINDEX())
                            && LawProperties.isDisplaySec) {
                        isSectionAvailable = true;

                    }


                    if (isSectionAvailable) {
                        tableView.addBasicItem(R.drawable.ic_subfolder, gCatg, cDesc, ConstantsTVN.SYMBOL_SECTION + " " + oZStepThree.getZDSECINDEX());
                    } else {
                        tableView.addBasicItem(R.drawable.ic_subfolder, gCatg, cDesc);
                    }


                }//eo for

            }//eo if

        } catch (android.database.SQLException e) {

            // Android database exceptions are passed on unchanged and propagate out of onCreate.
            throw e;

        } catch (SQLException e) {
            // A checked SQL exception is printed only, so the screen shows whatever rows were
            // added before the failure, possibly none.
            e.printStackTrace();
        }


    }


    /**
     * Turns a tap position into navigation using the parallel lists filled in createList.
     */
    private class CustomClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {


            // A case-insensitive match on the next-activity marker opens FourthActivity, making
            // this row the parent record there.
            if (StringUtils.isNotBlank(o_next.get(index)) && o_next.get(index).equalsIgnoreCase(ConstantsTVN.isToNextActivity)) {
                Intent mIntent = new Intent(ThirdActivity.this, FourthActivity.class);
                Bundle b = new Bundle();
                b.putString(ConstantsTVN.KEY_ROW_ID, "" + row_id.get(index));
                b.putString(ConstantsTVN.KEY_DESC_HEADER, descHeaderList.get(index));
                b.putString(ConstantsTVN.KEY_DESC_TITLE, descTitleList.get(index));
                b.putString(ConstantsTVN.KEY_LAW_NAME, lawName);

                b.putString(ConstantsTVN.SRC_INDEX_ID, indexId);
                mIntent.putExtras(b);
                startActivity(mIntent);

            } else if (StringUtils.isNotBlank(o_next.get(index)) && o_next.get(index).equalsIgnoreCase(ConstantsTVN.isToSection)) {
                // A section marker opens SectionActivity with Z_STEP_3_LINK as its step link and
                // the same row data; any other marker leaves the tap without effect.
                Intent mIntent = new Intent(ThirdActivity.this, SectionActivity.class);
                Bundle b = new Bundle();
                b.putString(ConstantsTVN.KEY_ROW_ID, row_id.get(index));
                b.putString(ConstantsTVN.STEP_LINK, ConstantsTVN.Z_STEP_3_LINK);
                b.putString(ConstantsTVN.KEY_DESC_HEADER, descHeaderList.get(index));
                b.putString(ConstantsTVN.KEY_DESC_TITLE, descTitleList.get(index));
                b.putString(ConstantsTVN.KEY_LAW_NAME, lawName);

                b.putString(ConstantsTVN.SRC_INDEX_ID, indexId);
                mIntent.putExtras(b);
                startActivity(mIntent);

            }


        }
    }
}
