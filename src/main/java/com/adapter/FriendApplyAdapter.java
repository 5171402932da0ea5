/*
 * Feeds a list view with friend and signing request records, one row per FriendApply. getView
 * inflates a new row on each call and fills in the name, time and avatar. It then picks the prompt
 * text and hides the button and result areas according to the record's type and status. The agree
 * and reject buttons read the prompt text back to decide whether to act, and pass the record to
 * the static ApplyActivity.mHandler as a Message, so this adapter keeps no request state of its
 * own. setDatas must be called before the list asks for a count, since datas starts null.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.FriendApply;
import com.calvivan.ApplyActivity;
import com.calvivan.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.telvimex.CheckImageLoaderConfiguration;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;

import java.util.List;

public class FriendApplyAdapter extends BaseAdapter {
	private Context context;
	private List<FriendApply> datas;

	public List<FriendApply> getDatas() {
		return datas;
	}

	public void setDatas(List<FriendApply> datas) {
		this.datas = datas;
	}

	/**
	 * Keeps the context for inflating rows and makes sure the image loader is configured before
	 * any row loads an avatar.
	 */
	public FriendApplyAdapter(Context context, String uid) {
		this.context = context;
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused, so each call builds and wires a new row.
		View view = inflater.inflate(R.layout.adapter_applylist, null);
		final ImageView userImage = (ImageView) view
				.findViewById(R.id.applyActivity_userImage);// 用户头像
		final TextView userName = (TextView) view
				.findViewById(R.id.applyActivity_applyUserName);// 用户
		final TextView mess = (TextView) view
				.findViewById(R.id.applyActivity_applyMess);// 提示信息
		TextView time = (TextView) view
				.findViewById(R.id.applyActivity_applyTime);// 时间
		final RelativeLayout layout_btns = (RelativeLayout) view
				.findViewById(R.id.adapter_applyResult_imageresult);// 2个按钮存放的layout
		ImageView btn_agree = (ImageView) view.findViewById(R.id.applyActivity_btn_agree);// 同意按钮
		ImageView btn_reject = (ImageView) view.findViewById(R.id.applyActivity_btn_reject);// 拒绝按钮
		RelativeLayout layout_result = (RelativeLayout) view
				.findViewById(R.id.applyActivity_textresult);// 是/否
		TextView text_result = (TextView) view
				.findViewById(R.id.applyActivity_textStatus);
		final FriendApply fa = datas.get(position);

		int type = fa.getType();
		fa.getTable_id();
		// Status must be a decimal string or parseInt throws NumberFormatException; the apply
		// result string on the next line is parsed the same way and throws on the same kind of
		// input.
		int status = Integer.parseInt(fa.getApplyStatus());
		Integer.parseInt(fa.getApplyResult());
		String apply_time = fa.getApplyTime();
		String applyUserName = fa.getApplyUserName();
		String applyUserImage = fa.getApplyUserImage();
		userName.setText(applyUserName);
		// Every T in the time string becomes a space, so an ISO-style date-time separator is shown
		// as a space.
		if (apply_time.contains("T")) {
			apply_time = apply_time.replace("T", " ");
		}
		time.setText(apply_time);
		//设置头像
		if (!applyUserImage.contains("http")) {
			applyUserImage = "file:/" + applyUserImage;
		}
		
		// The default doctor drawable shows while the avatar loads, and the failure callback sets
		// it again so a failed load ends on that placeholder.
		UniversalImageLoadTool.disPlay(applyUserImage, new RotateImageViewAware(userImage,
				applyUserImage), R.drawable.defalut_doctor, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				userImage.setImageResource(R.drawable.defalut_doctor);
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});

		// Type tells which request this is: 0 a friend request this user sent, 1 one they
		// received, 3 and 4 signing and cancelling requests they sent. Only type 1 with status 0
		// shows the buttons. Other combinations, such as type 0 with status 0 or type 2, keep the
		// layout's own visibility and message.
		if (type == 0) {
			// 加好友请求
			if (status == 2) {// 被拒绝
				layout_btns.setVisibility(View.INVISIBLE);
				layout_result.setVisibility(View.INVISIBLE);
				mess.setText("对方拒绝您的好友请求");
				if (apply_time.contains("T")) {
					apply_time = apply_time.replace("T", " ");
				}
				text_result.setText(apply_time);

			} else if (status == 1) {// 同意了
				layout_btns.setVisibility(View.INVISIBLE);
				layout_result.setVisibility(View.INVISIBLE);
				mess.setText(applyUserName + "已同意您的好友请求");
			}
		} else if (type == 1) {
			// 接收到好友请求
			if (status == 0) {
				// 未处理
				layout_btns.setVisibility(View.VISIBLE);
				layout_result.setVisibility(View.INVISIBLE);
				mess.setText("同意或者拒绝");
			} else if (status == 1) {
				// 已经同意
				layout_btns.setVisibility(View.INVISIBLE);
				layout_result.setVisibility(View.INVISIBLE);
				mess.setText("您已同意" + applyUserName + "的请求");
			} else if (status == 2) {
				// 拒绝了请求
				layout_btns.setVisibility(View.INVISIBLE);
				layout_result.setVisibility(View.INVISIBLE);
				mess.setText("您拒绝了对方的请求");
			}
		}else if(type == 3){
			//发起签约请求
			layout_btns.setVisibility(View.INVISIBLE);
			layout_result.setVisibility(View.INVISIBLE);
			if (status == 0) {
				// 未处理
				mess.setText("等待"+applyUserName+"处理签约请求!");
			} else if (status == 1) {
				// 已经同意
				mess.setText(applyUserName+"同意了您的签约请求!");
			} else if (status == 2) {
				// 拒绝了请求
				mess.setText(applyUserName+"拒绝了您的签约请求!");
			}
		}else if(type == 4){
			//发起解约请求
			layout_btns.setVisibility(View.INVISIBLE);
			layout_result.setVisibility(View.INVISIBLE);
			if (status == 0) {
				// 未处理
				mess.setText("等待"+applyUserName+"处理解约请求!");
			} else if (status == 1) {
				// 已经同意
				mess.setText(applyUserName+"同意了您的解约请求!");
			} else if (status == 2) {
				// 拒绝了请求
				mess.setText(applyUserName+"拒绝了您的解约请求!");
			}
		}

		// 注册按钮的点击事件，响应同意和拒绝
		btn_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a pending received request shows this exact prompt, so clicks on rows that
				// are already handled send nothing; what 0 means agree.
				if (mess.getText().toString().equals("同意或者拒绝")) {
					// 同意添加好友
					Message msg = new Message();
					msg.what = 0;
					msg.obj = fa;
					ApplyActivity.mHandler.sendMessage(msg);
				}
			}
		});
		btn_reject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// what 1 goes out only when the prompt holds the completion text; what 2 rejects a
				// pending request and is matched by the same prompt as agree.
				if (mess.getText().toString().equals("点击完成")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = fa;
					ApplyActivity.mHandler.sendMessage(msg);
				} else if (mess.getText().toString().equals("同意或者拒绝")) {
					// 拒绝添加好友
					Message msg = new Message();
					msg.what = 2;
					msg.obj = fa;
					ApplyActivity.mHandler.sendMessage(msg);
				}
			}
		});

		return view;
	}

}
