/*
 * Bundles a group name with its list of Friend members and an online count, so one group can be
 * shown as a unit.
 */
package com.bean;

import java.util.List;

public class GroupElement {
	/* 组名 */
	private String groupName;
	/* 组员 */
	private List<Friend> childDatas;
	/* 组在线人数 */
	private int onLineCount = 0;

	
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<Friend> getChildDatas() {
		return childDatas;
	}

	public void setChildDatas(List<Friend> childDatas) {
		this.childDatas = childDatas;
	}

	public int getOnLineCount() {
		return onLineCount;
	}

	/**
	 * The count is stored apart from childDatas and never computed from it, so it must be set
	 * again whenever members' online states change.
	 */
	public void setOnLineCount(int onLineCount) {
		this.onLineCount = onLineCount;
	}

}
