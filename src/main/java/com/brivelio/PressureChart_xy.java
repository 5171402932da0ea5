/*
 * Builds a two-line blood pressure chart view with AChartEngine. getWeekChartView stores the given
 * records in the static list and configures axes, labels and grid on a multi-series renderer. It
 * then asks getXYMultipleSeriesDataset for one series of systolic values and one of diastolic
 * values, both read from that same list. The two series renderers are added at indexes 0 and 1 to
 * match the dataset's series order, and both are drawn as lines in a combined chart. The y range
 * comes from getMinValue and getMaxValue, which check both readings of every record.
 */
package com.brivelio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bean.Pressure;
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
 * 血压图表
 */
@SuppressLint("ResourceAsColor")
public class PressureChart_xy {
	private static PressureChart_xy graph;
	/**
	 * Shared between getWeekChartView and getXYMultipleSeriesDataset. Each chart call replaces it,
	 * so the dataset method reads whichever list the last chart call stored. Elements must be
	 * Pressure objects or the casts throw ClassCastException.
	 */
	private static List<Object> pressureList = new ArrayList<Object>();
	
	/**
	 * Lazily creates one shared instance; the static chart methods shown here do not use it.
	 */
	public static PressureChart_xy getInstance() {
		if (graph == null) {
			graph = new PressureChart_xy();
		}
		return graph;
	}

	public static View getWeekChartView(Context context, List<Object> temptureGradeList, String tag) {
		// Must be stored before the dataset is built, because getXYMultipleSeriesDataset reads
		// this field instead of taking the list as a parameter.
		pressureList = temptureGradeList;
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		renderer.setBackgroundColor(Color.parseColor("#ffffff"));
		renderer.setApplyBackgroundColor(true);  
		renderer.setMarginsColor(Color.parseColor("#ffffff"));
		renderer.setAxesColor(Color.parseColor("#000000"));
		renderer.setPanEnabled(true, false);

		renderer.setLabelsTextSize(22);
		// Only three margins are set; the fourth stays 0, the int array default.
		int[] ss = new int[4];
		ss[0] = 5;
		ss[1] = 10;
		ss[2] = 10;
		renderer.setMargins(ss);// 外边框
		// Zero numeric x labels, so only the text labels added below (one per record) appear.
		renderer.setXLabels(0);
		renderer.setShowGrid(true);//是否显示网格。
		renderer.setGridColor(Color.parseColor("#eeeeee"));
		renderer.setPointSize(DensityUtil.dip2px(context, 3));// 点大小
		renderer.setClickEnabled(true);// 允许用户点击

		renderer.setSelectableBuffer(30);
		Paint.Align ss1 = renderer.getYAxisAlign(0);
		renderer.setYLabelsAlign(ss1);
		renderer.setYLabelsColor(0,Color.BLACK);
		renderer.setYLabels(0);
		renderer.setYAxisMin(getMinValue(temptureGradeList));      //设置y轴的最小值
		// Gives 20% headroom above the highest reading, e.g. a peak of 150 gives an axis top of
		// 180.
		renderer.setYAxisMax(getMaxValue(temptureGradeList)*1.2);    //设置y轴的最大值 
		// With points at x = 1..n, the 0.5 to 5.5 window shows five records at once; horizontal
		// panning reveals the rest.
		renderer.setXAxisMin(0.5);        //设置x轴的最小值
		renderer.setXAxisMax(5.5);        //设置x轴的最大值
		
		renderer.setXLabelsColor(context.getResources().getColor(R.color.gray));//坐标轴文字的颜色。
		renderer.setAxesColor(context.getResources().getColor(R.color.gray)); //坐标轴颜色。
		
		renderer.setYLabelsAlign(Paint.Align.LEFT); // y轴的文字在左边
		
		renderer.setXLabelsPadding(5);       //设置x轴的文字与x轴的距离
		renderer.setYLabelsPadding(30);      //设置y轴的文字与y轴的距离
		renderer.setFitLegend(true);// 调整合适的位置
		renderer.setShowLegend(false);// 是否显示底部柱状颜色提示
		renderer.setLegendTextSize(12);
		renderer.setZoomEnabled(false,false); //设置是否缩放 
		// 设置横向标签
		for (int i = 0; i < pressureList.size(); i++) {
			Pressure ps =(Pressure) pressureList.get(i);
			// Label position i + 1 lines up with the x value the dataset assigns to the same
			// record.
			renderer.addXTextLabel(i + 1, ps.getTest_time());
		}

		XYMultipleSeriesDataset dataset = getXYMultipleSeriesDataset(tag);

		/*
		 * 高压线
		 * */
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.parseColor("#09f29d"));
		r.setLineWidth(DensityUtil.dip2px(context, 1.5f));// 曲线的宽度
		r.setDisplayChartValues(true);
		r.setChartValuesTextSize(DensityUtil.dip2px(context, 14));
		r.setDisplayChartValuesDistance(30);
		r.setStandarValue0(90);
		r.setStandarValue1(140);
		// Per-point values taken from each record's max reading, in the same record order as the
		// dataset's first series.
		r.setyListAxisValuses(getYMaxValuse(pressureList));
		
