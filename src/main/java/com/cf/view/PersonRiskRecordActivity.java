/*
 * Shows the signed-in user's risk assessment history as a pull-to-refresh, load-more list of
 * record numbers with dates, fetched page by page from getPageNyAssess. The network callbacks hand
 * their outcome to mHandler as a Message whose what code, 1 to 6, picks the UI step: show a page,
 * report a failed query, return a record's result, show a refresh, remove a deleted row or report
 * a failed delete. The one list disHisNums is shared by the request callbacks, the handler and the
 * adapter, and startTag tracks which page comes next. Tapping a row fetches that record's result
 * and closes the activity with it, and the delete icon asks for confirmation in a dialog before
 * the server is asked to delete.
 */
package com.cf.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.entity.DisHisNum;
import com.cf.utils.GlobalConst;
import com.cf.utils.XListView;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.utils.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:个体风险评估历史
 */
public class PersonRiskRecordActivity extends Activity implements XListView.IXListViewListener {
	/**
	 * Back image; tapping it finishes the activity without setting a result, so the caller gets
	 * RESULT_CANCELED.
	 */
	private ImageView pinggulishiBack;
	/**
	 * Pull-to-refresh list whose refresh and load-more callbacks go to this activity once the
	 * listener is attached.
	 */
	private XListView personRiskLv;
	private Handler mHandler;
	/**
	 * Replaced by a new adapter on each what 1 or 4 message; the delete path calls
	 * notifyDataSetChanged() on whichever adapter is current.
	 */
	private PerRiskRecordAdapter perRiskRecordAdapter;
	/**
	 * Read in setData(), which must run before setView() so that the first request carries it.
	 */
	private String USER_ID;
	/**
	 * One client shared by the list, result and delete requests.
	 */
	private AsyncHttpClient ahc;
	/**
	 * The same list object reaches the adapter through msg.obj, so removals made here show in the
	 * adapter after notifyDataSetChanged().
	 */
	private ArrayList<DisHisNum> disHisNums;//个体风险的编号和日期封装

