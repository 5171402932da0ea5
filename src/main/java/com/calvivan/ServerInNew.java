/*
 * Builds and hands out the HTTP endpoint addresses the app talks to, and keeps the shared login
 * token. A single lazily created instance fills a static map from short action names to URLs under
 * the port-8081 service, and getUrl looks them up. A second group of public static strings holds
 * ready-made addresses on ports 9080, 8820 and 6010 for direct use. Every address is fixed once,
 * when the class initializes, from ServerIn.ServerIP. queryLastestToken logs in again with
 * credentials saved in SharedPreferences and, on a success code, replaces the static token that
 * getToken returns.
 */
package com.calvivan;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.cf.utils.MD5Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The constructor is private, so callers go through getInstance, which guarantees the map is
 * filled before getUrl is used.
 */
public class ServerInNew
{

	/**
	 * Copies ServerIn.ServerIP at class initialization. Every URL below is concatenated from this
	 * value at that moment, so changing either IP field later leaves the already built URLs
	 * unchanged.
	 */
	public static String ServerIP = ServerIn.ServerIP;
	public static String ServerIPTest = ServerIn.ServerIP;

	public static int ServerPortNew = 8081;
	public static String base_url = "http://" + ServerIP + ":" + ServerPortNew
			+ "/SpringMVC_EZK/AndroidUserOne/";
	public static String base_url1 = "http://" + ServerIP + ":" + ServerPortNew
			+ "/SpringMVC_EZK/community/";
	public static String base_url3 = "http://" + ServerIP + ":" + ServerPortNew
			+ "/SpringMVC_EZK/company/";
	public static String questionnaireUrl = ServerIP + ":9080";
	public static String base_url4 = "http://" + questionnaireUrl
			+ "/ekz_questionnaire_api/model/q";
	public static String base_url5 = "http://" + ServerIP + ":" + ServerPortNew
			+ "/SpringMVC_EZK/grabOrder/";
	/**
	 * Maps action names to full URLs. It is static and stays empty until the first getInstance
	 * call runs the constructor, so reading it directly before that finds nothing. Keys are case
	 * sensitive, for example "getUpgrade" next to "CheckUpdate".
	 */
	public static Map<String, String> map = new HashMap<String, String>();
	// 用户使用指南
	public static String userGudie = "http://" + ServerIP + ":" + ServerPortNew
			+ "/SpringMVC_EZK/instructions/ekl.jsp";
	// 智能设备使用指南
	public static String watchGuide = "http://" + ServerIP + ":" + ServerPortNew
			+ "/SpringMVC_EZK/instructions/bracelet.jsp";

	// 公共的Token
	public static String token = "";

	/**
	 * Reads the static field, so every caller sees the same token. It is the empty string until a
	 * successful re-login stores one.
	 */
	public String getToken()
	{
		return token;
	}

	/**
	 * Writes the shared static token. queryLastestToken calls this after a login reply with code
	 * "11".
	 */
	public void setToken(String newToken)
	{
		token = newToken;
	}

