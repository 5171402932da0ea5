package com.cf.entity;

/**
 * One picture of an image folder (ImageBucket.imageList). No caller reads or writes a member.
 */
public class ImageItem {
}
