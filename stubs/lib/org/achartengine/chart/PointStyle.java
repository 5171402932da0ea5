/*
 * Stand-in for AChartEngine (org.achartengine), which no package registry serves. Written for this
 * project from its callers (the com.brivelio charts, SportRecordActivity), not from the library.
 * Here it is the shape GraphicalView draws at each data point of a line.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, SQUARE
}
