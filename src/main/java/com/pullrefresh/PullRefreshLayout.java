/*
 * Moves a single child down by offset, which is set by finger drags and by a 250 ms animator. The
 * indicator is drawn in the gap this opens. Touches first pass through onInterceptTouchEvent,
 * which hands control to this layout through startDrag once a downward pull qualifies;
 * onTouchEvent then turns the finger's movement into offset and decides on release whether to
 * refresh. The refreshing flag blocks new drags, chooses spinning over pull-driven drawing, and
 * keeps the view redrawing every frame.
 */
package com.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.calvivan.R;

/**
 * Pull-to-refresh around one content view (its child; without one it pulls as an empty area). Pulling the content down while it is
 * at its top opens a gap with a refresh indicator; released past the indicator's distance, it
 * stays open, the indicator spins and onRefresh is called, until setRefreshing(false) closes it.
 * Indicator styles (attr type / setRefreshStyle): 0 an arc, 1 a ring of dots, in the colours of
 * the attr colors (an integer-array).
 */
public class PullRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * These values are the ones the type attribute and setRefreshStyle take; any value other than
	 * 1 draws the arc.
	 */
	private static final int STYLE_RING = 0;
	private static final int STYLE_CIRCLES = 1;
	/**
	 * The offset grows by half the finger's movement: a 100 px drag pulls the content 50 px.
	 */
	private static final float RESISTANCE = 0.5f;
	private static final int[] DEFAULT_COLORS = { Color.parseColor("#C93437"),
			Color.parseColor("#375BF1"), Color.parseColor("#F7D23E"), Color.parseColor("#34A350") };

	private View target;
	private int refreshStyle;
	private int[] colors;
	private OnRefreshListener onRefreshListener;
	private boolean refreshing;

	/** How far the content is pulled down. */
	private float offset;
	/**
	 * 64 dp: the pull needed to refresh, the offset held while refreshing, and half the largest
	 * allowed pull.
	 */
	private int spinnerDistance;
	private int touchSlop;
	private float downY, lastY;
	private boolean dragging;
	private ValueAnimator animator;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ViewGroup skips onDraw by default; this turns it on so the indicator is drawn.
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		spinnerDistance = (int) (64 * getResources().getDisplayMetrics().density);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullRefreshLayout);
		refreshStyle = a.getInt(R.styleable.PullRefreshLayout_type, STYLE_RING);
		int colorsId = a.getResourceId(R.styleable.PullRefreshLayout_colors, 0);
		a.recycle();
		colors = colorsId != 0 ? getResources().getIntArray(colorsId) : DEFAULT_COLORS;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only this first child is measured and laid out; any further children get no layout from
		// this view.
		target = getChildCount() > 0 ? getChildAt(0) : null;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	public void setRefreshStyle(int type) {
		this.refreshStyle = type;
		invalidate();
	}

	/**
	 * Opens the indicator spinning (without calling onRefresh), or closes it.
	 */
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		// Animates from the current offset, so calling this during a drag or another animation
		// continues smoothly.
		animateOffsetTo(refreshing ? spinnerDistance : 0);
	}

	private void animateOffsetTo(float to) {
		// Cancelling keeps two animators from writing offset at the same time.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(offset, to);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOffset(float offset) {
		this.offset = offset;
		// A layout pass is needed because onLayout places the child at the new offset.
		requestLayout();
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Returning false on DOWN lets the child receive the gesture first; this layout only
			// takes over on a MOVE that startDrag accepts.
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			return startDrag(ev);
		}
		return false;
	}

	private boolean startDrag(MotionEvent ev) {
		// A drag starts only when not refreshing, when the finger has moved down by more than the
		// touch slop (never on an upward move), and when the content cannot scroll further up.
		if (refreshing || ev.getY() - downY <= touchSlop
				|| (target != null && target.canScrollVertically(-1))) {
			return false;
		}
		if (animator != null) {
			// A closing animation is stopped so the finger takes over from the current offset.
			animator.cancel();
		}
		dragging = true;
		// Offset is measured from this point, so the slop distance already moved is not added to
		// the pull.
		lastY = ev.getY();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && !startDrag(ev)) {
				break;
			}
			// Example: at density 2 spinnerDistance is 128 px, so offset is clamped to 0 to 256 px
			// and takes at least 512 px of finger travel to reach that limit.
			float dy = (ev.getY() - lastY) * RESISTANCE;
			lastY = ev.getY();
			setOffset(Math.max(0, Math.min(offset + dy, spinnerDistance * 2)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				break;
			}
			dragging = false;
			if (offset >= spinnerDistance) {
				// refreshing is set and the hold animation started before onRefresh runs, so a
				// listener that calls setRefreshing(false) right away cancels that animation and
				// closes the gap.
				refreshing = true;
				animateOffsetTo(spinnerDistance);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else {
				animateOffsetTo(0);
			}
			break;
		}
		// Always true, so this view keeps getting the gesture even when no child consumed the
		// DOWN.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int targetWidth = 0, targetHeight = 0;
		if (target != null) {
			measureChild(target, widthMeasureSpec, heightMeasureSpec);
			targetWidth = target.getMeasuredWidth();
			targetHeight = target.getMeasuredHeight();
		}
		// Without a child the wanted size is 0 by 0, and the spec alone decides the final size.
		setMeasuredDimension(resolveSize(targetWidth, widthMeasureSpec),
				resolveSize(targetHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (target != null) {
			// The offset is cut to whole pixels; the child keeps its measured height and takes the
			// full width.
			int top = (int) offset;
			target.layout(0, top, r - l, top + target.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (offset <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		// The indicator is centred in the open gap and grows with the pull until offset reaches
		// spinnerDistance.
		float cy = offset / 2f;
		float radius = Math.min(offset, spinnerDistance) * 0.3f;
		// Pulling: the indicator grows with the pull. Refreshing: it turns with time.
		float pull = Math.min(1f, offset / spinnerDistance);
		long time = SystemClock.uptimeMillis();
		// Example with spinnerDistance 128 and offset 64: pull is 0.5, so radius is 19.2, rotation
		// 135, two of four dots show, and the arc sweeps 150 degrees.
		float rotation = refreshing ? (time % 1000) * 360f / 1000 : pull * 270;
		if (refreshStyle == STYLE_CIRCLES) {
			int shown = refreshing ? colors.length : (int) Math.ceil(pull * colors.length);
			for (int i = 0; i < shown; i++) {
				double angle = Math.toRadians(rotation + i * 360f / colors.length);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(colors[i]);
				canvas.drawCircle(cx + (float) (radius * Math.cos(angle)),
						cy + (float) (radius * Math.sin(angle)), radius / 4, paint);
			}
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(radius / 4);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// While refreshing, the arc makes one turn per second and changes to the next colour
			// each second.
			paint.setColor(refreshing ? colors[(int) (time / 1000 % colors.length)] : colors[0]);
			arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
			canvas.drawArc(arcBounds, rotation - 90, refreshing ? 270 : pull * 300, false, paint);
		}
		if (refreshing) {
			// Drawing depends on the clock, so the view asks for another frame each time until
			// refreshing ends.
			postInvalidateOnAnimation();
		}
	}
}
