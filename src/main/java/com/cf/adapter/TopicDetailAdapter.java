/*
 * Renders a feed of ZiXun posts: the poster's avatar and name, a shortened post time, the text,
 * the comment and like counts, and either one image or a grid of images. setList replaces the list
 * wholesale, and getItemId uses each post's own id. The constructor initialises the image loader
 * with the context before any row loads images. For a post with several images, a
 * TopicDetailDvAdapter fills the grid, and setListViewHeightBasedOnChildren then gives the grid an
 * explicit height so that all its rows show inside the list row.
 */
package com.cf.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.entity.ZiXun;
import com.circleview.CircleImageView;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.galdeno.DBUtil;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TopicDetailAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private Context context;
	private Handler hander;
	AsyncHttpClient httpclient = new AsyncHttpClient();
	private List<ZiXun> list = new ArrayList<ZiXun>();
	DBUtil dbutil;

	public TopicDetailAdapter(Context context, Handler hander) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.hander = hander;
		// Must run before getView calls disPlay for avatars and post images.
		UniversalImageLoadTool.Init(context);
		dbutil = new DBUtil(context);
	}

	public List<ZiXun> getList() {
		return list;
	}

	/**
	 * Replaces the reference without calling notifyDataSetChanged, so the caller must refresh the
	 * list view.
	 */
	public void setList(List<ZiXun> list) {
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
		// Uses the post's own id, so the ids depend on the data rather than on the position.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ZiXun_Holder ziXun_Holder;
		// The holder also stores the root view, so the root click listener can be attached on
		// every bind and read the holder back from its tag.
		if (converView == null) {
			ziXun_Holder = new ZiXun_Holder();
			converView = inflater.inflate(R.layout.adapter_zixun, null);
			CircleImageView circleImageView_userimg = (CircleImageView) converView
					.findViewById(R.id.CircleImageView_userimg);
			TextView textView_username = (TextView) converView
					.findViewById(R.id.TextView_username);
			TextView textView_subtime = (TextView) converView
					.findViewById(R.id.TextView_subtime);
			TextView textView_content = (TextView) converView
					.findViewById(R.id.TextView_content);
			RelativeLayout relativeLayout_image = (RelativeLayout) converView
					.findViewById(R.id.RelativeLayout_image);
			GridView gridView_ListPictrue = (GridView) converView
					.findViewById(R.id.GridView_ListPictrue);
			ImageView imageView_content = (ImageView) converView
					.findViewById(R.id.ImageView_content);
			TextView TextView_count = (TextView) converView
					.findViewById(R.id.TextView_count);
			TextView TextView_zan = (TextView) converView
					.findViewById(R.id.TextView_zan);
			ziXun_Holder.view = converView;
			ziXun_Holder.circleImageView_userimg = circleImageView_userimg;
			ziXun_Holder.textView_username = textView_username;
			ziXun_Holder.textView_subtime = textView_subtime;
			ziXun_Holder.textView_content = textView_content;
			ziXun_Holder.relativeLayout_image = relativeLayout_image;
			ziXun_Holder.gridView_ListPictrue = gridView_ListPictrue;
			ziXun_Holder.imageView_content = imageView_content;
			ziXun_Holder.TextView_count = TextView_count;
			ziXun_Holder.TextView_zan = TextView_zan;
			converView.setTag(ziXun_Holder);
		} else {
			ziXun_Holder = (ZiXun_Holder) converView.getTag();
		}
		// The listener is reattached on each bind and replaces the previous one. It takes the
		// holder from the clicked view's tag and the bound post from TextView_count's tag, which
		// is set further down.
		ziXun_Holder.view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZiXun_Holder zHolder = (ZiXun_Holder) v.getTag();
				ZiXun ziXun_1 = (ZiXun) zHolder.TextView_count.getTag();
			}
		});
		final ZiXun ziXun = (ZiXun) list.get(position);
		ziXun_Holder.textView_username.setText(ziXun.getUserName());
		ziXun_Holder.textView_content.setText(ziXun.getContent());
		String subtime = ziXun.getTime();
		String nowtime = DateTimeUtil.PartDate(new Date());
		// Assumes both strings are at least 16 characters long and share one layout: the first 10
		// characters are the day, the first 4 are the year, and characters 11 to 15 are the clock
		// time. If the day matches, the row shows only the five clock characters. If only the year
		// matches, it shows characters 5 to 9. Otherwise it shows the first 10.
		if (subtime.substring(0, 10).equals(nowtime.substring(0, 10))) {
			subtime = subtime.substring(11, 16);
		} else if (subtime.substring(0, 4).equals(nowtime.substring(0, 4))) {
			subtime = subtime.substring(5, 10);
		} else {
			subtime = subtime.substring(0, 10);
		}
		ziXun_Holder.textView_subtime.setText(subtime);
		ziXun_Holder.TextView_count.setText(ziXun.getPingluncount());
		ziXun_Holder.TextView_zan.setText(ziXun.getZancount());
		// The post is stored in the tag, so the like listener reads whichever post the row
		// currently shows instead of capturing one.
		ziXun_Holder.TextView_zan.setTag(ziXun);


		ziXun_Holder.TextView_count.setTag(ziXun);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
		// minimum size first or the icon would not appear. The filled icon is used when isIszan is
		// true.
		if (ziXun.isIszan()) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.zan_after);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			ziXun_Holder.TextView_zan.setCompoundDrawables(drawable, null,
					null, null);
		} else {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.zan);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			ziXun_Holder.TextView_zan.setCompoundDrawables(drawable, null,
					null, null);
		}
		ziXun_Holder.TextView_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


			}
		});
		// Shows a short toast only when the post is already liked. Otherwise the click has no
		// effect here.
		ziXun_Holder.TextView_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZiXun ziXun2 = (ZiXun) v.getTag();
				if (ziXun2.isIszan()) {
					Toast.makeText(context, "已赞", 0).show();
				}

			}
		});
		// Both image views are hidden first, so a recycled row does not keep the previous post's
		// images visible.
		ziXun_Holder.imageView_content.setVisibility(View.GONE);
		ziXun_Holder.gridView_ListPictrue.setVisibility(View.GONE);
		if (ziXun.getListImage().size() > 0) {
			if (ziXun.getListImage().size() == 1) {
				ziXun_Holder.imageView_content.setVisibility(View.VISIBLE);
				String url = (String) ziXun.getListImage().get(0);
				UniversalImageLoadTool.disPlay(url, new RotateImageViewAware(
						ziXun_Holder.imageView_content, url),
						R.drawable.default_photos_images);
			} else {
				// The default is 3 columns, and exactly four images switch to 2 columns, giving a
				// 2 by 2 grid. For example, 5 images give 3 columns over 2 rows.
				int numcolumns = 3;
				ziXun_Holder.gridView_ListPictrue.setNumColumns(numcolumns);
				if (ziXun.getListImage().size() == 4) {
					numcolumns = 2;
					ziXun_Holder.gridView_ListPictrue.setNumColumns(numcolumns);
				}
				ziXun_Holder.gridView_ListPictrue.setVisibility(View.VISIBLE);
				TopicDetailDvAdapter pingLunImagesAdapter = new TopicDetailDvAdapter(
						context);
				pingLunImagesAdapter.setList(ziXun.getListImage());
				ziXun_Holder.gridView_ListPictrue
						.setAdapter(pingLunImagesAdapter);
				// Must follow setAdapter, because the height calculation reads the grid's adapter
				// and returns early if there is none.
				setListViewHeightBasedOnChildren(
						ziXun_Holder.gridView_ListPictrue, numcolumns);
			}

		}
		// The avatar is loaded on every bind, with default_image as the placeholder.
		String url = ziXun.getImageUrl();
		UniversalImageLoadTool.disPlay(url, new RotateImageViewAware(
				ziXun_Holder.circleImageView_userimg, url),
				R.drawable.default_image);
		return converView;
	}

	public class ZiXun_Holder {
		public View view;
		CircleImageView circleImageView_userimg;
		TextView textView_username;
		TextView textView_subtime;
		TextView TextView_count;
		TextView TextView_zan;

		TextView textView_content;
		RelativeLayout relativeLayout_image;
		ImageView imageView_content;
		GridView gridView_ListPictrue;

	}

	// Measures one item per row and sizes the grid to the summed row heights.
	@SuppressLint("NewApi")
	public void setListViewHeightBasedOnChildren(GridView gridView,
			int numcolumns) {
		// With no adapter the grid's height is left unchanged.
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Steps by numcolumns, so only the first item of each row is measured and a fixed 40 is
		// added per row. For 5 items in 3 columns, i takes the values 0 and 3, and the height is
		// h0 + 40 + h3 + 40.
		for (int i = 0; i < listAdapter.getCount(); i += numcolumns) {
			View listItem = listAdapter.getView(i, null, gridView);
			// A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the item reports its natural
			// size.
			listItem.measure(0, 0);

			totalHeight += listItem.getMeasuredHeight() + 40;
		}
		Log.e("totalHeight", "totalHeight:" + totalHeight);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		gridView.setLayoutParams(params);
	}

}
