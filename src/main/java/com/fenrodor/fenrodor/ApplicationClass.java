/*
 * Keeps process-wide state in static fields. On start, onCreate stores the application context,
 * and initConstants loads two typefaces from assets, records the screen size in pixels and stamps
 * lastUpdatedOn. Fields not set here keep their defaults, for example selectedItemCode starts at
 * the latest-news code.
 */
package com.fenrodor.fenrodor;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.fenrodor.fenrodor.data.Article;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ApplicationClass extends Application {
	
	public static Context context;
	public static Typeface englishFont, teluguFont;
	public static String stringXML, lastUpdatedOn;
	public static int DEVICE_HEIGHT, DEVICE_WIDTH;
	public static int selectedItemCode = ApplicationConstants.CODE_LATEST_NEWS;
	public static ArrayList<Article> listItems;
	public static boolean isFontTelugu = false;
	
	//Application Level Methods
	private void initConstants(Context context){	
		englishFont = Typeface.createFromAsset(context.getAssets(), "fonts/English.ttf");
		teluguFont = Typeface.createFromAsset(context.getAssets(), "fonts/Telugu.ttf");
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		DEVICE_WIDTH = metrics.widthPixels;
		DEVICE_HEIGHT = metrics.heightPixels;
		setCurrentTime();
	}

	/**
	 * Uses the device default locale with a 12-hour clock and an AM/PM marker.
	 */
	public static void setCurrentTime()
	{
		Date dNow = new Date();
		SimpleDateFormat ft = new SimpleDateFormat ("dd/MM/yy hh:mm a");
		lastUpdatedOn = ft.format(dNow); 
	}
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
        initConstants(context);
	}
	
	public static String getTrimmedLink(String fullLink){
		String [] splited = fullLink.split(".com/");	
		return "/" + splited[1];
	}
}