	/**
	 * Fills map with the keys that callers pass to getUrl. Most entries sit under base_url, but
	 * CheckUpdate uses base_url1, the two reports use base_url3 and UpdateDeviantDataOrder uses
	 * base_url5, so editing one base moves only its own group.
	 */
	private ServerInNew()
	{
		// 登录
		map.put("Login", base_url + "login");
		// 注册
		map.put("Regist", base_url + "phoneRegister");
		// 判断帐号名是否已存在：
		map.put("isPhoneExist", base_url + "getUserAccountName");
		// 获取手机验证码
		map.put("SendCheckMessage", base_url + "sendCheckMessage");
		// 重置密码
		map.put("ResetNewPassWord", base_url + "resetNewPassWord");
		// 找回密码
		map.put("FindPass", base_url + "resetPassWord");
		// 修改密码
		map.put("UpdatePass", base_url + "updatePassWord");
		// 获取用户信息
		map.put("GetUserInfo", base_url + "getUserAllInfo");
		// 修改用户头像
		map.put("UpdateImage", base_url + "updateUserImage");
		// 更新个人信息
		map.put("UpdateUserInfo", base_url + "updateUserInfo");
		// 获取紧急联系人
		map.put("EmergencyContact", base_url + "getEmergencyContact");
		// 添加、更新紧急联系人
		map.put("AddUpdateEmergencyContact", base_url
				+ "addUpdateEmergencyContact");
		// 意见反馈
		map.put("AddFeedback", base_url + "addFeedBack");
		// 健康资讯
		map.put("NewsList", base_url + "articleList");
		// 健康资讯详细数据
		map.put("NewsInfo", base_url + "articleInfo");
		// 社区活动列表
		map.put("CommunitySportList", base_url + "communityArticleList");
		// 社区活动详细信息
		map.put("CommunitySportInfo", base_url + "communityArticleInfo");
		// 上传病历
		map.put("TakeMedicalRecord", base_url + "takeMedicalRecordAdd");
		// 获取好友列表
		map.put("GetFriendsList", base_url + "friendList");
		// 获取我的医生信息
		map.put("GetMyDoctor", base_url + "getMyDoctorInfo");
		// 删除好友
		map.put("DeleteFriend", base_url + "delFriendList");
		// 获取医生
		map.put("GetDoctors", base_url + "getDoctors");
		// 获取全部医生
		map.put("GetAllDoctors", base_url + "getAllDoctors");
		// 申请医生
		map.put("DoctorsApply", base_url + "doctorsApply");
		// 获取我的医生申请记录
		map.put("GetMyDoctorApply", base_url + "userAllDoctorsApply");
		// 终止医生治疗申请
		map.put("DoctorsTermination", base_url + "userDoctorsApplyTermination");
		// 隐藏我的医生申请记录
		map.put("HideMyDoctorApply", base_url + "updateDoctorsApplyStatus");
		// 按帐号查询用户
		map.put("FindUserInfoByAccountId", base_url + "findUserInfoByAccountId");
		// 添加好友
		map.put("FriendApply", base_url + "friendApply");
		// 获取好友申请列表
		map.put("FriendApplyList", base_url + "friendApplyList");
		// 获取用户申请的好友列表
		map.put("UserApplyList", base_url + "userApplyList");
		// 对好友申请进行处理
		map.put("ApplyUser", base_url + "applyUser");
		// 更新申请结果
		map.put("FinishApply", base_url + "finishApply");
		// 历史数据记录
		map.put("HistoryBloodPressure", base_url + "historyBloodPressure");
		map.put("HistoryBloodGlucose", base_url + "historyBloodGlucose");
		map.put("HistoryOxygen", base_url + "historyOxygen");
		map.put("HistoryTemperature", base_url + "historyTemperature");
		map.put("HistoryUserWeight", base_url + "historyUserWeight");
		// 医嘱列表
		map.put("HistoryAdviceList", base_url + "historyAdviceList");
		// Here the key and the path differ: HistoryMedicalList maps to takeMedicalRecordList, the
		// listing counterpart of the TakeMedicalRecord upload entry.
		map.put("HistoryMedicalList", base_url + "takeMedicalRecordList");
		// 获取计步
		map.put("GetEveryDayStep", base_url + "getEveryDayStep");
		// 添加计步
		map.put("AddEveryDayStep", base_url + "addEveryDayStep");
		// 添加睡眠信息
		map.put("AddEveryDaySleep", base_url + "addEveryDaySleep");
		// 获取睡眠信息
		map.put("GetEveryDaySleepList", base_url + "getEveryDaySleepList");

		// 获取好友权限
		map.put("GetByUerInfoId", base_url + "getByUerInfoId");

		// 修改好友权限
		map.put("UpdateFriendAuthor", base_url + "updateFriendAuthor");

		// 检查版本更新
		map.put("CheckUpdate", base_url1 + "version");

		// 查看好友个人信息
		map.put("SeeFriendData", base_url + "seeFriendData");
		// 查看好友时得到好友的睡眠信息
		map.put("GetFriendSleepData", base_url + "getEveryDaySleeps");
		// 获取个人报告的接口
		map.put("SingleReport", base_url3 + "healthReport");
		// 周报接口
		map.put("WeekReport", base_url3 + "healthWeekReprot");
		// 修改基本信息
		map.put("UpdateUserBaseInfo", base_url + "updateUserInfoBaseData");
		// 更新异常数据订单
		map.put("UpdateDeviantDataOrder", base_url5 + "updateDeviantDataOrder");
		// 获取版本更新
		map.put("getUpgrade", base_url + "getUpgrade");
	}

