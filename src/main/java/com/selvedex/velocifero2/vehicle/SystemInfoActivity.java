/*
 * Shows the vehicle's software and firmware versions, read from binary frames that
 * LFBluetootService broadcasts. xUtils injects the two text fields and the back-button click in
 * onCreate. A receiver registered there checks each 10-byte frame and writes both versions when
 * its ZL byte is 0xa3. Connection and bond broadcasts are only logged, and onDestroy unregisters
 * the receiver.
 */
package com.selvedex.velocifero2.vehicle;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.YiHuoUtil;

public class SystemInfoActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "SystemInfoActivity";


    /**
     * Filled by ViewUtils.inject in onCreate and null before that.
     */
    @ViewInject(R.id.system_info_software)
    TextView mSoftwareTv;
    @ViewInject(R.id.system_info_firmware)
    TextView mFirmwareTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info);
        MyApplication.addActivity(this);

        // Must run after setContentView so the annotated ids can be found in the inflated layout.
        ViewUtils.inject(this);
        TextView text = (TextView) this.findViewById(R.id.top_back_title);
        text.setText(this.getText(R.string.setting_system_information));

        initBroadcast();
    }

    private void initBroadcast() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Broadcasts arrive on the main thread, so the receiver can set text on the views directly.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // 绑定状态改变
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                switch (state) {
                    case BluetoothDevice.BOND_BONDED:
                        Log.e(TAG, "BluetoothDevice bonded");
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Log.e(TAG, "BluetoothDevice bonding");
                        break;
                    case BluetoothDevice.BOND_NONE:
                        Log.e(TAG, "BluetoothDevice not bonded");
                        break;
                }
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {

                Log.d(TAG, LFBluetootService.ACTION_GATT_CONNECTED);
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {

                byte[] rawValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                Log.d("LFBluetooth_rawValue=", String.valueOf(rawValue));
                // A frame is accepted only if it is exactly 10 bytes, starts with 0xAA, ends with
                // 0xBB, and byte 8 equals the XOR of bytes 0 to 7 (YiHuoUtil.getXor_0_2); other
                // packets are dropped.
                if (rawValue.length == 10 && (rawValue[0] & 0xFF) == 0xAA && (rawValue[9] & 0xFF) == 0xBB) {
                    int xor = YiHuoUtil.getXor_0_2(rawValue) & 0xFF;
                    int crc = rawValue[8] & 0xFF;
                    if (xor == crc) {
                        int ZL = rawValue[1] & 0xFF;
                        int zjrbb = rawValue[4] & 0xFF;
                        int dhzxbb = rawValue[5] & 0xFF;
                        if (ZL == 0xa3) {
                            // Bytes 4 and 5 count in tenths: 12 shows as "v1.2" and 0 as "v0.0";
                            // String.format uses the default locale, so the decimal separator
                            // follows it.
                            mSoftwareTv.setText("v" + String.format("%.1f", zjrbb / 10.0));
                            mFirmwareTv.setText("v" + String.format("%.1f", dhzxbb / 10.0));
                        }
                    }
                }
            }
        }
    };

    //点击返回按钮
    @Override
    @OnClick(R.id.top_back_btn)
    public void onClick(View v) {
        // Bound both by @OnClick and through the View.OnClickListener interface; only the back
        // button is bound, so any call closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initBroadcast in onCreate.
        unregisterReceiver(mReceiver);
    }
}
