/*
 * Stores and reloads a signed-in user's health form data through Android SharedPreferences. Every
 * save method writes a fixed set of string keys into one preference file, named by the login
 * account plus a fixed suffix. Each save method has a get method that opens the same file name and
 * reads the same keys back into a new map. A save and its read are linked only by the suffix and
 * key strings they share, so a change of spelling on one side makes the read return empty strings.
 * The account is read once, when the object is built, so an instance keeps using that account's
 * files after the current user changes.
 */
package com.cf.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存偏好设置
 */
public class PerferenceService {
	/**
	 * Kept only to open preference files; holding it ties that Context's lifetime to this object.
	 */
	private Context context;
	/**
	 * Prefix of every preference file name, so each account gets its own files on one device; for
	 * account "abc" the base info lives in "abcuserBasicInfo".
	 */
	private String loginName;  //用户登陆名
	public PerferenceService(Context context){
		this.context = context;
		// Captured once here rather than on each call, so a new instance is needed to read or
		// write another account's data.
		loginName = MyApplication.getInstance().getLoginAccout();
	}
	
	//保存用户基本信息
	public void saveUserBaseInfo(String name,String sex,String birthday,
			String nation,String vocation,String marry){
		// MODE_PRIVATE keeps the file readable only by this app; the same name string is opened
		// again in getBasePreference.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"userBasicInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("name", name);
		editor.putString("sex", sex);
		editor.putString("birthday", birthday);
		editor.putString("nation", nation);
		editor.putString("vocation", vocation);
		editor.putString("marry", marry);
		// commit() writes to disk on the calling thread and returns whether it succeeded, but that
		// result is not passed back to the caller.
		editor.commit();
	}
	
	//保存健康计划
	public void saveHealthyPlan(String xueyaType,String feipangType,String quexuexingType,String tangniaobingType,
			String xuezhiType,String guzhishusongType,String xueyaDesc,String feipangDesc,String quexuexingDesc,
			String tangniaobingDesc,String xuezhiDesc,String guzhishusongDesc){
		// Twelve keys in pairs: a "Type" and a "Desc" for each of six topics, all read back by
		// getHealthyPlanPreference under the same names.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"healthyPlan", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("xueyaType", xueyaType);
		editor.putString("feipangType", feipangType);
		editor.putString("quexuexingType", quexuexingType);
		editor.putString("tangniaobingType", tangniaobingType);
		editor.putString("xuezhiType", xuezhiType);
		editor.putString("guzhishusongType", guzhishusongType);
		editor.putString("xueyaDesc", xueyaDesc);
		editor.putString("feipangDesc", feipangDesc);
		editor.putString("quexuexingDesc", quexuexingDesc);
		editor.putString("tangniaobingDesc", tangniaobingDesc);
		editor.putString("xuezhiDesc", xuezhiDesc);
		editor.putString("guzhishusongDesc", guzhishusongDesc);
		// All twelve values go through one editor and one commit, so they are stored together
		// rather than one by one.
		editor.commit();
	}
	
	//保存自我健康分析
	public void saveSelfHealthyInfo(String selfHealthyResult){
		// Single-key pattern shared by every result method below: one file per result, holding one
		// string under one key.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"selfHealthyInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("selfHealthyResult", selfHealthyResult);
		// A later call with the same key overwrites the earlier value; only the latest result is
		// kept.
		editor.commit();
	}
	
	//保存谷类风险
	public void saveGuieiInfo(String guleiResult){
		// The file suffix "guleiResultInfo" and key "guleiResult" must match getGuleiPreference
		// exactly, whatever the method name says.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"guleiResultInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("guleiResult", guleiResult);
		editor.commit();
	}
	
