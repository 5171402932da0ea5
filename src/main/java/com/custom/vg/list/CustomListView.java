/*
 * Lays out the views an adapter produces as rows that wrap. Each adapter change removes and
 * recreates every child, and clicks on them are passed on to this view's own listeners. onMeasure
 * and onLayout must agree on where rows break. Both skip GONE children, and both start a new row
 * only when a row already has an item and the next one, plus dividerWidth, would not fit.
 */
package com.custom.vg.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A flow layout of the adapter's item views: items are placed left to right and wrap onto a new
 * row when the width is used up, dividerWidth apart in a row and dividerHeight between rows. The
 * items are rebuilt whenever the adapter reports a change.
 */
public class CustomListView extends ViewGroup {

	private ListAdapter adapter;
	private int dividerWidth;
	private int dividerHeight;
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;

	/**
	 * Both callbacks rebuild all children from scratch, so any change or invalidation shows the
	 * adapter's current items.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is detached first, so its later changes no longer rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(dataSetObserver);
		fillViews();
	}

	/** Space in pixels between two rows. */
	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		requestLayout();
	}

	/** Space in pixels between two items of a row. */
	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
		requestLayout();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.onItemLongClickListener = listener;
	}

	private void fillViews() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// A null convertView is passed, so the adapter always creates a fresh view; nothing is
			// recycled.
			final View child = adapter.getView(i, null, this);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is read at click time, so a listener set after setAdapter
					// still works, and the item id is fetched from the adapter at that moment.
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(null, child, position,
								adapter.getItemId(position));
					}
				}
			});
			child.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return onItemLongClickListener != null
							&& onItemLongClickListener.onItemLongClick(null, child, position,
									adapter.getItemId(position));
				}
			});
			addView(child);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an UNSPECIFIED width there is no limit, so every item goes on one row.
		int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int rowWidth = 0, rowHeight = 0, usedWidth = 0, totalHeight = 0;
		boolean firstRow = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Example: a row limit of 300, dividerWidth 10 and three items 100 wide give rows of
			// 100 and 210; the third needs 210 + 10 + 100 = 320 > 300, so it starts row two.
			if (rowWidth > 0 && rowWidth + dividerWidth + w > maxRowWidth) {
				// dividerHeight is added before every row except the first, so n rows carry n - 1
				// gaps.
				totalHeight += rowHeight + (firstRow ? 0 : dividerHeight);
				firstRow = false;
				rowWidth = 0;
				rowHeight = 0;
			}
			rowWidth += (rowWidth > 0 ? dividerWidth : 0) + w;
			rowHeight = Math.max(rowHeight, h);
			usedWidth = Math.max(usedWidth, rowWidth);
		}
		// This closes the last row, which the loop never reaches; with no visible children the
		// height stays 0.
		if (rowWidth > 0) {
			totalHeight += rowHeight + (firstRow ? 0 : dividerHeight);
		}
		int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// x already includes the dividerWidth after the previous item, so this test matches
			// the one in onMeasure.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + dividerHeight;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + dividerWidth;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
