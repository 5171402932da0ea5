package com.bean;

import android.graphics.Bitmap;

/**
 * One picture of the media store as TakePictureActivity lists it; id 0 with an empty url is the
 * camera tile.
 */
public class ImageObj {
	private Bitmap bitmap;
	private int id;
	private String url;
	private int datetime;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setDatetime(int datetime) {
		this.datetime = datetime;
	}
}
