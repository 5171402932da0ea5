package com.cf.view;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.cf.entity.Dadoulei;
import com.cf.entity.Danlei;
import com.cf.entity.Gulei;
import com.cf.entity.Nailei;
import com.cf.entity.Roulei;
import com.cf.entity.Shucailei;
import com.cf.entity.Shuiguolei;
import com.cf.entity.Shuilei;
import com.cf.entity.Yushuilei;
import com.cf.utils.GlobalConst;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.MyApplication;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one day's food intake by category. Each category keeps separate breakfast, lunch, dinner
 * and snack item lists and totals, and one TextView shows its amount.
 */
public class ShanshiDiaryActivity extends Activity {
	
	//数据获取
	private AsyncHttpClient ahc;///网络连接
	private int submitTag = 0;///食物摄入输入标志
	private TextView shanshiguleiTv,shanshirouleiTv,shanshiyuchanpingTv,
	shanshixinxianshuiguoTv,shanshidanleizhipingTv,shanshinaileiTv,shanshishucaiTv,shanshidouleiTv
	,shanshishuijiyinliaoTv,shanshijiuTv;//水和酒的摄入量
	private String guleizaoResult,shucaileizaoResult,yushuizaoResult,douleizaoResult,
	shuiguoleizaoResult,danleizaoResult,naileizaoResult,rouleizaoResult,
	guleiwuResult,shucaileiwuResult,yushuiwuResult,douleiwuResult,
	shuiguoleiwuResult,danleiwuResult,naileiwuResult,rouleiwuResult,
	guleiwanResult,shucaileiwanResult,yushuiwanResult,douleiwanResult,
	shuiguoleiwanResult,danleiwanResult,naileiwanResult,rouleiwanResult,
	guleijiaResult,shucaileijiaResult,yushuijiaResult,douleijiaResult,
	shuiguoleijiaResult,danleijiaResult,naileijiaResult,rouleijiaResult;
	/**
	 * Totals keep their last value between requests. A reply overwrites a meal's total only when
	 * it carries a non-"null" count for that category and meal.
	 */
	private double jiuleinumber = 0.00;//酒
	private double yushuizaonumber = 0.00;//鱼贝水产品 早
	private double yushuiwunumber = 0.00;//鱼贝水产品 午
	private double yushuiwannumber = 0.00;//鱼贝水产品 晚
	private double yushuijianumber = 0.00;//鱼贝水产品 加
	private double shuiguoleizaonumber = 0.00;//水果类
	private double shuiguoleiwunumber = 0.00;//水果类
	private double shuiguoleiwannumber = 0.00;//水果类
	private double shuiguoleijianumber = 0.00;//水果类
	private double danleizaonumber = 0.00;////蛋类
	private double danleiwunumber = 0.00;////蛋类
	private double danleiwannumber = 0.00;////蛋类
	private double danleijianumber = 0.00;////蛋类
	private double naileizaonumber = 0.00;////奶类
	private double naileiwunumber = 0.00;////奶类
	private double naileiwannumber = 0.00;////奶类
	private double naileijianumber = 0.00;////奶类
	private double douleizaonumber = 0.00;//豆类
	private double douleiwunumber = 0.00;//豆类
	private double douleijianumber = 0.00;//豆类
	private double douleiwannumber = 0.00;//豆类
	private double shucaileizaonumber = 0.00;//蔬菜类
	private double guzaonumber = 0.00;///谷类合计
	/**
	 * Each list is emptied and refilled from one reply record. If a reply carries no count for a
	 * meal, that meal's list keeps its earlier items.
	 */
	private ArrayList<Gulei> listGuZaoNum,listGuWuNum,listGuWanNum,listGuJiaNum;///谷类 早餐，午餐，晚餐数量集合，加餐
	private ArrayList<Shucailei> listShucaileiZaoNum,listShucaileiwuNum,listShucaileiwanNum,listShucaileijiaNum;///蔬菜类 早餐，午餐，晚餐数量集合 加餐
	private ArrayList<Yushuilei> listYushuiZaoNum,listYushuiwuNum,listYushuiwanNum,listYushuijiaNum;///鱼水产品类 早餐，午餐，晚餐数量集合，加餐
	private ArrayList<Dadoulei> listDouleiZaoNum,listDouleiWuNum,listDouleiWanNum,listDouleiJiaNum;///豆类 早餐，午餐，晚餐数量集合，加餐
	private ArrayList<Shuiguolei> listShuiguoleiZaoNum,listShuiguoleiwuNum,listShuiguoleiwanNum,
	listShuiguoleijiaNum;///水果类 早餐，午餐，晚餐数量集合，加餐
	private ArrayList<Danlei> listDanleiZaoNum,listDanleiwuNum,listDanleiwanNum,listDanleijiaNum;///蛋类 早餐，午餐，晚餐数量集合 加餐
	private ArrayList<Nailei> listNaileiZaoNum,listNaileiwuNum,listNaileiwanNum,listNaileijiaNum;///奶类 早餐，午餐，晚餐数量集合，加餐
	private ArrayList<Roulei> listRouZaoNum,listRouwuNum,listRouwanNum,listRoujiaNum;///肉类 早餐，午餐，晚餐数量集合，加餐
	private ArrayList<Shuilei> listShuiZaoNum,listShuiwuNum,listShuiwanNum,listShuijiaNum;//水及饮料 早餐，午餐，晚餐数量集合，加餐
	private String shuizaoResult,shuiwuResult,shuiwanResult,shuijiaResult,jiuCount;
	
