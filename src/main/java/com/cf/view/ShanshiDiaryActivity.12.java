package com.cf.view;

import android.app.Activity;
import android.os.Handler;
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
 * Shows one day's intake per food category, with solids in grams (克) and the drink label in
 * millilitres (毫升).
 */
public class ShanshiDiaryActivity extends Activity {
    
    private TextView shanshiguleiTv;
    private TextView shanshijiuTv;
    private TextView shanshishuijiyinliaoTv;
    private TextView shanshidouleiTv;
    private TextView shanshinaileiTv;
    private TextView shanshidanleizhipingTv;
    private TextView shanshirouleiTv;
    private TextView shanshixinxianshuiguoTv;
    private TextView shanshishucaiTv;
    private TextView shanshiyuchanpingTv;
   
    
    /**
     * Each list holds the name/num item pairs behind one category's total and is refilled on every
     * successful fetch.
     */
    private ArrayList<Gulei> listGuWanNum;//谷类
	private ArrayList<Dadoulei> listDouleiWanNum;//豆类
	private ArrayList<Shucailei> listShucaileiwanNum;//蔬菜类
	private ArrayList<Nailei> listNaileiwanNum;//奶类
	private ArrayList<Shuiguolei> listShuiguoleiwanNum;//水果类
	private ArrayList<Yushuilei> listYushuiwanNum;//鱼水类
	private ArrayList<Shuilei> listShuiwanNum;//水类
	private ArrayList<Roulei> listRouwanNum;//肉类
	private ArrayList<Danlei> listDanleiwanNum;//蛋类
	
