/*
 * Stand-in for AChartEngine (org.achartengine), which no package registry serves. Written for this
 * project from its callers (the com.brivelio charts, SportRecordActivity), not from the library.
 * Here it holds how GraphicalView draws one series: setters store the values, getters return them.
 *
 * setStandarValue0/1 and setyListAxisValuses come from the customised AChartEngine the app was
 * built with (they are in no AChartEngine release). From the callers: value0/value1 are the low and
 * high end of the normal range of the line (e.g. 90/140 systolic pressure; 0/0 for steps and
 * distance, meaning "no range"), and the list holds the raw reading of each point (the plotted y
 * may be truncated). GraphicalView draws a point, and its value, in red when its raw reading (or
 * its y when there is no list) lies outside a range whose high end is above its low end.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import org.achartengine.chart.PointStyle;

import java.util.List;

public class XYSeriesRenderer {

	private int color = Color.BLUE;
	private float lineWidth = 1;
	private PointStyle pointStyle;
	private boolean fillPoints = false;
	private boolean fillBelowLine = false;
	private boolean displayChartValues = false;
	private float chartValuesTextSize = 10;
	private Align chartValuesTextAlign = Align.CENTER;
	private int displayChartValuesDistance = 100;
	private float standarValue0;
	private float standarValue1;
	private List<Float> yListAxisValuses;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/** null (the default) draws no points. */
	public PointStyle getPointStyle() {
		return pointStyle;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	public boolean isFillBelowLine() {
		return fillBelowLine;
	}

	public void setFillBelowLine(boolean fillBelowLine) {
		this.fillBelowLine = fillBelowLine;
	}

	public boolean isDisplayChartValues() {
		return displayChartValues;
	}

	public void setDisplayChartValues(boolean displayChartValues) {
		this.displayChartValues = displayChartValues;
	}

	public float getChartValuesTextSize() {
		return chartValuesTextSize;
	}

	public void setChartValuesTextSize(float chartValuesTextSize) {
		this.chartValuesTextSize = chartValuesTextSize;
	}

	public Align getChartValuesTextAlign() {
		return chartValuesTextAlign;
	}

	public void setChartValuesTextAlign(Align chartValuesTextAlign) {
		this.chartValuesTextAlign = chartValuesTextAlign;
	}

	/** The least distance in pixels between two values written along the same series. */
	public int getDisplayChartValuesDistance() {
		return displayChartValuesDistance;
	}

	public void setDisplayChartValuesDistance(int displayChartValuesDistance) {
		this.displayChartValuesDistance = displayChartValuesDistance;
	}

	public float getStandarValue0() {
		return standarValue0;
	}

	public void setStandarValue0(float standarValue0) {
		this.standarValue0 = standarValue0;
	}

	public float getStandarValue1() {
		return standarValue1;
	}

	public void setStandarValue1(float standarValue1) {
		this.standarValue1 = standarValue1;
	}

	public List<Float> getyListAxisValuses() {
		return yListAxisValuses;
	}

	public void setyListAxisValuses(List<Float> yListAxisValuses) {
		this.yListAxisValuses = yListAxisValuses;
	}
}
