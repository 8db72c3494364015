/*
 * Shows articles from the list held in ApplicationClass as swipeable pages, opening on the
 * position passed in the launching intent. onCreate reads that shared list and sets up the ad
 * banner, the header and a ViewPager driven by MyPagerAdapter. The adapter builds each page on
 * demand, either as a slideshow card or as an article view built in code. The share button opens a
 * context menu, and the chosen item shares the article on the page shown at that moment by mail,
 * Facebook or the Twitter app. When the shared list is null, no layout is set and onStart sends
 * nothing.
 */
package com.fenrodor.fenrodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.fenrodor.fenrodor.ApplicationClass;
import com.fenrodor.fenrodor.ApplicationConstants;
import com.fenrodor.fenrodor.Encoder;
import com.fenrodor.fenrodor.R;
import com.fenrodor.fenrodor.data.Article;
import com.fenrodor.fenrodor.lazyLoad.ImageLoader;
import com.fenrodor.fenrodor.util.EmailSender;
import com.fenrodor.fenrodor.util.FacebookShare;

import java.util.ArrayList;
import java.util.List;

public class ArticleDescription extends Activity implements OnPageChangeListener, OnClickListener {

	private TextView titleText;
	private ImageButton	shareButton, backButton;
	private ImageLoader imageLoader;
	/**
	 * The same list object as ApplicationClass.listItems, read once in onCreate; page positions
	 * index straight into it.
	 */
	private ArrayList<Article> listItems;
	private int numViews;
	private AdView adView;
	/**
	 * title holds a string resource id, not text. selectedPosition is the page opened first, and
	 * currentPosition is refreshed from the pager on each share.
	 */
	private int selectedPosition, currentPosition, title;
	private Boolean isFromGridView;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	Encoder encode = new Encoder();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything below depends on this shared list, so a null list leaves the activity with no
		// content view and no initialised fields.
		listItems = ApplicationClass.listItems;
		if (listItems != null) {
			
			setContentView(R.layout.layout_article_indetailed_activity);

			//For Ads
			adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(new AdRequest());

			imageLoader = new ImageLoader(getApplicationContext());

			backButton = (ImageButton) findViewById(R.id.article_header_back_button);
			backButton.setOnClickListener(this);

			titleText = (TextView) findViewById(R.id.article_header_title_text);
			

			//Getting all the settings from the previous activity
			Intent intent = getIntent();
			selectedPosition = intent.getIntExtra("position", 0);
			// The extra is a string resource id and defaults to the app name resource; it is
			// resolved through getResources() or setText(int), and passed on to SlideShow
			// unchanged.
			title = intent.getIntExtra("title", R.string.appName);
			if (ApplicationClass.isFontTelugu) {
				titleText.setTypeface(ApplicationClass.teluguFont);
				// In Telugu mode the resolved title string is run through Encoder before the
				// Telugu typeface renders it, with the size given in sp.
				titleText.setText(encode.ConvertToASCII(getResources().getText(title).toString()));
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.TELUGU_TITLE_FONT);
			}else{
				titleText.setTypeface(ApplicationClass.englishFont);
				titleText.setText(title);
			}
			isFromGridView = intent.getBooleanExtra("isFromGridView", false);
			// Coming from the grid view swaps the back icon for a close icon and replaces the
			// header text set just above with a fixed label.
			if(isFromGridView){
				backButton.setImageResource(R.drawable.close_button);
				titleText.setText("pictalk");
			}

			// The page count is captured once here, and getCount returns this value rather than
			// asking the list again.
			numViews = listItems.size();
			adapter = new MyPagerAdapter();
			pager = (ViewPager) findViewById(R.id.slideshow_viewpager);
			pager.setAdapter(adapter);
			// Set after setAdapter so the pager knows the page count; ViewPager clamps a position
			// outside 0..count-1 to the nearest valid page.
			pager.setCurrentItem(selectedPosition);
			pager.setOnPageChangeListener(this);

