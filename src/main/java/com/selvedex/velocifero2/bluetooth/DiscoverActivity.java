/*
 * Runs a Bluetooth LE device search screen. On creation it prompts for GPS and location
 * permission, asks to enable Bluetooth, binds the list to the device adapter held by the shared
 * LFBluetootService instance, registers a broadcast receiver and starts a timer thread that ticks
 * once per second. Scanning starts in onResume or from the retry controls, and for ten ticks after
 * each start the timer calls search_ui on the UI thread. search_ui switches to the device list
 * once the adapter holds an entry, or to a failure message when ten ticks pass with no entry.
 * Tapping a device either connects through the service or asks for a password, which is sent as a
 * CODE= command; the service's broadcasts then drive password retries and close the screen once
 * the code is accepted. count_time is shared between the timer and the UI thread under a lock on
 * the activity.
 */
package com.selvedex.velocifero2.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.vehicle.UserGuideActivity;

public class DiscoverActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final static String TAG = "DiscoverActivity";
    /**
     * Gates the debug log calls in the broadcast receiver; with true they always log.
     */
    private static final boolean D = true;

    /**
     * Request code passed with the enable-Bluetooth intent in initAdapter; onActivityResult only
     * forwards to super, so the result is not checked.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private BluetoothAdapter bluetoothAdapter;


    private BleDevicesAdapter adapter;
    /**
     * Taken from LFBluetootService.getInstent() in initEvent, so scanning, connection state and
     * the device list adapter come from that shared instance.
     */
    private LFBluetootService bleService = null;
    private Animation operatingAnim;

    /**
     * Loop condition of the timer thread, cleared in onDestroy; volatile lets the timer thread see
     * the change made on the UI thread.
     */
    private volatile boolean is_run = true;  //异步任务是否在运行
    /**
     * Seconds counted by the timer since the last scan start; the timer calls search_ui only while
     * it is below 10. Increments and resets happen inside synchronized blocks on the activity so
     * the timer's read-and-increment and the UI thread's resets do not interleave.
     */
    private volatile int count_time = 0;

    /**
     * True once search_ui has seen at least one device; it decides whether tapping the result
     * image restarts a search and which image onResume shows.
     */
    private boolean is_search_device = false;

   /**
    * Keeps at most one of the password or Bluetooth music dialogs on screen; each close path of
    * those dialogs resets it.
    */
   private boolean isShow=false;
    @ViewInject(R.id.listView)
    ListView listView;

    @ViewInject(R.id.search_result_image)
    ImageView search_result_image;

    @ViewInject(R.id.searching_again_btn)
    Button searching_again_btn;

    @ViewInject(R.id.action_bar_back_btn)
    ImageView action_bar_back_btn;

    @ViewInject(R.id.searching_text)
    TextView searching_text;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_new);
        MyApplication.addActivity(this);
        // Must run before initView and the other setup calls, because the @ViewInject fields stay
        // null until injection.
        ViewUtils.inject(this);
        initGPS();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if(this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                // On Android 6 and later BLE scan results need location permission; both location
                // permissions are requested under code 18 when coarse location is missing.
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, 18);
            }
        }
        initView();
        initEvent();
        // initAdapter reads bluetoothAdapter and bleService, so it must run after initEvent sets
        // them.
        initAdapter();

        registerBroadCast();
        // Started last, after the views and adapter exist, because search_ui touches both.
        thread.start();
    }

    private void initEvent() {


        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        bleService = LFBluetootService.getInstent();
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.bluetooth_jiazai);
        LinearInterpolator lin = new LinearInterpolator();
        // The linear interpolator makes the loading animation spin at a constant speed.
        operatingAnim.setInterpolator(lin);


        Typeface light= Typeface.createFromAsset(getAssets(), "fonts/airstrike.ttf");
        searching_again_btn.setTypeface(light);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 18 matches the request made in onCreate; the length check covers an empty result
        // array from an interrupted request.
        if (requestCode == 18 && grantResults.length > 0) {
            int select = grantResults[0];
        }
    }


    private void initGPS() {
        LocationManager locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; when it is off, a dialog offers the system location
        // settings.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.open_gps);
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // onActivityResult only forwards to super, so returning from settings
                            // does not recheck GPS.
                            startActivityForResult(i, 0);
                        }
                    });
            builder.setNeutralButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }
    private void initView() {
        listView.setOnItemClickListener(this);
    }




    private void initAdapter() {
        // When Bluetooth is off the system enable prompt is shown but setup continues; onResume
        // scans only while the adapter reports it enabled.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

        if (adapter == null) {
            // Fetched once per activity instance; the list shows the service's own adapter, so
            // entries added to it there appear here.
            adapter = bleService.getBleDevicesAdapter();
            adapter.setContext(this.getApplicationContext());
            // The devices currently connected over GATT are passed to clearButDevices before the
            // list is shown.
            adapter.clearButDevices(bleService.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT));
            listView.setAdapter(adapter);
        }

    }


    // 服务事件的广播接收器.
    private void registerBroadCast() {
        // Bond-state, scan-start and services-discovered broadcasts reach mReceiver but match none
        // of its branches, so they change nothing.
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intent.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intent.addAction(LFBluetootService.ACTION_START_SCAN);
        intent.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intent.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);
        intent.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        intent.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
        intent.addAction(LFBluetootService.ACTION_BLE_CODE_OK);

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // With Bluetooth off nothing starts here; the retry controls then only show a toast until
        // it is enabled.
        if (bluetoothAdapter.isEnabled()) {
            // A running scan is stopped and started again, so each resume begins a fresh scan.
            if (bleService.isScanning()) {
                bleService.stopScan();
                bleService.startScan();
            } else {
                bleService.startScan();
            }
            // Example: resuming after a device was found (is_search_device true) or after the
            // ten-tick window (count_time 10 or more) shows the error image without animation;
            // otherwise the spinning scanning image.
            if (!is_search_device &&count_time < 10) {
                search_result_image.setImageResource(R.mipmap.icon_ble_scanning);
                search_result_image.startAnimation(operatingAnim);
            } else {
                search_result_image.setImageResource(R.mipmap.icon_scan_error);
                search_result_image.clearAnimation();
            }
        }
    }

    /**
     * Runs on the UI thread, posted by the timer each tick while count_time is below 10. Any entry
     * in the adapter ends the search at once; with no entries it acts only on the tick where
     * count_time has reached 10.
     */
    private void search_ui() {


        if (adapter.getCount()>0) {   //搜索到设备
            is_search_device = true;
            // With count_time at 10, the timer's next check (10 < 10) is false, so search_ui is no
            // longer called until a retry resets it.
            synchronized (this) { count_time=10; }
            bleService.stopScan();
            search_result_image.clearAnimation();
            search_result_image.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            searching_again_btn.setVisibility(View.INVISIBLE); //重新搜索
            searching_text.setVisibility(View.INVISIBLE);

        } else {  //没有搜索到设备
            // Example: on its tenth tick the timer reads 9, increments it to 10 and posts this
            // call, so an empty adapter now gets the failure UI. Earlier ticks with an empty list
            // leave the scanning UI as it is.
            if (count_time==10) {
                is_search_device = false;
                bleService.stopScan();
                search_result_image.clearAnimation();
                search_result_image.setImageResource(R.mipmap.icon_scan_error);
                search_result_image.setVisibility(View.VISIBLE);

                    searching_again_btn.setVisibility(View.VISIBLE); //重新搜索
                searching_text.setText(R.string.ble_search_failed);   //failed
                searching_text.setVisibility(View.VISIBLE);
            }
        }



    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.action_bar_back_btn, R.id.ble_guide_img, R.id.searching_again_btn, R.id.search_result_image})
    @Override
    public void onClick(View view) {
        // ViewUtils.inject binds these handlers through the @OnClick annotation.
        switch (view.getId()) {
            case R.id.search_result_image:   //搜索是否成功
                // No break here: once a device has been found, tapping the image falls through to
                // the retry branch and restarts the search just like the button.
                if (!is_search_device) return; //没有搜索到设备时不处理
            case R.id.searching_again_btn:
                if (bluetoothAdapter.isEnabled()) {
                    searching_again_btn.setVisibility(View.INVISIBLE); //重新搜索
                    search_result_image.setImageResource(R.mipmap.icon_ble_scanning);
                    searching_text.setText(R.string.searching_text);  //searching
                    searching_text.setVisibility(View.VISIBLE);

                    bleService.startScan();
                    // Resetting to 0 gives the timer ten more ticks of search_ui calls for the new
                    // scan.
                    synchronized (this) { count_time = 0; }
                    if (operatingAnim != null) {
                        search_result_image.startAnimation(operatingAnim);
                    }

                } else {
                    Toast.makeText(this, R.string.label_warning_turn_on_bluetooth, Toast.LENGTH_SHORT).show();
                }

              break;
            case R.id.ble_guide_img: //指导手册
                Intent intent = new Intent(this, UserGuideActivity.class);
                startActivity(intent);
                break;
            case R.id.action_bar_back_btn: //返回
                finish();

                break;

        }
    }


    /***
     * 广播接收器，监听从服务发送过来的事件
     * 这方法更新UI
     */

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) { //ACTION_GATT_CONNECTED
                if (D)
                    Log.d(TAG, LFBluetootService.ACTION_GATT_CONNECTED);
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {

                if (D)
                    Log.d(TAG, LFBluetootService.ACTION_BLE_CODE_OK);
                // Clears the flag that onItemClick set, once the service reports the code was
                // accepted, then closes the screen.
                MainActivity.is_click_blue_connect=false;   //点击蓝牙连接的
                finish();

            }

            else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) { //ACTION_GATT_DISCONNECTED
                if (D)
                    Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                String allData = BytesUtils.BytesToString(intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA));
            } else if (LFBluetootService.ACTION_BLE_REQUEST_PASSWORD.equals(action)) {
                requestPassword();
            } else if (LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN.equals(action)) {
                // If the password dialog is still open, requestPassword returns at once and only
                // this toast appears.
                Toast.makeText(DiscoverActivity.this,getString(R.string.bluetooth_alert_connect_error1_message),Toast.LENGTH_SHORT).show();
                requestPassword();
            }
        }

    };


    /***
     * 获取密码
     * return 返回密码.
     */
    public String getPassword(String address) {
        // Passwords are kept in MyApplication.preferences keyed by device address; null means none
        // is saved, and the log masks any saved value.
        String password = MyApplication.preferences.getString(address, null);
        Log.w(TAG, "getPassword password(" + address + "): " + (password == null ? "null" : "***"));
        return password;
    }

    /***
     * 要求密码
     */
    public void requestPassword() {
        // A second request while the dialog is showing is ignored, so repeated password broadcasts
        // do not stack dialogs.
        if(isShow)
            return;
        isShow=true;
        final Dialog d = new Dialog(this, R.style.myStyle);
        d.setContentView(R.layout.pwd_dialog);
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isShow=false;
            }
        });
        d.setCanceledOnTouchOutside(false);//Disable clicking outside area to close dialog
        d.show();
        final EditText pwd_num = (EditText) d.findViewById(R.id.age_num);
        // Input is limited to six characters; the text watcher below does nothing in any callback.
        pwd_num.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        pwd_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        View no = d.findViewById(R.id.age_no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not trigger the cancel listener, so isShow is reset here
                // explicitly.
                d.dismiss();
                isShow=false;
            }
        });

        View ok = d.findViewById(R.id.age_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String  pwd= pwd_num.getText().toString();

                // Empty input keeps the dialog open and only shows a toast.
                if(TextUtils.isEmpty(pwd)) {
                    Toast.makeText(
                            getApplicationContext(), "password can not be empty.",
                            Toast.LENGTH_LONG).show();

                } else {
                    // The password is stored on the service and sent as "CODE=" followed by the
                    // input; mReceiver then reacts to ACTION_BLE_CODE_OK by closing this screen or
                    // to ACTION_BLE_REQUEST_PASSWORD_AGAIN by asking again.
                    LFBluetootService.getInstent().password = pwd;
                    LFBluetootService.getInstent().sendString("CODE="+pwd);
                    d.dismiss();
                    isShow=false;

                }


            }
        });
    }

    /**
     * Shares the isShow guard with requestPassword, so it shows nothing while the password dialog
     * is open. Cancel returns to MainActivity and closes this screen; the settings button opens
     * the system Bluetooth settings and leaves this screen open.
     */
    private void showBlueMusicSetting(Context context) {
        if(isShow) return;
        isShow=true;
        final Dialog  d = new Dialog(this,R.style.myStyle);
        d.setContentView(R.layout.blue_music_dialog);
        d.findViewById(R.id.setting_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow=false;
                d.dismiss();
                startActivity(new Intent(DiscoverActivity.this,MainActivity.class));
                finish();
            }
        });
        d.findViewById(R.id.setting_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow=false;
                d.dismiss();
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            }
        });
        d.setCanceledOnTouchOutside(false);//Disable clicking outside area to close dialog
        d.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BluetoothDevice device = adapter.getDevice(position);
        // A position with no device has its row removed, and nothing connects.
        if (device == null) {
            Log.d(TAG, "select no device");
            adapter.removeDevice(position);
            adapter.notifyDataSetChanged();
            return;
        }

         // Cleared again in mReceiver when ACTION_BLE_CODE_OK arrives.
         MainActivity.is_click_blue_connect=true;  //点击蓝牙连接的

        Log.d(TAG, "select " + device.getAddress() + device.getName());


            // Example: tapping a device whose address differs from the service's connected address
            // starts a connect, including when getConnectedAddress returns null, since
            // equals(null) is false. Tapping the already connected device connects again only if a
            // password is saved for it; otherwise the password dialog opens.
            String address = bleService.getConnectedAddress();
            if (!device.getAddress().equals(address)) {
                bleService.connect(device.getAddress());
                Log.d(TAG, "selecting " + device.getAddress() + device.getName());
            } else {
                String password = getPassword(bleService.getConnectedAddress());
                Log.d(TAG, "onItemClick: passward= "+(password == null ? "null" : "***"));
                if (password == null) {
                    requestPassword();
                }else{
                    bleService.connect(device.getAddress());
                }
                Log.e(TAG, "select a connected device " + device.getAddress() + device.getName());
            }




    }

    @Override
    protected void onDestroy() {


        super.onDestroy();
        // Stops the timer loop, which ends after its current sleep; a search_ui call already
        // posted may still run.
        is_run = false;

        unregisterReceiver(mReceiver);

    }


    /**
     * Timer loop: sleeps one second, then reads and increments count_time under the activity lock,
     * and posts search_ui when the value read was below 10.
     */
    private Thread thread = new Thread(new Runnable() {  //每秒计时, 前10秒内刷新搜索界面
        @Override
        public void run() {
            while (is_run) {
                Log.i("count_time","count_time="+count_time);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interruption is only printed, and the loop continues while is_run holds.
                    e.printStackTrace();
                }
                boolean check;
                synchronized (DiscoverActivity.this) {
                    // The comparison uses the value before the increment, so values 0 through 9
                    // each post one search_ui; count_time keeps rising past 10 until a retry
                    // resets it.
                    check = count_time++ < 10;
                }
                if (check) {
                    Log.i("count_time","count_time="+count_time);
                    // Views may be changed only on the UI thread, so search_ui is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            search_ui();
                        }
                    });
                }
            }

        }
    });
}
