/*
 * Builds the message list for the user whose id is stored under "UID" in shared preferences. Each
 * chat partner gets an entry from the ChatRecord rows, apply records are folded into at most one
 * friend summary (type 4) and one signing summary (type 5), and collected news (type 6) and
 * community sport (type 7) each add at most one latest entry. Every loader appends to the shared
 * `mess` list and then pushes it to the adapter, so a reload must clear `mess` first, and the
 * adapter must already exist. A tap marks the entry's source rows as read and opens the matching
 * screen. A long press hides or deletes the entry and then rebuilds the list.
 */
package com.calvivan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.MessAdapter;
import com.bean.Friend;
import com.bean.MessageBean;
import com.bean.MyDoctor;
import com.circleview.PullToRefreshLayout;
import com.calvivan.fragment.IFragmentDataListener;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.NetWorkUtils;

import fynn.app.PromptDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A pull-to-refresh does not reload from the database directly: it asks the host activity to act
 * through transferMessage, and the spinner is only closed in loadDatas.
 */
public class MessageFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,
		IFragmentDataListener {

	private PullToRefreshLayout refreshLayout;
	private Context mContext;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private DBUtil dbUtil;
	/**
	 * Shared by every loader and by the item click handlers. Click positions index into it
	 * directly, so it must match what the adapter shows.
	 */
	private List<MessageBean> mess;
	private ListView messListView;
	private MessAdapter mAdapter;
	private Handler loadHandler;
	private String uid;
	private IFragmentDataListener mFragmentDataListener;
	/**
	 * Set only by an online pull-to-refresh and cleared by the next loadDatas. Reloads that do not
	 * come from a pull therefore leave the refresh indicator alone.
	 */
	private boolean isRefresh = false;
	/**
	 * Static, and replaced on each onCreate. Any message sent to it runs the same clear-and-reload
	 * as loadDatas, but it does not write the "view" preference or finish the refresh indicator.
	 */
	public static Handler msHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("onCreate", "onCreate==========");
		// Must run before the handler is used, because the handler reads `sp` and `mess`.
		init_data();
		msHandler = new Handler() {
			public void handleMessage(Message msg) {
				// The loaders only append, so without this clear every reload would duplicate the
				// entries.
				mess.clear();
				// An empty or non-numeric UID makes Integer.parseInt throw NumberFormatException
				// here.
				loadMessFromDB(Integer.parseInt(sp.getString("UID", "")));
				loadApplyRecord(sp.getString("UID", ""));
				getLastestNews(sp.getString("UID", ""));
				getLastestCommunitySport(sp.getString("UID", ""));
			};
		};

	}

	/**
	 * Counts listed entries (chats plus summaries), not unread messages.
	 */
	public int getMessCount() {
		return mess.size();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("onCreateView", "onCreateView==========");
		View ll = inflater.inflate(R.layout.message,
				null);
		refreshLayout = (PullToRefreshLayout) ll
				.findViewById(R.id.messageActivity_center);
		refreshLayout.setOnRefreshListener(this);
		messListView = (ListView) ll
				.findViewById(R.id.messageActivity_listRecord);
		mAdapter = new MessAdapter(mContext);
		// Hands the adapter the fragment's list, which the loaders keep refilling.
		mAdapter.setMessDatas(mess);
		messListView.setAdapter(mAdapter);

		messListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				MessageBean mg = mess.get(position);

				int type = mg.getMessType();
				String mess = mg.getMess();
				// Types 4 and 5 are the apply summaries from loadApplyRecord. Both type-4 texts
				// built there contain "好友" and the type-5 text does not, so this test chooses
				// which apply tab opens.
				if (type == 4 || type == 5) {
					Intent intent = new Intent(mContext, ApplyActivity.class);
					if (mess.contains("好友")) {
						intent.putExtra("type", "0");
						// Moves unread (Visiable 2) friend-related records to 3. Those rows still
						// pass the visibility filter in loadApplyRecord, so the summary stays
						// listed but no longer counts them as unread.
						String sql = "update ApplyRecord set Visiable=? where UserId=? and type in (?,?) and Visiable=?";
						dbUtil.exec(
								sql,
								new String[] { "3", sp.getString("UID", ""),
										"0", "1", "2" });

					} else {
						intent.putExtra("type", "1");
						String sql = "update ApplyRecord set Visiable=? where UserId=? and type in (?,?) and Visiable=?";
						dbUtil.exec(
								sql,
								new String[] { "3", sp.getString("UID", ""),
										"3", "4", "2" });
					}
					startActivity(intent);

				} else if (type == 6) {
					// getLastestNews counts only Remark "2" as unread while still listing Remark
					// 3, so this clears the badge without removing the entry.
					String sql = "update Collection set Remark=? where UserId=? and Remark=?";
					dbUtil.exec(sql, new String[] { "3", sp.getString("UID", ""), "2" });
					Intent intent = new Intent(mContext,
							HealthNewsActivity.class);
					startActivity(intent);
				} else if (type == 7) {
					String sql = "update CommunitySport set Remark=? where UserId=? and Remark=?";
					dbUtil.exec(sql, new String[] { "3", sp.getString("UID", ""), "2" });
					Intent intent = new Intent(mContext,
							CommunityActivity.class);
					startActivity(intent);
				} else {
					// Covers every type other than 4 to 7, which means chat entries built by
					// loadMessFromDB.
					Friend fd = new Friend();
					fd.setUserID(Integer.parseInt(sp.getString("UID", "")));
					fd.setFriendName(mg.getToName());
					fd.setFriendImage(mg.getUserImage());
					// loadMessFromDB already put the other party in fromid for outgoing rows.
					// Either branch therefore picks the partner: fromid when the user is the
					// recipient, toid otherwise.
					if (mg.getToid() == Integer.parseInt(sp
							.getString("UID", ""))) {
						fd.setFriendID(mg.getFromid());
						updateMessRecord(sp.getString("UID", ""), mg
								.getFromid() + "");
					} else {
						fd.setFriendID(mg.getToid());
						updateMessRecord(sp.getString("UID", ""), mg.getToid()
								+ "");
					}

					// A partner found in the user's MyDoctor table opens the doctor chat, built
					// from cursor columns 2 to 10 by position. Any other partner opens the plain
					// chat with the Friend object. A null cursor opens nothing.
					String sql = "select * from MyDoctor where UserId=? and MyDoctorId=?";
					Cursor cs = dbUtil
							.Query(sql, new String[] {
									sp.getString("UID", ""),
									fd.getFriendID() + "" });
					if (cs != null) {
						if (cs.getCount() != 0) {
							cs.moveToNext();
							MyDoctor myDoctor = new MyDoctor();
							myDoctor.setDoctorID(cs.getInt(2));
							myDoctor.setDoctorName(cs.getString(3));
							myDoctor.setDoctorImage(cs.getString(4));
							myDoctor.setDoctorLocalImage(cs.getString(5));
							myDoctor.setDoctorSex(cs.getString(6));
							myDoctor.setDoctorContact(cs.getString(7));
							myDoctor.setDoctorOffice(cs.getString(8));
							myDoctor.setDoctorHospital(cs.getString(9));
							myDoctor.setDoctorProfessional(cs.getString(10));

							Intent intent = new Intent(mContext,
									MyDoctorChatActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("type", 1);
							bundle.putSerializable("doctor", myDoctor);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,
									ChatActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("friend", fd);
							intent.putExtras(bundle);
							startActivity(intent);
						}

					}
					if (cs != null) {
						cs.close();
					}
				}
			}
		});

		messListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				MessageBean mg = mess.get(position);

				int type = mg.getMessType();
				// Notification summaries (types 4 to 7) are hidden by changing flags. Chat entries
				// instead delete the stored conversation with the partner.
				if (type >= 4) {
					hideMessItem(type);
				} else {
					String uid = sp.getString("UID", "");
					String dd = "";
					// Uses the same partner rule as the tap handler: the sender when the user is
					// the recipient, otherwise the recipient.
					if (mg.getToid() == Integer.parseInt(sp.getString("UID", "")))
						dd += mg.getFromid();
					else
						dd += mg.getToid();
					showDeletePw(uid, dd, type);
				}
				return true;
			}
		});
		return ll;
	}

	private void init_data() {
		mContext = getActivity();
		mess = new ArrayList<MessageBean>();
		dbUtil = new DBUtil(mContext);
		// Mode 0 is Context.MODE_PRIVATE. The same "UID" key is read again on every load rather
		// than taken from the cached `uid` field.
		sp = mContext.getSharedPreferences("familysave_phone", 0);
		editor = sp.edit();
		uid = sp.getString("UID", "");
		// Any message re-sorts the list and refreshes the adapter, but only once the view exists
		// and the list is non-empty.
		loadHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (mAdapter != null && mess.size() > 0) {
					Collections.sort(mess, new MessCompare());
					mAdapter.setMessDatas(mess);
					mAdapter.notifyDataSetChanged();
				}

			}

		};
	}

	public void loadDatas() {
		mess.clear();
		loadMessFromDB(Integer.parseInt(sp.getString("UID", "")));
		loadApplyRecord(sp.getString("UID", ""));
		getLastestNews(sp.getString("UID", ""));
		getLastestCommunitySport(sp.getString("UID", ""));
		// Records that the message view was the last one loaded. It is written synchronously with
		// commit on every reload.
		editor.putString("view", "message");
		editor.commit();
		// Finishes with result 0 only when this reload follows an online pull.
		if (refreshLayout != null && isRefresh) {
			refreshLayout.refreshFinish(0);
			isRefresh = false;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the fragment resumes, so read flags changed by a tap show up after
		// returning from the opened screen.
		loadDatas();
		MobclickAgent.onPageStart("MessageFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MessageFragment");
	}

	@Override
	public void transferMessage(Bundle bundle) {

	}

	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the host activity does not implement IFragmentDataListener.
		// onRefresh depends on this reference.
		mFragmentDataListener = (IFragmentDataListener) activity;
		super.onAttach(activity);
	}

	/**
	 * Runs the four loaders without clearing `mess` first, and logs a timestamp before and after.
	 */
	class LoadThread extends Thread {

		@Override
		public void run() {
			Log.e("time1", DateTimeUtil.PartDate(new Date()));
			loadMessFromDB(Integer.parseInt(sp.getString("UID", "")));
			loadApplyRecord(sp.getString("UID", ""));
			getLastestNews(sp.getString("UID", ""));
			getLastestCommunitySport(sp.getString("UID", ""));
			Log.e("time3", DateTimeUtil.PartDate(new Date()));
		}
	}

	/**
	 * Confirms, then hides a summary by setting its flag to 0, which every loader filters out.
	 */
	private void hideMessItem(final int type) {
		PromptDialog.Builder builder = new PromptDialog.Builder(mContext);
		builder.setTitle("删除提示");
		builder.setViewStyle(3);
		builder.setMessage("是否删除该条消息?");

		builder.setButton1("取消", new PromptDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setButton2("确定", new PromptDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				// Visiable 0 fails the `visiable != 1 && visiable != 0` filter in loadApplyRecord,
				// so every apply row of these types leaves the summary.
				if(type==4){
					String sql = "update ApplyRecord set Visiable=? where UserId=? and type in (?,?)";
					dbUtil.exec(sql, new String[]{"0",sp.getString("UID", ""),"0","1"});
				}else if(type==5){
					String sql = "update ApplyRecord set Visiable=? where UserId=? and type in (?,?)";
					dbUtil.exec(sql, new String[]{"0",sp.getString("UID", ""),"3","4"});
				}else if (type == 6) {
					// Remark 0 is outside the (2,3) filter of getLastestNews, so the news entry
					// disappears. Type 7 does the same for CommunitySport.
					String sql = "update Collection set Remark=? where UserId=? and Remark in (?,?)";
					dbUtil.exec(sql, new String[]{"0",sp.getString("UID", ""),"2","3"});
				} else if (type == 7) {
					String sql = "update CommunitySport set Remark=? where UserId=? and Remark in (?,?)";
					dbUtil.exec(sql, new String[]{"0",sp.getString("UID", ""),"2","3"});
				}
				// Rebuilds the whole list, so the remaining entries are re-read and re-sorted.
				loadDatas();
			}
		});

		PromptDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Confirms, then deletes the user's stored conversation with `fid`, then reloads. A type-4
	 * entry is refused with a toast instead.
	 */
	private void showDeletePw(final String uid, final String fid, final int type) {
		PromptDialog.Builder builder = new PromptDialog.Builder(mContext);
		builder.setTitle("删除提示");
		builder.setViewStyle(3);
		builder.setMessage("是否删除该条消息?");

		builder.setButton1("取消", new PromptDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setButton2("确定", new PromptDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				if (type == 4) {
					Toast.makeText(mContext, "不能删除!", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Removes rows in both directions, user to fid and fid to user, but only those
					// stored under this user's UserId.
					String delete_sql = "delete from ChatRecord where (UserId =? and FromId=? and ToId = ?) or (UserId =? and FromId=? and ToId = ?)";
					dbUtil.exec(delete_sql, new String[] { uid, uid, fid, uid,
							fid, uid });
					// Rebuilt from every loader, so news and community rows stay listed.
					mess.clear();
					loadMessFromDB(Integer.parseInt(sp.getString("UID", "")));
					loadApplyRecord(sp.getString("UID", ""));
					getLastestNews(sp.getString("UID", ""));
					getLastestCommunitySport(sp.getString("UID", ""));
					Toast.makeText(mContext, "消息删除成功!", Toast.LENGTH_SHORT)
							.show();

				}

			}
		});

		PromptDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Clears unread counts in both directions of the pair in ChatRecord. In MessageReocrd it also
	 * resets the count and status and stamps the current time.
	 */
	private void updateMessRecord(String uid, String fid) {
		String sql = "update ChatRecord set Messcount = ? where (UserId =? and FromId=? and ToId=?) or (UserId =? and FromId=? and ToId=?)";
		dbUtil.exec(sql, new String[] { "0", uid, uid, fid, uid, fid, uid });

		String sql1 = "update MessageReocrd set messCount =?,messStatus=?,submitTime=? where UserId=? and FriendId=?";
		dbUtil.exec(sql1, new String[] { "0", "0",
				DateTimeUtil.PartDate(new Date()), uid, fid });
	}

	/**
	 * Reads cursor columns by position: 2 from, 3 to, 4 name, 5 text, 6 type, 7 time, 8 unread
	 * count. Adds one entry per ChatRecord row of the user.
	 */
	private void loadMessFromDB(int uid) {
		String sql = "select * from ChatRecord where UserId =?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid + "" });
		if (cs != null) {
			if (cs.getCount() != 0) {
				while (cs.moveToNext()) {
					int fromid = cs.getInt(2);
					int toid = cs.getInt(3);
					String userName = cs.getString(4);
					String messDetial = cs.getString(5);
					int messtype = cs.getInt(6);
					String messtime = cs.getString(7);
					int messcount = cs.getInt(8);
					cs.getString(9);

					// A 23-character value of the form yyyy-MM-ddTHH:mm:ss.SSS becomes
					// space-separated and is cut to 19 characters, dropping the fractional part.
					// Values without 'T' are kept as they are.
					if (messtime.contains("T")) {
						messtime = messtime.replace("T", " ");
						if (messtime.length() > 19)
							messtime = messtime.substring(0, 19);
					}

					// Makes fromid always the other party, which is also the id used for the image
					// lookup.
					if (fromid == uid)
						fromid = toid;
					String userImage = getFriendImage(fromid + "");
					MessageBean mb = new MessageBean();
					mb.setFromid(fromid);
					mb.setToid(toid);
					mb.setToName(userName);
					mb.setMess(messDetial);
					mb.setMessType(messtype);
					mb.setTime(messtime);
					mb.setMessCount(messcount);
					mb.setUserImage(userImage);
					// Type 3 rows show a fixed label in place of their stored text.
					if (messtype == 3)
						mb.setMess("[随访问卷]");
					mess.add(mb);
				}
			}
			// Runs even when no rows match, so a cleared list is shown empty. This needs mAdapter,
			// so it fails if called before onCreateView.
			mAdapter.setMessDatas(mess);
			mAdapter.notifyDataSetChanged();
		}
		if (cs != null)
			cs.close();
	}

	/**
	 * Rows come newest first. A row is visible unless Visiable is 0 or 1. The first visible row of
	 * each kind becomes that kind's summary, and rows with Visiable 2 add to the kind's unread
	 * count.
	 */
	private void loadApplyRecord(String uid) {
		List<MessageBean> temp1 = new ArrayList<MessageBean>();
		List<MessageBean> temp2 = new ArrayList<MessageBean>();
		int unread1 = 0;
		int unread2 = 0;

		int cusorcount = 0;
		String sql = "select * from ApplyRecord where UserId = ? order by ApplyTime desc";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		if (cs != null && cs.getCount() != 0) {
			int count = cs.getCount();
			while (cs.moveToNext()) {
				cusorcount++;
				int applyUid = cs.getInt(2);
				int receiverId = cs.getInt(3);
				String applyName = cs.getString(4);
				cs.getString(5);
				String applyImage = cs.getString(6);
				cs.getString(7);
				cs.getString(8);

				String applyTime = cs.getString(11);
				int type = cs.getInt(13);
				cs.getInt(9);
				cs.getInt(10);
				int visiable = cs.getInt(14);
				cs.getInt(12);

				if (visiable != 1 && visiable != 0) {
					MessageBean mb = new MessageBean();
					mb.setMessType(4);
					mb.setFromid(applyUid);
					mb.setToid(receiverId);
					mb.setToName(applyName);
					// Type 0 and type 1 rows keep message type 4 and type 3 or 4 rows become 5.
					// Any other type stays 4 with no text set.
					if (type == 0)
						mb.setMess("好友添加结果");
					else if (type == 3 || type == 4) {
						mb.setMessType(5);
						mb.setMess("签约或解约请求");
					} else if (type == 1) {
						mb.setUserImage(applyImage);
						mb.setMess(applyName + "请求加您为好友");
					}
					if (applyTime.contains("T"))
						applyTime = applyTime.replace("T", " ");
					mb.setTime(applyTime);
					mb.setMessCount(0);
					mb.setUserImage(applyImage);


					// The first visible row of each kind is its newest, because of the descending
					// ApplyTime order.
					if (mb.getMessType() == 4 && temp1.size() == 0) {
						temp1.add(mb);
					}
					if (mb.getMessType() == 5 && temp2.size() == 0) {
						temp2.add(mb);
					}

					// Example: visible rows (type 1, V2), (type 0, V3), (type 0, V2). The first
					// row becomes the friend summary with count 1. The second leaves the count
					// unchanged, and the third raises it to 2.
					if (type == 0 || type == 1) {
						if (visiable == 2) {
							unread1++;
							mb.setMessCount(unread1);
							if (temp1.size() != 0)
								temp1.get(0).setMessCount(unread1);
						}
					} else if (type == 3 || type == 4) {
						if (visiable == 2) {
							unread2++;
							mb.setMessCount(unread2);
							if (temp2.size() != 0)
								temp2.get(0).setMessCount(unread2);
						}
					}
				}

				// Summaries are appended only on the last row, after the unread totals are
				// complete.
				if (cusorcount == count) {
					if (temp1.size() != 0)
						mess.add(temp1.get(0));
					if (temp2.size() != 0)
						mess.add(temp2.get(0));
				}

			// Runs for every row, hidden ones included, to keep the stored applicant image
			// current.
			updateApplyRecord(uid, applyUid + "", receiverId + "");
			}

			if (mess.size() != 0) {
				Collections.sort(mess, new MessCompare());
				mAdapter.setMessDatas(mess);
				mAdapter.notifyDataSetChanged();
			}
		}
		if (cs != null)
			cs.close();
	}

	/**
	 * For each type-1 record still unread (Visiable 2), looks up the partner's current image and
	 * rewrites ApplyImage when it differs. The partner is the receiver when the user made the
	 * application, otherwise the applicant.
	 */
	private void updateApplyRecord(String uid, String applyId, String receiverId) {
		String sql = "select * from ApplyRecord where UserId=? and (ApplyUserId=? and ReceiveUserId=?) or (ApplyUserId=? and ReceiveUserId=?)";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, applyId, receiverId,
				receiverId, applyId });
		if (cs != null && cs.getCount() != 0) {
			while (cs.moveToNext()) {
				int type = cs.getInt(13);
				int visiable = cs.getInt(14);
				if (type == 1 && visiable == 2) {
					String image = "";
					if (applyId.equals(uid))
						image = getFriendImage(receiverId);
					else
						image = getFriendImage(applyId);
					if (!cs.getString(6).equals(image)) {
						sql = "update ApplyRecord set ApplyImage =? where (UserId=? and ApplyUserId=? and ReceiveUserId=?) or (UserId=? and ApplyUserId=? and ReceiveUserId=?)";
						dbUtil.exec(sql, new String[] { image, uid, applyId,
								receiverId, uid, receiverId, applyId });
					}
				}
			}
		}
		if (cs != null)
			cs.close();
	}

	/**
	 * Takes column 5 of FriendList for that FriendId, with the last row winning. When FriendList
	 * has no such row, it falls back to the user's MyDoctor row. Returns "" when neither exists or
	 * the first query fails.
	 */
	private String getFriendImage(String fid) {
		String image = "";
		String sql = "select * from FriendList where FriendId = ?";
		Cursor cs = dbUtil.Query(sql, new String[] { fid });
		if (cs != null) {
			if (cs.getCount() != 0) {
				while (cs.moveToNext()) {
					image = cs.getString(5);
				}
			} else {
				sql = "select * from MyDoctor where UserId =? and MyDoctorId =?";
				Cursor cs1 = dbUtil.Query(sql, new String[] { sp.getString("UID", ""), fid });
				if (cs1 != null) {
					if (cs1.getCount() != 0) {
						while (cs1.moveToNext()) {
							image = cs1.getString(5);
						}
					}
				}
				if (cs1 != null)
					cs1.close();
			}
		}
		if (cs != null)
			cs.close();
		return image;
	}

	/**
	 * Rows with Remark 2 or 3 come oldest first, so the single entry made carries the newest row's
	 * text and time. Its count is the number of Remark "2" rows. Example: remarks 3, 2, 2 give one
	 * entry with count 2.
	 */
	private void getLastestNews(String uid) {
		MessageBean mb = null;
		String faceContent;
		String time;
		int unread = 0;
		String sql = "select * from Collection  where UserId = ? and Remark in (?,?) order by time";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, "2", "3" });
		if (cs != null) {
			while (cs.moveToNext()) {
				cs.getInt(2);
				cs.getString(3);
				faceContent = cs.getString(4);
				cs.getString(5);
				time = cs.getString(6);
				if (cs.getString(8).equals("2"))
					unread++;

				mb = new MessageBean();
				mb.setMess(faceContent);
				mb.setMessType(6);
				mb.setTime(time);
				mb.setMessCount(unread);
			}
			if (mb != null)
				mess.add(mb);
			if (mess.size() != 0) {
				Collections.sort(mess, new MessCompare());
				mAdapter.setMessDatas(mess);
				mAdapter.notifyDataSetChanged();
			}
		}
		if (cs != null)
			cs.close();
	}

	/**
	 * Works like getLastestNews but reads time from column 7 and the remark from column 9. It
	 * yields at most one type-7 entry.
	 */
	private void getLastestCommunitySport(String uid) {
		MessageBean mb = null;
		String faceContent;
		String time;
		int unread = 0;
		String sql = "select * from CommunitySport  where UserId = ? and Remark in (?,?) order by time";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, "2", "3" });
		if (cs != null) {
			while (cs.moveToNext()) {
				cs.getInt(2);
				cs.getString(3);
				faceContent = cs.getString(4);
				cs.getString(5);
				time = cs.getString(7);
				if (cs.getString(9).equals("2"))
					unread++;

				mb = new MessageBean();
				mb.setMess(faceContent);
				mb.setMessType(7);
				mb.setTime(time);
				mb.setMessCount(unread);
			}
			if (mb != null)
				mess.add(mb);
			if (mess.size() != 0) {
				Collections.sort(mess, new MessCompare());
				mAdapter.setMessDatas(mess);
				mAdapter.notifyDataSetChanged();
			}
		}
		if (cs != null)
			cs.close();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Offline, the pull finishes at once with result 1. Online, the host receives type 4, and
		// the spinner stays until a later loadDatas closes it.
		if (NetWorkUtils.isNetworkAvailable(mContext)) {
			isRefresh = true;
			Bundle bundle = new Bundle();
			bundle.putInt("type", 4);
			mFragmentDataListener.transferMessage(bundle);
		} else {
			pullToRefreshLayout
					.refreshFinish(1);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// There is no paging: load-more finishes immediately with result 0.
		pullToRefreshLayout.loadmoreFinish(0);
	}

	/**
	 * Newer times sort first. Rows with equal times compare as equal.
	 */
	private class MessCompare implements Comparator<MessageBean> {

		/**
		 * Returning 1 when m0 is earlier places m0 after m1. Both strings are parsed again on
		 * every comparison.
		 */
		@Override
		public int compare(MessageBean m0, MessageBean m1) {
			String time0 = m0.getTime();
			String time1 = m1.getTime();
			if (DateTimeUtil.PartDateTime(time0).before(
					DateTimeUtil.PartDateTime(time1)))
				return 1;
			else if (DateTimeUtil.PartDateTime(time1).before(
					DateTimeUtil.PartDateTime(time0)))
				return -1;
			else
				return 0;
		}

	}
}
