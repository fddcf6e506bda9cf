/*
 * Runs as a bound Android service that scans for BLE peripherals advertising either of two vendor
 * service UUIDs, connects to one of them and runs a password handshake before data flows. Scan
 * results fill a device list adapter and start an automatic connection when a password is stored
 * for that address. GATT callbacks then find the write and notify characteristics, enable
 * notifications, start mutual authentication and send "CODE=" plus the password. Two background
 * threads work on the service singleton: Scanner switches LE scanning on and off from a tick
 * counter, and CheckDevice matches the system's connected-device list against the chosen target
 * every three seconds. initialize() must run before any scan or connect call, because it creates
 * the adapter, the threads and the singleton they read, and clients learn of each state change
 * through package-scoped broadcasts.
 */
package com.selvedex.velocifero2.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * All mutable state lives on the instance published through mbleService; the nested static threads
 * reach it only through that static field, so they depend on initialize() having run.
 */
public class LFBluetootService extends Service {
    /**
     * Set at the end of initialize(), so getInstent() returns null until the first successful
     * initialize().
     */
    private static LFBluetootService mbleService = null;
    private final static String TAG = LFBluetootService.class.getSimpleName()+"LFTest";
    /**
     * D is a constant true, so every if (D) block below always runs.
     */
    private static final boolean D = true;
    private Scanner scanner;
    private CheckDevice checkDevice;
    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it on the read characteristic makes the peripheral push notifications to
     * onCharacteristicChanged.
     */
    public static final UUID CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * First device family: this service UUID is the advertising filter in onLeScan, and finding
     * its write characteristic during discovery sets CONNECT_TYPE to 1.
     */
    public static final UUID deviceService = UUID.fromString("b2364510-2ee3-11eb-adc1-0002a5d5c51b");
    public static final UUID writeUUID = UUID.fromString("b2364511-2ee3-11eb-adc1-0002a5d5c51b");
    public static final UUID readUUID = UUID.fromString("b2364514-2ee3-11eb-adc1-0002a5d5c51b");

    /**
     * Second device family, handled like the first except that its write characteristic sets
     * CONNECT_TYPE to 2.
     */
    public static final UUID deviceServiceMobot = UUID.fromString("b2368520-2ee3-11eb-adc1-0002a5d5c51b");
    public static final UUID writeUUIDMobot = UUID.fromString("b2368521-2ee3-11eb-adc1-0002a5d5c51b");
    public static final UUID readUUIDMobot = UUID.fromString("b2368524-2ee3-11eb-adc1-0002a5d5c51b");

    /**
     * Both are reset to null on every successful service discovery and refilled from matching
     * UUIDs; sendData drops outgoing bytes while writeCharacteristic is null.
     */
    private BluetoothGattCharacteristic writeCharacteristic = null;
    private BluetoothGattCharacteristic readCharacteristic = null;
    /**
     * connectedAddress tracks the device treated as connected, while aimAddress is the target last
     * passed to connect(); CheckDevice keeps the aim device and closes other GATT connections.
     */
    private String connectedAddress;
    private String aimAddress;
    /**
     * Only the values 1 and 2 are assigned in this class, both in onServicesDiscovered.
     */
    public static int CONNECT_TYPE=0;//0未定义，1 LF,2 电机

    public static LFBluetootService getInstent(){
        return mbleService;
    }

    public BleDevicesAdapter getBleDevicesAdapter() {
        return myBluetoothAdapter;
    }

    /**
     * Every action shares the preferences name as prefix, and each broadcast sets the package so
     * only this app receives it.
     */
    private static final String INTENT_PREFIX = Constants.PREFERENCES_PREFERENCE_NAME;
    public static final String ACTION_START_SCAN = INTENT_PREFIX + ".ACTION_START_SCAN";
    public static final String ACTION_GATT_CONNECTING = INTENT_PREFIX + ".ACTION_GATT_CONNECTING";
    public static final String ACTION_GATT_CONNECTED = INTENT_PREFIX + ".ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_SHOW_VEHICLE_VIEW = INTENT_PREFIX + ".ACTION_GATT_SHOW_VEHICLE_VIEW";
    public static final String ACTION_GATT_DISCONNECTED = INTENT_PREFIX + ".ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = INTENT_PREFIX + ".ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_BLE_REQUEST_PASSWORD = INTENT_PREFIX + ".ACTION_BLE_REQUEST_PASSWORD";
    public static final String ACTION_BLE_REQUEST_PASSWORD_AGAIN = INTENT_PREFIX + ".ACTION_BLE_REQUEST_PASSWORD_AGAIN";
    public static final String ACTION_DATA_AVAILABLE = INTENT_PREFIX + ".ACTION_DATA_AVAILABLE";
    public static final String ACTION_BLE_CODE_OK = INTENT_PREFIX + ".ACTION_BLE_CODE_OK";

