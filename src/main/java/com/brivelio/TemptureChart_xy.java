/*
 * Builds an achartengine cubic line chart of body temperatures from a list of Tempture records.
 * getWeekChartView first stores the list in the static temptureList, because
 * getXYMultipleSeriesDataset reads that field and not a parameter. It then sets up the shared
 * renderer: white background, a grid, horizontal panning only, no zoom, no legend, and a y range
 * taken from getMaxValue. Next it adds one series renderer, which draws the point values and gets
 * the untruncated readings from getTemptureList.
 */
package com.brivelio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.view.View;

import com.bean.Tempture;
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

/**
 * 体温图表：每条Tempture记录一个点，x = 1, 2, 3 ...，横轴标签为测量时间。
 */
@SuppressLint("ResourceAsColor")
public class TemptureChart_xy {
	/**
	 * Set by getWeekChartView before the dataset is built; every element must be a Tempture.
	 */
	private static List<Object> temptureList = new ArrayList<Object>();

	/**
	 * Every element of temptureGradeList must be a Tempture, or the casts below throw
	 * ClassCastException; tag becomes the series title.
	 */
	public static View getWeekChartView(Context context, List<Object> temptureGradeList, String tag) {
		temptureList = temptureGradeList;
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setBackgroundColor(Color.parseColor("#ffffff"));
		renderer.setApplyBackgroundColor(true);
		renderer.setMarginsColor(Color.parseColor("#ffffff"));
		// Only horizontal dragging is allowed, so the fixed y range never moves.
		renderer.setPanEnabled(true, false);
		renderer.setMargins(new int[] { 20, 15, 20, 25 });
		// Zero automatic x labels, so only the time labels added in the loop below appear.
		renderer.setXLabels(0);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.parseColor("#eeeeee"));
		renderer.setPointSize(DensityUtil.dip2px(context, 3));
		renderer.setClickEnabled(true);
		renderer.setSelectableBuffer(30);

		renderer.setYLabelsColor(0, Color.BLACK);
		// No automatic y labels are drawn.
		renderer.setYLabels(0);
		renderer.setYAxisMin(0);
		// 最高体温之上留20%的空间；没有数据时上限为0
		renderer.setYAxisMax(getMaxValue(temptureList) * 1.2d);
		// 一屏显示5个点，其余横向拖动查看
		renderer.setXAxisMin(0.5);
		// The window 0.5..5.5 holds points 1 to 5 with half a unit of margin on each side. With
		// fewer than five records the right side stays empty.
		renderer.setXAxisMax(5.5);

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

		// Labels go at i + 1, the same x values getXYMultipleSeriesDataset uses, so each time sits
		// under its own point.
		for (int i = 0; i < temptureList.size(); i++) {
			Tempture tm = (Tempture) temptureList.get(i);
			renderer.addXTextLabel(i + 1, tm.getTest_time());
		}

		XYMultipleSeriesDataset dataset = getXYMultipleSeriesDataset(tag);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.parseColor("#09f29d"));
		r.setLineWidth(DensityUtil.dip2px(context, 1.5f));
		r.setDisplayChartValues(true);
		r.setChartValuesTextSize(DensityUtil.dip2px(context, 14));
		r.setDisplayChartValuesDistance(30);
		// 正常体温范围36～37.3℃
		r.setStandarValue0(36f);
		r.setStandarValue1(37.3f);
		// These are the raw readings, not the one-decimal values the series plots.
		r.setyListAxisValuses(getTemptureList(temptureList));
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillBelowLine(false);
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);
		return ChartFactory.getCubeLineChartView(context, dataset, renderer, 0f);
	}

	/**
	 * Builds the single series from the static temptureList, so getWeekChartView must set that
	 * field first.
	 */
	private static XYMultipleSeriesDataset getXYMultipleSeriesDataset(String tag) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries(tag);
		for (int i = 1; i < temptureList.size() + 1; i++) {
			Tempture tm = (Tempture) temptureList.get(i - 1);
			// 保留一位小数（截断），如36.58记为36.5
			String tempobj = tm.getTempturenum() + "";
			// The value is cut, not rounded, so 36.99 plots as 36.9.
			series.add(i, Double.parseDouble(tempobj.substring(0, tempobj.indexOf(".") + 2)));
		}
		dataset.addSeries(series);
		return dataset;
	}

	/**
	 * Returns the readings as floats, in list order, which is the same order as the x positions.
	 */
	private static List<Float> getTemptureList(List<Object> valuse) {
		List<Float> temp = new ArrayList<Float>();
		for (int i = 0; i < valuse.size(); i++) {
			Tempture tm = (Tempture) valuse.get(i);
			temp.add((float) tm.getTempturenum());
		}
		return temp;
	}

	/**
	 * max starts at 0, so an empty list gives 0, and the y axis then spans 0..0.
	 */
	private static double getMaxValue(List<Object> valuse) {
		double max = 0d;
		for (int i = 0; i < valuse.size(); i++) {
			Tempture tm = (Tempture) valuse.get(i);
			if (tm.getTempturenum() > max) {
				max = tm.getTempturenum();
			}
		}
		return max;
	}
}
