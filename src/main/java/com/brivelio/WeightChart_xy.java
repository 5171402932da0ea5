/*
 * Builds a smoothed single-line weight chart. getWeekChartView stores the records in the static
 * list and sets up the renderer with a y axis from 0 to 1.2 times the heaviest weight. It adds one
 * date label per record and builds the dataset from the same list through
 * getXYMultipleSeriesDataset. Plotted points carry weights cut to one decimal place, while the
 * per-point list passed to the series renderer uses the full values converted to float.
 */
package com.brivelio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bean.Weight;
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
 * 体重图表
 */
@SuppressLint("ResourceAsColor")
public class WeightChart_xy {
	private static WeightChart_xy graph;
	/**
	 * Elements must be Weight objects. getXYMultipleSeriesDataset reads this field, so it reflects
	 * the last list given to getWeekChartView.
	 */
	private static List<Object> weightList = new ArrayList<Object>();
	
	/**
	 * Lazily creates one shared instance; the static chart methods shown here do not use it.
	 */
	public static WeightChart_xy getInstance() {
		if (graph == null) {
			graph = new WeightChart_xy();
		}
		return graph;
	}

	public static View getWeekChartView(Context context, List<Object> temptureGradeList, String tag) {
		weightList = temptureGradeList;
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		renderer.setBackgroundColor(Color.parseColor("#ffffff"));
		renderer.setApplyBackgroundColor(true);  
		renderer.setMarginsColor(Color.parseColor("#ffffff"));
		renderer.setAxesColor(Color.parseColor("#000000"));
		renderer.setPanEnabled(true, false);

		renderer.setLabelsTextSize(20);
		int[] ss = new int[4];
		ss[0] = 20;
		ss[1] = 15;
		ss[2] = 20;
		ss[3] = 25;
		renderer.setMargins(ss);// 外边框
		renderer.setXLabels(0);
		renderer.setShowGrid(true);//是否显示网格。
		renderer.setGridColor(Color.parseColor("#eeeeee"));
		renderer.setPointSize(DensityUtil.dip2px(context, 3));// 点大小
		renderer.setClickEnabled(true);// 允许用户点击

		renderer.setSelectableBuffer(30);
		Paint.Align ss1 = renderer.getYAxisAlign(0);
		renderer.setYLabelsAlign(ss1);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setYLabels(0);
		// The bottom is fixed at 0 here instead of coming from getMinValue.
		renderer.setYAxisMin(0);      //设置y轴的最小值
		// e.g. a heaviest weight of 70.0 gives an axis top of 84.0.
		renderer.setYAxisMax(getMaxValue(temptureGradeList)*1.2);    //设置y轴的最大值 
		renderer.setXAxisMin(0.5);        //设置x轴的最小值
		// Points sit at x = 1..n, so the 0.5 to 5.5 window shows five records and horizontal
		// panning shows the rest.
		renderer.setXAxisMax(5.5);        //设置x轴的最大值
		
		renderer.setXLabelsColor(context.getResources().getColor(R.color.gray));//坐标轴文字的颜色。
		renderer.setAxesColor(context.getResources().getColor(R.color.gray)); //坐标轴颜色。
		
		renderer.setYLabelsAlign(Paint.Align.LEFT); // y轴的文字在左边
		
		renderer.setYLabelsPadding(15);      //设置y轴的文字与y轴的距离
		renderer.setFitLegend(true);// 调整合适的位置
		renderer.setShowLegend(false);// 是否显示底部柱状颜色提示
		renderer.setLegendTextSize(12);
		// Overrides the label size of 20 set earlier, so 22 is the size that applies.
		renderer.setLabelsTextSize(22);
		renderer.setZoomEnabled(false,false); //设置是否缩放 
		// 设置横向标签
		for (int i = 0; i < weightList.size(); i++) {
			Weight wg =(Weight) weightList.get(i);
			// Label position i + 1 matches the x value given to the same record in the dataset.
			renderer.addXTextLabel(i + 1, wg.getTest_time());
		}

		XYMultipleSeriesDataset dataset = getXYMultipleSeriesDataset(tag);
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.parseColor("#09f29d"));
		r.setLineWidth(DensityUtil.dip2px(context, 1.5f));// 曲线的宽度
		r.setDisplayChartValues(true);// 显示点值
		r.setChartValuesTextSize(DensityUtil.dip2px(context, 14));
		r.setDisplayChartValuesDistance(30);//点值显示的间距
		r.setStandarValue0(35);
		r.setStandarValue1(85);
		// Per-point values in record order, one per plotted point.
		r.setyListAxisValuses(getWeightList(weightList));
		
		r.setPointStyle(PointStyle.CIRCLE);//小圆点样式。
		r.setFillBelowLine(false);//是否填充折线下方的区域
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);// 将单个系列加入到渲染中
		GraphicalView gv = ChartFactory.getCubeLineChartView(context, dataset, renderer, 0);
		return gv;
	}

	public static XYMultipleSeriesDataset getXYMultipleSeriesDataset(String tag) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries("Tempture");
		for (int i = 1; i < weightList.size() + 1; i++) {
			Weight wg =(Weight) weightList.get(i-1);
			String tempobj = wg.getWeightnum() + "";
			// 保留一位小数
			Double temp1 = Double.parseDouble(tempobj.substring(0, tempobj.indexOf(".")+2));
			
			series.add(i, temp1);
		}
		dataset.addSeries(series);//加入一条曲线
		return dataset;
	}
	
	/**
	 * 根据体重值设置范围
	 * @param valuse 体重值
	 * @return
	 */
	private static List<Float> getWeightList(List<Object> valuse) {
		List<Float> temp = new ArrayList<Float>();
		for (int i = 0; i < valuse.size(); i++) {
			Weight wg = (Weight) valuse.get(i);
			// Full precision, not the one-decimal value plotted by the dataset.
			temp.add((float) wg.getWeightnum());
		}
		return temp;
	}
	
	/**
	 * 获取Y轴的最高值用来设置范围
	 * @param valuse 体重值
	 * @return
	 */
	private static double getMaxValue(List<Object> valuse) {
		// An empty list returns 0, which gives a y range of 0 to 0.
		double max = 0;
		for (int i = 0; i < valuse.size(); i++) {
			Weight wg = (Weight) valuse.get(i);
			double weight = wg.getWeightnum();
			if (weight > max) {
				max = weight;
			}
		}
		return max;
	}
	
	/**
	 * 获取Y轴的最小值用来设置范围
	 * @param valuse 体重值
	 * @return
	 */
	private static double getMinValue(List<Object> valuse) {
		// Starts at 0, so only negative weights lower it; otherwise -50 is returned.
		double min = 0;
		for (int i = 0; i < valuse.size(); i++) {
			Weight wg = (Weight) valuse.get(i);
			double weight = wg.getWeightnum();
			if (weight < min) {
				min = weight;
			}
		}
		if(min==0){
			min=-50;
		}
		return min;
	}
	
}