    public static final String EXTRA_SERVICE_UUID = INTENT_PREFIX + ".EXTRA_SERVICE_UUID";
    public static final String EXTRA_CHARACTERISTIC_UUID = INTENT_PREFIX + ".EXTRA_CHARACTERISTIC_UUI";
    public static final String EXTRA_DATA = INTENT_PREFIX + ".EXTRA_DATA";
    public static final String EXTRA_TEXT = INTENT_PREFIX + ".EXTRA_TEXT";
    public static final String ACTION_DISCONNECTED = INTENT_PREFIX + ".ACTION_DISCONNECTED";// 接收器收到超时没收到设备的信号，那就断
    /**
     * Filled from preferences 2.5 s after discovery or by savePassword, and saved for the device
     * address on the first CODE_OK after a discovery.
     */
    public String password;
    /**
     * onLeScan starts an automatic connection only while this is STATE_DISCONNECTED, which keeps
     * later scan results from starting a second connect during a handshake.
     */
    public int connectionState = 0;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    /**
     * Counts consecutive CODE_NG replies; the third one removes the stored password and
     * disconnects.
     */
    private int faultPasswordOfTimes = 0;
    /**
     * Armed on each service discovery so that only the first CODE_OK after it saves the password.
     */
    private boolean isFirstReceiveCODE_OK = false;
    private BluetoothDevice currentDevice;

    private BleDevicesAdapter myBluetoothAdapter;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bleAdapter;
    private BluetoothGatt gatt;
    /**
     * Every connection that reached STATE_CONNECTED; guarded by its own monitor because the GATT
     * callback adds to it while CheckDevice closes and removes entries.
     */
    private List<BluetoothGatt> gattList;
    private boolean isScanning = false;
    /**
     * Tick counter in 100 ms units shared with the Scanner thread: 0 opens a new scan window and
     * STOPTIME closes it.
     */
    private volatile int scanTime = 0;
    private static final int STOPTIME = 1800;// 0.1秒*1800 3分钟停止扫描
    /**
     * Every address passed to connect or again_connect, kept without duplicates; created together
     * with CheckDevice in initialize().
     */
    private ArrayList<String> oldAddress;

    /**
     * Scan callback: filters advertisements by the two service UUIDs, auto-connects to known
     * devices and also acts as a silence timeout for the live connection.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.d("disconnectTest","onLeScan");
            // Timeout check, active only after data has arrived and CODE_OK was seen. Example:
            // last notification at 10,000 ms, scan result at 13,500 ms, gap 3,500 > 3000, so the
            // state drops to disconnected and the scan restarts after a 600 ms pause.
            if (isDate&&isCodeOk) {
                numTimeScan = System.currentTimeMillis();
                Log.d("disconnectTest----", (numTimeScan - numTime)+"");
                if (numTimeScan-numTime>3000) {
                    isDate=false;
                    connectionState=STATE_DISCONNECTED;
                    stopScan();
                    try {
                        Thread.sleep(600);
                        //扫描设置为0
                        startScan();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The scan record string is matched against UuidFilter's output for each service UUID,
            // upper-cased.
            String str = BytesUtils.BytesToString(scanRecord);
            boolean isEquals = str.contains(UuidFilter(deviceService.toString()).toUpperCase());
            boolean isEqualsMobot = str.contains(UuidFilter(deviceServiceMobot.toString()).toUpperCase());
            if ((isEquals)||isEqualsMobot) {
                Log.i("str","str==="+str);
                boolean isAInitiativeConnect = false;
                synchronized(this){
                    isAInitiativeConnect = connectionState == STATE_DISCONNECTED ? true : false;
                }

                if (isAInitiativeConnect) {
                    // Only addresses with a stored password connect on their own; the others are
                    // just listed for the user to pick.
                    if(getPassword(device.getAddress())!=null){
                        Log.e(TAG, "onLeScan: connecting--" + device.getName() + "\n " + device.getAddress());
                        // Set before connect() so further scan results for the same device fail
                        // the disconnected check above.
                        connectionState = STATE_CONNECTING;
                        connect(device.getAddress());
                    }

                }
                // Every matching advertisement goes to the list adapter with its RSSI and record
                // string, whether or not a connection was started.
                myBluetoothAdapter.addDevice(device, rssi, str);// 添加到mBluetoothAdapter里
            }
        }
    };

    /**
     * Returned from onBind so bound clients in the same process can call the service directly
     * through getService().
     */
    public class LocalBinder extends Binder {
        public LFBluetootService getService() {
            return LFBluetootService.this;
        }
    }

