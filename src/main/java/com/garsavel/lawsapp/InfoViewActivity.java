/*
 * Shows an information screen whose paired text and image buttons each start one action: the
 * law-visibility editor, the disclaimer or policy page, a feedback or tell-a-friend message, a
 * store listing, or the purchase screen. onCreate reads the law list and purchase flag from the
 * starting intent and routes every button and the logo to the single onClick dispatcher. It also
 * decides whether the purchase buttons stay visible and loads contact HTML into a WebView. onClick
 * branches on the view id, and each text button runs the same steps as its image twin, except the
 * image "more apps" button, which in the test environment resets stored purchase values instead of
 * opening the store. sendEmail builds the ACTION_SEND chooser used by the feedback and
 * tell-a-friend branches.
 */
package com.garsavel.lawsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ShareActionProvider;

import com.garsavel.lawsapp.common.Config;
import com.garsavel.lawsapp.common.LawInAppList;
import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.common.MessageProperties;
import com.markupartist.android.widget.ActionBar;

import org.apache.commons.lang3.StringUtils;

public class InfoViewActivity extends Activity implements View.OnClickListener {
  private ShareActionProvider mShareActionProvider;
  ImageButton       imgBtnEditLaws, imgBtnDisclaimer, imgBtnFeedback, imgBtnTellFriend, 
                    imgBtnRateApp, imgBtnMoreApp, imgBtnInApp,imgBtnPolicy;
  Button             buttonEditLaws, buttonDisclaimer, buttonFeedback, buttonTellFriend, 
                    buttonRateApp, buttonMoreApp, buttonInApp, buttonPolicy;
  /**
   * Received from the starting intent and passed unchanged to DisplayEditLawsActivity when the
   * edit-laws buttons are tapped.
   */
  String     availableLawsList;
  /**
   * Only forwarded to DisplayEditLawsActivity; the visibility decision for the purchase buttons in
   * onCreate reads Config instead.
   */
  boolean     allPurchased;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.info_view);
    
    // The starting intent must carry extras, because getExtras returns null when it has none and
    // the next line would then throw.
    Bundle extras = getIntent().getExtras();
    availableLawsList = extras.getString(ConstantsTVN.SRC_INDEX_ID);  
    allPurchased = extras.getBoolean("KEY_PURCHASED_ALL");
    
    ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
    // The home slot of the action bar acts as a back button, drawn with the gray back icon.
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
    // A second action-bar item starts the intent built by CommonUtils.createIntent.
    ActionBar.Action action = new ActionBar.IntentAction(this, CommonUtils.createIntent(this), R.drawable.ic_title_home_default);
    actionBar.addAction(action);
    actionBar.setTitle (LawProperties.appFULLName);
    
    buttonEditLaws    = (Button) findViewById(R.id.btnEditLaws);
    buttonDisclaimer  = (Button) findViewById(R.id.btnDisclaimer);
    buttonFeedback    = (Button) findViewById(R.id.btnFeedback);
    buttonTellFriend  = (Button) findViewById(R.id.btnTellFriend);
    buttonRateApp     = (Button) findViewById(R.id.btnRate);
    buttonMoreApp     = (Button) findViewById(R.id.btnMoreApps);
    buttonInApp       = (Button) findViewById(R.id.btnInApps);
    buttonPolicy      = (Button) findViewById(R.id.btnPolicy);
    
    imgBtnEditLaws    = (ImageButton) findViewById(R.id.imgBtnEditLaws);
    imgBtnDisclaimer  = (ImageButton) findViewById(R.id.imgBtnDisclaimer);
    imgBtnFeedback    = (ImageButton) findViewById(R.id.imgBtnFeedback);
    imgBtnTellFriend  = (ImageButton) findViewById(R.id.imgBtnTellFriend);
    imgBtnRateApp     = (ImageButton) findViewById(R.id.imgBtnRate);
    imgBtnMoreApp     = (ImageButton) findViewById(R.id.imgBtnMoreApps);
    imgBtnInApp       = (ImageButton) findViewById(R.id.imgBtnInApps);
    imgBtnPolicy      = (ImageButton) findViewById(R.id.imgBtnPolicy);
    
    buttonEditLaws    .setOnClickListener(this);  
    buttonDisclaimer  .setOnClickListener(this);
    buttonFeedback    .setOnClickListener(this); 
    buttonTellFriend  .setOnClickListener(this);
    buttonRateApp     .setOnClickListener(this); 
    buttonMoreApp     .setOnClickListener(this);
    buttonInApp       .setOnClickListener(this); 
    buttonPolicy      .setOnClickListener(this); 
    
    imgBtnEditLaws    .setOnClickListener(this);  
    imgBtnDisclaimer  .setOnClickListener(this);
    imgBtnFeedback    .setOnClickListener(this); 
    imgBtnTellFriend  .setOnClickListener(this);
    imgBtnRateApp     .setOnClickListener(this); 
    imgBtnMoreApp     .setOnClickListener(this);
    imgBtnInApp       .setOnClickListener(this); 
    imgBtnPolicy      .setOnClickListener(this); 
    
    SharedPreferences settings = getSharedPreferences(LawProperties.appNameIdentifier, Context.MODE_PRIVATE);
    
    boolean isInAppAvailable = false;
    // When the app has no in-app purchase at all, isInAppAvailable stays false and both purchase
    // buttons are removed below.
    if (LawProperties.hasInAppPurchase) {
      // Hidden only when everything is purchased and the subscription-only preference is off; for
      // example purchasedAll true with preference false gives false, while purchasedAll true with
      // preference true gives true.
      isInAppAvailable = (Config.getInstance().isPurchasedAll() && !Config.getInstance().isPreferenceOnlyToSubscription()) ? false : true; 
      // The test environment always shows the purchase buttons, whatever the purchase state.
      if (LawProperties.isTestEnv) isInAppAvailable = true;
    }    
    if (isInAppAvailable) {
      imgBtnInApp.setEnabled(true);
      buttonInApp.setEnabled(true);
      // The label from Config replaces the layout's text only when it is non-blank, so a blank
      // label keeps the default.
      if (StringUtils.isNotBlank(Config.getInstance().getLabel_activate_more())) {
    	  buttonInApp.setText(Config.getInstance().getLabel_activate_more());
      }
    } 
    else {
      // GONE also frees the buttons' space in the layout, unlike INVISIBLE.
      imgBtnInApp.setVisibility(View.GONE);
      buttonInApp.setVisibility(View.GONE);
    }    
    
    ImageView logoImg = (ImageView) findViewById(R.id.imageViewLogo);
    if (LawProperties.isLogoAvailable) {
      logoImg.setImageResource(R.drawable.logo);
    }
    else {
      logoImg.setImageResource(R.drawable.ic_launcher);
    }
    // The tap counter is static, so it is reset here so that counting starts again each time this
    // screen is created.
    imageClick = 0;
    logoImg.setOnClickListener(this);
    
    // A blank name keeps the button text set in the layout.
    if (StringUtils.isNotBlank(LawProperties.MORE_APPS_BTN_NAME)) buttonMoreApp.setText(LawProperties.MORE_APPS_BTN_NAME);
    
    WebView eng = (WebView) findViewById(R.id.web_info_msg);
    // The charset is stated in the MIME type so that non-ASCII characters in the contact HTML
    // render correctly.
    eng.loadData(LawProperties.getCONTACT_INFO_MSG(), "text/html; charset=utf-8", "UTF-8");
    
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  @Override
  public void onClick(View view) {
    // Every button and the logo share this listener, so the view id alone picks the action.
    final int id = view.getId();
    if (id == R.id.btnEditLaws || id == R.id.imgBtnEditLaws) {
      logAnalytices("SHOW_HIDE_LAWS");
      Intent intent  = new Intent(this, DisplayEditLawsActivity.class);
      Bundle bundle = new Bundle();
      // The edit screen receives the same two extras this activity was started with.
      bundle.putString(ConstantsTVN.SRC_INDEX_ID, availableLawsList);
      bundle.putBoolean("KEY_PURCHASED_ALL", allPurchased);
      intent.putExtras(bundle);
      startActivity(intent);			
    } else if (id == R.id.btnDisclaimer){
      logAnalytices("DISCLAIMER");
      Intent intent = new Intent(this, DisclaimerActivity.class);
      startActivity(intent);
    } else if (id == R.id.imgBtnDisclaimer){
      logAnalytices("DISCLAIMER");
      Intent intent = new Intent(this, DisclaimerActivity.class);
      startActivity(intent);
    } else if (id == R.id.btnPolicy){
      logAnalytices("POLICY");
      // The policy branches open the same DisclaimerActivity as the disclaimer buttons but add a
      // URL extra, while the disclaimer branches send no extras.
      Intent intent = new Intent(this, DisclaimerActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString(ConstantsTVN.URL, "https://lawsapp.example/policy_android.html"); 
      intent.putExtras(bundle);
      startActivity(intent);
      
      
    } else if (id == R.id.imgBtnPolicy){
      logAnalytices("POLICY");
      Intent intent = new Intent(this, DisclaimerActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString(ConstantsTVN.URL, "https://lawsapp.example/policy_android.html");
      intent.putExtras(bundle);
      startActivity(intent);
    } else if (id == R.id.btnFeedback){
      logAnalytices("FEED_BACK");
      
      // Feedback has an empty body and is addressed to the developer address.
      sendEmail(LawProperties.FEEDBACK_EMAIL_SUB, "", LawProperties.DEVELOPER_EMAIL_ID);
      
    } else if (id == R.id.imgBtnFeedback){
      logAnalytices("FEED_BACK");
      sendEmail(LawProperties.FEEDBACK_EMAIL_SUB, "", LawProperties.DEVELOPER_EMAIL_ID);
    } else if (id == R.id.btnTellFriend){
      logAnalytices("TELL_A_FRIEND");
      // Tell-a-friend uses the app name as subject and the marketing text as body, with no
      // recipient, so the user picks one.
      sendEmail(LawProperties.appFULLName, LawProperties.getAppMarketingText(), null);
    } else if (id == R.id.imgBtnTellFriend){
      logAnalytices("TELL_A_FRIEND");
      sendEmail(LawProperties.appFULLName, LawProperties.getAppMarketingText(), null);
    } else if (id == R.id.btnRate){
      logAnalytices("RATE");
      
      // The market scheme opens this package's store listing; if no installed app handles that
      // scheme, startActivity throws ActivityNotFoundException.
      Uri uri = Uri.parse("market://details?id=" + getPackageName());
      Intent it = new Intent(Intent.ACTION_VIEW);
      it.setData(uri);
      startActivity(it);  			
    } else if (id == R.id.imgBtnRate){
      logAnalytices("RATE");
      Uri uri = Uri.parse("market://details?id=" + getPackageName());
      Intent it = new Intent(Intent.ACTION_VIEW);
      it.setData(uri);
      startActivity(it);
    } else if (id == R.id.btnMoreApps){
      logAnalytices("MORE_APPS");
      // Opens a store search for every app from the publisher id in LawProperties.
      Uri uri = Uri.parse("market://search?q=pub:" + LawProperties.DEVELOPER_ID);
      Intent it = new Intent(Intent.ACTION_VIEW);
      it.setData(uri);
      startActivity(it);  			
    } else if (id == R.id.imgBtnMoreApps){
      logAnalytices("MORE_APPS");
      // In the test environment this button writes an empty string under "BEEGA" and false under
      // the all-purchased key instead of opening the store.
      if (LawProperties.isTestEnv) { 
        SharedPreferences settings = getSharedPreferences(LawProperties.appNameIdentifier, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("BEEGA", "");
        editor.putBoolean(LawInAppList.ALL_PURCHASED_KEY, false);
        // commit writes synchronously before returning, unlike apply.
        editor.commit(); //TEST
      } else {
        Uri uri = Uri.parse("market://search?q=pub:" + LawProperties.DEVELOPER_ID);
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(uri);
        startActivity(it);
      }
    } else if (id == R.id.btnInApps){
      logAnalytices("IN_APP_PURCHASE");
      Intent intent = new Intent(this, AngadiActivity.class);
      Bundle bundle = new Bundle();
      // The purchase screen is started with an empty bundle of extras.
      intent.putExtras(bundle);
      startActivity(intent);
    } else if (id == R.id.imgBtnInApps){
      logAnalytices("IN_APP_PURCHASE");
      Intent intent = new Intent(this, AngadiActivity.class);
      Bundle bundle = new Bundle();
      intent.putExtras(bundle);
      startActivity(intent);
    } else if (id == R.id.imageViewLogo) {
      imageClick++;
      // The screen opens on the sixth tap: taps 1 to 5 leave the counter at 1 to 5, and tap 6
      // makes it 6, which is above 5, so it resets to 0 and starts EleventhActivity.
      if (imageClick > 5) {
        imageClick = 0;
        Intent intent = new Intent(this, EleventhActivity.class);
        startActivity(intent);
      }
    }
    
    
    
  }

  private void logAnalytices(String name) {
  }

  /**
   * Runs the subject through CommonUtils.escapeUnHTML and turns the HTML body into styled text
   * with Html.fromHtml. It sets a recipient only when emailId is non-blank, so the null passed by
   * tell-a-friend leaves the To field empty, then lets the user pick a sending app through a
   * chooser titled with MessageProperties.EMAIL_SELECT_OPT.
   */
  private void sendEmail(String subject, String body, String emailId) {
    Intent sender = new Intent(Intent.ACTION_SEND);
    sender.putExtra(Intent.EXTRA_SUBJECT, CommonUtils.escapeUnHTML(subject));
    if (StringUtils.isNotBlank(emailId)) {
      String[] TO = {emailId};
      sender.putExtra(Intent.EXTRA_EMAIL, TO);
    }
		sender.setType("plain/text");
		sender.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
    startActivity(Intent.createChooser(sender,MessageProperties.EMAIL_SELECT_OPT));
  } 
  
  private void shareVia(String subject, String body, String emailId) {
    Intent sender = new Intent(Intent.ACTION_SEND);
    sender.setType("text/plain");
    sender.putExtra(Intent.EXTRA_SUBJECT, CommonUtils.escapeUnHTML(subject));
    sender.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
    startActivity(Intent.createChooser(sender, "Share via"));   
  } 
  
  /**
   * Static, so one count is shared by every instance in the process between resets in onCreate.
   */
  static int imageClick = 0;
}
