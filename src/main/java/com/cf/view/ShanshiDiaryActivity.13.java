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
 * Diary screen; fetches the daily healthy-diet totals from the server and fills
 * the food category views and lists.
 */
public class ShanshiDiaryActivity extends Activity {
	
	
	private AsyncHttpClient ahc;
	
	
	
	
	private TextView shanshishuijiyinliaoTv,shanshijiuTv,shanshiguleiTv,shanshirouleiTv,shanshiyuchanpingTv,shanshixinxianshuiguoTv,
	   shanshidanleizhipingTv,shanshinaileiTv,shanshidouleiTv,shanshishucaiTv;
	private int submitTag=0;
	private double jiuleinumber=0.0,yushuijianumber=0.0,shuiguoleijianumber=0.0,danleijianumber=0.0,naileijianumber=0.0,douleijianumber=0.0
			,shuileijianumber=0.0,shucaileijianumber=0.0,gujianumber=0.0,roujianumber=0.0;
	private String jiuCount;
	private String yushuijiaResult,shuiguoleijiaResult,naileijiaResult,douleijiaResult,rouleijiaResult,danleijiaResult,guleijiaResult,shucaileijiaResult,shuijiaResult;
	private ArrayList<Yushuilei>listYushuijiaNum;
	private ArrayList<Shuiguolei>listShuiguoleijiaNum;
	private ArrayList<Nailei>listNaileijiaNum;
	private ArrayList<Dadoulei>listDouleiJiaNum;
	private ArrayList<Roulei>listRoujiaNum;
	private ArrayList<Danlei>listDanleijiaNum;
	private ArrayList<Gulei>listGuJiaNum;
	private ArrayList<Shucailei>listShucaileijiaNum;
	private ArrayList<Shuilei>listShuijiaNum;
	
	
	