    /**
     * Rebuilds the device list from scratch: devices already connected over GATT are re-added with
     * RSSI 0 and no scan record, and the aim device becomes the selected entry.
     */
    public void startScan() {
        Log.d(TAG, "startScan------------");
        myBluetoothAdapter.clear();
        List<BluetoothDevice> connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        for (BluetoothDevice device:connectedDevices) {
            myBluetoothAdapter.addDevice(device,0,null);
            if(device.getAddress().equals(aimAddress)){
                myBluetoothAdapter.currentDeviceAddress = aimAddress;
            }
        }
        // If the aim device is not among the connected ones, the first connected device is
        // selected instead.
        if (connectedDevices.size()!=0&&myBluetoothAdapter.currentDeviceAddress==null) {
            myBluetoothAdapter.currentDeviceAddress = connectedDevices.get(0).getAddress();
            myBluetoothAdapter.notifyDataSetChanged();
        }

        broadcastUpdate(ACTION_START_SCAN);
        // Resetting the counter opens a fresh 180 s window (1800 ticks of 100 ms) that Scanner
        // will close; the scan itself starts right here instead of waiting for Scanner's tick.
        scanTime = 0;
        bleAdapter.startLeScan(mLeScanCallback);
        // Setting the flag keeps Scanner from calling startLeScan a second time.
        mbleService.isScanning = true;
    }
    /**
     * Does not stop the scan at once: the counter jumps to STOPTIME and Scanner calls stopLeScan
     * on its next tick, up to 100 ms later. The lock is the service instance, the same monitor
     * Scanner holds while it increments and clamps the counter.
     */
    public void stopScan() {
        synchronized (this) {
            scanTime = STOPTIME;
        }
    }

    public boolean isScanning() {
        return isScanning;
    }

    public String getConnectedAddress() {
        return connectedAddress;
    }

    public BluetoothDevice getCurrentDevice() {
        return currentDevice;
    }

    /**
     * Broadcast with no extras, used for state changes only.
     */
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Sends the request at most once per connection; the flag is cleared in the disconnect branch
     * of onConnectionStateChange.
     */
    public void requestConnectionPriority(int connectionPriorityHigh) {
        if (gatt != null&&!mRequestConnectionPriority) {
            boolean result = gatt.requestConnectionPriority(connectionPriorityHigh);
            mRequestConnectionPriority = true;

            Log.w("wsh", " requestConnectionPriority : " + result);
        }
    }

    private boolean mRequestConnectionPriority=false;
    /**
     * receive_num_time is compared with the clock by check_is_disconnect; isDate and numTime are
     * set on every notification and read by onLeScan's timeout check.
     */
    private long receive_num_time = 0;
    private boolean isDate = false;
    private long numTime = 0;
    private long numTimeScan = 0;

