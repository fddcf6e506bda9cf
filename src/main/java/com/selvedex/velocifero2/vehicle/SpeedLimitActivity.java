/*
 * Lets the user view and set per-gear speed limits for the vehicle over Bluetooth. Limits load
 * from shared preferences, are shown converted to km/h or mi/h, and are changed through a picker
 * dialog at the bottom of the screen. Confirming a pick builds a hex command frame, ending with a
 * checksum and "BB", and sends it through LFBluetootService. For vvbk01, one frame goes out per
 * gear and is not stored; for other types, one frame carries all three gears and only the picked
 * gear is saved. A receiver registered in onCreate and removed in onDestroy parses frames from the
 * device and overwrites the limit fields and labels. VehicleFragment.vehicleType chooses the
 * visible rows, picker ranges, frame format and clamp ranges.
 */
package com.selvedex.velocifero2.vehicle;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.YiHuoUtil;
import com.selvedex.velocifero2.view.PickerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//速度限制
public class SpeedLimitActivity extends AppCompatActivity {

    /**
     * Holds the runtime class name; the picker logs add a suffix to it.
     */
    private final String TAG = getClass().toString();

    @BindView(R.id.top_back_btn)
    ImageView topBackBtn;
    @BindView(R.id.top_back_title)
    TextView topBackTitle;


    @BindView(R.id.gear_one_limit)
    RelativeLayout gearOneLimit;
    @BindView(R.id.gear_two_limit)
    RelativeLayout gearTwoLimit;
    @BindView(R.id.gear_three_limit)
    RelativeLayout gearThreeLimit;
    @BindView(R.id.gear_four_limit)
    RelativeLayout gearFourLimit;

    @BindView(R.id.gear_one_limit_value)
    TextView gearOneLimitValue;
    @BindView(R.id.gear_two_limit_value)
    TextView gearTwoLimitValue;
    @BindView(R.id.gear_three_limit_value)
    TextView gearThreeLimitValue;
    @BindView(R.id.gear_four_limit_value)
    TextView gearFourLimitValue;

    @BindView(R.id.gear_one_limit_unit)
    TextView gearOneLimitUnit;
    @BindView(R.id.gear_two_limit_unit)
    TextView gearTwoLimitUnit;
    @BindView(R.id.gear_three_limit_unit)
    TextView gearThreeLimitUnit;
    @BindView(R.id.gear_four_limit_unit)
    TextView gearFourLimitUnit;

    /**
     * preferences is the application-wide instance from MyApplication. editor is a single Editor
     * reused by every save, and each put is followed by apply(), so writes happen asynchronously.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Handler mTimerHandler;

    /**
     * isKMH is read in initEvent with a default of true and decides unitRatio and unitStr in
     * initUnitView. unitRatio turns a stored km/h step into the displayed number. unitStr is
     * appended only to picker labels; the row labels use string resources instead.
     */
    private boolean isKMH;
    private float unitRatio;
    private String unitStr;

    private LFBluetootService bleService;
    private boolean isConnect;

    //档位速度值  km/h
    private int limitValue_1;
    private int limitValue_2;
    private int limitValue_3;

    //第4档速度值  km/h
    private int limitValue_4;
    /**
     * Set to true on each handled tap and back to false when a picker dialog is confirmed or
     * cancelled.
     */
    private boolean isClick = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before the state is loaded. Broadcasts are delivered on the
        // main thread, so none can reach it before onCreate returns. initView must follow
        // initEvent because it reads isKMH and the limit fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_limit);
        ButterKnife.bind(this);
        topBackTitle.setText(getString(R.string.title_speed_limit));

