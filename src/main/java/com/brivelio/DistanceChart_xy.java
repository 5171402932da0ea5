/*
 * Builds a smoothed line-chart view of integer distance values with AChartEngine, on a blue
 * background with axes hidden and a fixed Y range of 0 to 150. getWeekChartView stores the
 * caller's list in the static distanceList and then calls getXYMultipleSeriesDataset, which reads
 * that field, so the list must be stored first. Value i is plotted at x = i+1, and no x text
 * labels are added.
 */
package com.brivelio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.view.View;

import com.calvivan.R;
import com.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

@SuppressLint("ResourceAsColor")
public class DistanceChart_xy {
	private static DistanceChart_xy graph = null;
	/**
	 * Holds the list from the most recent getWeekChartView call; each call replaces the reference.
	 */
	private static List<Integer> distanceList = new ArrayList<Integer>();

	public static DistanceChart_xy getInstance() {
		if (graph == null) {
			graph = new DistanceChart_xy();
		}
		return graph;
	}

	public static View getWeekChartView(Context context,List<Integer> distanceGradeList, String tag) {
		distanceList = distanceGradeList;
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setBackgroundColor(Color.parseColor("#04a9e9"));
		renderer.setApplyBackgroundColor(true);
		renderer.setMarginsColor(Color.parseColor("#04a9e9"));
		
		renderer.setAxesColor(Color.parseColor("#000000"));
		renderer.setPanEnabled(true, false);
		renderer.setLabelsTextSize(20f);
		renderer.setMargins(new int[] { 20, 15, 20, 25 });
		renderer.setShowAxes(false);
		renderer.setXLabels(0);
		renderer.setShowGrid(true);
		renderer.setPointSize(DensityUtil.dip2px(context, 3));
		renderer.setClickEnabled(true);
		renderer.setSelectableBuffer(30);
		
        Align align = renderer.getYAxisAlign(0);
        renderer.setYLabelsAlign(align);
        renderer.setYLabelsColor(0, Color.BLACK);

        renderer.setYLabels(0);
        
		renderer.setYAxisMin(0.0f);
		// The ceiling is fixed rather than derived from the data, so any value above 150 plots
		// above the visible range.
		renderer.setYAxisMax(150f);
		
		// Five slots are visible at x = 1..5; horizontal panning reaches later values.
		renderer.setXAxisMin(0.5f);
		renderer.setXAxisMax(5.5f);
		
		renderer.setXLabelsColor(context.getResources().getColor(R.color.gray));
		renderer.setAxesColor(context.getResources().getColor(R.color.gray));
		renderer.setYLabelsAlign(Align.LEFT);
		
		renderer.setXLabelsPadding(5f);
		renderer.setYLabelsPadding(15f);
		renderer.setFitLegend(true);
		renderer.setShowLegend(false);
		renderer.setLegendTextSize(12);
		renderer.setLabelsTextSize(22f);
		renderer.setZoomEnabled(false, false);

		
		XYMultipleSeriesDataset dataset = getXYMultipleSeriesDataset(tag);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.parseColor("#09f29d"));
		r.setLineWidth(DensityUtil.dip2px(context, 1.5f));
		r.setDisplayChartValues(true);
		r.setChartValuesTextSize(DensityUtil.dip2px(context, 14));
		r.setDisplayChartValuesDistance(30);
		// Both standard values are 0, and getTemptureList supplies a zero for every point, so the
		// renderer gets an all-zero per-point list as long as the data.
		r.setStandarValue0(0f);
		r.setStandarValue1(0f);
		r.setyListAxisValuses(getTemptureList(distanceList));
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillBelowLine(false);
		r.setFillPoints(true);
		
		renderer.addSeriesRenderer(r);
		return ChartFactory.getCubeLineChartView(context, dataset, renderer,
				0f);

	}
	
	public static XYMultipleSeriesDataset getXYMultipleSeriesDataset(String tag) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		XYSeries series = new XYSeries("distance");
		for (int i = 1; i < distanceList.size()+1; i++) {
			// An Integer prints without a decimal point and is parsed whole, so 42 becomes 42.0. A
			// null element prints as "null", and parseDouble then throws NumberFormatException.
			String tempobj=distanceList.get(i-1)+"";
			double temp1=Double.parseDouble(tempobj);
			series.add(i, temp1);
		}
		
		dataset.addSeries(series);

		return dataset;
	}
	
	/**
	 * The values themselves are ignored and only the count matters: three distances yield [0.0,
	 * 0.0, 0.0].
	 */
	private static List<Float> getTemptureList(List<Integer> valuse){
		List<Float> temp=new ArrayList<Float>();
		for (int i = 0; i < valuse.size(); i++) {
			temp.add(0f);
		}
		
		return temp;
		
	}
}
