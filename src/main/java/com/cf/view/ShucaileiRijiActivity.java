/*
 * Lets the user choose gram amounts of six vegetables, shows them as a list, and hands the chosen
 * entries back to the calling activity as one '@'-joined string. On start, a background thread
 * turns the entries passed in the intent into two parallel lists and a set of per-vegetable flags.
 * It then posts to a main-thread Handler, which builds the adapter and sets each tile's icon.
 * Tapping an unselected tile opens a ShuvaileiPopupWindow; its confirm button sends a what=1
 * message, and the Handler adds an entry for the vegetable recorded in shuvaileiTag. Tapping a
 * selected tile or a list row removes that vegetable's entries. Submitting returns the joined
 * string with canType and finishes.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.cf.adapter.ShanshiAddAdapter;
import com.cf.entity.Shucailei;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calvivan.R;

import java.util.ArrayList;

public class ShucaileiRijiActivity extends Activity {
    // 蔬菜种类
    private int shuvaileiTag = 0;
    /**
     * Per-vegetable selection flags read by parity: odd means the vegetable is in the list (icon
     * xuanzhe), even means it is not. shuvaileiTag above holds the code of the vegetable whose
     * popup is open: 1 叶菜, 2 洋葱, 3 胡萝卜, 4 西红柿, 5 蘑菇, 6 木耳.
     */
    private int yecaiTag = 0;
    private int yangcongTag = 0;
    private int xihongshiTag = 0;
    private int huluoboTag = 0;
    private int moguTag = 0;
    private int muerTag = 0;
    // 蔬菜种类item文本
    private TextView yecaiTv, yangcongTv, xihongshiTv, huluoboTv, moguTv,
            muerTv;
    // 蔬菜种类Rl点击
    private RelativeLayout yecaiRl, yangcongRl, xihongshiRl, huluoboRl, moguRl,
            muerRl;
    // 蔬菜种类提交按钮
    private TextView shucaileirijitijiaoTv;
    // 蔬菜类种类前缀
    private ImageView yecaiIv, yangcongIv, xihongshiIv, huluoboIv, moguIv,
            muerIv, shucaileirijiBack;
    // 菜名用量ListView
    private CustomListView shucaileixuanzeView;
    /**
     * Created only in ShowSexangleListView, so code that calls notifyDataSetChanged depends on the
     * init message having been handled first.
     */
    private ShanshiAddAdapter adapter;
    /**
     * Reassigned by every ShuvaileiPopupWindow constructor, so these point at the views of the
     * most recently built popup; the confirm listener reads shanshiNumTv from here.
     */
    public Button shanshiDefineBt;
    public TextView shanshiNumTv, shanshiNameTv;
    private ShuvaileiPopupWindow shuvaileiPopupWindow;
    private View mMenuView;
    /**
     * Extra key under which the '@'-joined entry string is returned in the result intent.
     */
    protected static final String KEY_SHUCAILEI = "KEY_SHUCAILEI";
    /**
     * Read from the launching intent and passed back unchanged under "shucaicantype" on submit.
     */
    private String canType;

    /**
     * Entries passed in by the caller; each contributes one display string and one amount during
     * start-up.
     */
    private ArrayList<Shucailei> listShucaiNum;

    /**
     * list and listNum are parallel: index i in both describes the same entry, so every add and
     * remove below touches both at the same index.
     */
    private ArrayList<String> list;// 菜名用量ListView_item显示
    private ArrayList<String> listNum;// 菜名用量ListView_item用量
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shucailei_riji);
        Intent intent = getIntent();
        canType = intent.getStringExtra("canType");
        listShucaiNum = (ArrayList) intent.getSerializableExtra("listShucaiNum");
        // The Handler is created on the main thread and bound to its looper, so handleMessage and
        // the UI updates it makes run on the UI thread even when the message comes from the worker
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 显示ListView数据
                try {
                    // The start-up message carries this bundle flag; the popup's message carries
                    // none, and getData then yields an empty bundle, so only the start-up message
                    // rebuilds the list view. Any exception while building it is swallowed.
                    if (msg.getData().containsKey("showSexangleListView")) {
                        ShowSexangleListView();
                    }
                } catch (Exception e) {

                }

                // Only the popup confirm sets what to 1; the start-up message keeps the default 0
                // and matches no case.
                switch (msg.what) {
                    case 1:// shuvaileiPopupWindow点击确定按钮之后添加用量
                        String numText = (String) msg.obj;
                        // Drops the ounce part: "120克  (2两)" splits into "120克  " and "2两)", so
                        // sarray[0] is "120克  ".
                        String[] sarray = numText.split("\\(");
                        // Marks the vegetable as selected (flag 1, odd) and appends a display
                        // entry such as "叶菜克数:120克  ", using the code stored when its tile was
                        // tapped.
                        switch (shuvaileiTag) {
                            case 1:
                                yecaiTag = 1;
                                yecaiIv.setBackgroundResource(R.drawable.xuanzhe);
                                list.add("叶菜克数:" + sarray[0]);
                                break;
                            case 2:
                                yangcongTag = 1;
                                yangcongIv.setBackgroundResource(R.drawable.xuanzhe);
                                list.add("洋葱克数:" + sarray[0]);
                                break;
                            case 3:
                                huluoboTag = 1;
                                huluoboIv.setBackgroundResource(R.drawable.xuanzhe);
                                list.add("胡萝卜克数:" + sarray[0]);
                                break;
                            case 4:
                                xihongshiTag = 1;
                                xihongshiIv.setBackgroundResource(R.drawable.xuanzhe);
                                list.add("西红柿克数:" + sarray[0]);
                                break;
                            case 5:
                                moguTag = 1;
                                moguIv.setBackgroundResource(R.drawable.xuanzhe);
                                list.add("蘑菇克数:" + sarray[0]);
                                break;
                            case 6:
                                muerTag = 1;
                                muerIv.setBackgroundResource(R.drawable.xuanzhe);
                                list.add("木耳克数:" + sarray[0]);
                                break;
                            default:
                                break;
                        }
                        // Keeps only the number before 克 for listNum: "120克  " gives "120", which
                        // is what submit parses.
                        String[] snum = sarray[0].split("克");
                        listNum.add(snum[0]);
                        adapter.notifyDataSetChanged();

                        break;
                }
            }

        };
        // 根据传入的蔬菜用量初始化列表和选中状态
        new Thread() {
            // Fills list and listNum off the UI thread, then posts a message so the adapter is
            // attached on the main thread only after both lists exist.
            public void run() {
                Bundle bundle = new Bundle();

                list = new ArrayList<String>();
                listNum = new ArrayList<String>();
                for (int i = 0; i < listShucaiNum.size(); i++) {
                    // Entries from the caller are shown as "name:num", unlike the "X克数:..." form
                    // added via the popup; the removal code matches both because it searches for
                    // the vegetable name with contains.
                    String item = listShucaiNum.get(i).getName() + ":" + listShucaiNum.get(i).getNum();
                    list.add(item);
                    String numText = listShucaiNum.get(i).getNum() + "";
                    // Text before the first 克 identifies the vegetable, e.g. a name "叶菜克数" gives
                    // "叶菜"; a match sets that flag to 1 so the tile starts selected.
                    String[] nameParts = listShucaiNum.get(i).getName().split("克");
                    if (nameParts[0].equals("叶菜")) {
                        yecaiTag = 1;
                    } else if (nameParts[0].equals("洋葱")) {
                        yangcongTag = 1;
                    } else if (nameParts[0].equals("西红柿")) {
                        xihongshiTag = 1;
                    } else if (nameParts[0].equals("胡萝卜")) {
                        huluoboTag = 1;
                    } else if (nameParts[0].equals("蘑菇")) {
                        moguTag = 1;
                    } else if (nameParts[0].equals("木耳")) {
                        muerTag = 1;
                    }
                    listNum.add(numText);

                }
                // Signals the Handler to build the list view; the message itself keeps what 0.
                bundle.putBoolean("showSexangleListView", true);
                sendMsgHandler(handler, bundle);
            }
        }.start();

        // Views are looked up before listeners are attached, because setListener dereferences the
        // fields setView fills.
        setView();
        setListener();
    }

    /**
     * Sends only the bundle; what stays 0, so the Handler's switch ignores this message.
     */
    private void sendMsgHandler(Handler handler, Bundle bundle) {
        Message msg = handler.obtainMessage();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    private void setListener() {
        //蔬菜种类
        yecaiRl.setOnClickListener(new OnClickListener() { // 叶菜

                    @Override
                    public void onClick(View arg0) {
                        shuvaileiTag = 1;
                        // Toggle by parity: flag 0 becomes 1 (odd), is reset to 0 and the popup
                        // opens; the flag becomes 1 again only when the Handler receives a
                        // confirm. A selected flag 1 becomes 2 (even), and the else branch
                        // deselects. If the popup is cancelled the flag stays 0, so the next tap
                        // opens it again.
                        yecaiTag++;
                        if (yecaiTag % 2 == 1) {//判断事奇数次点击还是偶数次点击
                            yecaiTag = 0;
                            shuvaileiPopupWindow = new ShuvaileiPopupWindow(ShucaileiRijiActivity.this, shucaileiitemsOnClick, shuvaileiTag);
                            // 显示窗口
                            shuvaileiPopupWindow.showAtLocation(
                                    (View) findViewById(R.id.shucaileirijiRl), // 要在其上显示PopupWindow的父视图
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//位置,x坐标,y坐标

                        }else{
                            yecaiIv.setBackgroundResource(R.drawable.weixuanzhe);
                            // Removes every entry mentioning 叶菜, both caller-supplied and
                            // popup-added ones, from both parallel lists.
                            for(int i=0;i<list.size();i++){
                                Log.i("info",list.get(i));
                                if(list.get(i).contains("叶菜")){
                                    list.remove(i);
                                    // The post-decrement remove uses the old index, then i-- makes
                                    // the loop re-check the same index, which now holds the next
                                    // entry after the shift, so adjacent matches are not skipped.
                                    listNum.remove(i--);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }
        });
        yangcongRl.setOnClickListener(new OnClickListener() { // 洋葱

                    @Override
                    public void onClick(View arg0) {
                        // Same parity toggle as the 叶菜 tile, with code 2 so a confirm adds a 洋葱
                        // entry.
                        shuvaileiTag = 2;
                        // 生成显示对象
                        yangcongTag++;
                        if (yangcongTag % 2 == 1) {
                            yangcongTag = 0;
                            shuvaileiPopupWindow = new ShuvaileiPopupWindow(ShucaileiRijiActivity.this, shucaileiitemsOnClick, shuvaileiTag);
                            // 显示窗口
                            shuvaileiPopupWindow.showAtLocation(
                                    (View) findViewById(R.id.shucaileirijiRl), // 要在其上显示PopupWindow的父视图
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//位置,x坐标,y坐标

                        }else{
                            yangcongIv.setBackgroundResource(R.drawable.weixuanzhe);
                            for(int i=0;i<list.size();i++){
                                Log.i("info",list.get(i));
                                if(list.get(i).contains("洋葱")){
                                    list.remove(i);
                                    listNum.remove(i--);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }

                    }
        });
        xihongshiRl.setOnClickListener(new OnClickListener() { // 西红柿

                    @Override
                    public void onClick(View arg0) {
                        // Code 4 here matches the Handler's and popup's case 4 for 西红柿, not the
                        // order of the tiles.
                        shuvaileiTag = 4;
                        // 生成显示对象
                        xihongshiTag++;
                        if (xihongshiTag % 2 == 1) {
                            xihongshiTag = 0;
                            shuvaileiPopupWindow = new ShuvaileiPopupWindow(ShucaileiRijiActivity.this, shucaileiitemsOnClick, shuvaileiTag);
                            // 显示窗口
                            shuvaileiPopupWindow.showAtLocation(
                                    (View) findViewById(R.id.shucaileirijiRl), // 要在其上显示PopupWindow的父视图
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//位置,x坐标,y坐标

                        }else{
                            xihongshiIv.setBackgroundResource(R.drawable.weixuanzhe);
                            for(int i=0;i<list.size();i++){
                                Log.i("info",list.get(i));
                                if(list.get(i).contains("西红柿")){
                                    list.remove(i);
                                    listNum.remove(i--);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }

                    }
        });
        huluoboRl.setOnClickListener(new OnClickListener() { // 胡萝卜

                    @Override
                    public void onClick(View arg0) {
                        // Code 3 selects the 胡萝卜 branch in the Handler and the 胡萝卜 image in the
                        // popup.
                        shuvaileiTag = 3;
                        // 生成显示对象
                        huluoboTag++;
                        if (huluoboTag % 2 == 1) {
                            huluoboTag = 0;
                            shuvaileiPopupWindow = new ShuvaileiPopupWindow(ShucaileiRijiActivity.this, shucaileiitemsOnClick, shuvaileiTag);
                            // 显示窗口
                            shuvaileiPopupWindow.showAtLocation(
                                    (View) findViewById(R.id.shucaileirijiRl), // 要在其上显示PopupWindow的父视图
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//位置,x坐标,y坐标

                        }else{
                            huluoboIv.setBackgroundResource(R.drawable.weixuanzhe);
                            for(int i=0;i<list.size();i++){
                                Log.i("info",list.get(i));
                                if(list.get(i).contains("胡萝卜")){
                                    list.remove(i);
                                    listNum.remove(i--);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }

                    }
        });
        moguRl.setOnClickListener(new OnClickListener() { // 蘑菇

                    @Override
                    public void onClick(View arg0) {
                        // Same toggle for 蘑菇 with code 5; the popup for this code sets only the
                        // name text, not the image.
                        shuvaileiTag = 5;
                        // 生成显示对象
                        moguTag++;
                        if (moguTag % 2 == 1) {
                            moguTag = 0;
                            shuvaileiPopupWindow = new ShuvaileiPopupWindow(ShucaileiRijiActivity.this, shucaileiitemsOnClick, shuvaileiTag);
                            // 显示窗口
                            shuvaileiPopupWindow.showAtLocation(
                                    (View) findViewById(R.id.shucaileirijiRl), // 要在其上显示PopupWindow的父视图
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//位置,x坐标,y坐标

                        }else{
                            moguIv.setBackgroundResource(R.drawable.weixuanzhe);
                            for(int i=0;i<list.size();i++){
                                Log.i("info",list.get(i));
                                if(list.get(i).contains("蘑菇")){
                                    list.remove(i);
                                    listNum.remove(i--);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                    }
        });
        muerRl.setOnClickListener(new OnClickListener() { // 木耳

                    @Override
                    public void onClick(View arg0) {
                        // Same toggle for 木耳 with code 6.
                        shuvaileiTag = 6;
                        muerTag++;
                        if (muerTag % 2 == 1) {
                            muerTag = 0;
                            // 生成显示对象
                            shuvaileiPopupWindow = new ShuvaileiPopupWindow(ShucaileiRijiActivity.this, shucaileiitemsOnClick, shuvaileiTag);
                            // 显示窗口
                            shuvaileiPopupWindow.showAtLocation(
                                    (View) findViewById(R.id.shucaileirijiRl), // 要在其上显示PopupWindow的父视图
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//位置,x坐标,y坐标

                        }else{
                            muerIv.setBackgroundResource(R.drawable.weixuanzhe);
                            for(int i=0;i<list.size();i++){
                                Log.i("info",list.get(i));
                                if(list.get(i).contains("木耳")){
                                    list.remove(i);
                                    listNum.remove(i--);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                    }
        });
        // 菜类返回
        shucaileirijiBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Finishes without calling setResult, so the caller gets the default cancelled
                // result and none of these entries.
                ShucaileiRijiActivity.this.finish();
            }
        });
        // 菜类提交
        shucaileirijitijiaoTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Adds every amount and logs the running total; each listNum entry must parse as a
                // number, which holds for the amounts produced by the Handler and the start-up
                // thread.
                Double number=0.0;
                for(int i=0;i<listNum.size();i++){
                    Log.i("info",listNum.get(i));
                    Double amount=Double.parseDouble(listNum.get(i));
                    number=number+amount;
                    Log.i("info",number+"");
                }
                String baocunJianguoleiiString = null;
                StringBuilder sb = new StringBuilder();
                // Joins the display strings with '@' and strips the final separator: entries
                // "叶菜克数:120克  " and "洋葱:50" give "叶菜克数:120克  @洋葱:50"; an empty list gives "".
                for (int i = 0; i < list.size(); i++) {
                    sb.append(list.get(i) + "@");
                }
                if (list.size() == 0)
                    baocunJianguoleiiString = "";
                else
                    baocunJianguoleiiString = sb.substring(0, sb.length() - 1);
                Log.i("baocunYushuiString", baocunJianguoleiiString);
                Intent intent = new Intent();
                intent.putExtra(KEY_SHUCAILEI, baocunJianguoleiiString);
                intent.putExtra("shucaicantype",canType);
                ShucaileiRijiActivity.this.setResult(-8, intent);
                // Resets all six icons and empties the list view before the activity finishes.
                initViewData();
                ShucaileiRijiActivity.this.finish();
            }

        });
    }

    /**
     * 在蔬菜种类PopupWindow中item点击监听
     */
    private OnClickListener shucaileiitemsOnClick = new OnClickListener() {
        private Message message;

        @Override
        public void onClick(View v) {
            // The popup is dismissed on every click routed here; only the confirm button also
            // sends the amount.
            shuvaileiPopupWindow.dismiss();// 销毁对象
            switch (v.getId()) {
                case R.id.shanshiDefineBt:
                    message = new Message();
                    // Sends the popup's current text, e.g. "120克  (2两)"; the Handler parses it and
                    // uses shuvaileiTag to decide which vegetable it belongs to.
                    message.obj = shanshiNumTv.getText().toString();
                    message.what = 1;
                    handler.sendMessage(message);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Sets all six tile icons to unselected and removes the list view's children; it leaves list,
     * listNum and the flags unchanged.
     */
    protected void initViewData() {
        yecaiIv.setBackgroundResource(R.drawable.weixuanzhe);
        yangcongIv.setBackgroundResource(R.drawable.weixuanzhe);
        muerIv.setBackgroundResource(R.drawable.weixuanzhe);
        huluoboIv.setBackgroundResource(R.drawable.weixuanzhe);
        moguIv.setBackgroundResource(R.drawable.weixuanzhe);
        xihongshiIv.setBackgroundResource(R.drawable.weixuanzhe);
        shucaileixuanzeView.removeAllViews();

    }

    /**
     * Binds the layout views to fields; it must run after setContentView, and before setListener
     * and the start-up message use these fields.
     */
    private void setView() {
        shucaileixuanzeView = (CustomListView) findViewById(R.id.shucaileixuanzeView);
        shucaileirijiBack = (ImageView) findViewById(R.id.shucaileirijiBack);
        shucaileirijitijiaoTv = (TextView) findViewById(R.id.shucaileirijitijiaoTv);
        yecaiTv = (TextView) findViewById(R.id.yecaiTv);
        yangcongTv = (TextView) findViewById(R.id.yangcongTv);
        xihongshiTv = (TextView) findViewById(R.id.xihongshiTv);
        huluoboTv = (TextView) findViewById(R.id.huluoboTv);
        moguTv = (TextView) findViewById(R.id.moguTv);
        muerTv = (TextView) findViewById(R.id.muerTv);

        yecaiRl = (RelativeLayout) findViewById(R.id.yecaiRl);
        yangcongRl = (RelativeLayout) findViewById(R.id.yangcongRl);
        xihongshiRl = (RelativeLayout) findViewById(R.id.xihongshiRl);
        huluoboRl = (RelativeLayout) findViewById(R.id.huluoboRl);
        moguRl = (RelativeLayout) findViewById(R.id.moguRl);
        muerRl = (RelativeLayout) findViewById(R.id.muerRl);

        muerIv = (ImageView) findViewById(R.id.muerIv);
        moguIv = (ImageView) findViewById(R.id.moguIv);
        huluoboIv = (ImageView) findViewById(R.id.huluoboIv);
        xihongshiIv = (ImageView) findViewById(R.id.xihongshiIv);
        yangcongIv = (ImageView) findViewById(R.id.yangcongIv);
        yecaiIv = (ImageView) findViewById(R.id.yecaiIv);

    }

    /**
     * Runs on the main thread once the start-up lists exist: it attaches a fresh adapter over
     * list, paints each icon from its flag's parity, and installs the row tap handler. Flags are 0
     * or 1 at this point, so an odd flag means the vegetable came from the intent.
     */
    private void ShowSexangleListView() {// 显示ListView
        adapter = new ShanshiAddAdapter(this, list);
        shucaileixuanzeView.setDividerHeight(10);
        shucaileixuanzeView.setDividerWidth(10);
        shucaileixuanzeView.setAdapter(adapter);

        if (yecaiTag % 2 == 1) {
            yecaiIv.setBackgroundResource(R.drawable.xuanzhe);
        } else {
            yecaiIv.setBackgroundResource(R.drawable.weixuanzhe);
        }
        if (yangcongTag % 2 == 1) {
            yangcongIv.setBackgroundResource(R.drawable.xuanzhe);
        } else {
            yangcongIv.setBackgroundResource(R.drawable.weixuanzhe);
        }
        if (muerTag % 2 == 1) {
            muerIv.setBackgroundResource(R.drawable.xuanzhe);
        } else {
            muerIv.setBackgroundResource(R.drawable.weixuanzhe);
        }
        if (xihongshiTag % 2 == 1) {
            xihongshiIv.setBackgroundResource(R.drawable.xuanzhe);
        } else {
            xihongshiIv.setBackgroundResource(R.drawable.weixuanzhe);
        }
        if (huluoboTag % 2 == 1) {
            huluoboIv.setBackgroundResource(R.drawable.xuanzhe);
        } else {
            huluoboIv.setBackgroundResource(R.drawable.weixuanzhe);
        }
        if (yangcongTag % 2 == 1) {
            yangcongIv.setBackgroundResource(R.drawable.xuanzhe);
        } else {
            yangcongIv.setBackgroundResource(R.drawable.weixuanzhe);
        }
        if (moguTag % 2 == 1) {
            moguIv.setBackgroundResource(R.drawable.xuanzhe);
        } else {
            moguIv.setBackgroundResource(R.drawable.weixuanzhe);
        }

        // Tapping a row removes that entry from both lists and clears the matching vegetable's
        // flag to 0, so its next tile tap (0 to 1, odd) opens the popup instead of deselecting.
        shucaileixuanzeView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // With an empty list there is nothing to remove, so the tap does nothing.
                if (list.size() != 0) {
                    // The first name found in the row text decides which flag and icon are
                    // cleared; only the tapped row is removed, even if others mention the same
                    // vegetable.
                    if (list.get(position).contains("木耳")) {
                        muerTag = 0;
                        muerIv.setBackgroundResource(R.drawable.weixuanzhe);
                    } else if (list.get(position).contains("洋葱")) {
                        yangcongTag = 0;
                        yangcongIv.setBackgroundResource(R.drawable.weixuanzhe);
                    } else if (list.get(position).contains("蘑菇")) {
                        moguTag = 0 ;
                        moguIv.setBackgroundResource(R.drawable.weixuanzhe);
                    } else if (list.get(position).contains("西红柿")) {
                        xihongshiTag = 0;
                        xihongshiIv.setBackgroundResource(R.drawable.weixuanzhe);
                    } else if (list.get(position).contains("胡萝卜")) {
                        huluoboTag = 0;
                        huluoboIv.setBackgroundResource(R.drawable.weixuanzhe);
                    } else if (list.get(position).contains("叶菜")) {
                        yecaiTag = 0;
                        yecaiIv.setBackgroundResource(R.drawable.weixuanzhe);
                    }
                    list.remove(position);
                    listNum.remove(position);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        shucaileixuanzeView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                // Reports the long press as handled and does nothing else.
                return true;
            }
        });
    }

    /**
     * Bottom popup for picking a gram amount for one vegetable; its confirm button is wired to the
     * listener passed in, and its amount text is read back through the activity's shanshiNumTv.
     */
    public class ShuvaileiPopupWindow extends PopupWindow {

        private ImageView shanshiImageV, shanshijiaoshaoIv, shanshijiaoduoIv;
        private ImageView shanshiquxiaoIv;
        private SeekBar shanshiSeekbar;

        /**
         * shuvaileiTag (1 to 6) picks the name text and, for some codes, the image; the value is
         * used only during construction.
         */
        public ShuvaileiPopupWindow(Activity context,
                                    OnClickListener itemsOnClick, int shuvaileiTag) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated afresh for each popup and stored in the activity field, replacing the
            // previous popup's view.
            mMenuView = inflater.inflate(R.layout.guleiselect, null);
            // These outer fields are overwritten for each new popup so the confirm listener reads
            // the text of the popup just shown.
            shanshiNumTv = (TextView) mMenuView.findViewById(R.id.shanshiNumTv);
            shanshiNameTv = (TextView) mMenuView.findViewById(R.id.shanshiNameTv);
            shanshiDefineBt = (Button) mMenuView.findViewById(R.id.shanshiDefineBt);
            shanshiImageV = (ImageView) mMenuView.findViewById(R.id.shanshiImageV);
            shanshijiaoshaoIv = (ImageView) mMenuView.findViewById(R.id.shanshijiaoshaoIv);
            shanshijiaoduoIv = (ImageView) mMenuView.findViewById(R.id.shanshijiaoduoIv);
            shanshijiaoshaoIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Reads the grams from text such as "120克  (2两)": the part before "(" is "120克
                    // ", and the part before 克 is "120".
                    String[] parts=shanshiNumTv.getText().toString().split("\\(");
                    String[] gramParts=parts[0].split("克");
                   Double keshu=Double.parseDouble(gramParts[0]);
                    int keshubefore=0;
                    // Anything at or below 1 gram becomes 0, so the count never goes negative;
                    // e.g. 120 becomes "119克  (2两)", and 1 becomes "0克  (0两)".
                    if(keshu>1)
                    {
                        keshubefore=(int)(keshu-1);
                    }
                    shanshiNumTv.setText(keshubefore+ "克" + "  (" + keshubefore / 50 + "两)");
                }
            });
            shanshijiaoduoIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String[] parts=shanshiNumTv.getText().toString().split("\\(");
                    String[] gramParts=parts[0].split("克");
                    Double keshu=Double.parseDouble(gramParts[0]);
                    // Adds one gram and truncates to an int; the ounce figure uses integer
                    // division by 50, e.g. 149 shows "149克  (2两)" and 150 shows "150克  (3两)".
                    int keshubefore=(int)(keshu+1);
                    shanshiNumTv.setText(keshubefore+ "克" + "  (" + keshubefore / 50 + "两)");
                }
            });
            shanshiquxiaoIv = (ImageView) mMenuView.findViewById(R.id.shanshiquxiaoIv);
            shanshiquxiaoIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dismiss();
                }
            });
            shanshiSeekbar = (SeekBar) mMenuView.findViewById(R.id.shanshiSeekbar);
            // Starting text parses to 0 grams, so pressing confirm or minus right away yields 0.
            shanshiNumTv.setText("0克(0两)");
            // Codes 1, 3 and 4 set both image and name; 2, 5 and 6 set only the name, so the image
            // keeps whatever the layout defines.
            switch (shuvaileiTag) {
                case 1:
                    shanshiImageV.setBackgroundResource(R.drawable.yecai);
                    shanshiNameTv.setText("叶菜克数:");
                    break;
                case 2:
                    shanshiNameTv.setText("洋葱克数:");
                    break;
                case 3:
                    shanshiImageV.setBackgroundResource(R.drawable.huluobo);
                    shanshiNameTv.setText("胡萝卜克数:");
                    break;
                case 4:
                    shanshiImageV.setBackgroundResource(R.drawable.xihongshi);
                    shanshiNameTv.setText("西红柿克数:");
                    break;
                case 5:
                    shanshiNameTv.setText("蘑菇克数:");
                    break;
                case 6:
                    shanshiNameTv.setText("木耳克数:");
                    break;
                default:
                    break;
            }
            shanshiSeekbar
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar arg0) {
                            // Dragging resets the text to zero before onProgressChanged writes the
                            // new value.
                            shanshiNumTv.setText("0克 (0两)");
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // 每格10克，50克为一两
                            shanshiNumTv.setText(progress * 10 + "克"
                                    + "  (" + progress * 10 / 50 + "两)");
                        }
                    });
            // 设置按钮监听
            shanshiDefineBt.setOnClickListener(itemsOnClick);
            // 设置弹出窗体的View
            this.setContentView(mMenuView);
            // 设置弹出窗体的宽
            this.setWidth(LayoutParams.FILL_PARENT);
            // 设置弹出窗体的高
            this.setHeight(LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimBottom);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            mMenuView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // A release above the top edge of gulei_layout means the touch was outside the
                    // visible panel, so the popup closes; touches inside it leave the popup open.
                    int height = mMenuView.findViewById(R.id.gulei_layout)
                            .getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    // Returns true for every event, so mMenuView consumes all touches reaching it,
                    // whether or not the popup closes.
                    return true;
                }
            });
        }
    }

}
