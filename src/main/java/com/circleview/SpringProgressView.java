package com.circleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bean.SleepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One night's sleep as a horizontal bar: the width is split into maxCount equal slots (one per
 * 5-minute record), and the i-th record fills slot i with the colour of its type: 2 deep sleep,
 * 1 light sleep, anything else awake. An empty list leaves only the grey track.
 */
public class SpringProgressView extends View {

	private static final int TRACK_COLOR = Color.parseColor("#E5E5E5");
	private static final int DEEP_COLOR = Color.parseColor("#5A4FCF");
	private static final int LIGHT_COLOR = Color.parseColor("#8EB9F5");
	private static final int AWAKE_COLOR = Color.parseColor("#F5B041");

	private int maxCount;
	private List<SleepBean> sleepDatas = new ArrayList<SleepBean>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final Path clip = new Path();

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	/** The records are copied, so the caller may reuse its list. */
	public void setSleepDatas(List<SleepBean> sleepDatas) {
		this.sleepDatas = new ArrayList<SleepBean>(sleepDatas);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = height / 4;
		rect.set(0, 0, width, height);
		clip.reset();
		clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		paint.setColor(TRACK_COLOR);
		canvas.drawRect(rect, paint);
		if (maxCount > 0) {
			float slot = width / maxCount;
			int count = Math.min(maxCount, sleepDatas.size());
			for (int i = 0; i < count; i++) {
				int type = sleepDatas.get(i).getSleepType();
				paint.setColor(type == 2 ? DEEP_COLOR : type == 1 ? LIGHT_COLOR : AWAKE_COLOR);
				// Slots overlap by half a pixel so no seams show between them.
				canvas.drawRect(i * slot, 0, (i + 1) * slot + 0.5f, height, paint);
			}
		}
		canvas.restore();
	}
}
