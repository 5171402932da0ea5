/*
 * Builds the HTTP endpoint addresses the client calls, as public static strings computed once when
 * the class is initialized. Each URL is assembled from ServerIP, one of the three port fields and
 * a fixed path, so the host comes from the calvivan.server system property or its default. Static
 * initializers run in declaration order, which is why the host and ports sit above every URL that
 * reads them; a URL declared before its port would see 0. Callers share these fields as global
 * mutable state, and reassigning ServerIP or a port afterwards leaves the already built URLs
 * unchanged.
 */
package com.calvivan;

public class ServerIn {

    // The one server setting: system property calvivan.server, by default the given address.
    public static String ServerIP = System.getProperty("calvivan.server", "203.0.113.10");

    /**
     * Port for every AndroidUserOne path, the most common prefix here. Each URL copies this value
     * during initialization, so assigning a new port at run time does not reach loginurl or the
     * others. Using a different port means changing this initializer.
     */
    public static int ServerPort = 8010;

    public static int ServerPort1 = 8820;

    /**
     * Port for the Community paths; registurl_reSendEmail, checkUpdate and getAppInfo use it. The
     * avatar upload URL and downUrl take none of the three ports. The first carries a literal 7080
     * after ServerIP, and the second names a fixed host that ignores ServerIP and the system
     * property entirely.
     */
    public static int ServerPort2 = 6010;

    //登陆
    public static String loginurl = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/Login";

    //注册
    public static String registurl = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/Register";

    //电话注册
    public static String registurl_phone = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/PhoneRegister";

    //修改密码提交
    public static String modify_pass = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/ResetPassWord";

    //邮箱找回密码
    public static String findpass_byEmail = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/EMailReset";

    //邮箱注册
    public static String registurl_mail = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/MailRegister";

    //邮箱重新发送
    public static String registurl_reSendEmail = "http://" + ServerIP + ":" + ServerPort2 + "/Community/admin/UserAccount/GetActiveUrl";

    //上传用户头像
    public static String URL_UPUserFile1 =
            "http://" + ServerIP + ":7080/pub/upfile";

    //上传用户头像路径
    public static String URL_UpdateUserImage = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/UpdateUserImage";

    //获取用户信息
    public static String URL_GetUserAllInfo = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/GetUserAllInfo";

    //紧急联系人
    public static String URL_EmergencyContact = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/EmergencyContact/ListByUID";

    //更改用户信息
    public static String URL_UpdateUserInfo = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/UpdateUserInfo";

    //修改用户密码
    public static String updateUserPass = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/UpdatePassword";

    //用户反馈
    public static String feedBack_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/AddFeedback";

    //检查版本更新
    public static String checkUpdate =
        "http://" + ServerIP + ":" + ServerPort2 + "/Community/Version";

    //下载地址
    public static String downUrl = "http://www.downloads.example/auo/DownLoad";

    //查询新版本
    public static String newVersion = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/NewVersion";

    //获取后台版本信息
    public static String getAppInfo = "http://" + ServerIP + ":" + ServerPort2 + "/Community/About";

    //获取用户朋友
    public static String getUserfriends_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/FriendList";

    //删除用户关系
    public static String deleteUserfriends_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/DelFriendList";

    //查询我的医生信息
    public static String getMyDoctorInfo = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/GetMyDoctorInfo";

    //根据姓名查询
    public static String searchByDoctorName_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/FindDoctorByName";

    //根据医院查询
    public static String searchByHospitalName_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/FindDoctorByHospital";

    //根据疾病查询
    public static String searchByUserCondition_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/FindDoctorByDisease";

    //提交医生申请
    public static String sendAddFriendRequest_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/FriendApply";

    //处理申请
    public static String handleApplyRequest_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/ApplyUser";

    //医生获取申请数据
    public static String getAddFriendRequest_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/FriendApplyList";

    //查询申请结果
    public static String queryApplyResult_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/UserApplyList";

    //结束申请
    public static String finishApply_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/FinishApply";

    //查询用户历史血压
    public static String queryUserBloodpressure_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/HistoryBloodpressure";

    //查询用户历史血糖
    public static String queryUserBloodglucose_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/HistoryBloodglucose";

    //查询用户历史血氧
    public static String queryUserOxygen_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/HistoryOxygen";

    //查询用户历史体温
    public static String queryUserTemperature_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/HistoryTemperature";

    //查询用户历史体重
    public static String queryUserWeight_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/HistoryUserWeight";

    //查询用户医生建议
    public static String queryAdvice_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/HistoryAdviceList";

    //时间同步
    public static String queryServerTime = "http://" + ServerIP + ":" + ServerPort1 + "/time";

    //删除好友申请
    public static String URL_DelFriendApply = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/DelFriendApply";

    //咨询列表
    public static String queryNews_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/ArticleList";
    //咨询详情
    public static String webNews_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/ArticleInfo";

    //获取运动详情列表
    public static String queryCommunitySport_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/CommunityArticleList";

    //获取运动详情
    public static String webCommunitySport_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/CommunityArticleInfo";

    //上传记录
    public static String uploadIllness_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/TakeMedicalRecordAdd";

    //上传记录
    public static String uploadStepRecord_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/EveryDayStep/Add";

    //上传记录
    public static String uploadSleepRecord_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/EveryDaySleep/Add";

    //获取记录
    public static String queryStepRecord_Url = "http://" + ServerIP + ":" + ServerPort + "/AndroidUserOne/EveryDayStep";

}
