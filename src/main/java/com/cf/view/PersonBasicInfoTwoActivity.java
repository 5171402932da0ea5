/*
 * Second page of the personal basic-info form. It takes the name, sex, birthday, phone, ID number
 * and community card passed in by the previous screen. The user picks nation, education, marital
 * status and occupation from bottom popups and types an address. Save posts everything to the
 * server, and on success code "10000" it writes the local UserInfo table and preferences before
 * the handler closes the basic-info screens. onCreate must call setData before setView, and
 * setView before setListener: Tag and the parsed record decide the prefilling, and the listeners
 * attach to views that setView looks up.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.entity.PersonBasicInfo;
import com.cf.entity.UserInfomation;
import com.cf.utils.GlobalConst;
import com.cf.utils.PerferenceService;
import com.cf.utils.SelectEducationPopupWindow;
import com.cf.utils.SelectMarryPopupWindow;
import com.cf.utils.SelectNationPopupWindow;
import com.cf.utils.SelectVocationPopupWindow;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class PersonBasicInfoTwoActivity extends Activity {
    /**
     * Built only in setData when the passed JSON parses, so it is meaningful only while Tag is 2;
     * setView reads it only in that case.
     */
    private PersonBasicInfo personBasicInfo; //界面数据源
	private RelativeLayout personBasicInfoNationRl, personBasicInfoEducationRl,
			personBasicInfoMarryRl, personBasicInfoVocationRl;
	private TextView personBasicInfoNationValue, personBasicInfoEducationValue,
			personBasicInfoMarryValue, personBasicInfoVocationValue;
	private EditText personBasicInfoAddressValue;
	private Button personBasicInfoTopSave;
	private ImageView personBasicInfoTwoBack;
	/**
	 * Read from the "UID" key of the "familysave_phone" preferences, or "" when absent; it is sent
	 * as userInfo.id and used as UserInfoID for the local row.
	 */
	private String USER_ID; //用户ID
	private AsyncHttpClient ahc;
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    private DBUtil dbUtil;//数据库访问
	private Handler handler;
    /**
     * Assigned only in setData; a JSON string that fails to parse also yields 1, so a broken
     * record opens the screen empty. It picks both the prefill in setView and the save branch.
     */
    private int Tag; //标志是新增还是更新：1,新增；2,更新
	/**
	 * A new popup is built on every tap of its row, and the item listeners below dismiss whichever
	 * instance was created last.
	 */
	private SelectNationPopupWindow selectNationPopupWindow;
	private SelectEducationPopupWindow selectEducationPopupWindow;
	protected SelectMarryPopupWindow selectMarryPopupWindow;
	protected SelectVocationPopupWindow selectVocationPopupWindow;

    /**
     * JSON text of the existing record from the intent; null or the literal text "null" selects
     * add mode.
     */
    private String userInfoString; //存放用户详细信息
	private String personName; //姓名
	/**
	 * The "" initial value is replaced by the intent extra in onCreate. Only its first four
	 * characters are read later, as a year.
	 */
	private String personBirthDate = ""; //生日
	private String personCommunityCard; //社区卡号
	private String personIdcard; //身份证号
	private String personPhone; //联系方式
	private String personSex; //性别
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_basic_info_two);
		// Registering in the basic-info group lets exitBasicInfoActivity in the handler close this
		// screen together with the others registered that way.
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addBasicInfoActivity(this);
        // These extras are not editable here and are sent to the server unchanged.
        Intent intent = getIntent();
        personName = intent.getStringExtra("personName");
        personBirthDate = intent.getStringExtra("personBirthDate");
        personCommunityCard = intent.getStringExtra("personCommunityCard");
        personIdcard = intent.getStringExtra("personIdcard");
        personPhone = intent.getStringExtra("personPhone");
        personSex = intent.getStringExtra("personSex");
        userInfoString = intent.getStringExtra("userInfoString");
		// The no-argument Handler binds to the thread running onCreate, the main thread. Save
		// callbacks report through it: what 1 shows success and closes the basic-info group, what
		// 2 shows failure and finishes only this screen.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Toast.makeText(PersonBasicInfoTwoActivity.this, "个人基础信息保存成功", Toast.LENGTH_SHORT).show();
					MyApplication.getInstance().exitBasicInfoActivity(); //关闭个人基础信息相关界面
					break;
				case 2:
					Toast.makeText(PersonBasicInfoTwoActivity.this, "个人基础信息保存失败", Toast.LENGTH_SHORT).show();
					finish();
					break;
				default:
					break;
				}
			}
		};
		// Order matters: setView needs Tag and personBasicInfo from setData, and setListener needs
		// the views that setView finds.
		setData();
		setView();
		setListener();
	}

	private void setListener() {
        //选择民族
		personBasicInfoNationRl.setOnClickListener(new OnClickListener() {
			// The popup is anchored at the bottom centre of the root layout
			// baseInfoTwoActivity_total. A choice made in it only changes the label; nothing is
			// sent until Save.
			public void onClick(View arg0) {
				// 实例化SelectNationPopupWindow
				selectNationPopupWindow = new SelectNationPopupWindow(
						PersonBasicInfoTwoActivity.this, nationitemsOnClick);
				// 显示窗口
				selectNationPopupWindow.showAtLocation((View) findViewById(R.id.baseInfoTwoActivity_total),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
			}
		});
        //选择文化程度
		personBasicInfoEducationRl.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// 实例化SelectEducationPopupWindow
				selectEducationPopupWindow = new SelectEducationPopupWindow(
						PersonBasicInfoTwoActivity.this, eduitemsOnClick);
				// 显示窗口
				selectEducationPopupWindow.showAtLocation((View) findViewById(R.id.baseInfoTwoActivity_total),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
			}
		});
        //婚姻状况
		personBasicInfoMarryRl.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// 实例化SelectMarryPopupWindow
				selectMarryPopupWindow = new SelectMarryPopupWindow(
						PersonBasicInfoTwoActivity.this, marryitemsOnClick);
				// 显示窗口
				selectMarryPopupWindow.showAtLocation((View) findViewById(R.id.baseInfoTwoActivity_total),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
			}
		});
        //选择职业
		personBasicInfoVocationRl.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// 实例化SelectVocationPopupWindow
				selectVocationPopupWindow = new SelectVocationPopupWindow(
						PersonBasicInfoTwoActivity.this, vocationitemsOnClick);
				// 显示窗口
				selectVocationPopupWindow.showAtLocation((View) findViewById(R.id.baseInfoTwoActivity_total),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
			}
		});
        //返回
		personBasicInfoTwoBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only this screen closes, and choices made here are dropped without saving.
				finish();
			}
		});
        //保存
		personBasicInfoTopSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Add mode. It posts to the same endpoint with the same fields as update mode and
				// differs only in how the local row is written after success.
				if(Tag==1) { //新增
                    RequestParams params = new RequestParams();
                    params.put("userInfo.id", USER_ID);
                    params.put("userInfo.userName", personName);
                    params.put("userInfo.userSex", personSex);
                    params.put("userInfo.phone", personPhone);
                    params.put("nyUserInfo.securityCard", personCommunityCard);
                    // With an empty birthday the field is left out of the request rather than sent
                    // blank.
                    if(!personBirthDate.equals(""))
                        params.put("userInfo.userBirthday", personBirthDate);
                    params.put("userInfo.userIdCard", personIdcard);
                    // The labels are read at tap time, so the last popup choice or the prefilled
                    // text is what goes to the server.
                    params.put("userInfo.livePlace", personBasicInfoAddressValue.getText().toString());
                    params.put("nyUserInfo.nation", personBasicInfoNationValue.getText().toString());
                    params.put("nyUserInfo.maritalStatus", personBasicInfoMarryValue.getText().toString());
                    params.put("nyUserInfo.education", personBasicInfoEducationValue.getText().toString());
                    params.put("nyUserInfo.occupation", personBasicInfoVocationValue.getText().toString());
                    params.put("token", MyApplication.getInstance().getToken());
                    // Both modes call updateNyPersonalInformation; the reply must be a JSON object
                    // with a "code" key for the success path to run.
                    ahc.post(GlobalConst.BaseUrl+"updateNyPersonalInformation", params, new JsonHttpResponseHandler() {
                        public void onSuccess(JSONObject response) {
                            try {
                                // A missing "code" or "msg" key throws here. The catch below then
                                // reports the failure through message 2.
                                String code = response.getString("code");
                                response.getString("msg");
                                // Only "10000" counts as success; any other code posts message 2,
                                // which toasts a failure and finishes this screen.
                                if (code.equals("10000")) {
                                    Message message = new Message();
                                    message.what = 1;
                                    String nowYear = "";
                                    String birth = "";
                                    int age;
                                    // The age is the current year minus the first four characters
                                    // of the birthday. For a birthday whose year is 30 years ago
                                    // it logs 30; the value is only logged here.
                                    nowYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                                    if (personBirthDate.length() > 0) {
                                        birth = personBirthDate.substring(0, 4);
                                        age = Integer.parseInt(nowYear)-Integer.parseInt(birth);
                                        Log.i("age", ""+age);
                                    }
                                    // True only when a UserInfo row for USER_ID already existed
                                    // and was replaced with the new values.
                                    boolean rewritten = updateUserinfoToLocal(USER_ID);
                                    // uf supplies the row only when none existed. Its age, height
                                    // and weight are stored as 0, unlike the rewrite path, which
                                    // computes the age and keeps height and weight.
                                    UserInfomation uf = new UserInfomation();
                                    uf.setImage(MyApplication.getInstance().getMyServerImages());
                                    uf.setLocalImage(MyApplication.getInstance().getMyLocalImages());
                                    uf.setUserAge(0);
                                    uf.setUserBirth(personBirthDate);
                                    // A community card that is not a plain integer leaves the
                                    // community id unset, and the save still completes.
                                    try {
                                        uf.setUserCommunityId(Integer.parseInt(personCommunityCard));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    uf.setUserHeight(0.0d);
                                    uf.setUserWeight(0.0d);
                                    uf.setUserName(personName);
                                    uf.setUserSex(personSex);
                                    uf.setUserUid(USER_ID);
                                    // With no local row to rewrite, the row is inserted from uf.
                                    if (!rewritten) {
                                        insertUserInfo(uf);
                                    }
                                    //保存用户基础信息到sp
                                    PerferenceService perferenceService = new PerferenceService(PersonBasicInfoTwoActivity.this);
                                    perferenceService.saveUserBaseInfo(personName,
                                            personSex,
                                            personBirthDate,
                                            personBasicInfoNationValue.getText().toString(),
                                            personBasicInfoVocationValue.getText().toString(),
                                            personBasicInfoMarryValue.getText().toString());
                                    // Sent last, so the screens close only after the database and
                                    // preference writes have run.
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 2;
                                    handler.sendMessage(message);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception in parsing or in the local writes is reported as a
                                // failed save, even if the server already accepted the data.
                                handler.sendEmptyMessage(2);
                            }
                        }

                        // A network failure only toasts. The screen stays open with its choices,
                        // so Save can be tapped again.
                        public void onFailure(Throwable error, String content) {
                            Toast.makeText(PersonBasicInfoTwoActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
                        }
                    });
				} else if(Tag==2) { //更新
                    RequestParams params = new RequestParams();
                    params.put("userInfo.id", USER_ID);
                    params.put("userInfo.userName", personName);
                    params.put("userInfo.userSex", personSex);
                    params.put("userInfo.phone", personPhone);
                    params.put("nyUserInfo.securityCard", personCommunityCard);
                    if(!personBirthDate.equals(""))
                        params.put("userInfo.userBirthday", personBirthDate);
                    params.put("userInfo.userIdCard", personIdcard);
                    params.put("userInfo.livePlace", personBasicInfoAddressValue.getText().toString());
                    params.put("nyUserInfo.nation", personBasicInfoNationValue.getText().toString());
                    params.put("nyUserInfo.maritalStatus", personBasicInfoMarryValue.getText().toString());
                    params.put("nyUserInfo.education", personBasicInfoEducationValue.getText().toString());
                    params.put("nyUserInfo.occupation", personBasicInfoVocationValue.getText().toString());
                    params.put("token", MyApplication.getInstance().getToken());
                    ahc.post(GlobalConst.BaseUrl+"updateNyPersonalInformation", params, new JsonHttpResponseHandler() {
                        public void onSuccess(JSONObject response) {
                            try {
                                String code = response.getString("code");
                                response.getString("msg");
                                if (code.equals("10000")) {
                                    String nowYear = "";
                                    String birth = "";
                                    int age = 0;
                                    // Unlike the add branch, the current year is read only when
                                    // there is a birthday to subtract from it.
                                    if (personBirthDate.length() > 0) {
                                        nowYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                                        birth = personBirthDate.substring(0, 4);
                                        age = Integer.parseInt(nowYear)-Integer.parseInt(birth);
                                        Log.i("age", ""+age);
                                    }
                                    // The return value is ignored. When no local row exists,
                                    // nothing is written to the database in this mode.
                                    updateUserinfoToLocal(USER_ID);
                                    //保存用户基础信息到sp
                                    PerferenceService perferenceService = new PerferenceService(PersonBasicInfoTwoActivity.this);
                                    perferenceService.saveUserBaseInfo(personName,
                                            personSex,
                                            personBirthDate,
                                            personBasicInfoNationValue.getText().toString(),
                                            personBasicInfoVocationValue.getText().toString(),
                                            personBasicInfoMarryValue.getText().toString());
                                    // Posted after the local and preference writes so the success
                                    // toast follows them.
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 2;
                                    handler.sendMessage(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(2);
                            }
                        }

                        public void onFailure(Throwable error, String content) {
                            Toast.makeText(PersonBasicInfoTwoActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
                        }
                    });
				}
			}
		});
	}

	/**
	 * Looks up the form views, prefills them in update mode and enables the editable fields.
	 */
	private void setView() {
        personBasicInfoAddressValue = (EditText) findViewById(R.id.personBasicInfoAddressValue);
        personBasicInfoEducationValue = (TextView) findViewById(R.id.personBasicInfoEducationValue);
        personBasicInfoMarryValue = (TextView) findViewById(R.id.personBasicInfoMarryValue);
        personBasicInfoNationValue = (TextView) findViewById(R.id.personBasicInfoNationValue);
        personBasicInfoVocationValue = (TextView) findViewById(R.id.personBasicInfoVocationValue);

        personBasicInfoEducationRl = (RelativeLayout) findViewById(R.id.personBasicInfoEducationRl);
        personBasicInfoMarryRl = (RelativeLayout) findViewById(R.id.personBasicInfoMarryRl);
        personBasicInfoNationRl = (RelativeLayout) findViewById(R.id.personBasicInfoNationRl);
        personBasicInfoVocationRl = (RelativeLayout) findViewById(R.id.personBasicInfoVocationRl);

        // org.json getString returns the text "null" for a JSON null, so those values are shown as
        // empty labels instead of the word. Only the address also checks "NULL".
        if(Tag==2) {
        	if(personBasicInfo.getPersonAddress().equals("null")||personBasicInfo.getPersonAddress().equals("NULL"))
        		personBasicInfoAddressValue.setText("");
        	else
        		personBasicInfoAddressValue.setText(personBasicInfo.getPersonAddress());
        	if(personBasicInfo.getPersonEducation().equals("null"))
        		personBasicInfoEducationValue.setText("");
        	else
        		personBasicInfoEducationValue.setText(personBasicInfo.getPersonEducation());
        	if(personBasicInfo.getPersonMarry().equals("null"))
        		personBasicInfoMarryValue.setText("");
        	else
        		personBasicInfoMarryValue.setText(personBasicInfo.getPersonMarry());
        	if(personBasicInfo.getPersonNation().equals("null"))
        		personBasicInfoNationValue.setText("");
        	else
        		personBasicInfoNationValue.setText(personBasicInfo.getPersonNation());
        	if(personBasicInfo.getPersonVocation().equals("null"))
        		personBasicInfoVocationValue.setText("");
        	else
        		personBasicInfoVocationValue.setText(personBasicInfo.getPersonVocation());
        }
        // Enabling happens in both modes, so the fields behave the same whether the screen adds or
        // updates.
        personBasicInfoAddressValue.setEnabled(true);
        personBasicInfoEducationValue.setEnabled(true);
        personBasicInfoMarryValue.setEnabled(true);
        personBasicInfoNationValue.setEnabled(true);
        personBasicInfoVocationValue.setEnabled(true);

        // The save and back buttons are looked up here, so setListener must run after setView or
        // it would dereference null.
        personBasicInfoTopSave = (Button) findViewById(R.id.personBasicInfoTopSave);
        personBasicInfoTwoBack = (ImageView) findViewById(R.id.personBasicInfoTwoBack);
	}

    //解析传递过来的数据：如果传递过来的json串为空，那么就是新增，否则就是修改
	private void setData() {
        // The database helper, HTTP client and preferences are created here because setView and
        // the save handlers use them; setData runs first in onCreate.
        dbUtil = new DBUtil(this);
        ahc = new AsyncHttpClient();
        // Mode 0 is MODE_PRIVATE; the same preference file supplies UID again in insertUserInfo.
        sp = getSharedPreferences("familysave_phone", 0);
        editor = sp.edit();
        USER_ID = sp.getString("UID", "");
        // A missing extra (null) and the text "null" both mean there is no existing record to
        // edit.
        if(userInfoString!=null&&!userInfoString.equals("null")) {
            Tag = 2;
			// If parsing throws, the screen falls back to add mode (Tag 1).
			try {
				// Every key is read with getString, so a record missing any of these twelve keys
				// throws and falls back to add mode with an empty form.
				JSONObject userInfo = new JSONObject(userInfoString);
				personBasicInfo = new PersonBasicInfo(); 
                personBasicInfo.setPersonId(userInfo.getString("id"));
                personBasicInfo.setPersonName(userInfo.getString("userName"));
                personBasicInfo.setPersonSex(userInfo.getString("userSex"));
                personBasicInfo.setPersonBrithDate(userInfo.getString("userBirthday"));
                personBasicInfo.setPersonIdCard(userInfo.getString("userIdCard"));
                personBasicInfo.setPersonPhoneNum(userInfo.getString("phone"));
                personBasicInfo.setPersonAddress(userInfo.getString("livePlace"));
                personBasicInfo.setPersonNation(userInfo.getString("nation"));
                personBasicInfo.setPersonEducation(userInfo.getString("education"));
                personBasicInfo.setPersonMarry(userInfo.getString("maritalStatus"));
                personBasicInfo.setPersonSocialSecurityId(userInfo.getString("securityCard"));
                personBasicInfo.setPersonVocation(userInfo.getString("occupation"));
			} catch (Exception e) {
				Tag = 1;
			}
        } else {
            Tag = 1;
        }
	}

    /**
     * Rewrites the local UserInfo row for uid, but only if one already exists; with no row nothing
     * is written. The row is deleted and inserted again rather than updated in place.
     * Returns whether a row was rewritten.
     */
    private boolean updateUserinfoToLocal(String uid) {
        String sql;
        // Defaults used in the rewritten row: age 10 when there is no birthday. Height and weight
        // are carried over from the existing row.
        int userAge = 10;
        String userName = "";
        String userSex = "";
        double height = 150.0d;
        double weight = 50.0d;
        String nowYear;
        String birth = "";
        // Only the existing row's Height and Weight are used; the other columns are replaced with
        // the values on this screen.
        sql = "select * from UserInfo where UserInfoID = ?";
        Cursor cs = dbUtil.Query(sql, new String[]{uid});
        // With no cursor or an empty result nothing is deleted or inserted, and the method returns
        // false.
        if(cs!=null&&cs.getCount()!=0) {
            userName = personName;
            userSex = personSex;
            nowYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            // Without a birthday the age stays at the default 10; with one it is the current year
            // minus the birthday's first four characters.
            if (personBirthDate.length() > 0) {
                birth = personBirthDate.substring(0, 4);
                userAge = Integer.parseInt(nowYear) - Integer.parseInt(birth);
            }
            // Height and Weight come from the first matching row, and that row is then replaced.
            cs.moveToFirst();
            height = cs.getDouble(cs.getColumnIndex("Height"));
            weight = cs.getDouble(cs.getColumnIndex("Weight"));
            sql = "delete from UserInfo where UserInfoID = ?";
            dbUtil.exec(sql, new String[]{uid});
            sql = "insert into UserInfo(UserInfoID,UserName,UserSex,UserAge,Height,Weight,Image,LocalImage,CommunityID,UserBirthday)";
            sql = sql + "values(?,?,?,?,?,?,?,?,?,?)";
            // Values are bound as strings; the community card goes in as typed, while
            // insertUserInfo stores it as a parsed integer.
            dbUtil.exec(sql, new String[]{uid, userName, userSex, userAge+"", height+"", weight+"", MyApplication.getInstance().getMyServerImages(), MyApplication.getInstance().getMyLocalImages(), personCommunityCard, personBirthDate});
        }
        // Computed before closing the cursor, because getCount cannot be read after close.
        boolean rewritten = cs!=null&&cs.getCount()!=0;
        if(cs!=null) cs.close();
        return rewritten;
    }

    //更新本地用户信息
    private void insertUserInfo(UserInfomation uf) {
        // Inserts the row when none exists for uf's uid. Otherwise it builds an UPDATE that sets
        // only the columns whose stored value differs from uf.
        String query_sql = "select * from UserInfo where UserInfoID = ?";//此处需要查询出该UID下对应的用户信息
        Cursor cursor = dbUtil.Query(query_sql, new String[]{uf.getUserUid()});
        if(cursor!=null) {
            if(cursor.getCount()==0) {//没

                String sql = "insert into UserInfo(UserInfoID,UserName,UserSex,UserAge,Height,Weight,Image,LocalImage,CommunityID,UserBirthday)";
                sql = sql + "values(?,?,?,?,?,?,?,?,?,?)";
                dbUtil.exec(sql, new String[]{uf.getUserUid(), uf.getUserName(), uf.getUserSex(),
                        uf.getUserAge() + "", uf.getUserHeight() + "", uf.getUserWeight() + "",
                        uf.getImage(), uf.getLocalImage(), uf.getUserCommunityId() + "", uf.getUserBirth()});
                // After a fresh insert the app-wide community id, images and birthday are also set
                // from uf, so other screens see the saved values without reading the table.
                MyApplication.getInstance().setCommuniteId(uf.getUserCommunityId());
                MyApplication.getInstance().setMyLocalImages(uf.getImage());
                MyApplication.getInstance().setMyServerImages(uf.getLocalImage());
                MyApplication.getInstance().setMyBirthDay(uf.getUserBirth());
            } else {//有
                // Bind values are appended in the same order as the "?" placeholders, and the UID
                // for the WHERE clause is added last.
                List<String> datas = new ArrayList<String>();
                String modify_sql1 = "update UserInfo set ";
                String modify_sql = "";
                // The cursor starts before the first row, so one moveToNext positions it on the
                // single matching row.
                cursor.moveToNext();
                // Columns are read by position 2 to 10, so these comparisons depend on the
                // UserInfo table's column order and not on column names.
                if (!cursor.getString(2).equals(uf.getUserName())) {
                    modify_sql = modify_sql + "UserName = ?,";
                    datas.add(uf.getUserName());
                }
                if (!cursor.getString(3).equals(uf.getUserSex())) {
                    modify_sql = modify_sql + "UserSex = ?,";
                    datas.add(uf.getUserSex());
                }
                if (cursor.getInt(4) != uf.getUserAge()) {
                    modify_sql = modify_sql + "UserAge = ?,";
                    datas.add(uf.getUserAge() + "");
                }
                if (cursor.getDouble(5) != uf.getUserHeight()) {
                    modify_sql = modify_sql + "Height = ?,";
                    datas.add(uf.getUserHeight() + "");
                }
                if (cursor.getDouble(6) != uf.getUserWeight()) {
                    modify_sql = modify_sql + "Weight = ?,";
                    datas.add(uf.getUserWeight() + "");
                }
                if (!cursor.getString(7).equals(uf.getImage())) {
                    modify_sql = modify_sql + "Image = ?,";
                    datas.add(uf.getImage());
                }
                if (!cursor.getString(8).equals(uf.getLocalImage())) {
                    modify_sql = modify_sql + "LocalImage = ?,";
                    datas.add(uf.getLocalImage());
                }
                if (cursor.getInt(9) != uf.getUserCommunityId()) {
                    modify_sql = modify_sql + "CommunityID = ?,";
                    datas.add(uf.getUserCommunityId() + "");
                }
                if (cursor.getString(10) != uf.getUserBirth()) {
                    modify_sql = modify_sql + "UserBirthday = ?,";
                    datas.add(uf.getUserBirth() + "");
                }
                // When nothing differs, modify_sql stays empty and no UPDATE runs. If only name
                // and sex differ, it becomes "update UserInfo set UserName = ?,UserSex = ? where
                // UserInfoID = ?" with three bound values, once the trailing comma is cut.
                if (modify_sql.length() > 0 && modify_sql.endsWith(",")) {
                    modify_sql = modify_sql1 + modify_sql.substring(0, modify_sql.length() - 1);
                    modify_sql = modify_sql + " where UserInfoID = ?";
                    // The WHERE value comes from the "UID" preference, the same source as USER_ID
                    // in setData.
                    datas.add(sp.getString("UID", ""));
                    dbUtil.exec(modify_sql, datas);
                }
            }
        }
        // The cursor is closed on both the insert and update paths.
        if(cursor!=null) cursor.close();
    }

    /**
     * The popup is dismissed first. The label changes only for the Han or Other buttons; other
     * clicks leave it as it was.
     */
    private View.OnClickListener nationitemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			selectNationPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.hanzuBt:
				personBasicInfoNationValue.setText("汉族");
				break;
			case R.id.qitaBt:
				personBasicInfoNationValue.setText("其他");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The last occupation popup is dismissed, and one of five fixed occupation labels is written
	 * into the label that Save sends as nyUserInfo.occupation.
	 */
	private View.OnClickListener vocationitemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			selectVocationPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.congyezheBt:
				personBasicInfoVocationValue.setText("从业者");
				break;
			case R.id.zaixiaoxueshengBt:
				personBasicInfoVocationValue.setText("在校学生");
				break;
			case R.id.wuyerenyuanBt:
				personBasicInfoVocationValue.setText("无业人员");
				break;
			case R.id.lituixiuBt:
				personBasicInfoVocationValue.setText("离退休");
				break;
			case R.id.voqitaBt:
				personBasicInfoVocationValue.setText("其他");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Writes one of five fixed education levels into the label that Save sends as
	 * nyUserInfo.education.
	 */
	private View.OnClickListener eduitemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			selectEducationPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.eduwenmangBt:
				personBasicInfoEducationValue.setText("文盲及半文盲");
				break;
			case R.id.eduxiaoxueBt:
				personBasicInfoEducationValue.setText("小学");
				break;
			case R.id.educhuzhongBt:
				personBasicInfoEducationValue.setText("初中");
				break;
			case R.id.edugaozhongBt:
				personBasicInfoEducationValue.setText("高中");
				break;
			case R.id.edudaxuejiyishangBt:
				personBasicInfoEducationValue.setText("大学及以上");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Writes one of five fixed marital-status values into the label that Save sends and also
	 * stores in preferences.
	 */
	private View.OnClickListener marryitemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			selectMarryPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.marweihunBt:
				personBasicInfoMarryValue.setText("未婚");
				break;
			case R.id.maryihunBt:
				personBasicInfoMarryValue.setText("已婚");
				break;
			case R.id.marlihunBt:
				personBasicInfoMarryValue.setText("离婚");
				break;
			case R.id.marsangouBt:
				personBasicInfoMarryValue.setText("丧偶");
				break;
			case R.id.marqitaBt:
				personBasicInfoMarryValue.setText("其他");
				break;
			default:
				break;
			}
		}
	};
}
