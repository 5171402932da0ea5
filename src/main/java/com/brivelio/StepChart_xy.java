/*
 * Builds a single smoothed line chart of step counts. getWeekChartView stores the list in the
 * static field and configures a renderer with hidden axes and one text label per record. It then
 * builds the dataset from that field through getXYMultipleSeriesDataset. The y range comes from
 * getMinValue and getMaxValue over the step counts, and the series renderer gets a per-point list
 * of zeros from getTemptureList.
 */
package com.brivelio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bean.StepBean;
import com.calvivan.R;
import com.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 计步图表
 */
@SuppressLint("ResourceAsColor")
public class StepChart_xy {
	private static StepChart_xy graph;// chart(图)
	
	/**
	 * Set by each getWeekChartView call and read by getXYMultipleSeriesDataset, which has no list
	 * parameter, so the chart call must come first.
	 */
	private static List<StepBean> stepList = new ArrayList<StepBean>();// 步数列表

	/**
	 * Lazily creates one shared instance; the static chart methods shown here do not use it.
	 */
	public static StepChart_xy getInstance() {
		if (graph == null) {
			graph = new StepChart_xy();
		}
		return graph;
	}

	public static View getWeekChartView(Context context, List<StepBean> stepGradeList, String tag) {
		stepList = stepGradeList;
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		renderer.setBackgroundColor(Color.parseColor("#ffffff"));
		renderer.setApplyBackgroundColor(true);  
		renderer.setMarginsColor(Color.parseColor("#ffffff"));
		renderer.setAxesColor(Color.parseColor("#000000"));
		renderer.setPanEnabled(true, false);

		renderer.setLabelsTextSize(22);
		int[] ss = new int[4];
		ss[0] = 20;
		ss[1] = 15;
		ss[2] = 20;
		ss[3] = 25;
		renderer.setMargins(ss);// 外边框
		renderer.setShowAxes(false);
		renderer.setXLabels(0);
		renderer.setShowGrid(true);
		renderer.setPointSize(DensityUtil.dip2px(context, 3));// 点大小
		renderer.setClickEnabled(true);// 允许用户点击

		renderer.setSelectableBuffer(30);
		Paint.Align ss1 = renderer.getYAxisAlign(0);
		renderer.setYLabelsAlign(ss1);
		renderer.setYLabelsColor(0,Color.BLACK);
		renderer.setYLabels(0);
		renderer.setYAxisMin(getMinValue(stepList));      //设置y轴的最小值
		// Gives 20% headroom, e.g. a top count of 8000 steps gives a y maximum of 9600; an empty
		// list gives 0.
		renderer.setYAxisMax(getMaxValue(stepList)*1.2);    //设置y轴的最大值 
		renderer.setXAxisMin(0.5);        //设置x轴的最小值
		// Points sit at x = 1..n, so five records are visible at once and panning on x shows the
		// rest.
		renderer.setXAxisMax(5.5);        //设置x轴的最大值
		
		renderer.setXLabelsColor(context.getResources().getColor(R.color.gray));//坐标轴文字的颜色。
		renderer.setAxesColor(context.getResources().getColor(R.color.gray)); //坐标轴颜色。
		
		renderer.setYLabelsAlign(Paint.Align.LEFT); // y轴的文字在左边
		
		renderer.setXLabelsPadding(5);       //设置x轴的文字与x轴的距离
		renderer.setYLabelsPadding(15);      //设置y轴的文字与y轴的距离
		renderer.setFitLegend(true);// 调整合适的位置
		renderer.setShowLegend(false);// 是否显示底部柱状颜色提示
		renderer.setLegendTextSize(12);
		renderer.setZoomEnabled(false,false); //设置是否缩放 
		// 设置横向标签
		for (int i = 0; i < stepList.size(); i++) {
			StepBean sb = stepList.get(i);
			// 日期
			String time = sb.getTime().substring(0, 10);
			renderer.addXTextLabel(i + 1,time);
		}

		XYMultipleSeriesDataset dataset = getXYMultipleSeriesDataset(tag);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.parseColor("#09f29d"));
		r.setLineWidth(DensityUtil.dip2px(context, 1.5f));// 曲线的宽度
		r.setDisplayChartValues(true);
		r.setChartValuesTextSize(DensityUtil.dip2px(context, 14));
		r.setDisplayChartValuesDistance(30);
		r.setStandarValue0(0);
		r.setStandarValue1(0);
		// One zero per record, so the list length matches the number of points.
		r.setyListAxisValuses(getTemptureList(stepList));
	
		r.setPointStyle(PointStyle.CIRCLE);//小圆点样式。
		r.setFillBelowLine(false);//是否填充折线下方的区域
		r.setFillPoints(true);//是否用颜色填充空心点
		renderer.addSeriesRenderer(r);// 将单个系列加入到渲染中
		// The final argument 0 is passed as the cubic line smoothness.
		GraphicalView gv = ChartFactory.getCubeLineChartView(context, dataset, renderer, 0);
		return gv;
	}

	public static XYMultipleSeriesDataset getXYMultipleSeriesDataset(String tag) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries("step");
		// Record k (0-based) is placed at x = k + 1, matching the text labels added in
		// getWeekChartView.
		for (int i = 1; i < stepList.size() + 1; i++) {
			StepBean sb = stepList.get(i-1);
			double temp1 = sb.getStep();
			series.add(i, temp1);
		}
		dataset.addSeries(series);//将其加入到Dateset中
		return dataset;
	}

	/**
	 * 每个点的参考值，均为0
	 * @param valuse 步数值
	 * @return
	 */
	private static List<Float> getTemptureList(List<StepBean> valuse) {
		List<Float> temp = new ArrayList<Float>();
		for (int i = 0; i < valuse.size(); i++) {
			temp.add(0.0f);
		}
		return temp;
	}
	
	/**
	 * 获取步数Y轴的最高值用来设置范围
	 * @param valuse 步数值
	 * @return
	 */
	private static double getMaxValue(List<StepBean> valuse) {
		// Starts at 0, so an empty list or all-zero counts return 0.
		double max = 0;
		for (int i = 0; i < valuse.size(); i++) {
			StepBean sb = valuse.get(i);
			int step = sb.getStep();
			if (step > max) {
				max = step;
			}
		}
		return max;
	}
	
	/**
	 * 获取步数Y轴的最小值用来设置范围
	 * @param valuse 步数值
	 * @return
	 */
	private static double getMinValue(List<StepBean> valuse) {
		// Only a negative count can lower min below 0. For non-negative counts it stays 0 and is
		// replaced by -50, so the axis starts below zero.
		double min = 0;
		for (int i = 0; i < valuse.size(); i++) {
			StepBean sb = valuse.get(i);
			int step = sb.getStep();
			if (step < min) {
				min = step;
			}
		}
		if (min==0) {
			min = -50;
		}
		return min;
	}
	
}
