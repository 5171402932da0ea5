package com.cf.view;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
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
 * Diet diary screen. It keeps the chosen items and a running total for each meal and food
 * category, and posts one meal at a time to addNyHealthyDiet.
 */
public class ShanshiDiaryActivity extends Activity {
	private AsyncHttpClient ahc;
	private String USER_ID;
	private TextView shanshishijianselectTv;

	/**
	 * Breakfast lists, read when changerTag is 1. Each item contributes its name and num.
	 */
	private ArrayList<Jiulei> listJiuZaoNum;
	private ArrayList<Shuilei> listShuiZaoNum;
	private ArrayList<Gulei> listGuZaoNum;
	private ArrayList<Roulei> listRouZaoNum;
	private ArrayList<Yushuilei> listYushuiZaoNum;
	private ArrayList<Danlei> listDanleiZaoNum;
	private ArrayList<Shuiguolei> listShuiguoleiZaoNum;
	private ArrayList<Dadoulei> listDouleiZaoNum;
	private ArrayList<Shucailei> listShucaileiZaoNum;
	private ArrayList<Nailei> listNaileiZaoNum;
	
	/**
	 * Lunch lists, read when changerTag is 2. listJiuwuNum further down also belongs to lunch.
	 */
	private ArrayList<Gulei> listGuWuNum;
	private ArrayList<Roulei> listRouwuNum;
	private ArrayList<Yushuilei> listYushuiwuNum;
	private ArrayList<Danlei> listDanleiwuNum;
	private ArrayList<Shuiguolei> listShuiguoleiwuNum;
	private ArrayList<Dadoulei> listDouleiWuNum;
	private ArrayList<Shucailei> listShucaileiwuNum;
	private ArrayList<Nailei> listNaileiwuNum;
	private ArrayList<Shuilei> listShuiwuNum;
	
	/**
	 * Dinner lists, read when changerTag is 3. listShuiwanNum and listJiuwanNum below complete the
	 * set.
	 */
	private ArrayList<Gulei> listGuWanNum;
	private ArrayList<Roulei> listRouwanNum;
	private ArrayList<Yushuilei> listYushuiwanNum;
	private ArrayList<Danlei> listDanleiwanNum;
	private ArrayList<Shuiguolei> listShuiguoleiwanNum;
	private ArrayList<Dadoulei> listDouleiWanNum;
	private ArrayList<Shucailei> listShucaileiwanNum;
	private ArrayList<Nailei> listNaileiwanNum;
	
	private ArrayList<Shuilei> listShuiwanNum;
	private ArrayList<Jiulei> listJiuwanNum;
	private ArrayList<Jiulei> listJiuwuNum;
	
	/**
	 * Snack lists, read when changerTag is 4.
	 */
	private ArrayList<Shuilei> listShuijiaNum;
	private ArrayList<Nailei> listNaileijiaNum;
	private ArrayList<Shucailei> listShucaileijiaNum;
	private ArrayList<Shuiguolei> listShuiguoleijiaNum;
	private ArrayList<Danlei> listDanleijiaNum;
	private ArrayList<Yushuilei> listYushuijiaNum;
	private ArrayList<Roulei> listRoujiaNum;
	private ArrayList<Gulei> listGuJiaNum;
	private ArrayList<Dadoulei> listDouleiJiaNum;
	private ArrayList<Jiulei> listJiujiaNum;

	/**
	 * Receives 2 after a reply whose code is 10000 and 100 after any other code. Both are sent
	 * from the HTTP callback.
	 */
	private Handler hander;

	//早餐鱼虾类摄入量
	private double yushuizaonumber = 0.00;
	//午餐鱼虾类摄入量
	private double yushuiwunumber = 0.00;
	//晚餐鱼虾类摄入量
	private double yushuiwannumber = 0.00;
	//加餐鱼虾类摄入量
	private double yushuijianumber = 0.00;
	
	/**
	 * Per-meal totals: zao is breakfast, wu lunch, wan dinner and jia snack. Each goes out
	 * unrounded as a Count value. A NaN or infinite value makes the put throw, which ends the
	 * branch before meal is added.
	 */
	private double shuiguoleizaonumber = 0.00;
	private double shuiguoleiwunumber = 0.00;
	private double shuiguoleiwannumber = 0.00;
	private double shuiguoleijianumber = 0.00;
	
