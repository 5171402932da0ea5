package com.bean;

/**
 * One news / community article row shown in the news, community and collection lists. newsFace
 * is the picture URL. No caller sets newsContent, so getNewsContent() gives null.
 */
public class HealthNewsBean {
	private int newsId;
	private String newsTitle;
	private String newsFace;
	private String newsUrl;
	private String time;
	private String newsContent;
	private boolean favourite;

	public int getNewsId() {
		return newsId;
	}
	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}
	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public String getNewsFace() {
		return newsFace;
	}
	public void setNewsFace(String newsFace) {
		this.newsFace = newsFace;
	}
	public String getNewsUrl() {
		return newsUrl;
	}
	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getNewsContent() {
		return newsContent;
	}
	public boolean isFavourite() {
		return favourite;
	}
	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}
}
