package com.cf.view;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cf.entity.Dadoulei;
import com.cf.entity.Danlei;
import com.cf.entity.Gulei;
import com.cf.entity.Jiulei;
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
 * Meal diary screen. For each food category it keeps four lists and four totals, one per meal
 * button: Zao, wu, wan and jia.
 */
public class ShanshiDiaryActivity extends Activity {
	private ArrayList<Yushuilei> listYushuiZaoNum;
	private ArrayList<Yushuilei> listYushuiwanNum;
	private ArrayList<Yushuilei> listYushuiwuNum;
	private ArrayList<Yushuilei> listYushuijiaNum;
	private ArrayList<Shuiguolei> listShuiguoleiZaoNum;
	private ArrayList<Shuiguolei> listShuiguoleiwuNum;
	private ArrayList<Shuiguolei> listShuiguoleiwanNum;
	private ArrayList<Shuiguolei> listShuiguoleijiaNum;
	private ArrayList<Danlei> listDanleiZaoNum;
	private ArrayList<Danlei> listDanleiwuNum;
	private ArrayList<Danlei> listDanleiwanNum;
	private ArrayList<Danlei> listDanleijiaNum;
	private ArrayList<Nailei> listNaileiZaoNum;
	private ArrayList<Nailei> listNaileiwuNum;
	private ArrayList<Nailei> listNaileiwanNum;
	private ArrayList<Nailei> listNaileijiaNum;
	private ArrayList<Dadoulei> listDouleiZaoNum;
	private ArrayList<Dadoulei> listDouleiWuNum;
	private ArrayList<Dadoulei> listDouleiWanNum;
	private ArrayList<Dadoulei> listDouleiJiaNum;
	private ArrayList<Shuilei> listShuiZaoNum;
	private ArrayList<Shuilei> listShuiwuNum;
	private ArrayList<Shuilei> listShuiwanNum;
	private ArrayList<Shuilei> listShuijiaNum;
	private ArrayList<Gulei> listGuZaoNum;
	private ArrayList<Gulei> listGuWuNum;
	private ArrayList<Gulei> listGuWanNum;
	private ArrayList<Gulei> listGuJiaNum;
	private ArrayList<Shucailei> listShucaileiZaoNum;
	private ArrayList<Shucailei> listShucaileiwuNum;
	private ArrayList<Shucailei> listShucaileiwanNum;
	private ArrayList<Shucailei> listShucaileijiaNum;
	private ArrayList<Jiulei> listJiuZaoNum;
	private ArrayList<Jiulei> listJiuwuNum;
	private ArrayList<Jiulei> listJiuwanNum;
	private ArrayList<Roulei> listRouZaoNum;
	private ArrayList<Roulei> listRouwuNum;
	private ArrayList<Roulei> listRouwanNum;
	private ArrayList<Jiulei> listJiujiaNum;
	private ArrayList<Roulei> listRoujiaNum;
	
	private TextView shanshishijianselectTv;
	private RadioButton shanshiDiaryRbwucan;
	private RadioButton shanshiDiaryRbwancan;
	private RadioButton shanshiDiaryRbZaocan;
	private RadioButton shanshiDiaryRbjiacan;
	
	
	private AsyncHttpClient ahc;
	private Handler hander;

	private String USER_ID;
	
