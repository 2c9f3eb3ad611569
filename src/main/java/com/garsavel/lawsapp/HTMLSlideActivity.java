/*
 * Shows law sections one per page in a ViewPager. It opens at the section row passed in the
 * launching intent. A top action bar offers bookmark, email and font size actions, and a bottom
 * bar offers home, cart, expand/collapse and previous/next. The inner adapter builds each page
 * fragment from section data read through CommonUtils, and keeps weak references to live pages so
 * toolbar actions can reach the current page and its neighbours. Font size and the expand flag are
 * stored in the app's private SharedPreferences. A change is written there first and then pushed
 * to the pages in memory, while pages built later pick up the new values when they are created.
 */
package com.garsavel.lawsapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garsavel.lawsapp.common.Config;
import com.garsavel.lawsapp.common.LawApplication;
import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.common.MessageProperties;
import com.garsavel.lawsapp.db.BookMarkDBHelper;
import com.garsavel.lawsapp.domain.ZBookmarkLaw;
import com.garsavel.lawsapp.domain.ZSectionLaw;
import com.markupartist.android.widget.ActionBar;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HTMLSlideActivity extends FragmentActivity{

	SamplePagerAdapter mMyFragmentPagerAdapter;
    ViewPager mViewPager ;
    
    protected LawApplication app;
    
    /**
     * Font size used for every page the adapter builds; zoomInOut only raises it while below 26
     * and only lowers it while above 12.
     */
    private int fontSize;
	
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.html_slide_activity);
    	
    	app = (LawApplication)this.getApplication();

    	final Bundle bExtras = getIntent().getExtras();
    	// The row id arrives as a string extra and is 1-based; a missing or non-numeric value
    	// makes parseInt throw, and the value selects page rowId-1 at the end of onCreate.
    	int rowId = Integer.parseInt(bExtras.getString(ConstantsTVN.KEY_ROW_ID));
    	bExtras.getString(ConstantsTVN.CALLER_CLASS);
    	

    	
    	final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle(LawProperties.appFamily );
        
       
       // The adapter is created here but attached to the pager only after all actions are
       // registered; the actions read mViewPager when tapped, so by then the field is set.
       mMyFragmentPagerAdapter = new SamplePagerAdapter(getSupportFragmentManager());
        
       // The default of -1 means no size was saved; only a positive stored value replaces 16, e.g.
       // stored 20 gives 20, nothing stored gives 16.
       int savedHTMLFontSize = getSharedPreferences(LawProperties.appNameIdentifier, Context.MODE_PRIVATE).getInt(ConstantsTVN.KEY_HTML_FONT_SIZE, -1);
       fontSize = 16 ;
	   if(  savedHTMLFontSize > 0 ){
		   if(fontSize != savedHTMLFontSize )
			   fontSize = savedHTMLFontSize;
		   
	   }
        
        
        //Back Button 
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
        
      
        
        actionBar.addAction(new ActionBar.Action() {
   			@Override
   			public void performAction(View view) {
   				setBookmarkLaw();
   			}
   			
   			@Override
   			public int getDrawable() {
   				return R.drawable.ic_bookmark;
   			}
   		});
        
        
        //Email 
        actionBar.addAction(new ActionBar.Action() {
         			@Override
         			public void performAction(View view) {
         				sendEmail();
         			}
         			
         			@Override
         			public int getDrawable() {
         				return R.drawable.email;
         			}
         		});
        
        
        
      //Decrease Font
        actionBar.addAction(new ActionBar.Action() {
     		@Override
     		public void performAction(View view) {
     			zoomInOut(-1);
     		}
     		
     		@Override
     		public int getDrawable() {
     			return R.drawable.fontdown;
     		}
     	});
        
      //Increase Font
        actionBar.addAction(new ActionBar.Action() {
     		@Override
     		public void performAction(View view) {
     			zoomInOut(1);
     		}
     		
     		@Override
     		public int getDrawable() {
     			return R.drawable.fontup;
     		}
     	});
        

        //Bottom Tool Bar
        
        
        final ActionBar footActionBar = (ActionBar) findViewById(R.id.actionbarBtm);
        
       
        //Home Action
        footActionBar.setHomeAction(new ActionBar.Action() {
			@Override
			public void performAction(View view) {
				Intent intent = new Intent(getApplicationContext(), IndexViewController.class);
			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intent);
			}
	 		
	 		@Override
	 		public int getDrawable() {
	 			return R.drawable.ic_title_home_default;
	 		}
	 	});
        
        //Cart Action
        if(LawProperties.hasInAppPurchaseWithActivateOption &&  !Config.getInstance().isPurchasedAll() ) 
	        footActionBar.addAction(new ActionBar.Action() {
	 			@Override
	 			public void performAction(View view) {
	 				// This action exists only when in-app purchase with an activate option is on
	 				// and not everything has been purchased.
	 				sendToAngadi();
	 			}
	 			
	 			@Override
	 			public int getDrawable() {
	 				return R.drawable.cart;
	 			}
	 		});
        
        
      // show/hide the sections
        
         footActionBar.addAction(new ActionBar.Action() {
      			@Override
      			public void performAction(View view) {
      				
      				SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(LawProperties.appNameIdentifier, Context.MODE_PRIVATE);
      				SharedPreferences.Editor editor = sharedPreferences.edit();
      				
      				// Any stored value other than YES, including the empty default when the key
      				// was never written, switches the flag to YES, so the first tap expands.
      				if(ConstantsTVN.YES.equalsIgnoreCase(sharedPreferences.getString(ConstantsTVN.EXPAND_KEY, ""))){
      					
      					editor.putString(ConstantsTVN.EXPAND_KEY, ConstantsTVN.NO);
      					editor.commit();
      					
      				}else{
      					
      					editor.putString(ConstantsTVN.EXPAND_KEY, ConstantsTVN.YES);
      					editor.commit();
      					
      				}
      				
      				// The new flag is read by each page when it rebuilds its HTML, so live pages
      				// are refreshed here; pages built later read it on creation.
      				updateDescHideShowSec();
      			}
      			
      			@Override
      			public int getDrawable() {
      				return R.drawable.collapse;
      			}
      		});
         
        
        footActionBar.addAction(new ActionBar.Action() {
 			@Override
 			public void performAction(View view) {
 				// ViewPager clamps out-of-range indexes, so tapping previous on the first page, or
 				// next on the last, leaves the page unchanged.
 				mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
 			}
 			
 			@Override
 			public int getDrawable() {
 				return R.drawable.back;
 			}
 		});
        
       
        
       

        //NEXT BUTTON 
        footActionBar.addAction(new ActionBar.Action() {
 			@Override
 			public void performAction(View view) {
 				mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
 			}
 			
 			@Override
 			public int getDrawable() {
 				return R.drawable.next;
 			}
 		});
        
       
       mViewPager = (ViewPager) findViewById(R.id.pager);
       // One page is kept alive on each side, which is why zoomInOut, updateDescHideShowSec and
       // friends only touch the current page and its two neighbours.
       mViewPager.setOffscreenPageLimit(1);
       mViewPager.setAdapter(mMyFragmentPagerAdapter);
       
       // Pages are 0-based while section rows start at 1, e.g. row 5 opens page index 4, matching
       // getItem's position+1.
       mViewPager.setCurrentItem(rowId-1);
		

	}
	
	
	
	
	
	
	/**
	 * An argument of 1 grows the font and -1 shrinks it; any other value leaves it unchanged but
	 * still saves and reapplies it, e.g. at 26 an increase stays 26.
	 */
	private void zoomInOut(int i){
		int currentItem = mViewPager.getCurrentItem();
		
		// getFragment returns null for positions with no live page, such as -1 on the first page,
		// which the null checks below skip.
		HtmlViewActivity currentFragment = mMyFragmentPagerAdapter.getFragment(currentItem);
		HtmlViewActivity previousFragment = mMyFragmentPagerAdapter.getFragment(currentItem-1);
		HtmlViewActivity nextFragment = mMyFragmentPagerAdapter.getFragment(currentItem+1);
		
		if(i == 1){
			 if( fontSize < 26)
				 fontSize +=1;
        }else if( i == -1){
            if( fontSize > 12)
                fontSize -=1;
 		}
		saveFontSize(fontSize);
		if(currentFragment != null) currentFragment.changeFontSize(fontSize);
		if(previousFragment != null) previousFragment.changeFontSize(fontSize);
		if(nextFragment != null) nextFragment.changeFontSize(fontSize);
		
	}
	
	/**
	 * commit writes synchronously, so the saved size is on disk before the pages are resized.
	 */
	private void saveFontSize(int newFontSize) {
		Context appContext = getApplicationContext();
		SharedPreferences sharedPreferences = appContext.getSharedPreferences(LawProperties.appNameIdentifier, Context.MODE_PRIVATE);
 		SharedPreferences.Editor editor = sharedPreferences.edit();
 		editor.putInt(ConstantsTVN.KEY_HTML_FONT_SIZE, newFontSize);
 		editor.commit();
		
	}


	/**
	 * The page number doubles as the section key; the map is keyed by the same three ConstantsTVN
	 * names that getItem reads back, and building it reads the database for both the section and
	 * its description.
	 */
	private  Map<String,String> getLawDesc(int pageNo){
		ZSectionLaw sectionLaw = getSectionLaw(""+pageNo);
		
        Map<String, String> webContents = new HashMap<String, String>();
        webContents.put(ConstantsTVN.SRC_TYPE_TITLE, CommonUtils.getSecTitle(sectionLaw));
        webContents.put(ConstantsTVN.SRC_TYPE_DESC,getSRCDescription(""+pageNo));
        webContents.put(ConstantsTVN.BREAD_CRUMB_TEXT, CommonUtils.getSectionBreadCrumb(sectionLaw));
        return webContents;
	
	}
	
	 
	


    
    private String getSRCDescription(String sectionPK){
    	return CommonUtils.processesSectionDescription(CommonUtils.getSRCDescriptionFromDB(sectionPK, getApplicationContext()));
    }

    
    private ZSectionLaw getSectionLaw(String sectionPK){
    	
    	return CommonUtils.getSectionLawFromDB(sectionPK, getApplicationContext());
    }

    
    /**
     * Reloads the HTML of the current page and its live neighbours so they pick up the current
     * expand flag.
     */
    private void updateDescHideShowSec(){
		int currentItem = mViewPager.getCurrentItem();
		
		HtmlViewActivity currentFragment = mMyFragmentPagerAdapter.getFragment(currentItem);
		HtmlViewActivity previousFragment = mMyFragmentPagerAdapter.getFragment(currentItem-1);
		HtmlViewActivity nextFragment = mMyFragmentPagerAdapter.getFragment(currentItem+1);
		
		if(currentFragment != null) currentFragment.updateHtmlDesc();
		if(previousFragment != null) previousFragment.updateHtmlDesc();
		if(nextFragment != null) nextFragment.updateHtmlDesc();

	}
    
    
    /**
     * Returns the first bookmark whose ZCORDER column equals the given value, or null if none
     * matches; an android SQLException is rethrown, while a java.sql.SQLException is printed and
     * the method returns null.
     */
    private ZBookmarkLaw getBookmarkLaw(String zSLNUM ){
    	
    	List<ZBookmarkLaw> bMarkLawList = null;
    	ZBookmarkLaw bookmarkLaw = null;
    	try {
  		 BookMarkDBHelper bookMarkDBHelper = new BookMarkDBHelper(getApplicationContext());
	      bMarkLawList = bookMarkDBHelper.getBookMarkLawDao().query(
	    		    bookMarkDBHelper.getBookMarkLawDao().queryBuilder().orderBy(ConstantsTVN.ZCORDER, true).where().eq(ConstantsTVN.ZCORDER, zSLNUM).prepare());
		  } catch (SQLException e) {
		  throw e;
		  } catch (java.sql.SQLException e) {
			  e.printStackTrace();
		  }
    	
    	
    	 if (bMarkLawList != null && !bMarkLawList.isEmpty()) {
			 bookmarkLaw = bMarkLawList.get(0);
    	 }
    	
    	return bookmarkLaw;
    	
    }
    
    
    /**
     * Toggles a bookmark for the section shown on the current page: if one exists for the section
     * id it is deleted, otherwise a new one is stored, and a toast reports which. Nothing happens,
     * not even a toast, when the section lookup returns null.
     */
    private void setBookmarkLaw(){
		int currentItem = mViewPager.getCurrentItem();
		HtmlViewActivity currentFragment = mMyFragmentPagerAdapter.getFragment(currentItem);
		
		CharSequence text = null;	
		Context context = getApplicationContext();
		int duration = Toast.LENGTH_SHORT;
		ZSectionLaw sectionLaw = getSectionLaw(""+currentFragment._z_pk);
		if(sectionLaw == null) return;
		ZBookmarkLaw bookmarkLaw = getBookmarkLaw(""+sectionLaw.getId());
		
	   if(bookmarkLaw != null)
	      {
		      text = "Bookmark removed!";
		        if(sectionLaw != null){
			    	try {
						BookMarkDBHelper bookMarkDBHelper = new BookMarkDBHelper(getApplicationContext());
						bookMarkDBHelper.deleteBookMarkLawDao(sectionLaw.getId());
					} catch (SQLException e) {
						e.printStackTrace();
					}
		    	
		        }
	      }else{
	  	 text = "Bookmark added!";
	  	 if(sectionLaw != null){
	  		// The law name and law number come from the section's zStepOne; the index text joins
	  		// ECODETITLE and DSECINDEX with a space.
	  		ZBookmarkLaw createBookmarkLaw = new ZBookmarkLaw("");
	  		createBookmarkLaw.setZALAWNAM(sectionLaw.getzStepOne().getZFCODEDESC());
	  		createBookmarkLaw.setZCORDER(sectionLaw.getZCORDER());
	  		createBookmarkLaw.setZSLNUMBER(sectionLaw.getId());
	  		createBookmarkLaw.setZLAWNO(sectionLaw.getzStepOne().getId());
	  		createBookmarkLaw.setZDSECINDEX(sectionLaw.getZECODETITLE() + " " + sectionLaw.getZDSECINDEX());
	  		createBookmarkLaw.setZFCODEDESC(sectionLaw.getZFCODEDESC());
	  		createBookmarkLaw.setZSTREXTRA(sectionLaw.getZZHS());
	  		try {
				BookMarkDBHelper bookMarkDBHelper = new BookMarkDBHelper(getApplicationContext());
				bookMarkDBHelper.setBookMarkLawDao(createBookmarkLaw);
			} catch (SQLException e) {
				e.printStackTrace();
			}

	  	 }
		}
		
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
		
 	  
	}

    
    /**
     * The subject is the configured prefix plus the unescaped section title; the body is the
     * page's styled HTML converted to text by Html.fromHtml, and the chooser lets the user pick
     * the sending app.
     */
    private void sendEmail(){
		int currentItem = mViewPager.getCurrentItem();
		HtmlViewActivity currentFragment = mMyFragmentPagerAdapter.getFragment(currentItem);
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_SUBJECT, LawProperties.emailSubject+CommonUtils.escapeUnHTML(currentFragment._secTitle));
		email.setType("plain/text");
		
		email.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(currentFragment.polishHTMLData()) );
		startActivity(Intent.createChooser(email, MessageProperties.EMAIL_SELECT_OPT));
	}

	
	/**
	 * FragmentStatePagerAdapter destroys off-screen fragments, so live pages are tracked by
	 * position in a map of weak references that getFragment reads.
	 */
	public class SamplePagerAdapter extends FragmentStatePagerAdapter {
		private SparseArray<WeakReference<HtmlViewActivity>> mPageReferenceMap = new SparseArray<WeakReference<HtmlViewActivity>>();
		
        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        	
        	// Position 0 becomes section 1, the inverse of the rowId-1 used in onCreate.
        	int pageNo = position + 1;
        	Map<String,String> htmlDescMap = getLawDesc(pageNo);
        	HtmlViewActivity nextPage = HtmlViewActivity.init(pageNo, htmlDescMap.get(ConstantsTVN.SRC_TYPE_TITLE), htmlDescMap.get(ConstantsTVN.SRC_TYPE_DESC), htmlDescMap.get(ConstantsTVN.BREAD_CRUMB_TEXT), fontSize);
			// A weak reference keeps the map from holding a page in memory after the pager has
			// dropped it.
			mPageReferenceMap.put(position, new WeakReference<HtmlViewActivity>(
                    nextPage));
             return nextPage;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	// a page restored with the activity is not made again by getItem
        	HtmlViewActivity page = (HtmlViewActivity) super.instantiateItem(container, position);
        	mPageReferenceMap.put(position, new WeakReference<HtmlViewActivity>(page));
        	return page;
        }

        @Override
        public int getCount() {
            // The page count comes from the application, so the pager shows one page for each
            // section it reports.
            return app.getTotalSizeOfSections();
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
           super.destroyItem(container, position, object);
           // Removing the entry keeps getFragment from returning a page the pager has destroyed.
           mPageReferenceMap.remove(position);
        }
        
        public HtmlViewActivity getFragment(int key) {
            WeakReference<HtmlViewActivity> weak = mPageReferenceMap.get(key);
           if (weak != null) {
              return weak.get();
           } else {
              return null;
           }
           
        }

    }
	
	/**
	 * Opens AngadiActivity with an empty extras bundle.
	 */
	private void sendToAngadi() {
	    Intent intent = new Intent( this, AngadiActivity.class );
	    intent.putExtras( new Bundle() );
	    startActivity(intent);
    }
	
	
	
    
}
