package com.cf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivan.R;

import java.util.List;

/**
 * The foods picked so far in a diet-diary picker, one chip per entry such as "米饭克数:120克".
 * The list is the picker's own: it adds and removes entries, then calls notifyDataSetChanged(),
 * and item positions index that list.
 */
public class ShanshiAddAdapter extends PingLunImagesAdapter {

	public ShanshiAddAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = (TextView) inflater.inflate(R.layout.adapter_item_shanshi, null);
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(list.get(position));
		return textView;
	}
}
