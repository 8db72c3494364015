/*
 * Hosts the news screen: a content fragment in front and the Menu list behind it in a sliding
 * drawer, with a header holding a drawer button, a title and a language toggle. Menu and the
 * language toggle both end up in switchContent, which sets the header title and swaps the front
 * fragment. The toggle flips the shared ApplicationClass.isFontTelugu flag, rebuilds the menu, and
 * fetches the latest-news feed for the new language in a LoadData task. LoadData turns the result
 * into a list or grid fragment. Back must be pressed twice in a row to leave.
 */
package com.fenrodor.fenrodor.activities;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Log;
import com.fenrodor.fenrodor.ApplicationClass;
import com.fenrodor.fenrodor.ApplicationConstants;
import com.fenrodor.fenrodor.Encoder;
import com.fenrodor.fenrodor.R;
import com.fenrodor.fenrodor.XMLParser;
import com.fenrodor.fenrodor.activities.fragments.GridContentFragment;
import com.fenrodor.fenrodor.activities.fragments.ListContentFragment;
import com.fenrodor.fenrodor.util.ConnectionDetector;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class Home extends SlidingFragmentActivity implements View.OnClickListener {

	private ImageButton menuButton;
	private TextView titleText;
	private Button languageChangeButton;
	/**
	 * The fragment currently in the content frame; replaced on each switchContent call with a
	 * non-null fragment.
	 */
	private Fragment mContent;
	/**
	 * Feed address read by LoadData on its worker thread; set just before each task is started.
	 */
	private String requestUrl;
	private int selectedItemCode;
	/**
	 * String resource id used as the title code once LoadData finishes. It is assigned after
	 * execute(), which still works because onPostExecute runs on the main thread, so it cannot run
	 * until the click handler has returned.
	 */
	private int title;
	private LoadData loadData;
    private Encoder encode = new Encoder();
	private static final String TAG = Home.class.getSimpleName();
	
	
	 /**
	  * Armed by the first back press; a second press while it is set leaves the activity. A
	  * content switch or resume clears it, so the two presses must come with nothing else in
	  * between.
	  */
	 private boolean cancelApproved = false;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		EasyTracker.getInstance().setContext(Home.this);
		
		selectedItemCode = ApplicationClass.selectedItemCode;
		
		// The initial content is built from the feed text last cached in
		// ApplicationClass.stringXML by a successful load, labelled as latest news.
		mContent = new ListContentFragment(ApplicationClass.stringXML, ApplicationConstants.CODE_LATEST_NEWS, R.string.latest_news, "http://www.newsportal.example/api/v1/home");
		
		// set the Above View
		setContentView(R.layout.layout_home);
		
		
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, mContent)
				.commit();
		
		//Init the header buttons
		menuButton = (ImageButton)findViewById(R.id.actionbar_home_button);
		menuButton.setOnClickListener(this);
		
		titleText = (TextView)findViewById(R.id.actionbar_title_text);
		titleText.setText(R.string.latest_news);
		titleText.setTypeface(ApplicationClass.englishFont);
		
		
		languageChangeButton = (Button)findViewById(R.id.actionbar_language_change);
		// The button starts labelled for Telugu in the Telugu font, matching the English title set
		// above; languageButtonFunction swaps the label and font on each press.
		languageChangeButton.setText(encode.ConvertToASCII(ApplicationConstants.TELUGU_LABEL));
		languageChangeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.LANGUAGE_TELUGU_FONT_SIZE);
		languageChangeButton.setTypeface(ApplicationClass.teluguFont);
		languageChangeButton.setOnClickListener(this);
		
		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame, new Menu())
				.commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	    EasyTracker.getTracker().sendView(" Latest News- Android");
		
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	cancelApproved = false;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A language load still running has no screen left to show its result in.
		if (loadData != null) {
			loadData.cancel(true);
		}
	}

	/**
	 * titleCode is either one of the two status codes, which get the fixed app title, or a string
	 * resource id for the feed title. A null fragment only toggles the drawer; Menu sends null
	 * when the already selected item is tapped again.
	 */
	public void switchContent(Fragment fragment,int titleCode) {
		cancelApproved = false;
		if(fragment == null){
			toggle();
		}else{
			selectedItemCode = ApplicationClass.selectedItemCode;
			if(titleCode == ApplicationConstants.CODE_NO_INTERNET){
				titleText.setText("NewsPortal");
				titleText.setTypeface(ApplicationClass.englishFont);
			}else if(titleCode == ApplicationConstants.CODE_INTERNAL_ERROR){
				titleText.setText("NewsPortal");
				titleText.setTypeface(ApplicationClass.englishFont);
			}else{
				if(ApplicationClass.isFontTelugu){
					// Telugu titles are read from resources and passed through the encoder before
					// display. The analytics view name comes from the feeds table indexed by the
					// selected item code, not from the shown text.
					titleText.setText(encode.ConvertToASCII(getResources().getText(titleCode).toString()));
					titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.TELUGU_TITLE_FONT);
					titleText.setTypeface(ApplicationClass.teluguFont);
					EasyTracker.getTracker().sendView(ApplicationConstants.feeds[selectedItemCode]+" - Android");
				}else{
					titleText.setText(titleCode);
					titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.ENGLISH_TITLE_FONT);
					titleText.setTypeface(ApplicationClass.englishFont);
					EasyTracker.getTracker().sendView(titleText.getText().toString()+" - Android");
				}
			}
			
			mContent = fragment;
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, fragment)
					.commitAllowingStateLoss();	
			getSlidingMenu().showContent();	
		}
	}
	
    @Override
    public void onBackPressed() {
        // Example: the first press shows the toast and sets the flag; a second press with no
        // resume or content switch in between runs the default back handling.
        if (cancelApproved) {
            super.onBackPressed();
        } else {
        	Toast.makeText(ApplicationClass.context, "Press again to Exit", Toast.LENGTH_SHORT).show();
        	cancelApproved = true;
        }
    }

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.actionbar_home_button){
			toggle();
		}else if(view.getId() == R.id.actionbar_language_change){
	        languageButtonFunction(view);
		}
	}
	
	
    private void languageButtonFunction(View view){
        // set the Behind View
        setBehindContentView(R.layout.menu_frame);
        // The menu is replaced before the flag below flips, but commit() only schedules the
        // transaction. The new Menu therefore reads the updated isFontTelugu when it is created
        // and lists items in the new language.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, new Menu())
                .commit();
        if(view.getVisibility() == View.VISIBLE) {
            // Telugu is active: switch to English and relabel the button to offer Telugu again.
            if(ApplicationClass.isFontTelugu) {
            	ApplicationClass.isFontTelugu = false;
                ((TextView) view).setText(encode.ConvertToASCII(ApplicationConstants.TELUGU_LABEL));
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP,ApplicationConstants.LANGUAGE_TELUGU_FONT_SIZE);
                ((TextView) view).setTypeface(ApplicationClass.teluguFont);
                
                ConnectionDetector cd = new ConnectionDetector(ApplicationClass.context);
                if (cd.isConnectingToInternet()) {
                	// Both the shared and the local item code go back to latest news. Menu then
                	// treats every other item as a new choice, and LoadData builds a list rather
                	// than a grid.
                	ApplicationClass.selectedItemCode = ApplicationConstants.CODE_LATEST_NEWS;
                	selectedItemCode = ApplicationConstants.CODE_LATEST_NEWS;
                	requestUrl = "http://www.newsportal.example/api/v1/home";
                	try{
                		loadData = new LoadData();
                		loadData.execute();
                	}catch(Exception e){
                		Log.e("Error at "+TAG+" - LoadData class : "+e);
                	}
                	
    				title = R.string.latest_news;
    			}else{
    				// Offline: show the no-internet placeholder. The language flag stays flipped
    				// even though nothing was loaded.
    				Fragment newContent = new ListContentFragment("No Internet", ApplicationConstants.CODE_NO_INTERNET, 0, null);
    				switchContent(newContent,ApplicationConstants.CODE_NO_INTERNET);		
    			}
            } else {
            	// English is active: switch to Telugu and relabel the button to offer English.
            	ApplicationClass.isFontTelugu = true;
                ((TextView) view).setText("English");
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP,ApplicationConstants.LANGUAGE_ENGLISH_FONT_SIZE);
                ((TextView) view).setTypeface(ApplicationClass.englishFont);
                
                ConnectionDetector cd = new ConnectionDetector(ApplicationClass.context);
                if (cd.isConnectingToInternet()) {
                	ApplicationClass.selectedItemCode = ApplicationConstants.CODE_LATEST_NEWS;
                	selectedItemCode = ApplicationConstants.CODE_LATEST_NEWS;
                	requestUrl = "http://www.newsportal.example/api/v1/telugu/home";
                	try{
                		loadData = new LoadData();
                		loadData.execute();
                	}catch(Exception e){
                		Log.e("Error at "+TAG+" - LoadData class : "+e);
                	}
    				title = R.string.latest_news_telugu;
    			}else{
    				Fragment newContent = new ListContentFragment("No Internet", ApplicationConstants.CODE_NO_INTERNET, 0, requestUrl);
    				switchContent(newContent,ApplicationConstants.CODE_NO_INTERNET);		
    			}
            }
            
    	} 
    	
    }
    
    /**
     * Fetches the feed at requestUrl behind a modal progress dialog and hands the result to
     * switchContent. The response travels in the string_xml field, not the task result, which is
     * always null.
     */
    private class LoadData extends AsyncTask<String, String, String>{
		
private Dialog pDialog;
		
		String string_xml;
		
		protected void onPreExecute() {
			super.onPreExecute();
			
			View view = View.inflate(Home.this, R.layout.custom_progress_dialog, null);
			pDialog = new Dialog(Home.this,R.style.NewDialog);
			pDialog.setContentView(view);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
		protected String doInBackground(String... args) {
			try{
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Posts with an empty parameter list. Any exception leaves string_xml null, which
				// onPostExecute shows as the internal error screen.
				string_xml = XMLParser.makeHttpRequest(ApplicationClass.context, requestUrl, "POST", params);
				
			}catch(Exception e){
				Log.e("Error at "+TAG+" - LoadData class : "+e);
				e.printStackTrace();
			}
			
			return null;
		}
		

		protected void onPostExecute(String result) {
			
			if(pDialog != null){
				pDialog.cancel();
			}
			
			if(string_xml == null){
				Fragment newContent = new ListContentFragment(string_xml, ApplicationConstants.CODE_INTERNAL_ERROR,0,requestUrl);
				if(newContent != null){
					switchContent(newContent,ApplicationConstants.CODE_INTERNAL_ERROR);
				}
			}else{
				Fragment newContent;
				
				// Photos and reviews are shown as a grid and every other feed as a list. After a
				// language switch the code is latest news, so this builds a list.
				if(selectedItemCode == ApplicationConstants.CODE_PHOTOS || selectedItemCode == ApplicationConstants.CODE_REVIEWS){
					newContent = new GridContentFragment(string_xml, selectedItemCode,title,requestUrl);
				}else{
					newContent = new ListContentFragment(string_xml, selectedItemCode,title,requestUrl);
				}
				if(newContent != null){
					switchContent(newContent,title);
				}
				// Cached so onCreate can rebuild the front content from it.
				ApplicationClass.stringXML = string_xml;
			}
				
				
		}
	}
}