	/**
	 * Sends uid, date and the login token, then fills the lists, totals and TextViews from the
	 * reply. The post returns at once and every result is applied later in the handler, so the
	 * lists and totals are not yet updated when this method returns. ahc and the TextViews are
	 * used without null checks, so they must exist before this is called.
	 */
	private void checkDataThread(String uid,String date){
		
		initData();
		RequestParams rp = new RequestParams();
		rp.put("uid", uid);
		rp.put("date", date);
		rp.put("token", MyApplication.getInstance().getToken());//登录生成的token
		// The endpoint name is appended straight to GlobalConst.BaseUrl, so BaseUrl has to end
		// where the path begins.
		ahc.post(GlobalConst.BaseUrl+"getOneDayNyHealthyDietCount", rp,new JsonHttpResponseHandler(){
			
			//请求内部使用的蔬菜类结果，与外部同名字段分开
			private String shucaileizaoResult,shucaileiwuResult,shucaileiwanResult,shucaileijiaResult;

			// A failed request changes nothing. The lists, totals and views keep their values from
			// before the request, and the user sees no message.
			@Override
			public void onFailure(Throwable error, String content) {
			}
			
			// Everything below sits in one try block. The first exception stops the update
			// partway, and later records and the final display block are then skipped. Views
			// already written keep their new text; the rest keep their old text.
			@Override
			public void onSuccess(JSONObject response) {
				try {
					
					Log.i("response=", response.toString());
					
					String code = response.getString("code");
					response.getString("msg");
					// Only code "10000" updates anything. Any other code leaves the lists, totals
					// and views as they were.
					if(code.equals("10000")){
						String nyHealthyDietCount = response.getString("healthyDietCounts");
						Log.i("nyHealthyDietCount=",nyHealthyDietCount);
						// org.json's getString returns a JSON null as the text "null". So both a
						// null value and an empty array are treated as a day with no records.
						if(nyHealthyDietCount.equals(null)||nyHealthyDietCount.equals("null")||nyHealthyDietCount.equals("[]")){
							//没有记录时清空集合并显示为0
							removeallListMethod();
							submitTag = 0;
							shanshiguleiTv.setText("0.0克");
							shanshirouleiTv.setText("0.0克");
							shanshiyuchanpingTv.setText("0.0克");
							shanshixinxianshuiguoTv.setText("0.0克");
							shanshidanleizhipingTv.setText("0.0克");
							shanshinaileiTv.setText("0.0克");
							shanshidouleiTv.setText("0.0克");
							shanshishucaiTv.setText("0.0克");
							shanshishuijiyinliaoTv.setText("0.0毫升");
							shanshijiuTv.setText("0.0毫升");
						}else{
							JSONArray ja = new JSONArray(nyHealthyDietCount);
							// Records can arrive in any number and order. Each record updates only
							// the categories for its own dietType, and a later record for the same
							// meal replaces an earlier one.
							for(int ii = 0;ii<ja.length();ii++){
								JSONObject jo = ja.getJSONObject(ii);
								String assessTime = jo.getString("assessTime");
								assessTime.substring(0,10);
								String dietType = jo.getString("dietType");
								
								// dietType "1" to "4" select breakfast, lunch, dinner and snack,
								// as the branch comments say. Any other value skips every category
								// except wine, which is read for every record.
								if(dietType.equals("1")){//如果是早餐情况下
									// getString throws JSONException when the key is absent, which
									// ends the whole update. Every count and item key read below
									// behaves the same way, so a record missing any category key
									// stops processing there.
									String guCount = jo.getString("guCount");
									// When the count is "null", this meal's list, total and view
									// stay as they were.
									if (!guCount.equals("null")) {////如果返回的摄入值非空
										// All four meal branches write this same view, so during
										// the loop it shows the last matching record's count. The
										// final display block then overwrites it.
										shanshiguleiTv.setText(guCount+"克");
										guleizaoResult = jo.getString("gu");//从返回对象中获得
										// The "gu" value must be text holding a JSON array. A
										// malformed value throws before the list is cleared, so
										// the old items stay.
										JSONArray ss = new JSONArray(guleizaoResult);
										//将集合对象清楚
										listGuZaoNum.removeAll(listGuZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Gulei gl = new Gulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											// num is stored as the raw string. Only the category
											// count is parsed as a number.
											gl.setNum(sss.getString("num"));
											
											listGuZaoNum.add(gl);
										}
										// parseDouble throws NumberFormatException on a
										// non-numeric count, and the catch below then ends the
										// update. Because this runs after the list is rebuilt, the
										// list can already hold the new items while the total
										// keeps its old value.
										guzaonumber = Double.parseDouble(guCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String guCount = jo.getString("guCount");
									if (!guCount.equals("null")) {////如果返回的摄入值非空
										shanshiguleiTv.setText(guCount+"克");
										guleiwuResult = jo.getString("gu");//从返回对象中获得
										JSONArray ss = new JSONArray(guleiwuResult);
										//将集合对象清楚
										listGuWuNum.removeAll(listGuWuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Gulei gl = new Gulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listGuWuNum.add(gl);
										}
										// Lunch, dinner and snack totals are stored separately.
										// The final display block reads only the breakfast totals.
										guwunumber = Double.parseDouble(guCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String guCount = jo.getString("guCount");
									if (!guCount.equals("null")) {////如果返回的摄入值非空
										shanshiguleiTv.setText(guCount+"克");
										guleiwanResult = jo.getString("gu");//从返回对象中获得
										JSONArray ss = new JSONArray(guleiwanResult);
										//将集合对象清楚
										listGuWanNum.removeAll(listGuWanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Gulei gl = new Gulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listGuWanNum.add(gl);
										}
										guwannumber = Double.parseDouble(guCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String guCount = jo.getString("guCount");
									if (!guCount.equals("null")) {////如果返回的摄入值非空
										shanshiguleiTv.setText(guCount+"克");
										guleijiaResult = jo.getString("gu");//从返回对象中获得
										JSONArray ss = new JSONArray(guleijiaResult);
										//将集合对象清楚
										listGuJiaNum.removeAll(listGuJiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Gulei gl = new Gulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listGuJiaNum.add(gl);
										}
										gujianumber = Double.parseDouble(guCount) ;//计算总单位
										
									}
								}
								
								if(dietType.equals("1")){//如果是在早餐情况下,肉类
									String rouCount = jo.getString("rouCount");
									if (!rouCount.equals("null")) {////如果返回的摄入值非空
										shanshirouleiTv.setText(rouCount+"克");
										rouleizaoResult = jo.getString("rou");//从返回对象中获得
										JSONArray ss = new JSONArray(rouleizaoResult);
										//将集合对象清楚
										listRouZaoNum.removeAll(listRouZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Roulei gl = new Roulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listRouZaoNum.add(gl);
										}
										rouzaonumber = Double.parseDouble(rouCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String rouCount = jo.getString("rouCount");
									if (!rouCount.equals("null")) {////如果返回的摄入值非空
										shanshirouleiTv.setText(rouCount+"克");
										rouleiwuResult = jo.getString("rou");//从返回对象中获得
										JSONArray ss = new JSONArray(rouleiwuResult);
										//将集合对象清楚
										listRouwuNum.removeAll(listRouwuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Roulei gl = new Roulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listRouwuNum.add(gl);
										}
										rouwunumber = Double.parseDouble(rouCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String rouCount = jo.getString("rouCount");
									if (!rouCount.equals("null")) {////如果返回的摄入值非空
										shanshirouleiTv.setText(rouCount+"克");
										rouleiwanResult = jo.getString("rou");//从返回对象中获得
										JSONArray ss = new JSONArray(rouleiwanResult);
										//将集合对象清楚
										listRouwanNum.removeAll(listRouwanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Roulei gl = new Roulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listRouwanNum.add(gl);
										}
										rouwannumber = Double.parseDouble(rouCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String rouCount = jo.getString("rouCount");
									if (!rouCount.equals("null")) {////如果返回的摄入值非空
										shanshirouleiTv.setText(rouCount+"克");
										rouleijiaResult = jo.getString("rou");//从返回对象中获得
										JSONArray ss = new JSONArray(rouleijiaResult);
										//将集合对象清楚
										listRoujiaNum.removeAll(listRoujiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Roulei gl = new Roulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listRoujiaNum.add(gl);
										}
										roujianumber = Double.parseDouble(rouCount) ;//计算总单位
										
									}
								}
								if(dietType.equals("1")){//蛋类
									String danCount = jo.getString("danCount");
									if (!danCount.equals("null")) {////如果返回的摄入值非空
										shanshidanleizhipingTv.setText(danCount+"克");
										danleizaoResult = jo.getString("dan");//从返回对象中获得
										JSONArray ss = new JSONArray(danleizaoResult);
										//将集合对象清楚
										listDanleiZaoNum.removeAll(listDanleiZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Danlei gl = new Danlei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDanleiZaoNum.add(gl);
										}
										danleizaonumber = Double.parseDouble(danCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String danCount = jo.getString("danCount");
									if (!danCount.equals("null")) {////如果返回的摄入值非空
										shanshidanleizhipingTv.setText(danCount+"克");
										danleiwuResult = jo.getString("dan");//从返回对象中获得
										JSONArray ss = new JSONArray(danleiwuResult);
										//将集合对象清楚
										listDanleiwuNum.removeAll(listDanleiwuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Danlei gl = new Danlei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDanleiwuNum.add(gl);
										}
										danleiwunumber = Double.parseDouble(danCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String danCount = jo.getString("danCount");
									if (!danCount.equals("null")) {////如果返回的摄入值非空
										shanshidanleizhipingTv.setText(danCount+"克");
										danleiwanResult = jo.getString("dan");//从返回对象中获得
										JSONArray ss = new JSONArray(danleiwanResult);
										//将集合对象清楚
										listDanleiwanNum.removeAll(listDanleiwanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Danlei gl = new Danlei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDanleiwanNum.add(gl);
										}
										danleiwannumber = Double.parseDouble(danCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String danCount = jo.getString("danCount");
									if (!danCount.equals("null")) {////如果返回的摄入值非空
										shanshidanleizhipingTv.setText(danCount+"克");
										danleijiaResult = jo.getString("dan");//从返回对象中获得
										JSONArray ss = new JSONArray(danleijiaResult);
										//将集合对象清楚
										listDanleijiaNum.removeAll(listDanleijiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Danlei gl = new Danlei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDanleijiaNum.add(gl);
										}
										danleijianumber = Double.parseDouble(danCount) ;//计算总单位
										
									}
								}
								
								if(dietType.equals("1")){//蔬菜类
									String shuCaiCount = jo.getString("shuCaiCount");
									if (!shuCaiCount.equals("null")) {////如果返回的摄入值非空
										shanshishucaiTv.setText(shuCaiCount+"克");
										// This sets the handler's own field, not the activity
										// field of the same name. Activity code that reads
										// shucaileizaoResult does not see this reply's vegetable
										// string.
										shucaileizaoResult = jo.getString("shuCai");//从返回对象中获得
										JSONArray ss = new JSONArray(shucaileizaoResult);
										//将集合对象清楚
										listShucaileiZaoNum.removeAll(listShucaileiZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shucailei gl = new Shucailei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShucaileiZaoNum.add(gl);
										}
										shucaileizaonumber = Double.parseDouble(shuCaiCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String shuCaiCount = jo.getString("shuCaiCount");
									if (!shuCaiCount.equals("null")) {////如果返回的摄入值非空
										shanshishucaiTv.setText(shuCaiCount+"克");
										shucaileiwuResult = jo.getString("shuCai");//从返回对象中获得
										JSONArray ss = new JSONArray(shucaileiwuResult);
										//将集合对象清楚
										listShucaileiwuNum.removeAll(listShucaileiwuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shucailei gl = new Shucailei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShucaileiwuNum.add(gl);
										}
										shucaileiwunumber = Double.parseDouble(shuCaiCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String shuCaiCount = jo.getString("shuCaiCount");
									if (!shuCaiCount.equals("null")) {////如果返回的摄入值非空
										shanshishucaiTv.setText(shuCaiCount+"克");
										shucaileiwanResult = jo.getString("shuCai");//从返回对象中获得
										JSONArray ss = new JSONArray(shucaileiwanResult);
										//将集合对象清楚
										listShucaileiwanNum.removeAll(listShucaileiwanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shucailei gl = new Shucailei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShucaileiwanNum.add(gl);
										}
										shucaileiwannumber = Double.parseDouble(shuCaiCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String shuCaiCount = jo.getString("shuCaiCount");
									if (!shuCaiCount.equals("null")) {////如果返回的摄入值非空
										shanshishucaiTv.setText(shuCaiCount+"克");
										shucaileijiaResult = jo.getString("shuCai");//从返回对象中获得
										JSONArray ss = new JSONArray(shucaileijiaResult);
										//将集合对象清楚
										listShucaileijiaNum.removeAll(listShucaileijiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shucailei gl = new Shucailei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShucaileijiaNum.add(gl);
										}
										shucaileijianumber = Double.parseDouble(shuCaiCount) ;//计算总单位
										
									}
								}
								if(dietType.equals("1")){//奶类
									String naiCount = jo.getString("naiCount");
									if (!naiCount.equals("null")) {////如果返回的摄入值非空
										shanshinaileiTv.setText(naiCount+"克");
										naileizaoResult = jo.getString("nai");//从返回对象中获得
										// Milk differs from the other categories here. An empty or
										// "null" item string leaves the breakfast milk list
										// uncleared with its old items, while the total below
										// still takes the new count.
										if(!naileizaoResult.equals("")&&!naileizaoResult.equals("null")){
											JSONArray ss = new JSONArray(naileizaoResult);
											//将集合对象清楚
											listNaileiZaoNum.removeAll(listNaileiZaoNum);
											//开始循环输入集合
											for(int iii = 0 ;iii<ss.length();iii++){
												//取到集合中的一个对象
												Nailei gl = new Nailei();
												JSONObject sss = ss.getJSONObject(iii);
												//输入到list中
												gl.setName(sss.getString("name"));
												gl.setNum(sss.getString("num"));
												
												listNaileiZaoNum.add(gl);
											}
										}
										naileizaonumber = Double.parseDouble(naiCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String naiCount = jo.getString("naiCount");
									if (!naiCount.equals("null")) {////如果返回的摄入值非空
										shanshinaileiTv.setText(naiCount+"克");
										naileiwuResult = jo.getString("nai");//从返回对象中获得
										// Same rule as breakfast milk: an empty or "null" item
										// string keeps the old lunch list, but the total is still
										// updated.
										if(!naileiwuResult.equals("")&&!naileiwuResult.equals("null")){
											JSONArray ss = new JSONArray(naileiwuResult);
											//将集合对象清楚
											listNaileiwuNum.removeAll(listNaileiwuNum);
											//开始循环输入集合
											for(int iii = 0 ;iii<ss.length();iii++){
												//取到集合中的一个对象
												Nailei gl = new Nailei();
												JSONObject sss = ss.getJSONObject(iii);
												//输入到list中
												gl.setName(sss.getString("name"));
												gl.setNum(sss.getString("num"));
												
												listNaileiwuNum.add(gl);
											}
										}
										naileiwunumber = Double.parseDouble(naiCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String naiCount = jo.getString("naiCount");
									if (!naiCount.equals("null")) {////如果返回的摄入值非空
										shanshinaileiTv.setText(naiCount+"克");
										naileiwanResult = jo.getString("nai");//从返回对象中获得
										if(!naileiwanResult.equals("")&&!naileiwanResult.equals("null")){
											JSONArray ss = new JSONArray(naileiwanResult);
											//将集合对象清楚
											listNaileiwanNum.removeAll(listNaileiwanNum);
											//开始循环输入集合
											for(int iii = 0 ;iii<ss.length();iii++){
												//取到集合中的一个对象
												Nailei gl = new Nailei();
												JSONObject sss = ss.getJSONObject(iii);
												//输入到list中
												gl.setName(sss.getString("name"));
												gl.setNum(sss.getString("num"));
												
												listNaileiwanNum.add(gl);
											}
										}
										naileiwannumber = Double.parseDouble(naiCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String naiCount = jo.getString("naiCount");
									if (!naiCount.equals("null")) {////如果返回的摄入值非空
										shanshinaileiTv.setText(naiCount+"克");
										naileijiaResult = jo.getString("nai");//从返回对象中获得
										if(!naileijiaResult.equals("")&&!naileijiaResult.equals("null")){
											JSONArray ss = new JSONArray(naileijiaResult);
											//将集合对象清楚
											listNaileijiaNum.removeAll(listNaileijiaNum);
											//开始循环输入集合
											for(int iii = 0 ;iii<ss.length();iii++){
												//取到集合中的一个对象
												Nailei gl = new Nailei();
												JSONObject sss = ss.getJSONObject(iii);
												//输入到list中
												gl.setName(sss.getString("name"));
												gl.setNum(sss.getString("num"));
												
												listNaileijiaNum.add(gl);
											}
										}
										naileijianumber= Double.parseDouble(naiCount) ;//计算总单位
										
									}
								}
								if(dietType.equals("1")){//水果
									String shuiGuoCount = jo.getString("shuiGuoCount");
									if (!shuiGuoCount.equals("null")) {////如果返回的摄入值非空
										shanshixinxianshuiguoTv.setText(shuiGuoCount+"克");
										shuiguoleizaoResult = jo.getString("shuiGuo");//从返回对象中获得
										JSONArray ss = new JSONArray(shuiguoleizaoResult);
										//将集合对象清楚
										listShuiguoleiZaoNum.removeAll(listShuiguoleiZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuiguolei gl = new Shuiguolei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiguoleiZaoNum.add(gl);
										}
										shuiguoleizaonumber = Double.parseDouble(shuiGuoCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String shuiGuoCount = jo.getString("shuiGuoCount");
									if (!shuiGuoCount.equals("null")) {////如果返回的摄入值非空
										shanshixinxianshuiguoTv.setText(shuiGuoCount+"克");
										shuiguoleiwuResult = jo.getString("shuiGuo");//从返回对象中获得
										JSONArray ss = new JSONArray(shuiguoleiwuResult);
										//将集合对象清楚
										listShuiguoleiwuNum.removeAll(listShuiguoleiwuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuiguolei gl = new Shuiguolei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiguoleiwuNum.add(gl);
										}
										shuiguoleiwunumber = Double.parseDouble(shuiGuoCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String shuiGuoCount = jo.getString("shuiGuoCount");
									if (!shuiGuoCount.equals("null")) {////如果返回的摄入值非空
										shanshixinxianshuiguoTv.setText(shuiGuoCount+"克");
										shuiguoleiwanResult = jo.getString("shuiGuo");//从返回对象中获得
										JSONArray ss = new JSONArray(shuiguoleiwanResult);
										//将集合对象清楚
										listShuiguoleiwanNum.removeAll(listShuiguoleiwanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuiguolei gl = new Shuiguolei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiguoleiwanNum.add(gl);
										}
										shuiguoleiwannumber = Double.parseDouble(shuiGuoCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String shuiGuoCount = jo.getString("shuiGuoCount");
									if (!shuiGuoCount.equals("null")) {////如果返回的摄入值非空
										shanshixinxianshuiguoTv.setText(shuiGuoCount+"克");
										shuiguoleijiaResult = jo.getString("shuiGuo");//从返回对象中获得
										JSONArray ss = new JSONArray(shuiguoleijiaResult);
										//将集合对象清楚
										listShuiguoleijiaNum.removeAll(listShuiguoleijiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuiguolei gl = new Shuiguolei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiguoleijiaNum.add(gl);
										}
										shuiguoleijianumber = Double.parseDouble(shuiGuoCount) ;//计算总单位
										
									}
								}
								if(dietType.equals("1")){//早餐鱼
									String yuCount = jo.getString("yuCount");
									if (!yuCount.equals("null")) {////如果返回的摄入值非空
										shanshiyuchanpingTv.setText(yuCount+"克");
										yushuizaoResult = jo.getString("yu");//从返回对象中获得
										JSONArray ss = new JSONArray(yushuizaoResult);
										//将集合对象清楚
										listYushuiZaoNum.removeAll(listYushuiZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Yushuilei gl = new Yushuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listYushuiZaoNum.add(gl);
										}
										yushuizaonumber = Double.parseDouble(yuCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String yuCount = jo.getString("yuCount");
									if (!yuCount.equals("null")) {////如果返回的摄入值非空
										shanshiyuchanpingTv.setText(yuCount+"克");
										yushuiwuResult = jo.getString("yu");//从返回对象中获得
										JSONArray ss = new JSONArray(yushuiwuResult);
										//将集合对象清楚
										listYushuiwuNum.removeAll(listYushuiwuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Yushuilei gl = new Yushuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listYushuiwuNum.add(gl);
										}
										yushuiwunumber = Double.parseDouble(yuCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String yuCount = jo.getString("yuCount");
									if (!yuCount.equals("null")) {////如果返回的摄入值非空
										shanshiyuchanpingTv.setText(yuCount+"克");
										yushuiwanResult = jo.getString("yu");//从返回对象中获得
										JSONArray ss = new JSONArray(yushuiwanResult);
										//将集合对象清楚
										listYushuiwanNum.removeAll(listYushuiwanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Yushuilei gl = new Yushuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listYushuiwanNum.add(gl);
										}
										yushuiwannumber = Double.parseDouble(yuCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String yuCount = jo.getString("yuCount");
									if (!yuCount.equals("null")) {////如果返回的摄入值非空
										shanshiyuchanpingTv.setText(yuCount+"克");
										yushuijiaResult = jo.getString("yu");//从返回对象中获得
										JSONArray ss = new JSONArray(yushuijiaResult);
										//将集合对象清楚
										listYushuijiaNum.removeAll(listYushuijiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Yushuilei gl = new Yushuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listYushuijiaNum.add(gl);
										}
										yushuijianumber = Double.parseDouble(yuCount) ;//计算总单位
										
									}
								}
								if(dietType.equals("1")){//早餐豆类
									String douCount = jo.getString("douCount");
									if (!douCount.equals("null")) {////如果返回的摄入值非空
										shanshidouleiTv.setText(douCount+"克");
										douleizaoResult = jo.getString("dou");//从返回对象中获得
										JSONArray ss = new JSONArray(douleizaoResult);
										//将集合对象清楚
										listDouleiZaoNum.removeAll(listDouleiZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Dadoulei gl = new Dadoulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDouleiZaoNum.add(gl);
										}
										douleizaonumber = Double.parseDouble(douCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String douCount = jo.getString("douCount");
									if (!douCount.equals("null")) {////如果返回的摄入值非空
										shanshidouleiTv.setText(douCount+"克");
										douleiwuResult = jo.getString("dou");//从返回对象中获得
										JSONArray ss = new JSONArray(douleiwuResult);
										//将集合对象清楚
										listDouleiWuNum.removeAll(listDouleiWuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Dadoulei gl = new Dadoulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDouleiWuNum.add(gl);
										}
										douleiwunumber = Double.parseDouble(douCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String douCount = jo.getString("douCount");
									if (!douCount.equals("null")) {////如果返回的摄入值非空
										shanshidouleiTv.setText(douCount+"克");
										douleiwanResult = jo.getString("dou");//从返回对象中获得
										JSONArray ss = new JSONArray(douleiwanResult);
										//将集合对象清楚
										listDouleiWanNum.removeAll(listDouleiWanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Dadoulei gl = new Dadoulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDouleiWanNum.add(gl);
										}
										douleiwannumber = Double.parseDouble(douCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String douCount = jo.getString("douCount");
									if (!douCount.equals("null")) {////如果返回的摄入值非空
										shanshidouleiTv.setText(douCount+"克");
										douleijiaResult = jo.getString("dou");//从返回对象中获得
										JSONArray ss = new JSONArray(douleijiaResult);
										//将集合对象清楚
										listDouleiJiaNum.removeAll(listDouleiJiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Dadoulei gl = new Dadoulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDouleiJiaNum.add(gl);
										}
										douleijianumber = Double.parseDouble(douCount) ;//计算总单位
										
									}
								}
								
								if(dietType.equals("1")){//水类单位 及早餐情况
									String shuiCount = jo.getString("shuiCount");
									if (!shuiCount.equals("null")) {////如果返回的摄入值非空
										shanshishuijiyinliaoTv.setText(shuiCount+"毫升");
										// For water, the list is cleared before "shui" is read and
										// parsed. If that read or parse fails, the breakfast water
										// list is already empty. The other categories clear only
										// after their array has parsed.
										listShuiZaoNum.removeAll(listShuiZaoNum);
										shuizaoResult = jo.getString("shui");//从返回对象中获得
										JSONArray ss = new JSONArray(shuizaoResult);
										
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuilei gl = new Shuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiZaoNum.add(gl);
										}
										shuileizaonumber  = Double.parseDouble(shuiCount);
									}
								}else if(dietType.equals("2")){//午餐
									String shuiCount = jo.getString("shuiCount");
									if (!shuiCount.equals("null")) {////如果返回的摄入值非空
										// Same order as breakfast water: the lunch list is emptied
										// before the item array is read.
										listShuiwuNum.removeAll(listShuiwuNum);
										shanshishuijiyinliaoTv.setText(shuiCount+"毫升");
										shuiwuResult = jo.getString("shui");//从返回对象中获得
										JSONArray ss = new JSONArray(shuiwuResult);
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuilei gl = new Shuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiwuNum.add(gl);
										}
										shuileiwunumber  = Double.parseDouble(shuiCount);
									}
									
								}else if(dietType.equals("3")){//晚餐
									String shuiCount = jo.getString("shuiCount");
									if (!shuiCount.equals("null")) {////如果返回的摄入值非空
										listShuiwanNum.removeAll(listShuiwanNum);
										shanshishuijiyinliaoTv.setText(shuiCount+"毫升");
										shuiwanResult = jo.getString("shui");//从返回对象中获得
										JSONArray ss = new JSONArray(shuiwanResult);
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuilei gl = new Shuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiwanNum.add(gl);
										}
										shuileiwannumber  = Double.parseDouble(shuiCount);
									}
								}else if(dietType.equals("4")){//加餐
									String shuiCount = jo.getString("shuiCount");
									if (!shuiCount.equals("null")) {////如果返回的摄入值非空
										listShuijiaNum.removeAll(listShuijiaNum);
										shanshishuijiyinliaoTv.setText(shuiCount+"毫升");
										shuijiaResult = jo.getString("shui");//从返回对象中获得
										JSONArray ss = new JSONArray(shuijiaResult);
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuilei gl = new Shuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuijiaNum.add(gl);
										}
										shuileijianumber  = Double.parseDouble(shuiCount);
									}
								}
								// jiuCount is read for every record whatever its dietType. With
								// several records, the view shows the last non-"null" value until
								// the final block replaces it.
								jiuCount = jo.getString("jiuCount");
								// This stores the wine value only as text. No total is parsed from
								// it here.
								if (!jiuCount.equals("null")) {////如果返回的酒摄入的值非空
									shanshijiuTv.setText(jiuCount+"克");
								}
							}
							
						}
						// This block runs after both branches, including the empty-day branch. It
						// replaces the "0.0" texts and every text set inside the loop with the
						// breakfast totals. Example: breakfast guCount "150" shows "150克" in the
						// loop, then guzaonumber 150.0 makes it "150.0克". A day with only a lunch
						// record leaves the grain view at whatever guzaonumber already held.
						changeTag = 0;
						shanshiguleiTv.setText(guzaonumber+"克");
						shanshirouleiTv.setText(rouzaonumber+"克");
						shanshiyuchanpingTv.setText(yushuizaonumber+"克");
						shanshixinxianshuiguoTv.setText(shuiguoleizaonumber+"克");
						shanshidanleizhipingTv.setText(danleizaonumber+"克");
						shanshinaileiTv.setText(naileizaonumber+"克");
						shanshidouleiTv.setText(douleizaonumber+"克");
						shanshishucaiTv.setText(shucaileizaonumber+"克");
						// Water keeps the unit 毫升 here as well, taken from the breakfast water
						// total.
						shanshishuijiyinliaoTv.setText(shuileizaonumber+"毫升");
						// The wine view ends with jiuleinumber shown in 克, not with the jiuCount
						// text written in the loop.
						shanshijiuTv.setText(jiuleinumber+"克");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
			}});
		
	}

}
