package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Friend;
import com.bean.GroupElement;
import com.calvivan.R;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend list of HealthAdvisorActivity: one group per GroupElement ("好友医生", "我的好友"), each
 * friend a child row with avatar, name and online status. Every group and child row carries the
 * tags R.id.TextView_Position (group position) and R.id.TextView_childPos (child position, -1 on a
 * group row), which the long-press handler reads.
 */
public class FriendListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<GroupElement> datas = new ArrayList<GroupElement>();

	public FriendListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		UniversalImageLoadTool.Init(context);
	}

	public void setDatas(List<GroupElement> datas) {
		this.datas = datas;
	}

	@Override
	public int getGroupCount() {
		return datas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Friend> children = datas.get(groupPosition).getChildDatas();
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition).getChildDatas().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_friendgroup, null);
			holder = new GroupHolder();
			holder.groupName = (TextView) convertView.findViewById(R.id.TextView_groupname);
			holder.count = (TextView) convertView.findViewById(R.id.adapter_userCount);
			holder.arrow = (ImageView) convertView.findViewById(R.id.ImageView_arrow);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		GroupElement ge = datas.get(groupPosition);
		holder.groupName.setText(ge.getGroupName());
		// Online members over all members, e.g. "2/5".
		holder.count.setText(ge.getOnLineCount() + "/" + getChildrenCount(groupPosition));
		holder.arrow.setImageResource(isExpanded ? R.drawable.arrow_down : R.drawable.arrow_right);
		convertView.setTag(R.id.TextView_Position, groupPosition);
		convertView.setTag(R.id.TextView_childPos, -1);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_childlist, null);
			holder = new ChildHolder();
			holder.userImage = (ImageView) convertView.findViewById(R.id.adapter_userimage);
			holder.userName = (TextView) convertView.findViewById(R.id.adapter_username);
			holder.onlineStatus = (TextView) convertView.findViewById(R.id.adapter_userOnlineStatus);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		Friend friend = datas.get(groupPosition).getChildDatas().get(childPosition);
		holder.userName.setText(friend.getFriendName());
		holder.onlineStatus.setText(friend.getOnlineStatus());
		// Doctors (friend type 1) default to the doctor picture, other friends to the plain one.
		int defaultImage = friend.getFriendType() == 1 ? R.drawable.defalut_doctor : R.drawable.default_image;
		// The locally saved copy of the avatar wins; otherwise the server URL is loaded.
		String uri = friend.getFriendLocalImage();
		if (uri != null && !uri.equals("")) {
			uri = "file:/" + uri;
		} else {
			uri = friend.getFriendImage();
		}
		UniversalImageLoadTool.disPlay(uri, new RotateImageViewAware(holder.userImage, uri), defaultImage);
		convertView.setTag(R.id.TextView_Position, groupPosition);
		convertView.setTag(R.id.TextView_childPos, childPosition);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows must be selectable, or the list never reports child clicks.
		return true;
	}

	private static class GroupHolder {
		TextView groupName;
		TextView count;
		ImageView arrow;
	}

	private static class ChildHolder {
		ImageView userImage;
		TextView userName;
		TextView onlineStatus;
	}
}