	private double danleizaonumber = 0.00;
	private double danleiwunumber = 0.00;
	private double danleiwannumber = 0.00;
	private double danleijianumber = 0.00;

	private double naileizaonumber = 0.00;
	private double naileiwunumber = 0.00;
	private double naileiwannumber = 0.00;
	private double naileijianumber = 0.00;

	private double douleizaonumber = 0.00;
	private double douleiwunumber = 0.00;
	private double douleijianumber = 0.00;
	private double douleiwannumber = 0.00;

	/**
	 * The snack vegetable total is shucaileijianumber, declared with the water totals below.
	 */
	private double shucaileizaonumber = 0.00;
	private double shucaileiwunumber = 0.00;
	private double shucaileiwannumber = 0.00;
	
	private double shuileijianumber = 0.00;
	private double shucaileijianumber = 0.00;
	private double shuileizaonumber = 0.00;
	private double shuileiwannumber = 0.00;
	private double shuileiwunumber = 0.00;
	
	private double guzaonumber = 0.00;
	private double guwunumber = 0.00;
	private double guwannumber = 0.00;
	private double gujianumber = 0.00;

	private double rouzaonumber = 0.00;
	private double rouwunumber = 0.00;
	private double rouwannumber = 0.00;
	private double roujianumber = 0.00;

