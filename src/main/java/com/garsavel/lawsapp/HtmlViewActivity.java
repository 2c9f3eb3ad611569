/*
 * Shows one section as a pager page: a fragment holding a WebView. init stores the section number,
 * font size, title, description and breadcrumb in the fragment's arguments, and onCreateView reads
 * them back, applies the font size and loads the HTML. The hosting activity calls changeFontSize
 * and updateHtmlDesc on live pages and calls polishHTMLData to build email text. The HTML is
 * rebuilt on each call using the expand flag currently in SharedPreferences.
 */
package com.garsavel.lawsapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garsavel.lawsapp.common.LawProperties;

import java.util.ArrayList;

public class HtmlViewActivity extends Fragment implements View.OnClickListener{
	
	 int _z_pk = 0;
     private WebView engine = null;
     public static String className = "HtmlViewActivity";
     Context context = null;
     String _secTitle = "", _secDesc="",_secBreadCrumb="";
     String callerClass ;

     ArrayList<String> srcIdList;
	  
	static HtmlViewActivity init(int z_pk , String sectionTitle, String sectionDescr,String secBreadCrumb ,int fontVal) {
		HtmlViewActivity fragment = new HtmlViewActivity();

        // Supply the section data as arguments.
        Bundle args = new Bundle();
        args.putInt(ConstantsTVN.Z_PK, z_pk);
        args.putInt(ConstantsTVN.FONT_VALUE,fontVal);
        args.putString(ConstantsTVN.SRC_TYPE_TITLE, sectionTitle);
        args.putString(ConstantsTVN.SRC_TYPE_DESC, sectionDescr);
        args.putString(ConstantsTVN.BREAD_CRUMB_TEXT, secBreadCrumb);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * When creating, retrieve this instance's section data from its arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    				Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.webview, container, false);
    					
       
        this.engine = (WebView) view.findViewById(R.id.web_engine);
       
        context  = this.getActivity();
        _secTitle = getArguments().getString(ConstantsTVN.SRC_TYPE_TITLE);
        _secDesc = getArguments().getString(ConstantsTVN.SRC_TYPE_DESC);
        _secBreadCrumb = getArguments().getString(ConstantsTVN.BREAD_CRUMB_TEXT);
        _z_pk = getArguments().getInt(ConstantsTVN.Z_PK);
        // init never sets CALLER_CLASS or SRC_ARRAY_KEY, so pages built through it get null for
        // both.
        callerClass = getArguments().getString(ConstantsTVN.CALLER_CLASS);
        srcIdList = getArguments().getStringArrayList(ConstantsTVN.SRC_ARRAY_KEY);
        int fontValue = getArguments().getInt(ConstantsTVN.FONT_VALUE);

    	int size = fontValue;
    	 // A negative value means no size was supplied; the value from init is used as given
    	 // otherwise.
    	 if (fontValue < 0) {
    		 // No font size given, use the WebView's default
    		 size = engine.getSettings().getDefaultFontSize();
         }
    	 // engine must be set before this call; changeFontSize and updateHtmlDesc both dereference
    	 // it, so neither may run before onCreateView.
    	 changeFontSize(size);
    	 
        updateHtmlDesc();

        return view;
        
    }
    
   
    
   
	public void changeFontSize(int i){
		engine.getSettings().setDefaultFontSize(i);
		
	}
    
	public String updateHtmlDesc(){
		
		String webData = polishHTMLData();
	    // Relative URLs in the HTML resolve against the app's asset folder.
	    engine.loadDataWithBaseURL("file:///android_asset/", webData, "text/html", "utf-8", null);
        engine.setWebViewClient(new BrowserWebViewClient(getActivity()));
		return webData;
	}
	
	//Create styled HTML Data
	public String polishHTMLData() {
		// Needs an attached activity; the expand flag defaults to an empty string when it has
		// never been stored.
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(LawProperties.appNameIdentifier, Context.MODE_PRIVATE);
		String expandFlag = sharedPreferences.getString(ConstantsTVN.EXPAND_KEY, "");
		return CommonUtils.polishHTMLData(expandFlag, _secBreadCrumb , _secTitle , _secDesc);
				
	};

	@Override
	public void onClick(View v) {
		
	}

}
