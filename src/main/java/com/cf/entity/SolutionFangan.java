package com.cf.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A health plan solution: summary, description and its packages. Read from the extra
 * "solutionDetail"; nothing in the tree builds one, so only the getters exist.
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
}
