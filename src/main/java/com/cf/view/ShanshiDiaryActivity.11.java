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
* @Description:膳食日志界面类，负责加载当日的饮食数据并刷新界面。   
*/  
public class ShanshiDiaryActivity extends Activity {
	// 发送列表和饮食数据请求的类
	private AsyncHttpClient ahc;
	/**
	 * Detail JSON strings from the latest reply, one per food category, each parsed into the
	 * matching list below.
	 */
	private String guleizaoResult;
	private String rouleizaoResult;
	private String danleizaoResult;
	private String naileizaoResult;
	private String douleizaoResult;
	private String shucaileizaoResult;
	private String shuizaoResult;
	private String yushuizaoResult;
	private String shuiguoleizaoResult;
	private String jiuCount;// 酒的数量
	private int submitTag = 0;
	/**
	 * Parsed daily totals. Each keeps its last value until a later successful parse of that
	 * category overwrites it. An empty-day reply does not reset them.
	 */
	private double jiuleinumber = 0;
	private double yushuizaonumber = 0;
	private double shuiguoleizaonumber = 0;
	private double danleizaonumber = 0;
	private double naileizaonumber = 0;
	private double douleizaonumber = 0;
	private double shucaileizaonumber = 0;
	private double shuileizaonumber = 0;
	private double guzaonumber = 0;
	private double rouzaonumber = 0;
	/**************************** 膳食日志 _record 所用的TextView ****************************/
	private TextView shanshiguleiTv;// 谷类
	private TextView shanshirouleiTv;// 肉类
	private TextView shanshiyuchanpingTv;// 鱼类
	private TextView shanshixinxianshuiguoTv;// 鲜水果类
	private TextView shanshidanleizhipingTv;// 蛋类制品
	private TextView shanshinaileiTv;// 奶类
	private TextView shanshidouleiTv;// 豆类
	private TextView shanshishucaiTv;// 蔬菜类
	private TextView shanshishuijiyinliaoTv; // 水及饮料
	private TextView shanshijiuTv; // 酒
	/********************************************************************** 膳食日志 _record 所用的数据集合列表*********************************************************************/
	private ArrayList<Gulei> listGuZaoNum;
	private ArrayList<Roulei> listRouZaoNum;
	private ArrayList<Yushuilei> listYushuiZaoNum;
	private ArrayList<Shuiguolei> listShuiguoleiZaoNum;
	private ArrayList<Danlei> listDanleiZaoNum;
	private ArrayList<Nailei> listNaileiZaoNum;
	private ArrayList<Dadoulei> listDouleiZaoNum;
	private ArrayList<Shucailei> listShucaileiZaoNum;
	private ArrayList<Shuilei> listShuiZaoNum;

	/**
	 * 
	 * @Title: checkDatazaoThread
	 * @Description: 请求指定日期的饮食数据，并刷新日志界面的TextView
	 */

