package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long click on an item of a CustomListView. CustomListView is no AdapterView, so parent is null.
 * Returns true when the long click was consumed.
 */
public interface OnItemLongClickListener {
	boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
