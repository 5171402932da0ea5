/*
 * Turns touch gestures into a position made of currentItem plus a pixel scrollingOffset, and draws
 * the items around that position. Drags go from GestureDetector straight to doScroll. A fling
 * starts the Scroller, and the scrollStep frames feed its movement into doScroll. When the fling
 * ends, or when the finger lifts after a drag, justify animates to the nearest item. The end of
 * that animation clears the offset and calls finishScrolling. scrollMode tells scrollStep what to
 * do once the Scroller stops. isScrollingPerformed makes sure listeners hear one start and one
 * finish per gesture.
 */
package com.byl.testdate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinning wheel that picks one item of a NumericWheelAdapter. Five items show at a time; the
 * middle one, between two lines and followed by the label, is the current item. Dragging turns
 * the wheel, a fling lets it spin on, and it always comes to rest on a whole item. A cyclic wheel
 * goes round from the last item to the first.
 */
public class WheelView extends View {

	/**
	 * Sets the measured height, itemHeight × 5. onDraw also draws 5 / 2 + 1 = 3 rows on each side,
	 * so a row scrolling in at the edge is drawn too.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int TEXT_COLOR = Color.parseColor("#999999");
	private static final int CENTER_TEXT_COLOR = Color.parseColor("#333333");
	private static final int LINE_COLOR = Color.parseColor("#D0D0D0");
	/**
	 * Length in milliseconds of the animation that settles on a whole item.
	 */
	private static final int JUSTIFY_DURATION = 300;

	/**
	 * MODE_NONE makes a scrollStep frame that is still queued return without moving anything.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_FLING = 1;
	private static final int MODE_JUSTIFY = 2;

	private NumericWheelAdapter adapter;
	private int currentItem;
	private String label;
	private boolean cyclic;
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Paint shadePaint = new Paint();
	/**
	 * Set once in the constructor to 2.2 × the item text size. For example, 20sp at density 2 is a
	 * 40px text size, which gives 88px.
	 */
	private int itemHeight;
	private int labelGap;

