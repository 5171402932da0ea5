/*
 * Stand-in for AChartEngine (org.achartengine), which no package registry serves. Written for this
 * project from its callers (the com.brivelio charts, SportRecordActivity), not from the library.
 * Here it is the ordered list of series one chart draws; series i is drawn with the renderer's
 * series renderer i. getSeriesCount/getSeriesAt are read by GraphicalView.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries s) {
		series.add(s);
	}

	public void addSeries(int index, XYSeries s) {
		series.add(index, s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
