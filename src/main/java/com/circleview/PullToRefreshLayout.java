package com.circleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivan.R;

/**
 * Pull down to refresh, pull up to load more, around one content view (the child given in the
 * layout, e.g. a ListView; without one the layout pulls as an empty area). The head (R.layout.refresh_head) and the foot (R.layout.load_more)
 * are added by this layout itself; both hold an arrow (pull_icon / pullup_icon), a spinner
 * (loading_icon), a result icon (loadstate_iv) and a text (loadstate_tv). Pulled past the head's (foot's) height and released, it stays
 * open, shows a spinning icon and calls onRefresh (onLoadMore); refreshFinish (loadmoreFinish)
 * shows the result for a second and closes it again.
 */
public class PullToRefreshLayout extends ViewGroup {

	/** Results for refreshFinish and loadmoreFinish. */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/** Share of the finger's travel that moves the content. */
	private static final float RESISTANCE = 0.5f;
	private static final int RESULT_SHOW_TIME = 1000;

	private int state = INIT;
	private OnRefreshListener onRefreshListener;

	private View contentView;
	private View headView;
	private View footView;
	private ImageView pullIcon, refreshingIcon, refreshStateIcon;
	private TextView refreshStateText;
	private ImageView pullUpIcon, loadingIcon, loadStateIcon;
	private TextView loadStateText;

	/** How far the content is pulled down (head shown) or up (foot shown), both >= 0. */
	private float pullDownY;
	private float pullUpY;