	/**
	 * Totals start at 0.0, so a category with nothing entered for a meal is sent as a zero count.
	 */
	private double yushuizaonumber=0.0;
	private double yushuiwunumber=0.0;
	private double yushuiwannumber=0.0;
	private double yushuijianumber=0.0;
	private double shuiguoleizaonumber=0.0;
	private double shuiguoleiwunumber=0.0;
	private double shuiguoleiwannumber=0.0;
	private double shuiguoleijianumber=0.0;
	private double danleizaonumber=0.0;
	private double danleiwunumber=0.0;
	private double danleiwannumber=0.0;
	private double danleijianumber=0.0;
	private double naileizaonumber=0.0;
	private double naileiwunumber=0.0;
	private double naileiwannumber=0.0;
	private double naileijianumber=0.0;
	private double douleizaonumber=0.0;
	private double douleiwunumber=0.0;
	private double douleijianumber=0.0;
	private double douleiwannumber=0.0;
	private double shucaileizaonumber=0.0;
	private double shucaileiwunumber=0.0;
	private double shucaileiwannumber=0.0;
	private double shuileijianumber=0.0;
	private double shucaileijianumber=0.0;
	private double shuileizaonumber=0.0;
	private double shuileiwannumber=0.0;
	private double shuileiwunumber=0.0;
	private double guzaonumber=0.0;
	private double guwunumber=0.0;
	private double guwannumber=0.0;
	private double gujianumber=0.0;
	private double rouzaonumber=0.0;
	private double rouwunumber=0.0;
	private double rouwannumber=0.0;
	private double roujianumber=0.0;
	
	
	/**
	 * 提交当前所选餐次的膳食数据
	 * */
	private void submitDataThread() {
		// rp starts empty and is filled only inside the branch for the checked button.
		RequestParams rp = new RequestParams();
		try {
			JSONObject obj = new JSONObject();
			// Only the first checked button counts, tested in the order Zaocan, wucan, wancan,
			// jiacan. Each branch reads its own lists and totals and sets dietType from "1" to "4"
			// to match.
			if (shanshiDiaryRbZaocan.isChecked()) {
			   JSONArray guarray = new JSONArray();
			   
			   // Each item becomes an object with "name" and "num". An empty list still yields an
			   // empty array, which is sent under its key.
			   for( Gulei gulei : listGuZaoNum){
				   JSONObject guleiobj = new JSONObject();
				   // If a put throws, the catch drops the error and the object is still appended,
				   // possibly without "num" or without both keys.
				   try {
					guleiobj.put("name", gulei.getName());
					guleiobj.put("num", gulei.getNum());
					} catch (Exception e) {
				}
				   guarray.put(guleiobj);	     
				}
			   JSONArray rouarray = new JSONArray();
			   
			 for(Roulei roulei : listRouZaoNum){
				   JSONObject rouleiobj = new JSONObject();
				   try {
					rouleiobj.put("name", roulei.getName());
					rouleiobj.put("num", roulei.getNum());
				} catch (Exception e) {
				}
				rouarray.put(rouleiobj);  
			}
			  
			  JSONArray yushuilingarray = new JSONArray();
				   
				   for( Yushuilei yushuilei : listYushuiZaoNum){
					   JSONObject yushuileiobj = new JSONObject();
					   try {
						yushuileiobj.put("name", yushuilei.getName());
						yushuileiobj.put("num", yushuilei.getNum());
						} catch (Exception e) {
					}
					   yushuilingarray.put(yushuileiobj);	     
					}
				  

			   JSONArray danleiarray = new JSONArray();
				   
				   for( Danlei danlei : listDanleiZaoNum){
					   JSONObject danleiobj = new JSONObject();
					   try {
						danleiobj.put("name", danlei.getName());
						danleiobj.put("num", danlei.getNum());
						} catch (Exception e) {
					}
					   danleiarray.put(danleiobj);	     
					}
				 

			   JSONArray shuiguoleiarray = new JSONArray();
				   
				   for( Shuiguolei shuiguolei : listShuiguoleiZaoNum){
					   JSONObject shuiguoleiobj = new JSONObject();
					   try {
						shuiguoleiobj.put("name", shuiguolei.getName());
						shuiguoleiobj.put("num", shuiguolei.getNum());
						} catch (Exception e) {
					}
					   shuiguoleiarray.put(shuiguoleiobj);	     
					}
				 
				   
				  
				   JSONArray shucaileiarray = new JSONArray();
				   
				   for( Shucailei shucailei : listShucaileiZaoNum){
					   JSONObject shucaileiobj = new JSONObject();
					   try {
						shucaileiobj.put("name", shucailei.getName());
						shucaileiobj.put("num", shucailei.getNum());
						} catch (Exception e) {
					}
					   shucaileiarray.put(shucaileiobj);	     
					} 
				   
				   JSONArray douleiarray = new JSONArray();
				   
				   for( Dadoulei dadoulei : listDouleiZaoNum){
					   JSONObject douleiobj = new JSONObject();
					   try {
						douleiobj.put("name", dadoulei.getName());
						douleiobj.put("num", dadoulei.getNum());
						} catch (Exception e) {
					}
					   douleiarray.put(douleiobj);	     
					}
				 
				   JSONArray nailei = new JSONArray();
				   
				   for( Nailei naileis : listNaileiZaoNum){
					   JSONObject naileiobj = new JSONObject();
					   try {
						naileiobj.put("name", naileis.getName());
						naileiobj.put("num", naileis.getNum());
						} catch (Exception e) {
					}
					   nailei.put(naileiobj);	     
					}
				
			      
			   JSONArray shuileiarray = new JSONArray();
				   
				   for( Shuilei shuilei : listShuiZaoNum){
					   JSONObject shuileiobj = new JSONObject();
					   try {
						shuileiobj.put("name", shuilei.getName());
						shuileiobj.put("num", shuilei.getNum());
						} catch (Exception e) {
					}
					   shuileiarray.put(shuileiobj);	     
					}
				   
				   // Alcohol is sent as one object, not an array. Each of four known names fills
				   // its own key pair, so a later item with the same name overwrites the earlier
				   // one, and an item with any other name is not sent.
				   JSONObject iobj = new JSONObject(); 
				   for( Jiulei jius : listJiuZaoNum){
					   try{
						   // A null name throws here, and the catch skips only that item.
						   if(jius.getName().equals("啤酒克数")){
							   iobj.put("piName",jius.getName());
							   iobj.put("piNum",jius.getNum());
						   }else if(jius.getName().equals("葡萄酒克数")){
							   iobj.put("putaoName",jius.getName());
							   iobj.put("putaoNum",jius.getNum());
						   }else if(jius.getName().equals("白酒克数")){
							   iobj.put("baiName",jius.getName());
							   iobj.put("baiNum",jius.getNum());
						   }else if(jius.getName().equals("高度白酒克数")){
							   iobj.put("gaodubaiName",jius.getName());
							   iobj.put("gaodubaiNum",jius.getNum());
						   }
						   
					   }catch(Exception e){
						   
					   }
				   }
				   // "jiu" stays an empty object when the list is empty or no name matches.
				   obj.put("jiu", iobj);
				   // "jiuCount" is always an empty string here, while every other count is a
				   // double taken from a field.
				   obj.put("jiuCount", "");
				   obj.put("gu", guarray);
				   // Each count is sent as stored in the field for this meal and category. Nothing
				   // here sums it from the list, so it can differ from the items sent beside it.
				   obj.put("guCount", guzaonumber);
				   obj.put("rou", rouarray);
				   obj.put("rouCount", rouzaonumber);
				   obj.put("yu", yushuilingarray);
				   obj.put("yuCount", yushuizaonumber);
				   obj.put("dan", danleiarray);
				   obj.put("danCount", danleizaonumber);
				   obj.put("shuiGuo", shuiguoleiarray);
				   obj.put("shuiGuoCount", shuiguoleizaonumber);
				   obj.put("shuCai", shucaileiarray);
				   obj.put("shuCaiCount", shucaileizaonumber);
				   obj.put("dou", douleiarray);
				   obj.put("douCount", douleizaonumber);
				   obj.put("nai", nailei);
				   obj.put("naiCount", naileizaonumber);
				   obj.put("shui", shuileiarray);
				   obj.put("shuiCount", shuileizaonumber);
				   // The time part is fixed at midnight. The date part is the text view's content
				   // exactly as shown, with no parsing.
				   obj.put("assessTime",shanshishijianselectTv.getText().toString()+" 00:00:00");
				   obj.put("dietType", "1");
				   
					Log.i("infosubmitzao", obj.toString());
					// The whole meal object travels as one string parameter, next to "uid" and
					// "token".
					rp.put("meal", obj.toString());
					rp.put("uid", USER_ID);
					// The token is read at submit time, not when the screen opened.
					rp.put("token", MyApplication.getInstance().getToken());
					 Log.i("infosubmitzao", "zaotijiao");	
			}else if(shanshiDiaryRbwucan.isChecked()){
				// Same layout as the Zaocan branch, using the wu lists and totals, and dietType
				// "2".
				JSONArray guarray = new JSONArray();
				   
				   for( Gulei gulei : listGuWuNum){
					   JSONObject guleiobj = new JSONObject();
					   try {
						guleiobj.put("name", gulei.getName());
						guleiobj.put("num", gulei.getNum());
						} catch (Exception e) {
					}
					   guarray.put(guleiobj);	     
					}
				   JSONArray rouarray = new JSONArray();
				   
				 for(Roulei roulei : listRouwuNum){
					   JSONObject rouleiobj = new JSONObject();
					   try {
						rouleiobj.put("name", roulei.getName());
						rouleiobj.put("num", roulei.getNum());
					} catch (Exception e) {
					}
					rouarray.put(rouleiobj);  
				}
				  
				  JSONArray yushuilingarray = new JSONArray();
					   
					   for( Yushuilei yushuilei : listYushuiwuNum){
						   JSONObject yushuileiobj = new JSONObject();
						   try {
							yushuileiobj.put("name", yushuilei.getName());
							yushuileiobj.put("num", yushuilei.getNum());
							} catch (Exception e) {
						}
						   yushuilingarray.put(yushuileiobj);	     
						}
					  

				   JSONArray danleiarray = new JSONArray();
					   
					   for( Danlei danlei : listDanleiwuNum){
						   JSONObject danleiobj = new JSONObject();
						   try {
							danleiobj.put("name", danlei.getName());
							danleiobj.put("num", danlei.getNum());
							} catch (Exception e) {
						}
						   danleiarray.put(danleiobj);	     
						}
					 

				   JSONArray shuiguoleiarray = new JSONArray();
					   
					   for( Shuiguolei shuiguolei : listShuiguoleiwuNum){
						   JSONObject shuiguoleiobj = new JSONObject();
						   try {
							shuiguoleiobj.put("name", shuiguolei.getName());
							shuiguoleiobj.put("num", shuiguolei.getNum());
							} catch (Exception e) {
						}
						   shuiguoleiarray.put(shuiguoleiobj);	     
						}
					 
					   
					  
					   JSONArray shucaileiarray = new JSONArray();
					   
					   for( Shucailei shucailei : listShucaileiwuNum){
						   JSONObject shucaileiobj = new JSONObject();
						   try {
							shucaileiobj.put("name", shucailei.getName());
							shucaileiobj.put("num", shucailei.getNum());
							} catch (Exception e) {
						}
						   shucaileiarray.put(shucaileiobj);	     
						} 
					   
					   JSONArray douleiarray = new JSONArray();
					   
					   for( Dadoulei dadoulei : listDouleiWuNum){
						   JSONObject douleiobj = new JSONObject();
						   try {
							douleiobj.put("name", dadoulei.getName());
							douleiobj.put("num", dadoulei.getNum());
							} catch (Exception e) {
						}
						   douleiarray.put(douleiobj);	     
						}
					 
					   JSONArray nailei = new JSONArray();
					   
					   for( Nailei naileis : listNaileiwuNum){
						   JSONObject naileiobj = new JSONObject();
						   try {
							naileiobj.put("name", naileis.getName());
							naileiobj.put("num", naileis.getNum());
							} catch (Exception e) {
						}
						   nailei.put(naileiobj);	     
						}
					
				      
				   JSONArray shuileiarray = new JSONArray();
					   
					   for( Shuilei shuilei : listShuiwuNum){
						   JSONObject shuileiobj = new JSONObject();
						   try {
							shuileiobj.put("name", shuilei.getName());
							shuileiobj.put("num", shuilei.getNum());
							} catch (Exception e) {
						}
						   shuileiarray.put(shuileiobj);	     
						}
					   
					   // Same single-object rule as the Zaocan alcohol block, with the names this
					   // branch compares.
					   JSONObject iobj = new JSONObject(); 
					   for( Jiulei jius : listJiuwuNum){
						   try{
							   if(jius.getName().equals("啤酒毫升数")){
								   iobj.put("piName",jius.getName());
								   iobj.put("piNum",jius.getNum());
							   }else if(jius.getName().equals("葡萄酒毫升数")){
								   iobj.put("putaoName",jius.getName());
								   iobj.put("putaoNum",jius.getNum());
							   }else if(jius.getName().equals("白酒毫升数")){
								   iobj.put("baiName",jius.getName());
								   iobj.put("baiNum",jius.getNum());
							   }else if(jius.getName().equals("高度白酒克数")){
								   iobj.put("gaodubaiName",jius.getName());
								   iobj.put("gaodubaiNum",jius.getNum());
							   }
							   
						   }catch(Exception e){
							   
						   }
					   }
					   obj.put("jiu", iobj);
					   obj.put("jiuCount", "");
					   obj.put("gu", guarray);
					   obj.put("guCount", guwunumber);
					   obj.put("rou", rouarray);
					   obj.put("rouCount", rouwunumber);
					   obj.put("yu", yushuilingarray);
					   obj.put("yuCount", yushuiwunumber);
					   obj.put("dan", danleiarray);
					   obj.put("danCount", danleiwunumber);
					   obj.put("shuiGuo", shuiguoleiarray);
					   obj.put("shuiGuoCount", shuiguoleiwunumber);
					   obj.put("shuCai", shucaileiarray);
					   obj.put("shuCaiCount", shucaileiwunumber);
					   obj.put("dou", douleiarray);
					   obj.put("douCount", douleiwunumber);
					   obj.put("nai", nailei);
					   obj.put("naiCount", naileiwunumber);
					   obj.put("shui", shuileiarray);
					   obj.put("shuiCount", shuileiwunumber);
					   obj.put("assessTime",shanshishijianselectTv.getText().toString()+" 00:00:00");
					   obj.put("dietType", "2");
						Log.i("infosubmitwu", obj.toString());
					   Log.i("infosubmitwu", "wutijiao");
						rp.put("meal", obj.toString());
						rp.put("uid", USER_ID);
						rp.put("token", MyApplication.getInstance().getToken());
				
			}else if(shanshiDiaryRbwancan.isChecked()){
				// Same layout as the Zaocan branch, using the wan lists and totals, and dietType
				// "3".
				JSONArray guarray = new JSONArray();
				   
				   for( Gulei gulei : listGuWanNum){
					   JSONObject guleiobj = new JSONObject();
					   try {
						guleiobj.put("name", gulei.getName());
						guleiobj.put("num", gulei.getNum());
						} catch (Exception e) {
					}
					   guarray.put(guleiobj);	     
					}
				   JSONArray rouarray = new JSONArray();
				   
				 for(Roulei roulei : listRouwanNum){
					   JSONObject rouleiobj = new JSONObject();
					   try {
						rouleiobj.put("name", roulei.getName());
						rouleiobj.put("num", roulei.getNum());
					} catch (Exception e) {
					}
					rouarray.put(rouleiobj);  
				}
				  
				  JSONArray yushuilingarray = new JSONArray();
					   
					   for( Yushuilei yushuilei : listYushuiwanNum){
						   JSONObject yushuileiobj = new JSONObject();
						   try {
							yushuileiobj.put("name", yushuilei.getName());
							yushuileiobj.put("num", yushuilei.getNum());
							} catch (Exception e) {
						}
						   yushuilingarray.put(yushuileiobj);	     
						}
					  

				   JSONArray danleiarray = new JSONArray();
					   
					   for( Danlei danlei : listDanleiwanNum){
						   JSONObject danleiobj = new JSONObject();
						   try {
							danleiobj.put("name", danlei.getName());
							danleiobj.put("num", danlei.getNum());
							} catch (Exception e) {
						}
						   danleiarray.put(danleiobj);	     
						}
					 

				   JSONArray shuiguoleiarray = new JSONArray();
					   
					   for( Shuiguolei shuiguolei : listShuiguoleiwanNum){
						   JSONObject shuiguoleiobj = new JSONObject();
						   try {
							shuiguoleiobj.put("name", shuiguolei.getName());
							shuiguoleiobj.put("num", shuiguolei.getNum());
							} catch (Exception e) {
						}
						   shuiguoleiarray.put(shuiguoleiobj);	     
						}
					 
					   
					  
					   JSONArray shucaileiarray = new JSONArray();
					   
					   for( Shucailei shucailei : listShucaileiwanNum){
						   JSONObject shucaileiobj = new JSONObject();
						   try {
							shucaileiobj.put("name", shucailei.getName());
							shucaileiobj.put("num", shucailei.getNum());
							} catch (Exception e) {
						}
						   shucaileiarray.put(shucaileiobj);	     
						} 
					   
					   JSONArray douleiarray = new JSONArray();
					   
					   for( Dadoulei dadoulei : listDouleiWanNum){
						   JSONObject douleiobj = new JSONObject();
						   try {
							douleiobj.put("name", dadoulei.getName());
							douleiobj.put("num", dadoulei.getNum());
							} catch (Exception e) {
						}
						   douleiarray.put(douleiobj);	     
						}
					 
					   JSONArray nailei = new JSONArray();
					   
					   for( Nailei naileis : listNaileiwanNum){
						   JSONObject naileiobj = new JSONObject();
						   try {
							naileiobj.put("name", naileis.getName());
							naileiobj.put("num", naileis.getNum());
							} catch (Exception e) {
						}
						   nailei.put(naileiobj);	     
						}
					
				      
				   JSONArray shuileiarray = new JSONArray();
					   
					   for( Shuilei shuilei : listShuiwanNum){
						   JSONObject shuileiobj = new JSONObject();
						   try {
							shuileiobj.put("name", shuilei.getName());
							shuileiobj.put("num", shuilei.getNum());
							} catch (Exception e) {
						}
						   shuileiarray.put(shuileiobj);	     
						}
					   
					   JSONObject iobj = new JSONObject(); 
					   for( Jiulei jius : listJiuwanNum){
						   try{
							   if(jius.getName().equals("啤酒克数")){
								   iobj.put("piName",jius.getName());
								   iobj.put("piNum",jius.getNum());
							   }else if(jius.getName().equals("葡萄酒克数")){
								   iobj.put("putaoName",jius.getName());
								   iobj.put("putaoNum",jius.getNum());
							   }else if(jius.getName().equals("白酒克数")){
								   iobj.put("baiName",jius.getName());
								   iobj.put("baiNum",jius.getNum());
							   }else if(jius.getName().equals("高度白酒克数")){
								   iobj.put("gaodubaiName",jius.getName());
								   iobj.put("gaodubaiNum",jius.getNum());
							   }
							   
						   }catch(Exception e){
							   
						   }
					   }
					   obj.put("jiu", iobj);
					   obj.put("jiuCount", "");
					   obj.put("gu", guarray);
					   obj.put("guCount", guwannumber);
					   obj.put("rou", rouarray);
					   obj.put("rouCount", rouwannumber);
					   obj.put("yu", yushuilingarray);
					   obj.put("yuCount", yushuiwannumber);
					   obj.put("dan", danleiarray);
					   obj.put("danCount", danleiwannumber);
					   obj.put("shuiGuo", shuiguoleiarray);
					   obj.put("shuiGuoCount", shuiguoleiwannumber);
					   obj.put("shuCai", shucaileiarray);
					   obj.put("shuCaiCount", shucaileiwannumber);
					   obj.put("dou", douleiarray);
					   obj.put("douCount", douleiwannumber);
					   obj.put("nai", nailei);
					   obj.put("naiCount", naileiwannumber);
					   obj.put("shui", shuileiarray);
					   obj.put("shuiCount", shuileiwannumber);
					   obj.put("assessTime",shanshishijianselectTv.getText().toString()+" 00:00:00");
					   obj.put("dietType", "3");
						Log.i("infosubmitwan", obj.toString());
						Log.i("infosubmitwan", "wantijiao");
						rp.put("meal", obj.toString());
						rp.put("uid", USER_ID);
						rp.put("token", MyApplication.getInstance().getToken());
				
				
				
			}else if(shanshiDiaryRbjiacan.isChecked()){
				// Same layout as the Zaocan branch, using the jia lists and totals, and dietType
				// "4".
				JSONArray guarray = new JSONArray();
				   
				   for( Gulei gulei : listGuJiaNum){
					   JSONObject guleiobj = new JSONObject();
					   try {
						guleiobj.put("name", gulei.getName());
						guleiobj.put("num", gulei.getNum());
						} catch (Exception e) {
					}
					   guarray.put(guleiobj);	     
					}
				   JSONArray rouarray = new JSONArray();
				   
				 for(Roulei roulei : listRoujiaNum){
					   JSONObject rouleiobj = new JSONObject();
					   try {
						rouleiobj.put("name", roulei.getName());
						rouleiobj.put("num", roulei.getNum());
					} catch (Exception e) {
					}
					rouarray.put(rouleiobj);  
				}
				  
				  JSONArray yushuilingarray = new JSONArray();
					   
					   for( Yushuilei yushuilei : listYushuijiaNum){
						   JSONObject yushuileiobj = new JSONObject();
						   try {
							yushuileiobj.put("name", yushuilei.getName());
							yushuileiobj.put("num", yushuilei.getNum());
							} catch (Exception e) {
						}
						   yushuilingarray.put(yushuileiobj);	     
						}
					  

				   JSONArray danleiarray = new JSONArray();
					   
					   for( Danlei danlei : listDanleijiaNum){
						   JSONObject danleiobj = new JSONObject();
						   try {
							danleiobj.put("name", danlei.getName());
							danleiobj.put("num", danlei.getNum());
							} catch (Exception e) {
						}
						   danleiarray.put(danleiobj);	     
						}
					 

				   JSONArray shuiguoleiarray = new JSONArray();
					   
					   for( Shuiguolei shuiguolei : listShuiguoleijiaNum){
						   JSONObject shuiguoleiobj = new JSONObject();
						   try {
							shuiguoleiobj.put("name", shuiguolei.getName());
							shuiguoleiobj.put("num", shuiguolei.getNum());
							} catch (Exception e) {
						}
						   shuiguoleiarray.put(shuiguoleiobj);	     
						}
					 
					   
					  
					   JSONArray shucaileiarray = new JSONArray();
					   
					   for( Shucailei shucailei : listShucaileijiaNum){
						   JSONObject shucaileiobj = new JSONObject();
						   try {
							shucaileiobj.put("name", shucailei.getName());
							shucaileiobj.put("num", shucailei.getNum());
							} catch (Exception e) {
						}
						   shucaileiarray.put(shucaileiobj);	     
						} 
					   
					   JSONArray douleiarray = new JSONArray();
					   
					   for( Dadoulei dadoulei : listDouleiJiaNum){
						   JSONObject douleiobj = new JSONObject();
						   try {
							douleiobj.put("name", dadoulei.getName());
							douleiobj.put("num", dadoulei.getNum());
							} catch (Exception e) {
						}
						   douleiarray.put(douleiobj);	     
						}
					 
					   JSONArray nailei = new JSONArray();
					   
					   for( Nailei naileis : listNaileijiaNum){
						   JSONObject naileiobj = new JSONObject();
						   try {
							naileiobj.put("name", naileis.getName());
							naileiobj.put("num", naileis.getNum());
							} catch (Exception e) {
						}
						   nailei.put(naileiobj);	     
						}
					
				      
				   JSONArray shuileiarray = new JSONArray();
					   
					   for( Shuilei shuilei : listShuijiaNum){
						   JSONObject shuileiobj = new JSONObject();
						   try {
							shuileiobj.put("name", shuilei.getName());
							shuileiobj.put("num", shuilei.getNum());
							} catch (Exception e) {
						}
						   shuileiarray.put(shuileiobj);	     
						}
					   
					   JSONObject iobj = new JSONObject(); 
					   for( Jiulei jius : listJiujiaNum){
						   try{
							   if(jius.getName().equals("啤酒克数")){
								   iobj.put("piName",jius.getName());
								   iobj.put("piNum",jius.getNum());
							   }else if(jius.getName().equals("葡萄酒克数")){
								   iobj.put("putaoName",jius.getName());
								   iobj.put("putaoNum",jius.getNum());
							   }else if(jius.getName().equals("白酒克数")){
								   iobj.put("baiName",jius.getName());
								   iobj.put("baiNum",jius.getNum());
							   }else if(jius.getName().equals("高度白酒克数")){
								   iobj.put("gaodubaiName",jius.getName());
								   iobj.put("gaodubaiNum",jius.getNum());
							   }
							   
						   }catch(Exception e){
							   
						   }
					   }
					   obj.put("jiu", iobj);
					   obj.put("jiuCount", "");
					   obj.put("gu", guarray);
					   obj.put("guCount", gujianumber);
					   obj.put("rou", rouarray);
					   obj.put("rouCount", roujianumber);
					   obj.put("yu", yushuilingarray);
					   obj.put("yuCount", yushuijianumber);
					   obj.put("dan", danleiarray);
					   obj.put("danCount", danleijianumber);
					   obj.put("shuiGuo", shuiguoleiarray);
					   obj.put("shuiGuoCount", shuiguoleijianumber);
					   obj.put("shuCai", shucaileiarray);
					   obj.put("shuCaiCount", shucaileijianumber);
					   obj.put("dou", douleiarray);
					   obj.put("douCount", douleijianumber);
					   obj.put("nai", nailei);
					   obj.put("naiCount", naileijianumber);
					   obj.put("shui", shuileiarray);
					   obj.put("shuiCount", shuileijianumber);
					   obj.put("assessTime",shanshishijianselectTv.getText().toString()+" 00:00:00");
					   obj.put("dietType", "4");
						rp.put("meal", obj.toString());
						rp.put("uid", USER_ID);
						rp.put("token", MyApplication.getInstance().getToken());
				
				
			}
			
			
		} catch (Exception e) {
		}
		// The post runs whatever happens above. If no meal button is checked, or a put throws and
		// the outer catch swallows it, the request still goes out with whatever rp holds at that
		// point, possibly no parameters at all.
		ahc.post(GlobalConst.BaseUrl + "addNyHealthyDiet", rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject t) {
						try {
							// A reply without "code" throws here. The trace is printed and no
							// message reaches hander.
							String code = t.getString("code");
							t.getString("msg");
							// Only code "10000" counts as success and sends message 2. Any other
							// code sends message 100.
							if (code.equals("10000")) {
								hander.sendEmptyMessage(2);
							} else {
								hander.sendEmptyMessage(100);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}

				});
	}

}
