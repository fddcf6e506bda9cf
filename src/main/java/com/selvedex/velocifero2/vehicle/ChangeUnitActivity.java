/*
 * Lets the user switch the vehicle's speed unit between km/h and mph over Bluetooth. onCreate
 * shows the stored unit, registers a receiver for the Bluetooth service's broadcasts, and 200 ms
 * later queries the device's unit. A unit tap sends a hex frame to lhyd01 vehicles and a text
 * command to other types. It also updates the checkboxes and preference at once and locks further
 * taps for 200 ms. Device replies arrive as data broadcasts and are read both as text and as a
 * 10-byte frame, and each can change isKMH.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bluetooth.BytesUtils;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import java.io.UnsupportedEncodingException;

public class ChangeUnitActivity extends AppCompatActivity {

    @BindView(R.id.top_back_title)
    TextView topBackTitle;
    @BindView(R.id.top_back_btn)
    ImageView topBackBtn;
    @BindView(R.id.cb_kmh)
    CheckBox cbKmh;
    @BindView(R.id.cb_mph)
    CheckBox cbMph;
    @BindView(R.id.line_kmh)
    LinearLayout lineKmh;
    @BindView(R.id.line_mph)
    LinearLayout lineMph;
    Unbinder unbinder;
    private static final String TAG = "ChangeUnitActivity";
    private SharedPreferences preferences;
    /**
     * Current unit, true for km/h; starts from the stored preference, defaulting to km/h, and
     * changes on taps and device replies.
     */
    private boolean isKMH;
    /**
     * Set true by connect and data broadcasts, false on disconnect.
     */
    private boolean isConnect02;
    private SharedPreferences.Editor mEditor;
    /**
     * Tap lock: set when a unit tap is accepted and cleared by the delayed task, so taps within
     * the next 200 ms are ignored.
     */
    private boolean isClick = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_unit);
        unbinder = ButterKnife.bind(this);
        topBackTitle.setText(R.string.title_unit);
        preferences = MyApplication.preferences;
        mEditor = preferences.edit();
        isKMH = preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, true);
        changeUnitView(isKMH);
        registerMyBroadcast();

        // Handler() binds to the main looper here; after 200 ms it asks non-lhyd01 devices for
        // their unit, and the reply returns through mReceiver.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!VehicleFragment.vehicleType.equals("lhyd01")) {
                    LFBluetootService.getInstent().sendString("+UNIT=?");
                }
                isClick = false;
            }
        }, 200);
    }

    /**
     * The checkbox pair always ends up exclusive, and every call also persists the value, so text
     * replies handled in checkCarStyle update the stored preference too.
     */
    private void changeUnitView(boolean isKMH) {
        if (isKMH){
            cbKmh.setChecked(true);
            cbMph.setChecked(false);
        }else {
            cbKmh.setChecked(false);
            cbMph.setChecked(true);
        }
        mEditor.putBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, isKMH).apply();
    }

    /* broadcast */
    private void registerMyBroadcast() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        // Registered for the activity's whole life and unregistered in onDestroy.
        registerReceiver(mReceiver, intentFilter);

    }

    @OnClick({R.id.cb_kmh, R.id.cb_mph, R.id.top_back_btn, R.id.test_at, R.id.test_at_1, R.id.test_pro, R.id.test_pro_1, R.id.line_kmh, R.id.line_mph})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_kmh:
            case R.id.cb_kmh:
                // The view and preference change before any device reply; the delayed +UNIT=?
                // query lets a text reply correct them.
                if (!isClick){
                    isClick = true;
                    if (VehicleFragment.vehicleType.equals("lhyd01")) {
                        LFBluetootService.getInstent().sendHexString("AA190600B5BB");// kmh
                    } else {
                        LFBluetootService.getInstent().sendString("+UNIT=0");// kmh
                    }
                    isKMH = true;
                    changeUnitView(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!VehicleFragment.vehicleType.equals("lhyd01")) {
                                LFBluetootService.getInstent().sendString("+UNIT=?");
                            }
                            isClick = false;
                        }
                    }, 200);
                }
                break;
            case R.id.line_mph:
            case R.id.cb_mph:
                if (!isClick){
                    isClick = true;
                    if (VehicleFragment.vehicleType.equals("lhyd01")) {
                        LFBluetootService.getInstent().sendHexString("AA190601B4BB");// Mph
                    } else {
                        LFBluetootService.getInstent().sendString("+UNIT=1");// Mph
                    }
                    isKMH = false;
                    changeUnitView(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!VehicleFragment.vehicleType.equals("lhyd01")) {
                                LFBluetootService.getInstent().sendString("+UNIT=?");
                            }
                            isClick = false;
                        }
                    }, 200);
                }
                break;
            // Test buttons send the raw commands only; isKMH, the checkboxes, the preference and
            // the tap lock stay as they were.
            case R.id.test_at:
                LFBluetootService.getInstent().sendString("+UNIT=0");// kmh
                break;
            case R.id.test_at_1:
                LFBluetootService.getInstent().sendString("+UNIT=1");// Mph
                break;
            case R.id.test_pro:
                LFBluetootService.getInstent().sendHexString("AA190600B5BB");// kmh
                break;
            case R.id.test_pro_1:
                LFBluetootService.getInstent().sendHexString("AA190601B4BB");// Mph
                break;
            case R.id.top_back_btn:
                finish();
                break;
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Code-OK and services-discovered broadcasts are accepted but need no handling on this
            // screen.
            if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {

            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
                isConnect02 = true;
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                isConnect02 = false;
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                isConnect02 = true;
                byte[] rawValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                String rawDataValue = BytesUtils.BytesToString(rawValue);
                Log.i("code_ok_rawValue=", rawDataValue);

                // Decoded with the platform default charset and checked as text first, so a text
                // reply updates the view before the binary frame check below.
                String s = new String(rawValue);
                checkCarStyle(s);

                //recevice data protocol
                if (rawValue.length == 10) {
                    if (rawValue[0] == -86 && rawValue[9] == -69) {
                        int cmd = rawValue[1] & 0xFF;                                // CMD
                        // Byte 5 as two zero-padded hex digits: 0x01 gives 1, then 01.
                        String d1 = Integer.toHexString(rawValue[5] & 0xFF);        // Data
                        if (d1.length() < 2) {
                            d1 = 0 + d1;
                        }

                        // For cmd 0xa3 outside types SDRM01 and lbo01, the second hex digit picks
                        // the unit: 0x10 gives 10, digit 0, so km/h; 0x01 gives 01, digit 1, so
                        // mph. Only isKMH changes here; the checkboxes and preference follow on
                        // the next changeUnitView call.
                        if (cmd == 0xa3 && !VehicleFragment.vehicleType.equals("SDRM01") &&
                                !VehicleFragment.vehicleType.equals("lbo01")) { //RETURN.SPEED_UNIT
                            if (d1.substring(1, 2).equals("0")) {
                                isKMH = true;
                            } else {
                                isKMH = false;
                            }
                        }
                    }
                }
            }
        }
    };


    private void checkCarStyle(String s) {
        try {
            // Re-encodes the text as UTF-8 and decodes it as GBK; plain ASCII such as +UNIT=0
            // passes through unchanged.
            s = new String(s.getBytes("utf-8"), "gbk");
            Log.i("code_ok0001", "code_ok001=" + s);

            // Any text containing UNIT redraws with the current isKMH, but only an exact +UNIT=0
            // or +UNIT=1 changes it; extra characters such as a line ending keep the old value.
            if (s.contains("UNIT")){

                if (s.equals("+UNIT=0")) {
                    Log.d(TAG, "checkCarStyle: +UNIT=0"+isKMH);
                    isKMH = true;
                } else if (s.equals("+UNIT=1")) {
                    Log.d(TAG, "checkCarStyle: +UNIT=1"+isKMH);
                    isKMH = false;
                }

                changeUnitView(isKMH);
                Log.d(TAG, "checkCarStyle: +changeUnitView"+isKMH);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        // Pairs with the registration in onCreate; Android throws IllegalArgumentException if the
        // receiver is not registered.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
