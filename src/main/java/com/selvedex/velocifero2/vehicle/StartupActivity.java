/*
 * Lets the rider choose between zero start and push start, shown as two check boxes of which
 * exactly one is checked. The choice is kept in shared preferences and synced with the vehicle
 * over LFBluetootService. On create the screen shows the stored mode and registers mReceiver. On
 * resume it queries the vehicle, and incoming packets (text replies or 10-byte frames) update the
 * mode. A click sends the new mode, updates the view at once and blocks further sends for 200 ms;
 * the receiver registered in onCreate must stay paired with the unregister in onDestroy.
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

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bluetooth.BytesUtils;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.DensityUtils;
import com.selvedex.velocifero2.utils.MyApplication;

import java.io.UnsupportedEncodingException;

public class StartupActivity extends AppCompatActivity {

    @BindView(R.id.top_back_btn)
    ImageView topBackBtn;
    @BindView(R.id.top_back_title)
    TextView topBackTitle;
    @BindView(R.id.cb_zero)
    CheckBox cbZero;
    @BindView(R.id.line_zero)
    LinearLayout lineZero;
    @BindView(R.id.cb_push)
    CheckBox cbPush;
    @BindView(R.id.line_push)
    LinearLayout linePush;
    private SharedPreferences preferences;
    private SharedPreferences.Editor mEditor;
    /**
     * True means zero start, false push start; both clicks and vehicle replies write it.
     */
    private boolean isZeroStart;
    /**
     * Starts false, so clicks only show the disconnect dialog until a code-ok or data broadcast
     * arrives after this screen is created.
     */
    private boolean isConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        ButterKnife.bind(this);
        topBackTitle.setText(getString(R.string.title_startup));
        preferences = MyApplication.preferences;
        mEditor = preferences.edit();
        // Defaults to false, so when nothing is stored the push-start box is checked.
        isZeroStart = preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_ZERO_START, false);
        changeStartUpView(isZeroStart);
        registerMyBroadcast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler posts on the main thread's looper; a "+ZSST=0" or "+ZSST=1" text reply is
        // then handled by parseStrData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LFBluetootService.getInstent().sendString("+ZSST=?");
            }
        }, 200);
    }

    /**
     * Keeps exactly one box checked and writes the mode to preferences on every call, including
     * the call from onCreate, which writes back the value just read.
     */
    private void changeStartUpView(boolean isZeroStart) {
        if (isZeroStart) {
            cbZero.setChecked(true);
            cbPush.setChecked(false);
        } else {
            cbZero.setChecked(false);
            cbPush.setChecked(true);
        }
        mEditor.putBoolean(Constants.PREFERENCES_PREFERENCE_IS_ZERO_START, isZeroStart).apply();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {//密码验证无误
                isConnect = true;
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                isConnect = false;
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                // Any data packet is taken as proof of a live connection.
                isConnect = true;
                byte[] rawValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                Log.i("code_ok_rawValue=", BytesUtils.BytesToString(rawValue));
                // Every packet goes through both the text parser and the binary frame check below,
                // so content decides which path acts on it.
                String string = new String(rawValue);
                parseStrData(string);

                // Only frames of exactly 10 bytes with 0xAA first and 0xBB last are read here;
                // anything else gets the text parse only.
                if (rawValue.length == 10 && (rawValue[0] & 0xFF) == 0xAA && (rawValue[9] & 0xFF) == 0xBB) {
                    int ZL = rawValue[1] & 0xFF;
                    // Byte 6 is turned into two hex digits and the mode is taken from the high
                    // digit. Example: 0x05 gives "5", padded to "05", high digit "0", so zero
                    // start; 0x15 gives "15", high digit "1", so push start.
                    String pushValue = Integer.toHexString(rawValue[6] & 0xFF);
                    if (pushValue.length() < 2) {
                        pushValue = "0" + pushValue;
                    }
                    if (ZL == 0xa3) {
                        String zeroHex = pushValue.substring(0, 1);
                        // Only the lhyd01 and vvbk01 vehicle types take the mode from this frame;
                        // other types depend on the text reply.
                        if (VehicleFragment.vehicleType.equals("lhyd01") || VehicleFragment.vehicleType.equals("vvbk01")) {
                            isZeroStart = zeroHex.equals("0");
                            changeStartUpView(isZeroStart);
                        }
                    }
                }
            }
        }
    };

    private void parseStrData(String value) {
        try {
            // For ASCII-only replies such as "+ZSST=0", the UTF-8 bytes read as GBK give back the
            // same string.
            byte[] bytes = value.getBytes("utf-8");  // 字符串转为utf-8字节码
            String val = new String(bytes, "gbk"); // 按gbk编码解析成一个字符串
            Log.i("code_ok0001", "code_ok001=" + val);
            // A reply that contains ZSST but matches neither exact form leaves isZeroStart
            // unchanged, yet still refreshes the boxes and preferences.
            if (val.contains("ZSST")) {
                if (val.equals("+ZSST=0")) {
                    isZeroStart = true;
                } else if (val.equals("+ZSST=1")) {
                    isZeroStart = false;
                }
                changeStartUpView(isZeroStart);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.top_back_btn, R.id.line_zero, R.id.cb_zero, R.id.line_push, R.id.cb_push})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.line_zero:
            case R.id.cb_zero:
                // Sends only while connected; otherwise DensityUtils.disconnectDialog is called
                // and neither mode nor view changes.
                if (isConnect) {
                    // isClick blocks sends from either mode until the delayed runnable below
                    // clears it 200 ms later.
                    if (!isClick) {
                        isClick = true;
                        // lhyd01 and vvbk01 take a fixed hex frame; other vehicle types take the
                        // text command.
                        if (VehicleFragment.vehicleType.equals("lhyd01") || VehicleFragment.vehicleType.equals("vvbk01")) {
                            LFBluetootService.getInstent().sendHexString("AA120600BEBB");
                        } else {
                            LFBluetootService.getInstent().sendString("+ZSST=0");
                        }
                        // The view and preferences change before any reply arrives; a later reply
                        // or frame can overwrite them.
                        isZeroStart = true;
                        changeStartUpView(isZeroStart);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Only text-protocol vehicles are queried again to confirm the
                                // mode; isClick is cleared either way.
                                if (!VehicleFragment.vehicleType.equals("lhyd01") && !VehicleFragment.vehicleType.equals("vvbk01")) {
                                    LFBluetootService.getInstent().sendString("+ZSST=?");
                                }
                                isClick = false;
                            }
                        }, 200);
                    }
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;

            case R.id.line_push:
            case R.id.cb_push:
                if (isConnect) {
                    if (!isClick) {
                        isClick = true;
                        // Mirrors the zero-start branch, with the push-start frame and command.
                        if (VehicleFragment.vehicleType.equals("lhyd01") || VehicleFragment.vehicleType.equals("vvbk01")) {
                            LFBluetootService.getInstent().sendHexString("AA120601BFBB");
                        } else {
                            LFBluetootService.getInstent().sendString("+ZSST=1");
                        }
                        isZeroStart = false;
                        changeStartUpView(isZeroStart);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!VehicleFragment.vehicleType.equals("lhyd01") && !VehicleFragment.vehicleType.equals("vvbk01")) {
                                    LFBluetootService.getInstent().sendString("+ZSST=?");
                                }
                                isClick = false;
                            }
                        }, 200);
                    }
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;

        }
    }

    /**
     * Shared by both mode branches; only the delayed runnables set it back to false.
     */
    private boolean isClick = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void registerMyBroadcast() {
        final IntentFilter intentFilter = new IntentFilter();
        // Bond and password-request actions are registered, but mReceiver has no branch for them,
        // so they arrive and are ignored.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerMyBroadcast in onCreate.
        unregisterReceiver(mReceiver);
    }
}