        initBroadcast();
        initEvent();
        initView();
    }

    private void initEvent() {
        bleService = LFBluetootService.getInstent();
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        mTimerHandler = new Handler();

        // If no limit is saved, the value is 0, so that row shows "0" until the user picks a value
        // or the device reports one.
        isConnect = preferences.getBoolean(Constants.PREFERENCES_IS_CONNECT, false);
        isKMH = preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, true);
        limitValue_1 = preferences.getInt(Constants.GEAR_ONE_LIMIT, 0);
        limitValue_2 = preferences.getInt(Constants.GEAR_TWO_LIMIT, 0);
        limitValue_3 = preferences.getInt(Constants.GEAR_THREE_LIMIT, 0);
    }

    private void initView() {
        initSpeedLimitView();
        initUnitView();

        showLimitValue();
    }

    /**
     * Only okay02 changes visibility here: it hides gears one and two and shows gear three. Every
     * other type keeps the visibility set in the layout.
     */
    private void initSpeedLimitView() {
        switch (VehicleFragment.vehicleType) {
            case "okay02":
                gearOneLimit.setVisibility(View.GONE);
                gearTwoLimit.setVisibility(View.GONE);
                gearThreeLimit.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Example: in mph mode, a stored limit of 20 is shown as 20 × 0.62 = 12.4, formatted as "12".
     */
    private void initUnitView() {
        if (isKMH) {
            unitStr = "km/h";
            unitRatio = 1.0f;
            gearOneLimitUnit.setText(R.string.unit_kmh);
            gearTwoLimitUnit.setText(R.string.unit_kmh);
            gearThreeLimitUnit.setText(R.string.unit_kmh);
            gearFourLimitUnit.setText(R.string.unit_kmh);
        } else {
            unitStr = "mi/h";
            unitRatio = 0.62f;
            gearOneLimitUnit.setText(R.string.unit_mph);
            gearTwoLimitUnit.setText(R.string.unit_mph);
            gearThreeLimitUnit.setText(R.string.unit_mph);
            gearFourLimitUnit.setText(R.string.unit_mph);
        }
    }

    /**
     * Back closes the screen. Each gear row opens the vvbk01 picker with fixed km/h bounds (0-10,
     * 11-20, 21-30) or, for other types, the generic picker.
     */
    @OnClick({R.id.top_back_btn, R.id.gear_one_limit, R.id.gear_two_limit, R.id.gear_three_limit, R.id.gear_four_limit})
    public void onClick(View view) {
        isClick = true;
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.gear_one_limit:
                if (VehicleFragment.vehicleType.equals("vvbk01")) {
                    showSpeedPicker_v2_1(1, 0, 10);
                } else {
                    showSpeedPicker(1);
                }
                break;
            case R.id.gear_two_limit:
                if (VehicleFragment.vehicleType.equals("vvbk01")){
                    showSpeedPicker_v2_1(2, 11, 20);
                }else {
                    showSpeedPicker(2);
                }
                break;
            case R.id.gear_three_limit:
                if (VehicleFragment.vehicleType.equals("vvbk01")) {
                    showSpeedPicker_v2_1(3, 21, 30);
                } else {
                    showSpeedPicker(3);
                }
                break;
        }
    }

    //显示速度调节框   vvbk01车型
    private void showSpeedPicker_v2_1(int picker, int minSpeed, int maxSpeed) {
        // A new dialog and view are built on every tap; nothing is kept between picks.
        Dialog dialog = new Dialog(this, R.style.dialog_warn);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_speed_picker, null);
        dialog.setContentView(view);
        setDialogParams(dialog);

        List<String> dataList = new ArrayList<>();
        // There is one label per whole km/h step, inclusive of both bounds, so 11..20 gives 10
        // labels and index 0 is minSpeed. In mph, neighbouring labels can match: 11 × 0.62 →
        // "7mi/h" and 12 × 0.62 → "7mi/h".
        for (float i = minSpeed; i <= maxSpeed; i++) {
            dataList.add(String.format("%.0f", i * unitRatio) + unitStr);
        }
        PickerView pickerView = dialog.findViewById(R.id.speed_pv);
        pickerView.setData(dataList);

        dialog.findViewById(R.id.speed_pv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value sent is the km/h step behind the selected label, not the displayed
                // number in the current unit.
                int icValue = minSpeed + pickerView.getCurrentSelected();
                String hexString = "";
                // Each picker number chooses a command code in getSpeedLimitCom_V2_1. Example:
                // picker 2 with index 4 selected gives icValue 11 + 4 = 15. Any other picker
                // number leaves hexString empty, so nothing is sent.
                switch (picker){
                    case 1:
                        hexString = getSpeedLimitCom_V2_1(1,icValue);
                        break;
                    case 2:
                        hexString = getSpeedLimitCom_V2_1(2,icValue);
                        break;
                    case 3:
                        hexString = getSpeedLimitCom_V2_1(3,icValue);
                        break;
                }
                // This path only sends the frame. The limit fields, preferences and labels stay as
                // they were until the device reports new values through the receiver.
                if (!hexString.equals("")) {
                    LFBluetootService.getInstent().sendHexString(hexString);
                }
                isClick = false;
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.speed_pv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClick = false;
                dialog.dismiss();
            }
        });
        // Taps outside the dialog do not close it, so only OK or Cancel ends it, and both reset
        // isClick.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    //显示速度调节框
    private void showSpeedPicker(int picker) {

        // Mirrors showSpeedPicker_v2_1, but its ranges are fixed per gear and the result is
        // stored, saved and displayed as well as sent.
        Dialog dialog = new Dialog(this, R.style.dialog_warn);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_speed_picker, null);
        dialog.setContentView(view);
        setDialogParams(dialog);

        List<String> dataList = new ArrayList<>();
        // Ranges are gear one 1-8, gear two 9-16, and gear three 17-24, or 21-30 for okay02. The
        // base added on confirm must match the first value of each loop. Example in mph: the gear
        // one labels run 1 → "1", 2 → "1", …, 8 → "5".
        switch (picker) {
            case 1:
                //1-8 km/h
                for (float i = 1; i <= 8; i++) {
                    dataList.add(String.format("%.0f", i * unitRatio) + unitStr);
                }
                break;
            case 2:
                //9-16 km/h
                for (float i = 9; i <= 16; i++) {
                    dataList.add(String.format("%.0f", i * unitRatio) + unitStr);
                }
                break;
            case 3:
                if (!VehicleFragment.vehicleType.equals("okay02")) {
                    //17-24 km/h
                    for (float i = 17; i <= 24; i++) {
                        dataList.add(String.format("%.0f", i * unitRatio) + unitStr);
                    }
                } else {
                    //21-30 km/h
                    for (float i = 21; i <= 30; i++) {
                        dataList.add(String.format("%.0f", i * unitRatio) + unitStr);
                    }
                }
                break;
        }

        PickerView pickerView = dialog.findViewById(R.id.speed_pv);
        pickerView.setData(dataList);

        dialog.findViewById(R.id.speed_pv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The km/h step behind the selected label is what is stored, sent and scaled by
                // showLimitValue.
                int resultValue = pickerView.getCurrentSelected() + (picker == 1 ? 1 : picker == 2 ? 9
                        : VehicleFragment.vehicleType.equals("okay02") ? 21 : 17);
                // Example: picker 2 with index 3 selected gives 12. For okay02, picker 3 with
                // index 0 gives 21.
                switch (picker) {
                    case 1:
                        limitValue_1 = resultValue;
                        break;
                    case 2:
                        limitValue_2 = resultValue;
                        break;
                    case 3:
                        limitValue_3 = resultValue;
                        break;
                }

                Log.i(TAG+"asdff" , "limitValue_1=="+limitValue_1+"//limitValue_2=="+limitValue_2
                +"//limitValue_3=="+limitValue_3);

                // All three gears go out in one frame. Gears not picked in this session are sent
                // as whatever value the fields hold now, which is the saved value, or 0 when none
                // is saved, until a value arrives from the device.
                bleService.sendHexString(getSpeedLimitCom(limitValue_1, limitValue_2, limitValue_3));
                // Builds the frame a second time only to log it; the frame sent is the same
                // because the fields have not changed in between.
                Log.i(TAG+"asdff" , "send command=="+getSpeedLimitCom(limitValue_1, limitValue_2, limitValue_3));

                // Order matters here: the frame is sent first, only the picked gear is written to
                // preferences, and then all three labels are refreshed from the fields.
                isClick = false;
                dialog.dismiss();
                saveSpeedLimitValue(picker);
                showLimitValue();
            }
        });
        dialog.findViewById(R.id.speed_pv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClick = false;
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //档位限速
    private String getSpeedLimitCom(int limit_1, int limit_2, int limit_3) {
        // Each limit is multiplied by 10 and written as hex: gears one and two take two digits
        // each, gear three takes four digits. Example (5, 12, 20): "AA0209" + "32" + "78" +
        // "00c8", then the checksum, then "BB".
        String command = "AA0209";
        command += String.format("%02x", limit_1 * 10);
        command += String.format("%02x", limit_2 * 10);
        command += String.format("%04x", limit_3 * 10);

        // The checksum is whatever YiHuoUtil.xor returns for the hex text built so far. It is
        // added before the "BB" end marker, and the final toUpperCase also upper-cases the
        // lowercase digits from %x.
        command += YiHuoUtil.xor(command);
        command += "BB";
        return command.toUpperCase(Locale.ROOT);
    }

    //档位限速  vvbk01车型
    private String getSpeedLimitCom_V2_1(int picker,int value) {
        // Gears 1, 2 and 3 map to the codes 1B, 1C and 1D after AA; any other gear leaves the
        // prefix empty. Example (2, 15): "AA1C06" + "0f", then the checksum and "BB", giving
        // "AA1C060F…BB" in upper case.
        String command = "";
        switch (picker) {
            case 1:
                command = "AA1B06";
                break;
            case 2:
                command = "AA1C06";
                break;
            case 3:
                command = "AA1D06";
                break;
        }
        // Unlike getSpeedLimitCom, the value is sent unscaled as a single hex byte.
        command += String.format("%02x", value);
        command += YiHuoUtil.xor(command);
        command += "BB";
        return command.toUpperCase(Locale.ROOT);
    }


    //显示档位限速的值
    private void showLimitValue() {
        // Uses the same scaling and rounding as the picker labels, so a shown value matches the
        // label the user picked, e.g. 8 km/h in mph mode → "5".
        gearOneLimitValue.setText(String.format("%.0f", limitValue_1 * unitRatio));
        gearTwoLimitValue.setText(String.format("%.0f", limitValue_2 * unitRatio));
        gearThreeLimitValue.setText(String.format("%.0f", limitValue_3 * unitRatio));
    }

    //保存档位限速
    private void saveSpeedLimitValue(int picker) {
        // Writes only the key for the given gear, so gears not picked keep their previous saved
        // values. apply() returns before the write reaches disk.
        switch (picker) {
            case 1:
                editor.putInt(Constants.GEAR_ONE_LIMIT, limitValue_1).apply();
                break;
            case 2:
                editor.putInt(Constants.GEAR_TWO_LIMIT, limitValue_2).apply();
                break;
            case 3:
                editor.putInt(Constants.GEAR_THREE_LIMIT, limitValue_3).apply();
                break;
            case 4:
                editor.putInt(Constants.GEAR_FOUR_LIMIT, limitValue_4).apply();
                break;

        }
    }

    /**
     * Sizes the dialog to its content and anchors it at the bottom centre. If the dialog has no
     * window, it keeps its default placement.
     */
    private void setDialogParams(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * ============================================================================================
     *
     * @Description : 广播处理
     * ============================================================================================
     */

    private void initBroadcast() {
        // Listens for bond-state changes and for the service's connect, disconnect,
        // service-discovered and data actions; only the data action changes any state here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);

        registerReceiver(mReceiver, intentFilter);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so updating the fields and views directly is fine.
            String action = intent.getAction();

            //配对状态改变的广播
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) { //和蓝牙建立好连接后的广播
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) { //和蓝牙失去连接后的广播
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) { //和蓝牙建立好连接后，找到服务的广播
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                //接收到数据才解析
                byte[] data = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                String str = new String(data);

                //0:AA  1:命令  3:档1  4:档2  5~6:档3  8:XOR  9:BB
                if (data.length == 10) {
                    int year, month, day, mile;
                    if (((data[0] & 0xFF) == 0xAA) && ((data[9] & 0xFF) == 0xBB)) {
                        if ((YiHuoUtil.getXor_0_2(data) & 0xFF) == (data[8] & 0xFF)) {
                            year = data[1] & 0XFF;
                            month = data[3] & 0XFF;
                            day = data[4] & 0xFF;
                            byte[] dayByte = {data[5], data[6]};

                            // Example: data[5] = 0x01 and data[6] = 0x2C combine to 0x012C = 300.
                            mile = ((dayByte[0] & 0xFF) << 8) | (dayByte[1] & 0xFF);

                            int limit_1 = month;//档位限速第1档
                            int limit_2 = day;//档位限速第2档
                            int limit_3 = mile;//档位限速第3档
                            // The raw values are clamped to per-type ranges before use. Example:
                            // for H7, data[3] = 45 is raised to 50, and gear three = 300 is cut to
                            // 200.
                            if (VehicleFragment.vehicleType.equals("H7")) {
                                //H7车型 档位限速最大最小值
                                if (limit_1 < 50) limit_1 = 50;
                                if (limit_1 > 80) limit_1 = 80;

                                if (limit_2 < 90) limit_2 = 90;
                                if (limit_2 > 150) limit_2 = 150;

                                if (limit_3 < 160) limit_3 = 160;
                                if (limit_3 > 200) limit_3 = 200;

                            } else if (VehicleFragment.vehicleType.equals("VICI") ||
                                    VehicleFragment.vehicleType.equals("okay") ||
                                    VehicleFragment.vehicleType.equals("okay02")) {
                                if (limit_1 < 100) limit_1 = 100;
                                if (limit_1 > 150) limit_1 = 150;

                                if (limit_2 < 160) limit_2 = 160;
                                if (limit_2 > 200) limit_2 = 200;

                                if (limit_3 < 210) limit_3 = 210;
                                if (limit_3 > 300) limit_3 = 300;

                            } else if (VehicleFragment.vehicleType.equals("X8_55") ||
                                    VehicleFragment.vehicleType.equals("qw58") ||
                                    VehicleFragment.vehicleType.equals("qw59") ||
                                    VehicleFragment.vehicleType.equals("X8_57")) {
                                //              X8车型
                                if (limit_1 < 50) limit_1 = 50;
                                if (limit_1 > 80) limit_1 = 80;

                                if (limit_2 < 90) limit_2 = 90;
                                if (limit_2 > 150) limit_2 = 150;

                                if (limit_3 < 160) limit_3 = 160;
                                if (limit_3 > 300) limit_3 = 300;

                            } else if (VehicleFragment.vehicleType.equals("x10")) {
                                //X10车型
                                if (limit_1 < 100) limit_1 = 100;
                                if (limit_1 > 150) limit_1 = 150;

                                if (limit_2 < 160) limit_2 = 160;
                                if (limit_2 > 200) limit_2 = 200;

                                if (limit_3 < 210) limit_3 = 210;
                                if (limit_3 > 350) limit_3 = 350;

                                //======================X8_H10_qw45车型  50-100  110-200  210-400
                            } else if (VehicleFragment.vehicleType.equals("X8_H10_qw45")) {
                                if (limit_1 < 50) limit_1 = 50;
                                if (limit_1 > 100) limit_1 = 100;

                                if (limit_2 < 110) limit_2 = 110;
                                if (limit_2 > 200) limit_2 = 200;

                                if (limit_3 < 210) limit_3 = 210;
                                if (limit_3 > 400) limit_3 = 400;
                                //======================X8_H10_qw49车型  50-100  110-200  210-350
                            } else if (VehicleFragment.vehicleType.equals("X8_H10_qw49")) {
                                if (limit_1 < 50) limit_1 = 50;
                                if (limit_1 > 100) limit_1 = 100;

                                if (limit_2 < 110) limit_2 = 110;
                                if (limit_2 > 200) limit_2 = 200;

                                if (limit_3 < 210) limit_3 = 210;
                                if (limit_3 > 350) limit_3 = 350;
                                //======================
                            } else {
                                if (limit_1 < 50) limit_1 = 50;
                                if (limit_1 > 100) limit_1 = 100;

                                if (limit_2 < 110) limit_2 = 110;
                                if (limit_2 > 200) limit_2 = 200;

                                if (limit_3 < 210) limit_3 = 210;
                                if (limit_3 > 300) limit_3 = 300;
                            }


                            // Only command 0xA6 updates state. Integer division drops the tenths:
                            // 215 → 21, 50 → 5. These values update the fields and labels but are
                            // not written to preferences; the next generic-picker confirm still
                            // sends them in its frame.
                            switch (year) {
                                case 0xA6:
                                    Log.d(TAG, "onReceive: "+limit_3/10);
                                    //速度限制
                                    limitValue_1 = limit_1 / 10;
                                    limitValue_2 = limit_2 / 10;
                                    limitValue_3 = limit_3 / 10;

                                    showLimitValue();
                                    break;
                            }
                        }
                    }
                }


                //9字节数据返回
                //0:AA  1:A6  3:档1  4:档2  5~6:档3  8:BB
                if (data.length == 9) {
                    int cmd;
                    if (((data[0] & 0xFF) == 0xAA) && ((data[8] & 0xFF) == 0xBB)) {
                        cmd = (data[1] & 0XFF);

                        int limit_1 = data[3] & 0xFF;//档位限速第1档
                        int limit_2 = data[4] & 0xFF;//档位限速第2档
                        if (limit_2 < 80) limit_2 = 80;
                        if (limit_2 > 160) limit_2 = 160;

                        byte[] limit_3_byte = {data[5], data[6]};
                        int limit_3 = ((limit_3_byte[0] & 0xFF) << 8) | (limit_3_byte[1] & 0xFF);//档位限速第3档
                        if (limit_3 < 210) limit_3 = 210;
                        if (limit_3 > 300) limit_3 = 300;

                        switch (cmd) {
                            case 0xA6:  //速度限制
                                // Gear one only has an upper bound, so a 0 stays 0. Example:
                                // data[3] = 100 is capped to 70 and becomes 7. Gear two and gear
                                // three get the same bounds as above, then all three are divided
                                // by 10.
                                if (limit_1 > 70) limit_1 = 70;

                                if (limit_2 < 80) limit_2 = 80;
                                if (limit_2 > 160) limit_2 = 160;

                                if (limit_3 < 210) limit_3 = 210;
                                if (limit_3 > 300) limit_3 = 300;

                                limitValue_1 = limit_1 / 10;
                                limitValue_2 = limit_2 / 10;
                                limitValue_3 = limit_3 / 10;


                                Log.d(TAG, "onReceive:不知道什么协议 ");

                                showLimitValue();

                                break;
                        }
                    }
                }

                //0:AA  1:A4  4:档1  5:档2  6:档3  9:BB
                if (data.length == 10){
                    int cmd;
                    if ((data[0] & 0xFF) == 0xAA && (data[9] & 0xFF) == 0xBB ){
                        cmd = (data[1] & 0XFF);
                        int limit_1 = data[4] & 0xFF;//档位限速第1档
                        int limit_2 = data[5] & 0xFF;//档位限速第2档
                        int limit_3 = data[6] & 0xFF;//档位限速第3档

                        switch (cmd){
                            case 0xA4:
                                //档位限速第1档
                                if (limit_1 != 0){
                                    limitValue_1 = limit_1;
                                }

                                //档位限速第2档
                                if (limit_2 != 0){
                                    limitValue_2 = limit_2;
                                }

                                //档位限速第3档
                                if (limit_3 != 0){
                                    limitValue_3 = limit_3;
                                }

                                showLimitValue();
                                break;
                        }
                    }

                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the receiver registered in onCreate, so each registration by this instance
        // is matched by exactly one unregister.
        unregisterReceiver(mReceiver);
    }
}
