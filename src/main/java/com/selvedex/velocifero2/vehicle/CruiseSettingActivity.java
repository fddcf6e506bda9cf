/*
 * Shows and changes an on/off device setting over Bluetooth through two mutually exclusive check
 * boxes. onCreate binds the views, registers a receiver for service broadcasts and sends the query
 * "+CRZE=?". Replies come as ACTION_DATA_AVAILABLE broadcasts, which are read both as text replies
 * and as fixed 10-byte frames; either path updates isCruise and the boxes. A click sends a set
 * command, updates the boxes at once and re-queries after 200 ms, with isClick blocking new clicks
 * until then. onDestroy unbinds the views and unregisters the receiver.
 */
package com.selvedex.velocifero2.vehicle;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bluetooth.BytesUtils;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.utils.MyApplication;

import java.io.UnsupportedEncodingException;

public class CruiseSettingActivity extends AppCompatActivity {

    @BindView(R.id.cruise_on_cb)
    CheckBox cruiseOnCb;
    @BindView(R.id.cruise_off_cb)
    CheckBox cruiseOffCb;
    /**
     * Holds the result of ButterKnife.bind from onCreate; unbind in onDestroy nulls the bound view
     * fields.
     */
    Unbinder unbinder;
    @BindView(R.id.top_back_title)
    TextView topBackTitle;
    private SharedPreferences preferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Last known state, set by device replies and also by clicks before the device has confirmed
     * them.
     */
    private boolean isCruise;
    /**
     * True after a code-ok or any data broadcast, false after a GATT disconnect.
     */
    private boolean isConnect;
    /**
     * True from a handled click until the delayed re-query runs, so clicks within those 200 ms are
     * dropped.
     */
    private boolean isClick = false;
    /**
     * Created on the main thread in onCreate, so the delayed re-query also runs on the main
     * thread.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_setting);
        unbinder = ButterKnife.bind(this);
        topBackTitle.setText(R.string.setting_walk_mode);
        preferences = MyApplication.preferences;
        mEditor = preferences.edit();
        mHandler = new Handler();
        // The receiver is registered before the query is sent so the reply broadcast cannot arrive
        // unheard.
        registerMyBroadcast();
        LFBluetootService.getInstent().sendString("+CRZE=?");

    }

    /**
     * For either value exactly one box ends up checked, whatever the boxes showed before.
     */
    private void changeCruiseStatus(boolean isCruise) {
        if (isCruise) {
             cruiseOnCb.setChecked(true);
             cruiseOffCb.setChecked(false);
        } else {
            cruiseOnCb.setChecked(false);
            cruiseOffCb.setChecked(true);
        }

    }

    private void registerMyBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        registerReceiver(mReceiver, intentFilter);
    }



    /**
     * Registered without a Handler, so onReceive runs on the main thread and may touch the check
     * boxes directly.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                isConnect = true;
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                isConnect = false;
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {

            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                isConnect = true;
                byte[] rawValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                // The hex text is only logged; the raw bytes go on to both the text check and the
                // frame check.
                String s = BytesUtils.BytesToString(rawValue);
                Log.i("code_ok_rawValue=", s);
                String str = new String(rawValue);
                checkCarStyle(str);
                int length = rawValue.length;
                int MessageType;
                String hexString21;
                // Masking with 0x00ff turns a signed byte into 0–255, so the byte -86 becomes 170
                // and equals 0xaa; a frame must be exactly 10 bytes long, start with 0xaa and end
                // with 0xbb.
                if (length == 10 && (rawValue [0] & 0x00ff) == 0xaa  && (rawValue[9] & 0x00ff) == 0xbb ) {
                    MessageType = rawValue[1] & 0x00ff;
                    // Byte 6 as lowercase hex padded to two digits, so 0x01 gives "1" and then
                    // "01"; only the low digit is kept below.
                    hexString21 = Integer.toHexString(rawValue[6] & 0x00ff);
                    if (hexString21.length() < 2)
                        hexString21 = "0" + hexString21;
                    if (MessageType == 0xa3) {
                        // With the low digit only, 0x10 gives "0" and means off, while 0x01 or
                        // 0x11 means on.
                        hexString21 = hexString21.substring(1, 2);
                        // Frames change the state only for vehicle types "lhyd01" and "vvbk01";
                        // for other types a 0xa3 frame is ignored.
                        if (VehicleFragment.vehicleType.equals("lhyd01")||
                                VehicleFragment.vehicleType.equals("vvbk01"))
                        {
                            if (hexString21.equals("0")) {
                                isCruise = false;
                            } else {
                                isCruise = true;
                            }
                            changeCruiseStatus(isCruise);
                        }
                    }
                }
            }
        }
    };

    /**
     * Re-encodes the text as UTF-8 bytes and reads them back as GBK, then matches only the exact
     * replies "+CRZE=0" and "+CRZE=1". Any other text that contains CRZE, such as "+CRZE=?",
     * leaves isCruise as it was but still redraws the boxes from it.
     */
    private void checkCarStyle(String str) {
        String gbk = "";
        try {
            gbk = new String(str.getBytes("utf-8"), "gbk");
            if (gbk.contains("CRZE")) {
                if (gbk.equals("+CRZE=0")) {
                    isCruise = false;
                } else if (gbk.equals("+CRZE=1")) {
                    isCruise = true;
                }
                changeCruiseStatus(isCruise);
            }
        } catch (UnsupportedEncodingException e) {
            // When the encoding is unavailable the state and the boxes stay unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Each check box and its surrounding layout share one case, so a tap on either sends the same
     * command.
     */
    @OnClick({R.id.top_back_btn, R.id.cruise_on_cb, R.id.cruise_on_layout, R.id.cruise_off_cb, R.id.cruise_off_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.cruise_off_cb:
            case R.id.cruise_off_layout:
                if (isClick) return;
                isClick = true;
                // Only vehicle type "vlcfr02" gets a fixed hex frame; all other types get the text
                // command.
                if (VehicleFragment.vehicleType.equals("vlcfr02")){
                    String hexString = "AA050600A9BB";
                    LFBluetootService.getInstent().sendHexString(hexString);
                }else {
                    LFBluetootService.getInstent().sendString("+CRZE=0");
                }
                // The boxes change before the device answers; the re-query reply can set them back
                // if the command did not take.
                isCruise = false;
                changeCruiseStatus(false);
                // The re-query is always the text "+CRZE=?", even for "vlcfr02"; clearing isClick
                // here reopens clicks after 200 ms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+CRZE=?");
                        isClick = false;
                    }
                }, 200);

                break;
            case R.id.cruise_on_layout:
            case R.id.cruise_on_cb:
                if (isClick) return;
                isClick = true;
                if (VehicleFragment.vehicleType.equals("vlcfr02")){
                    String hexString = "AA050601A8BB";
                    LFBluetootService.getInstent().sendHexString(hexString);
                }else {
                    LFBluetootService.getInstent().sendString("+CRZE=1");
                }
                isCruise = true;
                changeCruiseStatus(true);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+CRZE=?");
                        isClick = false;
                    }
                }, 200);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Both calls run on the main thread, so no broadcast is delivered between unbinding and
        // unregistering. A pending re-query on mHandler is not removed, but it only sends a
        // command and clears isClick.
        unbinder.unbind();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }



}
