package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.HealthNewsBean;
import com.calvivan.R;
import com.telvimex.CheckImageLoaderConfiguration;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;

import java.util.List;

public class HealthNewsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HealthNewsBean> datas;
	private Context mContext;

	public HealthNewsAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(mContext);
	}

	public List<HealthNewsBean> getDatas() {
		return datas;
	}

	public void setDatas(List<HealthNewsBean> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		// A new row is inflated and its four child views cached in the tag only when the list has
		// no row to recycle. A recycled row has every field overwritten below, so no old text or
		// image carries over from its previous item.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_healthnews, null);
			viewholder.newsFace = (ImageView) convertView
					.findViewById(R.id.adapter_healthnews_face);
			viewholder.newsTitle = (TextView) convertView
					.findViewById(R.id.adapter_healthnewsTitle);
			viewholder.newsContent = (TextView) convertView
					.findViewById(R.id.adapter_healthnewsContent);
			viewholder.newsTime = (TextView) convertView
					.findViewById(R.id.adapter_healthnews_time);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		HealthNewsBean hb = datas.get(position);
		String newsFace = hb.getNewsFace();
		String mess = hb.getNewsTitle();
		String content = hb.getNewsContent();
		// A title of the form "content&title" is split in two, e.g. "abc&xyz" gives title "xyz"
		// and content "abc". A lone "&" gets its own branch. Empty parts are kept, so text after
		// the & may be empty.
		if (mess.contains("&") && !mess.equals("&")) {
			// Only the first two parts are shown: a&b&c gives title b and content a, and &x gives
			// empty content with title x. The separate content field is ignored in this branch.
			String title = mess.split("&", -1)[1];
			String ct = mess.split("&", -1)[0];
			viewholder.newsTitle.setText(title);
			viewholder.newsContent.setText(ct);
		} else if (mess.equals("&")) {
			viewholder.newsTitle.setText("");
			viewholder.newsContent.setText("");
		} else {
			viewholder.newsTitle.setText(mess);
			viewholder.newsContent.setText(content);
		}
		String time = hb.getTime();
		hb.getNewsUrl();
		if(newsFace.contains("http://")){
			UniversalImageLoadTool.disPlay(
					hb.getNewsFace(),
					new RotateImageViewAware(viewholder.newsFace, hb
							.getNewsFace()), R.drawable.defalut_doctor, null);
		} else {
			viewholder.newsFace.setImageResource(R.drawable.defalut_doctor);
		}
		viewholder.newsTime.setText(time);

		return convertView;
	}

	static class ViewHolder {
		public ImageView newsFace;
		public TextView newsTitle;
		public TextView newsContent;
		public TextView newsTime;
	}

}
