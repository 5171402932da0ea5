/*
 * Runs the health and sport screen. It switches among the sport, sleep and setting fragments,
 * drives a Bluetooth LE wristband through the static BluetoothUtils, and turns the wristband's hex
 * text frames into SQLite rows, server uploads and fragment updates. On each resume it looks up
 * the bound device address and the user's profile, then starts the link. Once connected, it queues
 * an opening command and then the current time through mHandler, which writes each command one
 * second later. The receive callback sorts incoming frames by prefix: control replies trigger more
 * commands, battery and sleep-count frames set state, and sleep time-point frames collect in tts.
 * Every other frame hops through UpdateThread and updateHandler into showData on the main thread,
 * which stores step and sleep data and uploads it. tts, sleepDatas, pageIndex and hasGetSleepData
 * are shared by the callback, showData and changeView, so a tab change resets the sleep buffers.
 */
package com.calvivan;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bean.Everydaystep;
import com.bluetooth.BluetoothUtils;
import com.cf.utils.GlobalConst;
import com.cf.view.HomeFragment;
import com.cf.view.PersonBasicInfoActivity;
import com.cf.view.PersonHealthTagActivity;
import com.circleview.ShapeLoadingDialog;
import com.calvivan.fragment.HeartFragment;
import com.calvivan.fragment.IFragmentDataListener;
import com.calvivan.fragment.SettingFragment;
import com.calvivan.fragment.SleepFragment;
import com.calvivan.fragment.SleepTimeSetting;
import com.calvivan.fragment.SportFragment1;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.FragmentUtil;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import fynn.app.PromptDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康与运动主页
 *
 */
public class HealthSportActivity extends FragmentActivity implements View.OnClickListener, IFragmentDataListener {

    private ImageView btn_back;// 返回

