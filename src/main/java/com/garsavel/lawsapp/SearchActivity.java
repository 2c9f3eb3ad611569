/*
 * Shows a search form with a text field, a radio group choosing description, title or section
 * search, and an HTML help panel. onCreate takes an index id, step link and step key from the
 * intent only to pass them on. The search button is enabled only when stored preferences show that
 * the data-file copy has finished. onClick checks the text and then either starts
 * SearchResultActivity with the text, the chosen type constant and the three carried values, or
 * sets an error on the field.
 */
package com.garsavel.lawsapp;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.common.MessageProperties;
import com.markupartist.android.widget.ActionBar;

import org.apache.commons.lang3.StringUtils;

public class SearchActivity extends Activity implements View.OnClickListener{
  
  private RadioGroup radioSrcGroup;
  private RadioButton radioSrcButton;
  private WebView engine = null;
  String indexId, stepLink, stepPk;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search);
    
    // The starting intent must carry extras, because getExtras returns null when there are none
    // and the next lines would then throw.
    Bundle extras = getIntent().getExtras();
    indexId  = extras.getString(ConstantsTVN.SRC_INDEX_ID);  
    stepLink     = extras.getString(ConstantsTVN.STEP_LINK);
    stepPk        = extras.getString(ConstantsTVN.STEP_PK);
    
    ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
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
    ActionBar.Action action = new ActionBar.IntentAction(this, CommonUtils.createIntent(this), R.drawable.ic_title_home_default);
    actionBar.addAction(action);
    actionBar.setTitle ("Search Laws");
    
    Intent intent = getIntent();
    String queryAction = intent.getAction();
    
    // A system search intent only shows its query in a toast; it does not fill in the field or
    // start a search.
    if (Intent.ACTION_SEARCH.equals(queryAction)) {
      String query = intent.getStringExtra(SearchManager.QUERY);
      Toast.makeText(this, query, Toast.LENGTH_LONG).show();
    }

    radioSrcGroup = (RadioGroup) findViewById(R.id.radioSrcType);
    Button button = (Button) findViewById(R.id.searchBtn);
    button.setOnClickListener(this);

    engine = (WebView) findViewById(R.id.web_search_help);
    engine.loadData(LawProperties.getSEARCH_HELP_TEXT(), "text/html", "UTF-8");
    
    SharedPreferences settings  = getSharedPreferences(LawProperties.appNameIdentifier, Context.MODE_PRIVATE);
    // When the key was never written, the default "" leaves the button disabled.
    String fileCopyStatus = settings.getString(ConstantsTVN.KEY_FILE_COPY_STATUS, "");
    // Searching is only possible once the data files have been copied.
    if (StringUtils.isBlank(fileCopyStatus) || !fileCopyStatus.equalsIgnoreCase(ConstantsTVN.VALUE_FILE_COPIED)) {
      button.setEnabled(false);
    } else {
      button.setEnabled(true);
    }

  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  @Override
  public void onClick(View view) {
    final int id = view.getId();
    if (id == R.id.searchBtn) {
        EditText et = (EditText) findViewById(R.id.searchText);
        String searchText = et.getText().toString();
        // This assumes the layout keeps one radio button checked: with none checked the id is -1,
        // the lookup finds no view, and the getId calls below would throw.
        radioSrcButton = (RadioButton) findViewById(radioSrcGroup
            .getCheckedRadioButtonId());
        
        boolean validText = false;
        // Section searches accept any non-blank text, while the other types need at least three
        // characters; for example "12" is valid for a section search but "ab" is rejected for a
        // title search, and "   " is blank and always rejected.
        if (StringUtils.isNotBlank(searchText) && (searchText.length() > 2 || radioSrcButton.getId() == R.id.radioSrcSection)) {
          validText = true;
        }
        if (validText) {
          String type = "";
          if (radioSrcButton.getId() == R.id.radioSrcFullDesc) {
            type = ConstantsTVN.SRC_TYPE_DESC;
          } else if (radioSrcButton.getId() == R.id.radioSrcTitle) {
            type = ConstantsTVN.SRC_TYPE_TITLE;
          } else {
            type = ConstantsTVN.SRC_TYPE_SECTION;
          }
          Intent intent = new Intent(this, SearchResultActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString(ConstantsTVN.SRC_TEXT_KEY, searchText); 
          bundle.putString(ConstantsTVN.SRC_TYPE, type); 
          bundle.putString(ConstantsTVN.SRC_INDEX_ID, indexId); 
          bundle.putString(ConstantsTVN.STEP_LINK, stepLink); 
          bundle.putString(ConstantsTVN.STEP_PK, stepPk);
          
          intent.putExtras(bundle);
          startActivity(intent);

        } else {
          // The error text differs for section searches, since their only failing case is blank
          // input.
          if (radioSrcButton.getId() == R.id.radioSrcSection) {
            et.setError(MessageProperties.SRC_TXT_MSG_SEC);
          }
          else et.setError(MessageProperties.SRC_TXT_MSG);
        }
    }
  }
  
}