	//保存肉类风险
	public void saveRouleiInfo(String rouleiResult){
		// Paired with getRouleiPreference through the suffix "rouleiResultInfo".
		SharedPreferences preferences = context.getSharedPreferences(loginName+"rouleiResultInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("rouleiResult", rouleiResult);
		editor.commit();
	}
	
	//保存蛋类风险
	public void saveDanleipingInfo(String danleipingResult){
		// File names are case-sensitive; this suffix starts with a capital letter and
		// getDanleipingPreference uses the identical string.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"DanleipingResultInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("danleipingResult", danleipingResult);
		editor.commit();
	}
	
	//保存奶类及奶制品风险
	public void saveNaileipingInfo(String naileipingResult){
		// Paired with getNaileipingPreference through "NaileipingResultInfo" and key
		// "naileipingResult".
		SharedPreferences preferences = context.getSharedPreferences(loginName+"NaileipingResultInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("naileipingResult", naileipingResult);
		editor.commit();
	}
	
	//保存鱼水产品风险
	public void saveYushuichanpingInfo(String yushuichanpingResult){
		// Paired with getYushuichanpingPreference; both sides use "YushuichanpingResultInfo".
		SharedPreferences preferences = context.getSharedPreferences(loginName+"YushuichanpingResultInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("yushuichanpingResult", yushuichanpingResult);
		editor.commit();
	}
	
	//保存蔬菜类风险
	public void saveShucaileiInfo(String shucaileiResult){
		// Paired with getShucaileipingPreference, which uses the same suffix though its method
		// name differs.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"ShucaileiResultInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("shucaileiResult", shucaileiResult);
		editor.commit();
	}
	
	//保存坚果类风险
	public void saveJianguoleiInfo(String jianguoleiResult){
		// Paired with getJianguoleipingPreference through "JianguoleiResultInfo".
		SharedPreferences preferences = context.getSharedPreferences(loginName+"JianguoleiResultInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("jianguoleiResult", jianguoleiResult);
		editor.commit();
	}
	
	//保存水果类风险
	public void saveShuiguoleiInfo(String shuiguoleiResult){
		// Suffix "ShuiguoResultInfo" and key "shuiguoleiResult" differ in form;
		// getShuiguoPreference uses exactly this pair.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"ShuiguoResultInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("shuiguoleiResult", shuiguoleiResult);
		editor.commit();
	}
	
	//保存酒类风险
	public void saveJiuleiInfo(String jiuleiResult){
		// Paired with getJiuLeiPreference through "jiuleiResultInfo" and key "jiuleiResult".
		SharedPreferences preferences = context.getSharedPreferences(loginName+"jiuleiResultInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("jiuleiResult", jiuleiResult);
		editor.commit();
	}
	
	//保存饮用水类风险
	public void saveShuileiInfo(String shuileiResult){
		// Paired with getShuiLeiPreference through "shuileiResultInfo".
		SharedPreferences preferences = context.getSharedPreferences(loginName+"shuileiResultInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("shuileiResult", shuileiResult);
		editor.commit();
	}
	
	
	//保存家族健康评估信息
	public void saveFamilyHealthyInfo(String familyHealthyResult){
		// Paired with getFamilyHealthyPreference through "familyHealthyInfo" and key
		// "familyHealthyResult".
		SharedPreferences preferences = context.getSharedPreferences(loginName+"familyHealthyInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("familyHealthyResult", familyHealthyResult);
		editor.commit();
	}
	
	//保存大豆类风险
	public void saveDadouleiInfo(String dadouleiResult){
		// Suffix "DadouleipingResultInfo" goes with key "dadouleiResult"; getDadouleiPreference
		// repeats both strings.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"DadouleipingResultInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("dadouleiResult", dadouleiResult);
		editor.commit();
	}
	
	//保存用户生活偏好习惯
	public void saveUserHabitInfo(String saltyDishes,String smoke,String smokeNum,String sport,String otherWine,String otherWineValue,String redWine,
			String redWineValue,String beer,String beerValue,String whiteSpirit,String whiteSpiritValue,String drinkorNot){
		
		// Thirteen keys, counts and amounts included, are stored as strings exactly as given, with
		// no parsing or checking.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"userHabitInfo",Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("saltyDishes", saltyDishes);
		editor.putString("smoke",smoke);
		editor.putString("smokeNum",smokeNum);
		editor.putString("sport", sport);
		editor.putString("otherWine", otherWine);
		editor.putString("otherWineValue", otherWineValue);
		editor.putString("redWine", redWine);
		editor.putString("redWineValue", redWineValue);
		editor.putString("beer", beer);
		editor.putString("beerValue", beerValue);
		editor.putString("whiteSpirit", whiteSpirit);
		editor.putString("whiteSpiritValue", whiteSpiritValue);
		editor.putString("drinkorNot", drinkorNot);
		// One commit stores all thirteen habit values together.
		editor.commit();
	
	}
	
	//保存用户体征信息
	public void saveUserTagInfo(String hight,String weight,String yaowei,String shousuoya,String shuzhangya,String xuetang,
			String thxuetang,String xinlv,String xueyangbaohedu,String tanghuaxuehongdanbai,String zongdanguchun,String ganyousanzhi,String dimiduzhidanbai,String gaomiduzhidanbai){
		// Fourteen keys; the put order differs from the parameter order, which does not matter
		// because each value goes under its own name.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"userTagInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("hight", hight);
		editor.putString("weight", weight);
		editor.putString("yaowei", yaowei);
		editor.putString("shuzhangya", shuzhangya);
		editor.putString("shousuoya", shousuoya);
		editor.putString("xuetang", xuetang);
		editor.putString("thxuetang", thxuetang);
		editor.putString("xinlv", xinlv);
		editor.putString("xueyangbaohedu", xueyangbaohedu);
		editor.putString("tanghuaxuehongdanbai", tanghuaxuehongdanbai);
		editor.putString("zongdanguchun", zongdanguchun);
		editor.putString("ganyousanzhi", ganyousanzhi);
		editor.putString("dimiduzhidanbai", dimiduzhidanbai);
		editor.putString("gaomiduzhidanbai", gaomiduzhidanbai);
		// All fourteen measures are committed in one write.
		editor.commit();
	}
	
	//读取用户基本信息
	public Map<String, String> getBasePreference(){
		// Opens the file written by saveUserBaseInfo; if nothing was saved yet, every lookup falls
		// back to "".
		SharedPreferences preferences = context.getSharedPreferences(loginName+"userBasicInfo", Context.MODE_PRIVATE);
		// A new map on each call, so callers may change it without touching stored data.
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", preferences.getString("name", ""));
		params.put("sex", preferences.getString("sex", ""));
		params.put("birthday", preferences.getString("birthday", ""));
		params.put("nation", preferences.getString("nation", ""));
		params.put("vocation", preferences.getString("vocation", ""));
		params.put("marry", preferences.getString("marry", ""));
		
		// The map always holds all six keys; a missing value shows up as "" rather than as an
		// absent key.
		return params;
	}
	
	//读取健康计划
	public Map<String, String> getHealthyPlanPreference(){
		// Reads the twelve keys written by saveHealthyPlan; each absent one becomes "".
		SharedPreferences preferences = context.getSharedPreferences(loginName+"healthyPlan", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("xueyaType", preferences.getString("xueyaType", ""));
		params.put("feipangType", preferences.getString("feipangType", ""));
		params.put("quexuexingType", preferences.getString("quexuexingType", ""));
		params.put("tangniaobingType", preferences.getString("tangniaobingType", ""));
		params.put("xuezhiType", preferences.getString("xuezhiType", ""));
		params.put("guzhishusongType", preferences.getString("guzhishusongType", ""));
		params.put("xueyaDesc", preferences.getString("xueyaDesc", ""));
		params.put("feipangDesc", preferences.getString("feipangDesc", ""));
		params.put("quexuexingDesc", preferences.getString("quexuexingDesc", ""));
		params.put("tangniaobingDesc", preferences.getString("tangniaobingDesc", ""));
		params.put("xuezhiDesc", preferences.getString("xuezhiDesc", ""));
		params.put("guzhishusongDesc", preferences.getString("guzhishusongDesc", ""));
		return params;
	}
	
	//读取自我健康信息
	public Map<String, String> getSelfHealthyPreference(){
		// Single-key reader pattern used by every result getter below: the returned map holds one
		// entry, "" when nothing was stored.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"selfHealthyInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("selfHealthyResult", preferences.getString("selfHealthyResult", ""));
		return params;
	}
	
	//读取谷类风险
	public Map<String, String> getGuleiPreference(){
		// Must open "guleiResultInfo", the same file that saveGuieiInfo writes.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"guleiResultInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("guleiResult", preferences.getString("guleiResult", ""));
		return params;
		
	}
	
	//读取家族健康评估信息
	public Map<String, String> getFamilyHealthyPreference(){
		// Reads back what saveFamilyHealthyInfo stored under "familyHealthyResult".
		SharedPreferences preferences = context.getSharedPreferences(loginName+"familyHealthyInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("familyHealthyResult", preferences.getString("familyHealthyResult", ""));
		return params;
		
	}
	
	//读取用户生活习惯偏好
	public Map<String, String> getHabitPreference(){
		// Reads the thirteen habit keys; a key never saved maps to "".
		SharedPreferences preferences = context.getSharedPreferences(loginName+"userHabitInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("saltyDishes",preferences.getString("saltyDishes", ""));
		params.put("smoke", preferences.getString("smoke", ""));
		params.put("smokeNum", preferences.getString("smokeNum", ""));
		params.put("sport", preferences.getString("sport", ""));
		params.put("otherWine", preferences.getString("otherWine", ""));
		params.put("otherWineValue", preferences.getString("otherWineValue", ""));
		params.put("redWine", preferences.getString("redWine", ""));
		params.put("redWineValue", preferences.getString("redWineValue", ""));
		params.put("beer", preferences.getString("beer", ""));
		params.put("beerValue", preferences.getString("beerValue", ""));
		params.put("whiteSpirit", preferences.getString("whiteSpirit", ""));
		params.put("whiteSpiritValue", preferences.getString("whiteSpiritValue", ""));
		params.put("drinkorNot", preferences.getString("drinkorNot", ""));
		return params;
	}
	
	//读取用户体征信息
	public Map<String, String> getTagPreference(){
		// Reads the fourteen keys written by saveUserTagInfo, with "" for any absent one.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"userTagInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("hight", preferences.getString("hight", ""));
		params.put("weight", preferences.getString("weight", ""));
		params.put("yaowei", preferences.getString("yaowei", ""));
		params.put("shuzhangya", preferences.getString("shuzhangya", ""));
		params.put("shousuoya", preferences.getString("shousuoya", ""));
		params.put("xuetang", preferences.getString("xuetang", ""));
		params.put("thxuetang", preferences.getString("thxuetang", ""));
		params.put("xinlv", preferences.getString("xinlv", ""));
		params.put("xueyangbaohedu", preferences.getString("xueyangbaohedu", ""));
		params.put("tanghuaxuehongdanbai", preferences.getString("tanghuaxuehongdanbai", ""));
		params.put("zongdanguchun", preferences.getString("zongdanguchun", ""));
		params.put("ganyousanzhi", preferences.getString("ganyousanzhi", ""));
		params.put("dimiduzhidanbai", preferences.getString("dimiduzhidanbai", ""));
		params.put("gaomiduzhidanbai", preferences.getString("gaomiduzhidanbai", ""));
		
		return params;
	}
	
	//读取肉类风险
	public Map<String, String> getRouleiPreference(){
		// Reads the single value saved by saveRouleiInfo.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"rouleiResultInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("rouleiResult", preferences.getString("rouleiResult", ""));
		return params;
	}
	
	//读取大豆类风险
	public Map<String, String> getDadouleiPreference(){
		// Reads "DadouleipingResultInfo", the file saveDadouleiInfo writes.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"DadouleipingResultInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("dadouleiResult", preferences.getString("dadouleiResult", ""));
		return params;
	}
	
	//读取鱼水产品风险
	public Map<String, String> getYushuichanpingPreference(){
		// Reads the single value saved by saveYushuichanpingInfo.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"YushuichanpingResultInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("yushuichanpingResult", preferences.getString("yushuichanpingResult", ""));
		return params;
	}
	
	//读取蛋类风险
	public Map<String, String> getDanleipingPreference(){
		// Reads the capitalised "DanleipingResultInfo" file written by saveDanleipingInfo.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"DanleipingResultInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("danleipingResult", preferences.getString("danleipingResult", ""));
		return params;
	}
	
	//读取水果类风险
	public Map<String, String> getShuiguoPreference(){
		// Uses the "ShuiguoResultInfo" file with key "shuiguoleiResult", matching
		// saveShuiguoleiInfo.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"ShuiguoResultInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("shuiguoleiResult", preferences.getString("shuiguoleiResult", ""));
		return params;
	}
	
	//读取奶类风险
	public Map<String, String> getNaileipingPreference(){
		// Reads the single value saved by saveNaileipingInfo.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"NaileipingResultInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("naileipingResult", preferences.getString("naileipingResult", ""));
		return params;
	}
	
	//读取蔬菜类风险
	public Map<String, String> getShucaileipingPreference(){
		// Reads the single value saved by saveShucaileiInfo.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"ShucaileiResultInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("shucaileiResult", preferences.getString("shucaileiResult", ""));
		return params;
	}
	
	//读取坚果类风险
	public Map<String, String> getJianguoleipingPreference(){
		// Reads the single value saved by saveJianguoleiInfo.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"JianguoleiResultInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("jianguoleiResult", preferences.getString("jianguoleiResult", ""));
		return params;
	}
	//读取饮用水类风险
	public Map<String, String> getShuiLeiPreference(){
		// Reads the single value saved by saveShuileiInfo.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"shuileiResultInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("shuileiResult", preferences.getString("shuileiResult", ""));
		return params;
	}
	
	//读取酒类风险
	public Map<String, String> getJiuLeiPreference(){
		// Reads the single value saved by saveJiuleiInfo; returns a one-entry map, "" when unset.
		SharedPreferences preferences = context.getSharedPreferences(loginName+"jiuleiResultInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("jiuleiResult", preferences.getString("jiuleiResult", ""));
		return params;
	}
}
