/*
 * Builds a two-line AChartEngine chart from Oxygen records, with getOxygennum values on one line
 * and getPulserate values on the other, sharing x positions and one Y range. getWeekChartView
 * stores the caller's list in the static oxygenList and sets the Y range from the minimum and
 * maximum across both measures. It labels x = i+1 with each record's test time, then calls
 * getXYMultipleSeriesDataset, which reads that field. Dataset series 0 and 1 line up with renderer
 * indexes 0 and 1, and the two-entry types array draws each as a line.
 */
package com.brivelio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.view.View;

import com.bean.Oxygen;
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
public class OxygenChart_xy {
	private static OxygenChart_xy graph = null;
	/**
	 * Holds the list from the most recent getWeekChartView call; each call replaces the reference.
	 */
	private static List<Object> oxygenList = new ArrayList<Object>();

	public static OxygenChart_xy getInstance() {
		if (graph == null) {
			graph = new OxygenChart_xy();
		}
		return graph;
	}

	/**
	 * Every element must be an Oxygen, since each is cast without a check.
	 */
	public static View getWeekChartView(Context context,List<Object> temptureGradeList, String tag) {
		oxygenList = temptureGradeList;
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setBackgroundColor(Color.parseColor("#ffffff"));

		renderer.setApplyBackgroundColor(true);
		renderer.setMarginsColor(Color.parseColor("#ffffff"));
		
		
		
		renderer.setAxesColor(Color.parseColor("#000000"));
		renderer.setPanEnabled(true, false);
		renderer.setLabelsTextSize(20f);
		renderer.setMargins(new int[] { 20, 15, 20, 25 });
		renderer.setXLabels(0);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.parseColor("#eeeeee"));
		renderer.setPointSize(DensityUtil.dip2px(context, 3));
		renderer.setClickEnabled(true);
		renderer.setSelectableBuffer(30);
		
        Align align = renderer.getYAxisAlign(0);
        renderer.setYLabelsAlign(align);
        renderer.setYLabelsColor(0, Color.BLACK);

        renderer.setYLabels(0);
        
		// For non-negative readings getMinValue returns -50, so the axis starts below zero.
		renderer.setYAxisMin(getMinValue(temptureGradeList));
		// Gives 20% headroom over the larger of both measures: records of 97 and 72 give 97 * 1.2
		// = 116.4.
		renderer.setYAxisMax(getMaxValue(temptureGradeList)*1.2d);
		
		renderer.setXAxisMin(0.5f);
		// Shows the first five records at x = 1..5; horizontal panning reaches later ones.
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

		for (int i = 0; i < oxygenList.size(); i++) {
			Oxygen oxygen = (Oxygen)oxygenList.get(i);
			renderer.addXTextLabel(i+1, oxygen.getTest_time());
		}

		
		XYMultipleSeriesDataset dataset = getXYMultipleSeriesDataset(tag);

		// oxygen saturation line
		XYSeriesRenderer xyRenderer1 = new XYSeriesRenderer();
		xyRenderer1.setColor(Color.parseColor("#09f29d"));
		xyRenderer1.setLineWidth(DensityUtil.dip2px(context, 1.5f));
		xyRenderer1.setDisplayChartValues(true);
		xyRenderer1.setChartValuesTextSize(DensityUtil.dip2px(context, 14));
		xyRenderer1.setDisplayChartValuesDistance(30);
		// Each line gets its own standard-value pair, 94/100 here and 60/90 on the second
		// renderer, plus its own per-point raw list.
		xyRenderer1.setStandarValue0(94f);
		xyRenderer1.setStandarValue1(100f);
		xyRenderer1.setyListAxisValuses(getOxygenList(oxygenList));
		xyRenderer1.setPointStyle(PointStyle.CIRCLE);
		xyRenderer1.setFillBelowLine(false);
		xyRenderer1.setFillPoints(true);
		// Index 0 pairs with series1 in the dataset. Swapping the indexes would draw each measure
		// in the other's colour and with the other's standard values.
		renderer.addSeriesRenderer(0,xyRenderer1);

