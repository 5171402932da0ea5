/*
 * Lets a logged-in user change their password from a form whose user name is prefilled from the
 * "familysave_phone" preferences. Both new-password fields share one watcher that strips
 * characters outside a whitelist as they are typed. On submit, checkPass validates the form and
 * modifyUserPass posts MD5 hashes of the old and new passwords with the session token. On a
 * success response it clears the stored "userPass", closes HomeFragment's connection, calls
 * MyApplication's exit and opens CFLoginActivity with flag "2". getSPMembers separately parses the
 * "members" preference string into MemberBaseInfo objects.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cf.entity.MemberBaseInfo;
import com.cf.utils.GlobalConst;
import com.cf.utils.MD5Util;
import com.cf.view.CFLoginActivity;
import com.cf.view.HomeFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telvimex.UniversalImageLoadTool;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PassModifyActivity extends Activity implements View.OnClickListener
{
	private ImageView btn_back;
	private Button  btn_submmit;
	private EditText text_userName,text_newpass,text_newRepass,text_oldpass;
	/**
	 * Preference store that supplies "UID" and "userAccount", receives the cleared "userPass", and
	 * holds the "members" string read by getSPMembers.
	 */
	private SharedPreferences sp;
	/**
	 * Read once in init_data and sent as userInfoId; it is "" when no "UID" is stored.
	 */
	private String USER_ID;
	private AsyncHttpClient ahc;
	private ArrayList<MemberBaseInfo> memberBaseInfos;
	//输入特殊字符过滤
	private String standar="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modifypass);
		//activity加入到activity管理器中管理
		MyApplication.getInstance().addActivity(this);
		// init_data must run before init_view, because init_view reads sp to prefill the user name
		// and sp is only assigned in init_data.
		init_data();
		init_view();
		
	}
	private void init_data() 
	{
		ahc=new AsyncHttpClient();
		sp=getSharedPreferences("familysave_phone", 0);
		USER_ID=sp.getString("UID", "");
		memberBaseInfos = new ArrayList<MemberBaseInfo>();
		UniversalImageLoadTool.Init(this);
	}
   private void init_view() 
   {
	   btn_back=(ImageView) findViewById(R.id.PassModifyActivity_back);
	   btn_submmit=(Button) findViewById(R.id.PassModifyActivity_submmit);
	   btn_back.setOnClickListener(this);
	   btn_submmit.setOnClickListener(this);
	   
	   text_userName=(EditText) findViewById(R.id.PassModifyActivity_userName);
	   text_oldpass=(EditText) findViewById(R.id.PassModifyActivity_oldPass);
	   text_newpass=(EditText) findViewById(R.id.PassModifyActivity_newPass);
	   text_newRepass=(EditText) findViewById(R.id.PassModifyActivity_newRepass);
	   // Prefills the account from preferences, or leaves the field empty if "userAccount" is
	   // absent.
	   text_userName.setText(sp.getString("userAccount", ""));
	   //添加文本更改监听器
	   text_newpass.addTextChangedListener(tw_password);
	   text_newRepass.addTextChangedListener(tw_password);	   
   }
   //判断用户输入特殊字符
   
   TextWatcher tw_password = new TextWatcher() 
   {
	   @Override
	   public void onTextChanged(CharSequence s, int start, int before, int count) 
	   {
		   
	   }
	   
	   @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
	    		
	            int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    	// Scans from the end and removes only the last character not found in standar, then
	    	// stops; for example, pasting "ab#c!" first removes "!", and the next callback removes
	    	// "#", leaving "abc".
	    	for(int i = s.length() - 1; i >= 0; i--) {
	    		String temp = String.valueOf(s.charAt(i));
	    		if(standar.indexOf(temp) == -1) {
	    			Toast.makeText(PassModifyActivity.this, "不能使用" + temp + "特殊字符,请重新输入！", 0).show();
	    			//截取字符串（删除后会再次回调本方法检查其余字符）
	    			s.delete(i, i + 1);
	    			break;
	    		}
	    	}
	    }
	};
	   
   
   //判断两次输入的用户密码是否相同
   private boolean checkPass() 
   {
	   // Checks run in a fixed order and only the first failing one shows a toast: user name, old
	   // password, both new fields, match, then length.
	   boolean res=false;
	   String userName=text_userName.getText().toString();
	   String oldPass=text_oldpass.getText().toString();
	   String newPass=text_newpass.getText().toString();
	   String newRepass=text_newRepass.getText().toString();
	   if(userName.equals("")) 
	   {
		   Toast.makeText(this, "用户名不能为空!", 0).show();
	   }
	   else if(oldPass.equals("")) 
	   {
		   Toast.makeText(this, "原始密码不能为空!", 0).show();
	   }
	   else if(newPass.equals("") || newRepass.equals("")) 
	   {
		   Toast.makeText(this, "新密码不能为空!", 0).show();
	   }
	   else if(!newPass.equals(newRepass)) 
	   {
		   Toast.makeText(this, "密码不一致,请重新输入!", 0).show();
	   }
	   else  
	   {
		   // Length bounds are inclusive, so "abc12" (5 characters) is rejected and "abc123" (6)
		   // or a 15-character password is accepted.
		   if(newPass.length()>=6 && newPass.length()<=15) 
		   {
			   res=true;
		   }
		   else 
		   {
			   Toast.makeText(this, "密码长度需要在6~15位", 0).show();
		   }
	   }
	   return res;
   }
   //按钮点击事件
	@Override
	public void onClick(View v) 
	{
		int view_id=v.getId();
		switch (view_id) 
		{
		  case R.id.PassModifyActivity_back:
			  this.finish();
			  break;
		  case R.id.PassModifyActivity_submmit:
			  // The field values are read here for the request, and checkPass reads the same
			  // fields again for validation.
			  String userName=text_userName.getText().toString();
			  String oldPass=text_oldpass.getText().toString();
			  String newPass=text_newpass.getText().toString();
			  if(checkPass()) 
			  {
				  modifyUserPass(userName,oldPass,newPass);
			  }
			  break;
		  default:
			  break;
		}
	}
   
   /**
    * 修改用户密码
    */
	private void modifyUserPass(final String userAccount,String oldPass, String userPass) 
	{
		// Both passwords are hashed with MD5Util, so the server receives only hashes under
		// accountPassWord and newPassword.
		String jmoldPass=MD5Util.MD5(oldPass);
		String jmuserPass=MD5Util.MD5(userPass);
		String url=GlobalConst.BaseUrl+"updatePassWord";
		RequestParams params=new RequestParams();
		//传递tocken
		params.put("token", MyApplication.getInstance().getToken());
		params.put("accountId", userAccount);
		params.put("accountPassWord",jmoldPass);// 登陆密码
		params.put("userInfoId",USER_ID); // 用户id账号
		params.put("newPassword", jmuserPass); // 密码
		ahc.post(url, params, new JsonHttpResponseHandler()
		{
			public void onSuccess(JSONObject response)
			{
				try 
				{
					Log.i("UpdatePwdUrl", response.toString());
					// getString throws if "code" or "msg" is missing; the catch below only prints
					// the stack trace, so the user sees no toast in that case.
					String result=response.getString("code");
					response.getString("msg");
					//先判断是否修改成功
					if("11".equals(result)) 
					{
						// Stores an empty "userPass" so the old password no longer remains in
						// preferences after the change.
						SharedPreferences.Editor editorSp=sp.edit();
						editorSp.putString("userPass", "");
						editorSp.commit();
						Toast.makeText(PassModifyActivity.this, "密码修改成功!", 0).show();
						//通知HomeFragment断开连接
						HomeFragment.nodenet.close();
						// The exit call comes before the login screen is started, and finish
						// closes this activity afterwards.
						MyApplication.getInstance().exit();
						//用户密码修改成功，跳转相应界面
						Intent intent=new Intent(PassModifyActivity.this, CFLoginActivity.class);
						//设置标志位2
						intent.putExtra("flag", "2");
						startActivity(intent);
						finish();
					}
					else 
					{
						Toast.makeText(PassModifyActivity.this, "密码修改失败了！", 0).show();
					}
						
					} 
					catch (Exception e)
					{
							e.printStackTrace();
					}
				}
				
			
			@Override
			public void onFailure(Throwable error, String content) 
			{
				// Runs on HTTP or connection failure; no retry is made.
				Toast.makeText(PassModifyActivity.this, "网络异常...", 0).show(); 
			}
		});
		
}
	/**
	 *  遍历本地用户SP保存数据
	 */
	public List<MemberBaseInfo> getSPMembers() 
	{
		// Each record has the form password&account@imgUrl#name, and records are separated by
		// commas; for example, "p1&al@u1#Al,p2&bo@u2#Bo" yields two members, Al and Bo.
		List<MemberBaseInfo> memberBaseInfos=new ArrayList<MemberBaseInfo>();
		//1.遍历SP中的成员
		String userinfos=sp.getString("members", "");
		String[] users;
		String[] pwd,account,img;
		if(!"".equals(userinfos)) 
		{
			// Input with a comma goes through the loop; a single record without a comma is parsed
			// by the same steps in the else branch.
			if(userinfos.contains(","))
			{
				users=userinfos.split(",");
				for(String userInfo : users) 
				{
					MemberBaseInfo memberBaseInfo=new MemberBaseInfo();
					pwd=userInfo.split("&");
					memberBaseInfo.setMemberPassword(pwd[0]);			
					account=pwd[1].split("@");
					memberBaseInfo.setMemberAccout(account[0]);
					img=account[1].split("#");
					memberBaseInfo.setMemberImgUrl(img[0]);
					memberBaseInfo.setMemberBaseName(img[1]);
					//显示集合
					memberBaseInfos.add(memberBaseInfo);
				}
			}
			else {
				MemberBaseInfo memberBaseInfo=new MemberBaseInfo();
				pwd=userinfos.split("&");
				memberBaseInfo.setMemberPassword(pwd[0]);
				account=pwd[1].split("@");
				memberBaseInfo.setMemberAccout(account[0]);
				img=account[1].split("#");
				memberBaseInfo.setMemberImgUrl(img[0]);
				memberBaseInfo.setMemberBaseName(img[1]);
				memberBaseInfos.add(memberBaseInfo);
			}
		}
		else 
		{
			// Returns null rather than an empty list when no "members" value is stored, so callers
			// must check for null.
			memberBaseInfos=null;
		}
			return memberBaseInfos;
	}
}