	// 按餐次(changerTag)组装膳食数据并提交到服务器
	private void submitDataThread(final int changerTag) {
		RequestParams params = new RequestParams();
		JSONObject param = null;
		try {
			param = new JSONObject();
			// 谷类详情数据
			JSONArray guleiArray = new JSONArray();
			if (changerTag == 1) {
				// 谷类
				for (Gulei info : listGuZaoNum) {
					JSONObject guleiobj = new JSONObject();
					try {
						guleiobj.put("name", info.getName());
						guleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					// The entry is appended even when a put above threw, so the array can hold an
					// object missing name or num, or an empty one. The same holds in every
					// category loop below.
					guleiArray.put(guleiobj);
				}

				// 肉类详情数据
				JSONArray rouleiArray = new JSONArray();
				// 肉类
				for (Roulei info : listRouZaoNum) {
					JSONObject rouleiobj = new JSONObject();
					try {
						rouleiobj.put("name", info.getName());
						rouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					rouleiArray.put(rouleiobj);
				}

				// 鱼虾类详情数据
				JSONArray yushuileiArray = new JSONArray();
				// 鱼虾类
				for (Yushuilei info : listYushuiZaoNum) {
					JSONObject yushuileiobj = new JSONObject();
					try {
						yushuileiobj.put("name", info.getName());
						yushuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					yushuileiArray.put(yushuileiobj);
				}
				// 蛋类详情数据
				JSONArray danleiArray = new JSONArray();
				// 蛋类
				for (Danlei info : listDanleiZaoNum) {
					JSONObject danleiobj = new JSONObject();
					try {
						danleiobj.put("name", info.getName());
						danleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					danleiArray.put(danleiobj);
				}
				// 水果详情数据
				JSONArray shuiguoleiArray = new JSONArray();
				// 水果类
				for (Shuiguolei info : listShuiguoleiZaoNum) {
					JSONObject shuoguoleiobj = new JSONObject();
					try {
						shuoguoleiobj.put("name", info.getName());
						shuoguoleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuiguoleiArray.put(shuoguoleiobj);
				}
				// 蔬菜详细
				JSONArray shucaileiArray = new JSONArray();
				// 蔬菜类
				for (Shucailei info : listShucaileiZaoNum) {
					JSONObject shucaileiobj = new JSONObject();
					try {
						shucaileiobj.put("name", info.getName());
						shucaileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shucaileiArray.put(shucaileiobj);
				}
				// 大豆类详情数据
				JSONArray dadouleiArray = new JSONArray();
				// 大豆类
				for (Dadoulei info : listDouleiZaoNum) {
					JSONObject dadouleiobj = new JSONObject();
					try {
						dadouleiobj.put("name", info.getName());
						dadouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					dadouleiArray.put(dadouleiobj);
				}
				// 奶类详情数据
				JSONArray naileiArray = new JSONArray();
				// 奶类
				for (Nailei info : listNaileiZaoNum) {
					JSONObject naileiobj = new JSONObject();
					try {
						naileiobj.put("name", info.getName());
						naileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					naileiArray.put(naileiobj);
				}

				// 水类详情数据
				JSONArray shuileiArray = new JSONArray();
				// 水类
				for (Shuilei info : listShuiZaoNum) {
					JSONObject shuileiobj = new JSONObject();
					try {
						shuileiobj.put("name", info.getName());
						shuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuileiArray.put(shuileiobj);
				}

				// 酒类详情数据
				JSONObject jiuleiobj = new JSONObject();
				// 酒类
				for (Jiulei info : listJiuZaoNum) {
					try {
						// Only these four exact names are kept. A later item with the same name
						// replaces the earlier pair of keys, and a null name throws inside the
						// try, so that item is skipped.
						if (info.getName().equals("啤酒克数")) {
							jiuleiobj.put("piName", info.getName());
							jiuleiobj.put("piNum", info.getNum());
						} else if (info.getName().equals("葡萄酒克数")) {
							jiuleiobj.put("putaoName", info.getName());
							jiuleiobj.put("putaoNum", info.getNum());
						} else if (info.getName().equals("白酒克数")) {
							jiuleiobj.put("baiName", info.getName());
							jiuleiobj.put("baiNum", info.getNum());
						} else if (info.getName().equals("高度白酒克数")) {
							jiuleiobj.put("gaodubaiName", info.getName());
							jiuleiobj.put("gaodubaiNum", info.getNum());
						}
					} catch (Exception e) {
					}
				}
				// jiu is one object keyed by drink rather than an array of entries like the other
				// categories, and jiuCount is always sent as an empty string.
				param.put("jiu", jiuleiobj);
				param.put("jiuCount", "");
				// 谷类详情数据
				param.put("gu", guleiArray);
				// 谷类数量
				param.put("guCount", guzaonumber);
				// 肉类
				param.put("rou", rouleiArray);
				param.put("rouCount", rouzaonumber);
				// 鱼虾类
				param.put("yu", yushuileiArray);
				param.put("yuCount", yushuizaonumber);
				// 蛋
				param.put("dan", danleiArray);
				param.put("danCount", danleizaonumber);
				// 水果
				param.put("shuiGuo", shuiguoleiArray);
				param.put("shuiGuoCount", shuiguoleizaonumber);
				// 蔬菜
				param.put("shuCai", shucaileiArray);
				param.put("shuCaiCount", shucaileizaonumber);
				// 大豆
				param.put("dou", dadouleiArray);
				param.put("douCount", douleizaonumber);
				// 奶类
				param.put("nai", naileiArray);
				param.put("naiCount", naileizaonumber);
				// 水
				param.put("shui", shuileiArray);
				param.put("shuiCount", shuileizaonumber);
				// The text from the date view gets a fixed midnight time appended, so the view
				// must hold only the day part, in the form the server parses.
				param.put("assessTime",shanshishijianselectTv.getText().toString() + " 00:00:00");
				/** 饮食类型，1,早餐;2,午餐;3,晚餐;4,加餐 */
				param.put("dietType", "1");
				// The whole meal JSON goes as a single string form field named meal, next to uid
				// and token, not as a JSON request body.
				params.put("meal", param.toString());
				params.put("uid", USER_ID);
				params.put("token", MyApplication.getInstance().getToken());

			} else if (changerTag == 2) {
				// 谷类
				for (Gulei info : listGuWuNum) {
					JSONObject guleiobj = new JSONObject();
					try {
						guleiobj.put("name", info.getName());
						guleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					guleiArray.put(guleiobj);
				}

				// 肉类详情数据
				JSONArray rouleiArray = new JSONArray();
				// 肉类
				for (Roulei info : listRouwuNum) {
					JSONObject rouleiobj = new JSONObject();
					try {
						rouleiobj.put("name", info.getName());
						rouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					rouleiArray.put(rouleiobj);
				}

				// 鱼虾类详情数据
				JSONArray yushuileiArray = new JSONArray();
				// 鱼虾类
				for (Yushuilei info : listYushuiwuNum) {
					JSONObject yushuileiobj = new JSONObject();
					try {
						yushuileiobj.put("name", info.getName());
						yushuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					yushuileiArray.put(yushuileiobj);
				}
				// 蛋类详情数据
				JSONArray danleiArray = new JSONArray();
				// 蛋类
				for (Danlei info : listDanleiwuNum) {
					JSONObject danleiobj = new JSONObject();
					try {
						danleiobj.put("name", info.getName());
						danleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					danleiArray.put(danleiobj);
				}
				// 水果详情数据
				JSONArray shuiguoleiArray = new JSONArray();
				// 水果类
				for (Shuiguolei info : listShuiguoleiwuNum) {
					JSONObject shuoguoleiobj = new JSONObject();
					try {
						shuoguoleiobj.put("name", info.getName());
						shuoguoleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuiguoleiArray.put(shuoguoleiobj);
				}
				// 蔬菜详细
				JSONArray shucaileiArray = new JSONArray();
				// 蔬菜类
				for (Shucailei info : listShucaileiwuNum) {
					JSONObject shucaileiobj = new JSONObject();
					try {
						shucaileiobj.put("name", info.getName());
						shucaileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shucaileiArray.put(shucaileiobj);
				}
				// 大豆类详情数据
				JSONArray dadouleiArray = new JSONArray();
				// 大豆类
				for (Dadoulei info : listDouleiWuNum) {
					JSONObject dadouleiobj = new JSONObject();
					try {
						dadouleiobj.put("name", info.getName());
						dadouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					dadouleiArray.put(dadouleiobj);
				}
				// 奶类详情数据
				JSONArray naileiArray = new JSONArray();
				// 奶类
				for (Nailei info : listNaileiwuNum) {
					JSONObject naileiobj = new JSONObject();
					try {
						naileiobj.put("name", info.getName());
						naileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					naileiArray.put(naileiobj);
				}

				// 水类详情数据
				JSONArray shuileiArray = new JSONArray();
				// 水类
				for (Shuilei info : listShuiwuNum) {
					JSONObject shuileiobj = new JSONObject();
					try {
						shuileiobj.put("name", info.getName());
						shuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuileiArray.put(shuileiobj);
				}

				// 酒类详情数据
				JSONObject jiuleiobj = new JSONObject();
				// 酒类
				for (Jiulei info : listJiuwuNum) {
					try {
						// Lunch matches only names ending in 毫升数, while breakfast, dinner and
						// snack match names ending in 克数. A drink whose name fits neither set of
						// four is left out of jiu.
						if (info.getName().equals("啤酒毫升数")) {
							jiuleiobj.put("piName", info.getName());
							jiuleiobj.put("piNum", info.getNum());
						} else if (info.getName().equals("葡萄酒毫升数")) {
							jiuleiobj.put("putaoName", info.getName());
							jiuleiobj.put("putaoNum", info.getNum());
						} else if (info.getName().equals("白酒毫升数")) {
							jiuleiobj.put("baiName", info.getName());
							jiuleiobj.put("baiNum", info.getNum());
						} else if (info.getName().equals("高度白酒毫升数")) {
							jiuleiobj.put("gaodubaiName", info.getName());
							jiuleiobj.put("gaodubaiNum", info.getNum());
						}
					} catch (Exception e) {
					}
				}
				param.put("jiu", jiuleiobj);
				param.put("jiuCount", "");
				// 谷类详情数据
				param.put("gu", guleiArray);
				// 谷类数量
				param.put("guCount", guwunumber);
				// 肉类
				param.put("rou", rouleiArray);
				param.put("rouCount", rouwunumber);
				// 鱼虾类
				param.put("yu", yushuileiArray);
				param.put("yuCount", yushuiwunumber);
				// 蛋
				param.put("dan", danleiArray);
				param.put("danCount", danleiwunumber);
				// 水果
				param.put("shuiGuo", shuiguoleiArray);
				param.put("shuiGuoCount", shuiguoleiwunumber);
				// 蔬菜
				param.put("shuCai", shucaileiArray);
				param.put("shuCaiCount", shucaileiwunumber);
				// 大豆
				param.put("dou", dadouleiArray);
				param.put("douCount", douleiwunumber);
				// 奶类
				param.put("nai", naileiArray);
				param.put("naiCount", naileiwunumber);
				// 水
				param.put("shui", shuileiArray);
				param.put("shuiCount", shuileiwunumber);
				param.put("assessTime",shanshishijianselectTv.getText().toString() + " 00:00:00");
				/** 饮食类型，1,早餐;2,午餐;3,晚餐;4,加餐 */
				param.put("dietType", "2");
				params.put("meal", param.toString());
				params.put("uid", USER_ID);
				params.put("token", MyApplication.getInstance().getToken());
			} else if (changerTag == 3) {
				// 谷类
				for (Gulei info : listGuWanNum) {
					JSONObject guleiobj = new JSONObject();
					try {
						guleiobj.put("name", info.getName());
						guleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					guleiArray.put(guleiobj);
				}

				// 肉类详情数据
				JSONArray rouleiArray = new JSONArray();
				// 肉类
				for (Roulei info : listRouwanNum) {
					JSONObject rouleiobj = new JSONObject();
					try {
						rouleiobj.put("name", info.getName());
						rouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					rouleiArray.put(rouleiobj);
				}

				// 鱼虾类详情数据
				JSONArray yushuileiArray = new JSONArray();
				// 鱼虾类
				for (Yushuilei info : listYushuiwanNum) {
					JSONObject yushuileiobj = new JSONObject();
					try {
						yushuileiobj.put("name", info.getName());
						yushuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					yushuileiArray.put(yushuileiobj);
				}
				// 蛋类详情数据
				JSONArray danleiArray = new JSONArray();
				// 蛋类
				for (Danlei info : listDanleiwanNum) {
					JSONObject danleiobj = new JSONObject();
					try {
						danleiobj.put("name", info.getName());
						danleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					danleiArray.put(danleiobj);
				}
				// 水果详情数据
				JSONArray shuiguoleiArray = new JSONArray();
				// 水果类
				for (Shuiguolei info : listShuiguoleiwanNum) {
					JSONObject shuoguoleiobj = new JSONObject();
					try {
						shuoguoleiobj.put("name", info.getName());
						shuoguoleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuiguoleiArray.put(shuoguoleiobj);
				}
				// 蔬菜详细
				JSONArray shucaileiArray = new JSONArray();
				// 蔬菜类
				for (Shucailei info : listShucaileiwanNum) {
					JSONObject shucaileiobj = new JSONObject();
					try {
						shucaileiobj.put("name", info.getName());
						shucaileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shucaileiArray.put(shucaileiobj);
				}
				// 大豆类详情数据
				JSONArray dadouleiArray = new JSONArray();
				// 大豆类
				for (Dadoulei info : listDouleiWanNum) {
					JSONObject dadouleiobj = new JSONObject();
					try {
						dadouleiobj.put("name", info.getName());
						dadouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					dadouleiArray.put(dadouleiobj);
				}
				// 奶类详情数据
				JSONArray naileiArray = new JSONArray();
				// 奶类
				for (Nailei info : listNaileiwanNum) {
					JSONObject naileiobj = new JSONObject();
					try {
						naileiobj.put("name", info.getName());
						naileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					naileiArray.put(naileiobj);
				}

				// 水类详情数据
				JSONArray shuileiArray = new JSONArray();
				// 水类
				for (Shuilei info : listShuiwanNum) {
					JSONObject shuileiobj = new JSONObject();
					try {
						shuileiobj.put("name", info.getName());
						shuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuileiArray.put(shuileiobj);
				}

				// 酒类详情数据
				JSONObject jiuleiobj = new JSONObject();
				// 酒类
				for (Jiulei info : listJiuwanNum) {
					try {
						if (info.getName().equals("啤酒克数")) {
							jiuleiobj.put("piName", info.getName());
							jiuleiobj.put("piNum", info.getNum());
						} else if (info.getName().equals("葡萄酒克数")) {
							jiuleiobj.put("putaoName", info.getName());
							jiuleiobj.put("putaoNum", info.getNum());
						} else if (info.getName().equals("白酒克数")) {
							jiuleiobj.put("baiName", info.getName());
							jiuleiobj.put("baiNum", info.getNum());
						} else if (info.getName().equals("高度白酒克数")) {
							jiuleiobj.put("gaodubaiName", info.getName());
							jiuleiobj.put("gaodubaiNum", info.getNum());
						}
					} catch (Exception e) {
					}
				}
				param.put("jiu", jiuleiobj);
				param.put("jiuCount", "");
				// 谷类详情数据
				param.put("gu", guleiArray);
				// 谷类数量
				param.put("guCount", guwannumber);
				// 肉类
				param.put("rou", rouleiArray);
				param.put("rouCount", rouwannumber);
				// 鱼虾类
				param.put("yu", yushuileiArray);
				param.put("yuCount", yushuiwannumber);
				// 蛋
				param.put("dan", danleiArray);
				param.put("danCount", danleiwannumber);
				// 水果
				param.put("shuiGuo", shuiguoleiArray);
				param.put("shuiGuoCount", shuiguoleiwannumber);
				// 蔬菜
				param.put("shuCai", shucaileiArray);
				param.put("shuCaiCount", shucaileiwannumber);
				// 大豆
				param.put("dou", dadouleiArray);
				param.put("douCount", douleiwannumber);
				// 奶类
				param.put("nai", naileiArray);
				param.put("naiCount", naileiwannumber);
				// 水
				param.put("shui", shuileiArray);
				param.put("shuiCount", shuileiwannumber);
				param.put("assessTime",shanshishijianselectTv.getText().toString() + " 00:00:00");
				/** 饮食类型，1,早餐;2,午餐;3,晚餐;4,加餐 */
				param.put("dietType", "3");
				// Only dinner and snack log the full payload before sending.
				Log.i("infosubmitwan", param.toString());
				Log.i("infosubmitwan", "wantijiao");
				params.put("meal", param.toString());
				params.put("uid", USER_ID);
				params.put("token", MyApplication.getInstance().getToken());
			} else if (changerTag == 4) {
				// 谷类
				for (Gulei info : listGuJiaNum) {
					JSONObject guleiobj = new JSONObject();
					try {
						guleiobj.put("name", info.getName());
						guleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					guleiArray.put(guleiobj);
				}

				// 肉类详情数据
				JSONArray rouleiArray = new JSONArray();
				// 肉类
				for (Roulei info : listRoujiaNum) {
					JSONObject rouleiobj = new JSONObject();
					try {
						rouleiobj.put("name", info.getName());
						rouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					rouleiArray.put(rouleiobj);
				}

				// 鱼虾类详情数据
				JSONArray yushuileiArray = new JSONArray();
				// 鱼虾类
				for (Yushuilei info : listYushuijiaNum) {
					JSONObject yushuileiobj = new JSONObject();
					try {
						yushuileiobj.put("name", info.getName());
						yushuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					yushuileiArray.put(yushuileiobj);
				}
				// 蛋类详情数据
				JSONArray danleiArray = new JSONArray();
				// 蛋类
				for (Danlei info : listDanleijiaNum) {
					JSONObject danleiobj = new JSONObject();
					try {
						danleiobj.put("name", info.getName());
						danleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					danleiArray.put(danleiobj);
				}
				// 水果详情数据
				JSONArray shuiguoleiArray = new JSONArray();
				// 水果类
				for (Shuiguolei info : listShuiguoleijiaNum) {
					JSONObject shuoguoleiobj = new JSONObject();
					try {
						shuoguoleiobj.put("name", info.getName());
						shuoguoleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuiguoleiArray.put(shuoguoleiobj);
				}
				// 蔬菜详细
				JSONArray shucaileiArray = new JSONArray();
				// 蔬菜类
				for (Shucailei info : listShucaileijiaNum) {
					JSONObject shucaileiobj = new JSONObject();
					try {
						shucaileiobj.put("name", info.getName());
						shucaileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shucaileiArray.put(shucaileiobj);
				}
				// 大豆类详情数据
				JSONArray dadouleiArray = new JSONArray();
				// 大豆类
				for (Dadoulei info : listDouleiJiaNum) {
					JSONObject dadouleiobj = new JSONObject();
					try {
						dadouleiobj.put("name", info.getName());
						dadouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					dadouleiArray.put(dadouleiobj);
				}
				// 奶类详情数据
				JSONArray naileiArray = new JSONArray();
				// 奶类
				for (Nailei info : listNaileijiaNum) {
					JSONObject naileiobj = new JSONObject();
					try {
						naileiobj.put("name", info.getName());
						naileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					naileiArray.put(naileiobj);
				}

				// 水类详情数据
				JSONArray shuileiArray = new JSONArray();
				// 水类
				for (Shuilei info : listShuijiaNum) {
					JSONObject shuileiobj = new JSONObject();
					try {
						shuileiobj.put("name", info.getName());
						shuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuileiArray.put(shuileiobj);
				}

				// 酒类详情数据
				JSONObject jiuleiobj = new JSONObject();
				// 酒类
				for (Jiulei info : listJiujiaNum) {
					try {
						if (info.getName().equals("啤酒克数")) {
							jiuleiobj.put("piName", info.getName());
							jiuleiobj.put("piNum", info.getNum());
						} else if (info.getName().equals("葡萄酒克数")) {
							jiuleiobj.put("putaoName", info.getName());
							jiuleiobj.put("putaoNum", info.getNum());
						} else if (info.getName().equals("白酒克数")) {
							jiuleiobj.put("baiName", info.getName());
							jiuleiobj.put("baiNum", info.getNum());
						} else if (info.getName().equals("高度白酒克数")) {
							jiuleiobj.put("gaodubaiName", info.getName());
							jiuleiobj.put("gaodubaiNum", info.getNum());
						}
					} catch (Exception e) {
					}
				}
				param.put("jiu", jiuleiobj);
				param.put("jiuCount", "");
				// 谷类详情数据
				param.put("gu", guleiArray);
				// 谷类数量
				param.put("guCount", gujianumber);
				// 肉类
				param.put("rou", rouleiArray);
				param.put("rouCount", roujianumber);
				// 鱼虾类
				param.put("yu", yushuileiArray);
				param.put("yuCount", yushuijianumber);
				// 蛋
				param.put("dan", danleiArray);
				param.put("danCount", danleijianumber);
				// 水果
				param.put("shuiGuo", shuiguoleiArray);
				param.put("shuiGuoCount", shuiguoleijianumber);
				// 蔬菜
				param.put("shuCai", shucaileiArray);
				param.put("shuCaiCount", shucaileijianumber);
				// 大豆
				param.put("dou", dadouleiArray);
				param.put("douCount", douleijianumber);
				// 奶类
				param.put("nai", naileiArray);
				param.put("naiCount", naileijianumber);
				// 水
				param.put("shui", shuileiArray);
				param.put("shuiCount", shuileijianumber);
				param.put("assessTime",shanshishijianselectTv.getText().toString() + " 00:00:00");
				/** 饮食类型，1,早餐;2,午餐;3,晚餐;4,加餐 */
				param.put("dietType", "4");
				Log.i("infosubmitjia", param.toString());
				Log.i("infosubmitjia", "jiatijiao");
				params.put("meal", param.toString());
				params.put("uid", USER_ID);
				params.put("token", MyApplication.getInstance().getToken());
			}
		} catch (Exception e) {
		}

		// If a list is null, a total is NaN or infinite, or changerTag is outside 1 to 4, params
		// ends up without meal, uid and token. The post below is still made in every case.
		ahc.post(GlobalConst.BaseUrl + "addNyHealthyDiet", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// A reply without code or msg throws here. The catch only prints the
							// trace, so hander gets no message for that reply.
							String code = response.getString("code");
							response.getString("msg");
							Log.i("submitresponse=", response.toString());
							// code is read and compared as text. Only "10000" sends 2; any other
							// value sends 100.
							if (code.equals("10000")) {
								hander.sendEmptyMessage(2);
							} else {
								hander.sendEmptyMessage(100);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					};

					@Override
					public void onFailure(Throwable error, String content) {
					};
				});
	}
}