		r.setPointStyle(PointStyle.CIRCLE);//小圆点样式。
		r.setFillBelowLine(false);//是否填充折线下方的区域
		r.setFillPoints(true);//是否用颜色填充空心点
		// Index 0 pairs this renderer with the series added at index 0 of the dataset.
		renderer.addSeriesRenderer(0,r);// 将单个系列加入到渲染中
		
		/*
		 * 低压线
		 * */
		XYSeriesRenderer r1 = new XYSeriesRenderer();
		r1.setColor(Color.parseColor("#3ebdf0"));
		r1.setLineWidth(DensityUtil.dip2px(context, 1.5f));        // 曲线的宽度
		r1.setDisplayChartValues(true);
		r1.setChartValuesTextSize(DensityUtil.dip2px(context, 14));
		r1.setDisplayChartValuesDistance(30);
		r1.setStandarValue0(60);
		r1.setStandarValue1(90);
		r1.setyListAxisValuses(getYMinValuse(pressureList));
		
		r1.setPointStyle(PointStyle.CIRCLE);//小圆点样式。
		r1.setFillBelowLine(false);//是否填充折线下方的区域
		r1.setFillPoints(true);
		// Index 1 pairs this renderer with the dataset's second series, built from each record's
		// min reading.
		renderer.addSeriesRenderer(1,r1);// 将单个系列加入到渲染中

		// One chart type per series, in series order.
		String[] type = new String[] { "Line","Line" };
		GraphicalView gv = null;
		gv = ChartFactory.getCombinedXYChartView(context, dataset, renderer, type);
		return gv;
	}

	public static XYMultipleSeriesDataset getXYMultipleSeriesDataset(String tag) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries("Tempture");
		XYSeries series2 = new XYSeries("Tempture2");
		// x runs from 1 to the list size, so record k (0-based) sits at x = k + 1. Both values are
		// parsed from strings, so a null or non-numeric value throws.
		for (int i = 1; i < pressureList.size() + 1; i++) {
			Pressure ps =(Pressure) pressureList.get(i-1);
			String tempobj = ps.getMaxValue();
			Double temp = Double.parseDouble(tempobj);
			series.add(i, temp);
			
			String tempobj2 = ps.getMinValue();
			Double temp2 = Double.parseDouble(tempobj2);
			series2.add(i,temp2);
		}
		dataset.addSeries(0,series);//加入一条曲线
		dataset.addSeries(1, series2);
		return dataset;
	}
	
	/**
	 * 根据最大值收缩压设置范围
	 * @param valuse 血压值
	 * @return
	 */
	private static List<Float> getYMaxValuse(List<Object> valuse) {
		List<Float> temp = new ArrayList<Float>();
		for (int i = 0; i < valuse.size(); i++) {
			Pressure ps = (Pressure) valuse.get(i);
			temp.add(Float.parseFloat(
					ps.getMaxValue()));
		}
		return temp;
	}
	
	/**
	 * 根据最小值舒张压设置范围
	 * @param valuse 血压值
	 * @return
	 */
	private static List<Float> getYMinValuse(List<Object> valuse) {
		List<Float> temp = new ArrayList<Float>();
		for (int i = 0; i < valuse.size(); i++) {
			Pressure ps = (Pressure) valuse.get(i);
			temp.add(Float.parseFloat(
					ps.getMinValue()));
		}
		return temp;
	}
	
	/**
	 * 获取血压Y轴的最高值用来设置范围
	 * @param valuse 血压值
	 * @return
	 */
	private static double getMaxValue(List<Object> valuse) {
		// Starts at 0 and checks both readings of each record; an empty list returns 0, making the
		// y axis top 0 as well.
		double max = 0;
		for (int i = 0; i < valuse.size(); i++) {
			Pressure ps = (Pressure) valuse.get(i);
			double ssy = Double.parseDouble( //收缩压
					ps.getMaxValue());
			double szy = Double.parseDouble( //舒张压
					ps.getMinValue());
			if (ssy > max) {
				max = ssy;
			}
			if (szy > max) {
				max = szy;
			}
		}
		return max;
	}
	
	/**
	 * 获取血压Y轴的最小值用来设置范围
	 * @param valuse 血压值
	 * @return
	 */
	private static double getMinValue(List<Object> valuse) {
		// Starting at 0, min only drops for negative readings. For ordinary positive readings it
		// stays 0 and is replaced by -50 below, so the axis bottom becomes -50.
		double min = 0;
		for (int i = 0; i < valuse.size(); i++) {
			Pressure ps = (Pressure) valuse.get(i);
			double ssy = Double.parseDouble( //收缩压
					ps.getMaxValue());
			double szy = Double.parseDouble( //舒张压
					ps.getMinValue());
			if (ssy < min) {
				min = ssy;
			}
			if (szy < min) {
				min = szy;
			}
		}
		if (min==0) {
			min = -50;
		}
		return min;
	}
	
}