    /**
     * Opens SleepTimeSetting with request code 250. init_view hides it, and changeView shows it
     * only while the sleep tab (pageIndex 2) is active.
     */
    private ImageView btn_record;// 记录按钮
    /**
     * Tab buttons that onClick maps to changeView 0, 2 and 3.
     */
    private LinearLayout btn_sport, btn_sleep, btn_setting;
    private FragmentManager fm;
    /**
     * Created once in init_data and reused by every tab switch, so each fragment keeps its
     * instance across switches. onKeyDown casts sf to SportFragment1.
     */
    private Fragment sf, hf, sp, st;
    /**
     * Request code for the system enable-Bluetooth prompt, checked in onActivityResult next to the
     * literal 250 used for SleepTimeSetting.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Static, so it outlives a single screen until onDestroy sets it to null. init_Ble creates it
     * only when Bluetooth is available. write reads it again when each delayed command fires.
     */
    public static BluetoothUtils btUtil;
    /**
     * Bound device address read from the BlueTooth table. The empty string means no bound device,
     * and it guards each btUtil.stop call in this class.
     */
    private String bleAddress = "";// 蓝牙地址
    private DBUtil dbUtil;
    private AsyncHttpClient ahc;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Cleared by checkBle when LE is missing or the adapter is off, and set again when the enable
     * prompt returns OK. init_Ble and connectBle do nothing while it is false.
     */
    private boolean isAvailable = true;
    /**
     * Holds the latest profile prompt. showDialog dismisses and replaces it, so repeated profile
     * checks leave one prompt open.
     */
    private PromptDialog dialog;
    /**
     * Set true in onStop and back to false in onResume.
     */
    private boolean isStop = false;
    /**
     * Raw time-point frames (prefix 93) of the current sleep sync. Entry i describes record i
     * returned by getSleepRecord, because getStartEndDate and getStartCalendar index this list by
     * the same position.
     */
    private List<String> tts;// 时间点
    /**
     * Distinct sleep data frames (prefix 94) of the current sync. showData compares their count
     * with getTotalSleepRecordSize(tts) to tell when all frames have arrived.
     */
    private List<String> sleepDatas;// 睡眠数据
    /**
     * Number of time-point frames announced by the last frame starting 91. The 1603 request is
     * sent when tts reaches this count.
     */
    private int sleepSize;
    /**
     * Current tab as set by changeView: 0 sport, 1 heart, 2 sleep, 3 setting. receive uses it to
     * decide whether to request sleep data, and showData uses it to decide whether to forward step
     * frames.
     */
    private int pageIndex;// 页码
    /**
     * Emptied when the wristband replies 9612.
     */
    private List<Everydaystep> records;
    /**
     * One loading dialog shared by connect, the sleep load and the sync-result paths. Each dismiss
     * first checks isShowing or whether the activity is destroyed.
     */
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Built during field setup on the main thread, so an empty message from LoadThread shows the
     * dialog on the UI thread. It replaces the sync text set in init_data with the fetching text.
     */
    private Handler showHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            shapeLoadingDialog.setLoadingText("获取数据中,请稍后……");
            shapeLoadingDialog.show();
        }
    };
    /**
     * Command dispatcher. what 0 and 1 both go to write, which sends the text to the wristband one
     * second later. what 2 carries a received frame toward showData through UpdateThread. Any
     * other code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int type = msg.what;
            String mess = (String) msg.obj;
            switch (type) {
                case 0:
                    write(mess);
                    break;
                case 1:
                    write(mess);
                    break;
                case 2:
                    // The thread only posts back to updateHandler, so showData still runs on the
                    // main thread, after frames already queued there.
                    UpdateThread thread = new UpdateThread(mess);
                    thread.start();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The fragment that most recently attached and implements IFragmentDataListener. showData
     * pushes today's step frame and the sleep-done signal through it.
     */
    private IFragmentDataListener mFragmentDataListener;

    /**
     * Last main-thread hop for received frames. showData parses, stores and uploads them.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            String mess = (String) msg.obj;
            showData(mess);
        }
    };
    /**
     * Set by any received frame and cleared on disconnect or close. The 15-second check after
     * connect reports a failed sync while it is still false.
     */
    private boolean isReceive = false;// 是否接收到数据
    /**
     * Set when a full sleep sync completes. After that, opening the sleep tab no longer sends
     * 1600.
     */
    private boolean hasGetSleepData = false;// 是否获取过睡眠数据
    /**
     * Counts 9613 replies modulo two: the first sets it to 1 and the second sets it back to 0.
     */
    private int size = 0;
    /**
     * Shown on connect and hidden on disconnect or close.
     */
    private ImageView device_status;// 设备状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. init_data creates the fragments, client and loading dialog that init_view
        // and the callbacks use. checkBle must set isAvailable before init_Ble decides whether to
        // build btUtil. Connecting itself happens in onResume.
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthsport);
        MyApplication.getInstance().addActivity(this);
        init_data();
        init_view(savedInstanceState);
        checkBle();
        init_Ble();
    }

    /**
     * 初始化数据
     */
    private void init_data() {
        ahc = new AsyncHttpClient();
        dbUtil = new DBUtil(this);
        // Every UID lookup in this class reads the UID key of this private preferences file, with
        // the empty string as the default.
        sharedPreferences = getSharedPreferences("familysave_phone", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        fm = this.getSupportFragmentManager();
        sf = new SportFragment1();
        hf = new HeartFragment();
        sp = new SleepFragment();
        st = new SettingFragment();
        tts = new ArrayList<String>();
        sleepDatas = new ArrayList<String>();
        records = new ArrayList<Everydaystep>();
        // Starts with the sync text. showHandler later swaps in the fetching text for the sleep
        // load.
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setCanceledOnTouchOutside(false);
        shapeLoadingDialog.setLoadingText("手环数据同步中....");
    }

    /**
     * 初始化视图
     */
    private void init_view(Bundle savedInstanceState) {
        btn_back = (ImageView) findViewById(R.id.healthSportActivity_back);
        btn_back.setOnClickListener(this);
        device_status = (ImageView) findViewById(R.id.healthSportActivity_deviceStatus);
        btn_record = (ImageView) findViewById(R.id.healthSportActivity_record);
        btn_record.setVisibility(View.INVISIBLE);
        btn_record.setOnClickListener(this);
        btn_sport = (LinearLayout) findViewById(R.id.healthSportActivity_btn_sport);
        btn_sleep = (LinearLayout) findViewById(R.id.healthSportActivity_btn_sleep);
        btn_setting = (LinearLayout) findViewById(R.id.healthSportActivity_btn_setting);
        btn_sport.setOnClickListener(this);
        btn_sleep.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        // Only a fresh start adds the sport fragment. After recreation the fragment manager
        // restores what was shown, while pageIndex starts again at 0.
        if (savedInstanceState == null) {
            FragmentUtil.changeFrament(fm, sf, null, "sport", R.id.healthySportActivity_content);
        }
    }

    /**
     * 弹出完善用户资料提示框
     */
    private void init_dialog() {
        // Builds a profile prompt whose two buttons only dismiss it, and stores it in the dialog
        // field without showing it. showDialog later replaces this instance.
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setTitle("提示");
        builder.setViewStyle(3);
        builder.setMessage("您的用户资料不全,暂时无法使用此功能,是否前往个人中心补充完整?");
        builder.setButton1("稍后", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setButton2("前往", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 完善信息
     *
     * @param type 0:个人基本信息 1:个人健康信息
     */
    private void finishUserInfo(final int type) {
        // With no network only a toast appears and no request is sent.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络异常,请检查网络!", Toast.LENGTH_SHORT).show();
        } else {
            // Type 0 fetches personal information and opens PersonBasicInfoActivity. Any other
            // type fetches health indicators and opens PersonHealthTagActivity. In both branches
            // only code 10000 navigates; other codes and parse errors leave the screen as it is.
            if (type == 0) {
                RequestParams params = new RequestParams();
                params.put("uid", sharedPreferences.getString("UID", ""));
                params.put("token", MyApplication.getInstance().getToken());
                ahc.post(GlobalConst.BaseUrl + "getNyPersonalInformation", params,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    Log.i("info", response.toString());
                                    String code = response.getString("code");
                                    response.getString("msg");
                                    if (code.equals("10000")) {
                                        String userInfoString = response
                                                .getString("userInfo");
                                        Intent intent = new Intent();
                                        intent.setClass(HealthSportActivity.this,
                                                PersonBasicInfoActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The personal branch passes the text as a Serializable
                                        // under userInfoString. The health branch uses putString
                                        // under nyHealthIndicators, so each target activity must
                                        // read its own key.
                                        bundle.putSerializable("userInfoString",
                                                userInfoString);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable arg0, String arg1) {
                                Toast.makeText(HealthSportActivity.this, "网络异常...",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                RequestParams params = new RequestParams();
                params.put("uid", sharedPreferences.getString("UID", ""));
                params.put("token", MyApplication.getInstance().getToken());
                ahc.post(GlobalConst.BaseUrl + "getHealthIndicators", params,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    String code = response.getString("code");
                                    Log.i("info", response.toString());
                                    if (code.equals("10000")) {
                                        String nyHealthIndicatorsString = response
                                                .getString("nyHealthIndicators");
                                        Intent intent = new Intent(
                                                HealthSportActivity.this,
                                                PersonHealthTagActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("nyHealthIndicators",
                                                nyHealthIndicatorsString);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable arg0, String arg1) {
                                Toast.makeText(HealthSportActivity.this, "网络异常...",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
    }

    /**
     * 检查蓝牙
     */
    private void checkBle() {
        // 判断设备是否支持BLE
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // finish only schedules the close, so the method still goes on to the adapter check
            // below.
            isAvailable = false;
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

        // 检查蓝牙是否开启
        if (mBluetoothAdapter == null) {
            isAvailable = false;
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }
        // An adapter that is switched off leaves isAvailable false, so init_Ble skips creating
        // btUtil. The prompt's answer reaches onActivityResult, which either finishes or sets
        // isAvailable and calls init_Ble.
        if (!mBluetoothAdapter.isEnabled()) {
            isAvailable = false;
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * 初始化蓝牙
     */
    private void init_Ble() {
        // Without Bluetooth, the static btUtil keeps its previous value (null on a first run) and
        // no callbacks are registered.
        if (isAvailable) {
            btUtil = new BluetoothUtils(this, new BluetoothUtils.CallBack() {

                @Override
                public void stopScan() {
                    // 停止扫描
                }

                @Override
                public void startScan(BluetoothDevice mLeDevices, int rssi) {
                    // 开始扫描
                }

                @Override
                public void receive(String data) {
                    // 接收消息
                    Log.e("data", data + "&&&&&");
                    // Any frame, even one the branches below ignore, counts as a live sync for the
                    // 15-second check in connect.
                    isReceive = true;
                    // Exact replies are matched before prefixes. Frames that match nothing,
                    // including those starting 92 and 94, fall to the last branch.
                    if (data.equals("9615")) {
                        Toast.makeText(HealthSportActivity.this, "记录清除成功!", Toast.LENGTH_SHORT)
                                .show();
                    } else if (data.equals("9611")) {
                        // A 9611 reply is answered with the profile code from getUserData. That
                        // code may be empty, and building it may open a profile prompt.
                        sendCode(0);
                    } else if (data.equals("9612")) {
                        // A 9612 reply clears the local step records and then asks for 1601.
                        records.clear();
                        sendCode(1);
                    } else if (data.substring(0, 2).equals("91")) {
                        // 获取电池电量
                        String battery = data.substring(data.length() - 2);
                        int bat_value = transferHex2Dec(battery);
                        // 存储电池电量
                        editor.putInt("battery", bat_value);
                        editor.commit();
                        if (bat_value <= 10) {
                            showLowBattery(bat_value);
                        }
                        // Characters 4 to 6 are parsed as decimal, not hex, so 12 means twelve
                        // time points.
                        sleepSize = Integer.parseInt(data.substring(4, 6));
                        Log.e("sleepSize", sleepSize + "**");
                        // Only on the sleep tab does a non-zero count send 1602 right away. On
                        // other tabs the count just stays in sleepSize.
                        if (pageIndex == 2) {
                            if (sleepSize != 0) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "1602";
                                mHandler.sendMessage(msg);
                            }
                        }
                    } else if (data.substring(0, 2).equals("93")) {
                        // Time-point frames collect until their count equals sleepSize. Then 1603
                        // is sent, the loading dialog is raised through LoadThread, and a
                        // 10-second timer dismisses it unless the activity is gone. With sleepSize
                        // 0 this check cannot match, because the list already holds at least one
                        // frame here.
                        tts.add(data);
                        if (tts.size() == sleepSize) {
                            sendCode(2);
                            LoadThread thread = new LoadThread();
                            thread.start();
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (!HealthSportActivity.this.isDestroyed()) {
                                        shapeLoadingDialog.dismiss();
                                    }
                                }
                            }, 10000);
                        }
                    } else if (data.startsWith("9613")) {
                        size++;
                        if (size == 2) {
                            size = 0;
                        }
                    } else {
                        // Every other frame goes to showData through mHandler with what 2.
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void disConnect() {
                    // 断开连接
                    Log.e("disConnect", "disConnect====");
                    // Disconnect clears the status icon and the loading dialog, then asks btUtil
                    // to reconnect if it still exists.
                    isReceive = false;
                    device_status.setVisibility(View.INVISIBLE);
                    if (shapeLoadingDialog != null && shapeLoadingDialog.isShowing()) {
                        shapeLoadingDialog.dismiss();
                    }
                    if (btUtil != null) {
                        btUtil.reConnect();
                    }
                }

                @Override
                public void connect(String mDeviceAddress) {
                    // 连接成功
                    Log.e("connnect", "connnect====");
                    // Analytics event for a wristband connection.
                    MobclickAgent.onEvent(HealthSportActivity.this, "1010");//手环连接
                    // The opening command is queued now and written one second later. The time
                    // code is queued after one second and written after two. This timing keeps the
                    // wristband getting them in this order.
                    Message msg0 = new Message();
                    msg0.what = 0;
                    msg0.obj = "1702020808";
                    mHandler.sendMessage(msg0);
                    device_status.setVisibility(View.VISIBLE);
                    if (!HealthSportActivity.this.isDestroyed()) {
                        shapeLoadingDialog.show();
                    }
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Message msg1 = new Message();//同步当前时间到手环
                            msg1.what = 0;
                            msg1.obj = getTimeCode();
                            mHandler.sendMessage(msg1);
                        }
                    }, 1000);
                    // Watchdog: 15 seconds after connecting, if the dialog is still showing and no
                    // frame has arrived, it is closed with a failure toast.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!HealthSportActivity.this.isDestroyed()) {
                                if (shapeLoadingDialog != null
                                    && shapeLoadingDialog.isShowing()
                                    && !isReceive) {
                                    shapeLoadingDialog.dismiss();
                                    Toast.makeText(HealthSportActivity.this, "数据同步失败!",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }, 15000);
                }

                @Override
                public void close() {
                    // 连接关闭
                    isReceive = false;
                    // Close clears the same state as disconnect but does not ask for a
                    // reconnection.
                    device_status.setVisibility(View.INVISIBLE);
                    if (shapeLoadingDialog != null && shapeLoadingDialog.isShowing()) {
                        shapeLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 连接蓝牙
     */
    private void connectBle() {
        if (isAvailable) {
            // Reads the first BlueTooth row for this UID. Column 2 is the address, and column 3
            // must be 1 for it to be used. With no row at all, bleAddress keeps its previous
            // value.
            String sql = "select * from BlueTooth where UserId=?";
            Cursor cs = dbUtil.Query(sql, new String[] { sharedPreferences.getString("UID", "") });
            if (cs != null && cs.getCount() != 0) {
                cs.moveToNext();
                if (cs.getInt(3) == 1) {
                    bleAddress = cs.getString(2);
                } else {
                    bleAddress = "";
                }
            }
            if (cs != null) {
                cs.close();
            }
            // Because || short-circuits, getUserData runs here only when an address exists, and an
            // empty profile code also blocks connecting. The delayed check calls getUserData
            // again, which can reopen the profile prompt, and asks the user to bind a device only
            // when the profile is complete.
            if (bleAddress.equals("") || getUserData().equals("")) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!HealthSportActivity.this.isDestroyed()) {
                            if (!getUserData().equals("")) {
                                Toast.makeText(HealthSportActivity.this, "请先绑定蓝牙设备!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, 3000);
            } else {
                // Sleep buffers are emptied before each start, so a new sync counts time points
                // and data frames from zero.
                tts.clear();
                sleepDatas.clear();
                btUtil.setmDeviceAddress(bleAddress);
                btUtil.start();

            }
        }
    }

    /**
     * 提示弹窗
     *
     * @param showMess
     * @param type
     */
    private void showDialog(String showMess, final int type) {
        // Closes any open prompt first, so repeated profile checks leave a single dialog. The go
        // button dismisses it and calls finishUserInfo with this type: 0 from the birth-date
        // check, 1 from the health-indicator check.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder(HealthSportActivity.this);
        builder.setTitle("提示");
        builder.setViewStyle(3);
        builder.setMessage(showMess);
        builder.setButton1("稍后", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setButton2("前往", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                finishUserInfo(type);
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        isStop = false;
        // onActivityResult runs before onResume, so after an OK from the enable prompt,
        // isAvailable and btUtil are already set when connectBle runs. Every resume starts the
        // link again when a device is bound.
        connectBle();
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        isStop = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Sends what 3 to HomeFragment's static handler before the link is torn down.
        Message msg = new Message();
        msg.what = 3;
        HomeFragment.homeHandler.sendMessage(msg);
        // Stops the link only when a device was bound. The static is then set to null, so write
        // runnables still pending find null and skip writing.
        if (btUtil != null && !bleAddress.equals("")) {
            btUtil.stop();
        }
        btUtil = null;
        super.onDestroy();

    }

    /**
     * 传递消息到fragment
     */
    @Override
    public void transferMessage(Bundle bundle) {
        // Fragments call this to ask for data. Whatever the bundle holds, the activity sends the
        // 1601 command through write.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = "1601";
        mHandler.sendMessage(msg);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Every attached fragment is tried. The last one that implements IFragmentDataListener
        // becomes the target, and a failed cast is swallowed, keeping the earlier target.
        try {
            mFragmentDataListener = (IFragmentDataListener) fragment;
        } catch (Exception e) {
        }
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Declining the enable prompt closes the screen, and accepting marks Bluetooth available
        // and builds btUtil. Code 250 comes back from SleepTimeSetting with HH:mm start and end
        // extras. When both are non-empty, getSleepTimeCode encodes them and write sends the
        // result.
        if ((requestCode == REQUEST_ENABLE_BT) && (resultCode == Activity.RESULT_CANCELED)) {
            finish();
            return;
        } else if ((requestCode == REQUEST_ENABLE_BT) && (resultCode == Activity.RESULT_OK)) {
            isAvailable = true;
            init_Ble();
        } else if ((requestCode == 250) && (data != null)) {
            String start = data.getStringExtra("start");
            String end = data.getStringExtra("end");
            if (!start.equals("") && !end.equals("")) {
                // 传输睡眠时间段
                Message msg0 = new Message();
                msg0.what = 1;
                msg0.obj = getSleepTimeCode(start, end);
                mHandler.sendMessage(msg0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取时间码
     *
     * @return
     */
    private String getTimeCode() {
        // Builds 11 followed by six two-character lowercase hex fields: year within the century,
        // month (+1 because Calendar months start at 0), day, hour, minute and second. For
        // example, hour 14 becomes 0e and minute 7 becomes 07.
        Calendar cd = Calendar.getInstance();
        String year = cd.get(Calendar.YEAR) + "";
        String month = (cd.get(Calendar.MONTH) + 1) + "";
        String day = cd.get(Calendar.DAY_OF_MONTH) + "";
        String hour = cd.get(Calendar.HOUR_OF_DAY) + "";
        String minute = cd.get(Calendar.MINUTE) + "";
        String second = cd.get(Calendar.SECOND) + "";
        // Keeps the last two digits of the four-digit year before hex conversion.
        year = year.substring(2);
        year = checkFormat(Integer.toHexString(Integer.parseInt(year)));
        month = checkFormat(Integer.toHexString(Integer.parseInt(month)));
        day = checkFormat(Integer.toHexString(Integer.parseInt(day)));
        hour = checkFormat(Integer.toHexString(Integer.parseInt(hour)));
        minute = checkFormat(Integer.toHexString(Integer.parseInt(minute)));
        second = checkFormat(Integer.toHexString(Integer.parseInt(second)));
        return "11" + year + month + day + hour + minute + second;
    }

    /**
     * 验证数据格式
     *
     * @param s
     * @return
     */
    private String checkFormat(String s) {
        // Left-pads a one-character string to two, so a becomes 0a. Longer strings come back
        // unchanged, so hex for values above 255 stays three characters long.
        String res = s;
        if (s.length() < 2) {
            res = "0" + res;
        }
        return res;
    }

    /**
     * 获取用户数据
     *
     * @return
     */
    private String getUserData() {
        // Returns the profile command, or the empty string when there is no UserInfo row or when
        // age, height or weight is 0. It reads sex, age, height and weight from columns 3, 4, 5
        // and 6, and truncates height and weight to int.
        String code = "";
        String sql = "select * from UserInfo where UserInfoID=?";
        Cursor cs = dbUtil.Query(sql, new String[] { sharedPreferences.getString("UID", "") });
        Log.e("cssss", cs.getCount() + "~~~~~");
        if (cs != null && cs.getCount() != 0) {
            cs.moveToNext();
            String sex = cs.getString(3);
            int age = cs.getInt(4);
            int height = (int) cs.getDouble(5);
            int weight = (int) cs.getDouble(6);
            Log.i("sex", sex + "");
            Log.i("name", cs.getString(2) + "");
            Log.i("age", age + "");
            Log.i("height", cs.getDouble(5) + "");
            Log.i("weight", cs.getDouble(6) + "");

            String gender;
            // Only the exact text 男 maps to 00; any other value maps to 01.
            if (sex.equals("男")) {
                gender = "00";
            } else {
                gender = "01";
            }
            if (age != 0 && height != 0 && weight != 0) {
                // The layout is 12, weight, height, age, gender, then a fixed 1E. For example,
                // weight 70, height 175, age 30 and male give 46, af, 1e and 00, so the result is
                // 1246af1e001E.
                code = "12" + checkFormat(Integer.toHexString(weight)) + checkFormat(
                        Integer
                                .toHexString(height)) + checkFormat(Integer.toHexString(age)) + gender + "1E";
            }
            // A gap in the profile also opens a prompt. Age 0 asks about the birth date (type 0).
            // Otherwise a zero height or weight asks about health indicators (type 1).
            if (age == 0) {
                showDialog("您的出生年月日不正确,是否前往修改?", 0);
            } else if (height == 0 || weight == 0) {
                showDialog("您的个人健康指标资料不全,是否前往个人中心补充完整?", 1);
            }
        }
        if (cs != null) {
            cs.close();
        }
        Log.e("code", code + "====");
        return code;
    }

    /**
     * 获取睡眠时间码
     *
     * @return
     */
    private String getSleepTimeCode() {
        // Encodes the stored SleepTime start and end, read from columns 2 and 3 as HH:mm, as 1400
        // plus hour and minute of each in two-character hex. Returns the empty string when the
        // query finds no row.
        String code = "";
        String sql = "select * from SleepTime wherer UserId=?";
        Cursor cs = dbUtil.Query(sql, new String[] { sharedPreferences.getString("UID", "") });
        if (cs != null && cs.getCount() != 0) {
            String start = cs.getString(2);
            String end = cs.getString(3);
            String[] st = start.split(":");
            String[] ed = end.split(":");
            String st_hour = Integer.toHexString(Integer.parseInt(st[0]));
            if (st_hour.length() < 2) {
                st_hour = "0" + st_hour;
            }
            String st_minute = Integer.toHexString(Integer.parseInt(st[1]));
            if (st_minute.length() < 2) {
                st_minute = "0" + st_minute;
            }

            String ed_hour = Integer.toHexString(Integer.parseInt(ed[0]));
            if (ed_hour.length() < 2) {
                ed_hour = "0" + ed_hour;
            }
            String ed_minute = Integer.toHexString(Integer.parseInt(ed[1]));
            if (ed_minute.length() < 2) {
                ed_minute = "0" + ed_minute;
            }
            code = "1400" + st_hour + st_minute + ed_hour + ed_minute;
        }
        if (cs != null) {
            cs.close();
        }
        return code;
    }

    /**
     * Same encoding from the given HH:mm strings. For example, 22:30 and 07:00 give 16, 1e, 07 and
     * 00, so the result is 1400161e0700.
     */
    private String getSleepTimeCode(String start, String end) {
        String code = "";
        String[] st = start.split(":");
        String[] ed = end.split(":");
        String st_hour = Integer.toHexString(Integer.parseInt(st[0]));
        if (st_hour.length() < 2) {
            st_hour = "0" + st_hour;
        }
        String st_minute = Integer.toHexString(Integer.parseInt(st[1]));
        if (st_minute.length() < 2) {
            st_minute = "0" + st_minute;
        }

        String ed_hour = Integer.toHexString(Integer.parseInt(ed[0]));
        if (ed_hour.length() < 2) {
            ed_hour = "0" + ed_hour;
        }
        String ed_minute = Integer.toHexString(Integer.parseInt(ed[1]));
        if (ed_minute.length() < 2) {
            ed_minute = "0" + ed_minute;
        }
        code = "1400" + st_hour + st_minute + ed_hour + ed_minute;
        return code;
    }

    /**
     * 当前手环电量低
     *
     * @param batteryVale
     */
    private void showLowBattery(int batteryVale) {
        // Builds a new dialog on every call, separate from the dialog field, so it can appear on
        // top of a profile prompt.
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setTitle("电量过低");
        builder.setViewStyle(3);
        builder.setMessage("手环电量低于" + batteryVale + "%,请尽快充电!");
        builder.setButton1("知道了", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        });
        PromptDialog dialog1 = builder.create();
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.show();
    }

    @Override
    public void onClick(View v) {
        // Back stops the link when a device is bound and closes the screen. The record icon opens
        // SleepTimeSetting for request 250. The three tab buttons map to changeView 0, 2 and 3.
        int view_id = v.getId();
        switch (view_id) {
            case R.id.healthSportActivity_back:
                if (!bleAddress.equals("")) {
                    btUtil.stop();
                }
                this.finish();
                break;
            case R.id.healthSportActivity_record:
                Intent intent = new Intent(this, SleepTimeSetting.class);
                startActivityForResult(intent, 250);
                break;
            case R.id.healthSportActivity_btn_sport:
                changeView(0);
                break;
            case R.id.healthSportActivity_btn_sleep:
                changeView(2);
                break;
            case R.id.healthSportActivity_btn_setting:
                changeView(3);
                break;
            default:
                break;
        }
    }

    /**
     * 页面切换
     *
     * @param position 0:运动 1:心率 2:睡眠 3:设置
     */
    private void changeView(int position) {
        // Sleep buffers are dropped on every tab switch, so frames received before the switch no
        // longer count toward completing a sleep sync.
        tts.clear();// 重置时间节点
        sleepDatas.clear();
        Message msg = new Message(); // 命令
        switch (position) {
            case 0:
                pageIndex = 0;
                btn_record.setVisibility(View.INVISIBLE);
                FragmentUtil.changeFrament(fm, sf, null, "sport", R.id.healthySportActivity_content);
                break;
            case 1:
                pageIndex = 1;
                btn_record.setVisibility(View.INVISIBLE);
                FragmentUtil.changeFrament(fm, hf, null, "heart", R.id.healthySportActivity_content);
                break;
            case 2:
                pageIndex = 2;
                btn_record.setVisibility(View.VISIBLE);
                Log.e("hasGetSleepData", hasGetSleepData + "~~~~~");
                // The sleep tab sends 1600 only until one full sleep sync has completed.
                if (!hasGetSleepData) {
                    msg.what = 1;
                    msg.obj = "1600";
                    mHandler.sendMessage(msg);
                }
                FragmentUtil.changeFrament(fm, sp, null, "sleep", R.id.healthySportActivity_content);
                break;
            case 3:
                pageIndex = 3;
                btn_record.setVisibility(View.INVISIBLE);
                // The setting tab sends 1600 on every visit.
                msg.what = 1;
                msg.obj = "1600";
                mHandler.sendMessage(msg);
                FragmentUtil.changeFrament(fm, st, null, "setting", R.id.healthySportActivity_content);
                break;
            default:
                break;
        }
    }

    /**
     * 写入数据
     *
     * @param command
     */
    private void write(final String command) {
        // Every command waits one second on the main looper. btUtil is read again when the
        // runnable fires, so a command queued before onDestroy is dropped.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (btUtil != null) {
                    btUtil.write(command);
                }
            }
        }, 1000);
    }

    /**
     * 发送指令
     *
     * @param type
     */
    private void sendCode(int type) {
        // Type 0 sends the profile code (possibly empty), 1 sends 1601 and 2 sends 1603. All go as
        // what 1, so each passes through write's one-second delay.
        switch (type) {
            case 0:
                Message msg = new Message();
                msg.what = 1;
                msg.obj = getUserData();
                mHandler.sendMessage(msg);
                break;
            case 1:
                Message msg1 = new Message();
                msg1.what = 1;
                msg1.obj = "1601";
                mHandler.sendMessage(msg1);
                break;
            case 2:
                Message msg2 = new Message();
                msg2.what = 1;
                msg2.obj = "1603";
                mHandler.sendMessage(msg2);
                break;
            default:
                break;
        }
    }

    /**
     * 显示数据
     *
     * @param data
     */
    private void showData(String data) {
        // Frames starting 92 are daily step summaries and frames starting 94 are sleep data. Other
        // prefixes are ignored.
        String start = data.substring(0, 2);
        if (start.equals("92")) {
            // The first step frame while the loading dialog is up closes it with a success toast.
            if (shapeLoadingDialog != null && shapeLoadingDialog.isShowing()) {
                shapeLoadingDialog.dismiss();
                Toast.makeText(this, "数据同步成功!", Toast.LENGTH_SHORT).show();
            }
            // Date bytes are hex: characters 4 to 6 are the year within the century, 6 to 8 the
            // month and 8 to 10 the day. dataTime is the decimal year followed by two-digit month
            // and day. temp is the yyyy-MM-dd key used for the Sport table.
            String dataTime = Integer.parseInt(data.substring(4, 6), 16) + "";
            String todayDate = DateTimeUtil.getShortdateRenameFileName();
            todayDate = todayDate.substring(2);
            // Steps come from the eight hex characters at 10 to 18. Distance comes from 22 to 26
            // in tenths, so 0064 gives 10.0. Calories come from 26 to 30.
            int stepValue = Integer.parseInt(data.substring(10, 18), 16);
            double distanceValue = Integer.parseInt(data.substring(22, 26), 16) / 10.0;
            int caloriesValue = Integer.parseInt(data.substring(26, 30), 16);
            String temp = "20" + Integer.parseInt(data.substring(4, 6), 16);
            String month = Integer.parseInt(data.substring(6, 8), 16) + "";
            String day = Integer.parseInt(data.substring(8, 10), 16) + "";
            if (Integer.parseInt(data.substring(6, 8), 16) < 10) {
                month = "0" + month;
            }
            if (Integer.parseInt(data.substring(8, 10), 16) < 10) {
                day = "0" + day;
            }
            dataTime += month + day;
            temp = temp + "-" + month + "-" + day;
            String uid = sharedPreferences.getString("UID", "");
            // Keeps one Sport row per user and day. A missing row is inserted and uploaded. An
            // existing row is updated and uploaded only when its values changed.
            String sql = "select * from Sport where UserId=? and Time=?";
            Cursor cs = dbUtil.Query(sql, new String[] { uid, temp });
            if (cs != null) {
                if (cs.getCount() == 0) {
                    String sql_add = "insert into Sport(UserId,Distance,DsTarget,Step,StepTarget,Cal,CalTarget,IsFinish,Time,Remark)";
                    sql_add += "values(?,?,?,?,?,?,?,?,?,?)";
                    String dsTargets = "0";
                    // 6000 is the step target used when no HealthTarget row exists.
                    String stepTargets = "6000";
                    String calTargets = "0";
                    String sql1 = "select * from HealthTarget where UserId=?";
                    Cursor cs1 = dbUtil.Query(sql1, new String[] { uid });
                    if (cs1 != null && cs1.getCount() != 0) {
                        cs1.moveToNext();
                        stepTargets = cs1.getInt(5) + "";// 获取步数目标值
                    } else if (cs1 != null && cs1.getCount() == 0) {
                        String sql_add1 = "insert into HealthTarget(UserId,SuperSport,SuperReduce,Normal,Target,Remark)";
                        sql_add1 += "values(?,?,?,?,?,?)";
                        dbUtil.exec(
                                sql_add1,
                                new String[] { uid, "12000", "17000", "6000", stepTargets, "" });
                    }
                    if (cs1 != null) {
                        cs1.close();
                    }
                    int isFinish = 0;
                    // The comparison is strictly greater, so exactly meeting the target, such as
                    // 6000 of 6000, leaves isFinish at 0.
                    if (stepValue > Integer.parseInt(stepTargets)) {
                        isFinish = 1;
                    }
                    dbUtil.exec(sql_add, new String[] { uid, distanceValue + "", dsTargets, stepValue + "",
                            stepTargets, caloriesValue + "", calTargets, isFinish + "", temp, "" });
                    List<Everydaystep> rds = new ArrayList<Everydaystep>();
                    Everydaystep eds = new Everydaystep();
                    eds.setId(0);
                    // Integer.parseInt needs a numeric UID. The record id is 0, and the distance
                    // and calorie targets stay 0.
                    eds.setUserinfoid(Integer.parseInt(uid));
                    eds.setDistance(distanceValue);
                    eds.setDistancetarget(Double.parseDouble(dsTargets));
                    eds.setStep(stepValue);
                    eds.setSteptarget(Integer.parseInt(stepTargets));
                    eds.setCalorie(caloriesValue);
                    eds.setCalorietarget(Integer.parseInt(calTargets));
                    eds.setSubtime(DateTimeUtil.getDate(temp));
                    eds.setFinish(isFinish);
                    eds.setRemark("");
                    rds.add(eds);
                    // Uploads a one-element list. Unlike sleep records, success is not recorded in
                    // the local row.
                    upLoadStepRecord(uid, rds);
                } else {//当步数数据有变化的时候同步到服务器
                    // On an existing row the step target is read from HealthTarget column 5, or is
                    // 6000 when the user has no row there.
                    String dsTargets = "0";
                    String stepTargets = "6000";
                    String calTargets = "0";
                    String sql1 = "select * from HealthTarget where UserId=?";
                    Cursor cs1 = dbUtil.Query(sql1, new String[] { uid });
                    if (cs1 != null && cs1.getCount() != 0) {
                        cs1.moveToNext();
                        stepTargets = cs1.getInt(5) + "";// 获取步数目标值
                    }
                    if (cs1 != null) {
                        cs1.close();
                    }
                    int isFinish = 0;
                    if (stepValue > Integer.parseInt(stepTargets)) {
                        isFinish = 1;
                    }
                    List<Everydaystep> rds = new ArrayList<Everydaystep>();
                    Everydaystep eds = new Everydaystep();
                    eds.setId(0);
                    eds.setUserinfoid(Integer.parseInt(uid));
                    eds.setDistance(distanceValue);
                    eds.setDistancetarget(Double.parseDouble(dsTargets));
                    eds.setStep(stepValue);
                    eds.setSteptarget(Integer.parseInt(stepTargets));
                    eds.setCalorie(caloriesValue);
                    eds.setCalorietarget(Integer.parseInt(calTargets));
                    eds.setSubtime(DateTimeUtil.getDate(temp));
                    eds.setFinish(isFinish); // 是否完成目标
                    eds.setRemark("");
                    rds.add(eds);
                    // Compares stored columns 6, 2 and 4 with the new calories, distance and
                    // steps. Any difference updates the row and uploads the record.
                    cs.moveToNext();
                    if (cs.getInt(6) != caloriesValue
                        || cs.getInt(2) != distanceValue
                        || cs.getInt(4) != stepValue) {
                        String sql_update = "update Sport set Distance=?,Step=?,Cal=? where UserId=? and Time=?";
                        dbUtil.exec(sql_update,
                                new String[] { distanceValue + "", stepValue + "", caloriesValue + "", uid, temp });
                        upLoadStepRecord(uid, rds);
                    } else {
                        // Unchanged data is uploaded only when the server reports no record for
                        // that day.
                        checkStepServerCount(temp, rds);// 校验服务器计步记录
                    }
                }
            }
            if (cs != null) {
                cs.close();
            }
            // Only the sport and setting tabs receive step frames, and only frames whose date
            // string equals today's string from DateTimeUtil.
            if (pageIndex == 0 || pageIndex == 3) {
                if (todayDate.equals(dataTime)) {//只返回当天数据显示到界面上
                    Bundle bundle = new Bundle();
                    bundle.putString("value", data);
                    if (mFragmentDataListener != null) {
                        mFragmentDataListener.transferMessage(bundle);
                    }
                }
            }
        } else {
            if (start.equals("94")) {
                // Characters 6 to 8 are the frame's length byte. Frames whose length is 00 or FF
                // are not stored, and neither are exact duplicates.
                String len = data.substring(6, 8);
                if (!sleepDatas.contains(data)) {
                    if (!len.equals("00") && !len.equals("FF")) {
                        sleepDatas.add(data);// 添加数据内容
                    }
                }
                String uid = sharedPreferences.getString("UID", "");
                // 验证同步时间
                String currentYear = Calendar.getInstance().get(Calendar.YEAR) + "";
                // Decoding waits until the number of stored data frames equals the total the
                // time-point frames announce. An extra or missing frame keeps the counts from
                // matching for the current buffers.
                if (getTotalSleepRecordSize(tts) == sleepDatas.size()) {
                    // Record i is decoded against time point i in tts, so both lists must arrive
                    // in the same order.
                    List<String> record = getSleepRecord();
                    for (int i = 0; i < record.size(); i++) {
                        StringBuilder sb0 = new StringBuilder();
                        JSONArray array = new JSONArray();
                        String ss = record.get(i);
                        // 拼接每一条睡眠记录的时间
                        String[] st_ed = getStartEndDate(i);
                        // Only records whose start and end years equal the current year are
                        // decoded. For any other record sb0 stays empty, and an empty Data string
                        // is stored and uploaded.
                        if (st_ed[0].substring(0, st_ed[0].indexOf("-")).equals(currentYear)
                            && st_ed[1].substring(0, st_ed[1].indexOf("-")).equals(currentYear)) {
                            Calendar cd = getStartCalendar(i);
                            // Each byte of the record holds four two-bit samples, read from the
                            // lowest pair upward. For example, 1B is 00011011 and is read as 11,
                            // 10, 01, 00.
                            for (int j = 0; j < ss.length(); j += 2) {
                                String sss = ss.substring(j, j + 2);
                                String ssss = Integer.toBinaryString(Integer
                                        .valueOf(
                                                sss,
                                                16));
                                // toBinaryString drops leading zeros, so 5 gives 101 and is padded
                                // here to 00000101.
                                if (ssss.length() != 8) {
                                    StringBuilder sb = new StringBuilder();
                                    int zero_size = 8 - ssss.length();
                                    for (int index = 0; index < zero_size; index++) {
                                        sb.append("0");
                                    }
                                    sb.append(ssss);
                                    ssss = sb.toString();
                                }
                                for (int k = ssss.length(); k > 0; k -= 2) {
                                    // The lowest pair of the first byte is not decoded. Its slot
                                    // becomes the start entry: type 0 at the start time, without
                                    // moving the clock.
                                    if (j == 0 && k == ssss.length()) {
                                        try {
                                            String spTime = DateTimeUtil
                                                    .getCalendarTime(
                                                            cd) + ":00";
                                            sb0.append(spTime);
                                            sb0.append("&");
                                            sb0.append(0);
                                            sb0.append(",");
                                            JSONObject object = new JSONObject();
                                            object.put("sleepTime", spTime);
                                            object.put("sleepType", 0);
                                            array.put(object);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        String sssss = ssss.substring(k - 2, k);
                                        int sleeptype = -1;
                                        // Pair 11 is skipped and does not move the clock. Pairs
                                        // 00, 01 and 10 map to types 0, 1 and 2, each five minutes
                                        // after the previous entry. With 1B as the first byte,
                                        // this gives the start entry, then type 2 at +5, type 1 at
                                        // +10 and type 0 at +15 minutes.
                                        if (!sssss.equals("11")) {
                                            if (sssss.equals("00")) {
                                                sleeptype = 0;
                                            } else if (sssss.equals("01")) {
                                                sleeptype = 1;
                                            } else if (sssss.equals("10")) {
                                                sleeptype = 2;
                                            }
                                            cd.add(Calendar.MINUTE, 5);
                                            try {
                                                String spTime = DateTimeUtil
                                                        .getCalendarTime(
                                                                cd) + ":00";
                                                sb0.append(spTime);
                                                sb0.append("&");
                                                sb0.append(sleeptype);
                                                sb0.append(",");
                                                JSONObject object = new JSONObject();
                                                object.put("sleepTime", spTime);
                                                object.put("sleepType", sleeptype);
                                                array.put(object);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            Log.e("ss", ss + "&&&&");
                        }
                        // Data is a comma-separated list of time&type entries with the trailing
                        // comma removed. The same entries go to the server as the JSON array.
                        String sleepData = sb0.toString();
                        if (sleepData.endsWith(",")) {
                            sleepData = sleepData.substring(0, sleepData.length() - 1);
                        }
                        // Start and end keys keep only the part before the first space, which is
                        // the yyyy-MM-dd date from getStartEndDate.
                        String start_sleep = st_ed[0].substring(0, st_ed[0].indexOf(" "));
                        String end_sleep = st_ed[1].substring(0, st_ed[1].indexOf(" "));
                        // 保存睡眠数据
                        String sql = "select * from Sleep1 where UserId=? and StartTime=? and EndTime=? and Data=?";
                        Cursor cs = dbUtil
                                .Query(
                                        sql,
                                        new String[] {
                                                uid,
                                                start_sleep,
                                                end_sleep,
                                                sleepData });
                        // Remark is the upload flag. A new or changed record replaces any row with
                        // the same span, is saved with 0 and is uploaded. An unchanged record is
                        // uploaded again only while no row has Remark 1. upLoadSleepRecord sets 1
                        // on success.
                        if (cs != null && cs.getCount() == 0) {
                            String sql1 = "select * from Sleep1 where UserId=? and StartTime=? and EndTime=?";
                            Cursor cs1 = dbUtil
                                    .Query(
                                            sql1,
                                            new String[] {
                                                    uid,
                                                    start_sleep,
                                                    end_sleep });
                            if (cs1 != null && cs1.getCount() != 0) {
                                String sql_del = "delete from Sleep1 where UserId=? and StartTime=? and EndTime=?";
                                dbUtil.exec(sql_del, new String[] { uid, start_sleep,
                                        end_sleep });
                            }
                            if (cs1 != null) {
                                cs1.close();
                            }
                            String sql_add = "insert into Sleep1(UserId,StartTime,EndTime,Data,Remark)";
                            sql_add += "values(?,?,?,?,?)";
                            dbUtil.exec(sql_add, new String[] { uid, start_sleep, end_sleep,
                                    sleepData, "0" });
                            // 上传睡眠记录
                            upLoadSleepRecord(uid, start_sleep, end_sleep, array, sleepData);
                        } else {
                            String sql_query = "select * from Sleep1 where UserId=? and StartTime=? and EndTime=? and Data=? and Remark=?";
                            Cursor cs_qy = dbUtil.Query(sql_query, new String[] { uid,
                                    start_sleep,
                                    end_sleep, sleepData, "1" });
                            if (cs_qy != null && cs_qy.getCount() == 0) {
                                upLoadSleepRecord(uid, start_sleep, end_sleep, array,
                                        sleepData);
                            } else {
                                cs_qy.moveToNext();
                                Log.e("csss", cs_qy.getString(4));
                            }
                            if (cs_qy != null) {
                                cs_qy.close();
                            }
                        }
                        if (cs != null) {
                            cs.close();
                        }
                    }
                    if (shapeLoadingDialog != null && shapeLoadingDialog.isShowing()) {
                        shapeLoadingDialog.dismiss();
                    }
                    // Marks the sleep sync as done and tells the fragment, with empty start and
                    // end, that new sleep data is stored.
                    hasGetSleepData = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("start", "");
                    bundle.putString("end", "");
                    mFragmentDataListener.transferMessage(bundle);
                }
            }
        }
    }

    /**
     * Carries one frame off the handler call and straight back through updateHandler. No parsing
     * happens on this thread.
     */
    class UpdateThread extends Thread {
        private String mess;

        public UpdateThread(String mess) {
            this.mess = mess;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.obj = mess;
            updateHandler.sendMessage(msg);
        }
    }

    /**
     * Posts an empty message to showHandler, so the loading dialog is shown on the main thread.
     */
    class LoadThread extends Thread {
        @Override
        public void run() {
            showHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 获取读取睡眠总条数
     *
     * @param datas
     * @return
     */
    private int getTotalSleepRecordSize(List<String> datas) {
        // Sums, over the time-point frames, the last two characters read as hex and divided by 16,
        // rounding up. For example, 20 gives 32, which is 2 frames, and 21 gives 33, which is 3.
        // An empty list gives 0.
        int total = 0;
        int result;
        for (int i = 0; i < datas.size(); i++) {
            result = 0;
            String data = datas.get(i);
            for (char c : data.substring(data.length() - 2).toCharArray()) {
                result = result * 16 + Character.digit(c, 16);
            }
            if (result % 16 == 0) {
                result = (result / 16);
            } else {
                result = (result / 16) + 1;
            }
            total += result;
        }
        return total;
    }

    /**
     * 获取睡眠时间段
     *
     * @return
     */
    private List<String> getSleepRecord() {
        // Groups consecutive data frames by the tag in characters 2 to 4 and joins their payloads,
        // from character 8 onward, into one string per group in arrival order. A group closes when
        // a different tag appears or the list ends. Tags are compared only with the open group, so
        // a tag seen again later starts a new group.
        List<String> dd = new ArrayList<String>(); // 暂存当前循环时间点
        List<String> datas = new ArrayList<String>();
        String tt = "";
        for (int i = 0; i < sleepDatas.size(); i++) {
            String flag = sleepDatas.get(i).substring(2, 4);
            if (!dd.contains(flag)) {
                if (dd.isEmpty()) {
                    dd.add(flag);
                    tt = sleepDatas.get(i).substring(
                            8,
                            sleepDatas
                                    .get(i)
                                    .length());
                    // A one-frame list is emitted here, because the last-frame checks in the other
                    // branches are not reached for index 0.
                    if (sleepDatas.size() == 1) {
                        datas.add(tt);
                    }
                } else {
                    datas.add(tt);
                    dd.clear();
                    tt = sleepDatas.get(i).substring(8, sleepDatas.get(i).length());
                    dd.add(flag);
                    if (i == sleepDatas.size() - 1) {
                        datas.add(tt);
                    }
                }
            } else {
                String data = sleepDatas.get(i);
                // Later frames in a group with length byte 10 add their whole payload. Others add
                // length times two characters, so 05 adds 10. The first frame of a group always
                // adds its whole payload.
                if (data.substring(6, 8).equals("10")) {
                    tt += data.substring(8, data.length());
                } else {
                    int size = transferHex2Dec(data.substring(6, 8));
                    tt += data.substring(8, size * 2 + 8);
                }
                if (i == sleepDatas.size() - 1) {
                    datas.add(tt);
                }
            }
        }
        return datas;
    }

    /**
     * 16进制转10进制
     *
     * @param data
     * @return
     */
    public static int transferHex2Dec(String data) {
        // Reads hex digits from most significant first, so 1A gives 26 and ff gives 255. Letter
        // case does not matter, and the empty string gives 0.
        int result = 0;
        for (char c : data.toCharArray()) {
            result = result * 16 + Character.digit(c, 16);
        }
        return result;
    }

    /**
     * 获取开始和结束时间
     *
     * @param index
     * @return
     */
    private String[] getStartEndDate(int index) {
        // Decodes time point index. Characters 4 to 14 hold the start year, month, day, hour and
        // minute, and 14 to 24 hold the end, one hex byte each. Both are formatted as 20yy-MM-dd
        // HH:mm, so an hour byte of 17 gives 23.
        String[] res = new String[2];
        String dt = tts.get(index);
        String temp0 = "20" + checkFormat(Integer.parseInt(dt.substring(4, 6), 16) + "");
        String month0 = checkFormat(Integer.parseInt(dt.substring(6, 8), 16) + "");
        String day0 = checkFormat(Integer.parseInt(dt.substring(8, 10), 16) + "");
        String hour0 = checkFormat(Integer.parseInt(dt.substring(10, 12), 16) + "");
        String minute0 = checkFormat(Integer.parseInt(dt.substring(12, 14), 16) + "");
        String date_start = temp0 + "-" + month0 + "-" + day0 + " " + hour0 + ":" + minute0;
        res[0] = date_start;
        String temp1 = "20" + checkFormat(Integer.parseInt(dt.substring(14, 16), 16) + "");
        String month1 = checkFormat(Integer.parseInt(dt.substring(16, 18), 16) + "");
        String day1 = checkFormat(Integer.parseInt(dt.substring(18, 20), 16) + "");
        String hour1 = checkFormat(Integer.parseInt(dt.substring(20, 22), 16) + "");
        String minute1 = checkFormat(Integer.parseInt(dt.substring(22, 24), 16) + "");
        String date_end = temp1 + "-" + month1 + "-" + day1 + " " + hour1 + ":" + minute1;
        res[1] = date_end;
        return res;
    }

    /**
     * @param year       蓝牙传输过来的年
     * @param time       传输过来的时间(年月日)
     * @param hour       时
     * @param timePart   时间part 0：年、1：月、2：日
     * @return
     */
    private String checkSleepTime(String year, String time, String hour, int timePart) {
        // Returns time unchanged unless the given year is more than one year behind the current
        // one. In that case the requested part is taken from today instead, read from GetNowDate
        // at positions 0 to 4, 5 to 7 or 8 to 10.
        String result = time;
        String current = DateTimeUtil.GetNowDate();
        String temp = current.substring(0, 4);
        if (Integer.parseInt(temp) - Integer.parseInt(year) > 1) {
            if (timePart == 0) {
                current = current.substring(0, 4);
            } else if (timePart == 1) {
                current = current.substring(5, 7);
                Log.e("current", current + "====");
            } else {
                current = current.substring(8, 10);
                // For the day part with an hour above 20, one day less is returned, without
                // padding, so 08 becomes 7.
                if (Integer.parseInt(hour) > 20) {
                    current = (Integer.parseInt(current) - 1) + "";
                }
            }
            result = current;
        }
        return result;
    }

    /**
     * 获取开始时间点
     *
     * @param index
     * @return
     */
    private Calendar getStartCalendar(int index) {
        // Same start fields as getStartEndDate, but the month is reduced by one because Calendar
        // months start at 0. The calendar otherwise holds the current instant, so fields not set
        // here keep their current values.
        Calendar cd;
        String dt = tts.get(index);
        String temp0 = "20" + checkFormat(Integer.parseInt(dt.substring(4, 6), 16) + "");
        String month0 = checkFormat((Integer.parseInt(dt.substring(6, 8), 16) - 1) + "");
        String day0 = checkFormat(Integer.parseInt(dt.substring(8, 10), 16) + "");
        String hour0 = checkFormat(Integer.parseInt(dt.substring(10, 12), 16) + "");
        String minute0 = checkFormat(Integer.parseInt(dt.substring(12, 14), 16) + "");
        cd = Calendar.getInstance();
        cd.set(Calendar.YEAR, Integer.parseInt(temp0));
        cd.set(Calendar.MONTH, Integer.parseInt(month0));
        cd.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day0));
        cd.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour0));
        cd.set(Calendar.MINUTE, Integer.parseInt(minute0));
        return cd;
    }

    /**
     * 上传记录
     *
     * @param uid
     */
    private void upLoadStepRecord(String uid, List<Everydaystep> steps) {
        // Serialises the list with fastjson and posts it to AddEveryDayStep. The reply's code and
        // msg are read but do not change anything, and a failure only shows a toast.
        String data = JSON.toJSONString(steps);//当前计入的数据
        RequestParams params = new RequestParams();
        params.put("data", data);
        ahc.post(ServerInNew.getInstance().getUrl("AddEveryDayStep"), params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            response.getString("code");
                            response.getString("msg");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        Toast.makeText(HealthSportActivity.this, "网络异常...",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 上传睡眠记录
     *
     * @param uid
     * @param start
     * @param end
     * @param array
     * @param totalData
     */
    private void upLoadSleepRecord(final String uid, final String start, final String end,
                                   JSONArray array, final String totalData) {
        // Posts the span, the JSON samples and the token. On code 11 it sets Remark to 1 on the
        // exact row, found with the final parameters captured by the handler, so later syncs stop
        // uploading it again.
        RequestParams params = new RequestParams();
        params.put("userInfoId", uid);
        params.put("sleepTime", start);
        params.put("awakeTime", end);
        params.put("data", array.toString());
        params.put("token", MyApplication.getInstance().getToken());
        ahc.post(ServerInNew.getInstance().getUrl("AddEveryDaySleep"), params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            String result = response.getString("code");
                            response.getString("msg");
                            if (result.equals("11")) {
                                String sql = "update Sleep1 set Remark =? where UserId=? and StartTime=? and EndTime=? and Data=?";
                                dbUtil.exec(
                                        sql,
                                        new String[] {
                                                "1",
                                                uid,
                                                start,
                                                end,
                                                totalData });
                            }
                        } catch (Exception e) {
                            Log.e("ee", e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        Toast.makeText(HealthSportActivity.this, "网络异常...",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void checkStepServerCount(String time, final List<Everydaystep> rds) {
        // With no network only a toast appears and nothing is uploaded.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络异常,请检查网络!", Toast.LENGTH_SHORT).show();
        } else {
            // Both bounds come from GetPreDate with offset 0 at midnight, so the start and end
            // sent to the server are the same text.
            Date date_now = DateTimeUtil.PartDateTime(time + " 00:00:00");
            String date_before = DateTimeUtil.GetPreDate(date_now, 0) + " 00:00:00";
            String date_after = DateTimeUtil.GetPreDate(date_now, 0) + " 00:00:00";
            RequestParams params = new RequestParams();
            params.put("uid", sharedPreferences.getString("UID", ""));
            params.put("startTime", date_before);
            params.put("endTime", date_after);
            params.put("token", MyApplication.getInstance().getToken());
            ahc.post(ServerInNew.getInstance().getUrl("GetEveryDayStep"), params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                String result = response.getString("code");
                                response.getString("msg");
                                // An upload happens only on code 11 with an empty daySteps array.
                                // Other codes, a non-empty array or a parse error leave the server
                                // unchanged.
                                if ("11".equals(result)) {
                                    JSONArray jsonarray = response.getJSONArray("daySteps");
                                    if (jsonarray.length() == 0) {//当服务器没有当前步数信息的时候,上传步数记录
                                        upLoadStepRecord(sharedPreferences.getString("UID",
                                                ""), rds);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable arg0, String arg1) {
                            Toast.makeText(HealthSportActivity.this, "网络异常...",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        // Back first cancels a running refresh in the sport fragment. Only when none is running
        // does it stop a bound link and finish. The back key is always consumed, and other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SportFragment1 temp = (SportFragment1) sf;
            if (temp != null && temp.isRefresh()) {
                temp.stopRefresh();
                temp.setRefresh(false);
            } else {
                if (!bleAddress.equals("")) {
                    btUtil.stop();
                }
                finish();
            }
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
