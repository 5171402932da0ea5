/*
 * Groups images under one folder name, with a count, a selection flag and the image list.
 */
package com.cf.entity;

import java.util.List;

/**
 * 封装图片文件夹
 *
 */
public class ImageBucket {
	public int count = 0;//图片的数量
	public String bucketName;//图片的文件夹名
	public boolean selected = false;
	public List<ImageItem> imageList;//包含的所有的图片
}
