/*
 * Package-private holder that keeps two ImageView references together.
 */
package com.adapter;

import android.widget.ImageView;

class ViewHolder{
	ImageView imageview_select;
	ImageView imageview_km_picture;
}
