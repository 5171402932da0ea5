/*
 * Lists Topic entries as a poster avatar and the topic text, and a tap on a row opens
 * TopicCotentActivity with that Topic in the intent. The flag given at construction caps the row
 * count at two when it is 0, and any other flag shows every topic. setList replaces the list and
 * refreshes the view at once.
 */
package com.cf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.entity.Topic;
import com.circleview.CircleImageView;
import com.calvivan.R;
import com.calvivan.TopicCotentActivity;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;

import java.io.Serializable;
import java.util.ArrayList;

public class WodeTopicAdapter extends BaseAdapter {

	private ArrayList<Topic> topics;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * With the value 0, at most two rows are shown. The Context-only constructor leaves it at 0.
	 */
	private int flag;
	public ArrayList<Topic> getList() {
		return topics;
	}

	public void setList(ArrayList<Topic> topics) {
		this.topics = topics;
		this.notifyDataSetChanged();
	}

	public WodeTopicAdapter(Context context, ArrayList<Topic> topics,int flag) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.topics = topics;
		this.flag=flag;
	}

	/**
	 * Leaves topics null, so getCount returns 0 until setList supplies a list.
	 */
	public WodeTopicAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Only flag 0 guards against a null list. For example, flag 0 with 5 topics gives 2, with
		// 1 topic gives 1, and with null gives 0. For any other flag the list must be non-null.
		if(flag==0){
			if(topics==null||topics.isEmpty()){
				return 0;
			}
			if(topics.size()>2){
				return 2;
			}
		}
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.topiclistitem, null);
			mHolder = new ViewHolder();
			mHolder.topicContentTv = (TextView) convertView.findViewById(R.id.topicContentTv);
			mHolder.topicItemIv =(CircleImageView) convertView.findViewById(R.id.topicItemIv);
			mHolder.topicItemRl=(RelativeLayout) convertView.findViewById(R.id.topicItemRl);
			convertView.setTag(mHolder);
		} else {
			mHolder =(ViewHolder) convertView.getTag();
		}
		String userImageUrl = topics.get(position).getTopicPosterImage();
		// Reads index 0 whatever the position is. getView runs only when the count is above zero,
		// so index 0 exists.
		Log.i("topic", topics.get(0).getTopicImages());
		if (userImageUrl!=null&&userImageUrl.length()>0) {
			// Any exception from starting the image load is discarded and the row still binds its
			// text.
			try {
				final String url=userImageUrl;
				UniversalImageLoadTool.disPlay(url, new RotateImageViewAware(
						mHolder.topicItemIv, url), R.drawable.default_photos_images);
			} catch (Exception e) {
			}

		}
		mHolder.topicContentTv.setText(topics.get(position).getTopicContent());
		// position is final so the listener can capture it. The Topic is read from the current
		// list at click time, and the cast requires Topic to implement Serializable.
		mHolder.topicItemRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
            	Intent intent = new Intent(context, TopicCotentActivity.class);
            	Bundle bundle = new Bundle();
            	bundle.putSerializable("topic", (Serializable) topics.get(position));
            	intent.putExtras(bundle);
                context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Draws a filled circle of diameter min, then SRC_IN keeps source pixels only where the circle
	 * is. For min = 100 the circle is centred at (50, 50) with radius 50, and the source is drawn
	 * unscaled at the origin, so only its top-left 100 by 100 area can appear.
	 */
	private Bitmap createCircleImage(Bitmap source, int min) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawCircle(min / 2, min / 2, min / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return target;
	}


	public class ViewHolder {
		public TextView topicContentTv;
		public CircleImageView topicItemIv;
		public RelativeLayout topicItemRl;
	}
}