	private void checkDatazaoThread(final String uid, final String date) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("date", date);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(GlobalConst.BaseUrl + "getOneDayNyHealthyDietCount", params,
				new JsonHttpResponseHandler() {
					// Raw count strings from the latest entry parsed. Each is "null" when the
					// server sent no value.
					String danzaoCount;
					String rouzaoCount;
					String guZaoCount;
					String shuCaizaoCount;
					String naizaoCount;
					String shuiGuozaoCount;
					String yuzaoCount;
					String douzaoCount;
					String shuizaoCount;
					// This field shadows the activity's shucaileizaoResult, so the vegetable
					// detail string read below is kept only in this handler and never reaches the
					// activity field.
					String shucaileizaoResult;

					@Override
					public void onSuccess(JSONObject json_object) {
						try {
							// Both "code" and "msg" must be present. getString throws
							// JSONException otherwise, even though msg's value is not used.
							String code = json_object.getString("code");
							json_object.getString("msg");
							// Only code "10000" updates anything. Any other code leaves all views
							// and lists as they were.
							if (code.equals("10000")) {
								String nyHealthyDietCount = json_object
										.getString("healthyDietCounts");
								Log.i("nyzaoHealthyDietCount=",
										nyHealthyDietCount);
								// 健康饮食为空时，清除掉本地旧的数据
								if (nyHealthyDietCount.equals(null)
										|| nyHealthyDietCount.equals("null")
										|| nyHealthyDietCount.equals("[]")) {
									submitTag = 0;
									shanshiguleiTv
											.setText(0.0 + "克");// 谷类
									shanshirouleiTv
											.setText(0.0 + "克");// 肉类
									shanshiyuchanpingTv
											.setText(0.0 + "克");// 鱼类
									shanshixinxianshuiguoTv
											.setText(0.0 + "克");// 鲜水果类
									shanshidanleizhipingTv
											.setText(0.0 + "克");// 蛋类制品
									shanshinaileiTv
											.setText(0.0 + "克");// 奶类
									shanshidouleiTv
											.setText(0.0 + "克");// 豆类
									shanshishucaiTv
											.setText(0.0 + "克");// 蔬菜类
									shanshishuijiyinliaoTv
											.setText(0.0 + "毫升"); // 水及饮料
									shanshijiuTv
											.setText(0.0 + "毫升"); // 酒
								} else {
									// All views are zeroed before parsing, so a category that is
									// missing or JSON null in the reply shows 0.0 instead of the
									// previous day's value.
									shanshiguleiTv
											.setText(0.0 + "克");// 谷类
									shanshirouleiTv
											.setText(0.0 + "克");// 肉类
									shanshiyuchanpingTv
											.setText(0.0 + "克");// 鱼类
									shanshixinxianshuiguoTv
											.setText(0.0 + "克");// 鲜水果类
									shanshidanleizhipingTv
											.setText(0.0 + "克");// 蛋类制品
									shanshinaileiTv
											.setText(0.0 + "克");// 奶类
									shanshidouleiTv
											.setText(0.0 + "克");// 豆类
									shanshishucaiTv
											.setText(0.0 + "克");// 蔬菜类
									shanshishuijiyinliaoTv
											.setText(0.0 + "毫升"); // 水及饮料
									shanshijiuTv
											.setText(0.0 + "毫升"); // 酒
									JSONArray nyzaoArray = new JSONArray(
											nyHealthyDietCount);
									// Every entry with dietType "1" overwrites the same views and
									// lists. When the array holds several such entries, the last
									// one wins.
									for (int ii = 0; ii < nyzaoArray.length(); ii++) {
										JSONObject nyzaoObject = nyzaoArray
												.getJSONObject(ii);
										String assessTime = nyzaoObject
												.getString("assessTime");
										// Keeps the first ten characters, e.g. "yyyy-MM-dd
										// HH:mm:ss" gives "yyyy-MM-dd". A shorter string throws
										// and is caught below.
										assessTime = assessTime.substring(0,
												10);
										String dietType = nyzaoObject
												.getString("dietType");
										// 获取谷类的数量与添加详细
										if (dietType.equals("1")) {
											guZaoCount = nyzaoObject
													.getString("guCount");
											// With org.json, getString turns a JSON null into the
											// text "null". Such a category is skipped and keeps
											// the 0.0 set above.
											if (!guZaoCount.equals("null")) {
												// The raw count is shown first, so the view still
												// has the server text if the detail array or
												// parseDouble below throws.
												shanshiguleiTv
														.setText(guZaoCount
																+ "克");
												guleizaoResult = nyzaoObject
														.getString("gu");
												JSONArray gulei = new JSONArray(
														guleizaoResult);
												// removeAll on itself empties the list, so after the
												// loop it holds only this entry's items.
												listGuZaoNum
														.removeAll(listGuZaoNum);
												for (int j = 0; j < gulei
														.length(); j++) {
													Gulei Name = new Gulei();
													JSONObject object = gulei
															.getJSONObject(j);
													Name.setName(object
															.getString("name"));
													Name.setNum(object
															.getString("num"));
													listGuZaoNum.add(Name);
												}
												// Re-displays the count as a double, e.g. "150"
												// becomes "150.0克". A non-numeric count throws
												// NumberFormatException, which the outer catch
												// absorbs.
												guzaonumber = Double
														.parseDouble(guZaoCount);
												shanshiguleiTv
														.setText(guzaonumber
																+ "克");
											}
										}
										// 肉类的数量与添加详细
										if (dietType.equals("1")) {
											rouzaoCount = nyzaoObject
													.getString("rouCount");
											if (!rouzaoCount.equals("null")) {
												shanshirouleiTv
														.setText(rouzaoCount
																+ "克");
												rouleizaoResult = nyzaoObject
														.getString("rou");
												JSONArray roulei = new JSONArray(
														rouleizaoResult);
												listRouZaoNum
														.removeAll(listRouZaoNum);
												for (int j = 0; j < roulei
														.length(); j++) {
													Roulei Name = new Roulei();
													JSONObject object = roulei
															.getJSONObject(j);
													Name.setName(object
															.getString("name"));
													Name.setNum(object
															.getString("num"));
													listRouZaoNum.add(Name);
												}
												rouzaonumber = Double
														.parseDouble(rouzaoCount);
												shanshirouleiTv
														.setText(rouzaonumber
																+ "克");
											}
										}
										// 蛋类 制品的数量与添加详细
										if (dietType.equals("1")) {
											danzaoCount = nyzaoObject
													.getString("danCount");
											if (!danzaoCount.equals("null")) {
												shanshidanleizhipingTv
														.setText(danzaoCount
																+ "克");
												danleizaoResult = nyzaoObject
														.getString("dan");
												JSONArray danlei = new JSONArray(
														danleizaoResult);
												listDanleiZaoNum
														.removeAll(listDanleiZaoNum);
												for (int j = 0; j < danlei
														.length(); j++) {
													Danlei Name = new Danlei();
													JSONObject object = danlei
															.getJSONObject(j);
													Name.setName(object
															.getString("name"));
													Name.setNum(object
															.getString("num"));
													listDanleiZaoNum.add(Name);
												}
												danleizaonumber = Double
														.parseDouble(danzaoCount);
												shanshidanleizhipingTv
														.setText(danleizaonumber
																+ "克");
											}
										}
										// 获取蔬菜类与添加详细
										if (dietType.equals("1")) {
											shuCaizaoCount = nyzaoObject
													.getString("shuCaiCount");
											if (!shuCaizaoCount.equals("null")) {
												shanshishucaiTv
														.setText(shuCaizaoCount
																+ "克");
												shucaileizaoResult = nyzaoObject
														.getString("shuCai");
												JSONArray shucailei = new JSONArray(
														shucaileizaoResult);
												listShucaileiZaoNum
														.removeAll(listShucaileiZaoNum);
												for (int j = 0; j < shucailei
														.length(); j++) {
													Shucailei Name = new Shucailei();
													JSONObject object = shucailei
															.getJSONObject(j);
													Name.setName(object
															.getString("name"));
													Name.setNum(object
															.getString("num"));
													listShucaileiZaoNum
															.add(Name);
												}
												shucaileizaonumber = Double
														.parseDouble(shuCaizaoCount);
												shanshishucaiTv
														.setText(shucaileizaonumber
																+ "克");
											}
										}
										// 获取奶类与添加详细
										if (dietType.equals("1")) {
											naizaoCount = nyzaoObject
													.getString("naiCount");
											if (!naizaoCount.equals("null")) {
												shanshinaileiTv.setText(naizaoCount
														+ "克");
												naileizaoResult = nyzaoObject
														.getString("nai");
												// Milk is the only category whose detail may be ""
												// or "null". In that case its count is still shown,
												// but listNaileiZaoNum is not cleared and keeps its
												// previous entries.
												if (!naileizaoResult.equals("")
														&& !naileizaoResult
																.equals("null")) {
													JSONArray nailei = new JSONArray(
															naileizaoResult);
													listNaileiZaoNum
															.removeAll(listNaileiZaoNum);
													for (int j = 0; j < nailei
															.length(); j++) {
														Nailei Name = new Nailei();
														JSONObject object = nailei
																.getJSONObject(j);
														Name.setName(object
																.getString("name"));
														Name.setNum(object
																.getString("num"));
														listNaileiZaoNum
																.add(Name);
													}
												}
												naileizaonumber = Double
														.parseDouble(naizaoCount);
												shanshinaileiTv.setText(naileizaonumber
														+ "克");
											}
										}
										// 获取新鲜水果类的数量与及详细
										if (dietType.equals("1")) {
											shuiGuozaoCount = nyzaoObject
													.getString("shuiGuoCount");
											if (!shuiGuozaoCount.equals("null")) {
												shanshixinxianshuiguoTv
														.setText(shuiGuozaoCount
																+ "克");
												shuiguoleizaoResult = nyzaoObject
														.getString("shuiGuo");
												JSONArray shuiguolei = new JSONArray(
														shuiguoleizaoResult);
												listShuiguoleiZaoNum
														.removeAll(listShuiguoleiZaoNum);
												for (int j = 0; j < shuiguolei
														.length(); j++) {
													Shuiguolei Name = new Shuiguolei();
													JSONObject object = shuiguolei
															.getJSONObject(j);
													Name.setName(object
															.getString("name"));
													Name.setNum(object
															.getString("num"));
													listShuiguoleiZaoNum
															.add(Name);
												}
												shuiguoleizaonumber = Double
														.parseDouble(shuiGuozaoCount);
												shanshixinxianshuiguoTv
														.setText(shuiguoleizaonumber
																+ "克");
											}
										}
										// 获取鱼类的数量与详细
										if (dietType.equals("1")) {
											yuzaoCount = nyzaoObject
													.getString("yuCount");
											if (!yuzaoCount.equals("null")) {
												shanshiyuchanpingTv
														.setText(yuzaoCount
																+ "克");
												yushuizaoResult = nyzaoObject
														.getString("yu");
												JSONArray yushuileimulu = new JSONArray(
														yushuizaoResult);
												listYushuiZaoNum
														.removeAll(listYushuiZaoNum);
												for (int j = 0; j < yushuileimulu
														.length(); j++) {
													Yushuilei Name = new Yushuilei();
													JSONObject object = yushuileimulu
															.getJSONObject(j);
													Name.setName(object
															.getString("name"));
													Name.setNum(object
															.getString("num"));
													listYushuiZaoNum.add(Name);
												}
												yushuizaonumber = Double
														.parseDouble(yuzaoCount);
												shanshiyuchanpingTv
														.setText(yushuizaonumber
																+ "克");
											}
										}
										// 获取豆类与详细
										if (dietType.equals("1")) {
											douzaoCount = nyzaoObject
													.getString("douCount");
											if (!douzaoCount.equals("null")) {
												shanshidouleiTv
														.setText(douzaoCount
																+ "克");
												douleizaoResult = nyzaoObject
														.getString("dou");
												JSONArray douleimulu = new JSONArray(
														douleizaoResult);
												listDouleiZaoNum
														.removeAll(listDouleiZaoNum);
												for (int j = 0; j < douleimulu
														.length(); j++) {
													Dadoulei dou = new Dadoulei();
													JSONObject object = douleimulu
															.getJSONObject(j);
													dou.setName(object
															.getString("name"));
													dou.setNum(object
															.getString("num"));
													listDouleiZaoNum.add(dou);
												}
												douleizaonumber = Double
														.parseDouble(douzaoCount);
												shanshidouleiTv
														.setText(douleizaonumber
																+ "克");
											}
										}
										// 获取水及饮料与详细
										if (dietType.equals("1")) {
											shuizaoCount = nyzaoObject
													.getString("shuiCount");
											if (!shuizaoCount.equals("null")) {
												shanshishuijiyinliaoTv
														.setText(shuizaoCount
																+ "毫升");
												// Unlike the other categories, the water list is
												// emptied before "shui" is parsed. If parsing fails,
												// it stays empty rather than keeping the old items.
												listShuiZaoNum
														.removeAll(listShuiZaoNum);
												shuizaoResult = nyzaoObject
														.getString("shui");
												JSONArray shuiAray = new JSONArray(
														shuizaoResult);
												for (int j = 0; j < shuiAray
														.length(); j++) {
													Shuilei dou = new Shuilei();
													JSONObject object = shuiAray
															.getJSONObject(j);
													dou.setName(object
															.getString("name"));
													dou.setNum(object
															.getString("num"));
													listShuiZaoNum.add(dou);
												}
												shuileizaonumber = Double
														.parseDouble(shuizaoCount);
												shanshishuijiyinliaoTv
														.setText(shuileizaonumber
																+ "毫升");
											}
										}
										// jiuCount is read for every entry whatever its dietType.
										// getString throws if the key is absent, which stops the
										// remaining entries.
										jiuCount = nyzaoObject
												.getString("jiuCount");
										if (!jiuCount.equals("null")) {
											shanshijiuTv
													.setText(jiuleinumber
															+ "毫升"); // 酒
										}
									}
								}
							}

						} catch (Exception e1) {
							e1.printStackTrace();
						}

					}

					// Network or server failures are ignored. The views keep their previous
					// values.
					@Override
					public void onFailure(Throwable error, String content) {
					}

				});
	}


}
