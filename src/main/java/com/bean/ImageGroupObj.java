/*
 * Groups DiseasePhoto entries under a date-named group and sorts such groups newest first.
 */
package com.bean;

import com.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageGroupObj implements Comparable<ImageGroupObj> , Serializable{
	
	private static final long serialVersionUID = 1L;
	private int id=-1;
	private String groupname=""; //图片组名,指同一天时间的图片,因为同一天时间可能有多张图片
	/**
	 * Starts as an empty list, so getList is non-null until setList stores null; the getter hands
	 * out the live list, so adding to it changes this group.
	 */
	private List<DiseasePhoto> list=new ArrayList<DiseasePhoto>(); //图片列表
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public List<DiseasePhoto> getList() {
		return list;
	}
	public void setList(List<DiseasePhoto> list) {
		this.list = list;
	}
	// 按日期倒序，较新的组在前
	@Override
	public int compareTo(ImageGroupObj another) {
		// A fixed midnight time is appended, so groupname must hold only the date part for the
		// combined string to form a full date and time.
		Date anothertime=DateTimeUtil.PartDateTime(another.getGroupname()+" 00:00:00");
		Date thistime=DateTimeUtil.PartDateTime(this.getGroupname()+" 00:00:00");
		// Starts at -1, so this group sorts ahead when its date is later than the other's; equal dates give 0.
		int n=-1;
		if(thistime.before(anothertime)){
			n=1;
		}else if(thistime.equals(anothertime)){
			n=0;
		}
		return n;
	}

	

}
