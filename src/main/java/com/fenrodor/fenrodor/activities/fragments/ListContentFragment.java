/*
 * Shows articles parsed from an XML response in a pull-to-refresh list, or an error text when the
 * data code or the parse result leaves nothing to show. The constructor parses once and keeps the
 * URL for later refreshes. onCreateView chooses between the list and a message, and addDataToList
 * binds the adapter and registers the click and refresh listeners. A pull calls onRefresh, which
 * checks connectivity and runs LoadData off the main thread. Its result is copied into the same
 * listItems object the adapter holds, and ApplicationClass.listItems is replaced with it.
 */
package com.fenrodor.fenrodor.activities.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.fenrodor.fenrodor.ApplicationClass;
import com.fenrodor.fenrodor.ApplicationConstants;
import com.fenrodor.fenrodor.R;
import com.fenrodor.fenrodor.RefreshableListView;
import com.fenrodor.fenrodor.XMLParser;
import com.fenrodor.fenrodor.activities.ArticleDescription;
import com.fenrodor.fenrodor.activities.SlideShow;
import com.fenrodor.fenrodor.adapters.CustomArrayAdapter;
import com.fenrodor.fenrodor.data.Article;
import com.fenrodor.fenrodor.util.AlertDialogManager;
import com.fenrodor.fenrodor.util.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

@SuppressLint("ValidFragment")
public class ListContentFragment extends Fragment implements AdapterView.OnItemClickListener,RefreshableListView.OnRefreshListener{

	private View view;
	private Context context;
	private CustomArrayAdapter adapter;
	private RefreshableListView mListView;
	private ArrayList<Article> listItems;
	/**
	 * Endpoint that LoadData posts to on every refresh.
	 */
	private String requestUrl;
	private int title;
	/**
	 * Besides choosing the error branches, this value is passed to the adapter and reused for
	 * every refresh parse.
	 */
	private int codeForData;
	public ListContentFragment() {

	}

	/**
	 * Parses the given XML into the articles shown by this fragment
	 * @param stringXML String - response to parse
	 * @param codeForData int - response code or data type
	 * @param title int - title resource of fragment
	 * @param requestUrl String - URL used when refreshing
	 */
	public ListContentFragment(String stringXML, int codeForData, int title, String requestUrl) {
		this.title = title;
		this.codeForData = codeForData;
		context = ApplicationClass.context;
		this.requestUrl = requestUrl;
		// Error codes carry no XML, so listItems stays null and onCreateView shows the message for
		// that code.
		if(codeForData != ApplicationConstants.CODE_NO_INTERNET && codeForData != ApplicationConstants.CODE_INTERNAL_ERROR){
			listItems = XMLParser.parseString_new(context, stringXML, codeForData);
		}
		// Keeps the instance, with its list, URL and codes, across configuration changes.
		setRetainInstance(true);
	}

