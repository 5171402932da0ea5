/*
 * Shows the current user's disease photos of one type from the local DiseasePhoto table in an
 * expandable list, with one group per date and every group expanded. onCreate reads the "UID" and
 * "TypeName" extras and wires the views, then ShowLocation queries the rows and groups them
 * through AddGroup into the static listgroupobj, which it hands to the adapter. As the list
 * scrolls, onScroll reads those groups back through the adapter to fill a floating header
 * (indicatorGroup) for the group of the top visible row. The header is pushed upward as the next
 * group's row reaches it.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.ListDiseasePhotoAdapter;
import com.bean.DiseasePhoto;
import com.bean.ImageGroupObj;
import com.galdeno.DBUtil;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListDiseasePhotoActivity extends Activity implements
		View.OnClickListener , AbsListView.OnScrollListener{
	/**
	 * User id from the "UID" extra; it is bound into the query and also passed to Integer.parseInt
	 * for every row, so a non-numeric value throws once a row is read.
	 */
	private String uid;
	private DBUtil dbutil;
	private ImageView btn_back ,btn_more ;
	private TextView title;
	private String typename;
	private ExpandableListView expandablelistview_main_user;
	private ListDiseasePhotoAdapter listdiseasephotoadapter;
	/**
	 * Static, so every instance of this activity shares one group list; ShowLocation replaces it
	 * with a new list rather than clearing it.
	 */
	private static List<ImageGroupObj> listgroupobj;
	public static Handler Handler_LoadGroup;
	private RelativeLayout indicatorGroup;
	TextView textview_groupname;
	TextView textview_count;
	/**
	 * Index of the group currently bound into the floating header; -1 means none is bound yet, so
	 * the first positioned scroll always rebinds.
	 */
	private int indicatorGroupId = -1;
	/**
	 * Height of a group row, measured whenever a group row is at the top; while it is 0, onScroll
	 * leaves the header unpositioned.
	 */
	private int indicatorGroupHeight;
	DisplayMetrics dm = new DisplayMetrics();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listdiseasephoto);
		MyApplication.getInstance().addActivity(ListDiseasePhotoActivity.this);
		uid = getIntent().getStringExtra("UID");
		typename = getIntent().getStringExtra("TypeName");
		dbutil = new DBUtil(this);

		btn_back = (ImageView) findViewById(R.id.ListDiseasePhotoActivity_btn_back);
		btn_back.setOnClickListener(this);
		btn_more = (ImageView) findViewById(R.id.ListDiseasePhotoActivity_btn_more);
		btn_more.setOnClickListener(this);
		btn_more.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.ListDiseasePhotoActivity_title);
		title.setOnClickListener(this);
		title.setText(typename);
		
		expandablelistview_main_user = (ExpandableListView) findViewById(R.id.ExpandableListView_main);
		listdiseasephotoadapter = new ListDiseasePhotoAdapter(
				ListDiseasePhotoActivity.this , uid);
		// An empty list is attached first so the adapter has groups to report before ShowLocation
		// supplies the real ones.
		listgroupobj = new ArrayList<ImageGroupObj>();
		listdiseasephotoadapter.setListgroup(listgroupobj);
		expandablelistview_main_user.setAdapter(listdiseasephotoadapter);
		expandablelistview_main_user.setGroupIndicator(null);
		expandablelistview_main_user.setOnScrollListener(this);
		//展开悬浮的View
		indicatorGroup = (RelativeLayout) findViewById(R.id.topGroup);
		textview_groupname = (TextView) findViewById(R.id.TextView_groupname);
		textview_count = (TextView) findViewById(R.id.TextView_count);
		// Runs synchronously on the UI thread, so the list is filled and expanded before the first
		// frame is drawn.
		ShowLocation();
		expandablelistview_main_user.post(new Runnable() {
			@Override
			public void run() {
				new LoadThread().start();
			}
		});
	}

	
	/**
	 * Loads every DiseasePhoto row for uid and typename, turns each into a DiseasePhoto, buckets
	 * them by date through AddGroup, sorts the groups by ImageGroupObj's own ordering, then
	 * re-attaches the adapter and expands every group.
	 */
	private void ShowLocation() {
		// 这是在方法中先查询出位置数据信息然后处理显示到ExplandListView中
		List<DiseasePhoto> list = new ArrayList<DiseasePhoto>();
		DiseasePhoto dataobj;
		String sql = " select * from   DiseasePhoto where UserId=? and TypeName=?";
		Cursor cursor = dbutil.Query(sql, new String[] { uid, typename });
		// If Query returns null the loop is skipped, and the screen shows no groups.
		while (cursor != null && cursor.moveToNext()) {
			String TypeName = cursor.getString(cursor .getColumnIndex("TypeName"));
			String PhotoUrl = cursor.getString(cursor .getColumnIndex("PhotoUrl"));
			String locationPhotoUrl = cursor.getString(cursor .getColumnIndex("LocationPhotoUrl"));
			String SubTime = cursor.getString(cursor .getColumnIndex("SubTime"));
			int photoid = cursor.getInt(cursor .getColumnIndex("PhotoId"));
			int id = cursor.getInt(cursor .getColumnIndex("ID"));
			
			dataobj = new DiseasePhoto();
			dataobj.setID(id);
			dataobj.setPhotoId(photoid);
			dataobj.setTypeName(TypeName);
			dataobj.setPhotoUrl(PhotoUrl);
			dataobj.setLocationPhotoUrl(locationPhotoUrl);
			dataobj.setUserId(Integer.parseInt(uid));
			dataobj.setSubTime(DateTimeUtil.PartDateTime(SubTime));
			list.add(dataobj);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}	
		// A new list is built rather than cleared, so repeated calls do not add photos twice to
		// the old groups.
		listgroupobj = new ArrayList<ImageGroupObj>();
		for (int i = 0; i < list.size(); i++) {
			AddGroup(list.get(i));
		}
		Collections.sort(listgroupobj);
		listdiseasephotoadapter.setListgroup(listgroupobj);
		// setAdapter is called again so the list rebuilds from the new groups; this also collapses
		// every group, which the loop below undoes.
		expandablelistview_main_user.setAdapter(listdiseasephotoadapter);
		// Read once, right after setAdapter, while every group is collapsed, so the count equals
		// the number of groups; expanding groups inside the loop adds child rows without changing
		// the bound.
		int groupCount = expandablelistview_main_user.getCount();
		for (int i = 0; i < groupCount; i++) {
			expandablelistview_main_user.expandGroup(i);
		}
	}

	/**
	 * The group key is the first 10 characters of DateTimeUtil.PartDate(subTime); photos with
	 * equal keys share a group and keep their query order within it, and a formatted date shorter
	 * than 10 characters makes substring throw.
	 */
	private void AddGroup(DiseasePhoto obj) {
		boolean find = false;
		String groupname = DateTimeUtil.PartDate(obj.getSubTime()).substring(0, 10);
		for (int i = 0; i < listgroupobj.size(); i++) {
			if (listgroupobj.get(i).getGroupname().equals(groupname)) {
				find = true;
				break;
			}
		}
		if (!find) {
			ImageGroupObj group = new ImageGroupObj();
			group.setGroupname(groupname);
			List<DiseasePhoto> lst = new ArrayList<DiseasePhoto>();
			group.setList(lst);
			listgroupobj.add(group);
		}
		// A second pass finds the group again, whether it existed or was just added, and appends
		// the photo.
		for (int i = 0; i < listgroupobj.size(); i++) {
			if (listgroupobj.get(i).getGroupname().equals(groupname)) {
				listgroupobj.get(i).getList().add(obj);
				break;
			}
		}
	}

	class LoadThread extends Thread {
		@Override
		public void run() {
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; clicks on the title fall through and do nothing.
		switch (v.getId()) {
		case R.id.ListDiseasePhotoActivity_btn_back:
			ListDiseasePhotoActivity.this.finish();
			break;
		}
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating: 3 dp
	 * at density 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void finish() {
		super.finish();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		switch (view.getId()) {
		case R.id.ExpandableListView_main:
			// 拿到当前可见区域的第一条item位置
			int npos = view.pointToPosition(0, 0);
			if (npos != AdapterView.INVALID_POSITION) {
				// 拿到当前item的pos,并转化成long型数值
				long pos = expandablelistview_main_user
						.getExpandableListPosition(npos);
				int childPos = ExpandableListView.getPackedPositionChild(pos);
				int groupPos = ExpandableListView.getPackedPositionGroup(pos);
				// A group row is at the top, so its own header is visible: measure it for later
				// offset maths and hide the floating copy.
				if (childPos == AdapterView.INVALID_POSITION) {
					// 得到第一个可视child的实例
					View groupView = expandablelistview_main_user
							.getChildAt(npos
									- expandablelistview_main_user
											.getFirstVisiblePosition());
					// 得到groupView的高度
					indicatorGroupHeight = groupView.getHeight();
					indicatorGroup.setVisibility(View.GONE);
				} else {
					// A child row is at the top: show its group's name and photo count in the
					// floating header; the count text is only updated when the group is non-empty,
					// and any exception is silently ignored.
					try {
						ImageGroupObj groupobj = (ImageGroupObj)listdiseasephotoadapter.getListgroup().get(groupPos);
						String groupname = groupobj.getGroupname();
						textview_groupname.setText(groupname);
						int n = groupobj.getList().size();
						if(n>0){
							textview_count.setText("(" + n + ")");
						}
						indicatorGroup.setVisibility(View.VISIBLE);
					} catch(Exception e){	
					}
				}
				if (indicatorGroupHeight != 0) {
					// 当滑动到下一组的位置时，groupPos就会变成下一组的数据了
					if (groupPos != indicatorGroupId) {
						listdiseasephotoadapter.getGroupView(groupPos,
								expandablelistview_main_user.isGroupExpanded(groupPos), indicatorGroup.getChildAt(0),
								null);
						indicatorGroupId = groupPos;
						// 新绑定监听事件
						indicatorGroup
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										expandablelistview_main_user
												.collapseGroup(indicatorGroupId);

									}
								});
					}
					// Push-up effect: the row at y = indicatorGroupHeight is checked, and if it
					// belongs to another group, the header is shifted up by the overlap; for a
					// height of 60 and a next-group row whose top is at 45, topMargin is -(60 -
					// 45) = -15, and for the same group it stays 0.
					if (indicatorGroupId != -1) {
						int showHeight = indicatorGroupHeight;
						int nEndPos = expandablelistview_main_user
								.pointToPosition(0, indicatorGroupHeight);
						if ( nEndPos != AdapterView.INVALID_POSITION ) {
							int groupPos2 = ExpandableListView.getPackedPositionGroup(expandablelistview_main_user
													.getExpandableListPosition(nEndPos));
							if (groupPos2 != indicatorGroupId) {
								View viewNext = expandablelistview_main_user
										.getChildAt(nEndPos
												- expandablelistview_main_user
														.getFirstVisiblePosition());
								showHeight = viewNext.getTop();
							}
							ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorGroup
									.getLayoutParams();
							layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
							indicatorGroup.setLayoutParams(layoutParams);
						}
					}
				}
			}
			break;
		}
	}

}
