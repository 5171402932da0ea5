/*
 * Builds a smoothed line-chart view of blood glucose readings with AChartEngine. getWeekChartView
 * stores the caller's list in the static bloodList and sets up a white, gridded renderer whose Y
 * range comes from getMaxValue. It labels each x position with the reading's test time, then calls
 * getXYMultipleSeriesDataset. That method reads bloodList rather than taking a list, so it must
 * run after the list is stored. Reading i sits at x = i+1 in both the labels and the series.
 */
package com.brivelio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.view.View;

import com.bean.Blood;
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
public class BloodChart_xy {
	/**
	 * Created lazily on the first getInstance call; every other member is static and never touches
	 * it.
	 */
	private static BloodChart_xy graph = null;
	/**
	 * Holds the list from the most recent getWeekChartView call; each call replaces the reference.
	 */
	private static List<Object> bloodList = new ArrayList<Object>();

	public static BloodChart_xy getInstance() {
		if (graph == null) {
			graph = new BloodChart_xy();
		}
		return graph;
	}

	/**
	 * Every element must be a Blood, since each is cast without a check; any other type throws
	 * ClassCastException.
	 */
	public static View getWeekChartView(Context context,List<Object> temptureGradeList, String tag) {
		bloodList = temptureGradeList;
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
        
		renderer.setYAxisMin(0.0f);
		// Gives 50% headroom above the highest reading, so a max of 6.2 gives a top of 9.3. With
		// an empty list, or with no reading above zero, the max stays 0 and the axis spans 0 to 0.
		renderer.setYAxisMax(getMaxValue(temptureGradeList)*1.5d);
		
		// The window shows x from 0.5 to 5.5, which is the first five readings at x = 1..5 with
		// half a unit on each side. Horizontal panning, enabled above, reaches later readings.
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

		for (int i = 0; i < bloodList.size(); i++) {
			Blood bd = (Blood)bloodList.get(i);
			// Places the label at the same x that getXYMultipleSeriesDataset assigns to this
			// reading.
			renderer.addXTextLabel(i+1, bd.getTest_time());
		}

		
		XYMultipleSeriesDataset dataset = getXYMultipleSeriesDataset(tag);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.parseColor("#09f29d"));
		r.setLineWidth(DensityUtil.dip2px(context, 1.5f));
		r.setDisplayChartValues(true);
		r.setChartValuesTextSize(DensityUtil.dip2px(context, 14));
		r.setDisplayChartValuesDistance(30);
		r.setStandarValue0(4f);
		r.setStandarValue1(8f);
		// Hands the raw, untruncated glucose values to the renderer as floats, in the same order
		// as the plotted points.
		r.setyListAxisValuses(getBloodList(bloodList));
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillBelowLine(false);
		r.setFillPoints(true);
		
		renderer.addSeriesRenderer(r);
		return ChartFactory.getCubeLineChartView(context, dataset, renderer,
				0f);

	}
	
	public static XYMultipleSeriesDataset getXYMultipleSeriesDataset(String tag) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		XYSeries series = new XYSeries("Blood");
		for (int i = 1; i < bloodList.size()+1; i++) {
			Blood bd = (Blood)bloodList.get(i-1);
			String tempobj=bd.getBloodGlucosenum()+"";
			// keep one digit after the decimal point
			double temp1=Double.parseDouble(tempobj.substring(0,tempobj.indexOf(".")+2));
			series.add(i, temp1);
		}
		dataset.addSeries(series);

		return dataset;
	}
	private static List<Float> getBloodList(List<Object> valuse){
		List<Float> temp=new ArrayList<Float>();
		for (int i = 0; i < valuse.size(); i++) {
			Blood bd = (Blood)valuse.get(i);
			temp.add((float) bd.getBloodGlucosenum());
		}
		
		return temp;
		
	}
	private static double getMaxValue(List<Object> valuse){
		double max=0d;
		for (int i = 0; i < valuse.size(); i++) {
			Blood bd = (Blood)valuse.get(i);
			double glucosenum=bd.getBloodGlucosenum();
			
			if (glucosenum > max) {
				max = glucosenum;
			} 
		}
		
		return max;
		
	}
	private static double getMinValue(List<Object> valuse){
		// min starts at 0, so only negative readings can lower it. For readings 5.1 and 7.3 it
		// stays 0 and the check below turns it into -50.
		double min=0d;
		for (int i = 0; i < valuse.size(); i++) {
			Blood bd = (Blood)valuse.get(i);
			double glucosenum=bd.getBloodGlucosenum();
			if (glucosenum < min) {
				min = glucosenum;
			} 
		}
		if (min == 0) {
			min = -50d;
		}
		return min;
		
	}
	
}