	/** How far the items are moved down from their resting place, less than one item. */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private final Scroller scroller;
	private int scrollMode = MODE_NONE;
	/**
	 * The last Scroller y that scrollStep read. For a fling it starts at the wheel's position; for
	 * justify it starts at 0.
	 */
	private int lastScrollY;
	private final GestureDetector gestureDetector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				getResources().getDisplayMetrics()));
		itemPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
		labelPaint.setColor(CENTER_TEXT_COLOR);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(2);
		itemHeight = (int) (itemPaint.getTextSize() * 2.2f);
		labelGap = (int) (6 * getResources().getDisplayMetrics().density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch during a fling or a settle stops it, and removing scrollStep keeps a
				// queued frame from moving the wheel. isScrollingPerformed stays true, so
				// listeners are not told of a second start.
				if (isScrollingPerformed) {
					scroller.forceFinished(true);
					scrollMode = MODE_NONE;
					removeCallbacks(scrollStep);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the old y minus the new y, so the negated value is how far the
				// finger moved down, and the items follow it.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				// Position grows as the items move up, i.e. as currentItem grows.
				lastScrollY = currentItem * itemHeight - scrollingOffset;
				// A non-cyclic wheel may fling only between its first and last item. A cyclic
				// wheel gets ±Integer.MAX_VALUE / 2, which is practically unbounded without
				// overflowing. The velocity is negated because the position grows as the items
				// move up, and it is halved.
				int max = cyclic ? Integer.MAX_VALUE / 2 : (adapter.getItemsCount() - 1) * itemHeight;
				int min = cyclic ? -max : 0;
				scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, min, max);
				scrollMode = MODE_FLING;
				postOnAnimation(scrollStep);
				return true;
			}
		});
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter range (fewer days in the new month) moves the choice to its last item.
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = adapter.getItemsCount() - 1;
		}
		scrollingOffset = 0;
		// A new layout is needed because the measured width depends on the longest item.
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Without an adapter, or with an empty one, the index is stored as given.
		if (adapter != null && adapter.getItemsCount() > 0) {
			int count = adapter.getItemsCount();
			if (cyclic) {
				// The double modulo also wraps negative numbers: -1 with 12 items gives ((-1 % 12)
				// + 12) % 12 = 11.
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(index, count - 1));
			}
		}
		currentItem = index;
		scrollingOffset = 0;
		invalidate();
	}

	private void startScrolling() {
		// onScroll calls this for every move; the flag limits the report to one per gesture.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		// The view is redrawn even when nothing was reported, so the centre colour updates.
		invalidate();
	}

	/**
	 * Moves the items down by delta pixels (up when negative), stepping currentItem for each whole
	 * item passed.
	 */
	private void doScroll(int delta) {
		// onTouchEvent returns early when there is no adapter, so by this point an adapter is set.
		int count = adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division cuts toward zero. With itemHeight 88, an offset of 200 gives steps 2,
		// moving back two items with 24 left over. An offset of -100 gives steps -1, moving
		// forward one item with -12 left over.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else {
			pos = Math.max(0, Math.min(pos, count - 1));
		}
		currentItem = pos;
		scrollingOffset -= steps * itemHeight;
		// At either end of a non-cyclic wheel, an offset that would pull past the first or last
		// item is dropped.
		if (!cyclic && ((currentItem == 0 && scrollingOffset > 0)
				|| (currentItem == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/** Settles on the nearest whole item, then reports the end of the scrolling. */
	private void justify() {
		// The wheel is already on a whole item, so the scrolling ends here.
		if (scrollingOffset == 0) {
			scrollMode = MODE_NONE;
			finishScrolling();
			return;
		}
		// move is the total shift in pixels for doScroll. Within half an item the wheel goes back
		// to 0. Beyond that it goes on to ±itemHeight, which doScroll turns into one item step.
		// For example, with height 88 and offset 50, move is 38, the offset reaches 88, and
		// currentItem drops by one.
		int move = -scrollingOffset;
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			move = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
		}
		lastScrollY = 0;
		// The Scroller runs from 0 to -move. Since scrollStep passes lastScrollY - currY, the
		// deltas add up to move.
		scroller.startScroll(0, 0, 0, -move, JUSTIFY_DURATION);
		scrollMode = MODE_JUSTIFY;
		// Removing first keeps two frame chains from running at the same time.
		removeCallbacks(scrollStep);
		postOnAnimation(scrollStep);
	}

	/** One animation frame of a fling or of settling. */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scrollMode == MODE_NONE) {
				return;
			}
			if (scroller.computeScrollOffset()) {
				int currY = scroller.getCurrY();
				// The delta is positive when the position falls, which moves the items down to
				// earlier items.
				int delta = lastScrollY - currY;
				lastScrollY = currY;
				if (delta != 0) {
					doScroll(delta);
				}
			}
			if (!scroller.isFinished()) {
				postOnAnimation(this);
			} else if (scrollMode == MODE_FLING) {
				justify();
			} else {
				scrollMode = MODE_NONE;
				scrollingOffset = 0;
				finishScrolling();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// On ACTION_UP the detector returns true when it handled a fling, so justify waits for
		// that fling to end. A plain release after a drag, or a cancel, settles here.
		if (!gestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private float getMaxTextWidth() {
		if (adapter == null) {
			return 0;
		}
		StringBuilder widest = new StringBuilder();
		// The width comes from a string of '0's as long as the longest item.
		for (int i = 0; i < adapter.getMaximumLength(); i++) {
			widest.append('0');
		}
		return itemPaint.measureText(widest.toString());
	}

	private float getLabelWidth() {
		return label == null ? 0 : labelGap + labelPaint.measureText(label);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		// For example, text width 50px, a label width of 40px and padding of 20px (density 2) give
		// 50 + 40 + 40 = 130px.
		int width = (int) (getMaxTextWidth() + getLabelWidth()) + 2 * padding;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		float centerY = getHeight() / 2f;
		if (adapter != null && adapter.getItemsCount() > 0) {
			int count = adapter.getItemsCount();
			float textWidth = getMaxTextWidth();
			// The item column and the label are centred together as one block.
			float startX = (width - textWidth - getLabelWidth()) / 2;
			float textX = startX + textWidth / 2;
			Paint.FontMetrics fm = itemPaint.getFontMetrics();
			// ascent is negative, so this shift puts the middle of the text on y.
			float baselineShift = -(fm.ascent + fm.descent) / 2;
			int half = VISIBLE_ITEMS / 2 + 1;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (cyclic) {
					index = ((index % count) + count) % count;
				} else if (index < 0 || index >= count) {
					continue;
				}
				float y = centerY + i * itemHeight + scrollingOffset;
				float distance = Math.abs(y - centerY) / itemHeight;
				// Only the row within half an item of the centre gets the dark colour.
				itemPaint.setColor(distance < 0.5f ? CENTER_TEXT_COLOR : TEXT_COLOR);
				canvas.drawText(adapter.getItem(index), textX, y + baselineShift, itemPaint);
			}
			if (label != null) {
				Paint.FontMetrics lfm = labelPaint.getFontMetrics();
				canvas.drawText(label, startX + textWidth + labelGap,
						centerY - (lfm.ascent + lfm.descent) / 2, labelPaint);
			}
		}
		// The outer items fade into the background.
		float shadeHeight = itemHeight * 1.5f;
		// Drawn after the text, a gradient from almost opaque white to transparent, 1.5 items
		// tall, covers the top and bottom rows.
		shadePaint.setShader(new LinearGradient(0, 0, 0, shadeHeight, 0xEEFFFFFF, 0x00FFFFFF,
				Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, width, shadeHeight, shadePaint);
		shadePaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - shadeHeight,
				0xEEFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
		canvas.drawRect(0, getHeight() - shadeHeight, width, getHeight(), shadePaint);
		// The two lines lie half an item above and below the centre and frame the current row.
		canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, linePaint);
	}
}