	/**
	 * Page number that the next load-more requests; it is 1 for the first request in setView().
	 */
	private int startTag = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_risk);
		
		// Runs the UI updates for the request callbacks, keyed by msg.what; msg.obj carries the
		// row list for 1 and 4, the result text for 3 and the deleted record number for 5.
		mHandler = new Handler(){
			private ArrayList<DisHisNum> disHisNumsHandler;
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					disHisNumsHandler=(ArrayList<DisHisNum>) msg.obj;
					
					perRiskRecordAdapter = new PerRiskRecordAdapter(PersonRiskRecordActivity.this,disHisNumsHandler);
					personRiskLv.setAdapter(perRiskRecordAdapter);
					
					// Scrolls to the first row of the page just loaded, using startTag before
					// onLoad() raises it. For example, the first page selects row 0, and loading
					// page 2 with startTag 2 selects row 10.
					personRiskLv.setSelection((startTag-1)*10);

					// Refresh and load-more callbacks are attached only once a list result
					// arrives or the first request fails. Until then, pulling the list triggers
					// neither onRefresh() nor onLoadMore().
					personRiskLv.setXListViewListener(PersonRiskRecordActivity.this);
					perRiskRecordAdapter.notifyDataSetInvalidated();
					onLoad();
					break;
				case 2:
					// Used for a rejected or failed list request and for a rejected result
					// request; this case itself does not stop the list's indicators.
					Toast.makeText(PersonRiskRecordActivity.this, "查询失败！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					String narS = (String) msg.obj;
					// The row position goes back as a string extra, e.g. arg1 3 becomes "3".
					String position=msg.arg1+"";
					
					// Only a caller that started this activity for a result receives these extras.
					Intent intent = new Intent();
					//把返回数据存入Intent
					intent.putExtra("narS", narS);
					intent.putExtra("position", position);
					//设置返回数据
					PersonRiskRecordActivity.this.setResult(RESULT_OK, intent);
					//关闭Activity
					PersonRiskRecordActivity.this.finish();				
					break;
				case 4:
					disHisNumsHandler=(ArrayList<DisHisNum>) msg.obj;
					
					perRiskRecordAdapter = new PerRiskRecordAdapter(PersonRiskRecordActivity.this, disHisNumsHandler);
					personRiskLv.setAdapter(perRiskRecordAdapter);

					personRiskLv.setXListViewListener(PersonRiskRecordActivity.this);
					perRiskRecordAdapter.notifyDataSetInvalidated();
					onReforeshLoad();
					// After a failed first request the refresh has shown the first page, so the
					// next load-more asks for the second.
					if (startTag == 1) {
						startTag = 2;
					}
					break;
				case 5:
					// The row is found and removed by the record number in obj, not by the row
					// position in arg1, which was captured when the delete button was bound.
					String numHandler = (String) msg.obj;
					// If no row has that number, for example because a refresh already dropped it,
					// nothing is removed but the success toast still shows.
					for (int i = 0; i < disHisNums.size(); i++) {
						if ((disHisNums.get(i).getNum() + "").equals(numHandler)) {
							disHisNums.remove(i);
							break;
						}
					}
					perRiskRecordAdapter.notifyDataSetChanged();
					Toast.makeText(PersonRiskRecordActivity.this, "删除成功！",Toast.LENGTH_SHORT).show();					
					break;
				case 6:
					Toast.makeText(PersonRiskRecordActivity.this, "删除失败！",Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		// setData() runs first because it creates ahc and reads USER_ID, and setView() sends the
		// first request with both.
		setData();
		setView();
	}
	private void setData() {
		new DBUtil(this);
		
		ahc = new AsyncHttpClient();
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences sp = getSharedPreferences("familysave_phone", 0);
		sp.edit();
		USER_ID = sp.getString("UID", "");
	}

	private void setView() {

		pinggulishiBack = (ImageView) findViewById(R.id.pinggulishiBack);
		pinggulishiBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PersonRiskRecordActivity.this.finish();
			}
		});

		personRiskLv = (XListView) findViewById(R.id.personRiskLv);
		
		// The load-more footer is enabled from the start, but its callback only fires after the
		// listener is attached.
		personRiskLv.setPullLoadEnable(true);
		
		// Created before the request is sent, since the success callback adds to it.
		disHisNums = new ArrayList<DisHisNum>();
		
		// startTag is 1 here, so this asks for page 1 with ten rows.
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("page", startTag + "");
		params.put("pageSize", "10");
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(GlobalConst.BaseUrl + "getPageNyAssess", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							String code = response.getString("code");
							// The value is unused, but getString throws if "msg" is missing, which
							// sends the whole response to the catch block with no message posted.
							response.getString("msg");

							if (code.equals("10000")) {
								String nyAssessesString = response
										.getString("nyAssesses");
								// Only a value longer than five characters is parsed, so a short
								// one such as "[]" gives no rows but still posts what==1.
								if (nyAssessesString.length() > 5) {
									JSONArray nyASSEArray = new JSONArray(
											nyAssessesString);
									for (int i = 0; i < nyASSEArray.length(); i++) {
										DisHisNum disHisNum = new DisHisNum();
										String number = ""
												+ nyASSEArray.get(i);
										// The first eight characters of each number are read as
										// year, month and day and joined with hyphens into the
										// display date. A number shorter than eight characters
										// throws and ends parsing in the catch, with no message
										// sent.
										String year = number.substring(0, 4);
										String month = number.substring(4, 6);
										String day = number.substring(6, 8);
										String date = year + "-" + month + "-"
												+ day;
										disHisNum.setDate(date);
										disHisNum.setNum(number);
										
										disHisNums.add(disHisNum);
									}
								}
								Message message = new Message();
								message.obj = disHisNums;
								message.what = 1;
								mHandler.sendMessage(message);
							} else {
								// 请求失败
								mHandler.sendEmptyMessage(2);
							}

						} catch (Exception e) {
							// On a parse error nothing is posted, so the list stays empty and the
							// refresh listener is not attached.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						mHandler.sendEmptyMessage(2);
						// Attaching here lets the user pull to refresh as a retry after the first
						// request fails.
						personRiskLv.setXListViewListener(PersonRiskRecordActivity.this);
					}
				});
	}

	/**
	 * Binds each DisHisNum to a riskrecord_item row and wires the row tap and its delete icon to
	 * server requests.
	 */
	public class PerRiskRecordAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		private ArrayList<DisHisNum> disHisNumsList;

		/**
		 * This constructor leaves the list null, so getCount() needs the list constructor below.
		 */
		public PerRiskRecordAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		public PerRiskRecordAdapter(Context context,ArrayList<DisHisNum> disHisNumsList) {
			// The list is kept by reference, not copied, and the activity passes its shared
			// disHisNums.
			this.disHisNumsList = disHisNumsList;
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return disHisNumsList.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the DisHisNum; rows are read through
			// disHisNumsList.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then recycled, with their child views cached in a
			// ViewHolder tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.riskrecord_item, null);
				holder = new ViewHolder();
				holder.tvId=(TextView)convertView.findViewById(R.id.riskRecordIdTv);
				holder.recordDelIv=(ImageView)convertView.findViewById(R.id.recordDelIv);
				holder.riskRecordRl=(RelativeLayout)convertView.findViewById(R.id.riskRecordRl);
				holder.tvDate=(TextView)convertView.findViewById(R.id.riskRecordDateTv);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvId.setText("编号："+disHisNumsList.get(position).getNum());
			holder.tvDate.setText("评估时间："+disHisNumsList.get(position).getDate());
			// Listeners are set again on each bind so they capture this row's position, not the
			// position the recycled view held before.
			holder.riskRecordRl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					RequestParams params = new RequestParams();
					// The record number is read when the row is tapped, so it matches the list at
					// that moment.
					params.put("num", disHisNumsList.get(position).getNum() + "");
					params.put("uid", USER_ID);
					params.put("token", MyApplication.getInstance().getToken());
					ahc.post(GlobalConst.BaseUrl+"getNumAssessResult", params,
							new JsonHttpResponseHandler() {

								@Override
								public void onSuccess(JSONObject response) {
									try {
										Log.i("response", response.toString());
										String code = response.getString("code");
										response.getString("msg");
										String nar;
										if (code.equals("10000")) {
											nar = response.getString("nar");
											Message message = new Message();
											message.obj = nar;
											// Row position handed back to the caller through case
											// 3.
											message.arg1 = position;
											message.what = 3;
											mHandler.sendMessage(message);
										} else {
											// 请求失败
											mHandler.sendEmptyMessage(2);
										}

									} catch (Exception e) {

										e.printStackTrace();
									}
								}

								// A network failure here shows no toast and keeps the activity
								// open.
								@Override
								public void onFailure(Throwable error,
										String content) {
									

								}
							});
				}
			});
			
			
			holder.recordDelIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showDialog(position);				
				}
			});

			return convertView;
		}
		/**
		 * Sends the delete for the row at position. The number is captured before the request, so
		 * the success message names the record that was asked for even if rows shift while the
		 * request is running.
		 */
		protected void startRemoveThread(final int position) {
			RequestParams params = new RequestParams();
			final String removeNum = disHisNumsList.get(position).getNum() + "";
			params.put("num", removeNum);

			params.put("uid", USER_ID);
			params.put("token", MyApplication.getInstance().getToken());
			ahc.post(GlobalConst.BaseUrl + "delAssess", params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject response) {
							try {
								String code = response.getString("code");
								response.getString("msg");
								if (code.equals("10000")) {
									Message message = new Message();
									message.arg1 = position;
									message.obj = removeNum;
									message.what = 5;
									mHandler.sendMessage(message);

								} else {
									// 请求失败
									mHandler.sendEmptyMessage(6);
								}

							} catch (Exception e) {

								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							mHandler.sendEmptyMessage(6);
						}
					});
		}
		/**
		 * Confirmation dialog built from dialog_disdelete; only the positive button starts the
		 * delete, and both buttons dismiss the dialog.
		 */
		public void showDialog(final int position) {
			LinearLayout dialogLayout = (LinearLayout) LayoutInflater
					.from(PersonRiskRecordActivity.this).inflate(
							R.layout.dialog_disdelete, null);
			final Dialog dialog = new Dialog(context, R.style.Dialog);
			Window window = dialog.getWindow();
			window.setContentView(dialogLayout);
			dialog.show();
			final ImageView deleteDialogpositiveButton = (ImageView) dialogLayout
					.findViewById(R.id.deleteDialogpositiveButton);
			final ImageView deleteDialognegativeButton = (ImageView) dialogLayout
					.findViewById(R.id.deleteDialognegativeButton);

			deleteDialogpositiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					startRemoveThread(position);
					dialog.dismiss();
				}
			});
			deleteDialognegativeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}

		/**
		 * Cached child views of one row, stored as the row view's tag.
		 */
		public class ViewHolder {
			//日期时间
			public TextView tvDate;
			//风险评估编号
			public TextView tvId;
			
			public ImageView recordDelIv;
			public RelativeLayout riskRecordRl;
		}
	}
	@Override
	public void onRefresh() {
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("page", "1" );
		// A refresh asks for everything loaded so far in one request, starting at page 1. For
		// example, startTag 3 gives a pageSize of 20. Its result arrives as what==4, which calls
		// onReforeshLoad() and so leaves startTag unchanged, unless no page was shown yet.
		params.put("pageSize", Math.max(startTag - 1, 1)*10 + "");
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(GlobalConst.BaseUrl + "getPageNyAssess", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							// The refreshed rows are parsed into a separate list, and the shared
							// list is emptied and refilled only after a successful parse, so they
							// replace the old ones instead of being added after them.
							ArrayList<DisHisNum> refreshedNums = new ArrayList<DisHisNum>();
							String code = response.getString("code");
							response.getString("msg");

							if (code.equals("10000")) {
								String nyAssessesString = response
										.getString("nyAssesses");
								if (nyAssessesString.length() > 5) {
									JSONArray nyASSEArray = new JSONArray(
											nyAssessesString);
									for (int i = 0; i < nyASSEArray.length(); i++) {
										DisHisNum disHisNum = new DisHisNum();
										String number = ""
												+ nyASSEArray.get(i);
										String year = number.substring(0, 4);
										String month = number.substring(4, 6);
										String day = number.substring(6, 8);
										String date = year + "-" + month + "-"
												+ day;
										disHisNum.setDate(date);
										disHisNum.setNum(number);
										
										refreshedNums.add(disHisNum);
									}
								}
								// Emptied in place rather than replaced, so the adapter that holds
								// the same list sees the new rows.
								disHisNums.removeAll(disHisNums);
								disHisNums.addAll(refreshedNums);
								Message message = new Message();
								message.obj = disHisNums;
								message.what = 4;
								mHandler.sendMessage(message);
							
							} else {
								// 请求失败
								mHandler.sendEmptyMessage(2);
							}

						} catch (Exception e) {
							// On a parse error nothing is posted, so the list keeps its old rows
							// and the refresh indicator is not stopped.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						mHandler.sendEmptyMessage(2);
						// Stops the indicators here, since case 2 only shows a toast.
						onReforeshLoad();
					}
				});
	}
	private void onLoad() {

		// startTag counts the pages shown so far plus one, and a what==1 result moves it forward
		// (so does a refresh after a failed first request). After the first page arrives it
		// becomes 2, which is the page that onLoadMore() asks for next.
		startTag=startTag+1;
		// Both indicators are stopped because either a refresh or a load-more may be running; the
		// refresh-time label is also updated.
		personRiskLv.stopRefresh();
		personRiskLv.stopLoadMore();
		personRiskLv.setRefreshTime("刚刚");

	}
	/**
	 * Same indicator reset as onLoad() but without advancing startTag; it runs after refresh
	 * results and after failed refresh or load-more requests.
	 */
	private void onReforeshLoad() {
		personRiskLv.stopRefresh();
		personRiskLv.stopLoadMore();
		personRiskLv.setRefreshTime("刚刚");

	}
	@Override
	public void onLoadMore() {
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		// startTag already points past the last page shown, because onLoad() raised it when that
		// page arrived; after pages 1 and 2 it is 3.
		params.put("page", startTag+ "");
		// This requests the page numbered startTag with a size of 10, as pages are counted, and the
		// results are added to the end of the existing list.
		params.put("pageSize", "10");
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(GlobalConst.BaseUrl + "getPageNyAssess", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							String code = response.getString("code");
							response.getString("msg");

							if (code.equals("10000")) {
								String nyAssessesString = response
										.getString("nyAssesses");
								if (nyAssessesString.length() > 5) {
									JSONArray nyASSEArray = new JSONArray(
											nyAssessesString);
									for (int i = 0; i < nyASSEArray.length(); i++) {
										DisHisNum disHisNum = new DisHisNum();
										String number = ""
												+ nyASSEArray.get(i);
										String year = number.substring(0, 4);
										String month = number.substring(4, 6);
										String day = number.substring(6, 8);
										String date = year + "-" + month + "-"
												+ day;
										disHisNum.setDate(date);
										disHisNum.setNum(number);
										
										// Added to the shared list, which the adapter also holds;
										// case 1 then rebuilds the adapter and scrolls to the new
										// page's first row.
										disHisNums.add(disHisNum);
									}
								}
								Message message = new Message();
								message.obj = disHisNums;
								message.what = 1;
								// An empty page still posts what==1, so startTag advances even
								// when no rows came back.
								mHandler.sendMessage(message);
							
							} else {
								// 请求失败
								mHandler.sendEmptyMessage(2);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						mHandler.sendEmptyMessage(2);
						onReforeshLoad();
					}
				});
	}
	
}
