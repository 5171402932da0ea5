package com.cf.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A health plan solution: summary, description and its packages. Read from the extra
 * "solutionDetail" of SolutionDetailActivity; whoever opens that screen builds one with the setters.
 */
public class SolutionFangan implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fanganSummary;
	private String fanganDes;
	private ArrayList<FanganTaocan> fanganTaoCanList;

	public String getFanganSummary() {
		return fanganSummary;
	}
	public String getFanganDes() {
		return fanganDes;
	}
	public ArrayList<FanganTaocan> getFanganTaoCanList() {
		return fanganTaoCanList;
	}
	public void setFanganSummary(String fanganSummary) {
		this.fanganSummary = fanganSummary;
	}
	public void setFanganDes(String fanganDes) {
		this.fanganDes = fanganDes;
	}
	public void setFanganTaoCanList(ArrayList<FanganTaocan> fanganTaoCanList) {
		this.fanganTaoCanList = fanganTaoCanList;
	}
}
