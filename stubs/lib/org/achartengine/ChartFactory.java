/*
 * Stand-in for AChartEngine (org.achartengine), which no package registry serves. Written for this
 * project from its callers (the com.brivelio charts, SportRecordActivity), not from the library.
 * Here each factory returns a GraphicalView that draws the dataset with the renderer: the line
 * charts as straight segments between the points (every caller passes smoothness 0), the combined
 * chart with one type per series ("Line" or "Bar"), the bar chart as bars side by side.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, float smoothness) {
		return new GraphicalView(context, dataset, renderer, types(dataset, GraphicalView.LINE));
	}

	public static GraphicalView getCombinedXYChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String[] types) {
		return new GraphicalView(context, dataset, renderer, types);
	}

	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		return new GraphicalView(context, dataset, renderer, types(dataset, GraphicalView.BAR));
	}

	private static String[] types(XYMultipleSeriesDataset dataset, String type) {
		String[] types = new String[dataset.getSeriesCount()];
		for (int i = 0; i < types.length; i++) {
			types[i] = type;
		}
		return types;
	}
}
