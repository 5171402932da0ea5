package com.cf.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.HealthNewsBean;
import com.calvivan.R;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;

import java.util.ArrayList;

public class ShoucangAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private Handler handler;

	/**
	 * Backing list. It must be non-null before getCount runs, because size() is called on it with
	 * no check.
	 */
	private ArrayList<HealthNewsBean> healthcollectBeans;

	/**
	 * Leaves the list null, so setHealthcollectBeans must be called before the adapter is queried.
	 */
	public ShoucangAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ShoucangAdapter(Context context,
			ArrayList<HealthNewsBean> healthcollectBeans, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.healthcollectBeans = healthcollectBeans;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<HealthNewsBean> getHealthcollectBeans() {
		return healthcollectBeans;
	}

	/**
	 * Swaps only the reference and does not call notifyDataSetChanged, so the caller must trigger
	 * a refresh.
	 */
	public void setHealthcollectBeans(
			ArrayList<HealthNewsBean> healthcollectBeans) {
		this.healthcollectBeans = healthcollectBeans;
	}

	public ShoucangAdapter(Context context,
			ArrayList<HealthNewsBean> healthcollectBeans) {
		this.context = context;
		this.healthcollectBeans = healthcollectBeans;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		Log.i("cont", healthcollectBeans.size() + "");
		return healthcollectBeans.size();
	}

	/**
	 * Returns the position rather than the bean, so callers reach the data through
	 * getHealthcollectBeans.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is overwritten, so every call inflates a new row.
		convertView = inflater.inflate(R.layout.adapter_collect, null);
		ImageView collectFace = (ImageView) convertView
				.findViewById(R.id.adapter_collect_face);
		TextView collectTitle = (TextView) convertView
				.findViewById(R.id.adapter_collectTitle);
		TextView collectContent = (TextView) convertView
				.findViewById(R.id.adapter_collectContent);
		TextView collectTime = (TextView) convertView
				.findViewById(R.id.adapter_collect_time);
		HealthNewsBean hb = healthcollectBeans.get(position);
		String sFace = hb.getNewsFace();
		Log.i("contsFace", sFace + "");
		String title = hb.getNewsTitle();
		String content = hb.getNewsContent();
		// The split uses the first "&". For a title "abc&Headline", the title view shows
		// "Headline" and the content view shows "abc", and the bean's own content is not shown.
		if (title.contains("&")) {
			String titleName = title.substring(title.indexOf("&") + 1);
			content = title.substring(0, title.indexOf("&"));
			collectTitle.setText(titleName);
			collectContent.setText(content);
		} else {
			collectTitle.setText(title);
			collectContent.setText(content);
		}

		Log.i("conttitle", title + "");
		String time = null;
		// replace removes every "T", so the parts on either side are joined with no separator.
		if (hb.getTime().contains("T")) {
			time = hb.getTime().replace("T", "");
		} else {
			time = hb.getTime();
		}
		Log.i("conttime", time + "");

		if (sFace.contains("http://")) {
			UniversalImageLoadTool.disPlay(hb.getNewsFace(),
					new RotateImageViewAware(
							collectFace,hb.getNewsFace()), R.drawable.defalut_doctor, null);
		}

		collectTime.setText(time);
		return convertView;

	}

	static class ViewHolder {
		public ImageView collectFace;
		public TextView collectTitle, collectContent, collectTime;		
	}
}
