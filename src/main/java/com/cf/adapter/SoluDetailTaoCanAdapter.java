/*
 * Shows each FanganTaocan as a row with its description as the title and its detail as the
 * content. The list is supplied by a constructor and read by getCount and getView, so the
 * single-Context constructor leaves it null and the adapter cannot be queried until a list is
 * given.
 */
package com.cf.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.entity.FanganTaocan;
import com.calvivan.R;

import java.util.ArrayList;

public class SoluDetailTaoCanAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private Handler handler;
	private ArrayList<FanganTaocan> fanganTaocans;

	public SoluDetailTaoCanAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public SoluDetailTaoCanAdapter(Context context,
			ArrayList<FanganTaocan> fanganTaocans, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.fanganTaocans = fanganTaocans;
		mInflater = LayoutInflater.from(context);
	}

	public SoluDetailTaoCanAdapter(Context context,
			ArrayList<FanganTaocan> fanganTaocans) {
		this.context = context;
		this.fanganTaocans = fanganTaocans;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Throws if the list was never supplied, since size() is called on it directly.
		return fanganTaocans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the FanganTaocan, so callers must index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The incoming convertView is replaced, so each call inflates and looks up a fresh row and
		// no view is recycled.
		convertView = mInflater.inflate(R.layout.taocanitem, null);
		TextView taocanTitleTv = (TextView) convertView
				.findViewById(R.id.taocanTitleTv);
		TextView taocanContentTv = (TextView) convertView
				.findViewById(R.id.taocanContentTv);
		// get(position) is called for each field. Positions come from getCount, so they stay
		// inside the list.
		taocanTitleTv.setText(fanganTaocans.get(position).getTaocanDec());
		taocanContentTv.setText(fanganTaocans.get(position).getTaocanDetail());
		return convertView;
	}

	public class ViewHolder {
		public TextView taocanTitleTv;
		public TextView taocanContentTv;
	}
}