	/**
	 * Once created it is kept for the life of the process, and no code here resets it.
	 */
	private static ServerInNew instance;

	/**
	 * The first call runs the constructor, which fills map. Later calls return the stored object
	 * without rebuilding anything.
	 */
	public static ServerInNew getInstance()
	{
		if (instance == null)
		{
			instance = new ServerInNew();
		}
		return instance;
	}

	/**
	 * 获取接口请求路径
	 * */
	public String getUrl(String action)
	{
		// Returns null for any name the constructor did not put, such as a misspelt key, so
		// callers must handle a missing URL.
		return map.get(action);
	}

	// 用保存的帐号密码登录以获取最新Token
	public void queryLastestToken(final Context context, AsyncHttpClient ahc,
			SharedPreferences sp)
	{
		// Both values default to empty strings when nothing was saved, and the login request is
		// still sent with those empty values.
		String userAccount = sp.getString("userAccount", "");
		String userPass = sp.getString("userPass", "");
		RequestParams params = new RequestParams();
		params.put("accountId", userAccount);
		// The saved password goes through MD5Util.MD5 before it is put in the request, so whatever
		// the login endpoint checks must match that form.
		params.put("accountPassWord", MD5Util.MD5(userPass));
		// The call is asynchronous: this method returns at once and the token changes later in the
		// handler. A caller reading getToken right after this call still gets the old value.
		ahc.post(map.get("Login"), params,
				new JsonHttpResponseHandler()
				{
					@Override
					public void onSuccess(JSONObject response)
					{
						try
						{
							// All three fields are read before the code is checked. A reply that
							// lacks "token" therefore throws here even when the code is not "11",
							// and control lands in the catch.
							String result = response.getString("code");
							response.getString("msg");
							String token = response.getString("token");
							// Only code "11" counts as a successful login. Any other code leaves
							// the current token unchanged and reports nothing.
							if ("11".equals(result))
							{
								ServerInNew.this.setToken(token);
							}
						} catch (Exception e)
						{
							// Parse failures are only logged. The token keeps its previous value
							// and the user is not told.
							Log.e("e", e.getMessage());
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content)
					{
						// A network failure shows a short "网络异常..." toast on the given context and
						// leaves the token as it was.
						Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	// 服务器分布
	public static int ServerPort = 9080;// 接口服务器
	/**
	 * ServerPort1 (8820) serves the online-user and server-time addresses, and ServerPort2 (6010)
	 * serves the Community paths. The rest of this group uses ServerPort (9080).
	 */
	public static int ServerPort1 = 8820;
	public static int ServerPort2 = 6010;
	public static int ServerPortNewTest = 9090;

	// 账号相关
	public static String registurl = "http://" + ServerInNew.ServerIP + ":"
			+ ServerInNew.ServerPort + "/AndroidUserOne/Register";
	/**
	 * These strings read ServerInNew.ServerPort in qualified form, and static fields initialize
	 * top to bottom. If the port declarations moved below them, the code would still compile but
	 * would read 0, so the ports must stay above their users.
	 */
	public static String registurl_phone = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/PhoneRegister";// 注册接口
	public static String modify_pass = "http://" + ServerInNew.ServerIP + ":"
			+ ServerInNew.ServerPort
			+ "/AndroidUserOne/ResetPassWord";// 手机号找回密码
	public static String findpass_byEmail = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort + "/AndroidUserOne/EMailReset";
	public static String registurl_mail = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/MailRegister"; // 邮箱注册
	public static String registurl_reSendEmail = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort2
			+ "/Community/admin/UserAccount/GetActiveUrl";
	// 用户信息相关
	public static String URL_UPUserFile = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort + "/UpLoadFile/UPUserFile";
	public static String URL_UpdateUserImage = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort + "/AndroidUserOne/UpdateUserImage";
	public static String URL_GetUserAllInfo = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort + "/AndroidUserOne/GetUserAllInfo";
	public static String URL_EmergencyContact = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/EmergencyContact/ListByUID";// 获得联系人
	public static String URL_UpdateUserInfo = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort + "/AndroidUserOne/UpdateUserInfo";
	public static String updateUserPass = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort + "/AndroidUserOne/UpdatePassword";
	public static String feedBack_Url = "http://" + ServerInNew.ServerIP + ":"
			+ ServerInNew.ServerPort + "/AndroidUserOne/AddFeedback";
	/**
	 * This version check lives on the 6010 Community service, separate from the map's CheckUpdate
	 * entry, which is built on base_url1.
	 */
	public static String checkUpdate = "http://" + ServerInNew.ServerIP + ":"
			+ ServerInNew.ServerPort2 + "/Community/Version";
	public static String downUrl = "http://www.healthapp.example/auo/DownLoad";
	public static String newVersion = "http://" + ServerInNew.ServerIP + ":"
			+ ServerInNew.ServerPort + "/AndroidUserOne/NewVersion";
	public static String getAppInfo = "http://" + ServerInNew.ServerIP + ":"
			+ ServerInNew.ServerPort2 + "/Community/About";// about 访问path
	// 好友列表
	public static String getUserfriends_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/FriendList";
	// 删除好友列表
	public static String deleteUserfriends_Url = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort + "/AndroidUserOne/DelFriendList";

	// 得到医生信息
	public static String getMyDoctorInfo = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort + "/AndroidUserOne/GetMyDoctorInfo";

	// 朋友相关
	public static String queryUserOnline_Url = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort1 + "/android/OnlineUser";
	// 搜索医生相关
	public static String searchByDoctorName_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/FindDoctorByName";
	/**
	 * The three doctor searches differ only in their last path segment: by name, by hospital and
	 * by disease.
	 */
	public static String searchByHospitalName_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/FindDoctorByHospital";
	public static String searchByUserCondition_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/FindDoctorByDisease";
	// 好友操作相关
	public static String sendAddFriendRequest_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/FriendApply";
	public static String handleApplyRequest_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/ApplyUser";
	public static String getAddFriendRequest_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/FriendApplyList";
	public static String queryApplyResult_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/UserApplyList";
	public static String finishApply_Url = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort + "/AndroidUserOne/FinishApply";
	// 查询数据相关
	public static String queryUserBloodpressure_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/HistoryBloodpressure";
	public static String queryUserBloodglucose_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/HistoryBloodglucose";
	public static String queryUserOxygen_Url = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/HistoryOxygen";
	public static String queryUserTemperature_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/HistoryTemperature";
	public static String queryUserWeight_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/HistoryUserWeight";
	public static String queryAdvice_Url = "http://" + ServerInNew.ServerIP + ":"
			+ ServerInNew.ServerPort + "/AndroidUserOne/HistoryAdviceList";
	// 服务器时间
	public static String queryServerTime = "http://" + ServerIP + ":"
			+ ServerPort1 + "/time";
	// 删除好友申请
	public static String URL_DelFriendApply = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort + "/AndroidUserOne/DelFriendApply";

	// 健康资讯模块
	public static String queryNews_Url = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/ArticleList";
	/**
	 * Article detail address, paired with queryNews_Url, which lists the articles. The two
	 * community-activity URLs below follow the same list and detail pattern.
	 */
	public static String webNews_Url = "http://" + ServerInNew.ServerIP + ":"
			+ ServerInNew.ServerPort + "/AndroidUserOne/ArticleInfo";
	// 社区活动
	public static String queryCommunitySport_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/CommunityArticleList";
	public static String webCommunitySport_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/CommunityArticleInfo";
	// 上传病历
	public static String uploadIllness_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/TakeMedicalRecordAdd";
	// 上传步数记录
	public static String uploadStepRecord_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/EveryDayStep/Add";
	// 上传睡眠记录
	public static String uploadSleepRecord_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/EveryDaySleep/Add";
	// 获取步数记录
	public static String queryStepRecord_Url = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/EveryDayStep";
	// 获取睡眠记录
	public static String querySleepRecord_Url = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/EveryDaySleep";
	// 查询用户存不存在
	public static String findUser_Url = "http://" + ServerInNew.ServerIP + ":"
			+ ServerInNew.ServerPort
			+ "/AndroidUserOne/FindUserInfoByAccountID";
	// 获取好友权限设置
	public static String getSingleFriendRight = "http://"
			+ ServerInNew.ServerIP + ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/FriendAuthor/GetByUerInfoID";
	// 修改好友权限设置
	public static String openSingleRight = "http://" + ServerInNew.ServerIP
			+ ":" + ServerInNew.ServerPort
			+ "/AndroidUserOne/FriendAuthor/UpdateFriendAuthor";

}
