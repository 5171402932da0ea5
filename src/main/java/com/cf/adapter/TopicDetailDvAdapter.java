package com.cf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvivan.R;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Image URLs shown as cells of the image grid of each row in the topic and consultation lists (MoreTopicActivity, ZiXunRecordActivity, TopicDetailAdapter). Each cell is the ImageView of R.layout.topicdetailgvitem; its
 * minimum height gives the cell a size before the image arrives, which the callers measure to fix
 * the grid's height.
 */
public class TopicDetailDvAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list = new ArrayList<String>();

	public TopicDetailDvAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		UniversalImageLoadTool.Init(context);
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = (ImageView) inflater.inflate(R.layout.topicdetailgvitem, null);
		} else {
			imageView = (ImageView) convertView;
		}
		String url = list.get(position);
		UniversalImageLoadTool.disPlay(url, new RotateImageViewAware(imageView, url),
				R.drawable.default_photos_images);
		return imageView;
	}
}