	private int touchSlop;
	private float downY, lastY;
	private boolean dragging;
	private boolean draggingDown;
	private ValueAnimator backAnimator;
	private final Handler handler = new Handler();

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = getChildCount() > 0 ? getChildAt(0) : null;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		headView = inflater.inflate(R.layout.refresh_head, this, false);
		footView = inflater.inflate(R.layout.load_more, this, false);
		addView(headView);
		addView(footView);
		pullIcon = (ImageView) headView.findViewById(R.id.pull_icon);
		refreshingIcon = (ImageView) headView.findViewById(R.id.loading_icon);
		refreshStateIcon = (ImageView) headView.findViewById(R.id.loadstate_iv);
		refreshStateText = (TextView) headView.findViewById(R.id.loadstate_tv);
		pullUpIcon = (ImageView) footView.findViewById(R.id.pullup_icon);
		loadingIcon = (ImageView) footView.findViewById(R.id.loading_icon);
		loadStateIcon = (ImageView) footView.findViewById(R.id.loadstate_iv);
		loadStateText = (TextView) footView.findViewById(R.id.loadstate_tv);
		changeState(INIT);
	}

	/**
	 * Ends a refresh: shows the result (SUCCEED or FAIL), then closes the head.
	 */
	public void refreshFinish(int refreshResult) {
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
		refreshStateIcon.setVisibility(View.VISIBLE);
		if (refreshResult == SUCCEED) {
			refreshStateIcon.setImageResource(R.drawable.refresh_succeed);
			refreshStateText.setText("刷新成功");
		} else {
			refreshStateIcon.setImageResource(R.drawable.refresh_failed);
			refreshStateText.setText("刷新失败");
		}
		closeAfterResult();
	}

	/**
	 * Ends a load: shows the result (SUCCEED or FAIL), then closes the foot.
	 */
	public void loadmoreFinish(int loadResult) {
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		loadStateIcon.setVisibility(View.VISIBLE);
		if (loadResult == SUCCEED) {
			loadStateIcon.setImageResource(R.drawable.load_succeed);
			loadStateText.setText("加载成功");
		} else {
			loadStateIcon.setImageResource(R.drawable.load_failed);
			loadStateText.setText("加载失败");
		}
		closeAfterResult();
	}

	private void closeAfterResult() {
		if (pullDownY == 0 && pullUpY == 0) {
			changeState(INIT);
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				changeState(DONE);
				animateTo(0, new Runnable() {
					@Override
					public void run() {
						changeState(INIT);
					}
				});
			}
		}, RESULT_SHOW_TIME);
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			pullIcon.setVisibility(View.VISIBLE);
			pullIcon.setRotation(0);
			refreshingIcon.clearAnimation();
			refreshingIcon.setVisibility(View.GONE);
			refreshStateIcon.setVisibility(View.GONE);
			refreshStateText.setText("下拉刷新");
			pullUpIcon.setVisibility(View.VISIBLE);
			pullUpIcon.setRotation(0);
			loadingIcon.clearAnimation();
			loadingIcon.setVisibility(View.GONE);
			loadStateIcon.setVisibility(View.GONE);
			loadStateText.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			pullIcon.setRotation(180);
			refreshStateText.setText("释放立即刷新");
			break;
		case REFRESHING:
			pullIcon.setVisibility(View.GONE);
			refreshingIcon.setVisibility(View.VISIBLE);
			refreshingIcon.startAnimation(newSpin());
			refreshStateText.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			pullUpIcon.setRotation(180);
			loadStateText.setText("释放立即加载");
			break;
		case LOADING:
			pullUpIcon.setVisibility(View.GONE);
			loadingIcon.setVisibility(View.VISIBLE);
			loadingIcon.startAnimation(newSpin());
			loadStateText.setText("正在加载...");
			break;
		case DONE:
			break;
		}
	}

	private Animation newSpin() {
		RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(1000);
		spin.setRepeatCount(Animation.INFINITE);
		spin.setInterpolator(new LinearInterpolator());
		return spin;
	}

	/**
	 * Moves whichever of head and foot is open to the given distance.
	 */
	private void animateTo(float distance, final Runnable onEnd) {
		if (backAnimator != null) {
			backAnimator.cancel();
		}
		final boolean head = pullDownY > 0;
		float from = head ? pullDownY : pullUpY;
		backAnimator = ValueAnimator.ofFloat(from, distance);
		backAnimator.setDuration(200);
		backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				if (head) {
					pullDownY = value;
				} else {
					pullUpY = value;
				}
				requestLayout();
			}
		});
		if (onEnd != null) {
			backAnimator.addListener(new AnimatorListenerAdapter() {
				private boolean canceled;

				@Override
				public void onAnimationCancel(Animator animation) {
					canceled = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (!canceled) {
						onEnd.run();
					}
				}
			});
		}
		backAnimator.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startDrag(ev)) {
				return true;
			}
			break;
		}
		return false;
	}

	/** Starts a pull when the finger has moved far enough and the content is at that end. */
	private boolean startDrag(MotionEvent ev) {
		if (state != INIT) {
			return false;
		}
		float dy = ev.getY() - downY;
		if (dy > touchSlop && !canContentScroll(-1)) {
			draggingDown = true;
		} else if (dy < -touchSlop && !canContentScroll(1)) {
			draggingDown = false;
		} else {
			return false;
		}
		if (backAnimator != null) {
			backAnimator.cancel();
		}
		dragging = true;
		lastY = ev.getY();
		return true;
	}

	private boolean canContentScroll(int direction) {
		return contentView != null && contentView.canScrollVertically(direction);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && !startDrag(ev)) {
				return true;
			}
			float dy = (ev.getY() - lastY) * RESISTANCE;
			lastY = ev.getY();
			if (draggingDown) {
				pullDownY = Math.max(0, pullDownY + dy);
				int to = pullDownY >= headView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT;
				if (to != state) {
					changeState(to);
				}
			} else {
				pullUpY = Math.max(0, pullUpY - dy);
				int to = pullUpY >= footView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT;
				if (to != state) {
					changeState(to);
				}
			}
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				return true;
			}
			dragging = false;
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				animateTo(headView.getMeasuredHeight(), null);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				animateTo(footView.getMeasuredHeight(), null);
				if (onRefreshListener != null) {
					onRefreshListener.onLoadMore(this);
				}
			} else {
				animateTo(0, null);
			}
			return true;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int contentWidth = 0, contentHeight = 0;
		if (contentView != null) {
			measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
			contentWidth = contentView.getMeasuredWidth();
			contentHeight = contentView.getMeasuredHeight();
		}
		int width = resolveSize(contentWidth, widthMeasureSpec);
		int height = resolveSize(contentHeight, heightMeasureSpec);
		int panelWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int panelHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headView.measure(panelWidth, panelHeight);
		footView.measure(panelWidth, panelHeight);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int offset = (int) (pullDownY - pullUpY);
		int contentBottom = offset
				+ (contentView != null ? contentView.getMeasuredHeight() : b - t);
		headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
		if (contentView != null) {
			contentView.layout(0, offset, width, contentBottom);
		}
		footView.layout(0, contentBottom, width, contentBottom + footView.getMeasuredHeight());
	}
}
