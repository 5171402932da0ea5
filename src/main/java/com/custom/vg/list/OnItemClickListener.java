package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click on an item of a CustomListView. CustomListView is no AdapterView, so parent is null.
 */
public interface OnItemClickListener {
	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
