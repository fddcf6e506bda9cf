/*
 * Shows live battery readings sent over Bluetooth. A receiver registered in onCreate and removed
 * in onDestroy listens for the service's broadcasts, and only data-available frames change the
 * screen. Each frame is checked for its start and end bytes, then its third byte picks a current,
 * voltage or charge-cycle value to display. The last voltage is kept in a field because the power
 * shown for a current frame is computed from it.
 */
package com.selvedex.velocifero2.vehicle;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bluetooth.BytesUtils;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;

import java.io.UnsupportedEncodingException;

public class VehicleInfoActivity extends AppCompatActivity {

    @BindView(R.id.top_back_title)
    TextView topBarTitle;
    @BindView(R.id.current_voltage)
    TextView currentVoltage;
    @BindView(R.id.current_electricity)
    TextView currentElectricity;
    @BindView(R.id.current_power)
    TextView currentPower;
    @BindView(R.id.charge_cycles)
    TextView chargeCycles;
    /**
     * Raw voltage value from the last voltage frame, shown divided by 1000 as volts; it stays 0
     * until such a frame arrives, so power read before then shows 0.0W.
     */
    private int voltage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicel_info);
        ButterKnife.bind(this);
        initView();
        // Registered after binding so the text views the receiver writes to are already set when a
        // broadcast arrives.
        registerBroadcast();
    }

    private void initView() {
        topBarTitle.setText(R.string.vehicle_information);
    }

    private void registerBroadcast() {
        IntentFilter fil = new IntentFilter();
        fil.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        fil.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        fil.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        fil.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        fil.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        fil.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        registerReceiver(mReceiver, fil);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Connection, code and discovery actions are accepted but do nothing here; only data
            // frames update the display.
            if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                byte[] txValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                String str = BytesUtils.BytesToString(txValue);
                String rsp = null;
                try {
                    rsp = new String(txValue, "gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // frames start with ':' and end with CR LF
                if (txValue.length < 6 || (txValue[0] & 0xFF) != 0x3A
                        || (txValue[txValue.length - 2] & 0xFF) != 0x0d
                        || (txValue[txValue.length - 1] & 0xFF) != 0x0a) {
                    return;
                }
                // The command byte sits at index 2, after the leading ':' and one more byte.
                int cmd = txValue[2] & 0xFF;
                switch (cmd) {
                    case 0x52:
                        // Byte 5 divided by 3 gives amps, e.g. 30 shows 10.0A; power is amps times
                        // volts times 0.8, so with a 10.0V reading it shows 80.0W.
                        int current = txValue[5] & 0xFF;
                        currentElectricity.setText(String.format("%.1f", current / 3f) + "A");
                        double calcuPower = (current / 3f) * (voltage / 1000f) * 0.8;
                        currentPower.setText(String.format("%.1f", calcuPower) + "W");
                        break;
                    case 0x09:
                        // Little-endian 16-bit value with the low byte at index 4 and the high
                        // byte at 5; bytes 0x10 and 0x27 give 10000, shown as 10.0V.
                        voltage = (txValue[5] & 0xFF) << 8 | (txValue[4] & 0xFF);
                        currentVoltage.setText(String.format("%.1f", voltage / 1000f) + "V");
                        break;
                    case 0x17:
                        // Same two-byte little-endian layout as voltage, shown as a plain integer
                        // count.
                        int data = (txValue[5] & 0xFF) << 8 | (txValue[4] & 0xFF);
                        chargeCycles.setText(String.valueOf(data));
                        break;
                }
            }
        }
    };

    @OnClick({R.id.top_back_btn})
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(mReceiver);
    }
}
