/*
 * Takes over link navigation in a WebView and opens links in a FinestWebView instead. Section
 * links with a numeric STPO parameter are rendered from the local database as HTML, and other http
 * or https links open as pages.
 */
package com.garsavel.lawsapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.domain.ZSectionLaw;
import com.thefinestartist.finestwebview.FinestWebView;

import org.apache.commons.lang3.StringUtils;

public class BrowserWebViewClient extends WebViewClient {
  private Context context;

  public BrowserWebViewClient(Context context) {
    this.context = context;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (url.startsWith(ConstantsTVN.URL_CUSTOM_SECTION_VALID)) {
      Uri mUri = Uri.parse(url);
      String stpo = mUri.getQueryParameter("STPO");
      if (StringUtils.isNotBlank(stpo)) {
        // A blank or non-numeric STPO, or an id with no section in the database, opens nothing.
        if (CommonUtils.isNumeric(stpo)) {
          SharedPreferences settings = context.getSharedPreferences(LawProperties.appNameIdentifier, Context.MODE_PRIVATE);
          String fontSize = settings.getString(ConstantsTVN.EXPAND_KEY, "");
          ZSectionLaw zSectionLaw = CommonUtils.getSectionLawFromDB(stpo, context);
          if (zSectionLaw == null) {
            return true;
          }
          String strSection = CommonUtils.getSecTitle(zSectionLaw).replace("&sect;", ConstantsTVN.SECTION_SYMBOL);
          String strBreadCrumb = CommonUtils.getSectionBreadCrumb(zSectionLaw);
          String htmlData = CommonUtils.getSRCDescriptionFromDB(stpo, context);
          // Renaming a tags to abc tags turns links inside the section text into plain elements
          // that cannot be clicked.
          String processesed = CommonUtils.processesSectionDescription(htmlData.replace("<a ", "<abc ").replace("</a>", "</abc>"));

          // The font setting is read from preferences under EXPAND_KEY and is empty if it was
          // never set.
          htmlData = CommonUtils.polishHTMLData(fontSize, strBreadCrumb, strSection, processesed);
          new FinestWebView.Builder(context).titleDefault(strSection).updateTitleFromHtml(false).disableIconMenu(true).showSwipeRefreshLayout(false)
              .showUrl(false).webViewDefaultFixedFontSize(10).load(htmlData, "text/html; charset=utf-8", "UTF-8");
        }
      }
    } else if (url.startsWith("http")) {
      new FinestWebView.Builder(context).show(url);
    }
    // Returning true for every URL stops the original WebView from loading anything itself,
    // including schemes not handled above.
    return true;
  }
}
