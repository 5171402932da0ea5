/*
 * Shows a day-by-day list of an intake amount over the last week or month. onCreate reads the day
 * count from the TimeTag extra and a description from naileiDesc. setData then posts uid, token
 * and the count to getCountDietCountData. On success the callback builds one ShiwuQushi per day,
 * newest first, using the server's naiCount where a record's date matches and a zero amount
 * otherwise. Message 1 on the handler then attaches the list adapter, and setView picks the week
 * or month heading from the count.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.adapter.ShiwuqushiAdapter;
import com.cf.entity.ShiwuQushi;
import com.cf.utils.GlobalConst;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.utils.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class NaileiQuShiActivity extends Activity {

    private ListView naileiqushiLv;
    private ImageView naileiqushiBack;
    private Handler handler;
    /**
     * Day count: 7 picks the week heading, and any other value picks the month heading. onCreate
     * overwrites it from the intent.
     */
    private int num= 7;
    private AsyncHttpClient ahc;
    private String USER_ID;
    private ArrayList<ShiwuQushi> shiwulist;
    private TextView naileisheruTv,naileisheruliangTv;
    private String naileiDesc ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nailei_qu_shi);

        // TimeTag must be present and hold a decimal integer. A null or non-numeric value makes
        // parseInt throw, and onCreate fails.
        num = Integer.parseInt(getIntent().getStringExtra("TimeTag"));
        // naileiDesc must be present, because setView calls length on it.
        naileiDesc = getIntent().getStringExtra("naileiDesc");
        // The handler is created on the main thread, so handleMessage runs there and can set the
        // ListView adapter.
        handler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        ShiwuqushiAdapter shiwuqushiAdapter = new ShiwuqushiAdapter(NaileiQuShiActivity.this, shiwulist,num);
                        naileiqushiLv.setAdapter(shiwuqushiAdapter);
                        break;
                }
            };
        };
        // setData runs before setView, but the response callback is delivered to the main thread
        // only after onCreate returns. By then naileiqushiLv has been found.
        setData();
        setView();
        setListener();
    }

    private void setData() {
        new DBUtil(this);
        ahc =new AsyncHttpClient();
        SharedPreferences sp = getSharedPreferences("familysave_phone",
                Context.MODE_PRIVATE);
        sp.edit();
        USER_ID = sp.getString("UID", "");

        shiwulist=new ArrayList<ShiwuQushi>();
        RequestParams params2=new RequestParams();
        params2.put("uid", USER_ID);
        params2.put("token", MyApplication.getInstance().getToken());
        params2.put("num", String.valueOf(num));
        ahc.post(GlobalConst.BaseUrl + "getCountDietCountData", params2,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String code =response.getString("code");
                    String msg =response.getString("msg");
                    // healthyDietCounts is read and parsed before the code is checked. A reply
                    // without it reaches the catch block and shows the failure toast.
                    String healthyDietCountsString =response.getString("healthyDietCounts");
                    JSONArray healthyDietCountsArray = new JSONArray(healthyDietCountsString);
                    if (code.equals("10000")) {
                        // With num 7 this builds seven rows, from i 0 for today down to i 6 for
                        // six days ago.
                        for (int i = 0; i < num; i++) {
                            String indexTime = yesteday(i);
                            ShiwuQushi shiwuQushi = new ShiwuQushi();
                            shiwuQushi.setShiwuTime(indexTime);
                            // Each day starts at zero grams, so a day with no server record still
                            // gets a row.
                            shiwuQushi.setShiwuKeshu("0"+"克");
                            Log.i("infotime", shiwuQushi.getShiwuTime());
                            for (int j = 0; j < healthyDietCountsArray.length(); j++) {
                                JSONObject healthyDietCountsOnject = healthyDietCountsArray.getJSONObject(j);
                                // Days are matched on the first ten characters of assessTime,
                                // which must have the yyyy-MM-dd form that yesteday produces. The
                                // first matching entry wins. A day with no match keeps "0克".
                                if (healthyDietCountsOnject.getString("assessTime").substring(0, 10).equals(shiwuQushi.getShiwuTime())) {
                                    shiwuQushi.setShiwuKeshu(String.valueOf(healthyDietCountsOnject.getString("naiCount")+"克"));
                                    break;
                                } else {
                                    shiwuQushi.setShiwuKeshu("0"+"克");
                                }
                            }
                            Log.i("info",shiwuQushi.getShiwuKeshu());
                            shiwulist.add(shiwuQushi);

                        }
                        // The adapter is attached once, after all num rows are in shiwulist.
                        handler.sendEmptyMessage(1);
                    }else if (code.equals("90000")) {




                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(NaileiQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }



            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Transport failures show the same load-failure toast as a parse error, and the
                // list stays empty.
                Toast.makeText(NaileiQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setListener() {
        naileiqushiBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setView() {
        naileiqushiBack = (ImageView) findViewById(R.id.naileiqushiBack);
        naileiqushiLv = (ListView) findViewById(R.id.naileiqushiLv);
        naileisheruTv = (TextView) findViewById(R.id.naileisheruTv);
        naileisheruliangTv = (TextView) findViewById(R.id.naileisheruliangTv);
        if (num==7){
            naileisheruTv.setText("您近一周的"+getString(R.string.nailei)+"摄入量");
        }else {
            naileisheruTv.setText("您近一月的"+getString(R.string.nailei)+"摄入量");
        }

        // At most the last two characters of naileiDesc are shown, so "abcd" displays "cd"; a
        // one-character value is shown whole.
        if (naileiDesc.length() > 0) {
            // The description suffix fills the amount text under the heading.
            naileisheruliangTv.setText(naileiDesc.substring(Math.max(0, naileiDesc.length() - 2), naileiDesc.length()));
        } else {
            naileisheruliangTv.setText("");
        }



    }
    /**
     * Returns the local date i days before today as yyyy-MM-dd; i 0 gives today and i 1 gives
     * yesterday. Calendar.add rolls across month and year ends, so i 1 on March 1 gives the last
     * day of February.
     */
    public String yesteday(int i){
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -i);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String str = sf.format(cal.getTime());
        return str;

    }
    /**
     * Current local date and time formatted as yyyy-MM-dd HH:mm:ss.
     */
    public static String nowTime(){
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(new Date().getTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(c.getTime());
    }
    /**
     * Current local date only, in the same yyyy-MM-dd form that yesteday returns.
     */
    public static String nowDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(new Date().getTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(c.getTime());
    }
}