	/**
	 * Set data to view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_latestnews_fragment,null);
		mListView = (RefreshableListView) view.findViewById(R.id.articles_list);
		
		AdView adView = (AdView) view.findViewById(R.id.ad);
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
	    
	    // The data code is checked before listItems; after that, a null list means internal error
	    // and an empty list means no data.
	    if(codeForData  == ApplicationConstants.CODE_NO_INTERNET){
			mListView.setVisibility(View.GONE);
			TextView msgTxtView = (TextView) view.findViewById(R.id.error_message_text);
			msgTxtView.setVisibility(View.VISIBLE);
			msgTxtView.setText(R.string.noInternetMessage);
			msgTxtView.setTextSize(25);
			msgTxtView.setTextColor(Color.BLACK);
		}else if(codeForData == ApplicationConstants.CODE_INTERNAL_ERROR){
			mListView.setVisibility(View.GONE);
			TextView msgTxtView = (TextView) view.findViewById(R.id.error_message_text);
			msgTxtView.setVisibility(View.VISIBLE);
			msgTxtView.setText(R.string.internalErrorMessage);
			msgTxtView.setTextSize(25);
			msgTxtView.setTextColor(Color.BLACK);
		}else{
			if (listItems != null) {
				if(listItems.size() != 0){
					mListView.setVisibility(View.VISIBLE);
					addDataToList();
				}else{					
					// The list keeps its layout visibility here, and no refresh listener is
					// registered, so an empty result cannot be pulled to refresh.
					TextView msgTxtView = (TextView) view.findViewById(R.id.error_message_text);
					msgTxtView.setVisibility(View.VISIBLE);
					msgTxtView.setText(R.string.noDataAvailableMessage);
					msgTxtView.setTextSize(25);
					msgTxtView.setTextColor(Color.BLACK);
				}

			} else {
				TextView msgTxtView = (TextView) view.findViewById(R.id.error_message_text);
				msgTxtView.setVisibility(View.VISIBLE);
				msgTxtView.setText(R.string.internalErrorMessage);
				msgTxtView.setTextSize(25);
				msgTxtView.setTextColor(Color.BLACK);
			}
		}
		
		
		return view;
	}

	private void addDataToList() {
		if (listItems != null) {
			// Publishes the list with a fresh timestamp; a successful refresh repeats both steps
			// with the new list.
			ApplicationClass.listItems = listItems;
			ApplicationClass.setCurrentTime();
			adapter = new CustomArrayAdapter(getActivity(), R.layout.list_item, listItems, new int[]{R.id.list_item_title,R.id.list_item_timestamp,R.id.list_item_image,R.id.list_item_link,R.id.list_item_content},codeForData);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(this);
			// Refresh is wired only after a non-empty list was bound, which is why onPostExecute
			// can clear listItems without checking it for null.
			mListView.setOnRefreshListener(this);
			
			
		} else {
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// Photos open the slideshow; every other type, pictalk included, opens the description
		// page at this position.
		if (listItems.get(pos).getType().equalsIgnoreCase(ApplicationConstants.ARTICLE_TYPE_PHOTOS)) {
			Intent myIntent = new Intent(getActivity(),
					SlideShow.class);

			// The cast requires getSlideshow to return an ArrayList at runtime, otherwise
			// ClassCastException is thrown.
			myIntent.putStringArrayListExtra("photos", (ArrayList<String>)listItems
					.get(pos).getSlideshow());

			myIntent.putExtra("article_link", listItems.get(pos)
					.getLink());

			myIntent.putExtra("article_title", listItems.get(pos)
					.getTitle());

			myIntent.putExtra("title", title);

			startActivity(myIntent);

			getActivity().overridePendingTransition(
					R.drawable.translation_bottom_up, R.drawable.stay);
		} else {

			Intent i = new Intent(getActivity(), ArticleDescription.class);

			i.putExtra("title", title);
			i.putExtra("position", pos);

			startActivity(i);

			getActivity().overridePendingTransition(
					R.drawable.translation_slide_left_in, R.drawable.stay);
		}

	}

	/* (non-Javadoc)
	 * @see com.fenrodor.fenrodor.RefreshableListView.OnRefreshListener#onRefresh(com.fenrodor.fenrodor.RefreshableListView)
	 */
	@Override
	public void onRefresh(RefreshableListView listView) {
		// When offline, the pull indicator is stopped at once, a dialog is shown, and no request
		// is made.
		ConnectionDetector cd = new ConnectionDetector(context);
		if (cd.isConnectingToInternet()) {
			new LoadData().execute();
		} else {
			mListView.completeRefreshing();
			AlertDialogManager.showInternetUnavailableDialog(getActivity());
		}
	}
	
	/**
	 * Performs the request and parse in doInBackground and applies the result on the main thread
	 * in onPostExecute; the String type parameters carry nothing, since doInBackground always
	 * returns null.
	 */
	private class LoadData extends AsyncTask<String, String, String>{

		private ArrayList<Article> newListItems;

		@Override
		protected String doInBackground(String... args) {

			// Any failure is printed and leaves newListItems null, so the old items stay on
			// screen.
			try {

				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				// getting data by making HTTP request,if all ok,it returns
				// string
				String string_xml = XMLParser.makeHttpRequest(context, requestUrl, "POST", params);
				
				// Parses with the same codeForData as the first load, so refreshed items go
				// through the same parsing path as the initial data.
				newListItems = XMLParser.parseString_new(getActivity(), string_xml, codeForData);
				

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String string) {

			// A null result keeps the current items; completeRefreshing runs either way, so the
			// indicator always stops.
			if (newListItems != null) {
				ApplicationClass.setCurrentTime();
				ApplicationClass.listItems = newListItems;
				// the adapter shares listItems, so refill it with the fresh articles
				listItems.clear();
				listItems.addAll(newListItems);
				adapter.notifyDataSetChanged();
			}
			mListView.completeRefreshing();
			
			super.onPostExecute(string);
		}
		
	}
	
}