	private String guleiwanResult;
	private String douleiwanResult;
	private String shucaileiwanResult;
	private String naileiwanResult;
	private String shuiguoleiwanResult;
	private String yushuiwanResult;
	private String rouleiwanResult;
	private String danleiwanResult;
	private String shuiwanResult;
	private AsyncHttpClient ahc;
	private Handler hander;
    private String jiuCount;
    private int submitTag=0;
    private double jiuleinumber=0.0;
    private double yushuiwannumber=0.0;
    private double shuiguoleiwannumber=0.0;
    private double danleiwannumber=0.0;
    private double naileiwannumber=0.0;
    private double douleiwannumber=0.0;
    private double shucaileiwannumber=0.0;
    private double shuileiwannumber=0.0;
    private double guwannumber=0.0;
    private double rouwannumber=0.0;
    /**
     * Fetches one day's diet counts and fills the category labels and item lists. ahc, hander, the
     * ten labels and the nine lists must be set before this runs. The response handler touches
     * them without null checks.
     */
    private void checkDatawanThread(String uid,String todayDate) {
		 
	        RequestParams params = new RequestParams();
	        params.put("uid",uid);
	        params.put("date", todayDate);
	        params.put("token", MyApplication.getInstance().getToken());
	        ahc.post(GlobalConst.BaseUrl+"getOneDayNyHealthyDietCount", params, new JsonHttpResponseHandler() {
	            @Override
	            public void onSuccess(JSONObject response) {
	              
	                try {
	                    String code=response.getString("code");
	                    // The message text is discarded, but a response without "msg" throws, so
	                    // even code "10000" then shows nothing.
	                    response.getString("msg");
	                    if (code.equals("10000")) {
	                    String nyHealthyDietCount= response.getString("healthyDietCounts");
	                    Log.i("nyHealthyDietCount=", nyHealthyDietCount);
	                    // Only the text "null" or "[]" counts as no records; any other value is
	                    // parsed as a JSON array, and a value that is not one throws and lands in
	                    // the catch below.
	                    if (!nyHealthyDietCount.equals(null)&&!nyHealthyDietCount.equals("null")&&!nyHealthyDietCount.equals("[]")) {
	                    	// All labels are zeroed before the loop, so a category that no record
	                    	// fills shows 0.0 instead of a value from an earlier call.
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
						// healthyDietCounts is read as text and then parsed again as an array.
						JSONArray jsonArray=new JSONArray(nyHealthyDietCount);
		            for (int i = 0; i < jsonArray.length(); i++) {
                            
							JSONObject jsObject=jsonArray.getJSONObject(i);	
							String assessTime=jsObject.getString("assessTime");
							assessTime.substring(0,10);
							String dietType=jsObject.getString("dietType");
							
							// Only records with dietType "3" feed the food categories. Other
							// records reach only the jiuCount step.
							if (dietType.equals("3")) {
								String guCount=jsObject.getString("guCount");
								// "null" marks a category absent from this record. The label keeps
								// whatever an earlier record or the reset set.
								if (!guCount.equals("null")) {
									shanshiguleiTv.setText(guCount+"克");
									guleiwanResult=jsObject.getString("gu");
									JSONArray jsonArrayGulei=new JSONArray(guleiwanResult);
									// removeAll on the list itself empties it, so each matching
									// record replaces the list. With several dietType "3" records,
									// both the list and the label end up holding the last record's
									// values, not a sum.
									listGuWanNum.removeAll(listGuWanNum);
									for (int j = 0; j < jsonArrayGulei.length(); j++) {
										Gulei gulei=new Gulei();
										JSONObject jsonObjectGulei=jsonArrayGulei.getJSONObject(j);
										gulei.setName(jsonObjectGulei.getString("name"));
										gulei.setNum(jsonObjectGulei.getString("num"));
									    listGuWanNum.add(gulei);}
								    // parseDouble throws on text that is not a number. That
								    // exception ends this record and all later ones, and labels
								    // already set keep their values. For "120" the label reads
								    // "120.0克".
								    guwannumber=Double.parseDouble(guCount);	
								    shanshiguleiTv.setText(guwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String rouCount=jsObject.getString("rouCount");
								if (!rouCount.equals("null")) {
									shanshirouleiTv.setText(rouCount+"克");
									rouleiwanResult=jsObject.getString("rou");
									JSONArray jsonArrayRoulei=new JSONArray(rouleiwanResult);
									listRouwanNum.removeAll(listRouwanNum);
									for (int j = 0; j < jsonArrayRoulei.length(); j++) {
										Roulei roulei=new Roulei();
										JSONObject jsonObjectRoulei=jsonArrayRoulei.getJSONObject(j);
										roulei.setName(jsonObjectRoulei.getString("name"));
										roulei.setNum(jsonObjectRoulei.getString("num"));
										listRouwanNum.add(roulei);}
									rouwannumber=Double.parseDouble(rouCount);
									shanshirouleiTv.setText(rouwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String danCount=jsObject.getString("danCount");
								if (!danCount.equals("null")) {
									shanshidanleizhipingTv.setText(danCount+"克");
									danleiwanResult=jsObject.getString("dan");
									JSONArray jsonArrayDanlei=new JSONArray(danleiwanResult);
									listDanleiwanNum.removeAll(listDanleiwanNum);
									for (int j = 0; j < jsonArrayDanlei.length(); j++) {
										Danlei danlei=new Danlei();
										JSONObject jsonObjectDanlei=jsonArrayDanlei.getJSONObject(j);
										danlei.setName(jsonObjectDanlei.getString("name"));
										danlei.setNum(jsonObjectDanlei.getString("num"));
										listDanleiwanNum.add(danlei);}
									danleiwannumber=Double.parseDouble(danCount);
									shanshidanleizhipingTv.setText(danleiwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String shuCaiCount=jsObject.getString("shuCaiCount");
								if (!shuCaiCount.equals("null")) {
									shanshishucaiTv.setText(shuCaiCount+"克");
									// kept local to this handler; the activity's field is not updated here
									String shucaileiwanResult=jsObject.getString("shuCai");
									JSONArray jsonArrayShucailei=new JSONArray(shucaileiwanResult);
									listShucaileiwanNum.removeAll(listShucaileiwanNum);
									for (int j = 0; j < jsonArrayShucailei.length(); j++) {
										Shucailei shucailei=new Shucailei();
										JSONObject jsonObjectShucailei=jsonArrayShucailei.getJSONObject(j);
										shucailei.setName(jsonObjectShucailei.getString("name"));
										shucailei.setNum(jsonObjectShucailei.getString("num"));
										listShucaileiwanNum.add(shucailei);}
									shucaileiwannumber=Double.parseDouble(shuCaiCount);
									shanshishucaiTv.setText(shucaileiwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String naiCount=jsObject.getString("naiCount");
								if (!naiCount.equals("null")) {
									shanshinaileiTv.setText(naiCount+"克");
									naileiwanResult=jsObject.getString("nai");
									// Only this category tolerates an empty or "null" item array.
									// The list then keeps its previous contents, while the count
									// is still parsed and shown.
									if (!naileiwanResult.equals("")&&!naileiwanResult.equals("null")) {
										JSONArray jsonArrayNailei=new JSONArray(naileiwanResult);
										listNaileiwanNum.removeAll(listNaileiwanNum);
										for (int j = 0; j < jsonArrayNailei.length(); j++) {
											Nailei nailei=new Nailei();
											JSONObject jsonObjectNailei=jsonArrayNailei.getJSONObject(j);
											nailei.setName(jsonObjectNailei.getString("name"));
											nailei.setNum(jsonObjectNailei.getString("num"));
											listNaileiwanNum.add(nailei);}									
									}
									naileiwannumber=Double.parseDouble(naiCount);
									shanshinaileiTv.setText(naileiwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String shuiGuoCount=jsObject.getString("shuiGuoCount");
								if (!shuiGuoCount.equals("null")) {
									shanshixinxianshuiguoTv.setText(shuiGuoCount+"克");
									shuiguoleiwanResult=jsObject.getString("shuiGuo");
									JSONArray jsonArrayShuiguolei=new JSONArray(shuiguoleiwanResult);
									listShuiguoleiwanNum.removeAll(listShuiguoleiwanNum);
									for (int j = 0; j < jsonArrayShuiguolei.length(); j++) {
										Shuiguolei shuiguolei=new Shuiguolei();
										JSONObject jsonObjectShuiguolei=jsonArrayShuiguolei.getJSONObject(j);
										shuiguolei.setName(jsonObjectShuiguolei.getString("name"));
										shuiguolei.setNum(jsonObjectShuiguolei.getString("num"));
										listShuiguoleiwanNum.add(shuiguolei);}	
									shuiguoleiwannumber=Double.parseDouble(shuiGuoCount);
									shanshixinxianshuiguoTv.setText(shuiguoleiwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String yuCount=jsObject.getString("yuCount");
								if (!yuCount.equals("null")) {
									shanshiyuchanpingTv.setText(yuCount+"克");
									yushuiwanResult=jsObject.getString("yu");
									JSONArray jsonArrayYushuilei=new JSONArray(yushuiwanResult);
									listYushuiwanNum.removeAll(listYushuiwanNum);
									for (int j = 0; j < jsonArrayYushuilei.length(); j++) {
										Yushuilei yushuilei=new Yushuilei();
										JSONObject jsonObjectYushuilei=jsonArrayYushuilei.getJSONObject(j);
										yushuilei.setName(jsonObjectYushuilei.getString("name"));
										yushuilei.setNum(jsonObjectYushuilei.getString("num"));
										listYushuiwanNum.add(yushuilei);}	
									yushuiwannumber=Double.parseDouble(yuCount);
									shanshiyuchanpingTv.setText(yushuiwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String douCount=jsObject.getString("douCount");
								if (!douCount.equals("null")) {
									shanshidouleiTv.setText(douCount+"克");
									douleiwanResult=jsObject.getString("dou");
									JSONArray jsonArrayDoulei=new JSONArray(douleiwanResult);
									listDouleiWanNum.removeAll(listDouleiWanNum);
									for (int j = 0; j < jsonArrayDoulei.length(); j++) {
										Dadoulei dadoulei=new Dadoulei();
										JSONObject jsonObjectDadoulei=jsonArrayDoulei.getJSONObject(j);
										dadoulei.setName(jsonObjectDadoulei.getString("name"));
										dadoulei.setNum(jsonObjectDadoulei.getString("num"));
										listDouleiWanNum.add(dadoulei);}	 
									douleiwannumber=Double.parseDouble(douCount);	
									shanshidouleiTv.setText(douleiwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String shuiCount=jsObject.getString("shuiCount");
								if (!shuiCount.equals("null")) {
									shanshishuijiyinliaoTv.setText(shuiCount+"毫升");
									// Here the list is cleared before the item array is read, so a
									// missing "shui" key leaves it empty rather than unchanged.
									listShuiwanNum.removeAll(listShuiwanNum);
									shuiwanResult=jsObject.getString("shui");
									JSONArray jsonArrayDoulei=new JSONArray(shuiwanResult);
									for (int j = 0; j < jsonArrayDoulei.length(); j++) {
										Shuilei shuilei=new Shuilei();
										JSONObject jsonObjectDadoulei=jsonArrayDoulei.getJSONObject(j);
										shuilei.setName(jsonObjectDadoulei.getString("name"));
										shuilei.setNum(jsonObjectDadoulei.getString("num"));
										listShuiwanNum.add(shuilei);}		 
									shuileiwannumber=Double.parseDouble(shuiCount);	
									shanshishuijiyinliaoTv.setText(shuileiwannumber+"毫升");
							 	}
								}	
							
						     // jiuCount is read for every record whatever its dietType, so a
						     // record without that key throws and ends the loop.
						     jiuCount=jsObject.getString("jiuCount");
							if (!jiuCount.equals("null")) {
								shanshijiuTv.setText(jiuCount+"克");}
							// This always replaces the text set just above, so the label shows
							// jiuleinumber.
							shanshijiuTv.setText(jiuleinumber+"克");
						}
				}else {
					// An empty day resets submitTag to 0 and shows zero for every category.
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
                    shanshijiuTv.setText("0.0毫升");
				}}else {
					// Any code other than "10000" leaves the labels untouched and hands off to the
					// handler with what 100.
					hander.sendEmptyMessage(100);}
                                    }
	                catch (Exception e) {
	                            e.printStackTrace();
	                        }
	                    }

	                    // A network failure changes nothing, so the labels keep the previous
	                    // call's values.
	                    @Override
	                    public void onFailure(Throwable error, String content) {
	                    	
	                    }
	        });

	    }

}
