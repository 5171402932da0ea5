/*
 * Bound service that owns at most one GATT connection to a band and reports its events as
 * broadcasts. A client binds, gets the instance through LocalBinder, calls initialize and then
 * connect; the GATT callback announces connection, runs service discovery and broadcasts discovery
 * and each notification as hex text. Reads, notification descriptor writes and characteristic
 * writes are not sent at once but queued in mOperations, and mBusy lets only one be in flight
 * until its completion callback arrives. Disconnect and close empty that queue, and unbinding
 * closes the connection.
 */
package com.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙BLE服务: 连接手环的GATT服务器, 并通过广播把连接状态和手环发来的数据交给 BluetoothUtils。
 *
 * GATT 同一时间只能有一个未完成的操作, 而 BluetoothUtils 几乎同时发起写描述符、读和写,
 * 所以这些操作在这里排队, 前一个回调到达后才开始下一个。
 */
public class BluetoothLeService extends Service
{
    private static final String TAG = "BluetoothLeService";

    /**
     * These action strings are the whole contract with receivers, which must filter on the same
     * text; only ACTION_DATA_AVAILABLE carries EXTRA_DATA.
     */
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;// 当前连接的mac地址
    /**
     * Null means no connection object: set in connect, cleared only in close, and every public
     * operation checks it first.
     */
    private BluetoothGatt mBluetoothGatt;

    // GATT操作队列
    private final List<GattOperation> mOperations = new ArrayList<GattOperation>();
    /**
     * True from a successful execute until a read, write or descriptor completion callback or
     * clearOperations resets it.
     */
    private boolean mBusy = false;// 是否有操作在等回调

    private final IBinder mBinder = new LocalBinder();

    /**
     * Each queued call is wrapped as one of these so the GATT call itself runs later, when the
     * queue reaches it.
     */
    private interface GattOperation
    {
        /** 开始操作, 返回false表示操作没有发出(不会有回调) */
        boolean execute();
    }

