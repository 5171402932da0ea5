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
 * Shows one day's intake per food group in grams, with water and drinks in 毫升, loaded from the
 * server by checkDatawuThread.
 */
public class ShanshiDiaryActivity extends Activity {
	
	private TextView shanshijiuTv;
	private TextView shanshishuijiyinliaoTv;
	private TextView shanshishucaiTv;
	private TextView shanshidouleiTv;
	private TextView shanshinaileiTv;
	private TextView shanshidanleizhipingTv;
	private TextView shanshixinxianshuiguoTv;
	private TextView shanshiyuchanpingTv;
	private TextView shanshirouleiTv;
	private TextView shanshiguleiTv;
	private AsyncHttpClient ahc;
	private String jiuCount;
	private String shuiwuResult;
	private String guleiwuResult;
	private String rouleiwuResult;
	private String yushuiwuResult;
	private String shuiguoleiwuResult;

	/**
	 * Each list holds the name and num pairs of one food group for the day being shown. Because
	 * the lists are replaced on every successful load, they must not be relied on to accumulate.
	 */
	private ArrayList<Gulei> listGuWuNum;
	private ArrayList<Roulei> listRouwuNum;
	private ArrayList<Nailei> listNaileiwuNum;
	private ArrayList<Dadoulei> listDouleiWuNum;
	private ArrayList<Danlei> listDanleiwuNum;
	private ArrayList<Shucailei> listShucaileiwuNum;
	private ArrayList<Shuiguolei> listShuiguoleiwuNum;
	private ArrayList<Yushuilei> listYushuiwuNum;
	private ArrayList<Shuilei> listShuiwuNum;
	
	/**
	 * Parsed totals for each group. Values are kept from the last entry that parsed, so they are
	 * not reset to zero when a later response omits the group.
	 */
	private double yushuiwunumber=0.0;
	private double shuiguoleiwunumber=0.0;
	private double danleiwunumber=0.0;
	private double naileiwunumber=0.0;
	private double douleiwunumber=0.0;
	private double shucaileiwunumber = 0.0;
	private double shuileiwunumber = 0.0;
	private double guwunumber = 0.0;
	private double rouwunumber = 0.0;
	private double jiuleinumber=0.0;
	private String naileiwuResult;
	private String douleiwuResult;
	private String shucaileiwuResult;
	private String danleiwuResult;
	
	/**
	 * Cleared only when the server returns no records for the day.
	 */
	private int submitTag = 0;