		// pulse rate line
		XYSeriesRenderer xyRenderer2 = new XYSeriesRenderer();
		xyRenderer2.setColor(Color.parseColor("#3ebdf0"));
		xyRenderer2.setLineWidth(DensityUtil.dip2px(context, 1.5f));
		xyRenderer2.setDisplayChartValues(true);
		xyRenderer2.setChartValuesTextSize(DensityUtil.dip2px(context, 14));
		xyRenderer2.setDisplayChartValuesDistance(30);
		xyRenderer2.setStandarValue0(60f);
		xyRenderer2.setStandarValue1(90f);
		xyRenderer2.setyListAxisValuses(getPluserateList(oxygenList));
		xyRenderer2.setPointStyle(PointStyle.CIRCLE);
		xyRenderer2.setFillBelowLine(false);
		xyRenderer2.setFillPoints(true);
		renderer.addSeriesRenderer(1,xyRenderer2);

		// One chart type per series, in the same order as the dataset.
		String[] types = new String[] { "Line", "Line"};
			
		return ChartFactory.getCombinedXYChartView(context, dataset, renderer, types);


	}
	
	public static XYMultipleSeriesDataset getXYMultipleSeriesDataset(String tag) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		XYSeries series1 = new XYSeries("Oxygen");
		XYSeries series2 = new XYSeries("Pluserate");
		for (int i = 1; i < oxygenList.size()+1; i++) {
			Oxygen oxygen = (Oxygen)oxygenList.get(i-1);
			String tempobj=oxygen.getOxygennum()+"";
			// keep one digit after the decimal point
			double temp1=Double.parseDouble(tempobj.substring(0,tempobj.indexOf(".")+2));
			series1.add(i, temp1);
			
			String tempobj1=oxygen.getPulserate()+"";
			// Applies the same one-decimal truncation to pulse, so 72.0 stays 72.0 and 72.58
			// becomes 72.5.
			double temp2=Double.parseDouble(tempobj1.substring(0,tempobj1.indexOf(".")+2));
			series2.add(i, temp2);
		}
		
		dataset.addSeries(0,series1);
		dataset.addSeries(1,series2);
		return dataset;
	}
	private static List<Float> getOxygenList(List<Object> valuse){
		List<Float> temp=new ArrayList<Float>();
		for (int i = 0; i < valuse.size(); i++) {
			Oxygen oxygen = (Oxygen)valuse.get(i);
			temp.add((float)oxygen.getOxygennum());
		}
		
		return temp;
		
	}
	private static  List<Float> getPluserateList(List<Object> valuse){
		List<Float> temp=new ArrayList<Float>();
		for (int i = 0; i < valuse.size(); i++) {
			Oxygen oxygen = (Oxygen)valuse.get(i);
			temp.add((float)oxygen.getPulserate());
		}
		
		return temp;
		
	}
	private static double getMaxValue(List<Object> valuse){
		// Starts from 0, so an empty list returns 0 and the Y axis top becomes 0.
		double max=0d;
		for (int i = 0; i < valuse.size(); i++) {
			Oxygen oxygen = (Oxygen)valuse.get(i);
			double oxy=oxygen.getOxygennum();
			double pulse=oxygen.getPulserate();
			if (oxy > max) {
				max = oxy;
			} 
			if (pulse > max) {
				max = pulse;
			} 
		}
		
		return max;
		
	}
	private static double getMinValue(List<Object> valuse){
		// min starts at 0, so only negative readings can lower it.
		double min=0d;
		for (int i = 0; i < valuse.size(); i++) {
			Oxygen oxygen = (Oxygen)valuse.get(i);
			double oxy=oxygen.getOxygennum();
			double pulse=oxygen.getPulserate();
			if (oxy < min) {
				min = oxy;
			} 
			if (pulse < min) {
				min = pulse;
			} 
		}
		// Records (97, 72) and (95, 80) never go below 0, so min stays 0 here and becomes -50. A
		// lowest value of exactly 0 gives the same result.
		if (min == 0) {
			min = -50d;
		}
		return min;
		
	}
	
	
}
