/*
 * Defines the app's local SQLite schema through Android's SQLiteOpenHelper, which opens the
 * database file and calls back into this class. On the first open of a new file, the framework
 * calls onCreate, which builds each table in turn from a CREATE TABLE IF NOT EXISTS statement
 * assembled by string concatenation and runs it with execSQL. When the stored schema version is
 * below the version passed to the constructor, onUpgrade runs instead; it re-runs onCreate, first
 * inside a transaction and then once more after it. Because of IF NOT EXISTS, an upgrade only adds
 * tables that are absent from the file and leaves the columns of existing tables untouched.
 */
package com.galdeno;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * File name only; the directory comes from the constructor argument and is prepended to it.
	 */
	private static final String DB_NAME = "familySave_phone.db";

	/**
	 * Schema version stored in the database file; raising it makes the next open of an older file
	 * go through onUpgrade, while a brand-new file goes through onCreate only.
	 */
	private static final int version = 7;

	/**
	 * publicDir is joined to the file name by plain concatenation, so it must end with a path
	 * separator; "/data/x/" gives "/data/x/familySave_phone.db", but "/data/x" would give
	 * "/data/xfamilySave_phone.db". A null publicDir becomes the text "null" in the name.
	 */
	public DatabaseHelper(Context context, String publicDir) {
		// Passing null as the cursor factory makes SQLite use its default cursors; the version
		// constant decides whether onCreate or onUpgrade runs when the database is first opened.
		super(context, (publicDir + DB_NAME), null, version);

	}

	/**
	 * Runs each CREATE statement in sequence. No table declares a foreign key, so the order of
	 * creation carries no dependency, and IF NOT EXISTS lets this method run again on an existing
	 * file without failing on tables already present.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * 提醒群组表
		 * 
		 * **/
		String clockremindergroup_sql = "CREATE TABLE if not exists ClockReminderGroup (";
		// Text primary key with no autoincrement, so the caller must supply a unique id; inserting
		// a second row with the same clockgroupid fails the uniqueness constraint.
		clockremindergroup_sql += " clockgroupid varchar(32) primary key,";
		clockremindergroup_sql += " clocktype integer,";
		clockremindergroup_sql += " time varchar(10),";
		clockremindergroup_sql += " firsttime varchar(10),";
		clockremindergroup_sql += " secondtime varchar(10),";
		clockremindergroup_sql += " timing double,";
		clockremindergroup_sql += " duration varchar(10),";
		// Rows inserted without this column start as 1; weekrepeat likewise starts as 0.
		clockremindergroup_sql += " open integer DEFAULT 1,";
		clockremindergroup_sql += " weekrepeat integer DEFAULT 0,";
		clockremindergroup_sql += " timecode integer,";
		// Stored as text although timecode beside it is an integer, so callers reading it get a
		// string back.
		clockremindergroup_sql += " requestcode varchar(10),";
		clockremindergroup_sql += " remark varchar(20)";
		clockremindergroup_sql += " ) ";
		// Each execSQL call runs exactly one statement, which is why every table gets its own
		// string and call.
		db.execSQL(clockremindergroup_sql);

		/**
		 * 精准提醒表
		 * 
		 * **/
		String clockreminder_sql = "CREATE TABLE if not exists ClockReminder (";
		// Caller-supplied text key, like clockgroupid in the group table.
		clockreminder_sql += " clockid varchar(32) primary key,";
		clockreminder_sql += " clocktype integer,";
		clockreminder_sql += " open integer DEFAULT 1,";
		clockreminder_sql += " weekcode integer,";
		clockreminder_sql += " timecode integer,";
		clockreminder_sql += " requestcode varchar(10),";
		// Plain column with no constraint; a row may name a group id that has no matching
		// ClockReminderGroup row, and deleting a group leaves its reminders in place.
		clockreminder_sql += " clockgroupid varchar(32),";
		clockreminder_sql += " time varchar(10),";
		clockreminder_sql += " weekrepeat integer DEFAULT 0,";
		// New reminders start at 0 unless the insert sets the value.
		clockreminder_sql += " reminded integer DEFAULT 0,";
		clockreminder_sql += " remark varchar(20)";
		clockreminder_sql += " ) ";
		db.execSQL(clockreminder_sql);
		/**
		 * 聊天记录表
		 * 
		 * **/
		String Chat_sql = "CREATE TABLE if not exists  Chat (";
		// With AUTOINCREMENT, SQLite never hands out an id again after its row is deleted; each
		// new row gets a value above the largest one ever used.
		Chat_sql += " id integer primary key autoincrement,";
		Chat_sql += " chattype Integer,";
		Chat_sql += " chatmsg text,";
		Chat_sql += " msgtype varchar(10),";
		Chat_sql += " voicetime varchar(3),";
		Chat_sql += " fromid Integer,";
		Chat_sql += " toid Integer,";
		Chat_sql += " sendstatus Integer,";
		Chat_sql += " readstatus Integer,";
		// When an insert omits subtime, SQLite fills it with the device's local time as text in
		// the form YYYY-MM-DD HH:MM:SS, so string ordering matches time ordering.
		Chat_sql += " subtime datetime DEFAULT (datetime('now','localtime'))";
		Chat_sql += " ) ";
		db.execSQL(Chat_sql);
		/**
		 * 血压
		 * 
		 * **/
		String BloodPressure_sql = "CREATE TABLE if not exists BloodPressure (";
		BloodPressure_sql += " id integer primary key autoincrement,";
		BloodPressure_sql += " userid varchar(32),";
		BloodPressure_sql += " dias double,";
		BloodPressure_sql += " syst double,";
		// Same local-time default as in Chat, applied at insert time when the column is omitted.
		BloodPressure_sql += " subtime datetime DEFAULT (datetime('now','localtime')),";
		BloodPressure_sql += " reportstatus integer DEFAULT 0,";
		BloodPressure_sql += " report text,";
		BloodPressure_sql += " bloodpressuretype varchar(32),";
		// Rows inserted without limits get 0.0 for both mindias and maxsyst rather than NULL, so
		// readers see a number either way.
		BloodPressure_sql += " mindias double DEFAULT 0.0,";
		BloodPressure_sql += " maxsyst double DEFAULT 0.0";
		BloodPressure_sql += " ) ";
		db.execSQL(BloodPressure_sql);
		/**
		 * 血氧
		 * 
		 * **/
		String oxygen_sql = "CREATE TABLE if not exists Oxygen (";
		oxygen_sql += " id integer primary key autoincrement,";
		oxygen_sql += " userid varchar(32),";
		oxygen_sql += " oxygennum double,";
		oxygen_sql += " pulserate double,";
		oxygen_sql += " subtime datetime DEFAULT (datetime('now','localtime')),";
		oxygen_sql += " reportstatus integer DEFAULT 0,";
		oxygen_sql += " report text,";
		// Only a lower limit is kept here, unlike the min/max pairs in the blood pressure, glucose
		// and temperature tables.
		oxygen_sql += " minoxy double DEFAULT 0.0";
		oxygen_sql += " ) ";
		db.execSQL(oxygen_sql);
		/**
		 * 血糖
		 * 
		 * **/
		String bloodglucose_sql = "CREATE TABLE if not exists BloodGlucose (";
		bloodglucose_sql += " id integer primary key autoincrement,";
		bloodglucose_sql += " userid varchar(32),";
		bloodglucose_sql += " bloodglucose double,";
		bloodglucose_sql += " subtime datetime DEFAULT (datetime('now','localtime')),";
		bloodglucose_sql += " reportstatus integer DEFAULT 0,";
		bloodglucose_sql += " report text,";
		bloodglucose_sql += " minbloodglucose double DEFAULT 0.0,";
		bloodglucose_sql += " maxbloodglucose double DEFAULT 0.0";
		bloodglucose_sql += " ) ";
		db.execSQL(bloodglucose_sql);
		/**
		 * 体温
		 * 
		 * **/
		String temperature_sql = "CREATE TABLE if not exists Temperature (";
		temperature_sql += " id integer primary key autoincrement,";
		temperature_sql += " userid varchar(32),";
		temperature_sql += " temperature double,";
		temperature_sql += " subtime datetime DEFAULT (datetime('now','localtime')),";
		temperature_sql += " reportstatus integer DEFAULT 0,";
		temperature_sql += " report text,";
		temperature_sql += " mintemperature double DEFAULT 0.0,";
		temperature_sql += " maxtemperature double DEFAULT 0.0";
		temperature_sql += " ) ";
		db.execSQL(temperature_sql);
		/**
		 * 体重数据
		 * */
		String weight_sql = "CREATE TABLE if not exists  Weight (";
		weight_sql += " id integer primary key autoincrement,";
		weight_sql += " userid varchar(32),";
		// Column names in these statements are the ones queries must match exactly, including
		// weigth, minweigth and maxweigth.
		weight_sql += " weigth double,";
		weight_sql += " subtime datetime DEFAULT (datetime('now','localtime')),";
		weight_sql += " reportstatus integer DEFAULT 0,";
		weight_sql += " report text,";
		weight_sql += " minweigth double DEFAULT 0.0,";
		weight_sql += " maxweigth double DEFAULT 0.0,";
		// Both flags default to 0 when an insert leaves them out.
		weight_sql += " weightlev int DEFAULT 0,";
		weight_sql += " isbirthweight int DEFAULT 0";
		weight_sql += " ) ";
		db.execSQL(weight_sql);
		/**
		 * 用户账号密码数据
		 * 
		 * **/
		String UserAccount_sql = "CREATE TABLE if not exists  UserAccount (";
		// Local row key generated by SQLite; the UserInfoID column after it is a separate value
		// supplied by the caller.
		UserAccount_sql += " ID integer primary key autoincrement,";
		UserAccount_sql += " UserInfoID  integer,";
		UserAccount_sql += " UserAccount varchar(32),";
		UserAccount_sql += " UserPass varchar(32),";
		UserAccount_sql += " Remark varchar(50)";

		UserAccount_sql += " ) ";
		db.execSQL(UserAccount_sql);
		/**
		 * 用户信息数据
		 * 
		 * **/
		String UserInfo_sql = "CREATE TABLE if not exists  UserInfo (";
		UserInfo_sql += " ID integer primary key autoincrement,";
		// Like UserAccount, the row's own ID and the caller-supplied UserInfoID are distinct, so
		// lookups by user must filter on UserInfoID.
		UserInfo_sql += " UserInfoID  integer,";
		UserInfo_sql += " UserName varchar(32),";
		UserInfo_sql += " UserSex varchar(32),";
		UserInfo_sql += " UserAge integer,";
		UserInfo_sql += " Height double,";
		UserInfo_sql += " Weight double,";
		UserInfo_sql += " Image varchar(100),";
		UserInfo_sql += " LocalImage varchar(100),";
		UserInfo_sql += " CommunityID integer,";
		// Ten characters fits a YYYY-MM-DD date; SQLite does not enforce the declared varchar
		// length, so longer text is still stored.
		UserInfo_sql += " UserBirthday varchar(10)";
		UserInfo_sql += " ) ";
		db.execSQL(UserInfo_sql);
		/**
		 * 绑定用户信息数据
		 * 
		 * **/
		String userBinduser_sql = "CREATE TABLE if not exists  UserBindAnother (";
		userBinduser_sql += " ID integer primary key autoincrement,";
		userBinduser_sql += " UserInfoID  integer,";
		userBinduser_sql += " SameNum  integer,";
		userBinduser_sql += " UserName varchar(32),";
		userBinduser_sql += " UserPhone varchar(32)";

		userBinduser_sql += " ) ";
		db.execSQL(userBinduser_sql);
		/**
		 * 紧急联系人
		 * 
		 * **/
		String Emergencycontact_sql = "CREATE TABLE if not exists  EmergencyContact (";
		Emergencycontact_sql += " ID integer primary key autoincrement,";
		Emergencycontact_sql += " UserId Integer,";
		Emergencycontact_sql += " ContactId Integer,";
		// The length limits in these declarations are not enforced by SQLite; they document the
		// expected size only.
		Emergencycontact_sql += " ContactName varchar(8),";
		Emergencycontact_sql += " ContactPhone varchar(15),";
		Emergencycontact_sql += " ContactRelationShip varchar(10)";
		Emergencycontact_sql += " ) ";
		db.execSQL(Emergencycontact_sql);
		/**
		 * 好友列表
		 * 
		 * **/
		String userfriends_sql = "CREATE TABLE if not exists  FriendList (";
		userfriends_sql += " ID integer primary key autoincrement,";
		userfriends_sql += " UserId Integer,";
		userfriends_sql += " FriendId Integer,";
		userfriends_sql += " FriendName varchar(10),";
		userfriends_sql += " FriendImage varchar(100),";
		userfriends_sql += " FriendLocalImage varchar(100),";
		userfriends_sql += " FriendSex varchar(2),";
		userfriends_sql += " FriendContact varchar(18),";
		userfriends_sql += " Friendoffice varchar(10),";
		userfriends_sql += " FriendHospital varchar(30),";
		userfriends_sql += " FriendProfessional varchar(50)";
		userfriends_sql += " ) ";
		db.execSQL(userfriends_sql);
		/**
		 * 好友关系存储
		 * 
		 * **/
		String friendsRelation_sql = "CREATE TABLE if not exists  FriendRelation (";
		friendsRelation_sql += " ID integer primary key autoincrement,";
		friendsRelation_sql += " UserId Integer,";
		friendsRelation_sql += " FriendId Integer,";
		friendsRelation_sql += " Relation Integer,";
		// Text column, so whatever value the caller writes is stored as a string.
		friendsRelation_sql += " Right varchar(15),";
		friendsRelation_sql += " Remark varchar(30)";
		friendsRelation_sql += " ) ";
		db.execSQL(friendsRelation_sql);
		/**
		 * 好友消息记录存储
		 * 
		 * **/
		String messageRecord_sql = "CREATE TABLE if not exists MessageReocrd  (";
		messageRecord_sql += " ID integer primary key autoincrement,";
		messageRecord_sql += " UserId Integer,";
		messageRecord_sql += " FriendId Integer,";
		messageRecord_sql += " messCount Integer,";
		messageRecord_sql += " messStatus varchar(2),";
		// Stored as caller-formatted text; unlike the subtime columns, there is no default and no
		// conversion on insert.
		messageRecord_sql += " submitTime varchar(30)";
		messageRecord_sql += " ) ";
		db.execSQL(messageRecord_sql);
		/**
		 * 我的医生记录表
		 * 
		 * **/

		String myDoctor_sql = "CREATE TABLE if not exists  MyDoctor (";
		myDoctor_sql += " ID integer primary key autoincrement,";
		myDoctor_sql += " UserId Integer,";
		myDoctor_sql += " MyDoctorId Integer,";
		myDoctor_sql += " MyDoctorName varchar(10),";
		myDoctor_sql += " MyDoctorImage varchar(100),";
		myDoctor_sql += " MyDoctorLocalImage varchar(100),";
		myDoctor_sql += " MyDoctorSex varchar(2),";
		myDoctor_sql += " MyDoctorContact varchar(18),";
		myDoctor_sql += " MyDoctoroffice varchar(10),";
		myDoctor_sql += " MyDoctorHospital varchar(30),";
		myDoctor_sql += " MyDoctorProfessional varchar(20),";
		myDoctor_sql += " Remark varchar(50)";
		myDoctor_sql += " ) ";
		db.execSQL(myDoctor_sql);
		/**
		 * 医生建议记录表
		 * 
		 * **/

		String advice_sql = "CREATE TABLE if not exists  AdviceRecord (";
		advice_sql += " ID integer primary key autoincrement,";
		advice_sql += " UserId Integer,";
		advice_sql += " AdviceName Varchar(20),";
		advice_sql += " AdviceContent varchar(100),";
		advice_sql += " AdviceTime varchar(25),";
		advice_sql += " Remark varchar(50)";
		advice_sql += " ) ";
		db.execSQL(advice_sql);
		/**
		 * 聊天记录
		 * **/
		String chatRecord_sql = "CREATE TABLE if not exists  ChatRecord (";
		chatRecord_sql += " ID integer primary key autoincrement,";
		chatRecord_sql += " UserId Integer,";
		chatRecord_sql += " FromId Integer,";
		chatRecord_sql += " ToId Integer,";
		chatRecord_sql += " ToName Varchar(15),";
		chatRecord_sql += " Mess Varchar(100),";
		chatRecord_sql += " Messtype Integer,";
		chatRecord_sql += " Messtime varchar(100),";
		chatRecord_sql += " Messcount Integer,";
		chatRecord_sql += " UserImage varchar(80)";
		chatRecord_sql += " ) ";
		db.execSQL(chatRecord_sql);
		/**
		 * 申请记录
		 * **/

		String applyRecord_sql = "CREATE TABLE if not exists  ApplyRecord (";
		applyRecord_sql += " ID integer primary key autoincrement,";
		applyRecord_sql += " UserId Integer,";
		applyRecord_sql += " ApplyUserId Integer,";
		applyRecord_sql += " ReceiveUserId Integer,";
		applyRecord_sql += " ApplyName Varchar(10),";
		applyRecord_sql += " ApplySex Varchar(2),";
		applyRecord_sql += " ApplyImage Varchar(50),";
		applyRecord_sql += " ApplyOffice Varchar(25),";
		applyRecord_sql += " ApplyHospital Varchar(35),";
		applyRecord_sql += " ApplyStatus Integer,";
		applyRecord_sql += " ApplyResult Integer,";
		applyRecord_sql += " ApplyTime Varchar(20),";
		applyRecord_sql += " tableId Integer,";
		applyRecord_sql += " type Integer,";

		applyRecord_sql += " Visiable Integer";
		applyRecord_sql += " ) ";
		db.execSQL(applyRecord_sql);
		/**
		 * 登录记录
		 * **/
		String userLoginRecord_sql = "CREATE TABLE if not exists  LoginRecord (";
		userLoginRecord_sql += " ID integer primary key autoincrement,";
		userLoginRecord_sql += " UserId Integer,";
		userLoginRecord_sql += " LoginCount Integer,";
		userLoginRecord_sql += " LoginDate  Varchar(20),";
		userLoginRecord_sql += " IsFirstLogin Integer";
		userLoginRecord_sql += " ) ";
		db.execSQL(userLoginRecord_sql);
		/**
		 * 收藏
		 * **/
		String myCollection_sql = "CREATE TABLE if not exists Collection(";

		myCollection_sql += " ID integer primary key autoincrement,";
		myCollection_sql += " UserId Integer,";
		myCollection_sql += " newsId Integer,";
		myCollection_sql += " ImageUrl Varchar(50),";
		myCollection_sql += " Content  Varchar(100),";
		// Declared as text, so no length is implied, whereas ImageUrl and Content carry size
		// hints.
		myCollection_sql += " Url text,";
		myCollection_sql += " time Varchar(20),";
		myCollection_sql += " myFav Integer,";
		myCollection_sql += " Remark Varchar(50)";

		myCollection_sql += " ) ";
		db.execSQL(myCollection_sql);
		/**
		 * 广场运动
		 * */
		String communitySport_sql = "CREATE TABLE if not exists CommunitySport(";
		communitySport_sql += " ID integer primary key autoincrement,";
		communitySport_sql += " UserId Integer,";
		communitySport_sql += " SportId Integer,";
		communitySport_sql += " ImageUrl Varchar(50),";
		communitySport_sql += " title Varchar(50),";
		communitySport_sql += " Content  Varchar(100),";
		communitySport_sql += " Url Varchar(50),";
		communitySport_sql += " time Varchar(20),";
		communitySport_sql += " myFav Integer,";
		communitySport_sql += " Remark Varchar(50)";

		communitySport_sql += " ) ";
		db.execSQL(communitySport_sql);
		/**
		 * 生命视频
		 * */
		String healthVideo_sql = "CREATE TABLE if not exists HealthVideo(";

		healthVideo_sql += " ID integer primary key autoincrement,";
		healthVideo_sql += " UserId Integer,";
		healthVideo_sql += " VideoName Varchar(20),";
		healthVideo_sql += " VideoUrl Varchar(60),";
		healthVideo_sql += " VideoSize Varchar(10),";
		healthVideo_sql += " VideoTime Integer,";
		healthVideo_sql += " VideoType Varchar(10),";
		healthVideo_sql += " time Varchar(20),";
		healthVideo_sql += " myFav Integer,";
		healthVideo_sql += " Remark Varchar(100),";
		// Integer type tag kept alongside the text VideoType column.
		healthVideo_sql += " Stype Integer";

		healthVideo_sql += " ) ";
		db.execSQL(healthVideo_sql);
		/**
		 * 运动计划
		 * */
		String healthPlan_sql = "CREATE TABLE if not exists HealthPlan(";

		healthPlan_sql += " ID integer primary key autoincrement,";
		healthPlan_sql += " UserId Integer,";
		healthPlan_sql += " PlanName Varchar(20),";
		healthPlan_sql += " PlanTime Varchar(20),";
		healthPlan_sql += " PlanStatus Integer,";
		healthPlan_sql += " PlanType Integer,";
		healthPlan_sql += " isOpen Integer,";
		healthPlan_sql += " Remark Varchar(100)";

		healthPlan_sql += " ) ";
		db.execSQL(healthPlan_sql);
		/**
		 * 运动
		 * */
		String healthSport_sql = "CREATE TABLE if not exists Sport(";

		healthSport_sql += " ID integer primary key autoincrement,";
		healthSport_sql += " UserId Integer,";
		// Distance and its target are stored as text, while steps and calories are integers, so
		// comparisons on distance need a cast to avoid string ordering such as "10" sorting before
		// "9".
		healthSport_sql += " Distance Varchar(20),";
		healthSport_sql += " DsTarget Varchar(20),";
		healthSport_sql += " Step Integer,";
		healthSport_sql += " StepTarget Integer,";
		healthSport_sql += " Cal Integer,";
		healthSport_sql += " CalTarget Integer,";
		healthSport_sql += " IsFinish Integer,";
		healthSport_sql += " Time Varchar(25),";
		healthSport_sql += " Remark Varchar(100)";

		healthSport_sql += " ) ";
		db.execSQL(healthSport_sql);

		/**
		 * 睡眠
		 * */
		String healthSleep_sql = "CREATE TABLE if not exists Sleep(";

		healthSleep_sql += " ID integer primary key autoincrement,";
		healthSleep_sql += " UserId Integer,";
		healthSleep_sql += " StartTime Varchar(20),";
		healthSleep_sql += " EndTime Varchar(20),";
		healthSleep_sql += " Time Varchar(20),";
		healthSleep_sql += " SleepType Integer";
		healthSleep_sql += " ) ";
		db.execSQL(healthSleep_sql);

		// Second sleep table with the same user and time columns as Sleep, but with free-form Data
		// and Remark text in place of Time and SleepType.
		String healthSleep_sql1 = "CREATE TABLE if not exists Sleep1(";

		healthSleep_sql1 += " ID integer primary key autoincrement,";
		healthSleep_sql1 += " UserId Integer,";
		healthSleep_sql1 += " StartTime Varchar(20),";
		healthSleep_sql1 += " EndTime Varchar(20),";
		// Unbounded text, suited to serialized content of any size.
		healthSleep_sql1 += " Data text,";
		healthSleep_sql1 += " Remark text";
		healthSleep_sql1 += " ) ";
		db.execSQL(healthSleep_sql1);

		/**
		 * 目标
		 * */
		String target_sql = "CREATE TABLE if not exists HealthTarget(";
		target_sql += " ID integer primary key autoincrement,";
		target_sql += " UserId Integer,";
		target_sql += " SuperSport Integer,";
		target_sql += " SuperReduce Integer,";
		target_sql += " Normal Integer,";
		target_sql += " Target Integer,";
		target_sql += " Remark Varchar(20)";
		target_sql += " ) ";
		db.execSQL(target_sql);

		/**
		 * 蓝牙
		 * */
		String ble_sql = "CREATE TABLE if not exists BlueTooth(";
		ble_sql += " ID integer primary key autoincrement,";
		ble_sql += " UserId Integer,";
		ble_sql += " BleAddress Varchar(20),";
		ble_sql += " isBind Integer";
		ble_sql += " ) ";
		db.execSQL(ble_sql);
		/**
		 * 睡眠设置
		 * */

		String sleepTimeSet_sql = "CREATE TABLE if not exists SleepTime(";
		sleepTimeSet_sql += " ID integer primary key autoincrement,";
		sleepTimeSet_sql += " UserId Integer,";
		sleepTimeSet_sql += " SleepStartTime Varchar(10),";
		sleepTimeSet_sql += " SleepEndTime Varchar(10),";
		sleepTimeSet_sql += " Remark Varchar(10)";

		sleepTimeSet_sql += " ) ";
		db.execSQL(sleepTimeSet_sql);
		/***
		 * 疾病图片表
		 */

		String DiseasePhoto_sql = "CREATE TABLE if not exists DiseasePhoto(";
		DiseasePhoto_sql += " ID integer primary key autoincrement,";
		DiseasePhoto_sql += " UserId Integer,";
		DiseasePhoto_sql += " PhotoId Integer,";
		DiseasePhoto_sql += " TypeName Varchar(50),";
		DiseasePhoto_sql += " PhotoUrl text,";
		DiseasePhoto_sql += " LocationPhotoUrl text,";
		// Gets the local-time default when the insert omits it, like the health measurement
		// tables.
		DiseasePhoto_sql += " SubTime datetime DEFAULT (datetime('now','localtime')),";
		DiseasePhoto_sql += " Remark Varchar(50)";
		DiseasePhoto_sql += " ) ";
		db.execSQL(DiseasePhoto_sql);

		/**
		 * 复诊记录表
		 * */

		String RevisitRecord_sql = "CREATE TABLE if not exists RevisitRecord(";
		RevisitRecord_sql += " ID integer primary key autoincrement,";
		RevisitRecord_sql += " UserId Integer,";
		RevisitRecord_sql += " DoctorID Integer,";
		RevisitRecord_sql += " TableID Integer,";
		RevisitRecord_sql += " Title Varchar(100),";
		// Despite the similar name, this column has no default, so rows inserted without it hold
		// NULL.
		RevisitRecord_sql += " Subtime Varchar(20),";
		RevisitRecord_sql += " WebUrl Varchar(100),";
		RevisitRecord_sql += " Subuser Varchar(50),";
		RevisitRecord_sql += " Remark Varchar(50)";
		RevisitRecord_sql += " ) ";
		// Last table created; a table added later in this method also reaches older installs
		// through onUpgrade, because onUpgrade calls this method.
		db.execSQL(RevisitRecord_sql);

	}

	/**
	 * @param db
	 *            The database.
	 * @param oldVersion
	 *            The old database version.
	 * @param newVersion
	 *            The new database version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 当数据库版本有更新时
		db.beginTransaction();
		// Statements run here are committed only if setTransactionSuccessful is reached before
		// endTransaction; otherwise the whole batch is rolled back.
		try {
			// The framework sends downgrades to onDowngrade, so a call from it arrives with
			// newVersion above oldVersion; for an upgrade from 5 to 7, onCreate adds only the
			// tables that version 5 lacked.
			if (newVersion > oldVersion) {
				onCreate(db);
				// Logged at error level so that the upgrade path shows up in logcat on every run.
				Log.e("onUpgrade", "onUpgrade");
			}
			// Marks the batch for commit; if onCreate throws, this line is skipped, the catch
			// block takes the throwable, and the transaction rolls back.
			db.setTransactionSuccessful();
		} catch (Throwable throwable) {
		} finally {
			// Commits or rolls back depending on whether the success flag was set, and always
			// runs, even when an exception occurred.
			db.endTransaction();
		}
		// Runs the creation statements again outside the local transaction; IF NOT EXISTS makes
		// this a no-op for tables the first pass created, and it creates them here if that pass
		// was rolled back.
		onCreate(db);
	}

}
