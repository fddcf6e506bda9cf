/*
 * Shows trip and total ride statistics decoded from Bluetooth data broadcasts, in kilometres or
 * miles according to a stored preference. onCreate binds the views, sets the title, registers the
 * receiver and reads isKMH. The receiver accepts frames that start with 0x3a 0x26 and end with CR
 * LF, then decodes them by type: 0x20 updates trip distance, average speed, top speed and trip
 * time, while 0x21 updates total distance and total time. Nothing is sent to the device from here.
 */
package com.selvedex.velocifero2.vehicle;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bluetooth.BytesUtils;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import java.io.UnsupportedEncodingException;

public class CycleInfoActivity extends AppCompatActivity {


    @BindView(R.id.top_back_title)
    TextView topBarTitle;
    @BindView(R.id.single_mileage)
    TextView singleMileage;
    @BindView(R.id.single_ride)
    TextView singleRide;
    @BindView(R.id.average_speed)
    TextView averageSpeed;
    @BindView(R.id.maximum_speed)
    TextView maximumSpeed;
    @BindView(R.id.ride_mileage)
    TextView rideMileage;
    @BindView(R.id.total_ride)
    TextView totalRide;
    /**
     * Read once in onCreate with a default of true; a change to the preference made while the
     * screen is open is not seen.
     */
    private boolean isKMH;
    /**
     * Starts at 0 and only grows, so it holds the highest top speed seen while this activity
     * lives.
     */
    private int top_speed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycle_info);
        ButterKnife.bind(this);
        initView();
        // Both this and the receiver run on the main thread, so no broadcast is handled before
        // isKMH is read.
        registerBroadcast();
        isKMH = MyApplication.preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, true);
    }

    private void initView() {
        topBarTitle.setText(R.string.cycling_information);
    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        registerReceiver(mReceiver, intentFilter);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                byte[] data = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                String s = BytesUtils.BytesToString(data);
                String s1 = "";
                try {
                    s1 = new String(data, "gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Frame check: starts with 0x3a 0x26 and ends with CR LF; data is not null-checked,
                // and frames too short for the bytes read are skipped.
                if (data.length >= 9 && (data[0] & 0x00ff) == 0x3a && (data[1] & 0x00ff) == 0x26 && (data[data.length - 2] & 0x00ff) == 0x0d && (data[data.length - 1] & 0x00ff) == 0x0a) {
                    //进报文类型 0x20:运动状态  0x21:里程统计
                    int readMessageType = data[2] & 0x00ff;
                    // Bytes 7 and 8 form a big-endian 16-bit value, shown as trip distance in
                    // tenths; 0x01 0x2C gives 300, which shows as 30.0km. It is read for every
                    // type, but only case 0x20 uses it.
                    byte[] ad21 = new byte[]{data[7], data[8]};
                    int ad2 = ad21[0] & (0x00ff);
                    int ad3 = ad21[1] & (0x00ff);
                    int currentSpeed = (ad2 << 8) | ad3;
                    switch (readMessageType) {
                        case 0x20:
                            // Type 0x20 reads up to index 10, so it needs at least 11 bytes.
                            if (data.length < 11) {
                                break;
                            }
                            // Bytes 5 and 6 give the frame's top speed in tenths; a lower value
                            // than one seen before does not replace it.
                            int top_speed1 = ((data[5] & (0x00ff)) << 8) | (data[6] & (0x00ff));
                            if (top_speed1 > top_speed) {
                                top_speed = top_speed1;
                            }
                            int runtime9 = data[9] & 0x00ff;
                            int runtime10 = data[10] & 0x00ff;
                            // Bytes 9 and 10 give the trip time in seconds; 3600 shows as 1.0h
                            // below.
                            int runingTime = (runtime9 << 8) | runtime10;
                            Log.v("readMessage", "readMessage=" + BytesUtils.BytesToString(data));
                            if (isKMH) {
                                // String.format uses the default locale, so the decimal separator
                                // can be a comma.
                                singleMileage.setText(String.format("%.1f", (float) currentSpeed * 1 / 10) +"km");
                                // Distance in tenths times 360 divided by seconds gives km per
                                // hour; with 120 and 3600 s this shows 12.0. A runingTime of 0
                                // shows 0.0.
                                averageSpeed.setText(String.format("%.1f", runingTime == 0 ? 0f : (float) currentSpeed * 360 / runingTime) + "km/h");
                                maximumSpeed.setText(String.format("%.1f", (float) top_speed * 1 / 10) + "km/h");
                            } else {
                                // Miles use a factor of 0.62, so 300 tenths of a km shows as
                                // 18.6mile.
                                singleMileage.setText(String.format("%.1f", (double) currentSpeed * 0.62 / 10) +"mile");
                                // Same formula scaled by 0.62: 120 tenths over 3600 s gives 12.0
                                // km/h, which shows as 7.4mph.
                                averageSpeed.setText(String.format("%.1f", runingTime == 0 ? 0.0 : (float) currentSpeed * 360 * 0.62 / runingTime) + "mph");
                                maximumSpeed.setText(String.format("%.1f", (double) top_speed * 0.62 / 10) + "mph");
                            }
                            singleRide.setText(String.format("%.1f", (float) runingTime * 1 / 3600) + "h");
                            break;
                        case 0x21:
                            // Type 0x21 reads up to index 11, so it needs at least 12 bytes.
                            if (data.length < 12) {
                                break;
                            }
                            Log.v("readMessage", "readMessage=21" + BytesUtils.BytesToString(data));
                            int total21 = (data[4] & (0x00ff)) << 24;
                            int total22 = (data[5] & (0x00ff)) << 16;
                            int total23 = (data[6] & (0x00ff)) << 8;
                            int total24 = (data[7] & (0x00ff));
                            // Bytes 4 to 7 form a 32-bit big-endian total distance in tenths; 00
                            // 00 03 E8 gives 1000, which shows as 100.0km.
                            int totalInt = total21 | total22 | total23 | total24;
                            int time1 = (data[8] & (0x00ff)) << 24;
                            int time2 = (data[9] & (0x00ff)) << 16;
                            int time3 = (data[10] & (0x00ff)) << 8;
                            int time4 = (data[11] & (0x00ff));
                            // Bytes 8 to 11 give the total ride time in seconds; 7200 shows as
                            // 2.0h.
                            int runingTime1 = time1 | time2 | time3 | time4;
                            if (isKMH) {
                                rideMileage.setText(String.format("%.1f", (float) totalInt * 1 / 10) +"km");
                            } else {
                                rideMileage.setText(String.format("%.1f", (double) totalInt * 0.62 / 10) +"mile");
                            }
                            totalRide.setText(String.format("%.1f", (float) runingTime1 * 1 / 3600) + "h");
                            break;
                    }
                }
            }
        }
    };

    @OnClick({R.id.top_back_btn})
    public void onViewClicked() {
        // Only the back button is wired here; it closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

}
