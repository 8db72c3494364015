/*
 * Shows a grid of articles parsed from an XML response, or an error text when the response code or
 * the parse result leaves nothing to show. The constructor parses the XML up front and keeps the
 * list. onCreateView requests an ad and then chooses between the grid and a message based on the
 * data code. addDataToList binds the adapter and publishes the list to ApplicationClass.listItems.
 * onItemClick opens a description page or a slideshow depending on article type, and may rewrite
 * that shared list first.
 */
package com.fenrodor.fenrodor.activities.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.fenrodor.fenrodor.ApplicationClass;
import com.fenrodor.fenrodor.ApplicationConstants;
import com.fenrodor.fenrodor.R;
import com.fenrodor.fenrodor.XMLParser;
import com.fenrodor.fenrodor.activities.ArticleDescription;
import com.fenrodor.fenrodor.activities.SlideShow;
import com.fenrodor.fenrodor.adapters.CustomImageAdapter;
import com.fenrodor.fenrodor.data.Article;

import java.util.ArrayList;

/**
 * The lint check is suppressed because data arrives through a constructor with arguments instead
 * of a Bundle; the no-arg constructor leaves every field at its default, with listItems null.
 */
@SuppressLint("ValidFragment")
public class GridContentFragment extends Fragment implements AdapterView.OnItemClickListener{

	private View view;
	private Context context;
	private CustomImageAdapter adapter;
	private GridView mGridView;
	private ArrayList<Article> listItems;
	/**
	 * Title resource id, forwarded as the "title" extra to the slideshow and reviews pages.
	 */
	private int title;
	/**
	 * Response code or data type; the two error codes skip parsing, and any other value is handed
	 * to the parser.
	 */
	private int codeForData;
	public GridContentFragment() {

	}

	/**
	 * Parses the given XML into the articles shown by this fragment
	 * @param stringXML String - response to parse
	 * @param codeForData int - response code or data type
	 * @param title int - title resource of fragment
	 */
	public GridContentFragment(String stringXML, int codeForData, int title,  String requestUrl) {
		this.title = title;
		this.codeForData = codeForData;
		context = ApplicationClass.context;
		
		// Error codes carry no usable XML, so listItems stays null for them; onCreateView tests
		// the code before it looks at listItems.
		if(codeForData != ApplicationConstants.CODE_NO_INTERNET && codeForData != ApplicationConstants.CODE_INTERNAL_ERROR){
			listItems = XMLParser.parseString_new(context, stringXML, codeForData);
		}
		// Keeps this instance across configuration changes, so the parsed list and codes survive
		// without parsing again.
		setRetainInstance(true);
	}

	/**
	 * Set data to view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_grid_fragment,null);
		
		AdView adView = (AdView) view.findViewById(R.id.ad);
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
		
		
		mGridView = (GridView) view.findViewById(R.id.gridView);
		
		// Checks run in this order: the no-internet code, the internal-error code, then the parse
		// result. A null result is shown as an internal error and an empty one as no data.
		if(codeForData == ApplicationConstants.CODE_NO_INTERNET){
			mGridView.setVisibility(View.GONE);
			TextView msgTxtView = (TextView) view.findViewById(R.id.error_message_text);
			msgTxtView.setVisibility(View.VISIBLE);
			msgTxtView.setText(R.string.noInternetMessage);
			msgTxtView.setTextSize(25);
			msgTxtView.setTextColor(Color.BLACK);
		}else if(codeForData == ApplicationConstants.CODE_INTERNAL_ERROR){
			mGridView.setVisibility(View.GONE);
			TextView msgTxtView = (TextView) view.findViewById(R.id.error_message_text);
			msgTxtView.setVisibility(View.VISIBLE);
			msgTxtView.setText(R.string.internalErrorMessage);
			msgTxtView.setTextSize(25);
			msgTxtView.setTextColor(Color.BLACK);
		}else{
			if (listItems != null) {
				if(listItems.size() != 0){
					mGridView.setVisibility(View.VISIBLE);
					addDataToList();
				}else{					
					// Only the message is made visible here; the grid keeps whatever visibility
					// the layout gives it.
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
			
			// Publishes the list and stamps the time alongside it; a reviews click later puts this
			// same list back before sending a position into it.
			ApplicationClass.listItems = listItems;
			ApplicationClass.setCurrentTime();
			adapter = new CustomImageAdapter(getActivity(),R.layout.gridview_item_layout,listItems);
			mGridView.setAdapter(adapter);
			mGridView.setOnItemClickListener(this);

		} else {
			mGridView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Types other than pictalk, photos and reviews match no branch, so tapping them does
		// nothing.
		String type =  listItems.get(pos).getType();
		if(type.equalsIgnoreCase(ApplicationConstants.ARTICLE_TYPE_PICTALK)){
			//Adding single article to list of articles to show description page
			ArrayList<Article> singleItemList = new ArrayList<Article>();
			// The description page receives a one-item list and position 0, so it shows only the
			// tapped pictalk article; the shared list stays replaced until something publishes
			// another.
			singleItemList.add(listItems.get(pos));
			ApplicationClass.listItems =  singleItemList;
			Intent myIntent = new Intent(getActivity(),
					ArticleDescription.class);
			myIntent.putExtra("title",R.string.picktalk);
			myIntent.putExtra("position", 0);
			myIntent.putExtra("isFromGridView", true);
			startActivity(myIntent);
			getActivity().overridePendingTransition(
					R.drawable.translation_bottom_up, R.drawable.stay);
			
		}else if(type.equalsIgnoreCase(ApplicationConstants.ARTICLE_TYPE_PHOTOS)){
			Intent myIntent = new Intent(getActivity(),
					SlideShow.class);

			// The cast holds only if getSlideshow returns an ArrayList at runtime; any other List
			// type throws ClassCastException here.
			myIntent.putStringArrayListExtra("photos", (ArrayList<String>)listItems
					.get(pos).getSlideshow());

			myIntent.putExtra("article_link", listItems.get(pos)
					.getLink());

			myIntent.putExtra("article_title", listItems.get(pos)
					.getTitle());

			myIntent.putExtra("title", title);
			myIntent.putExtra("articleType",ApplicationConstants.ARTICLE_TYPE_PHOTOS);
			startActivity(myIntent);
			getActivity().overridePendingTransition(
					R.drawable.translation_bottom_up, R.drawable.stay);
		}else if(type.equalsIgnoreCase(ApplicationConstants.ARTICLE_TYPE_REVIEWS)){
			// A pictalk click may have swapped the shared list, so this grid's list goes back in.
			ApplicationClass.listItems = listItems;
			Intent i = new Intent(getActivity(), ArticleDescription.class);

			i.putExtra("title", title);
			i.putExtra("position", pos);

			startActivity(i);

			getActivity().overridePendingTransition(
					R.drawable.translation_slide_left_in, R.drawable.stay);
		}
		
		

	}

}
