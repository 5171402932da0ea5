/*
 * Wraps Bluetooth LE scanning, binding to BluetoothLeService, and command exchange with one
 * device, reporting every event through the CallBack interface. Scanning goes through the
 * adapter's LeScanCallback and stops by itself after 10 s unless StopScanBle cancels it first.
 * Connecting needs initService, run by start, so that the bound service and the broadcast receiver
 * exist before a delayed connect to mDeviceAddress. mConnected is set only by broadcasts, and
 * write() acts only when a service is bound and mConnected is true. It then looks up the read and
 * write characteristics by UUID on every call. setmDeviceAddress must be called before start or
 * reConnect, since both pass that address to the service.
 */
package com.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.SystemClock;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BluetoothUtils
{
    /**
     * Every path calls this without a null check, so the constructor must be given a non-null
     * CallBack.
     */
    private CallBack callBack;
    /**
     * Devices already reported in the current scan, kept so each is passed to callBack.startScan
     * once; StartScanBle clears it.
     */
    private List<BluetoothDevice> mLeDevices;
    private Handler mHandler;
    private static final long SCAN_PERIOD = 10000L;//10s的扫描时长
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;//bundle的扫描状态
    private Context mContext;
    private String mDeviceName;// bundle的名字
    private String mDeviceAddress = "";// mac地址
    private BluetoothLeService mBluetoothLeService;
    /**
     * Written only by mGattUpdateReceiver; write and reConnect read it to decide whether to act.
     */
    private boolean mConnected = false;// 是否连接的标识
    /**
     * Compared with characteristic UUIDs, and UUID.toString gives lower-case hex, so these strings
     * must stay lower case to match.
     */
    private String Service_UUID = "0000ffc0-0000-1000-8000-00805f9b34fb";
    private String UUID_W = "0000ffc1-0000-1000-8000-00805f9b34fb";
    private String UUID_R = "0000ffc2-0000-1000-8000-00805f9b34fb";
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private static final int REQUEST_ENABLE_BT = 1;

    public interface  CallBack{
        void close();
        void connect(String mDeviceName);
        void disConnect();
        void receive(String result);
        void startScan(BluetoothDevice device, int rssi);
        void stopScan();
    }
    // 扫描回调
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback()
    {
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord)
        {
            // A device already in the list is skipped, so repeated advertisements from it during
            // one scan reach the callback only once.
            if (!mLeDevices.contains(device))
            {
                mLeDevices.add(device);
                callBack.startScan(device, rssi);
            }
        }
    };



    // 连接服务
    private final ServiceConnection mServiceConnection = new ServiceConnection()
    {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Log.e("onServiceConnected","onServiceConnected=====");
            // The service reference exists only from here on, which is why start() waits before
            // connecting.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            // On failure only a log line is written; the reference is kept.
            if (!mBluetoothLeService.initialize()) {
                Log.e("initialize", "Unable to initialize Bluetooth");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared so that start, reConnect, write and stop skip their service calls.
            mBluetoothLeService = null;
        }
    };
    // 广播接收器
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            System.out.println("action = " + action);
            // Each action tested here must also be added in makeGattUpdateIntentFilter, or the
            // receiver never gets it.
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                mConnected = true;
                // The stored address, not the device name, is passed to callBack.connect.
                callBack.connect(mDeviceAddress);
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                mConnected = false;// 未连接
                callBack.disConnect();
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"// 解析出所有可支持的服务
                    .equals(action)) {
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"// 有数据
                    .equals(action)) {
                // The extra is read without a null check, so each data broadcast must carry it.
                String result = intent
                        .getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                // Removes every space, e.g. "AA 01 FF" becomes "AA01FF", before callBack.receive.
                if (result.contains(" ")) {
                    result = result.replace(" ", "");
                }
                callBack.receive(result);
            }
        }
    };

    // 构造函数
    public BluetoothUtils(Context context, CallBack callBack) {
        // initialize() runs at once, so the Bluetooth adapter is fetched during construction.
        this.mContext = context;
        this.callBack = callBack;
        initialize();
    }

    private void initialize()
    {
        this.mLeDevices = new ArrayList();
        this.mHandler = new Handler();
        // "bluetooth" is the value of Context.BLUETOOTH_SERVICE.
        BluetoothManager bluetoothManager = (BluetoothManager)this.mContext.getSystemService("bluetooth");
        this.mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    // ###############################################扫描蓝牙############################################

    public void StartScanBle() {
        // Clearing the list lets devices seen in an earlier scan be reported again.
        this.mLeDevices.clear();
        scanLeDevice(true);
    }

    public void StopScanBle() {
        scanLeDevice(false);
    }

    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // The posted stop runs 10 s after the scan starts and calls callBack.stopScan(),
            // unless the scan is stopped before: it is posted with the scan callback as its token.
            this.mHandler.postAtTime(new Runnable() {
                public void run() {
                    BluetoothUtils.this.mScanning = false;
                    BluetoothUtils.this.mBluetoothAdapter
                            .stopLeScan(BluetoothUtils.this.mLeScanCallback);
                    BluetoothUtils.this.callBack.stopScan();
                }
            }, this.mLeScanCallback, SystemClock.uptimeMillis() + 10000L);

            this.mScanning = true;
            this.mBluetoothAdapter.startLeScan(this.mLeScanCallback);
        } else {
            // Removing by the scan-callback token cancels the pending 10 s stop, so
            // callBack.stopScan is not called after a manual stop.
            this.mHandler.removeCallbacksAndMessages(this.mLeScanCallback);
            this.mScanning = false;
            this.mBluetoothAdapter.stopLeScan(this.mLeScanCallback);
        }
    }
    // ###################################################################################################
    public boolean getConnectStatus() {
        return this.mConnected;
    }

    public String getmDeviceName() {
        return this.mDeviceName;
    }

    public void setmDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public String getmDeviceAddress() {
        return this.mDeviceAddress;
    }

    public void setmDeviceAddress(String mDeviceAddress) {
        this.mDeviceAddress = mDeviceAddress;
    }


    // #######################################连接蓝牙设备##############################################
    // 初始化服务
    public void initService()
    {
        // BIND_AUTO_CREATE creates the service if needed, but binding completes later in
        // mServiceConnection, so mBluetoothLeService is still null when this returns. The receiver
        // registered here is unregistered in stop().
        Intent gattServiceIntent = new Intent(this.mContext , BluetoothLeService.class);
        // 绑定服务
        this.mContext.bindService(gattServiceIntent, this.mServiceConnection, Context.BIND_AUTO_CREATE);
        // 注册广播接收器
        this.mContext.registerReceiver(this.mGattUpdateReceiver, makeGattUpdateIntentFilter());

    }

    // ##############################分别调用初始化和连接############################
    public void start()
    {
        initService();
        // The 2 s delay gives onServiceConnected time to set mBluetoothLeService.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // If the service is not bound by then, no connect is attempted and nothing is
                // reported.
                if (BluetoothUtils.this.mBluetoothLeService != null)
                    BluetoothUtils.this.mBluetoothLeService.connect(BluetoothUtils.this.mDeviceAddress);
            }
        }, 2000L);
    }


    // 关闭服务，解绑情况
    public void stop() {
        // Acts only while a service is bound, and nulls the reference at the end, so a second
        // stop() does nothing.
        if (this.mBluetoothLeService != null) {
            this.callBack.close();
            this.mBluetoothLeService.disconnect();
            this.mContext.unregisterReceiver(this.mGattUpdateReceiver);
            this.mContext.unbindService(this.mServiceConnection);
            this.mBluetoothLeService = null;
        }
    }
    // 重新连接
    public void reConnect() {
        // After 1 s, it connects again only if the service is bound and no connected broadcast has
        // arrived.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if ((BluetoothUtils.this.mBluetoothLeService != null) && (
                        !BluetoothUtils.this.mConnected)) {
                    boolean result = BluetoothUtils.this.mBluetoothLeService.connect(BluetoothUtils.this.mDeviceAddress);
                    // mConnected changes only when the receiver handles the connected broadcast.
                    // This branch runs only if that has already happened when connect returns;
                    // otherwise the receiver itself calls callBack.connect.
                    if ( (result) && (BluetoothUtils.this.mConnected) )  {
                        BluetoothUtils.this.callBack.connect(BluetoothUtils.this.mDeviceAddress);
                    }
                }
            }
        }, 1000L);
    }

    // 写下位机指令
    public void write(final String str) {
        // Does nothing while unbound or disconnected. The command is a hex string such as "A1B2".
        if ( (this.mBluetoothLeService != null) && (this.mConnected) ) {
            // The services are walked again on every write; no characteristic is cached.
            displayGattServices(this.mBluetoothLeService.getSupportedGattServices(), str);
        }
    }
    // 显示服务
    private void displayGattServices(List<BluetoothGattService> gattServices , final String command) {
        if (gattServices == null) return;
            for (BluetoothGattService gattService : gattServices) {
                List<BluetoothGattCharacteristic> gattCharacteristics =
                        gattService.getCharacteristics();

                for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    // On the read characteristic, notifications are enabled at once and a read is
                    // posted 500 ms later, on every write call.
                    if (gattCharacteristic.getUuid().toString().equals(this.UUID_R)) {
                        this.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mBluetoothLeService != null)
                                    mBluetoothLeService.readCharacteristic(gattCharacteristic);
                            }
                        }, 500);
                        this.mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true);
                    }

                    // The write task is posted with the same 500 ms delay, so it runs after
                    // notification has been enabled on the read characteristic.
                    if (gattCharacteristic.getUuid().toString().equals(this.UUID_W)) {
                        this.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The hex text is turned into bytes inside the delayed task, using
                                // the command captured as final.
                                byte[] data = getBytesByString(command);
                                gattCharacteristic.setValue(data);
                                if (mBluetoothLeService != null)
                                    mBluetoothLeService.wirteCharacteristic(gattCharacteristic);
                            }
                        }, 500);
                    }
                }
            }
    }

    // 字符串转换成字节
    private byte[] getBytesByString(String data) {
        // Returns null for null input. Each pair of hex digits makes one byte, high nibble first,
        // and an odd last digit is dropped. Example: "a1f" becomes "A1F", l = 1, bytes[0] = (10 <<
        // 4) | 1 = 0xA1.
        byte[] bytes = null;

        if (data != null) {
            data = data.toUpperCase();
            int l = data.length() / 2;
            char[] dataChars = data.toCharArray();
            bytes = new byte[l];
            for (int i = 0; i < l; i++) {
                int pos = i * 2;
                // A character that is not a hex digit gives -1, and its sign bits spread through
                // the OR: "1G" gives (1 << 4) | -1 = -1, stored as 0xFF.
                bytes[i] = (byte) (charToByte(dataChars[pos]) << 4 | charToByte(dataChars[pos + 1]));
            }
        }

        return bytes;
    }

    private byte charToByte(char c) {
        // The digit's index in the string is its nibble value. Input is upper-cased first, so
        // lower-case hex works too.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    // 意向过滤器
    private static IntentFilter makeGattUpdateIntentFilter() {
        // These actions must match the strings tested in mGattUpdateReceiver.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        localIntentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        localIntentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        localIntentFilter
                .addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return localIntentFilter;
    }


}
