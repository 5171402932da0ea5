/*
 * Stand-in for AChartEngine (org.achartengine), which no package registry serves. Written for this
 * project from its callers (HealthTestActivity, HeartFragment, SportFragment1, StepRecordActivity,
 * SportRecordActivity), not from the library. Here it is the data point that
 * GraphicalView.getCurrentSeriesAndPoint() found under the last touch.
 */
package org.achartengine.model;

public class SeriesSelection {

	private final double xValue;
	private final double value;

	public SeriesSelection(double xValue, double value) {
		this.xValue = xValue;
		this.value = value;
	}

	public double getXValue() {
		return xValue;
	}

	public double getValue() {
		return value;
	}
}
