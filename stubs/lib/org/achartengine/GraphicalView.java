/*
 * Stand-in for AChartEngine (org.achartengine), which no package registry serves. Written for this
 * project from its callers (the com.brivelio charts, HealthTestActivity, HeartFragment,
 * SportFragment1, StepRecordActivity, SportRecordActivity), not from the library.
 *
 * What it does here: a plain View made by ChartFactory that draws the dataset with the renderer on
 * an android.graphics.Canvas: margins and plot background, title, grid, each series as a line with
 * points (or as bars), the values over the points, axes and axis labels. Dragging sideways pans the
 * x range (when the renderer allows it), up to half an x step beyond the first and last point (the
 * callers' x values are one apart); a drag is not a click. A tap is a normal View click;
 * getCurrentSeriesAndPoint() then returns the data point under the last touch.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;
import java.util.Map;

/**
 * Draws the dataset with the renderer on a Canvas, pans the x range by dragging and reports the
 * point under the last touch; unlike AChartEngine, where GraphicalView is public and built from an
 * AbstractChart and charts can also be zoomed by pinching and show a legend, this stub is built
 * only by ChartFactory, never zooms and draws no legend.
 */
public class GraphicalView extends View {

	static final String LINE = "Line";
	static final String BAR = "Bar";

	/** colour of a point whose reading lies outside the normal range of its series */
	private static final int OUT_OF_RANGE_COLOR = Color.RED;

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final String[] types;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;

	/** the visible range; panning moves the x range between panMin and panMax */
	private double xMin, xMax, yMin, yMax;
	private double panMin, panMax;