    public class LocalBinder extends Binder
    {
        /**
         * Hands the running instance to a client bound in the same process, which then calls its
         * methods directly.
         */
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    // GATT回调
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // discoverServices is asynchronous; clients learn it finished from
            // ACTION_GATT_SERVICES_DISCOVERED in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                broadcastUpdate(ACTION_GATT_CONNECTED);
                // 写指令前必须先发现服务
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server.");
                // Pending operations are dropped and mBusy reset here, because an operation in
                // flight on a dropped link never gets its completion callback and would otherwise
                // block the queue.
                clearOperations();
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is only logged, so no broadcast reaches clients in that case.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // 读到的是手环上一次的应答, 不再广播: 否则同一条应答会让应用再处理一遍。
            operationDone();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Every completion callback frees the queue whatever its status, so a failed write
            // counts as finished and the next operation still starts.
            operationDone();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            operationDone();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Both callback forms broadcast, the older one taking the bytes from the
            // characteristic object.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Android 13起平台调用这个版本
            broadcastUpdate(ACTION_DATA_AVAILABLE, value);
        }
    };

    private void broadcastUpdate(final String action) {
        sendBroadcast(new Intent(action));
    }

    // 数据以大写十六进制发送, 字节之间用空格隔开, 例如 "96 11"
    private void broadcastUpdate(final String action, final byte[] data) {
        // Null or empty data sends no broadcast at all.
        if (data != null && data.length > 0) {
            // Two hex digits per byte plus one separator, so 3 chars per byte is enough.
            StringBuilder stringBuilder = new StringBuilder(data.length * 3);
            for (int i = 0; i < data.length; i++) {
                if (i > 0) {
                    stringBuilder.append(' ');
                }
                // For a Byte argument %02X prints the unsigned value, so the byte -106 prints as
                // 96 and 10 prints as 0A.
                stringBuilder.append(String.format("%02X", data[i]));
            }
            Intent intent = new Intent(action);
            intent.putExtra(EXTRA_DATA, stringBuilder.toString());
            sendBroadcast(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // 解绑后释放GATT资源
        close();
        // close has already released the GATT and emptied the queue before the default unbind
        // handling runs.
        return super.onUnbind(intent);
    }

    /**
     * 初始化蓝牙适配器
     *
     * @return 成功返回true
     */
    public boolean initialize() {
        // The manager is fetched once and cached, but the adapter is fetched again on each call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * 连接手环
     *
     * @param address mac地址
     * @return 连接已发起返回true, 结果由 ACTION_GATT_CONNECTED 广播通知
     */
    public boolean connect(final String address) {
        // checkBluetoothAddress accepts only the form "XX:XX:XX:XX:XX:XX" with uppercase hex
        // digits, so a lowercase address is rejected here.
        if (mBluetoothAdapter == null || address == null
                || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // 同一个设备: 复用已有的连接
        if (mBluetoothGatt != null && address.equals(mBluetoothDeviceAddress)) {
            // Same device: the existing connection object reconnects and its result is returned as
            // is.
            return mBluetoothGatt.connect();
        }
        // 换了设备: 先释放原来的连接
        if (mBluetoothGatt != null) {
            // A different device: close releases the old link and empties the queue before the new
            // one is made.
            close();
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect false asks for a direct connection attempt; mGattCallback receives its
        // events.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        if (mBluetoothGatt == null) {
            return false;
        }
        // The address is stored only once a connection object exists, so the same-device check
        // above compares with a real connection.
        mBluetoothDeviceAddress = address;
        return true;
    }

    /**
     * 断开连接, 断开后会收到 ACTION_GATT_DISCONNECTED 广播
     */
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // The connection object is kept, so a later connect to the same address reuses it; only
        // close releases it.
        mBluetoothGatt.disconnect();
    }

    private void close() {
        clearOperations();
        if (mBluetoothGatt == null) {
            return;
        }
        // The queue is already empty by now, so no queued operation runs against the closed
        // connection.
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mBluetoothDeviceAddress = null;
    }

    /**
     * 读特征值(排队执行)
     */
    public void readCharacteristic(final BluetoothGattCharacteristic characteristic) {
        // Called before connect, or after close, the request is dropped without any notice.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        addOperation(new GattOperation() {
            public boolean execute() {
                // Checked again at run time because the connection may be closed while the request
                // waits in the queue.
                return mBluetoothGatt != null && mBluetoothGatt.readCharacteristic(characteristic);
            }
        });
    }

    /**
     * 开关特征值通知, 同时写客户端配置描述符(排队执行)
     */
    public void setCharacteristicNotification(final BluetoothGattCharacteristic characteristic, final boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // The local notification flag is set at once, outside the queue; only the descriptor write
        // waits its turn.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                UUID.fromString(BluetoothGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
        // Without the client configuration descriptor only the local flag changes and nothing is
        // queued.
        if (descriptor == null) {
            return;
        }
        addOperation(new GattOperation() {
            public boolean execute() {
                if (mBluetoothGatt == null) {
                    return false;
                }
                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                return mBluetoothGatt.writeDescriptor(descriptor);
            }
        });
    }

    /**
     * 写特征值(排队执行), 写的是调用时特征里已设好的值
     */
    public void wirteCharacteristic(final BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // The value is taken now and set back just before writing, because other writes queued on
        // the same characteristic object set their own values in between.
        final byte[] value = characteristic.getValue();
        addOperation(new GattOperation() {
            public boolean execute() {
                if (mBluetoothGatt == null) {
                    return false;
                }
                characteristic.setValue(value);
                return mBluetoothGatt.writeCharacteristic(characteristic);
            }
        });
    }

    /**
     * 已发现的服务, 没有连接时返回null
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Before discovery completes this list may be empty rather than null.
        if (mBluetoothGatt == null) {
            return null;
        }
        return mBluetoothGatt.getServices();
    }

    // ##################################### 操作队列 #####################################
    // 回调在蓝牙线程到达, 调用在主线程发起, 所以队列方法加锁

    private synchronized void addOperation(GattOperation operation) {
        // Appended to the tail, then started at once if nothing is in flight.
        mOperations.add(operation);
        nextOperation();
    }

    private synchronized void nextOperation() {
        // Loops so that operations whose execute returns false do not stall the queue; with a null
        // connection, a queue of a read and a write drains in one pass.
        while (!mBusy && !mOperations.isEmpty()) {
            // Taken from the head, so operations run in the order they were added.
            GattOperation operation = mOperations.remove(0);
            mBusy = true;
            if (!operation.execute()) {
                // 没有发出去, 不会有回调, 直接执行下一个
                mBusy = false;
            }
        }
    }

    private synchronized void operationDone() {
        // Called on the Bluetooth thread by the completion callbacks; frees the slot and starts
        // the next waiting operation.
        mBusy = false;
        nextOperation();
    }

    private synchronized void clearOperations() {
        // Dropping the queue while one operation is in flight is harmless: its late callback only
        // resets mBusy and finds nothing left to run.
        mOperations.clear();
        mBusy = false;
    }
}
