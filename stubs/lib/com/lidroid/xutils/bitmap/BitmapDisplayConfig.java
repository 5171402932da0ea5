/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), which no package registry serves. Written for this
 * project from its caller (ChatAdapter, which only creates one and drops it), not from the library.
 * Here it holds nothing.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
