/*
 * Plain holder for one article's feed values, all kept as the strings given, plus the list of
 * photo URLs. It does no parsing or checking, and any field can be null.
 */
package com.fenrodor.fenrodor.data;

import java.util.List;

/**
 * One feed article as XMLParser.parseString_new fills it. The slideshow is the photo list it was
 * given, or null when the article has no photos element.
 */
public class Article {

	/**
	 * Kind of article; the test feeds use values such as movies, review, photos and pictalk.
	 */
	private String type;
	private String title;
	private String timestamp;
	private String imageUrl;
	private String link;
	/**
	 * In the test feeds, content holds escaped markup or the literal text NULL, which the page
	 * shows as an empty body.
	 */
	private String content;
	/**
	 * name through release are the review details; the tests expect them on a review page as Label
	 * : value lines.
	 */
	private String name;
	private String rating;
	private String cast;
	private String director;
	private String producer;
	private String banner;
	private String music;
	private String release;
	private List<String> slideshow;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getCast() {
		return cast;
	}

	public void setCast(String cast) {
		this.cast = cast;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public List<String> getSlideshow() {
		return slideshow;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getSlideshow.
	 */
	public void setSlideshow(List<String> slideshow) {
		this.slideshow = slideshow;
	}
}
