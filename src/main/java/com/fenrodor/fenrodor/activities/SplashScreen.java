package com.fenrodor.fenrodor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Log;
import com.fenrodor.fenrodor.ApplicationClass;
import com.fenrodor.fenrodor.ApplicationConstants;
import com.fenrodor.fenrodor.R;
import com.fenrodor.fenrodor.XMLParser;
import com.fenrodor.fenrodor.util.AlertDialogManager;
import com.fenrodor.fenrodor.util.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SplashScreen extends Activity {

	private Context context;
	
	private static final String TAG = SplashScreen.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_splash_screen_activity);
		
		EasyTracker.getInstance().setContext(this);
				
		context = getApplicationContext();
		// This static is read elsewhere, for example when SlideShow builds its image views, so it
		// must be set before those screens run.
		ApplicationClass.context = context;
		
		//Get Device Connection Status
		ConnectionDetector cd = new ConnectionDetector(context);

		//If device not connected show an error dialog
		if(!cd.isConnectingToInternet()){
			// With no connection nothing is loaded and Home is never opened; only the dialog is
			// shown.
			AlertDialogManager.showInternetUnavailableDialog(this);
			// Dont execute further code portions
		}
		else
			try {
				new LoadData().execute();
			} catch (Exception e) {
				Log.e("Error at " + TAG + " : " + e);
			}
	}
	
	
    @Override
	protected void onStart() {
	  super.onStart();
	  EasyTracker.getInstance().activityStart(this);
	}
	 
	 
	@Override
	protected void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);
	}
	 
	
	
	//AsyncTask class to pre-load the home screen XML data
 	private class LoadData extends AsyncTask<String, String, String> {
 		private Dialog pDialog;
 		/**
 		 * Written in doInBackground and read in onPostExecute. It stays null if the request
 		 * throws, and then null is cached.
 		 */
 		String string_xml;
 		
 		@Override
 		protected void onPreExecute() {
 			super.onPreExecute();
 			try {
 				View view = View.inflate(SplashScreen.this, R.layout.custom_progress_dialog, null);
 				pDialog = new Dialog(SplashScreen.this, R.style.NewDialog);
 				pDialog.setContentView(view);
 				pDialog.getWindow().setGravity(Gravity.BOTTOM);
 				// Not cancelable, so the dialog stays until the load finishes.
 				pDialog.setCancelable(false);
 				pDialog.show();
 			} 
 			catch (Exception e) {
 				Log.e("Error at " + TAG + " - LoadData class : " + e);
 			}
 		}
 		/*******************************************************************
 		 * Parsing the XML file, storing into variable to access the data. *
 		 *******************************************************************/

 		@Override
 		protected String doInBackground(String... params) {
 			try {
 				List<NameValuePair> params1 = new ArrayList<NameValuePair>();

 				// getting XML string from URL
 				string_xml = XMLParser.makeHttpRequest(
 						context, "http://www.news-portal.example/api/v1/home", "POST", params1);
 			} catch (Exception e) {
 				e.printStackTrace();
 				Log.e("Error at " + TAG + " - LoadData class : " + e);
 			}
 			
 			// The result is not used; the XML reaches onPostExecute through string_xml.
 			return null;
 		}
 		

 		/**************************************
 		 * Setting the data back into screen. *
 		 **************************************/

 		@Override
 		protected void onPostExecute(String file_url) {
 			try {
 				// dismiss the dialog after loading the data
 				if (pDialog != null)
 					pDialog.cancel();

 				//Set retrieved xml string into caching static variable
 				ApplicationClass.stringXML = string_xml;
 				
 				//Reset the selected menu item and the font selection.
 				ApplicationClass.selectedItemCode = ApplicationConstants.CODE_LATEST_NEWS;
 				// Every launch starts with menu item 0 and the English font.
 				ApplicationClass.isFontTelugu = false;
 				
 				//Open the home screen
				Intent intent = new Intent(context, Home.class);
				
				startActivity(intent);
				// Finishing keeps Back in Home from returning to the splash screen.
				finish();
 			} catch (Exception e) {
 				e.printStackTrace();
 				Log.e("Error at " + TAG + " - LoadData class : " + e);
 			}
 		}
 	}
}
