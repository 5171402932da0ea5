package com.cf.adapter;

import android.content.Context;

import com.calvivan.R;

/**
 * Image URLs shown as cells of the image grid of each row in the topic and consultation lists (MoreTopicActivity, ZiXunRecordActivity, TopicDetailAdapter). Each cell is the ImageView of R.layout.topicdetailgvitem; its
 * minimum height gives the cell a size before the image arrives, which the callers measure to fix
 * the grid's height.
 */
public class TopicDetailDvAdapter extends PingLunImagesAdapter {

	public TopicDetailDvAdapter(Context context) {
		super(context);
		layout = R.layout.topicdetailgvitem;
	}
}
