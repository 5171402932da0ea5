package com.cf.view;

import android.app.Activity;
import android.content.Intent;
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
import java.util.ArrayList;

/*
 * 膳食日记
 */
public class ShanshiDiaryActivity extends Activity{
	
	/**
	 * Each category has one TextView shared by its four meal slots. It always shows the total of
	 * whichever slot was updated last, not a total for the whole day.
	 */
	private TextView shanshiguleiTv;       //谷类
	private TextView shanshirouleiTv;   //肉类
	private TextView shanshiyuchanpingTv;//鱼禽蛋类
	private TextView shanshishuijiyinliaoTv;//水及饮料
	private TextView shanshidanleizhipingTv;//蛋类制品
	private TextView shanshinaileiTv;       //奶类
	private TextView shanshidouleiTv;//豆制品
	private TextView shanshijiuTv;   //酒
	private TextView shanshishucaiTv;//蔬菜
	private TextView shanshixinxianshuiguoTv;//新鲜水果
	
	
	/**
	 * Meal-slot value in the same "1" to "4" form as the result extras; it starts at the breakfast
	 * value.
	 */
	private String canType = "1";//餐次
	
	/**
	 * Raw result strings are kept as last received for each slot, including the empty string. Each
	 * new result for the same slot replaces them.
	 */
	private String guleiwuResult;//午餐谷类食材
	private String guleiwanResult;//晚餐谷类食材
	private String guleijiaResult;
	private String guleizaoResult;
	
	
	private String rouleiwuResult;//午餐肉类食材
	private String rouleiwanResult;//晚餐肉类食材
	private String rouleijiaResult;
	private String rouleizaoResult;
	
	private String yushuiwuResult;//午餐鱼禽蛋类食材
	private String yushuiwanResult;//晚餐鱼禽蛋类食材
	private String yushuijiaResult;
	private String yushuizaoResult;
	private String jiuResult;
	private String shucaileiwuResult;//午餐蔬菜类食材
	private String shucaileiwanResult;//晚餐蔬菜类食材
	private String shucaileizaoResult;
	private String shucaileijiaResult;
	private String shuiguoleiwuResult;//午餐水果类食材
	private String shuiguoleiwanResult;//晚餐水果类食材
	private String shuiguoleizaoResult;
	private String shuiguoleijiaResult;
	private String danleiwuResult;//午餐蛋类食材
	private String danleiwanResult;//晚餐蛋类食材
	private String danleizaoResult;
	private String danleijiaResult;
	private String naileiwuResult;//午餐奶类食材
	private String naileiwanResult;//晚餐奶类食材
	private String naileizaoResult;
	private String naileijiaResult;
	private String douleiwuResult;//午餐豆类食材
	private String douleiwanResult;//晚餐豆类食材
	private String douleizaoResult;
	private String douleijiaResult;
	private String shuiwuResult;
	private String shuiwanResult;
	private String shuizaoResult;
	private String shuijiaResult;
	
	
	/**
	 * Totals are in grams for food and in millilitres for water and alcohol, matching the units
	 * added in setText. Each one is reset to zero before its list is summed again.
	 */
	private double jiuleinumber = 0; //酒类食材的数量
	
	private double yushuizaonumber = 0; //鱼禽蛋类早餐总的数量
	private double yushuiwunumber = 0;//鱼禽蛋类午餐总的数量
	private double yushuiwannumber = 0;//鱼禽蛋类晚餐总的数量
	private double yushuijianumber = 0;//鱼禽蛋类加餐总的数量
	
	private double shuiguoleizaonumber = 0;//水果类早餐总的数量
	private double shuiguoleiwunumber = 0;//水果类午餐总的数量
	private double shuiguoleiwannumber = 0;//水果类晚餐总的数量
	private double shuiguoleijianumber = 0;//水果类加餐总的数量
	
	private double danleizaonumber = 0; //蛋类早餐总的数量
	private double danleiwunumber = 0; //蛋类午餐总的数量
	private double danleiwannumber = 0;//蛋类晚餐总的数量
	private double danleijianumber = 0;//蛋类加餐总的数量
	
	private double naileizaonumber = 0; //奶类早餐总的数量
	private double naileiwunumber = 0;//奶类午餐总的数量
	private double naileiwannumber = 0;//奶类晚餐总的数量
	private double naileijianumber = 0;//奶类加餐总的数量
	
	private double douleizaonumber = 0;//豆制品类早餐总的数量
	private double douleiwunumber = 0;//豆制品类午餐总的数量
	private double douleijianumber = 0;//豆制品类加餐总的数量
	private double douleiwannumber = 0;//豆制品类晚餐总的数量
	
	private double shucaileizaonumber = 0;//蔬菜类早餐总的数量

	/**
	 * Each list holds the parsed entries of one category and one meal slot. A list must be
	 * non-null before its first result arrives, and each parsed result replaces its whole content.
	 */
	private ArrayList<Shucailei> listShucaileiZaoNum;//存放蔬菜类的早餐的食材量
	private ArrayList<Shucailei> listShucaileiwuNum;//存放蔬菜类的午餐的食材量
	private ArrayList<Shucailei> listShucaileiwanNum;//存放蔬菜类的晚餐的食材量
	private ArrayList<Shucailei> listShucaileijiaNum;//存放蔬菜类的加餐的食材量
	
	
	private ArrayList<Shuiguolei> listShuiguoleiZaoNum;//存放水果类的早餐的食材量
	private ArrayList<Shuiguolei> listShuiguoleiwuNum;//存放水果类的午餐的食材量
	private ArrayList<Shuiguolei> listShuiguoleiwanNum;//存放水果类的晚餐的食材量
	private ArrayList<Shuiguolei> listShuiguoleijiaNum;//存放水果类的加餐的食材量
	
	private ArrayList<Danlei> listDanleiZaoNum;//存放蛋类的早餐的食材量
	private ArrayList<Danlei> listDanleiwuNum;//存放蛋类的午餐的食材量
	private ArrayList<Danlei> listDanleiwanNum;//存放蛋类的晚餐的食材量
	private ArrayList<Danlei> listDanleijiaNum;//存放蛋类的加餐的食材量
	
	private ArrayList<Nailei> listNaileiZaoNum;//存放奶类的早餐的食材量
	private ArrayList<Nailei> listNaileiwuNum;//存放奶类的午餐的食材量
	private ArrayList<Nailei> listNaileiwanNum;//存放奶类的晚餐的食材量
	private ArrayList<Nailei> listNaileijiaNum;//存放奶类的加餐的食材量
	
	private ArrayList<Dadoulei> listDouleiZaoNum;//存放豆类的早餐的食材量
	private ArrayList<Dadoulei> listDouleiWuNum;//存放豆类的午餐的食材量
	private ArrayList<Dadoulei> listDouleiWanNum;//存放豆类的晚餐的食材量
	private ArrayList<Dadoulei> listDouleiJiaNum;//存放豆类的加餐的食材量
	
	/**
	 * Grain lists for breakfast, lunch, dinner and extra meal, in the same slot order as the "1"
	 * to "4" extras.
	 */
	private ArrayList<Gulei> listGuZaoNum;//存放谷类的食材量
	private ArrayList<Gulei> listGuWuNum;
	private ArrayList<Gulei> listGuWanNum;
	private ArrayList<Gulei> listGuJiaNum;//存放谷类的食材量
	
	private ArrayList<Roulei> listRouZaoNum;//存放肉类的食材量
	private ArrayList<Roulei> listRouwuNum;
	private ArrayList<Roulei> listRouwanNum;
	private ArrayList<Roulei> listRoujiaNum;
	
	private ArrayList<Yushuilei> listYushuiZaoNum;//存放鱼禽蛋类的食材量
	private ArrayList<Yushuilei> listYushuiwuNum;
	private ArrayList<Yushuilei> listYushuiwanNum;
	private ArrayList<Yushuilei> listYushuijiaNum;
	
	/**
	 * Water amounts in these lists are in millilitres, not grams.
	 */
	private ArrayList<Shuilei> listShuiZaoNum;//存放饮用水的食材量
	private ArrayList<Shuilei> listShuiwuNum;
	private ArrayList<Shuilei> listShuiwanNum;
	private ArrayList<Shuilei> listShuijiaNum;
	
	/**
	 * Alcohol results carry no meal slot, so this single list holds all alcohol entries.
	 */
	private ArrayList<Jiulei> listJiuZaoNum;//存放酒类的食材量
	
