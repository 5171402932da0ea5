package com.cf.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One forum topic. topicImages is the image field as the server sends it ("url1,url2");
 * listImage is the split list. The two are filled by different screens and not kept in step.
 */
public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;
	private String topicId;
	private String topicPoster;
	private String topicPosterImage;
	private String topicContent;
	private String topicPostTime;
	private String topicZan;
	private String topicRcount;
	private String topicImages;
	/**
	 * Starts empty, not null: callers ask its size when the topic had no images.
	 */
	private List<String> listImage = new ArrayList<String>();
	private boolean iszan;

	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	public String getTopicPoster() {
		return topicPoster;
	}
	public void setTopicPoster(String topicPoster) {
		this.topicPoster = topicPoster;
	}
	public String getTopicPosterImage() {
		return topicPosterImage;
	}
	public void setTopicPosterImage(String topicPosterImage) {
		this.topicPosterImage = topicPosterImage;
	}
	public String getTopicContent() {
		return topicContent;
	}
	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}
	public String getTopicPostTime() {
		return topicPostTime;
	}
	public void setTopicPostTime(String topicPostTime) {
		this.topicPostTime = topicPostTime;
	}
	public String getTopicZan() {
		return topicZan;
	}
	public void setTopicZan(String topicZan) {
		this.topicZan = topicZan;
	}
	public String getTopicRcount() {
		return topicRcount;
	}
	public void setTopicRcount(String topicRcount) {
		this.topicRcount = topicRcount;
	}
	public String getTopicImages() {
		return topicImages;
	}
	public void setTopicImages(String topicImages) {
		this.topicImages = topicImages;
	}
	public List<String> getListImage() {
		return listImage;
	}
	public void setListImage(List<String> listImage) {
		this.listImage = listImage;
	}
	public boolean isIszan() {
		return iszan;
	}
	public void setIszan(boolean iszan) {
		this.iszan = iszan;
	}
}