			shareButton = (ImageButton) findViewById(R.id.article_header_share_button);
			shareButton.setOnClickListener(this);
			// Registering the button lets both a long press and the openContextMenu call in
			// onClick show the share menu built in onCreateContextMenu.
			registerForContextMenu(shareButton);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Logs the article the screen opened on (selectedPosition), not the page currently shown.
		// Each return to the foreground sends that same view again. With no list, nothing is sent.
		if (listItems != null) {
			EasyTracker.getTracker().sendView(ApplicationClass.getTrimmedLink(listItems.get(selectedPosition).getLink())+ " - Android");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Show the context menu and display the share options
		menu.setHeaderTitle("Share using");
		String[] sharingPossibilities = { "Mail", "Facebook", "twitter"};
		for (String shareVia : sharingPossibilities) {
			// Every item gets the button's view id as its item id, so onContextItemSelected tells
			// the items apart only by their titles.
			menu.add(0, v.getId(), 0, shareVia);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The context menu listener to get selected item from the context menu

		String selectedAccount = item.getTitle().toString();
		// Reads the page on screen when the item is picked, so after swiping from page 2 to page 5
		// the article at index 5 is shared.
		currentPosition = pager.getCurrentItem();

		Article article = listItems.get(currentPosition);

		// Titles are compared ignoring case, and any title that is neither Mail nor Facebook falls
		// through to the Twitter branch, which includes "twitter" itself.
		if (selectedAccount.equalsIgnoreCase("Mail")) {
			EmailSender.shareArticle(this, article);
		}
		else if (selectedAccount.equalsIgnoreCase("Facebook")) {
			FacebookShare facebookShare = new FacebookShare(this);
			facebookShare.postToWall(article.getLink());
		}
		else {
			// creating the intent for sharing on twitter
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			tweetIntent.putExtra(Intent.EXTRA_TEXT, article.getLink());
			tweetIntent.setType("text/plain");

			PackageManager packManager = getPackageManager();
			// Lists every activity that accepts a plain-text ACTION_SEND with the default
			// category, so the loop below can look for the Twitter app among them.
			List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

			boolean resolved = false;
			for (ResolveInfo resolveInfo : resolvedInfoList) {
				// The first match whose package name starts with the Twitter prefix wins.
				// setClassName then makes the intent explicit, so no chooser is shown.
				if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
					tweetIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
					resolved = true;
					break;
				}
			}
			if (resolved) {
				// Launches the twitter app
				startActivity(tweetIntent);
			}else {
				Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
			}
		}
		// Returning true marks the menu selection as handled for every branch, including the one
		// that only shows a toast.
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Each scroll state change (dragging, settling, idle) requests a fresh ad, so a single
		// swipe can trigger several requests.
		adView.loadAd(new AdRequest());
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {}

	@Override
	public void onPageSelected(int pageNumber) {
		// A new ad is also requested whenever a different page becomes the selected one.
		adView.loadAd(new AdRequest());
	}

	@Override
	public void onClick(View view) {
		// Both header buttons share this listener, and it tells them apart by their view ids.
		switch (view.getId()) {
		case R.id.article_header_back_button:
			// The exit animation follows where the screen came from: from the grid view it slides
			// top-down, otherwise it slides right while the incoming screen stays in place.
			if (isFromGridView) {
				finish();
				overridePendingTransition(0, R.drawable.translation_top_down);
			}else{
				finish();
				overridePendingTransition(R.drawable.stay, R.drawable.translation_slide_right_out);						
			}
			super.onBackPressed();
			break;
		case R.id.article_header_share_button:
			// Opens the menu registered for the share button in onCreate.
			openContextMenu(findViewById(R.id.article_header_share_button));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Builds a slideshow card for an article: title, timestamp, the first photo, and a play button
	 * that starts SlideShow with every photo.
	 */
	public View getViewWebSlideShow(final Article article) {

		String  article_title = article.getTitle(), 
				article_timeStamp = article.getTimestamp();
		// The photo list must hold at least one entry, since get(0) below throws on an empty list.
		final List<String> photos = article.getSlideshow();
		
		//Inflating the semi web layout that corresponds to every image in webslideshow
		View view = getLayoutInflater().inflate(R.layout.layout_gallery_item, null);
		// Padding is given in raw pixels, not dp.
		view.setPadding(5, 5, 5, 5);
		
		TextView titleTextview = (TextView) view.findViewById(R.id.semi_web_title_text);
		TextView timestampTextview = (TextView) view.findViewById(R.id.semi_web_timestamp_text);
		ImageView image = (ImageView) view.findViewById(R.id.semi_web_image);

		// Setting flags for subpixel text rendering
		titleTextview.setPaintFlags(titleTextview.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		timestampTextview.setPaintFlags(timestampTextview.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		if (ApplicationClass.isFontTelugu) {
			titleTextview.setTypeface(ApplicationClass.teluguFont);
			titleTextview.setText(encode.ConvertToASCII(article_title));
			// setTextSize(float) takes its value in sp, the same unit the explicit calls elsewhere
			// use.
			titleTextview.setTextSize(ApplicationConstants.TELUGU_TITLE_FONT);
		} else {
			titleTextview.setTypeface(ApplicationClass.englishFont);
			titleTextview.setText(article_title);
			titleTextview.setTextSize(ApplicationConstants.ENGLISH_TITLE_FONT);
		}
		timestampTextview.setText(article_timeStamp);
		timestampTextview.setTypeface(ApplicationClass.englishFont);
		
		titleTextview.setPaintFlags(titleTextview.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		timestampTextview.setPaintFlags(timestampTextview.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		// Only the first photo is shown on the card; the full list goes to SlideShow when play is
		// pressed.
		imageLoader.DisplayImage(ArticleDescription.this, photos.get(0), image, "ArticleDescriptionView");
		
		ImageButton playSlideShowButton = (ImageButton) view.findViewById(R.id.semi_web_play_button);
		playSlideShowButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ArticleDescription.this, SlideShow.class);
				// The cast requires getSlideshow to return an ArrayList; any other List type
				// throws ClassCastException here.
				intent.putStringArrayListExtra("photos", (ArrayList<String>) photos);
				intent.putExtra("article_link", article.getLink());
				intent.putExtra("article_title", article.getTitle());
				// Passes on the header's string resource id so SlideShow can show the same header
				// title.
				intent.putExtra("title", title);
				startActivity(intent);
				overridePendingTransition(R.drawable.translation_bottom_up, R.drawable.stay);
			}
		});
		return view;
	}

	private View getContentView(Article article) {

		String type = article.getType(),
				title = article.getTitle(), 
				timeStamp = article.getTimestamp(),
				content = article.getContent(), 
				imageUrl = article.getImageUrl(),
				name = article.getName(),
				rating = article.getRating(),
				cast = article.getCast(),
				director = article.getDirector(),
				producer = article.getProducer(),
				banner = article.getBanner(),
				music = article.getMusic(),
				release = article.getRelease();
		View view = View.inflate(this, R.layout.article_description_layout, null);

		TextView titleTextview = (TextView) view.findViewById(R.id.article_title);
		TextView timestampTextview = (TextView) view.findViewById(R.id.article_timestamp);
		TextView contentTextview = (TextView) view.findViewById(R.id.article_content);
		ImageView imageView = (ImageView) view.findViewById(R.id.article_image);

		titleTextview.setTypeface(ApplicationClass.englishFont);
		timestampTextview.setTypeface(ApplicationClass.englishFont);
		contentTextview.setTypeface(ApplicationClass.englishFont);

		if (content.equalsIgnoreCase("NULL")) {
			content = "";
		}

		if (type.equalsIgnoreCase(ApplicationConstants.ARTICLE_TYPE_REVIEWS)) {//Review article
			String htmlString = "<html><body><font face='Arial' size='4'><div> Name : "
					+ name
					+ "<br>Rating : "
					+ rating
					+ "<br>Cast : "
					+ cast
					+ "<br>Director : "
					+ director
					+ "<br>Producer : "
					+ producer
					+ " <br> Banner : "
					+ banner
					+ "<br>Music : "
					+ music
					+ "<br>Release : "
					+ release
					+ "</div><p>"
					+ content
					+ "</font> </p></body></html>";
			titleTextview.setText(title);
			timestampTextview.setText(timeStamp);
			imageView.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(ArticleDescription.this, imageUrl,
					imageView, "ArticleDescriptionView");
			contentTextview.setText(Html.fromHtml(htmlString));
			contentTextview.setMovementMethod(LinkMovementMethod.getInstance());
		} else { // Content article
			if (ApplicationClass.isFontTelugu) {
				
				String encodeTitle = encode.ConvertToASCII(title);
				String encodeContent = encode.ConvertToASCII(content);
				titleTextview.setTypeface(ApplicationClass.teluguFont);
				titleTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.TELUGU_TITLE_FONT);
				contentTextview.setTypeface(ApplicationClass.teluguFont);
				contentTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.TELUGU_FONT_SIZE);
				contentTextview.setMovementMethod(LinkMovementMethod.getInstance());
				
				if (imageUrl == null || imageUrl.equalsIgnoreCase("")
						|| imageUrl.equalsIgnoreCase("NULL")) {// Article that doesnt have an image
					titleTextview.setText(encodeTitle);
					timestampTextview.setText(timeStamp);
					imageView.setVisibility(View.GONE);
					contentTextview.setText(Html.fromHtml(encodeContent));
					contentTextview.setMovementMethod(LinkMovementMethod.getInstance());
				}else{ // Article that has an image
					titleTextview.setText(encodeTitle);
					timestampTextview.setText(timeStamp);
					imageView.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(ArticleDescription.this, imageUrl,imageView, "ArticleDescriptionView");
					contentTextview.setText(Html.fromHtml(encodeContent));
					contentTextview.setMovementMethod(LinkMovementMethod.getInstance());
				}
			} else {// English font
				if (imageUrl == null || imageUrl.equalsIgnoreCase("")
						|| imageUrl.equalsIgnoreCase("NULL")) {
					titleTextview.setText(title);
					timestampTextview.setText(timeStamp);
					imageView.setVisibility(View.GONE);
					contentTextview.setText(Html.fromHtml(content));
					contentTextview.setMovementMethod(LinkMovementMethod.getInstance());
				}else{
					titleTextview.setText(title);
					timestampTextview.setText(timeStamp);
					imageView.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(ArticleDescription.this, imageUrl,imageView, "ArticleDescriptionView");
					contentTextview.setText(Html.fromHtml(content));
					contentTextview.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
		}
		return view;
	}

	/**
	 * Builds an article page in code as a white LinearLayout holding a ScrollView around a
	 * vertical column of title, timestamp, image and content. Text and image are set according to
	 * article type, font mode and whether an image URL is present.
	 */
	private View getContentView_designed(Article article) {

		String type = article.getType(), 
				title = article.getTitle(), 
				timeStamp = article.getTimestamp(),
				content = article.getContent(), 
				imageUrl = article.getImageUrl(),
				name = article.getName(),
				rating = article.getRating(), 
				cast = article.getCast(),
				director = article.getDirector(),
				producer = article.getProducer(),
				banner = article.getBanner(),
				music = article.getMusic(),
				release = article.getRelease();
		
		//Start making the layout
		LinearLayout finalView = new LinearLayout(this);
		finalView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		finalView.setBackgroundColor(Color.WHITE);
		
		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		LinearLayout layoutView = new LinearLayout(this);
		layoutView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutView.setOrientation(LinearLayout.VERTICAL);
		layoutView.setPadding(5, 0, 5, 0);
		layoutView.setGravity(Gravity.CENTER_HORIZONTAL);
		
		TextView titleTextview = new TextView(this);
		TextView timestampTextview = new TextView(this);
		TextView contentTextview = new TextView(this);
		ImageView imageView = new ImageView(this);
		
		titleTextview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		timestampTextview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentTextview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentTextview.setPadding(5, 0, 5, 0);
		// A square image of device width minus 10 pixels fits within the column's 5-pixel left and
		// right padding; for example, a 720-pixel-wide screen gives 710 by 710.
		imageView.setLayoutParams(new LayoutParams(ApplicationClass.DEVICE_WIDTH-10, ApplicationClass.DEVICE_WIDTH-10));
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setPadding(2, 2, 2, 2);
		
		titleTextview.setTypeface(ApplicationClass.englishFont);
		timestampTextview.setTypeface(ApplicationClass.englishFont);
		contentTextview.setTypeface(ApplicationClass.englishFont);

		titleTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.ENGLISH_TITLE_FONT);
		// The timestamp size is a fixed 14 sp in every branch, unlike the title and content sizes
		// taken from ApplicationConstants.
		timestampTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		contentTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.ENGLISH_FONT_SIZE);
		
		titleTextview.setTextColor(Color.BLACK);
		timestampTextview.setTextColor(Color.BLACK);
		contentTextview.setTextColor(Color.BLACK);
		
		// Content spelled "NULL" in any case becomes empty so the word is never rendered. type and
		// content must be non-null, since equalsIgnoreCase is called on them.
		if (content.equalsIgnoreCase("NULL")) {
			content = "";
		}

		// Reviews render their labelled fields and content as one HTML block through
		// Html.fromHtml. The image is always made visible and loaded here, with no check for a
		// missing URL.
		if (type.equalsIgnoreCase(ApplicationConstants.ARTICLE_TYPE_REVIEWS)) {//Review article
			String htmlString = "<html><body><font face='Arial' size='4'><div> Name : "
					+ name
					+ "<br>Rating : "
					+ rating
					+ "<br>Cast : "
					+ cast
					+ "<br>Director : "
					+ director
					+ "<br>Producer : "
					+ producer
					+ " <br> Banner : "
					+ banner
					+ "<br>Music : "
					+ music
					+ "<br>Release : "
					+ release
					+ "</div><p>"
					+ content
					+ "</font> </p></body></html>";
			titleTextview.setText(title);
			timestampTextview.setText(timeStamp);
			imageView.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(ArticleDescription.this, imageUrl, imageView, "ArticleDescriptionView");
			contentTextview.setText(Html.fromHtml(htmlString));
			contentTextview.setMovementMethod(LinkMovementMethod.getInstance());
		}else { // Content article
			// Telugu mode passes title and content through Encoder and switches both views to the
			// Telugu typeface and sizes, replacing the English settings applied above.
			if (ApplicationClass.isFontTelugu) {
				
				String encodeTitle = encode.ConvertToASCII(title);
				String encodeContent = encode.ConvertToASCII(content);
				titleTextview.setTypeface(ApplicationClass.teluguFont);
				titleTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.TELUGU_TITLE_FONT);
				contentTextview.setTypeface(ApplicationClass.teluguFont);
				contentTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.TELUGU_FONT_SIZE);
				contentTextview.setMovementMethod(LinkMovementMethod.getInstance());
				
				// An image counts as missing when the URL is null, empty, or "NULL" in any case.
				// The null test comes first, so equalsIgnoreCase never runs on null.
				if (imageUrl == null || imageUrl.equalsIgnoreCase("") || imageUrl.equalsIgnoreCase("NULL")) {// Article that doesnt have an image
					
					titleTextview.setText(encodeTitle);
					timestampTextview.setText(timeStamp);
					imageView.setVisibility(View.GONE);
					// Only when there is no image is a leading newline added to space the content
					// below the timestamp; TextUtils.concat keeps the HTML spans intact.
					contentTextview.setText(TextUtils.concat("\n", Html.fromHtml(encodeContent)));
					contentTextview.setMovementMethod(LinkMovementMethod.getInstance());
				}else{ // Article that has an image
					
					titleTextview.setText(encodeTitle);
					timestampTextview.setText(timeStamp);
					imageView.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(ArticleDescription.this, imageUrl,imageView, "ArticleDescriptionView");
					contentTextview.setText(Html.fromHtml(encodeContent));
					contentTextview.setMovementMethod(LinkMovementMethod.getInstance());
				}
			} else {// English font
				titleTextview.setTypeface(ApplicationClass.englishFont);
				titleTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.ENGLISH_TITLE_FONT);
				contentTextview.setTypeface(ApplicationClass.englishFont);
				contentTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.ENGLISH_FONT_SIZE);
				contentTextview.setMovementMethod(LinkMovementMethod.getInstance());
				if (imageUrl == null
						|| imageUrl.equalsIgnoreCase("")
						|| imageUrl.equalsIgnoreCase("NULL")) {
					titleTextview.setText(title);
					timestampTextview.setText(timeStamp);
					imageView.setVisibility(View.GONE);
					// Same no-image spacing as the Telugu branch, applied to unconverted English
					// content.
					contentTextview.setText(TextUtils.concat("\n", Html.fromHtml(content)));
					contentTextview.setMovementMethod(LinkMovementMethod.getInstance());
				}else{
					titleTextview.setText(title);
					timestampTextview.setText(timeStamp);
					imageView.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(ArticleDescription.this, imageUrl,imageView, "ArticleDescriptionView");
					contentTextview.setText(Html.fromHtml(content));
					contentTextview.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
		}
		
		// The order of addition sets the vertical order, and an image marked GONE takes no space
		// between the timestamp and the content.
		layoutView.addView(titleTextview);
		layoutView.addView(timestampTextview);
		layoutView.addView(imageView);
		layoutView.addView(contentTextview);
		
		scroll.addView(layoutView);
		
		finalView.addView(scroll);
		
		return finalView;
	}

	/**
	 * Supplies pages to the ViewPager from the shared list, building each view when the pager asks
	 * for a position and dropping it when the pager discards it. It uses the View-container
	 * overloads of PagerAdapter.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Holds only the most recently built page; the pager tracks each page through the value
		 * returned by instantiateItem.
		 */
		private View view;

		@Override
		public int getCount() {
			return numViews;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View collection, int position) {

			Article article = listItems.get(position);
			// A non-null slideshow list marks a slideshow article; every other article gets the
			// view built in code.
			if (article.getSlideshow() != null) {
				view = getViewWebSlideShow(article);
			} else {
				view = getContentView_designed(article);
			}
			((ViewPager) collection).addView(view, 0);
			
			return view;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view as its own key object.
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so restoreState has nothing to read back.
			return null;
		}
	}
}