	/**
	 * Each food picker returns here with its own request code and a result code of minus (request
	 * code + 1): 0/-1 grains, 1/-2 meat, 2/-3 fish, poultry and eggs, 3/-4 egg products, 4/-5
	 * milk, 5/-6 soy, 6/-7 fruit, 7/-8 vegetables, 8/-9 water and drinks, 9/-10 alcohol. Any other
	 * pair, including a cancelled picker, changes nothing here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//谷类
		if(requestCode==0&&resultCode==-1){
			// This extra picks the meal slot: "1" breakfast, "2" lunch, "3" dinner, "4" extra
			// meal. Any other value leaves the grain state unchanged. If the extra is missing,
			// getStringExtra returns null and the equals call throws.
			String gucantype=data.getStringExtra("gucantype");
			// The text is read before the slot's total is reset, so the comparison below sees the
			// value that was shown before this result.
			String guzaobefore=shanshiguleiTv.getText().toString();
			if(gucantype.equals("1"))
			{
				guleizaoResult=data.getStringExtra("KEY_GULEI");
				// The total is rebuilt from zero on every result. It is never added on top of an
				// earlier result for the same slot.
				guzaonumber = 0;
				// An empty string means every item for this slot was removed. The list is emptied
				// and the view shows "0.0克".
				if(guleizaoResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
					// Passing the list to its own removeAll empties it, the same effect as
					// clear().
					listGuZaoNum.removeAll(listGuZaoNum);
				}else if(guleizaoResult.length() > 2){         //如果返回的是一个不是空的字符串
					listGuZaoNum.removeAll(listGuZaoNum);    //移除谷类的数组
			    	// The result joins entries with '@', and each entry has the form
			    	// "name:amount克". For "a:100克@b:50.5克" the list gets two items and the total
			    	// is 150.5, shown as "150.5克". A trailing '@' adds no entry because split
			    	// drops trailing empty strings. A leading '@' gives an empty first entry,
			    	// which has no colon.
			    	String[] break1 = guleizaoResult.split("\\@");     //切割返回的消息
			    	
			    	for(int i = 0;i<break1.length;i++){
			    		// Each entry must contain a colon, or reading break2[1] throws
			    		// ArrayIndexOutOfBoundsException. Anything after a second colon is
			    		// dropped, because only the first two parts are read.
			    		String[] break2 = break1[i].split("\\:");
			    		// Splitting on 克 keeps only the number before the unit. An amount written
			    		// without the unit passes through whole, and it must then parse as a
			    		// number by itself.
			    		String[] break3 = break2[1].split("克");
			    			
			    		Gulei gulei = new Gulei();
			    		gulei.setNum(break3[0]);
			    		gulei.setName(break2[0]);
			    		listGuZaoNum.add(gulei);		    		
			    	}
			    	for(int i = 0;i<listGuZaoNum.size();i++)
			    	{ 
			    	    // Double.parseDouble throws NumberFormatException on text that is not a
			    	    // number. It accepts surrounding spaces and forms like "1e2". The sum is
			    	    // done in double arithmetic, so "0.1" plus "0.2" shows as
			    	    // "0.30000000000000004克".
			    	    Double num1 = Double.parseDouble(listGuZaoNum.get(i).getNum());
			    		 
			    		guzaonumber += num1;   //计算出谷类总的数量，赋值给guzaonumber
			    	}
				         
				}
				
				// Adding a double to a string always prints a decimal part, so 150 shows as
				// "150.0克". The before/after comparison below depends on this exact text.
				shanshiguleiTv.setText(guzaonumber+"克");
				String guzaoafter=shanshiguleiTv.getText().toString();
				// changeTag records the meal slot (1 to 4) only when the shown text really
				// changes. Swapping one food for another of the same weight keeps "100.0克", and
				// changeTag keeps its earlier value. When results arrive one after another, the
				// last change wins.
				if(!guzaobefore.equals(guzaoafter)){
					changeTag=1;
				}
			}

			else if(gucantype.equals("2")){
				
				// Lunch slot; the steps are the same as for breakfast: reset, parse, sum, show,
				// then compare.
				String guwubefore=shanshiguleiTv.getText().toString();
			
			guwunumber = 0;   //谷类午餐总的数量
			guleiwuResult=data.getStringExtra("KEY_GULEI");    //接收谷类午餐返回的结果
			
			
			if(guleiwuResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
				listGuWuNum.removeAll(listGuWuNum);
			}else if(guleiwuResult.length() > 2){         //如果返回的是一个不是空的字符串
				listGuWuNum.removeAll(listGuWuNum);       //移除谷类的数组
		    	String[] break1 = guleiwuResult.split("\\@");     //切割返回的消息
		    	
		    	for(int i = 0;i<break1.length;i++){
		    		String[] break2 = break1[i].split("\\:");
		    		String[] break3 = break2[1].split("克");
		    		
		    		Gulei gulei = new Gulei();
		    		gulei.setNum(break3[0]);
		    		gulei.setName(break2[0]);
		    		listGuWuNum.add(gulei);
		    	}
		    	
		    	for(int i = 0;i<listGuWuNum.size();i++)
		    	{ 
		    		Double num1 = Double.parseDouble(listGuWuNum.get(i).getNum());
		    		guwunumber += num1;   //计算出谷类总的数量，赋值给guwunumber
		    	}	         
			}
		    // Runs on the empty and short-result paths too, so the view always matches the total
		    // just computed.
		    shanshiguleiTv.setText(guwunumber+"克");
		    String guwuafter=shanshiguleiTv.getText().toString();
		if(!guwubefore.equals(guwuafter))
		{
			changeTag=2;
		}
	    }else if(gucantype.equals("3")){
	    	// The total is reset before the old text is read. That is harmless because the old
	    	// text comes from the view, not from this field.
	    	guwannumber = 0;   //谷类晚餐总的数量
	    	String guwanbefore=shanshiguleiTv.getText().toString();
	    	guleiwanResult=data.getStringExtra("KEY_GULEI");    //接收谷类晚餐返回的结果
			

			if(guleiwanResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
				listGuWanNum.removeAll(listGuWanNum);
			}else if(guleiwanResult.length() > 2){         //如果返回的是一个不是空的字符串
				listGuWanNum.removeAll(listGuWanNum);       //移除谷类的数组
		    	String[] break1 = guleiwanResult.split("\\@");     //切割返回的消息
		    	
		    	for(int i = 0;i<break1.length;i++){
		    		String[] break2 = break1[i].split("\\:");
		    		String[] break3 = break2[1].split("克");
		    		
		    		Gulei gulei = new Gulei();
		    		gulei.setNum(break3[0]);
		    		gulei.setName(break2[0]);
		    		listGuWanNum.add(gulei);
		    	}
		    	
		    	for(int i = 0;i<listGuWanNum.size();i++)
		    	{ 
		    		Double num1 = Double.parseDouble(listGuWanNum.get(i).getNum());
		    		guwannumber += num1;   //计算出谷类总的数量，赋值给guwannumber
		    	}	         
			}
		    shanshiguleiTv.setText(guwannumber+"克");
		    String guwanafter=shanshiguleiTv.getText().toString();
		    if(!guwanbefore.equals(guwanafter))
		    {
		    	changeTag=3;
		    }
	    }else if(gucantype.equals("4")){
	    	
	    	// Extra-meal slot ("4"). A change sets changeTag to 4.
	    	gujianumber = 0;   //谷类加餐总的数量
	    	String gujiabefore=shanshiguleiTv.getText().toString();
	    	guleijiaResult=data.getStringExtra("KEY_GULEI");    //接收谷类加餐返回的结果
			

			if(guleijiaResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
				listGuJiaNum.removeAll(listGuJiaNum);
			}else if(guleijiaResult.length() > 2){         //如果返回的是一个不是空的字符串
				listGuJiaNum.removeAll(listGuJiaNum);       //移除谷类的数组
		    	String[] break1 = guleijiaResult.split("\\@");     //切割返回的消息
		    	
		    	for(int i = 0;i<break1.length;i++){
		    		String[] break2 = break1[i].split("\\:");
		    		String[] break3 = break2[1].split("克");
		    		
		    		Gulei gulei = new Gulei();
		    		gulei.setNum(break3[0]);
		    		gulei.setName(break2[0]);
		    		listGuJiaNum.add(gulei);
		    	}
		    	
		    	for(int i = 0;i<listGuJiaNum.size();i++)
		    	{ 
		    		Double num1 = Double.parseDouble(listGuJiaNum.get(i).getNum());
		    		gujianumber += num1;   //计算出谷类总的数量，赋值给gujianumber
		    	}	         
			}
		    shanshiguleiTv.setText(gujianumber+"克");
		    String gujiaafter=shanshiguleiTv.getText().toString();
		    if(!gujiabefore.equals(gujiaafter))
		    {
		    	changeTag=4;
		    }
	    }
	}	
		
		
		//肉类
		else if(requestCode==1&&resultCode==-2){
			
			// For meat the old text is read before the slot dispatch. It is read again inside
			// lunch, dinner and extra meal, and both reads see the same value.
			String rouzaobefore=shanshirouleiTv.getText().toString();
			String roucantype=data.getStringExtra("roucantype");
			// If the "roucantype" extra is missing, the equals call throws, just as with the other
			// categories.
			if(roucantype.equals("1")){
				rouzaonumber = 0;   //肉类早餐总的数量
				rouleizaoResult=data.getStringExtra("KEY_ROULEI");    //接收肉类早餐返回的结果
				if(rouleizaoResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
					listRouZaoNum.removeAll(listRouZaoNum);
				}else if(rouleizaoResult.length() > 2){         //如果返回的是一个不是空的字符串
					listRouZaoNum.removeAll(listRouZaoNum);       //移除肉类的数组
			    	String[] break1 = rouleizaoResult.split("\\@");     //切割返回的消息
			    	
			    	for(int i = 0;i<break1.length;i++){
			    		String[] break2 = break1[i].split("\\:");
			    		// Meat amounts also end in 克. An entry in another unit keeps its unit, and
			    		// parsing then fails.
			    		String[] break3 = break2[1].split("克");
			    		
			    		Roulei rouLei = new Roulei();
			    		rouLei.setNum(break3[0]);
			    		rouLei.setName(break2[0]);
			    		listRouZaoNum.add(rouLei);
			    	}
			    	
			    	for(int i = 0;i<listRouZaoNum.size();i++)
			    	{ 
			    		Double num1 = Double.parseDouble(listRouZaoNum.get(i).getNum());
			    		rouzaonumber += num1;   //计算肉类总的数量，赋值给rouzaonumber
			    	}	         
				}	
			    // Shows only this slot's meat total, replacing whatever slot was shown before.
			    shanshirouleiTv.setText(rouzaonumber+"克");
			 String   rouzaoafter=shanshirouleiTv.getText().toString();
				if(!rouzaobefore.equals(rouzaoafter)){
				changeTag=1;
				}
			}else if(roucantype.equals("2")){
				
				rouwunumber = 0;   //肉类午餐总的数量
		    	String rouwubefore=shanshirouleiTv.getText().toString();
		    	rouleiwuResult=data.getStringExtra("KEY_ROULEI");    //接收肉类午餐返回的结果
				

				if(rouleiwuResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
					listRouwuNum.removeAll(listRouwuNum);
				}else if(rouleiwuResult.length() > 2){         //如果返回的是一个不是空的字符串
					listRouwuNum.removeAll(listRouwuNum);       //移除肉类的数组
			    	String[] break1 = rouleiwuResult.split("\\@");     //切割返回的消息
			    	
			    	for(int i = 0;i<break1.length;i++){
			    		String[] break2 = break1[i].split("\\:");
			    		String[] break3 = break2[1].split("克");
			    		
			    		Roulei rouLei = new Roulei();
			    		rouLei.setNum(break3[0]);
			    		rouLei.setName(break2[0]);
			    		listRouwuNum.add(rouLei);
			    	}
			    	
			    	for(int i = 0;i<listRouwuNum.size();i++)
			    	{ 
			    		Double num1 = Double.parseDouble(listRouwuNum.get(i).getNum());
			    		rouwunumber += num1;   //计算肉类总的数量，赋值给rouwunumber
			    	}	         
				}
			    shanshirouleiTv.setText(rouwunumber+"克");
			    String rouwuafter=shanshirouleiTv.getText().toString();
		    	if(!rouwubefore.equals(rouwuafter))
			    {
			    	changeTag=2;
			    }
				}else if(roucantype.equals("3")){
					rouwannumber = 0;   //肉类晚餐总的数量
			    	String rouwanbefore=shanshirouleiTv.getText().toString();
			    	rouleiwanResult=data.getStringExtra("KEY_ROULEI");    //接收肉类晚餐返回的结果
					

					if(rouleiwanResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
						listRouwanNum.removeAll(listRouwanNum);
					}else if(rouleiwanResult.length() > 2){         //如果返回的是一个不是空的字符串
						listRouwanNum.removeAll(listRouwanNum);       //移除肉类的数组
				    	String[] break1 = rouleiwanResult.split("\\@");     //切割返回的消息
				    	
				    	for(int i = 0;i<break1.length;i++){
				    		String[] break2 = break1[i].split("\\:");
				    		String[] break3 = break2[1].split("克");
				    		
				    		Roulei rouLei = new Roulei();
				    		rouLei.setNum(break3[0]);
				    		rouLei.setName(break2[0]);
				    		listRouwanNum.add(rouLei);
				    	}
				    	
				    	for(int i = 0;i<listRouwanNum.size();i++)
				    	{ 
				    		Double num1 = Double.parseDouble(listRouwanNum.get(i).getNum());
				    		rouwannumber += num1;   //计算肉类总的数量，赋值给rouwannumber
				    	}	         
					}
				    shanshirouleiTv.setText(rouwannumber+"克");
				    String rouwanafter=shanshirouleiTv.getText().toString();
				    if(!rouwanbefore.equals(rouwanafter))
				    {
				    	changeTag=3;
				    }
			    }else if(roucantype.equals("4")){
			    	
			    	roujianumber = 0;   //肉类加餐总的数量
			    	String roujiabefore=shanshirouleiTv.getText().toString();
			    	rouleijiaResult=data.getStringExtra("KEY_ROULEI");    //接收肉类加餐返回的结果
					

					if(rouleijiaResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
						listRoujiaNum.removeAll(listRoujiaNum);
					}else if(rouleijiaResult.length() > 2){         //如果返回的是一个不是空的字符串
						listRoujiaNum.removeAll(listRoujiaNum);       //移除肉类的数组
				    	String[] break1 = rouleijiaResult.split("\\@");     //切割返回的消息
				    	
				    	for(int i = 0;i<break1.length;i++){
				    		String[] break2 = break1[i].split("\\:");
				    		String[] break3 = break2[1].split("克");
				    		
				    		Roulei rouLei = new Roulei();
				    		rouLei.setNum(break3[0]);
				    		rouLei.setName(break2[0]);
				    		listRoujiaNum.add(rouLei);
				    	}
				    	
				    	for(int i = 0;i<listRoujiaNum.size();i++)
				    	{ 
				    		Double num1 = Double.parseDouble(listRoujiaNum.get(i).getNum());
				    		roujianumber += num1;   //计算肉类总的数量，赋值给roujianumber
				    	}	         
					}
				    shanshirouleiTv.setText(roujianumber+"克");
				    String roujiaafter=shanshirouleiTv.getText().toString();
				    if(!roujiabefore.equals(roujiaafter))
				    {
				    	changeTag=4;
				    }
			    }
			
		}
		
		
		//鱼禽蛋类
		else if(requestCode==2&&resultCode==-3){
			// Fish, poultry and egg results come back under "KEY_YUSHUI"; the slot comes from
			// "yucantype".
			String yucantype=data.getStringExtra("yucantype");
			if(yucantype.equals("1")){
		    	String yuzaobefore=shanshiyuchanpingTv.getText().toString();
				yushuizaoResult=data.getStringExtra("KEY_YUSHUI");
								
				yushuizaonumber = 0;//把鱼禽类早餐数量初始化
				if(yushuizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listYushuiZaoNum.removeAll(listYushuiZaoNum);
				}else if(yushuizaoResult.length() > 2){  //如果返回的结果不为空
					listYushuiZaoNum.removeAll(listYushuiZaoNum);//移除数组中的所有元素，使其为空
				String[] break1 = yushuizaoResult.split("\\@");  //切割返回的结果
				//把切割好的结果，添加到Yushuilei属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");
					// Same "name:amount克" entry format as grains. A missing colon throws here.
					String[] break3 = break2[1].split("克");
					
					Yushuilei yushuilei = new Yushuilei();
					yushuilei.setNum(break3[0]);
					yushuilei.setName(break2[0]);
					listYushuiZaoNum.add(yushuilei);
				}
				
				//计算出鱼禽蛋类总的数量
			    for(int i = 0;i<listYushuiZaoNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listYushuiZaoNum.get(i).getNum());
			    	yushuizaonumber += num1;
			    }
				}
				// "0.0克" is shown when the result was empty or too short to parse.
				shanshiyuchanpingTv.setText(yushuizaonumber+"克");
				String yuzaoafter=shanshiyuchanpingTv.getText().toString();
				if(!yuzaobefore.equals(yuzaoafter))
				{
					changeTag=1;
				}		
		        }else if(yucantype.equals("2")){
		        	
		        	String yuwubefore=shanshiyuchanpingTv.getText().toString();
					yushuiwuResult=data.getStringExtra("KEY_YUSHUI");
									
					yushuiwunumber = 0;//把鱼禽类午餐数量初始化
					if(yushuiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listYushuiwuNum.removeAll(listYushuiwuNum);
					}else if(yushuiwuResult.length() > 2){  //如果返回的结果不为空
						listYushuiwuNum.removeAll(listYushuiwuNum);//移除数组中的所有元素，使其为空
					String[] break1 = yushuiwuResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到Yushuilei属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						String[] break3 = break2[1].split("克");
						
						Yushuilei yushuilei = new Yushuilei();
						yushuilei.setNum(break3[0]);
						yushuilei.setName(break2[0]);
						listYushuiwuNum.add(yushuilei);
					}
					
					//计算出鱼禽蛋类总的数量
				    for(int i = 0;i<listYushuiwuNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listYushuiwuNum.get(i).getNum());
				    	yushuiwunumber += num1;
				    }
					}
					shanshiyuchanpingTv.setText(yushuiwunumber+"克");
					String yuwuafter=shanshiyuchanpingTv.getText().toString();
					if(!yuwubefore.equals(yuwuafter))
					{
						changeTag=2;
					}	
		        }else if(yucantype.equals("3")){
		        	String yuwanbefore=shanshiyuchanpingTv.getText().toString();
					yushuiwanResult=data.getStringExtra("KEY_YUSHUI");
									
					yushuiwannumber = 0;//把鱼禽类晚餐数量初始化
					if(yushuiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listYushuiwanNum.removeAll(listYushuiwanNum);
					}else if(yushuiwanResult.length() > 2){  //如果返回的结果不为空
						listYushuiwanNum.removeAll(listYushuiwanNum);//移除数组中的所有元素，使其为空
					String[] break1 = yushuiwanResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到Yushuilei属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						String[] break3 = break2[1].split("克");
						
						Yushuilei yushuilei = new Yushuilei();
						yushuilei.setNum(break3[0]);
						yushuilei.setName(break2[0]);
						listYushuiwanNum.add(yushuilei);
					}
					
					//计算出鱼禽蛋类总的数量
				    for(int i = 0;i<listYushuiwanNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listYushuiwanNum.get(i).getNum());
				    	yushuiwannumber += num1;
				    }
					}
					shanshiyuchanpingTv.setText(yushuiwannumber+"克");
					String yuwanafter=shanshiyuchanpingTv.getText().toString();
					if(!yuwanbefore.equals(yuwanafter))
					{
						changeTag=3;
					}	
				}else if(yucantype.equals("4")){
					String yujiabefore=shanshiyuchanpingTv.getText().toString();
					yushuijiaResult=data.getStringExtra("KEY_YUSHUI");
									
					yushuijianumber = 0;//把鱼禽类加餐数量初始化
					if(yushuijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listYushuijiaNum.removeAll(listYushuijiaNum);
					}else if(yushuijiaResult.length() > 2){  //如果返回的结果不为空
						listYushuijiaNum.removeAll(listYushuijiaNum);//移除数组中的所有元素，使其为空
					String[] break1 = yushuijiaResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到Yushuilei属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						String[] break3 = break2[1].split("克");
						
						Yushuilei yushuilei = new Yushuilei();
						yushuilei.setNum(break3[0]);
						yushuilei.setName(break2[0]);
						listYushuijiaNum.add(yushuilei);
					}
					
					//计算出鱼禽蛋类总的数量
				    for(int i = 0;i<listYushuijiaNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listYushuijiaNum.get(i).getNum());
				    	yushuijianumber += num1;
				    }
					}
					shanshiyuchanpingTv.setText(yushuijianumber+"克");
					String yujiaafter=shanshiyuchanpingTv.getText().toString();
					if(!yujiabefore.equals(yujiaafter))
					{
						changeTag=4;
					}	
				}
			}
		
			//蛋类
		  else if(requestCode==3&&resultCode==-4){
			  // Egg-product results use "KEY_DANLEI"; the slot comes from "dancantype".
			  String dancantype=data.getStringExtra("dancantype");
			  if(dancantype.equals("1")){
				  String danzaobefore=shanshidanleizhipingTv.getText().toString();
					danleizaoResult=data.getStringExtra("KEY_DANLEI");
									
					danleizaonumber = 0;//把蛋类早餐数量初始化
					if(danleizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDanleiZaoNum.removeAll(listDanleiZaoNum);
					}else if(danleizaoResult.length() > 2){  //如果返回的结果不为空
						listDanleiZaoNum.removeAll(listDanleiZaoNum);//移除数组中的所有元素，使其为空
					String[] break1 = danleizaoResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到listDanleiZaoNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						// Same entry format; only the text before 克 is kept as the amount.
						String[] break3 = break2[1].split("克");
						
						Danlei danlei = new Danlei();
						danlei.setNum(break3[0]);
						danlei.setName(break2[0]);
						listDanleiZaoNum.add(danlei);
					}
					
					//计算出蛋类总的数量
				    for(int i = 0;i<listDanleiZaoNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listDanleiZaoNum.get(i).getNum());
				    	danleizaonumber += num1;
				    }
					}
					shanshidanleizhipingTv.setText(danleizaonumber+"克");
					String danzaoafter=shanshidanleizhipingTv.getText().toString();
					if(!danzaobefore.equals(danzaoafter))
					{
						changeTag=1;
					}
			  }else if(dancantype.equals("2")){
				  
				  String danwubefore=shanshidanleizhipingTv.getText().toString();
					danleiwuResult=data.getStringExtra("KEY_DANLEI");
									
					danleiwunumber = 0;//把蛋类午餐数量初始化
					if(danleiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDanleiwuNum.removeAll(listDanleiwuNum);
					}else if(danleiwuResult.length() > 2){  //如果返回的结果不为空
						listDanleiwuNum.removeAll(listDanleiwuNum);//移除数组中的所有元素，使其为空
					String[] break1 = danleiwuResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到listDanleiwuNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						String[] break3 = break2[1].split("克");
						
						Danlei danlei = new Danlei();
						danlei.setNum(break3[0]);
						danlei.setName(break2[0]);
						listDanleiwuNum.add(danlei);
					}
					
					//计算出蛋类总的数量
				    for(int i = 0;i<listDanleiwuNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listDanleiwuNum.get(i).getNum());
				    	danleiwunumber += num1;
				    }
					}
					shanshidanleizhipingTv.setText(danleiwunumber+"克");
					String danwuafter=shanshidanleizhipingTv.getText().toString();
					if(!danwubefore.equals(danwuafter))
					{
						changeTag=2;
					}
				  
			  }else if(dancantype.equals("3")){
		    	  String danwanbefore=shanshidanleizhipingTv.getText().toString();
					danleiwanResult=data.getStringExtra("KEY_DANLEI");
									
					danleiwannumber = 0;//把蛋类晚餐数量初始化
					if(danleiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDanleiwanNum.removeAll(listDanleiwanNum);
					}else if(danleiwanResult.length() > 2){  //如果返回的结果不为空
						listDanleiwanNum.removeAll(listDanleiwanNum);//移除数组中的所有元素，使其为空
					String[] break1 = danleiwanResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到listDanleiwanNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						String[] break3 = break2[1].split("克");
						
						Danlei danlei = new Danlei();
						danlei.setNum(break3[0]);
						danlei.setName(break2[0]);
						listDanleiwanNum.add(danlei);
					}
					
					//计算出蛋类总的数量
				    for(int i = 0;i<listDanleiwanNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listDanleiwanNum.get(i).getNum());
				    	danleiwannumber += num1;
				    }
					}
					shanshidanleizhipingTv.setText(danleiwannumber+"克");
					String danwanafter=shanshidanleizhipingTv.getText().toString();
					if(!danwanbefore.equals(danwanafter))
					{
						changeTag=3;
					}
				  
			  }else if(dancantype.equals("4")){
				  String danjiabefore=shanshidanleizhipingTv.getText().toString();
				  danleijiaResult=data.getStringExtra("KEY_DANLEI");
					
					danleijianumber = 0;//把蛋类加餐数量初始化
					if(danleijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDanleijiaNum.removeAll(listDanleijiaNum);
					}else if(danleijiaResult.length() > 2){  //如果返回的结果不为空
						listDanleijiaNum.removeAll(listDanleijiaNum);//移除数组中的所有元素，使其为空
					String[] break1 = danleijiaResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到listDanleijiaNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						String[] break3 = break2[1].split("克");
						
						Danlei danlei = new Danlei();
						danlei.setNum(break3[0]);
						danlei.setName(break2[0]);
						listDanleijiaNum.add(danlei);
					}
					
					//计算出蛋类总的数量
				    for(int i = 0;i<listDanleijiaNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listDanleijiaNum.get(i).getNum());
				    	danleijianumber += num1;
				    }
					}
					shanshidanleizhipingTv.setText(danleijianumber+"克");
					String danjiaafter=shanshidanleizhipingTv.getText().toString();
					if(!danjiabefore.equals(danjiaafter))
					{
						changeTag=4;
					}
				  
			  }
		  }
		
		//奶类
		else if(requestCode==4&&resultCode==-5){
		// Milk results use "KEY_NAILEI"; the slot comes from "naicantype".
		String naicantype=data.getStringExtra("naicantype");
		if(naicantype.equals("1")){
			String naizaobefore=shanshinaileiTv.getText().toString();
			naileizaoResult=data.getStringExtra("KEY_NAILEI");
							
			naileizaonumber = 0;//把奶类早餐数量初始化
			if(naileizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
				listNaileiZaoNum.removeAll(listNaileiZaoNum);
			}else if(naileizaoResult.length() > 2){  //如果返回的结果不为空
				listNaileiZaoNum.removeAll(listNaileiZaoNum);//移除数组中的所有元素，使其为空
			
			String[] break1 = naileizaoResult.split("\\@");  //切割返回的结果

			//把切割好的结果，添加到listNaileiZaoNum属性的数组中
			for(int i = 0 ;i<break1.length;i++){
				String[] break2 = break1[i].split("\\:");    //继续切割
				String[] break3 = break2[1].split("克");
				
				Nailei nailei = new Nailei();
				nailei.setNum(break3[0]);
				nailei.setName(break2[0]);
				listNaileiZaoNum.add(nailei);
			}
			//计算出奶类总的数量

		    for(int i = 0;i<listNaileiZaoNum.size();i++)
		    { 
		    	// Each raw amount is logged before it is parsed, so an unparsable value appears in
		    	// the log just before the NumberFormatException.
		    	Log.i("info", listNaileiZaoNum.get(i).getNum());
		    	
		    	Double num1 = Double.parseDouble(listNaileiZaoNum.get(i).getNum());
		    	naileizaonumber += num1;
		    	Log.i("info", naileizaonumber+"");
		    	
		    }
			}
			shanshinaileiTv.setText(naileizaonumber+"克");
			String naizaoafter=shanshinaileiTv.getText().toString();
			if(!naizaobefore.equals(naizaoafter))
			{
				changeTag=1;
			}
		        //午餐
		        }else if(naicantype.equals("2")){
		        	
		        	String naiwubefore=shanshinaileiTv.getText().toString();

					naileiwuResult=data.getStringExtra("KEY_NAILEI");
					// The whole raw lunch result is logged, which shows the exact '@' and ':'
					// layout the picker sent.
					Log.i("naileiwuResult", "naileiwuResult="+naileiwuResult);
					
					naileiwunumber = 0;//把奶类午餐数量初始化
					if(naileiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listNaileiwuNum.removeAll(listNaileiwuNum);
					}else if(naileiwuResult.length() > 2){  //如果返回的结果不为空
						listNaileiwuNum.removeAll(listNaileiwuNum);//移除数组中的所有元素，使其为空
					
					String[] break1 = naileiwuResult.split("\\@");  //切割返回的结果

					//把切割好的结果，添加到listNaileiwuNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");    //继续切割
						String[] break3 = break2[1].split("克");
						
						Nailei nailei = new Nailei();
						nailei.setNum(break3[0]);
						nailei.setName(break2[0]);
						listNaileiwuNum.add(nailei);
					}
					//计算出奶类总的数量

				    for(int i = 0;i<listNaileiwuNum.size();i++)
				    { 
				    	Log.i("info", listNaileiwuNum.get(i).getNum());
				    	
				    	Double num1 = Double.parseDouble(listNaileiwuNum.get(i).getNum());
				    	naileiwunumber += num1;
				    	Log.i("info", naileiwunumber+"");
				    	
				    }
					}
					shanshinaileiTv.setText(naileiwunumber+"克");
					String naiwuafter=shanshinaileiTv.getText().toString();
					if(!naiwubefore.equals(naiwuafter))
					{
						changeTag=2;
					}
		        }else if(naicantype.equals("3")){
		        	
		        	String naiwanbefore=shanshinaileiTv.getText().toString();

					naileiwanResult=data.getStringExtra("KEY_NAILEI");
					Log.i("naileiwanResult", "naileiwanResult="+naileiwanResult);
					
					naileiwannumber = 0;//把奶类晚餐数量初始化
					if(naileiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listNaileiwanNum.removeAll(listNaileiwanNum);
					}else if(naileiwanResult.length() > 2){  //如果返回的结果不为空
						listNaileiwanNum.removeAll(listNaileiwanNum);//移除数组中的所有元素，使其为空
					
					String[] break1 = naileiwanResult.split("\\@");  //切割返回的结果

					//把切割好的结果，添加到listNaileiwanNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");    //继续切割
						String[] break3 = break2[1].split("克");
						
						Nailei nailei = new Nailei();
						nailei.setNum(break3[0]);
						nailei.setName(break2[0]);
						listNaileiwanNum.add(nailei);
					}
					//计算出奶类总的数量

				    for(int i = 0;i<listNaileiwanNum.size();i++)
				    { 
				    	Log.i("info", listNaileiwanNum.get(i).getNum());
				    	
				    	Double num1 = Double.parseDouble(listNaileiwanNum.get(i).getNum());
				    	naileiwannumber += num1;
				    	Log.i("info", naileiwannumber+"");
				    	
				    }
					}
					shanshinaileiTv.setText(naileiwannumber+"克");
					String naiwanafter=shanshinaileiTv.getText().toString();
					if(!naiwanbefore.equals(naiwanafter))
					{
						changeTag=3;
					}
		        }else if(naicantype.equals("4")){
		        	String naijiabefore=shanshinaileiTv.getText().toString();

					naileijiaResult=data.getStringExtra("KEY_NAILEI");
					Log.i("naileijiaResult", "naileijiaResult="+naileijiaResult);
					
					naileijianumber = 0;//把奶类加餐数量初始化
					if(naileijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listNaileijiaNum.removeAll(listNaileijiaNum);
					}else if(naileijiaResult.length() > 2){  //如果返回的结果不为空
						listNaileijiaNum.removeAll(listNaileijiaNum);//移除数组中的所有元素，使其为空
					
					String[] break1 = naileijiaResult.split("\\@");  //切割返回的结果

					//把切割好的结果，添加到listNaileijiaNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");    //继续切割
						String[] break3 = break2[1].split("克");
						
						Nailei nailei = new Nailei();
						nailei.setNum(break3[0]);
						nailei.setName(break2[0]);
						listNaileijiaNum.add(nailei);
					}
					//计算出奶类总的数量

				    for(int i = 0;i<listNaileijiaNum.size();i++)
				    { 
				    	Log.i("info", listNaileijiaNum.get(i).getNum());
				    	
				    	Double num1 = Double.parseDouble(listNaileijiaNum.get(i).getNum());
				    	naileijianumber += num1;
				    	Log.i("info", naileijianumber+"");
				    	
				    }
					}
					shanshinaileiTv.setText(naileijianumber+"克");
					String naijiaafter=shanshinaileiTv.getText().toString();
					if(!naijiabefore.equals(naijiaafter))
					{
						changeTag=4;
					}
		        }
		}else if(requestCode==5&&resultCode==-6){
			
			// Soy results come back under "KEY_DADOULEI"; the slot comes from "doucantype".
			String doucantype=data.getStringExtra("doucantype");
			
			if(doucantype.equals("1")){
			String douzaobefore=shanshidouleiTv.getText().toString();
			douleizaoResult=data.getStringExtra("KEY_DADOULEI");
							
			douleizaonumber = 0;//把豆类早餐数量初始化
			if(douleizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
				listDouleiZaoNum.removeAll(listDouleiZaoNum);
			}else if(douleizaoResult.length() > 2){  //如果返回的结果不为空
				listDouleiZaoNum.removeAll(listDouleiZaoNum);//移除数组中的所有元素，使其为空
			String[] break1 = douleizaoResult.split("\\@");  //切割返回的结果

			//把切割好的结果，添加到listDouleiZaoNum属性的数组中
			for(int i = 0 ;i<break1.length;i++){
				String[] break2 = break1[i].split("\\:");    //继续切割
				// Same entry format. An entry such as "x:20" with no unit still parses, because
				// splitting on 克 returns the whole string.
				String[] break3 = break2[1].split("克");
				
				Dadoulei dadoulei = new Dadoulei();
				dadoulei.setNum(break3[0]);
				dadoulei.setName(break2[0]);
				listDouleiZaoNum.add(dadoulei);
			}
			//计算出豆类总的数量

		    for(int i = 0;i<listDouleiZaoNum.size();i++)
		    { 
		    	Log.i("info", listDouleiZaoNum.get(i).getNum());
		    	
		    	Double num1 = Double.parseDouble(listDouleiZaoNum.get(i).getNum());
		    	douleizaonumber += num1;
		    	
		    }
			}
			shanshidouleiTv.setText(douleizaonumber+"克");
			String douzaoafter=shanshidouleiTv.getText().toString();
			if(!douzaobefore.equals(douzaoafter))
			{
				changeTag=1;
			}
		        }else if(doucantype.equals("2")){
		        	String douwubefore=shanshidouleiTv.getText().toString();
					// For lunch, dinner and extra meal the soy total is reset before the result is
					// read. The order does not matter because nothing reads the total in between.
					douleiwunumber = 0;//把豆类午餐数量初始化
					douleiwuResult=data.getStringExtra("KEY_DADOULEI");
									
					if(douleiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDouleiWuNum.removeAll(listDouleiWuNum);
					}else if(douleiwuResult.length() > 2){  //如果返回的结果不为空
						listDouleiWuNum.removeAll(listDouleiWuNum);//移除数组中的所有元素，使其为空
					String[] break1 = douleiwuResult.split("\\@");  //切割返回的结果

					//把切割好的结果，添加到listDouleiWuNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");    //继续切割
						String[] break3 = break2[1].split("克");
						
						Dadoulei dadoulei = new Dadoulei();
						dadoulei.setNum(break3[0]);
						dadoulei.setName(break2[0]);
						listDouleiWuNum.add(dadoulei);
					}
					//计算出豆类总的数量

				    for(int i = 0;i<listDouleiWuNum.size();i++)
				    { 
				    	Log.i("info", listDouleiWuNum.get(i).getNum());
				    	
				    	Double num1 = Double.parseDouble(listDouleiWuNum.get(i).getNum());
				    	douleiwunumber += num1;
				    	
				    }
					}
					shanshidouleiTv.setText(douleiwunumber+"克");
					String douwuafter=shanshidouleiTv.getText().toString();
					if(!douwubefore.equals(douwuafter))
					{
						changeTag=2;
					}
		        }else if(doucantype.equals("3")){
		        	String douwanbefore=shanshidouleiTv.getText().toString();
					douleiwannumber = 0;//把豆类晚餐数量初始化
					douleiwanResult=data.getStringExtra("KEY_DADOULEI");
									
					if(douleiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDouleiWanNum.removeAll(listDouleiWanNum);
					}else if(douleiwanResult.length() > 2){  //如果返回的结果不为空
						listDouleiWanNum.removeAll(listDouleiWanNum);//移除数组中的所有元素，使其为空
					String[] break1 = douleiwanResult.split("\\@");  //切割返回的结果

					//把切割好的结果，添加到listDouleiWanNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");    //继续切割
						String[] break3 = break2[1].split("克");
						
						Dadoulei dadoulei = new Dadoulei();
						dadoulei.setNum(break3[0]);
						dadoulei.setName(break2[0]);
						listDouleiWanNum.add(dadoulei);
					}
					//计算出豆类总的数量

				    for(int i = 0;i<listDouleiWanNum.size();i++)
				    { 
				    	Log.i("info", listDouleiWanNum.get(i).getNum());
				    	
				    	Double num1 = Double.parseDouble(listDouleiWanNum.get(i).getNum());
				    	douleiwannumber += num1;
				    	Log.i("info", douleiwannumber+"");
				    	
				    }
					}
					shanshidouleiTv.setText(douleiwannumber+"克");
					String douwanafter=shanshidouleiTv.getText().toString();
					if(!douwanbefore.equals(douwanafter))
					{
						changeTag=3;
					}
		        }else if(doucantype.equals("4")){
		        	String doujiabefore=shanshidouleiTv.getText().toString();
					douleijianumber = 0;//把豆类加餐数量初始化
					douleijiaResult=data.getStringExtra("KEY_DADOULEI");
									
					if(douleijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDouleiJiaNum.removeAll(listDouleiJiaNum);
					}else if(douleijiaResult.length() > 2){  //如果返回的结果不为空
						listDouleiJiaNum.removeAll(listDouleiJiaNum);//移除数组中的所有元素，使其为空
					String[] break1 = douleijiaResult.split("\\@");  //切割返回的结果

					//把切割好的结果，添加到listDouleiJiaNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");    //继续切割
						String[] break3 = break2[1].split("克");
						
						Dadoulei dadoulei = new Dadoulei();
						dadoulei.setNum(break3[0]);
						dadoulei.setName(break2[0]);
						listDouleiJiaNum.add(dadoulei);
					}
					//计算出豆类总的数量

				    for(int i = 0;i<listDouleiJiaNum.size();i++)
				    { 
				    	Log.i("info", listDouleiJiaNum.get(i).getNum());
				    	
				    	Double num1 = Double.parseDouble(listDouleiJiaNum.get(i).getNum());
				    	douleijianumber += num1;
				    	Log.i("info", douleijianumber+"");
				    	
				    }
					}
					shanshidouleiTv.setText(douleijianumber+"克");
					String doujiaafter=shanshidouleiTv.getText().toString();
					if(!doujiabefore.equals(doujiaafter))
					{
						changeTag=4;
					}
		        } 
		}
		//水果类
		else if(requestCode==6&&resultCode==-7){
			// Fruit results use the key "KEY_SHUIGUOEI", spelled exactly this way. The picker must
			// use the same key, or the extra is null.
			String shuiguocantype=data.getStringExtra("shuiguocantype");
			if(shuiguocantype.equals("1")){
				String shuiguozaobefore=shanshixinxianshuiguoTv.getText().toString();
				shuiguoleizaoResult=data.getStringExtra("KEY_SHUIGUOEI");
								
				shuiguoleizaonumber = 0;//把水果类早餐数量初始化
				if(shuiguoleizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuiguoleiZaoNum.removeAll(listShuiguoleiZaoNum);
				}else if(shuiguoleizaoResult.length() > 2){  //如果返回的结果不为空
					listShuiguoleiZaoNum.removeAll(listShuiguoleiZaoNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuiguoleizaoResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuiguoleiZaoNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					// Same "name:amount克" entry format as the other food categories.
					String[] break3 = break2[1].split("克");
					
					Shuiguolei shuiguolei = new Shuiguolei();
					shuiguolei.setNum(break3[0]);
					shuiguolei.setName(break2[0]);
					listShuiguoleiZaoNum.add(shuiguolei);
				}
				//计算出水果类总的数量
			    for(int i = 0;i<listShuiguoleiZaoNum.size();i++)
			    { 
			    	Log.i("info", listShuiguoleiZaoNum.get(i).getNum());
			    	
			    	Double num1 = Double.parseDouble(listShuiguoleiZaoNum.get(i).getNum());
			    	shuiguoleizaonumber += num1;
			    	
			    }
				}
				// Shows the fruit total of this slot only.
				shanshixinxianshuiguoTv.setText(shuiguoleizaonumber+"克");
				String shuiguozaoafter=shanshixinxianshuiguoTv.getText().toString();
				if(!shuiguozaobefore.equals(shuiguozaoafter))
				{
					changeTag=1;
				}
			}else if(shuiguocantype.equals("2")){
				String shuiguowubefore=shanshixinxianshuiguoTv.getText().toString();
				shuiguoleiwuResult=data.getStringExtra("KEY_SHUIGUOEI");
								
				shuiguoleiwunumber = 0;//把水果类午餐数量初始化
				if(shuiguoleiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuiguoleiwuNum.removeAll(listShuiguoleiwuNum);
				}else if(shuiguoleiwuResult.length() > 2){  //如果返回的结果不为空
					listShuiguoleiwuNum.removeAll(listShuiguoleiwuNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuiguoleiwuResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuiguoleiwuNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shuiguolei shuiguolei = new Shuiguolei();
					shuiguolei.setNum(break3[0]);
					shuiguolei.setName(break2[0]);
					listShuiguoleiwuNum.add(shuiguolei);
				}
				//计算出水果类总的数量
			    for(int i = 0;i<listShuiguoleiwuNum.size();i++)
			    { 
			    	Log.i("info", listShuiguoleiwuNum.get(i).getNum());
			    	
			    	Double num1 = Double.parseDouble(listShuiguoleiwuNum.get(i).getNum());
			    	shuiguoleiwunumber += num1;
			    	
			    }
				}
				shanshixinxianshuiguoTv.setText(shuiguoleiwunumber+"克");
				String shuiguowuafter=shanshixinxianshuiguoTv.getText().toString();
				if(!shuiguowubefore.equals(shuiguowuafter))
				{
					changeTag=2;
				}
			}else if(shuiguocantype.equals("3")){
				String shuiguowanbefore=shanshixinxianshuiguoTv.getText().toString();
				shuiguoleiwanResult=data.getStringExtra("KEY_SHUIGUOEI");
				Log.i("shuiguoleiwanResult", "shuiguoleiwanResult="+shuiguoleiwanResult);			
				
				shuiguoleiwannumber = 0;//把水果类晚餐数量初始化
				if(shuiguoleiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuiguoleiwanNum.removeAll(listShuiguoleiwanNum);
				}else if(shuiguoleiwanResult.length() > 2){  //如果返回的结果不为空
					listShuiguoleiwanNum.removeAll(listShuiguoleiwanNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuiguoleiwanResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuiguoleiwanNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shuiguolei shuiguolei = new Shuiguolei();
					shuiguolei.setNum(break3[0]);
					shuiguolei.setName(break2[0]);
					listShuiguoleiwanNum.add(shuiguolei);
				}
				//计算出水果类总的数量
			    for(int i = 0;i<listShuiguoleiwanNum.size();i++)
			    { 
			    	Log.i("info", listShuiguoleiwanNum.get(i).getNum());
			    	
			    	Double num1 = Double.parseDouble(listShuiguoleiwanNum.get(i).getNum());
			    	shuiguoleiwannumber += num1;
			    	
			    }
				}
				shanshixinxianshuiguoTv.setText(shuiguoleiwannumber+"克");
				String shuiguowanafter=shanshixinxianshuiguoTv.getText().toString();
				if(!shuiguowanbefore.equals(shuiguowanafter))
				{
					changeTag=3;
				}
			}else if(shuiguocantype.equals("4")){
				String shuiguojiabefore=shanshixinxianshuiguoTv.getText().toString();
				shuiguoleijiaResult=data.getStringExtra("KEY_SHUIGUOEI");
				Log.i("shuiguoleijiaResult", "shuiguoleijiaResult="+shuiguoleijiaResult);			
				
				shuiguoleijianumber = 0;//把水果类加餐数量初始化
				if(shuiguoleijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuiguoleijiaNum.removeAll(listShuiguoleijiaNum);
				}else if(shuiguoleijiaResult.length() > 2){  //如果返回的结果不为空
					listShuiguoleijiaNum.removeAll(listShuiguoleijiaNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuiguoleijiaResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuiguoleijiaNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shuiguolei shuiguolei = new Shuiguolei();
					shuiguolei.setNum(break3[0]);
					shuiguolei.setName(break2[0]);
					listShuiguoleijiaNum.add(shuiguolei);
				}
				//计算出水果类总的数量
			    for(int i = 0;i<listShuiguoleijiaNum.size();i++)
			    { 
			    	Log.i("info", listShuiguoleijiaNum.get(i).getNum());
			    	
			    	Double num1 = Double.parseDouble(listShuiguoleijiaNum.get(i).getNum());
			    	shuiguoleijianumber += num1;
			    	Log.i("info", shuiguoleijianumber+"");
			    	
			    }
				}
				shanshixinxianshuiguoTv.setText(shuiguoleijianumber+"克");
				String shuiguojiaafter=shanshixinxianshuiguoTv.getText().toString();
				if(!shuiguojiabefore.equals(shuiguojiaafter))
				{
					changeTag=4;
				}
			}
		}
		
		//蔬菜类
		else if(requestCode==7&&resultCode==-8){
		
			// Vegetable results use "KEY_SHUCAILEI"; the slot comes from "shucaicantype".
			String shucaicantype=data.getStringExtra("shucaicantype");
			if(shucaicantype.equals("1")){
				String shucaizaobefore=shanshishucaiTv.getText().toString();
				shucaileizaoResult=data.getStringExtra("KEY_SHUCAILEI");
				Log.i("shucaileizaoResult", "shucaileizaoResult="+shucaileizaoResult);
								
				shucaileizaonumber = 0;//把蔬菜类早餐数量初始化
				if(shucaileizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShucaileiZaoNum.removeAll(listShucaileiZaoNum);
				}else if(shucaileizaoResult.length() > 2){  //如果返回的结果不为空
					listShucaileiZaoNum.removeAll(listShucaileiZaoNum);//移除数组中的所有元素，使其为空
				String[] break1 = shucaileizaoResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShucaileiZaoNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					// Same entry format. The amount must be a plain number once 克 is removed.
					String[] break3 = break2[1].split("克");
					
					Shucailei shucailei = new Shucailei();
					shucailei.setNum(break3[0]);
					shucailei.setName(break2[0]);
					listShucaileiZaoNum.add(shucailei);
				}
				//计算出蔬菜类总的数量
			    for(int i = 0;i<listShucaileiZaoNum.size();i++)
			    { 
			    	// Amounts are summed in list order. The order affects only rounding in the
			    	// last digit of the double.
			    	Double num1 = Double.parseDouble(listShucaileiZaoNum.get(i).getNum());
			    	shucaileizaonumber += num1;
			    	Log.i("info", shucaileizaonumber+"");
			    }
				}
				shanshishucaiTv.setText(shucaileizaonumber+"克");
				String shucaizaoafter=shanshishucaiTv.getText().toString();
				if(!shucaizaobefore.equals(shucaizaoafter))
				{
					changeTag=1;
				}
			}else if(shucaicantype.equals("2")){
				String shucaiwubefore=shanshishucaiTv.getText().toString();
				shucaileiwuResult=data.getStringExtra("KEY_SHUCAILEI");
				Log.i("shucaileiwuResult", "shucaileiwuResult="+shucaileiwuResult);
								
				shucaileiwunumber = 0;//把蔬菜类午餐数量初始化
				if(shucaileiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShucaileiwuNum.removeAll(listShucaileiwuNum);
				}else if(shucaileiwuResult.length() > 2){  //如果返回的结果不为空
					listShucaileiwuNum.removeAll(listShucaileiwuNum);//移除数组中的所有元素，使其为空
				String[] break1 = shucaileiwuResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShucaileiwuNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shucailei shucailei = new Shucailei();
					shucailei.setNum(break3[0]);
					shucailei.setName(break2[0]);
					listShucaileiwuNum.add(shucailei);
				}
				//计算出蔬菜类总的数量
			    for(int i = 0;i<listShucaileiwuNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listShucaileiwuNum.get(i).getNum());
			    	shucaileiwunumber += num1;
			    	
			    }
				}
				shanshishucaiTv.setText(shucaileiwunumber+"克");
				String shucaiwuafter=shanshishucaiTv.getText().toString();
				if(!shucaiwubefore.equals(shucaiwuafter))
				{
					changeTag=2;
				}
			}else if(shucaicantype.equals("3")){
				String shucaiwanbefore=shanshishucaiTv.getText().toString();
				shucaileiwanResult=data.getStringExtra("KEY_SHUCAILEI");
								
				shucaileiwannumber = 0;//把蔬菜类晚餐数量初始化
				if(shucaileiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShucaileiwanNum.removeAll(listShucaileiwanNum);
				}else if(shucaileiwanResult.length() > 2){  //如果返回的结果不为空
					listShucaileiwanNum.removeAll(listShucaileiwanNum);//移除数组中的所有元素，使其为空
				String[] break1 = shucaileiwanResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShucaileiwanNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shucailei shucailei = new Shucailei();
					shucailei.setNum(break3[0]);
					shucailei.setName(break2[0]);
					listShucaileiwanNum.add(shucailei);
				}
				//计算出蔬菜类总的数量
			    for(int i = 0;i<listShucaileiwanNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listShucaileiwanNum.get(i).getNum());
			    	shucaileiwannumber += num1;
			    	
			    }
				}
				shanshishucaiTv.setText(shucaileiwannumber+"克");
				String shucaiwanafter=shanshishucaiTv.getText().toString();
				if(!shucaiwanbefore.equals(shucaiwanafter))
				{
					changeTag=3;
				}
			}else if(shucaicantype.equals("4")){
				String shucaijiabefore=shanshishucaiTv.getText().toString();
				shucaileijiaResult=data.getStringExtra("KEY_SHUCAILEI");
				Log.i("shucaileijiaResult", "shucaileijiaResult="+shucaileijiaResult);			
								
				shucaileijianumber = 0;//把蔬菜类加餐数量初始化
				if(shucaileijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShucaileijiaNum.removeAll(listShucaileijiaNum);
				}else if(shucaileijiaResult.length() > 2){  //如果返回的结果不为空
					listShucaileijiaNum.removeAll(listShucaileijiaNum);//移除数组中的所有元素，使其为空
				String[] break1 = shucaileijiaResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShucaileijiaNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shucailei shucailei = new Shucailei();
					shucailei.setNum(break3[0]);
					shucailei.setName(break2[0]);
					listShucaileijiaNum.add(shucailei);
				}
				//计算出蔬菜类总的数量
			    for(int i = 0;i<listShucaileijiaNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listShucaileijiaNum.get(i).getNum());
			    	shucaileijianumber += num1;
			    	Log.i("info", shucaileijianumber+"");
			    	
			    }
				}
				shanshishucaiTv.setText(shucaileijianumber+"克");
				String shucaijiaafter=shanshishucaiTv.getText().toString();
				if(!shucaijiabefore.equals(shucaijiaafter))
				{
					changeTag=4;
				}
			}
		}
		
		//水及饮料类
		else if(requestCode==8&&resultCode==-9){
			// Water and drink results use "KEY_SHUI"; the slot comes from "shuicantype".
			String shuicantype=data.getStringExtra("shuicantype");
			if(shuicantype.equals("1")){
			String shuileizaobefore=shanshishuijiyinliaoTv.getText().toString();
			shuizaoResult=data.getStringExtra("KEY_SHUI");
							
			// The water total is reset for this slot only. The other slots' water totals keep
			// their last values.
			shuileizaonumber = 0;//把饮用水早餐数量初始化
			if(shuizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
				listShuiZaoNum.removeAll(listShuiZaoNum);
			}else if(shuizaoResult.length() > 2){  //如果返回的结果不为空
				listShuiZaoNum.removeAll(listShuiZaoNum);//移除数组中的所有元素，使其为空
			String[] break1 = shuizaoResult.split("\\@");  //切割返回的结果

			//把切割好的结果，添加到listShuiZaoNum属性的数组中
			for(int i = 0 ;i<break1.length;i++){
				String[] break2 = break1[i].split("\\:");    //继续切割
				// Water entries use 毫升 as the unit. An entry written with 克 keeps its unit, and
				// parsing then fails.
				String[] break3 = break2[1].split("毫升");
				
				Shuilei shuilei = new Shuilei();
				shuilei.setNum(break3[0]);
				shuilei.setName(break2[0]);
				listShuiZaoNum.add(shuilei);
			}
			//计算出饮用水总的数量

		    for(int i = 0;i<listShuiZaoNum.size();i++)
		    { 
		    	Double num1 = Double.parseDouble(listShuiZaoNum.get(i).getNum());
		    	shuileizaonumber += num1;
		    	Log.i("info", shuileizaonumber+"");
		    	
		    }
			}
          // Shown in millilitres, so the before/after text comparison also compares millilitre
          // values.
          shanshishuijiyinliaoTv.setText(shuileizaonumber+"毫升");
			String shuileizaoafter=shanshishuijiyinliaoTv.getText().toString();
			if(!shuileizaobefore.equals(shuileizaoafter))
			{
				changeTag=1;
			}		
		    }else if(shuicantype.equals("2")){
		    	String shuileiwubefore=shanshishuijiyinliaoTv.getText().toString();
				shuiwuResult=data.getStringExtra("KEY_SHUI");
								
				shuileiwunumber = 0;//把饮用水午餐数量初始化
				if(shuiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuiwuNum.removeAll(listShuiwuNum);
				}else if(shuiwuResult.length() > 2){  //如果返回的结果不为空
					listShuiwuNum.removeAll(listShuiwuNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuiwuResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuiwuNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("毫升");
					
					Shuilei shuilei = new Shuilei();
					shuilei.setNum(break3[0]);
					shuilei.setName(break2[0]);
					listShuiwuNum.add(shuilei);
				}
				//计算出饮用水总的数量

			    for(int i = 0;i<listShuiwuNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listShuiwuNum.get(i).getNum());
			    	shuileiwunumber += num1;
			    	
			    }
				}
				shanshishuijiyinliaoTv.setText(shuileiwunumber+"毫升");
				String shuileiwuafter=shanshishuijiyinliaoTv.getText().toString();
				if(!shuileiwubefore.equals(shuileiwuafter))
				{
					changeTag=2;
				}
			}else if(shuicantype.equals("3")){
				String shuileiwanbefore=shanshishuijiyinliaoTv.getText().toString();
				shuiwanResult=data.getStringExtra("KEY_SHUI");
								
				shuileiwannumber = 0;//把饮用水晚餐数量初始化
				if(shuiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuiwanNum.removeAll(listShuiwanNum);
				}else if(shuiwanResult.length() > 2){  //如果返回的结果不为空
					listShuiwanNum.removeAll(listShuiwanNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuiwanResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuiwanNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("毫升");
					
					Shuilei shuilei = new Shuilei();
					shuilei.setNum(break3[0]);
					shuilei.setName(break2[0]);
					listShuiwanNum.add(shuilei);
				}
				//计算出饮用水总的数量

			    for(int i = 0;i<listShuiwanNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listShuiwanNum.get(i).getNum());
			    	shuileiwannumber += num1;
			    	
			    }
				}
				shanshishuijiyinliaoTv.setText(shuileiwannumber+"毫升");
				String shuileiwanafter=shanshishuijiyinliaoTv.getText().toString();
				if(!shuileiwanbefore.equals(shuileiwanafter))
				{
					changeTag=3;
				}
		    }else if(shuicantype.equals("4")){
		    	String shuileijiabefore=shanshishuijiyinliaoTv.getText().toString();
				shuijiaResult=data.getStringExtra("KEY_SHUI");
								
				shuileijianumber = 0;//把饮用水加餐数量初始化
				if(shuijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuijiaNum.removeAll(listShuijiaNum);
				}else if(shuijiaResult.length() > 2){  //如果返回的结果不为空
					listShuijiaNum.removeAll(listShuijiaNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuijiaResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuijiaNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("毫升");
					
					Shuilei shuilei = new Shuilei();
					shuilei.setNum(break3[0]);
					shuilei.setName(break2[0]);
					listShuijiaNum.add(shuilei);
				}
				//计算出饮用水总的数量

			    for(int i = 0;i<listShuijiaNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listShuijiaNum.get(i).getNum());
			    	shuileijianumber += num1;
			    	
			    }
				}
				shanshishuijiyinliaoTv.setText(shuileijianumber+"毫升");
				String shuileijiaafter=shanshishuijiyinliaoTv.getText().toString();
				if(!shuileijiabefore.equals(shuileijiaafter))
				{
					changeTag=4;
				}
		    }
		}
		//酒类
		else if(requestCode==9&&resultCode==-10){
		  
			// The alcohol result has no meal-slot extra and no before-text, and it never sets
			// changeTag.
			jiuResult=data.getStringExtra("KEY_JIU");
			
			jiuleinumber = 0;//把酒类数量初始化
			if(jiuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
				// An empty alcohol result clears all alcohol entries, because there is only one
				// alcohol list.
				listJiuZaoNum.removeAll(listJiuZaoNum);
			}else if(jiuResult.length() > 2){  //如果返回的结果不为空
				listJiuZaoNum.removeAll(listJiuZaoNum);//移除数组中的所有元素，使其为空
			String[] break1 = jiuResult.split("\\@");  //切割返回的结果

			//把切割好的结果，添加到listJiuZaoNum属性的数组中
			for(int i = 0 ;i<break1.length;i++){
				String[] break2 = break1[i].split("\\:");    //继续切割
				// Alcohol entries use 毫升 like water. For "x:200毫升@y:50毫升" the total is 250.0.
				String[] break3 = break2[1].split("毫升");
				
				Jiulei jiulei = new Jiulei();
				jiulei.setNum(break3[0]);
				jiulei.setName(break2[0]);
				listJiuZaoNum.add(jiulei);
			}
			//计算出酒总的数量

		    for(int i = 0;i<listJiuZaoNum.size();i++)
		    { 
		    	Double num1 = Double.parseDouble(listJiuZaoNum.get(i).getNum());
		    	jiuleinumber += num1;
		    	Log.i("info", jiuleinumber+"");
		    	
		    }
			}
			// The view is updated even when the text stays the same, because no comparison is made
			// for alcohol.
			shanshijiuTv.setText(jiuleinumber+"毫升");
		}
	}

	
}