	/**
	 * Posts uid, date and token and fills the category views and item lists from the reply. ahc
	 * and all views and lists must be set up before this is called.
	 */
	private void checkDatajiaThread(String uid,String timeField){
		 
			RequestParams rp=new RequestParams();
			rp.put("uid",uid);
			rp.put("date",timeField);
			rp.put("token",MyApplication.getInstance().getToken());
			
			ahc.post(GlobalConst.BaseUrl+"getOneDayNyHealthyDietCount", rp,new JsonHttpResponseHandler(){
				// Handler fields hold the per-category strings for the latest entry. The field
				// shucaileijiaResult here shadows the activity field of the same name, so the
				// vegetable block writes to the handler's copy.
				private String danjiaCount,danwanCount,danwuCount,danzaoCount,doujiaCount,douwanCount,douwuCount,douzaoCount,
				guJiaCount,guWanCount,guWuCount,guZaoCount,naijiaCount,naiwanCount,naiwuCount,naizaoCount,
				roujiaCount,rouwanCount,rouwuCount,rouzaoCount,shuCaijiaCount,shuCaiwanCount,shuCaiwuCount,shuCaizaoCount,
				shucaileijiaResult,shucaileiwanResult,shucaileiwuResult,shucaileizaoResult,
				shuiGuojiaCount,shuiGuowanCount,shuiGuowuCount,shuiGuozaoCount,shuijiaCount,shuiwanCount,shuiwuCount,shuizaoCount,
				yujiaCount,yuwanCount,yuwuCount,yuzaoCount;
				
				@Override
				public void onSuccess(JSONObject response) {
					try{
						String code=response.getString("code");
					    response.getString("msg");
					    // Only code "10000" updates the views. Any other code leaves them as they
					    // were.
					    if(code.equals("10000")){
					    	String nyHealthyDietCount=response.getString("healthyDietCounts");
					    	Log.i("nyHealthyDietCount=",nyHealthyDietCount);
					    	if(!nyHealthyDietCount.equals(null)&&!nyHealthyDietCount.equals("null")&&!nyHealthyDietCount.equals("[]")){
					    		// All ten views are zeroed before the loop, so a category absent
					    		// from this day's entries shows 0.0 instead of the previous value.
					    		// The empty-list branch below zeroes them too.
					    		shanshiguleiTv.setText("0.0克");
					    		shanshirouleiTv.setText("0.0克");
					    		shanshiyuchanpingTv.setText("0.0克");
					    		shanshixinxianshuiguoTv.setText("0.0克");
					    		shanshidanleizhipingTv.setText("0.0克");
					    		shanshinaileiTv.setText("0.0克");
					    		shanshidouleiTv.setText("0.0克");
					    		shanshishucaiTv.setText("0.0克");
					    		shanshishuijiyinliaoTv.setText("0.0毫升");
					    		shanshijiuTv.setText("0.0克");
					    		 JSONArray array=new JSONArray(nyHealthyDietCount);
					    		   // Every entry writes to the same views and lists. If several
					    		   // entries have dietType "4", the last one with a non-"null"
					    		   // count decides what is shown.
					    		   for(int ii=0;ii<array.length();ii++){
					    			  
					    			   JSONObject object=array.getJSONObject(ii);
					    			   String assessTimeString=object.getString("assessTime");
					    			   // Every other block checks dietType "4", so only those
					    			   // entries fill the food categories.
					    			   assessTimeString.substring(0, 10);//截取日期部分
					    			   String dietType=object.getString("dietType");
					    			   
					    			   if(dietType.equals("4")){
							    		   
							    		   guJiaCount=object.getString("guCount");
							    			// The server sends "null" as the count text when a
							    			// category has no value. getString returns that as the
							    			// string "null", not Java null.
							    			if(!guJiaCount.equals("null")){
							    				// The raw count is shown first, then replaced by the
							    				// parsed double, e.g. "150" becomes "150.0克". If
							    				// parsing throws, the raw text stays and the catch
							    				// stops the remaining entries.
							    				shanshiguleiTv.setText(guJiaCount+"克");
							    				
							    				guleijiaResult=object.getString("gu");
							    				// The item list comes as a JSON array in string form
							    				// and is parsed again here. A "null" or non-array
							    				// value throws JSONException, and the later
							    				// categories are skipped.
							    				JSONArray guleiArray=new JSONArray(guleijiaResult);
							    				// Emptying the list first keeps only the latest
							    				// entry's items. The list must already exist; a null
							    				// list throws, and the catch abandons the rest.
							    				listGuJiaNum.removeAll(listGuJiaNum);
								    			for(int gg=0;gg<guleiArray.length();gg++){
								    				Gulei gulei=new Gulei();
								    				JSONObject guleiObj=guleiArray.getJSONObject(gg);
								    				gulei.setName(guleiObj.getString("name"));
									    			gulei.setNum(guleiObj.getString("num"));
									    			listGuJiaNum.add(gulei);
									    			
								    			}
								    			gujianumber=Double.parseDouble(guJiaCount);
								    			shanshiguleiTv.setText(gujianumber+"克");
							    			}
							    		   }
					    			   if(dietType.equals("4")){
					    			        roujiaCount=object.getString("rouCount");
					    			        if(!roujiaCount.equals("null")){
									        shanshirouleiTv.setText(roujiaCount+"克");
									        
									        rouleijiaResult=object.getString("rou");
									        JSONArray rouleiArray=new JSONArray(rouleijiaResult);
									        listRoujiaNum.removeAll(listRoujiaNum);
									        for(int rr=0;rr<rouleiArray.length();rr++){
									        	Roulei roulei=new Roulei();
									        	JSONObject rouleiObj=rouleiArray.getJSONObject(rr);
									        	roulei.setName(rouleiObj.getString("name"));
									        	roulei.setNum(rouleiObj.getString("num"));
									        	listRoujiaNum.add(roulei);
									        	
									        }
									        roujianumber=Double.parseDouble(roujiaCount);
									        shanshirouleiTv.setText(roujianumber+"克");
					    			}}
					    			  if(dietType.equals("4")){
					    			      danjiaCount=object.getString("danCount");
					    			      if(!danjiaCount.equals("null")){
									      shanshidanleizhipingTv.setText(danjiaCount+"克");
									      
									      danleijiaResult=object.getString("dan");
									      JSONArray danleiArray=new JSONArray(danleijiaResult);
									      listDanleijiaNum.removeAll(listDanleijiaNum);
									      for(int pp=0;pp<danleiArray.length();pp++){
									    	  Danlei danlei=new Danlei();
									    	  JSONObject danleiObj=danleiArray.getJSONObject(pp);
									    	  danlei.setName(danleiObj.getString("name"));
									    	  danlei.setNum(danleiObj.getString("num"));
									    	  listDanleijiaNum.add(danlei);
									    	 
									      }
									      danleijianumber=Double.parseDouble(danjiaCount);
									      shanshidanleizhipingTv.setText(danleijianumber+"克");
								      }}
					    			  if(dietType.equals("4")){
					    			      shuCaijiaCount=object.getString("shuCaiCount");
					    			      if(!shuCaijiaCount.equals("null")){
									      shanshishucaiTv.setText(shuCaijiaCount+"克");
									      
									      // This writes the handler's shadowing field, not the
									      // activity's shucaileijiaResult.
									      shucaileijiaResult=object.getString("shuCai");
									      JSONArray shucaileiArray=new JSONArray(shucaileijiaResult);
									      listShucaileijiaNum.removeAll(listShucaileijiaNum);
									      for(int dd=0;dd<shucaileiArray.length();dd++){
									    	  Shucailei shucailei=new Shucailei();
									    	  JSONObject shucaileiObj=shucaileiArray.getJSONObject(dd);
									    	  shucailei.setName(shucaileiObj.getString("name"));
									    	  shucailei.setNum(shucaileiObj.getString("num"));
									    	  listShucaileijiaNum.add(shucailei);
									    	
									      }
									      shucaileijianumber=Double.parseDouble(shuCaijiaCount);
									      shanshishucaiTv.setText(shucaileijianumber+"克");
					    			}}
					    			  if(dietType.equals("4")){
					    			     naijiaCount=object.getString("naiCount");
					    			     if(!naijiaCount.equals("null")){
									      shanshinaileiTv.setText(naijiaCount+"克");
									      
									      naileijiaResult=object.getString("nai");
									      // Only the milk list accepts an empty or "null" item
									      // string. The count is still parsed and shown in that
									      // case.
									      if(!naileijiaResult.equals("")&&!naileijiaResult.equals("null")){
									    	  JSONArray naileiArray=new JSONArray(naileijiaResult);
										      listNaileijiaNum.removeAll(listNaileijiaNum);
										      for(int ff=0;ff<naileiArray.length();ff++){
										    	  Nailei nailei=new Nailei();
										    	  JSONObject naileiObj=naileiArray.getJSONObject(ff);
										    	  nailei.setName(naileiObj.getString("name"));
										    	  nailei.setNum(naileiObj.getString("num"));
										    	  listNaileijiaNum.add(nailei);
										    	 
										      }
									      }
									      naileijianumber=Double.parseDouble(naijiaCount);
									      shanshinaileiTv.setText(naileijianumber+"克");
					    			}}
					    			  if(dietType.equals("4")){
					    			       shuiGuojiaCount=object.getString("shuiGuoCount");
					    			       if(!shuiGuojiaCount.equals("null")){
									       shanshixinxianshuiguoTv.setText(shuiGuojiaCount+"克");
									       
									       shuiguoleijiaResult=object.getString("shuiGuo");
									       JSONArray shuiguoleiArray=new JSONArray(shuiguoleijiaResult);
									       listShuiguoleijiaNum.removeAll(listShuiguoleijiaNum);
									       for(int ee=0;ee<shuiguoleiArray.length();ee++){
									    	   Shuiguolei shuiguolei=new Shuiguolei();
									    	   JSONObject shuiguoleiObj=shuiguoleiArray.getJSONObject(ee);
									    	   shuiguolei.setName(shuiguoleiObj.getString("name"));
									    	   shuiguolei.setNum(shuiguoleiObj.getString("num"));
									    	   listShuiguoleijiaNum.add(shuiguolei);
									    	  
									       }
									       shuiguoleijianumber=Double.parseDouble(shuiGuojiaCount);
									       shanshixinxianshuiguoTv.setText(shuiguoleijianumber+"克");
					    			}}
					    			  if(dietType.equals("4")){
					    			     yujiaCount=object.getString("yuCount");
					    			     if(!yujiaCount.equals("null")){
									    shanshiyuchanpingTv.setText(yujiaCount+"克");
									    
									    yushuijiaResult=object.getString("yu");
									    JSONArray yushuiArray=new JSONArray(yushuijiaResult);
									    listYushuijiaNum.removeAll(listYushuijiaNum);
									    for(int aa=0;aa<yushuiArray.length();aa++){
									    	Yushuilei yushuilei=new Yushuilei();
									    	JSONObject yushuileiObj=yushuiArray.getJSONObject(aa);
									    	yushuilei.setName(yushuileiObj.getString("name"));
									    	yushuilei.setNum(yushuileiObj.getString("num"));
									    	listYushuijiaNum.add(yushuilei);
									    	
									    }
									    yushuijianumber=Double.parseDouble(yujiaCount);
									    shanshiyuchanpingTv.setText(yushuijianumber+"克");
					    			}}
					    			   if(dietType.equals("4")){
					    			      doujiaCount=object.getString("douCount");
					    			      if(!doujiaCount.equals("null")){
									      shanshidouleiTv.setText(doujiaCount+"克");
									      
									      douleijiaResult=object.getString("dou");
									      JSONArray douleiArray=new JSONArray(douleijiaResult);
									      listDouleiJiaNum.removeAll(listDouleiJiaNum);
									      for(int bb=0;bb<douleiArray.length();bb++){
									    	  Dadoulei dadoulei=new Dadoulei();
									    	  JSONObject dadouleiObj=douleiArray.getJSONObject(bb);
									    	  dadoulei.setName(dadouleiObj.getString("name"));
									    	  dadoulei.setNum(dadouleiObj.getString("num"));
									    	  listDouleiJiaNum.add(dadoulei);
									    	  
									      }
									      douleijianumber=Double.parseDouble(doujiaCount);
									      shanshidouleiTv.setText(douleijianumber+"克");
					    			}}
					    			   if(dietType.equals("4")){
					    			      shuijiaCount=object.getString("shuiCount");
					    			      if(!shuijiaCount.equals("null")){
					    			    	  // Water is shown in millilitres. Its view keeps the
					    			    	  // server text as sent, e.g. "250" stays "250毫升".
					    			    	  shanshishuijiyinliaoTv.setText(shuijiaCount+"毫升");
					    			    	  // The list is cleared before "shui" is read, so a
					    			    	  // failed parse leaves it empty, not stale.
					    			    	  listShuijiaNum.removeAll(listShuijiaNum);
					    			    	  
					    			    	  shuijiaResult=object.getString("shui");
					    			    	  JSONArray shuileiArray=new JSONArray(shuijiaResult);
					    			    	  for(int cc=0;cc<shuileiArray.length();cc++){
					    			    		  Shuilei shuilei=new Shuilei();
					    			    		  JSONObject dadouleiObj=shuileiArray.getJSONObject(cc);
					    			    		  shuilei.setName(dadouleiObj.getString("name"));
							    		    	  shuilei.setNum(dadouleiObj.getString("num"));
							    		    	  listShuijiaNum.add(shuilei);
							    		    	  
							    			      }
					    			    	  shuileijianumber=Double.parseDouble(shuijiaCount);
					    			      }
					    			   }
					    			   // The jiu count is read for every entry, whatever its
					    			   // dietType.
					    			   jiuCount=object.getString("jiuCount");
					    			   if(!jiuCount.equals("null")){
					    			     shanshijiuTv.setText(jiuCount+"克");
									     shanshijiuTv.setText(jiuleinumber+"克");
					    			   }
							          }
					    	}else{
					    		// submitTag is reset only when the day has no entries.
					    		submitTag=0;
					    		shanshiguleiTv.setText("0.0克");
					    		shanshirouleiTv.setText("0.0克");
					    		shanshiyuchanpingTv.setText("0.0克");
					    		shanshixinxianshuiguoTv.setText("0.0克");
					    		shanshidanleizhipingTv.setText("0.0克");
					    		shanshinaileiTv.setText("0.0克");
					    		shanshidouleiTv.setText("0.0克");
					    		shanshishucaiTv.setText("0.0克");
					    		shanshishuijiyinliaoTv.setText("0.0毫升");
					    		shanshijiuTv.setText("0.0克");
					    	}
					    }
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
				}
		  });
	}	
	
}
