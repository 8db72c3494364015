/*
 * Shows the photo URLs passed in the launching intent as swipeable full-width pages. A title
 * header, a footer of previous, play, next and share buttons, and a banner ad surround the pages.
 * A pager adapter builds one image view per URL, and page changes update the arrow icons and the
 * shared current index. Pressing play hides the controls and starts a chain of one-shot timers;
 * each tick posts to a UI-thread handler that moves one page on, until the last photo, where it
 * returns to the first page and shows the controls again. The share button opens a context menu
 * for mail, Facebook or the Twitter app.
 */
package com.fenrodor.fenrodor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.fenrodor.fenrodor.ApplicationClass;
import com.fenrodor.fenrodor.ApplicationConstants;
import com.fenrodor.fenrodor.Encoder;
import com.fenrodor.fenrodor.R;
import com.fenrodor.fenrodor.lazyLoad.ImageLoader;
import com.fenrodor.fenrodor.util.EmailSender;
import com.fenrodor.fenrodor.util.FacebookShare;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Suppresses the lint warning raised by the anonymous Handler subclass created in onClick.
 */
@SuppressLint("HandlerLeak")
public class SlideShow extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private ImageButton closeButton,shareButton, playSlideshowButton, previousButton, nextButton;
	private TextView titleText;
	private RelativeLayout headerView;
	private TableLayout footerView;
	private ImageView separatorView;
	private AdView adView;
		
	private String article_title;
	private String article_link;
	/**
	 * Null when the intent has no "photos" extra; numViews then stays 0 and the pager shows no
	 * pages.
	 */
	private ArrayList<String> photosList;
	private ImageLoader imageLoader;
	
	private int numViews;
	
	/**
	 * True while the timer chain runs; the play button and image taps read it to decide whether a
	 * press stops the slideshow.
	 */
	private boolean isSlideShow = false;
	/**
	 * Written by onPageSelected and the play button, then read and advanced by the slideshow
	 * handler on each tick.
	 */
	private int currentPosition;
		
	/**
	 * Holds only the timer for the pending tick, because callTimer replaces it on every tick.
	 */
	private Timer slideshowTimer;
	
	/**
	 * Built on the first play press on the UI thread, so its handleMessage may touch views and the
	 * pager.
	 */
	private Handler handler;
	private Runnable runnable;
	
	Encoder encode = new Encoder();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		EasyTracker.getInstance().setContext(this);
		
		setContentView(R.layout.layout_slide_show_activity);
		
		// A failure anywhere in this setup logs and closes the activity, while a failure building
		// the pager is caught by the inner block and leaves the activity open.
		try{
			//creating ADs
			adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(new AdRequest());
			
			//instatiating ImageLoader class to load the image from URL
			imageLoader = new ImageLoader(getApplicationContext());
			
			//Get ids of header views
			headerView = (RelativeLayout) findViewById(R.id.slideshow_header);
			footerView = (TableLayout) findViewById(R.id.slideshow_footer);
			separatorView = (ImageView) findViewById(R.id.separater);
			
			titleText = (TextView) findViewById(R.id.slideshow_title_text);
			closeButton = (ImageButton) findViewById(R.id.slideshow_back_button);
			previousButton = (ImageButton) findViewById(R.id.slideshow_previous_button);
			nextButton = (ImageButton) findViewById(R.id.slideshow_next_button);
			playSlideshowButton = (ImageButton) findViewById(R.id.slideshow_play_button);
			shareButton = (ImageButton) findViewById(R.id.slideshow_share_button);
					
			//Assign listeners for the buttons.
			closeButton.setOnClickListener(this);
			previousButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			playSlideshowButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
		
			//Get the title, photos and article details from intent
			final Intent intent = getIntent();
			
			// In Telugu mode the title resource text goes through the encoder and is shown in the
			// Telugu font at the Telugu title size. Otherwise the resource id goes straight to
			// setText with the English font. Both fall back to the app name when the intent has no
			// title extra.
			if(ApplicationClass.isFontTelugu)
			{
				titleText.setTypeface(ApplicationClass.teluguFont);
				titleText.setText(encode.ConvertToASCII(getResources().getText(intent.getIntExtra("title", R.string.appName)).toString()));
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.TELUGU_TITLE_FONT);
			}
			else
			{
				titleText.setTypeface(ApplicationClass.englishFont);
				titleText.setText(intent.getIntExtra("title", R.string.appName));
			}
								
			photosList = intent.getStringArrayListExtra("photos");
					
			article_title = intent.getStringExtra("article_title");
			article_link = intent.getStringExtra("article_link");
	
			registerForContextMenu(shareButton);
			if(photosList != null)
				numViews = photosList.size();
						            
            //Since it is the first page disable the previous button.
			previousButton.setImageResource(R.drawable.previous_button_dull);
            
			try{
				//Initialize our PageAdapter.
	        	adapter = new MyPagerAdapter();
	        	
	        	//Set the ViewPager Object id from layout.
	        	pager = (ViewPager) findViewById(R.id.slideshow_viewpager);
	        	
				//Set Adapter for pager.
		        pager.setAdapter(adapter);
		        
			    //Set listener for presently visible photo.
		        pager.setOnPageChangeListener(this);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		catch (Exception e){
			e.printStackTrace();
			finish();
			}
	}
		
	@Override
	protected void onStart() {
	  super.onStart();
	  // Reports the screen under the trimmed article link with " - Android" appended.
	  EasyTracker.getTracker().sendView(ApplicationClass.getTrimmedLink(article_link)+" - Android");
	}
	 
	 
	@Override
	protected void onStop() {
	  super.onStop();
	}
	 
	//We didn't use this method
	@Override
	public void onPageScrollStateChanged(int state) {}
	//We didn't use this method
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// A swipe during the slideshow moves it on from the page shown.
		currentPosition = position;
		//Create a Ad every transaction.
		 adView.loadAd(new AdRequest());
		
		// Worked example with 3 photos: position 0 dims previous, position 2 dims next, and
		// position 1 shows both active. With a single photo only this first branch runs.
		if(position == 0){
			previousButton.setImageResource(R.drawable.previous_button_dull);
			nextButton.setImageResource(R.drawable.next_button);
		}
		else if(position == numViews-1){
			previousButton.setImageResource(R.drawable.previous_button);
			nextButton.setImageResource(R.drawable.next_button_dull);
		}
		else{
			previousButton.setImageResource(R.drawable.previous_button);
			nextButton.setImageResource(R.drawable.next_button);
		}
	}
	   
	//Builds the share options menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	menu.setHeaderTitle("Share using");
    	String[] sharingPossibilities = {"Mail", "Facebook", "twitter"};
    	for(String item:sharingPossibilities){
    		// All three items carry the share button's id, so onContextItemSelected tells them
    		// apart by title alone.
    		menu.add(0, v.getId(), 0, item);
    	}
    }
   
    //Handle the selected share option
  	@Override
  	public boolean onContextItemSelected(MenuItem item) {
  		 String action = item.getTitle().toString();		 
  		 // Titles are matched ignoring case, and any title other than Mail or Facebook falls to
  		 // the Twitter branch.
  		 if(action.equalsIgnoreCase("Mail"))
  			 EmailSender.shareArticleLink(this, article_title, article_link);
  		 else if(action.equalsIgnoreCase("Facebook"))
  			 new FacebookShare(this).postToWall(article_link);
  		 else{
				Intent tweetIntent = new Intent(Intent.ACTION_SEND);
				tweetIntent.putExtra(Intent.EXTRA_TEXT, article_link);
				tweetIntent.setType("text/plain");

				PackageManager packManager = getPackageManager();
				// Lists every activity that accepts a plain-text send. The loop then takes the
				// first whose package name starts with the Twitter app prefix and makes the intent
				// explicit to it.
				List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

				boolean resolved = false;
				for(ResolveInfo resolveInfo: resolvedInfoList){
				    if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
				        tweetIntent.setClassName(
				            resolveInfo.activityInfo.packageName, 
				            resolveInfo.activityInfo.name );
				        resolved = true;
				        break;
				    }
				}
				if(resolved){
				    startActivity(tweetIntent);
				}else{
					Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
				}
  		 }
		 return true;
  	}
  	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.slideshow_back_button:
			finish();
			overridePendingTransition(0,
					R.drawable.translation_top_down);
			super.onBackPressed();
			break;
		case R.id.slideshow_share_button:
			// Shows the Mail, Facebook and twitter menu built in onCreateContextMenu.
			openContextMenu(findViewById(R.id.slideshow_share_button));
			break;
		case R.id.slideshow_previous_button:
			// On the first page the pager stays put, but the ad still reloads on every press.
			if(pager.getCurrentItem()!=0)
				pager.setCurrentItem(pager.getCurrentItem()-1);
			adView.loadAd(new AdRequest());
			break;
		case R.id.slideshow_play_button:
			if(!isSlideShow){
				isSlideShow = true;
				headerView.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
				separatorView.setVisibility(View.GONE);
				
				// The first tick fires 3000 ms later, by which time the handler assigned just
				// below is in place.
				callTimer();
				
				// The slideshow starts from whichever page is on screen.
				currentPosition = pager.getCurrentItem() ;
				
				//Advances the slideshow on every timer tick and stops at the last photo
				handler = new Handler(){
				   	@Override
				   	public void handleMessage(Message msg) {
				   		// Worked example with 3 photos started at page 0: ticks move to 1 and then
				   		// 2. The tick at 2 resets the index to 0, stops the timer, shows the
				   		// controls and clears the flag, so the pager scrolls back to the first
				   		// photo and the chain ends.
				   		if(currentPosition < numViews-1)
				   		{
				   			currentPosition++;
				   			// Schedules the next tick; once the last photo is reached nothing
				   			// further is scheduled.
				   			callTimer();
				   		}
				   		else{
				   			currentPosition = 0;
				   			if (slideshowTimer != null) {
				   				Log.d("Trace","Timer cancelled");
				   				slideshowTimer.cancel();
				   				slideshowTimer.purge();
			                 }
				   			headerView.setVisibility(View.VISIBLE);
							footerView.setVisibility(View.VISIBLE);
							separatorView.setVisibility(View.VISIBLE); 
				   			isSlideShow = false;
				   		}
				   			
				   		// Moving the pager triggers onPageSelected, which stores the same index,
				   		// refreshes the arrows and loads a new ad.
				   		pager.setCurrentItem(currentPosition, true);
				   	}
				};
			}
		else{
			// A second play press stops the chain and restores the controls.
			if (slideshowTimer != null) {
				slideshowTimer.cancel();
				slideshowTimer.purge();
            }
			headerView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			separatorView.setVisibility(View.VISIBLE);
			
			isSlideShow = false;
			}
			break;
		case R.id.slideshow_next_button:
			// The guard keeps the index at numViews-1 or below.
			if(pager.getCurrentItem()!=numViews-1)
				pager.setCurrentItem(pager.getCurrentItem()+1);
			adView.loadAd(new AdRequest());
			break;
		default:
			break;
		}
	}

	/**
	 * Schedules a single tick 3000 ms ahead on a fresh timer. The handler calls back here after
	 * each advance, so pages change about every three seconds.
	 */
	private void callTimer() {
		// The previous tick's timer has run its task; its thread goes with it.
		if (slideshowTimer != null) {
			slideshowTimer.cancel();
		}
		slideshowTimer = new Timer();
		slideshowTimer.schedule(new TimerTask() {
			@Override
		    public void run() {
				// handleMessage ignores the what and object values, so only the arrival of a
				// message matters. Sending through the handler moves the work from the timer
				// thread to the UI thread.
				Message message = handler.obtainMessage(1, Integer.valueOf(1));
	            handler.sendMessage(message);
		    }
		}, 3000);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		// Stops a pending tick when the activity leaves the foreground.
		if (slideshowTimer != null) {
			slideshowTimer.cancel();
			slideshowTimer.purge();
		}
	}
	
	/**
	 * Adapter to display the image.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Zero when no photo list was passed, so instantiateItem is then never called.
			return numViews;
		}

	    @Override
	    public Object instantiateItem(View collection, final int position) {
	    			String url_image = photosList.get(position);
	                ImageView image = new ImageView(ApplicationClass.context);
                    // The width is the device width less 10 pixels, and the height follows the
                    // image.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    		ApplicationClass.DEVICE_WIDTH - 10,
                    		ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                    image.setLayoutParams(params);
                    
                 // Start downloading
                    imageLoader.DisplayImage(SlideShow.this, url_image, image, "FullImage");
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    image.setPadding(2, 2, 2, 2);
                    
	                //Add the imageview to viewpager.
	                ((ViewPager) collection).addView(image, 0);
	                
	                image.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        Log.i("TAG", "This page was clicked: " + position);
	                        // During a slideshow a tap stops the timer and restores the controls.
	                        // Otherwise a tap toggles the header, footer and separator together,
	                        // using the header's visibility as the state.
	                        if(isSlideShow){
	                        	if (slideshowTimer != null) {
		            				slideshowTimer.cancel();
		            				slideshowTimer.purge();
		                         }
	                        	headerView.setVisibility(View.VISIBLE);
	                        	footerView.setVisibility(View.VISIBLE);
	                        	separatorView.setVisibility(View.VISIBLE);
	        		            
	                            isSlideShow = false;
	                        }
	                        else{
	                        	if(headerView.getVisibility() == View.GONE){
		                        	headerView.setVisibility(View.VISIBLE);
		                        	footerView.setVisibility(View.VISIBLE);
		                        	separatorView.setVisibility(View.VISIBLE);
		    		            }
		                        else{
		                        	headerView.setVisibility(View.GONE);
		                        	footerView.setVisibility(View.GONE);
		                        	separatorView.setVisibility(View.GONE);
		    		            }
	                        }
	                    }
	                });
	                
	                // The image view itself is the page key: isViewFromObject matches it by
	                // identity and destroyItem removes it.
	                return image;
	            }
	    
	    @Override
	    public void destroyItem(View collection, int position, Object view) {
	        ((ViewPager) collection).removeView((View) view);
	    }
	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }
	    @Override
	    public Parcelable saveState() { return null; }
	    @Override
	    public void restoreState(Parcelable arg0, ClassLoader arg1) {}
	    @Override
	    public void startUpdate(View arg0) {}
	    @Override
	    public void finishUpdate(View arg0) {}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