    /**
     * Carries the service UUID, characteristic UUID and raw value bytes; used for reads,
     * notifications and CODE_OK.
     */
    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_SERVICE_UUID, characteristic.getService().getUuid().toString());
        intent.putExtra(EXTRA_CHARACTERISTIC_UUID, characteristic.getUuid().toString());
        final byte[] data = characteristic.getValue();
        intent.putExtra(EXTRA_DATA, data);
        sendBroadcast(intent);
    }

    /**
     * GATT callback handed to every connectGatt call; slow follow-up steps are moved to
     * short-lived threads with fixed delays so the callback returns quickly.
     */
    private final BluetoothGattExecutor executor = new BluetoothGattExecutor() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            final BluetoothDevice device = gatt.getDevice();
            Log.i("=====","lfbluetoot=onConnection"+newState);
            // On connect the device becomes current everywhere (fields, list selection, gatt)
            // before the UI is told, and discovery results arrive later in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                currentDevice = device;
                connectedAddress = device.getAddress();
                myBluetoothAdapter.currentDeviceAddress = currentDevice.getAddress();
                LFBluetootService.this.gatt = gatt;
                broadcastUpdate(ACTION_GATT_CONNECTED);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LFBluetootService.this.gatt.discoverServices();
                // Same monitor CheckDevice holds while it closes and removes entries.
                synchronized (gattList) {
                    gattList.add(gatt);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if(D) {
                    connectionState = STATE_DISCONNECTED;
                }

                // Only the tracked connection clears the fields and notifies the UI; a device that
                // CheckDevice already dropped still gets closed, but silently.
                if (device.getAddress().equals(connectedAddress)) {
                    connectedAddress = null;
                    currentDevice = null;
                    aimAddress = null;
                    broadcastUpdate(ACTION_GATT_DISCONNECTED);
                }
                mRequestConnectionPriority = false;
                gatt.close();
                // The field is cleared only when it holds this same object, so a newer connection
                // opened by connect() is kept.
                if (LFBluetootService.this.gatt == gatt) {
                    LFBluetootService.this.gatt = null;
                }
                // Scanning restarts right away with a fresh 180 s window so a known device can
                // auto-connect again.
                LFBluetootService.this.scanTime = 0;
                bleAdapter.startLeScan(mLeScanCallback);
                LFBluetootService.this.isScanning = true;
                Log.i(TAG, "Disconnected from GATT server." + gatt.getDevice().getAddress());
            } else if (newState == 133) { //连接状态在CONNECTING和DISCONNECTING之间的变迁，发生133错误码
                // 出现这个错误的时候，disconnect gatt，然后重连目标设备
                Log.i(TAG, "Disconnected from GATT server." + gatt.getDevice().getAddress());
                // Reconnects only when the failing device is the current target; other devices are
                // just disconnected.
                gatt.disconnect();
                BluetoothDevice device1 = gatt.getDevice();
                if(device1.getAddress().equals(aimAddress))
                    connect(device1.getAddress());
            }
        }

        // Calls the hidden refresh method of BluetoothGatt by reflection; returns false for a null
        // gatt or when the method is missing or throws.
        public boolean refreshDeviceCache(BluetoothGatt gatt) {
            if (gatt != null) {
                try {
                    Method refreshMethod = gatt.getClass().getMethod("refresh");
                    if (refreshMethod != null) {
                        return (Boolean) refreshMethod.invoke(gatt);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "An exception occured while refreshing device");
                }
            }
            return false;
        }
        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Cleared first so a device lacking one of the characteristics cannot keep ones
                // left over from an earlier connection.
                writeCharacteristic = null;
                readCharacteristic = null;
                Log.w(TAG, "Discovered Services==: " + gatt.getServices());

                List<BluetoothGattService> services = LFBluetootService.this.gatt.getServices();
                for (BluetoothGattService gattService : services) {
                    UUID uuid = gattService.getUuid();
                    Log.w(TAG, "Discovered Service:" + uuid.toString());
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    if(gattCharacteristics.isEmpty()){
                        Log.w(TAG, "getCharacteristics is Empty!");
                    }else {
                        Log.w(TAG, "getCharacteristics isn't Empty!");
                    }
                    for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                        UUID uuids = characteristic.getUuid();
                        Log.w(TAG, "Characteristic:" + uuids.toString());
                        // Either family's UUIDs fill the same two fields; the write characteristic
                        // also decides CONNECT_TYPE.
                        if(uuids.equals(writeUUID)){
                            CONNECT_TYPE = 1;
                            writeCharacteristic = characteristic;
                        }else if(uuids.equals(writeUUIDMobot)){
                            CONNECT_TYPE = 2;
                            writeCharacteristic = characteristic;
                        }else if(uuids.equals(readUUID)){
                            readCharacteristic = characteristic;
                        }else if(uuids.equals(readUUIDMobot)){
                            readCharacteristic = characteristic;
                        }
                    }
                }

                Log.w(TAG, "Discovered Services: " + services.size() + " OK");
                // The handshake starts only when both characteristics were found; otherwise only
                // the discovery broadcast below is sent.
                if(writeCharacteristic != null&&readCharacteristic != null){
                    // After 200 ms, notifications are enabled both locally and by writing the
                    // descriptor, so replies such as CODE_OK can reach onCharacteristicChanged.
                    new Thread(new ThreadGroup("delay1"), new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(200);
                                gatt.setCharacteristicNotification(readCharacteristic, true);
                                BluetoothGattDescriptor descriptor = readCharacteristic.getDescriptor(CHARACTERISTIC_CONFIG);
                                if (descriptor != null) {
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    gatt.writeDescriptor(descriptor);
                                }
                                Log.d(TAG, "ReadUUID Characteristic:" + readCharacteristic.getUuid().toString());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Thread.currentThread().interrupt();
                        }
                    }).start();
                    // After 500 ms, mutual authentication is reset and started; its replies come
                    // back through onCharacteristicChanged.
                    new Thread(new ThreadGroup("delay1"), new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(500);
                                BleMutualAuthentication.getBleAuthentication().reset().startAuth();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Thread.currentThread().interrupt();
                        }
                    }).start();
                    // Device name and MAC are saved as the last connected device, each with its
                    // own asynchronous apply().
                    MyApplication.preferences.edit().putString(Constants.PREFERENCES_DEVICE_NAME, gatt.getDevice().getName()).apply();
                    MyApplication.preferences.edit().putString(Constants.PREFERENCES_MAC, gatt.getDevice().getAddress()).apply();
                    // Turns off onLeScan's timeout check until this connection receives CODE_OK.
                    LFBluetootService.this.isCodeOk = false;
                    // After 2500 ms the stored password for this address is sent as
                    // "CODE=<password>"; with none stored, CONNECT_TYPE 4 sends a fixed code and
                    // any other type asks the UI for one.
                    new Thread(new ThreadGroup("delay1"), new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(2500);
                                password = getPassword(gatt.getDevice().getAddress());
                                Log.i("jhahaahah","password stored: "+(password != null));
                                if (password != null) {
                                    sendString("CODE=" + password);
                                } else {
                                    if(CONNECT_TYPE==4){
                                        sendString("CODE=000000");
                                    }else {
                                        broadcastUpdate(ACTION_BLE_REQUEST_PASSWORD);
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Thread.currentThread().interrupt();
                        }
                    }).start();

                    // Resets the failure count and arms the one-time password save for this new
                    // session.
                    faultPasswordOfTimes = 0;
                    isFirstReceiveCODE_OK = true;
                    Log.d(TAG, "WriteUUID Characteristic:" + writeCharacteristic.getUuid().toString());
                }
                // Sent on every successful discovery, even when the characteristics were not
                // found.
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                // A failed discovery is only logged; nothing retries it.
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] b = characteristic.getValue();
            String data = null;
            try {
                data = new String(b,"UTF-8");
                final String finalString = data;
                // The decoded text reaches mutual authentication 150 ms later on its own thread,
                // so the callback does not wait.
                new Thread(new ThreadGroup("delay1"), new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(150);
                            BleMutualAuthentication.getBleAuthentication().recieveResult(finalString);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Thread.currentThread().interrupt();
                    }
                }).start();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A notification from another address makes that device current, keeping
            // connectedAddress on the source of live data.
            String addr = gatt.getDevice().getAddress();
            if (!addr.equals(connectedAddress)) {
                Log.e(TAG, "change current device(" + connectedAddress + ")-->(" + addr + ")");
                currentDevice = gatt.getDevice();
                connectedAddress = gatt.getDevice().getAddress();
            }
            if(!addr.toString().equals(myBluetoothAdapter.currentDeviceAddress)){
                myBluetoothAdapter.currentDeviceAddress = gatt.getDevice().getAddress();
                myBluetoothAdapter.notifyDataSetChanged();
            }
            // CODE_OK means the password was accepted: failures reset, the password is saved once,
            // the state becomes connected and the device id is requested.
            if (data.equals("CODE_OK")) {
                isCodeOk = true;
                if (faultPasswordOfTimes != 0) {
                    faultPasswordOfTimes = 0;
                }
                if (isFirstReceiveCODE_OK) {
                    isFirstReceiveCODE_OK = false;
                    savePassword(addr, LFBluetootService.this.password);
                }

                connectionState = STATE_CONNECTED;
                broadcastUpdate(ACTION_BLE_CODE_OK,characteristic);
                // GETDEVID is sent 200 ms after CODE_OK; the reply arrives as another
                // notification.
                new Thread(new ThreadGroup("delay1"), new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(200);
                            sendString("GETDEVID");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Thread.currentThread().interrupt();
                    }
                }).start();

            } else if (data.equals("CODE_NG")) {
                // Example: the first and second CODE_NG each raise the count and ask the UI for
                // the password again; the third resets it to 0, deletes the stored password,
                // disconnects and shows a long toast.
                faultPasswordOfTimes++;
                if (faultPasswordOfTimes >= 3) {
                    faultPasswordOfTimes = 0;
                    removePassword(addr);
                    disconnect(addr);
                    showToast(getResources().getString(R.string.bluetooth_alert_connect_error3_message), true);
                } else {
                    broadcastUpdate(ACTION_BLE_REQUEST_PASSWORD_AGAIN);

                }
            }
            // Every notification, including CODE_OK and CODE_NG, also goes out as
            // ACTION_DATA_AVAILABLE with its raw bytes.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            //更新时间
            numTime = System.currentTimeMillis();
            // Together with the timestamp above, this arms the 3-second silence check in onLeScan.
            isDate = true;
        }

        @Override
        public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
            Log.i("=====","lfbluetoot=updated"+status);
            requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                final Intent intent = new Intent(ACTION_DATA_AVAILABLE);
                intent.setPackage(getPackageName());
                intent.putExtra(EXTRA_TEXT, Integer.toString(rssi));
                sendBroadcast(intent);
            }
        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // close() is invoked when the UI is disconnected from the Service.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (scanner != null) {
            scanner.interrupt();
        }
        if (checkDevice != null) {
            checkDevice.interrupt();
        }
        super.onDestroy();
    }

    private final IBinder mBinder = new LocalBinder();

    public boolean initialize() {
        // Repeat calls after a successful one return at once, so the threads and adapter are
        // created only once.
        if (mbleService == this) {
            return true;
        }
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (bluetoothManager == null) {
            bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bleAdapter = bluetoothManager.getAdapter();
        if (bleAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        if (D) {
            if (scanner == null) {
                // Scanner is built here but started further down, after mbleService is set.
                scanner = new Scanner(bleAdapter, mLeScanCallback);
            }
        }
        if (D) {
            if (checkDevice == null) {
                oldAddress = new ArrayList<>();
                checkDevice = new CheckDevice(bleAdapter);
                checkDevice.start();

            }
        }

        myBluetoothAdapter = new BleDevicesAdapter();
        // Must come before scanner.startScanning(), because Scanner's first tick synchronizes on
        // mbleService and CheckDevice skips work while it is null.
        mbleService = this;
        scanner.startScanning();
        gattList = new ArrayList<BluetoothGatt>();
        return true;
    }

    private boolean isCodeOk;// 当锁发出CODE_OK代表密码对

    /**
     * Opens a direct GATT connection to the address, first dropping any current connection;
     * returns false only for an uninitialized adapter, a null address or a device that cannot be
     * resolved.
     */
    public boolean connect(final String address) {
        Log.d(TAG, "connect " + address);
        if (bleAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified未指明 address.");
            return false;
        }
        // The old connection is asked to disconnect, with a 100 ms pause, before the new one
        // starts; its close happens later in the disconnect callback.
        if (gatt != null) {
            gatt.disconnect();
            Log.i("=====","lfbluetoot=disconnect");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        aimAddress = address;
        // getRemoteDevice throws IllegalArgumentException for a malformed MAC address.
        final BluetoothDevice device = bleAdapter.getRemoteDevice(address);// 获取蓝牙设备
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the
        // autoConnect
        // parameter to false.
        if ((gatt = device.connectGatt(this, false, executor)) == null) {
            gatt = device.connectGatt(this, false, executor);// gatt添加回调
        }
        Log.d(TAG, "Trying to create a new connection, " + executor);
        connectionState = STATE_CONNECTING;
        if (gatt != null) {
            gatt.connect();
        }
        if (oldAddress.contains(address) == false) {
            oldAddress.add(address);
        }
        // The connecting broadcast is held back while MainActivity.is_click_blue_connect is set.
        if(!MainActivity.is_click_blue_connect) {
            broadcastUpdate(ACTION_GATT_CONNECTING);
        }
        return true;
    }
    /**
     * Opens a new GATT connection to the current aimAddress without first disconnecting the
     * existing gatt or changing connectionState.
     */
    public boolean again_connect() {
        if (bleAdapter != null && aimAddress != null) {
            final BluetoothDevice device = bleAdapter.getRemoteDevice(aimAddress);// 获取蓝牙设备
            if (device == null) {
                Log.w(TAG, "Device not found.  Unable to connect.");
                return false;
            }
            // We want to directly connect to the device, so we are setting the
            // autoConnect
            // parameter to false.
            gatt = device.connectGatt(this, false, executor);// gatt添加回调
            if (gatt != null) {
                gatt.connect();
            }
            if (oldAddress.contains(aimAddress) == false) {
                oldAddress.add(aimAddress);
            }
            return true;
        }else {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified未指明 address.");
            return false;
        }
    }

    /**
     * Acts only when the live gatt belongs to this address, yet returns true whenever the device
     * resolves.
     */
    public boolean disconnect(String address) {
        if(address==null) return false;
        Log.d(TAG, "disconnect "+address);
        if (bleAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified未指明 address.");
            return false;
        }
        final BluetoothDevice device = bleAdapter.getRemoteDevice(address);// 获取蓝牙设备
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        if(gatt != null && gatt.getDevice().getAddress().equals(address)){
            gatt.disconnect();
            gatt = null;
            if(aimAddress != null && aimAddress.equals(address))
                aimAddress = null;
            // Removing the stored password also stops onLeScan from reconnecting to this device on
            // its own.
            removePassword(address);// 移除密码
            broadcastUpdate(ACTION_GATT_DISCONNECTED);
        }
        return true;
    }

    public String getAimAddress() {
        return aimAddress;
    }

    /**
     * After using a given BLE device, the app must call this method to ensure
     * resources are released properly.
     */
    public void close() {
        if (gatt == null) {
            return;
        }
        gatt.disconnect();
    }

    /**
     * Results come back through onCharacteristicRead as ACTION_DATA_AVAILABLE; without an adapter
     * or connection the call is a no-op.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bleAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        gatt.readCharacteristic(characteristic);
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic){
        if (bleAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * Returns false without an adapter or connection; the value arrives later in onReadRemoteRssi.
     */
    public boolean readRemoteRssi() {
        if (bleAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        return gatt.readRemoteRssi();
    }

    /**
     * Returns null when no connection exists, so callers must check.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (gatt == null)
            return null;

        return gatt.getServices();
    }

    /**
     * Commands such as "CODE=..." and "GETDEVID" are sent as UTF-8 bytes.
     */
    public void sendString(String command){
        Log.w(TAG, "sendString------ length " + command.length());
        try {
            sendData(command.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The hex text is turned into bytes by BytesUtils before sending; any exception is printed and
     * the send skipped.
     */
    public void sendHexString(String hexString) {
        Log.w(TAG, "sendData------" + hexString);
        try {
            sendData(BytesUtils.StringToBytes(hexString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes through the single shared write characteristic; nothing is sent before discovery has
     * found it or when no connection exists.
     */
    public void sendData(byte[] data) {
        if (bleAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(data);
            gatt.writeCharacteristic(writeCharacteristic);
        }
    }

    /**
     * Passwords are stored in the app preferences under the device MAC address as key; null means
     * none is stored.
     */
    public String getPassword(String address) {
        String password = MyApplication.preferences.getString(address, null);
        Log.w(TAG, "getPassword password(" + address + "): " + (password != null));
        return password;
    }

    /**
     * Also updates the in-memory password; the preference write is asynchronous through apply().
     */
    public void savePassword(String address, String password) {
        LFBluetootService.this.password = password;
        SharedPreferences.Editor editor = MyApplication.preferences.edit();
        editor.putString(address, password);
        editor.apply();
        Log.w(TAG, "savePassword password(" + address + ")");
    }

    /**
     * Uses commit(), so the removal is written before the method returns.
     */
    public void removePassword(String address) {
        SharedPreferences.Editor editor = MyApplication.preferences.edit();
        editor.remove(address);
        editor.commit();
    }

    public void showToast(final String message, final boolean isLongTime) {
        // Called from the GATT callback thread, which has no Looper: the toast goes to the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (isLongTime)
                    Toast.makeText(LFBluetootService.this, message, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(LFBluetootService.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Background ticker, one tick per 100 ms, that keeps the LE scan inside the window set by
     * scanTime and tracks adapter on/off changes.
     */
    private static class Scanner extends Thread {
        private final BluetoothAdapter bluetoothAdapter;
        private boolean isStart = false;
        private final BluetoothAdapter.LeScanCallback mLeScanCallback;
        private int bluetoothState = 0;

        Scanner(BluetoothAdapter bluetoothAdapter, BluetoothAdapter.LeScanCallback mLeScanCallback) {
            this.bluetoothAdapter = bluetoothAdapter;
            this.mLeScanCallback = mLeScanCallback;
        }

        public void startScanning() {
            if (D)
                Log.d(TAG, "startScanning");
            // The flag makes repeated calls harmless, since starting a Thread twice throws
            // IllegalThreadStateException.
            synchronized (this) {
                if (!isStart) {
                    isStart = true;
                    start();
                }
            }
        }

        @Override
        public void run() {
            try {
                for (; ; ) {
                    // Increment and clamp run under the same lock as stopScan, so the counter
                    // never exceeds STOPTIME.
                    synchronized (mbleService) {
                        mbleService.scanTime++;
                        mbleService.scanTime = STOPTIME < mbleService.scanTime ? STOPTIME : mbleService.scanTime;
                    }
                    int state = bluetoothAdapter.getState();
                    if (state == BluetoothAdapter.STATE_ON) {
                        bluetoothState = BluetoothAdapter.STATE_ON;
                        // Restarts scanning after more than two ticks, about 300 ms after a reset
                        // to 0, if nothing else started it; stops once the window reaches
                        // STOPTIME.
                        if (mbleService.scanTime < STOPTIME && mbleService.scanTime > 2 && mbleService.isScanning == false) {
                            bluetoothAdapter.startLeScan(mLeScanCallback);
                            mbleService.isScanning = true;
                        } else if (mbleService.scanTime >= STOPTIME && mbleService.isScanning) {
                            bluetoothAdapter.stopLeScan(mLeScanCallback);
                            mbleService.isScanning = false;
                            Log.e(TAG, "stopLeScan successfully");
                        }

                    } else if (state == BluetoothAdapter.STATE_TURNING_ON) {
                        // Resetting while the adapter turns on gives a full 180 s window once it
                        // is on.
                        mbleService.scanTime = 0;
                    } else if (state == BluetoothAdapter.STATE_OFF) {
                        // bluetoothState makes the disconnect broadcast and scan stop happen once
                        // per switch to off, not on every tick.
                        if (bluetoothState != BluetoothAdapter.STATE_OFF) {
                            bluetoothState = BluetoothAdapter.STATE_OFF;
                            mbleService.broadcastUpdate(ACTION_GATT_DISCONNECTED);
                            if (mbleService.isScanning()) {
                                bluetoothAdapter.stopLeScan(mLeScanCallback);
                                mbleService.isScanning = false;
                            }
                        }
                    }
                    sleep(100);
                }
            } catch (InterruptedException e) {
                return;
            } finally {
                // Runs on interrupt as well, so destroying the service always stops the scan.
                bluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * Every 3 s, reconciles the system's list of GATT-connected devices with the aim address and
     * the list selection.
     */
    private static class CheckDevice extends Thread {
        private final BluetoothAdapter bluetoothAdapter;

        CheckDevice(BluetoothAdapter bluetoothAdapter) {
            this.bluetoothAdapter = bluetoothAdapter;
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // Both checks are needed because the thread starts in initialize() before
                    // mbleService is assigned.
                    if (mbleService != null) {
                        if (mbleService.oldAddress != null) {
                            List<BluetoothDevice> devices = mbleService.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                            mbleService.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);

                            //校正currentAddress
                            Log.e(TAG, "connected(aim:" + mbleService.aimAddress + ") size " + devices.size() + "---" + devices);
                            // One connected device that matches neither the selection's aim nor
                            // itself becomes the connected and selected device.
                            if (devices.size() == 1) {
                                if (!Objects.equals(mbleService.myBluetoothAdapter.currentDeviceAddress, mbleService.aimAddress) && !Objects.equals(mbleService.myBluetoothAdapter.currentDeviceAddress, devices.get(0).getAddress())) {
                                    mbleService.connectedAddress = devices.get(0).getAddress();
                                    mbleService.myBluetoothAdapter.currentDeviceAddress = devices.get(0).getAddress();
                                    mbleService.broadcastUpdate(ACTION_GATT_CONNECTED);
                                }
                            }else if(devices.size() > 1){
                                // With several connections, each non-target device has its gatt
                                // objects closed and removed, and the target is reselected and
                                // announced again.
                                for (BluetoothDevice device:devices) {
                                    if(!device.getAddress().equals(mbleService.aimAddress)){
                                        //不是目标链接，就舍弃掉
                                        synchronized (mbleService.gattList) {
                                            // Walks backwards so removing index i does not shift
                                            // entries not yet checked.
                                            for (int i=mbleService.gattList.size()-1;i>=0;i--){
                                                String chaifen = mbleService.gattList.get(i).getDevice().getAddress();
                                                if(device.getAddress().equals(chaifen)){
                                                    mbleService.gattList.get(i).close();
                                                    mbleService.gattList.remove(i);
                                                }
                                            }
                                        }
                                        Log.i(TAG,"mbleService.gattHashMap"+device.getAddress());
                                    }else {
                                        mbleService.myBluetoothAdapter.currentDeviceAddress=mbleService.aimAddress;
                                        mbleService.broadcastUpdate(ACTION_GATT_CONNECTED);
                                    }
                                }
                            } else if (devices.size() == 0 && mbleService.connectedAddress != null) {
                                mbleService.connectedAddress = null;
                            }
                        }
                    }
                    Thread.sleep(3000);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Watchdog loop: once connected, more than 2000 ms since receive_num_time marks the link
     * disconnected, broadcasts ACTION_DISCONNECTED and reopens the scan window.
     */
    private Thread check_is_disconnect = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                if(connectionState == STATE_CONNECTED&&(System.currentTimeMillis()-receive_num_time)>2000){
                    connectionState=STATE_DISCONNECTED;
                    broadcastUpdate(ACTION_DISCONNECTED);
                    scanTime = 0;
                }
            }
        }
    });

    /**
     * Reverses the order of two-character pairs. Example: "0011aabb" gives "bb", "aa", "11", "00",
     * so "bbaa1100"; a 36-character UUID yields 32 hex digits after dashes are removed.
     */
    private String UuidFilter(String uuids) {
        uuids = uuids.replace("-", "");
        String s = "";
        // Reverse the byte order of the hex string to match the scan record layout
        for (int i = 0; i < uuids.length() / 2; i++) {
            s += uuids.substring(uuids.length() - i * 2 - 2, uuids.length() - i * 2);
        }
        return s;
    }
}
