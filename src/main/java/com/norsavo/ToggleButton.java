/*
 * Draws a switch whose look follows one value, progress, which runs from 0 (off) to 1 (on).
 * setState sets the boolean state and either jumps progress to its end value or animates it there
 * over 200 ms. onDraw paints the track colour, the fading inner fill and the spot position from
 * progress alone. Clicks go through toggle, which also notifies the listener, while setToggleOn
 * and setToggleOff call setState directly with no animation.
 */
package com.norsavo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round spot: off, the spot sits left on an
 * offColor track ringed by offBorderColor (borderWidth wide); on, it sits right on an onColor
 * track. A click flips it (sliding the spot when animate is true) and reports the new state to
 * the OnToggleChanged listener; setToggleOn/setToggleOff set the state quietly.
 */
public class ToggleButton extends View {

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private boolean toggleOn;
	private OnToggleChanged onToggleChanged;

	private int onColor;
	private int offBorderColor;
	private int offColor;
	private int spotColor;
	private int borderWidth;
	private boolean animate;

	/** Spot position and track colour mix: 0 off, 1 on. */
	private float progress;
	private ValueAnimator animator;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
		// Attribute defaults: 2 dp border, a grey ring, white inner fill and spot, a green on
		// colour, and animation on.
		borderWidth = a.getDimensionPixelSize(R.styleable.ToggleButton_borderWidth,
				(int) (2 * density));
		offBorderColor = a.getColor(R.styleable.ToggleButton_offBorderColor,
				Color.parseColor("#DADBDA"));
		offColor = a.getColor(R.styleable.ToggleButton_offColor, Color.WHITE);
		onColor = a.getColor(R.styleable.ToggleButton_onColor, Color.parseColor("#4EBB7F"));
		spotColor = a.getColor(R.styleable.ToggleButton_spotColor, Color.WHITE);
		animate = a.getBoolean(R.styleable.ToggleButton_animate, true);
		a.recycle();
		// The view listens for its own clicks, so any other click listener set on it replaces the
		// toggling.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		this.onToggleChanged = onToggleChanged;
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	public void setToggleOn() {
		setState(true, false);
	}

	public void setToggleOff() {
		setState(false, false);
	}

	private void toggle() {
		// The listener is called right away with the new state, before any slide has finished.
		setState(!toggleOn, animate);
		if (onToggleChanged != null) {
			onToggleChanged.onToggle(toggleOn);
		}
	}

	private void setState(boolean on, boolean animated) {
		toggleOn = on;
		// A running slide is stopped first so only one animator writes progress. The new one
		// starts from the current progress, so a second tap in the middle of a slide turns the
		// spot back from where it is.
		if (animator != null) {
			animator.cancel();
		}
		float target = on ? 1 : 0;
		if (!animated) {
			progress = target;
			invalidate();
			return;
		}
		animator = ValueAnimator.ofFloat(progress, target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Wanted size is 50 by 30 dp; resolveSize keeps it unless the parent's spec is exact or
		// smaller.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = height / 2;
		rect.set(0, 0, width, height);
		// Off: the border colour shows as a ring around an offColor centre, which fades out
		// towards on.
		paint.setColor(blend(offBorderColor, onColor, progress));
		canvas.drawRoundRect(rect, radius, radius, paint);
		// At full on the inner fill would be fully transparent, so it is not drawn at all.
		if (progress < 1) {
			rect.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
			paint.setColor(offColor);
			// The alpha fades with progress, for example 255 * (1 - 0.25) = 191 at a quarter of
			// the way to on.
			paint.setAlpha((int) (255 * (1 - progress)));
			canvas.drawRoundRect(rect, radius - borderWidth, radius - borderWidth, paint);
			paint.setAlpha(255);
		}
		float spotRadius = radius - borderWidth;
		// The spot centre moves from radius to width - radius. With width 100 and height 60 it
		// goes from 30 to 70, and sits at 50 when progress is 0.5.
		float cx = radius + (width - 2 * radius) * progress;
		paint.setColor(spotColor);
		canvas.drawCircle(cx, radius, spotRadius, paint);
		paint.setColor(offBorderColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setAlpha((int) (255 * (1 - progress)));
		canvas.drawCircle(cx, radius, spotRadius, paint);
		// The paint is shared between draws, so style and alpha are put back; otherwise the next
		// onDraw would paint the track as an outline.
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(255);
	}

	/**
	 * Mixes each RGB channel linearly; for example a red channel of 200 blended to 100 at 0.25
	 * gives 175. The result is always opaque, because the alpha of from and to is dropped.
	 */
	private static int blend(int from, int to, float fraction) {
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
		return Color.rgb(r, g, b);
	}
}
