/*
 * Stand-in for AChartEngine (org.achartengine), which no package registry serves. Written for this
 * project from its caller (SportRecordActivity passes BarChart.Type.DEFAULT to
 * ChartFactory.getBarChartView), not from the library. Here it only names the bar layout: DEFAULT
 * draws the bars of the series side by side at each x value.
 */
package org.achartengine.chart;

public class BarChart {

	public enum Type {
		DEFAULT
	}
}
