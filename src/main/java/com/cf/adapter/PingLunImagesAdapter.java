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
 * Image URLs shown as cells of the image grid of a topic or consultation in its detail screen (TopicCotentActivity, ZiXunRecordInfoActivity). Each cell is the ImageView of R.layout.topicdetailpicitem; its
 * minimum height gives the cell a size before the image arrives, which the callers measure to fix
 * the grid's height. TopicDetailDvAdapter changes the cell's layout; ShanshiAddAdapter shows the
 * entries as text.
 */
public class PingLunImagesAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected List<String> list;
	protected int layout = R.layout.topicdetailpicitem;

	public PingLunImagesAdapter(Context context) {
		this(context, new ArrayList<String>());
		UniversalImageLoadTool.Init(context);
	}

	protected PingLunImagesAdapter(Context context, List<String> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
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
			imageView = (ImageView) inflater.inflate(layout, null);
		} else {
			imageView = (ImageView) convertView;
		}
		String url = list.get(position);
		UniversalImageLoadTool.disPlay(url, new RotateImageViewAware(imageView, url),
				R.drawable.default_photos_images);
		return imageView;
	}
}
