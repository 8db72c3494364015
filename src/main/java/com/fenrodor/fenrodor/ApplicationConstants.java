/*
 * Gathers fixed values the app shares: font sizes for English and Telugu text, integer codes for
 * feed sections and error states, XML node names, feed URLs in English and Telugu variants,
 * section labels and article type strings. Every member is a static final constant and nothing
 * here is computed, so changing a value changes it for all readers at once. Most node names match
 * the ones XMLParser.parseString_new checks, which compares them ignoring case.
 */
package com.fenrodor.fenrodor;

public class ApplicationConstants {
	/**
	 * The LANGUAGE_ sizes are separate from the body and title sizes below, and this class does
	 * not fix their units.
	 */
	public static final int LANGUAGE_TELUGU_FONT_SIZE = 18;
	public static final int LANGUAGE_ENGLISH_FONT_SIZE = 20;
	
	public static final int TELUGU_FONT_SIZE = 16;
	public static final int TELUGU_TITLE_FONT = 20;
	
	public static final int ENGLISH_FONT_SIZE = 18;
	public static final int ENGLISH_TITLE_FONT = 24;
	
	
	/**
	 * These reuse the HTTP status numbers 404 and 500 and lie outside the section range 0 to 5, so
	 * an error code never equals a section code.
	 */
	public static final int CODE_NO_INTERNET = 404;
	public static final int CODE_INTERNAL_ERROR = 500;
	/**
	 * Section codes run from 0 to 5 in the same order as the labels in feeds, so
	 * feeds[CODE_REVIEWS] is "Movie Reviews - Telugu"; keep both in step when adding a section.
	 */
	public static final int CODE_LATEST_NEWS = 0;
	public static final int CODE_MOVIES = 1;
	public static final int CODE_POLITICS = 2;
	public static final int CODE_PHOTOS = 3;
	public static final int CODE_REVIEWS = 4;
	public static final int CODE_MOST_VIEWED = 5;
	
	/**
	 * Node and attribute names as they appear in the feed XML; renaming one here does not change
	 * what XMLParser matches, because the parser spells its names literally.
	 */
	public static final String TAG_TITLE = "title";
	public static final String TAG_TIMESTAMP = "timestamp";
	public static final String TAG_LINK = "link";
	public static final String TAG_CONTENT = "content";
	public static final String TAG_PHOTO = "photo";
	public static final String TAG_BANNER = "banner";
	public static final String TAG_METADATA = "metadata";
	public static final String TAG_PHOTOS = "photos";
	
	public static final String TAG_NAME = "name";
	public static final String TAG_RATING = "rating";
	public static final String TAG_CAST = "cast";
	public static final String TAG_DIRECTOR = "director";
	public static final String TAG_PRODUCER = "producer";
	
	public static final String TAG_MUSIC = "music";
	public static final String TAG_RELEASE = "release";
	
	public static final String TELUGU_LABEL = "తెలుగు";
	
	//url constants
	public static final String URL_LATEST_NEWS = "http://www.newsfeed.example/api/v1/home";
	/**
	 * Each English section has one URL here, and a Telugu counterpart follows below.
	 */
	public static final String URL_MOVIES = "http://www.newsfeed.example/api/v1/movienews";
	public static final String URL_POLITICS = "http://www.newsfeed.example/api/v1/politicalnews";
	public static final String URL_PHOTOS = "http://www.newsfeed.example/api/v1/photos";
	public static final String URL_MOST_VIEWED = "http://www.newsfeed.example/api/v1/mostviewed";
	public static final String URL_REVIEWS = "http://www.newsfeed.example/api/v1/reviews";
	
	public static final String TAG_IMAGEURL = "image";
	/**
	 * Telugu URLs insert "/telugu/" into the path, except photos and reviews, whose Telugu URLs
	 * equal the English ones, so switching language fetches the same data for those two sections.
	 */
	public static final String URL_LATEST_NEWS_TELUGU = "http://www.newsfeed.example/api/v1/telugu/home";
	public static final String URL_MOVIES_TELUGU = "http://www.newsfeed.example/api/v1/telugu/movienews";
	public static final String URL_POLITICS_TELUGU = "http://www.newsfeed.example/api/v1/telugu/politicalnews";
	public static final String URL_PHOTOS_TELUGU = "http://www.newsfeed.example/api/v1/photos";
	public static final String URL_MOST_VIEWED_TELUGU = "http://www.newsfeed.example/api/v1/telugu/mostviewed";
	public static final String URL_REVIEWS_TELUGU = "http://www.newsfeed.example/api/v1/reviews";

	/**
	 * Six labels, indexed by the section codes 0 to 5 above.
	 */
	public static final String[] feeds={"Latest News - Telugu","Movie News - Telugu","Political News - Telugu","Photos - Telugu"
		,"Movie Reviews - Telugu","Most Viewed - Telugu"};
	
	/**
	 * ARTICLE_TYPE_REVIEWS is the singular "review", unlike the "reviews" URL path, so compare
	 * against it exactly.
	 */
	public static final String ARTICLE_TYPE_MOVIES = "movies";
	public static final String ARTICLE_TYPE_REVIEWS = "review";
	public static final String ARTICLE_TYPE_POLITICS = "politics";
	public static final String ARTICLE_TYPE_PHOTOS = "photos";
	public static final String ARTICLE_TYPE_PICTALK = "pictalk";
	
	
}