	private boolean touched = false;
	private float touchX, touchY, lastX;
	private boolean panning = false;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			String[] types) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.types = types;
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initRange();
	}

	/** The point under the last touch, or null if there was no touch or no point within reach. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!touched || !renderer.isClickEnabled())
			return null;
		RectF a = plotArea();
		if (a.width() <= 0 || a.height() <= 0)
			return null;
		float buffer = renderer.getSelectableBuffer();
		int barCount = barSeriesCount();
		int barIndex = 0;
		SeriesSelection best = null;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < drawnSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			boolean bar = BAR.equals(type(i));
			int index = bar ? barIndex++ : 0;
			for (int j = 0; j < s.getItemCount(); j++) {
				double x = s.getX(j);
				if (x < xMin || x > xMax)
					continue;
				double distance;
				if (bar) {
					RectF r = barRect(a, s, j, index, barCount);
					if (touchX < r.left - buffer || touchX > r.right + buffer || touchY < r.top - buffer
							|| touchY > r.bottom + buffer)
						continue;
					distance = Math.abs(touchX - r.centerX());
				} else {
					distance = Math.hypot(screenX(x, a) - touchX, screenY(s.getY(j), a) - touchY);
					if (distance > buffer)
						continue;
				}
				if (distance < bestDistance) {
					bestDistance = distance;
					// Only the x and y values are kept; AChartEngine's SeriesSelection also gives
					// the index of the series and of the point.
					best = new SeriesSelection(x, s.getY(j));
				}
			}
		}
		return best;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touched = true;
			touchX = event.getX();
			touchY = event.getY();
			lastX = touchX;
			panning = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a sideways drag pans here; AChartEngine also pans the y range when the renderer
			// allows it.
			if (!panning && renderer.isPanXEnabled() && Math.abs(event.getX() - touchX) > touchSlop)
				panning = true;
			if (panning) {
				pan(event.getX() - lastX);
				lastX = event.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (panning) {
				panning = false;
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			touchX = event.getX();
			touchY = event.getY();
			break;
		}
		super.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF a = plotArea();
		if (a.width() <= 0 || a.height() <= 0)
			return;
		canvas.drawColor(renderer.getMarginsColor());
		if (renderer.isApplyBackgroundColor()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(a, paint);
		}
		drawTitle(canvas);
		if (renderer.isShowGrid())
			drawGrid(canvas, a);

		canvas.save();
		canvas.clipRect(a.left, 0, a.right, getHeight());
		int barCount = barSeriesCount();
		int barIndex = 0;
		for (int i = 0; i < drawnSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			XYSeriesRenderer sr = renderer.getSeriesRendererAt(i);
			if (BAR.equals(type(i)))
				drawBars(canvas, a, s, sr, barIndex++, barCount);
			else
				drawLine(canvas, a, s, sr);
		}
		canvas.restore();

		if (renderer.isShowAxes()) {
			paint.setColor(renderer.getAxesColor());
			paint.setStrokeWidth(1);
			canvas.drawLine(a.left, a.top, a.left, a.bottom, paint);
			canvas.drawLine(a.left, a.bottom, a.right, a.bottom, paint);
		}
		drawLabels(canvas, a);
	}

	private void initRange() {
		double dxMin = Double.MAX_VALUE, dxMax = -Double.MAX_VALUE;
		double dyMin = Double.MAX_VALUE, dyMax = -Double.MAX_VALUE;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			for (int j = 0; j < s.getItemCount(); j++) {
				dxMin = Math.min(dxMin, s.getX(j));
				dxMax = Math.max(dxMax, s.getX(j));
				dyMin = Math.min(dyMin, s.getY(j));
				dyMax = Math.max(dyMax, s.getY(j));
			}
		}
		boolean empty = dxMin > dxMax;
		if (empty) {
			dxMin = dxMax = dyMin = dyMax = 0;
		}
		xMin = Double.isNaN(renderer.getXAxisMin()) ? dxMin : renderer.getXAxisMin();
		xMax = Double.isNaN(renderer.getXAxisMax()) ? dxMax : renderer.getXAxisMax();
		yMin = Double.isNaN(renderer.getYAxisMin()) ? dyMin : renderer.getYAxisMin();
		yMax = Double.isNaN(renderer.getYAxisMax()) ? dyMax : renderer.getYAxisMax();
		if (xMax <= xMin)
			xMax = xMin + 1;
		if (yMax <= yMin)
			yMax = yMin + 1;
		// Panning stops half an x step beyond the first and last point; AChartEngine pans without
		// bounds unless the renderer is given pan limits.
		panMin = empty ? xMin : Math.min(xMin, dxMin - 0.5);
		panMax = empty ? xMax : Math.max(xMax, dxMax + 0.5);
	}

	private void pan(float dx) {
		RectF a = plotArea();
		if (a.width() <= 0)
			return;
		double range = xMax - xMin;
		double min = xMin - dx * range / a.width();
		min = Math.max(panMin, Math.min(min, panMax - range));
		xMin = min;
		xMax = min + range;
		invalidate();
	}

	/** The rectangle the data is drawn in; the margins, title and axis labels lie around it. */
	private RectF plotArea() {
		int[] m = renderer.getMargins();
		float top = m[0];
		String title = renderer.getChartTitle();
		if (title != null && title.length() > 0)
			top += renderer.getChartTitleTextSize() * 1.5f;
		float left = m[1];
		if (renderer.getYLabels() > 0)
			left += renderer.getLabelsTextSize() * 2.5f + renderer.getYLabelsPadding();
		float bottom = getHeight() - m[2];
		if (renderer.getXLabels() > 0 || !renderer.getXTextLabels().isEmpty())
			bottom -= renderer.getLabelsTextSize() * xLabelLines() + renderer.getXLabelsPadding();
		return new RectF(left, top, getWidth() - m[3], bottom);
	}

	private float screenX(double x, RectF a) {
		return a.left + (float) ((x - xMin) / (xMax - xMin) * a.width());
	}

	private float screenY(double y, RectF a) {
		return a.bottom - (float) ((y - yMin) / (yMax - yMin) * a.height());
	}

	private String type(int series) {
		return types != null && series < types.length ? types[series] : LINE;
	}

	/** Series without a series renderer are not drawn. */
	private int drawnSeriesCount() {
		return Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
	}

	private int barSeriesCount() {
		int count = 0;
		for (int i = 0; i < drawnSeriesCount(); i++) {
			if (BAR.equals(type(i)))
				count++;
		}
		return count;
	}

	/** Bar j of the index-th of count bar series: the bars of one x value stand side by side. */
	private RectF barRect(RectF a, XYSeries s, int j, int index, int count) {
		float step = (float) (a.width() / (xMax - xMin));
		float group = (float) (step / (1 + renderer.getBarSpacing()));
		float width = group / count;
		float left = screenX(s.getX(j), a) - group / 2 + index * width;
		float base = screenY(Math.max(yMin, Math.min(0, yMax)), a);
		float top = screenY(s.getY(j), a);
		return new RectF(left, Math.min(top, base), left + width, Math.max(top, base));
	}

	private void drawLine(Canvas canvas, RectF a, XYSeries s, XYSeriesRenderer sr) {
		int n = s.getItemCount();
		if (n == 0)
			return;
		Path path = new Path();
		for (int j = 0; j < n; j++) {
			float x = screenX(s.getX(j), a);
			float y = screenY(s.getY(j), a);
			if (j == 0)
				path.moveTo(x, y);
			else
				path.lineTo(x, y);
		}
		paint.setColor(sr.getColor());
		if (sr.isFillBelowLine()) {
			Path fill = new Path(path);
			fill.lineTo(screenX(s.getX(n - 1), a), a.bottom);
			fill.lineTo(screenX(s.getX(0), a), a.bottom);
			fill.close();
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(fill, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(sr.getLineWidth());
		canvas.drawPath(path, paint);

		float size = renderer.getPointSize();
		float lastValueX = -Float.MAX_VALUE;
		for (int j = 0; j < n; j++) {
			float x = screenX(s.getX(j), a);
			float y = screenY(s.getY(j), a);
			int color = outOfRange(sr, s, j) ? OUT_OF_RANGE_COLOR : sr.getColor();
			PointStyle style = sr.getPointStyle();
			if (style != null) {
				paint.setColor(color);
				paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setStrokeWidth(1);
				if (style == PointStyle.SQUARE)
					canvas.drawRect(x - size, y - size, x + size, y + size, paint);
				else
					canvas.drawCircle(x, y, size, paint);
			}
			if (sr.isDisplayChartValues() && Math.abs(x - lastValueX) >= sr.getDisplayChartValuesDistance()) {
				drawValue(canvas, sr, color, s.getY(j), x, y - size - 4);
				lastValueX = x;
			}
		}
	}

	private void drawBars(Canvas canvas, RectF a, XYSeries s, XYSeriesRenderer sr, int index, int count) {
		float lastValueX = -Float.MAX_VALUE;
		for (int j = 0; j < s.getItemCount(); j++) {
			RectF r = barRect(a, s, j, index, count);
			int color = outOfRange(sr, s, j) ? OUT_OF_RANGE_COLOR : sr.getColor();
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(r, paint);
			if (sr.isDisplayChartValues() && Math.abs(r.centerX() - lastValueX) >= sr.getDisplayChartValuesDistance()) {
				drawValue(canvas, sr, color, s.getY(j), r.centerX(), r.top - 4);
				lastValueX = r.centerX();
			}
		}
	}

	private void drawValue(Canvas canvas, XYSeriesRenderer sr, int color, double value, float x, float y) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(sr.getChartValuesTextSize());
		paint.setTextAlign(sr.getChartValuesTextAlign());
		canvas.drawText(format(value), x, y, paint);
	}

	/** Outside the series' normal range [value0, value1], judged by the raw reading if there is one. */
	private boolean outOfRange(XYSeriesRenderer sr, XYSeries s, int j) {
		float low = sr.getStandarValue0();
		float high = sr.getStandarValue1();
		if (high <= low)
			return false;
		List<Float> raw = sr.getyListAxisValuses();
		double v = raw != null && j < raw.size() && raw.get(j) != null ? raw.get(j) : s.getY(j);
		return v < low || v > high;
	}

	private void drawTitle(Canvas canvas) {
		String title = renderer.getChartTitle();
		if (title == null || title.length() == 0)
			return;
		paint.setColor(renderer.getLabelsColor());
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(renderer.getChartTitleTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(title, getWidth() / 2f, renderer.getMargins()[0] + renderer.getChartTitleTextSize(), paint);
	}

	private void drawGrid(Canvas canvas, RectF a) {
		paint.setColor(renderer.getGridColor());
		paint.setStrokeWidth(1);
		for (Double x : renderer.getXTextLabels().keySet()) {
			if (x >= xMin && x <= xMax)
				canvas.drawLine(screenX(x, a), a.top, screenX(x, a), a.bottom, paint);
		}
		for (int k = 0; k < renderer.getXLabels(); k++) {
			float x = screenX(labelValue(xMin, xMax, k, renderer.getXLabels()), a);
			canvas.drawLine(x, a.top, x, a.bottom, paint);
		}
		for (int k = 0; k < renderer.getYLabels(); k++) {
			float y = screenY(labelValue(yMin, yMax, k, renderer.getYLabels()), a);
			canvas.drawLine(a.left, y, a.right, y, paint);
		}
	}

	private void drawLabels(Canvas canvas, RectF a) {
		float size = renderer.getLabelsTextSize();
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size);
		paint.setColor(renderer.getXLabelsColor());
		paint.setTextAlign(renderer.getXLabelsAlign());
		float textY = a.bottom + renderer.getXLabelsPadding() + size;
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			double x = label.getKey();
			if (x >= xMin && x <= xMax) {
				// A label of several lines ("time\ndate") is drawn line under line.
				String[] lines = label.getValue().split("\n");
				for (int i = 0; i < lines.length; i++)
					canvas.drawText(lines[i], screenX(x, a), textY + i * size, paint);
			}
		}
		for (int k = 0; k < renderer.getXLabels(); k++) {
			double x = labelValue(xMin, xMax, k, renderer.getXLabels());
			canvas.drawText(format(x), screenX(x, a), textY, paint);
		}
		paint.setColor(renderer.getYLabelsColor());
		paint.setTextAlign(renderer.getYLabelsAlign());
		for (int k = 0; k < renderer.getYLabels(); k++) {
			double y = labelValue(yMin, yMax, k, renderer.getYLabels());
			canvas.drawText(format(y), a.left - renderer.getYLabelsPadding(), screenY(y, a) + size / 3, paint);
		}
	}

	/** The most lines an x text label has (at least 1). */
	private int xLabelLines() {
		int lines = 1;
		for (String label : renderer.getXTextLabels().values())
			lines = Math.max(lines, label.split("\n").length);
		return lines;
	}

	/** The k-th of count evenly spread label values from min to max. */
	private static double labelValue(double min, double max, int k, int count) {
		return count == 1 ? min : min + k * (max - min) / (count - 1);
	}

	/** 120.0 -> "120", 5.6 -> "5.6", 33.3333 -> "33.33" */
	private static String format(double value) {
		double rounded = Math.round(value * 100) / 100.0;
		if (rounded == Math.rint(rounded))
			return String.valueOf((long) rounded);
		return String.valueOf(rounded);
	}
}