	/**
	 * Posts uid, date and the application token to getOneDayNyHealthyDietCount and fills the
	 * per-group labels and item lists from the reply. ahc and all lists must be created before
	 * this is called, or the request or the response handling throws.
	 */
	private void checkDatawuThread(String uid, String date) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("date", date);
		 params.put("token",
				 MyApplication.getInstance().getToken());
		ahc.post(GlobalConst.BaseUrl + "getOneDayNyHealthyDietCount",
				params, new JsonHttpResponseHandler() {
					// These fields belong to the handler, so shucaileiwuResult here shadows the
					// activity field of the same name, and the assignment in the vegetable block
					// never reaches the activity's copy.
					private String guWuCount;
					private String rouwuCount;
					private String douwuCount;
					private String danwuCount;
					private String naiwuCount;
					private String yuwuCount;
					private String shuCaiwuCount;
					private String shuiGuowuCount;
					private String shuiwuCount;
					private String guZaoCount;
					private String guJiaCount;
					private String guWanCount;
					private String rouzaoCount;
					private String roujiaCount;
					private String rouwanCount;
					private String douzaoCount;
					private String doujiaCount;
					private String douwanCount;
					private String danzaoCount;
					private String danjiaCount;
					private String danwanCount;
					private String naizaoCount;
					private String naijiaCount;
					private String naiwanCount;
					private String yuzaoCount;
					private String yujiaCount;
					private String yuwanCount;
					private String shuizaoCount;
					private String shuijiaCount;
					private String shuiwanCount;
					private String shuCaizaoCount;
					private String shuCaijiaCount;
					private String shuCaiwanCount;
					private String shuiGuozaoCount;
					private String shuiGuojiaCount;
					private String shuiGuowanCount;
					private String shucaileiwuResult;
					private String shucaileizaoResult;
					private String shucaileijiaResult;
					private String shucaileiwanResult;

					@Override
					public void onSuccess(JSONObject response) {
						try {
							// Only code "10000" updates anything; any other code leaves the labels
							// and lists as they were. A missing code or msg key throws into the
							// catch.
							String code = response.getString("code");
							response.getString("msg");
							if (code.equals("10000")) {
								String nyHealthyDietCount = response
										.getString("healthyDietCounts");
								Log.i("nyHealthyDietCount=",
										nyHealthyDietCount);
								if (!nyHealthyDietCount.equals(null)
										&& !nyHealthyDietCount.equals("null")
										&& !nyHealthyDietCount.equals("[]")) {
									
									// All labels are zeroed before the loop, so a group missing
									// from every entry, or sent as "null", shows 0.0 rather than
									// the previous day's value.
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
						
									JSONArray array = new JSONArray(
											nyHealthyDietCount);
									// Only entries with dietType "2" update the food groups, and a
									// later matching entry overwrites the labels and lists of an
									// earlier one, so the last such entry wins.
									for (int ii = 0; ii < array.length(); ii++) {
										JSONObject arrayDate = array
												.getJSONObject(ii);
										String assessTime = arrayDate
												.getString("assessTime");
										// An assessTime shorter than ten characters throws here,
										// and the catch below then ends processing of this and
										// every later entry.
										assessTime = assessTime.substring(0, 10);
										String dietType = arrayDate
												.getString("dietType");
										if (dietType.equals("2")) {
											guWuCount = arrayDate
													.getString("guCount");
											// The server sends the literal string "null" for a
											// group with no record, and in that case the group
											// keeps its zeroed label.
											if (!guWuCount.equals("null")) {
												shanshiguleiTv
														.setText(guWuCount
																+ "克");
												guleiwuResult = arrayDate
														.getString("gu");
												JSONArray guleiArray = new JSONArray(
														guleiwuResult);
												// Removing the list from itself empties it, so the
												// list holds only the items of the latest matching
												// entry rather than accumulating across entries.
												listGuWuNum.removeAll(listGuWuNum);
												for (int j = 0; j < guleiArray
														.length(); j++) {
													Gulei gulei = new Gulei();
													JSONObject guleiobject = guleiArray
															.getJSONObject(j);
													gulei.setName(guleiobject
															.getString("name"));
													gulei.setNum(guleiobject
															.getString("num"));
													listGuWuNum.add(gulei);
												}
												// A non-numeric count throws NumberFormatException
												// into the outer catch, which skips every remaining
												// group and entry.
												guwunumber = Double
														.parseDouble(guWuCount);

												// The label is first set to the raw server string,
												// then replaced by the parsed double, so "150" is
												// shown as "150.0克". If parsing fails, the raw text
												// stays.
												shanshiguleiTv.setText(guwunumber
														+ "克");
											}
										}
										if (dietType.equals("2")) {
											rouwuCount = arrayDate
													.getString("rouCount");
											if (!rouwuCount.equals("null")) {
												shanshirouleiTv
														.setText(rouwuCount
																+ "克");
												rouleiwuResult = arrayDate
														.getString("rou");
												JSONArray rouleiArray = new JSONArray(
														rouleiwuResult);
												listRouwuNum
														.removeAll(listRouwuNum);
												for (int k = 0; k < rouleiArray
														.length(); k++) {
													Roulei roulei = new Roulei();
													JSONObject rouleiobject = rouleiArray
															.getJSONObject(k);
													roulei.setName(rouleiobject
															.getString("name"));
													roulei.setNum(rouleiobject
															.getString("num"));
													listRouwuNum.add(roulei);
												}
												rouwunumber = Double
														.parseDouble(rouwuCount);
												shanshirouleiTv
														.setText(rouwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											danwuCount = arrayDate
													.getString("danCount");
											if (!danwuCount.equals("null")) {
												shanshidanleizhipingTv
														.setText(danwuCount
																+ "克");
												danleiwuResult = arrayDate
														.getString("dan");
												JSONArray danleiArray = new JSONArray(
														danleiwuResult);
												listDanleiwuNum
														.removeAll(listDanleiwuNum);
												for (int l = 0; l < danleiArray
														.length(); l++) {
													Danlei danlei = new Danlei();
													JSONObject danleiobject = danleiArray
															.getJSONObject(l);
													danlei.setName(danleiobject
															.getString("name"));
													danlei.setNum(danleiobject
															.getString("num"));
													listDanleiwuNum.add(danlei);
												}
												danleiwunumber = Double
														.parseDouble(danwuCount);
												shanshidanleizhipingTv
														.setText(danleiwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											shuCaiwuCount = arrayDate
													.getString("shuCaiCount");
											if (!shuCaiwuCount.equals("null")) {
												shanshishucaiTv
														.setText(shuCaiwuCount
																+ "克");
												shucaileiwuResult = arrayDate
														.getString("shuCai");
												JSONArray shucaileiArray = new JSONArray(
														shucaileiwuResult);
												listShucaileiwuNum
														.removeAll(listShucaileiwuNum);
												for (int l = 0; l < shucaileiArray
														.length(); l++) {
													Shucailei shucailei = new Shucailei();
													JSONObject shucaileiobject = shucaileiArray
															.getJSONObject(l);
													shucailei
															.setName(shucaileiobject
																	.getString("name"));
													shucailei
															.setNum(shucaileiobject
																	.getString("num"));
													listShucaileiwuNum
															.add(shucailei);
												}
												shucaileiwunumber = Double
														.parseDouble(shuCaiwuCount);
												shanshishucaiTv
														.setText(shucaileiwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											naiwuCount = arrayDate
													.getString("naiCount");
											if (!naiwuCount.equals("null")) {
												shanshinaileiTv
														.setText(naiwuCount
																+ "克");
												naileiwuResult = arrayDate
														.getString("nai");
												// Only the milk group tolerates an empty or "null"
												// item list. For the other groups, a non-array
												// string throws JSONException to the catch, and no
												// labels after that point are updated.
												if (!naileiwuResult.equals("")
														&& !naileiwuResult
																.equals("null")) {
													JSONArray naileiArray = new JSONArray(
															naileiwuResult);
													listNaileiwuNum
															.removeAll(listNaileiwuNum);
													for (int l = 0; l < naileiArray
															.length(); l++) {
														Nailei nailei = new Nailei();
														JSONObject naileiobject = naileiArray
																.getJSONObject(l);
														nailei.setName(naileiobject
																.getString("name"));
														nailei.setNum(naileiobject
																.getString("num"));
														listNaileiwuNum
																.add(nailei);
													}
												}
												naileiwunumber = Double
														.parseDouble(naiwuCount);
												shanshinaileiTv
														.setText(naileiwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											shuiGuowuCount = arrayDate
													.getString("shuiGuoCount");
											if (!shuiGuowuCount.equals("null")) {
												shanshixinxianshuiguoTv
														.setText(shuiGuowuCount
																+ "克");
												shuiguoleiwuResult = arrayDate
														.getString("shuiGuo");
												JSONArray shuiguoleiArray = new JSONArray(
														shuiguoleiwuResult);
												listShuiguoleiwuNum
														.removeAll(listShuiguoleiwuNum);
												for (int l = 0; l < shuiguoleiArray
														.length(); l++) {
													Shuiguolei shuiguolei = new Shuiguolei();
													JSONObject shuiguoleiobject = shuiguoleiArray
															.getJSONObject(l);
													shuiguolei
															.setName(shuiguoleiobject
																	.getString("name"));
													shuiguolei
															.setNum(shuiguoleiobject
																	.getString("num"));
													listShuiguoleiwuNum
															.add(shuiguolei);
												}
												shuiguoleiwunumber = Double
														.parseDouble(shuiGuowuCount);
												shanshixinxianshuiguoTv
														.setText(shuiguoleiwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											yuwuCount = arrayDate
													.getString("yuCount");
											if (!yuwuCount.equals("null")) {
												shanshiyuchanpingTv
														.setText(yuwuCount
																+ "克");
												yushuiwuResult = arrayDate
														.getString("yu");
												JSONArray yushuiArray = new JSONArray(
														yushuiwuResult);
												listYushuiwuNum
														.removeAll(listYushuiwuNum);
												for (int l = 0; l < yushuiArray
														.length(); l++) {
													Yushuilei yushuilei = new Yushuilei();
													JSONObject yushuileiobject = yushuiArray
															.getJSONObject(l);
													yushuilei
															.setName(yushuileiobject
																	.getString("name"));
													yushuilei
															.setNum(yushuileiobject
																	.getString("num"));
													listYushuiwuNum
															.add(yushuilei);

												}
												yushuiwunumber = Double
														.parseDouble(yuwuCount);
												shanshiyuchanpingTv
														.setText(yushuiwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											douwuCount = arrayDate
													.getString("douCount");
											if (!douwuCount.equals("null")) {
												shanshidouleiTv
														.setText(douwuCount
																+ "克");
												douleiwuResult = arrayDate
														.getString("dou");
												JSONArray douleiArray = new JSONArray(
														douleiwuResult);
												listDouleiWuNum
														.removeAll(listDouleiWuNum);
												for (int l = 0; l < douleiArray
														.length(); l++) {
													Dadoulei dadoulei = new Dadoulei();
													JSONObject douleiobject = douleiArray
															.getJSONObject(l);
													dadoulei.setName(douleiobject
															.getString("name"));
													dadoulei.setNum(douleiobject
															.getString("num"));
													listDouleiWuNum
															.add(dadoulei);
												}
												douleiwunumber = Double
														.parseDouble(douwuCount);
												shanshidouleiTv
														.setText(douleiwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											shuiwuCount = arrayDate
													.getString("shuiCount");
											if (!shuiwuCount.equals("null")) {
												// Water clears its list before the label is set and
												// shows the raw count in 毫升 rather than the parsed
												// number.
												listShuiwuNum
														.removeAll(listShuiwuNum);
												shanshishuijiyinliaoTv
														.setText(shuiwuCount
																+ "毫升");
												shuiwuResult = arrayDate
														.getString("shui");
												JSONArray shuileiArray = new JSONArray(
														shuiwuResult);

												for (int l = 0; l < shuileiArray
														.length(); l++) {
													Shuilei shuilei = new Shuilei();
													JSONObject douleiobject = shuileiArray
															.getJSONObject(l);
													shuilei.setName(douleiobject
															.getString("name"));
													shuilei.setNum(douleiobject
															.getString("num"));
													listShuiwuNum.add(shuilei);
												}
											}
											shuileiwunumber = Double
													.parseDouble(shuiwuCount);
											shanshishuijiyinliaoTv.setText(shuiwuCount
													+ "毫升");
										}
										// jiuCount is read for every entry regardless of dietType,
										// and a missing key throws JSONException into the catch.
										jiuCount = arrayDate.getString("jiuCount");
										if (!jiuCount.equals("null")) {

											shanshijiuTv
													.setText(jiuleinumber
															+ "克");
										}
									}
								} else {
									// An empty result ("null" or "[]") resets submitTag and shows
									// zero for every group, the same values the success branch
									// starts from.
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
								}

							}

						} catch (Exception e) {
							// Any parse error ends the handler silently, leaving labels partly
							// updated with whatever was set before the failure.
							e.printStackTrace();
						}
					}

					// A network failure does nothing, so the screen keeps the values from the
					// previous successful load.
					@Override
					public void onFailure(Throwable e, String s) {
					}
				});

	}
}
