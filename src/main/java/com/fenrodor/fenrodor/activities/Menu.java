/*
 * Drawer list of feed sections, with labels that follow the language in
 * ApplicationClass.isFontTelugu. Tapping a new section highlights its row and picks that section's
 * feed address and title for the active language. It then runs a LoadData task, which fetches the
 * feed and passes a list or grid fragment to Home.switchContent through switchFragment. Row
 * positions double as item codes, so the order of the menu arrays has to match the
 * ApplicationConstants codes. The selection is kept in the shared
 * ApplicationClass.selectedItemCode, which Home also reads and resets.
 */
package com.fenrodor.fenrodor.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.fenrodor.fenrodor.ApplicationClass;
import com.fenrodor.fenrodor.ApplicationConstants;
import com.fenrodor.fenrodor.R;
import com.fenrodor.fenrodor.XMLParser;
import com.fenrodor.fenrodor.activities.fragments.GridContentFragment;
import com.fenrodor.fenrodor.activities.fragments.ListContentFragment;
import com.fenrodor.fenrodor.adapters.MenuAdapter;
import com.fenrodor.fenrodor.util.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class Menu extends ListFragment{

    //used to track selected list view item
	private int selectedItemCode;
	/**
	 * String resource id of the title for the section being loaded; LoadData reads it when it
	 * finishes.
	 */
	private int title;
    
    public String[] menuItems;
	public ArrayAdapter<String> menuAdapter;
	
	/**
	 * Feed address for the pending LoadData; also passed to the placeholder and error fragments.
	 */
	private String requestUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_menu, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		EasyTracker.getTracker().sendView("Menu - Android");

		
		ImageButton nineplogoButton = (ImageButton) getActivity().findViewById(R.id.ninep_logo);
		// Opens a fixed web page in the browser, but only when a connection is detected; otherwise
		// it shows a toast.
		nineplogoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getActivity(), "No internet connectivity", Toast.LENGTH_LONG).show();
				}else{
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appstudio.example"));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			}
		});

		
		// Read each time the menu is created; Home creates a new Menu after a language switch, so
		// the labels change with it.
		if (ApplicationClass.isFontTelugu) {
			menuItems = getResources().getStringArray(R.array.menu_items_telugu);
		} else {
			menuItems = getResources().getStringArray(R.array.menu_items);
		}
		menuAdapter = new MenuAdapter(getActivity(), R.layout.menu_row_layout, R.id.menu_row_text, menuItems);
        setListAdapter(menuAdapter);
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		// Tapping the item that is already selected loads nothing and only toggles the drawer
		// through switchFragment(null, ...).
		if (position != ApplicationClass.selectedItemCode) {
			
			ApplicationClass.selectedItemCode = position;
			selectedItemCode = position;
			
			// Only rows on screen exist as child views, so child x sits at adapter position x plus
			// the first visible position. For example, with rows 2 to 6 visible, tapping position
			// 4 colours child 2 orange and the other children black.
			for(int x=0; x<lv.getChildCount(); x++){
				if(x + lv.getFirstVisiblePosition() == position){
					Log.d("Trace", "Clicked At position : "+x);
					TextView tv = (TextView)lv.getChildAt(x).findViewById(R.id.menu_row_text);
					tv.setTextColor(getResources().getColor(R.color.orange));
				}else{
					TextView tv = (TextView)lv.getChildAt(x).findViewById(R.id.menu_row_text);
					tv.setTextColor(getResources().getColor(R.color.black));
				}
			}
			
			
			ConnectionDetector cd = new ConnectionDetector(ApplicationClass.context);
			if (cd.isConnectingToInternet()) {
				// Photos and reviews use the same address in both languages; only their titles
				// differ.
				if (ApplicationClass.isFontTelugu) {
					switch (position) {
					case ApplicationConstants.CODE_LATEST_NEWS:
						requestUrl = "http://www.newsportal.example/api/v1/telugu/home";
						new LoadData().execute();
						title = R.string.latest_news_telugu;
						break;
					case ApplicationConstants.CODE_MOVIES:
						requestUrl = "http://www.newsportal.example/api/v1/telugu/movienews";
						new LoadData().execute();
						title = R.string.movies_telugu;
						break;
					case ApplicationConstants.CODE_POLITICS:
						requestUrl = "http://www.newsportal.example/api/v1/telugu/politicalnews";
						new LoadData().execute();
						title = R.string.politics_telugu;
						break;
					case ApplicationConstants.CODE_PHOTOS:
						requestUrl = "http://www.newsportal.example/api/v1/photos";
						new LoadData().execute();
						title = R.string.photos_telugu;
						break;
					case ApplicationConstants.CODE_REVIEWS:
						requestUrl = "http://www.newsportal.example/api/v1/reviews";
						new LoadData().execute();
						title = R.string.reviews_telugu;
						break;
					case ApplicationConstants.CODE_MOST_VIEWED:
						requestUrl = "http://www.newsportal.example/api/v1/telugu/mostviewed";
						new LoadData().execute();
						title = R.string.mostviewed_telugu;
						break;
					}
				} else {
					switch (position) {
					case ApplicationConstants.CODE_LATEST_NEWS:
						requestUrl = "http://www.newsportal.example/api/v1/home";
						new LoadData().execute();
						title = R.string.latest_news;
						break;
					case ApplicationConstants.CODE_MOVIES:
						requestUrl = "http://www.newsportal.example/api/v1/movienews";
						new LoadData().execute();
						title = R.string.movies;
						break;
					case ApplicationConstants.CODE_POLITICS:
						requestUrl = "http://www.newsportal.example/api/v1/politicalnews";
						new LoadData().execute();
						title = R.string.politics;
						break;
					case ApplicationConstants.CODE_PHOTOS:
						requestUrl = "http://www.newsportal.example/api/v1/photos";
						new LoadData().execute();
						title = R.string.photos;
						break;
					case ApplicationConstants.CODE_REVIEWS:
						requestUrl = "http://www.newsportal.example/api/v1/reviews";
						new LoadData().execute();
						title = R.string.reviews;
						break;
					case ApplicationConstants.CODE_MOST_VIEWED:
						requestUrl = "http://www.newsportal.example/api/v1/mostviewed";
						new LoadData().execute();
						title = R.string.mostviewed;
						break;
					}
				}
			}else{
				// Offline placeholder, coded 404 so Home shows the fixed title. No item's feed is
				// shown then, so a later tap on any item loads it.
				ApplicationClass.selectedItemCode = -1;
				Fragment newContent = new ListContentFragment("No Internet", ApplicationConstants.CODE_NO_INTERNET, 0, requestUrl);
				switchFragment(newContent,ApplicationConstants.CODE_NO_INTERNET);		
			}
		} else {
			switchFragment(null,position);
		}

	}

	// the meat of switching the above fragment
	private void switchFragment(Fragment fragment,int title) {
		// A click can arrive while the fragment is detached or hosted by another activity; then
		// nothing is switched.
		if (getActivity() == null)
			return;
		
		if (getActivity() instanceof Home) {
			Home home = (Home) getActivity();
			home.switchContent(fragment,title);
		} 
	}
	
	
	/**
	 * Same flow as the loader in Home: a modal progress dialog, then a POST in the background with
	 * the body kept in string_xml. Afterwards an error, grid or list fragment is handed to
	 * switchFragment.
	 */
	private class LoadData extends AsyncTask<String, String, String>{
		
		private Dialog pDialog;
		
		String string_xml;
		
		private Fragment newContent = null;
		
		protected void onPreExecute() {
			super.onPreExecute();
			
			View view = View.inflate(getActivity(), R.layout.custom_progress_dialog, null);
			pDialog = new Dialog(getActivity(),R.style.NewDialog);
			pDialog.setContentView(view);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
		protected String doInBackground(String... args) {
			try{
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				Log.i("Language", "Is Telugu ?? : "+ApplicationClass.isFontTelugu);
				// Any exception here leaves string_xml null, which is shown as the internal error
				// screen.
				string_xml = XMLParser.makeHttpRequest(getActivity().getApplicationContext(), requestUrl, "POST", params);
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
			return null;
		}
		

		protected void onPostExecute(String result) {
			
			pDialog.cancel();
			if(string_xml == null){
				newContent = new ListContentFragment(string_xml, ApplicationConstants.CODE_INTERNAL_ERROR,0,requestUrl);
				if(newContent != null){
					switchFragment(newContent,ApplicationConstants.CODE_INTERNAL_ERROR);
				}
			}else{
				// Reads the item code of the latest tap, so the grid layout is used only for
				// photos and reviews.
				if(selectedItemCode == ApplicationConstants.CODE_PHOTOS || selectedItemCode == ApplicationConstants.CODE_REVIEWS){
					newContent = new GridContentFragment(string_xml, selectedItemCode,title,requestUrl);
				}else{
					newContent = new ListContentFragment(string_xml, selectedItemCode,title,requestUrl);
				}
				if(newContent != null){
					switchFragment(newContent,title);
				}
				
				// Cached for Home.onCreate to rebuild the front content from.
				ApplicationClass.stringXML = string_xml;
			}
				
		}
	}

}
