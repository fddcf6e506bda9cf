/*
 * Shows five throttle starting force levels as checkboxes and keeps them in step with the vehicle
 * over the Bluetooth link in LFBluetootService. On resume it sends the query "+HANDRAIL=?". The
 * receiver registered in onCreate passes each ACTION_DATA_AVAILABLE payload to checkCarStyle,
 * which reads the level from a HANDRAIL reply and checks the matching box. Tapping a level sends
 * "+HANDRAIL=n", checks that box straight away, and 200 ms later queries again so the vehicle's
 * reply confirms or replaces the shown level. The receiver and the view bindings are both released
 * in onDestroy.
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
import com.selvedex.velocifero2.utils.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ThrottleStartingForceActivity extends AppCompatActivity {

    /**
     * Tested before a level command is sent. The delayed follow-up query sets it back to false.
     */
    private boolean isClick = false;
    @BindView(R.id.top_back_title)
    TextView topBackTitle;
    @BindView(R.id.force_0_cb)
    CheckBox force0Cb;
    @BindView(R.id.force_1_cb)
    CheckBox force1Cb;
    @BindView(R.id.force_2_cb)
    CheckBox force2Cb;
    @BindView(R.id.force_3_cb)
    CheckBox force3Cb;
    @BindView(R.id.force_4_cb)
    CheckBox force4Cb;
    @BindView(R.id.force_5_cb)
    CheckBox force5Cb;
    /**
     * Holds the level boxes in order, so list index = level - 1 (force1Cb at 0 up to force5Cb at
     * 4). force0Cb is not in the list, so setCbSelected never changes it.
     */
    List<CheckBox> checkBoxes;
    @BindView(R.id.force_0)
    LinearLayout force0;

    private SharedPreferences preferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Kept from ButterKnife.bind so onDestroy can release the bound views.
     */
    Unbinder unbinder;
    private boolean isConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force);
        unbinder = ButterKnife.bind(this);
        topBackTitle.setText(R.string.throttle_starting_force);
        preferences = MyApplication.preferences;
        mEditor = preferences.edit();
        // Registered here and unregistered in onDestroy, so replies are handled for the whole life
        // of the activity, including while it is paused.
        registerMyBroadcast();
        // initCbList must run before any reply or click reaches setCbSelected, which reads
        // checkBoxes.
        initCbList();
        initView();
    }

    private void initView() {
        // Hides the force_0 row. Its ids are still listed in @OnClick but fall through to the
        // default branch.
        force0.setVisibility(View.GONE);
    }

    private void initCbList() {
        checkBoxes = new ArrayList<>();
        checkBoxes.add(force1Cb);
        checkBoxes.add(force2Cb);
        checkBoxes.add(force3Cb);
        checkBoxes.add(force4Cb);
        checkBoxes.add(force5Cb);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Asks the vehicle for its current level each time the screen comes back to the
        // foreground. The answer arrives later through mReceiver, not as a return value.
        LFBluetootService.getInstent().sendString("+HANDRAIL=?");
    }

    private void registerMyBroadcast() {
        // Several actions are registered, but the receiver acts only on connect, disconnect,
        // services-discovered and data-available. The rest, including ACTION_BLE_CODE_OK, change
        // nothing.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);//请求密码
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);//密码正确
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Checks exactly one box and clears the others. An index outside 0..4, such as -1, clears all
     * five.
     */
    private void setCbSelected(int index) {
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (i == index) {
                checkBoxes.get(i).setChecked(true);
            } else {
                checkBoxes.get(i).setChecked(false);
            }
        }
    }

    private void checkCarStyle(String rawValue) {
        try {
            // Re-encodes the text as UTF-8 bytes and decodes them as GBK. A plain ASCII reply such
            // as "+HANDRAIL=3" comes through unchanged, because GBK keeps ASCII's byte values.
            String temp = new String(rawValue.getBytes("utf-8"), "gbk");
            if (temp.contains("HANDRAIL")) {
                // Reads the single character at index 10. In "+HANDRAIL=3" ('+' at 0, '=' at 9)
                // that is the digit 3, which then checks box index 2.
                int tempDrivMode = Integer.valueOf(temp.substring(10, 11));
                // Values outside 1..5 are ignored and leave the current checks as they are.
                if (tempDrivMode >= 1 && tempDrivMode <= 5) {
                    setCbSelected(tempDrivMode - 1);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (!LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
                    isConnect = true;
                } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                    isConnect = false;
                } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                    isConnect = false;
                } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                    isConnect = true;

                    // EXTRA_DATA carries the raw reply bytes. They are logged through BytesUtils
                    // and then turned into a String with the platform default charset before
                    // parsing.
                    byte[] rawValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                    Log.i("code_ok_rawValue=", BytesUtils.BytesToString(rawValue));
                    String temp = new String(rawValue);
                    checkCarStyle(temp);
                }
            }
        }
    };


    /**
     * Each level has a box id and a row id mapped to one case, so tapping the row or its box sends
     * the same command.
     */
    @OnClick({R.id.force_1_cb, R.id.force_2_cb, R.id.force_3_cb, R.id.force_4_cb,
            R.id.force_5_cb, R.id.force_0_cb, R.id.force_0, R.id.force_1, R.id.force_2,
            R.id.force_3, R.id.force_4, R.id.force_5, R.id.top_back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.force_1_cb:
            case R.id.force_1:
                if (!isClick) {
                    // The command is sent and the box checked before any reply arrives, so the
                    // tapped level shows even if the vehicle never answers.
                    isClick = true;
                    LFBluetootService.getInstent().sendString("+HANDRAIL=1");
                    setCbSelected(0);
                    // The Handler is created on the UI thread, so the runnable runs there 200 ms
                    // later. Its query reply goes through mReceiver and checkCarStyle, so if the
                    // vehicle holds a different level, that box gets checked instead.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LFBluetootService.getInstent().sendString("+HANDRAIL=?");
                            isClick = false;
                        }
                    }, 200);
                }

                break;
            case R.id.force_2_cb:
            case R.id.force_2:
                if (!isClick) {
                    // Same sequence as level 1, for level 2 and box index 1.
                    isClick = true;
                    LFBluetootService.getInstent().sendString("+HANDRAIL=2");
                    setCbSelected(1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LFBluetootService.getInstent().sendString("+HANDRAIL=?");
                            isClick = false;
                        }
                    }, 200);
                }

                break;
            case R.id.force_3_cb:
            case R.id.force_3:
                if (!isClick) {
                    isClick = true;
                    LFBluetootService.getInstent().sendString("+HANDRAIL=3");
                    setCbSelected(2);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LFBluetootService.getInstent().sendString("+HANDRAIL=?");
                            isClick = false;
                        }
                    }, 200);
                }

                break;
            case R.id.force_4_cb:
            case R.id.force_4:
                if (!isClick) {
                    isClick = true;
                    LFBluetootService.getInstent().sendString("+HANDRAIL=4");
                    setCbSelected(3);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LFBluetootService.getInstent().sendString("+HANDRAIL=?");
                            isClick = false;
                        }
                    }, 200);
                }

                break;
            case R.id.force_5_cb:
            case R.id.force_5:
                if (!isClick) {
                    // Level 5 maps to box index 4, the last entry in checkBoxes.
                    isClick = true;
                    LFBluetootService.getInstent().sendString("+HANDRAIL=5");
                    setCbSelected(4);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LFBluetootService.getInstent().sendString("+HANDRAIL=?");
                            isClick = false;
                        }
                    }, 200);
                }

                break;
            case R.id.top_back_btn:
                finish();
                break;
            default:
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
        // Releases the bindings and unregisters the receiver before super.onDestroy, so later
        // broadcasts no longer reach this activity.
        unbinder.unbind();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
