package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bean.ImageObj;
import com.calvivan.R;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of TakePictureActivity. The entry with an empty url (the first one) is the
 * camera tile; every other entry shows the image file at its url. The cell at the selected index
 * shows a check mark.
 */
public class TakePictureAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ImageObj> list = new ArrayList<ImageObj>();
	// Selected cell, -1 for none.
	private int index = -1;

	public TakePictureAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		UniversalImageLoadTool.Init(context);
	}

	public void setList(List<ImageObj> list) {
		this.list = list;
	}

	public List<ImageObj> getList() {
		return list;
	}

	/**
	 * Marks the cell at index as selected (-1: none) and redraws the grid.
	 */
	public void setIndex(int index) {
		this.index = index;
		notifyDataSetChanged();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.km_adapter_takepicture, parent, false);
			holder = new ViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.ImageView_picture);
			holder.checked = (ImageView) convertView.findViewById(R.id.checkedImageView);
			holder.camera = convertView.findViewById(R.id.takePictureCameraTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = list.get(position).getUrl();
		if (url == null || url.equals("")) {
			// The camera tile. Cancel any load still aimed at this recycled view first.
			UniversalImageLoadTool.disPlay(null, new RotateImageViewAware(holder.picture, null),
					R.drawable.btn_takephoto);
		} else {
			String uri = "file:/" + url;
			UniversalImageLoadTool.disPlay(uri, new RotateImageViewAware(holder.picture, uri),
					R.drawable.default_photos_images);
		}
		holder.checked.setVisibility(position == index ? View.VISIBLE : View.GONE);
		holder.camera.setVisibility(url == null || url.equals("") ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class ViewHolder {
		ImageView picture;
		ImageView checked;
		View camera;
	}
}
