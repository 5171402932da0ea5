/*
 * Drives an expandable list of disease photo groups for the person given by fid. Each group header
 * shows the group name, its photo count and an arrow for the expanded state. Each group has
 * exactly one child, a grid that shows all of the group's photos through a
 * ListDiseasePhotoGridViewAdapter. Tapping a photo opens ShowImageActivity with fid and the photo
 * record.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.DiseasePhoto;
import com.bean.ImageGroupObj;
import com.circleview.SlidingDrawerGridView;
import com.calvivan.R;
import com.calvivan.ShowImageActivity;
import com.galdeno.DBUtil;
import com.telvimex.CheckImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ListDiseasePhotoAdapter extends BaseExpandableListAdapter {
	private DBUtil dbutil;
	private String fid;// 谁的病历图片
	/**
	 * 分组的数据
	 */

	private List<ImageGroupObj> listgroup = new ArrayList<ImageGroupObj>();
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * layoutinfl
	 */
	private LayoutInflater inflater;
	/**
	 * 病历图片的子adapter
	 */
	private ListDiseasePhotoGridViewAdapter listdiseasephotogridviewadapter;

	public List<ImageGroupObj> getListgroup() {
		return listgroup;
	}

	public void setListgroup(List<ImageGroupObj> listgroup) {
		this.listgroup = listgroup;
	}

	public ListDiseasePhotoAdapter(Context context, String fid) {
		super();
		this.context = context;
		this.fid = fid;
		this.inflater = LayoutInflater.from(context);
		dbutil = new DBUtil(context);
		//检测universalimageload配置以及初始化
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(context);
	}

	@Override
	public int getGroupCount() {
		return listgroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group holds the whole photo grid, so getChild and getChildId are asked for
		// index 0 and return the group's first photo; an empty group makes them fail on that
		// index.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listgroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listgroup.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return listgroup.get(groupPosition).getId();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return ((DiseasePhoto) listgroup.get(groupPosition).getList().get(childPosition))
				.getID();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHodler grouphodler = null;
		if (convertView == null) {
			grouphodler = new GroupHodler();
			convertView = inflater.inflate(
					R.layout.adapter_listfriend_user_group, null);
			grouphodler.title = (TextView) convertView
					.findViewById(R.id.TextView_groupname);
			grouphodler.textview_count = (TextView) convertView
					.findViewById(R.id.TextView_count);
			grouphodler.imageview_arrow = (ImageView) convertView
					.findViewById(R.id.ImageView_arrow);
			convertView.setTag(grouphodler);
		} else {
			grouphodler = (GroupHodler) convertView.getTag();
		}
		// The holder is null only when a recycled view has no tag, and such a view is returned
		// without being filled.
		if (grouphodler != null) {
			String groupname = listgroup.get(groupPosition).getGroupname();
			grouphodler.title.setText(groupname);
			// The count is the group's photo total, e.g. a group with three photos shows (3).
			String count = "(" + listgroup.get(groupPosition).getList().size()
					+ ")";
			grouphodler.textview_count.setText(count);
			if (isExpanded == true) {
				grouphodler.imageview_arrow
						.setImageResource(R.drawable.arrow_down);

			} else {
				grouphodler.imageview_arrow
						.setImageResource(R.drawable.arrow_right);
			}
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The grid and its adapter are rebuilt on every call, and the adapter field ends up
		// holding the one made for the most recently drawn group.
		View view1 = inflater.inflate(R.layout.adapter_listdiseasephoto_gridview,
				null);
		final SlidingDrawerGridView gridview = (SlidingDrawerGridView) view1
				.findViewById(R.id.GridView_ListPictrue);
		listdiseasephotogridviewadapter = new ListDiseasePhotoGridViewAdapter(
				context, fid);
		listdiseasephotogridviewadapter.setList(listgroup.get(groupPosition)
				.getList());
		gridview.setAdapter(listdiseasephotogridviewadapter);
		final int GroupPosition = groupPosition;
		// The listener looks the photo up in listgroup at click time, so if setListgroup has
		// swapped the list since the grid was drawn, position indexes into the new group.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DiseasePhoto tempobj = (DiseasePhoto) listgroup.get(GroupPosition).getList()
						.get(position);
				String url = "";
				if (tempobj.getLocationPhotoUrl().length() > 0) {
					url = "file:/" + tempobj.getLocationPhotoUrl();
				} else {
					url = tempobj.getPhotoUrl();
				}
				
				// The photo object goes in as an extra, so DiseasePhoto must be Serializable or
				// Parcelable for this putExtra call to compile; the receiving activity gets fid
				// along with it.
				Intent intent = new Intent();
				intent.setClass(context, ShowImageActivity.class);
				intent.putExtra("fid", fid);
				intent.putExtra("obj", tempobj);
				context.startActivity(intent);
			}
		});
		return view1;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHodler {
		ImageView imageview_arrow;
		TextView title;
		TextView textview_count;
	}

}
