/*
 * Runs a timed self-check screen for a connected vehicle. A tap on the start button arms a 50 ms
 * timer whose ticks, posted to a main-thread Handler, drive a 0 to 100% progress display. While
 * that run is active, a registered BroadcastReceiver decodes Bluetooth data frames into ok/no text
 * on the result rows. Which rows are visible is chosen once from the static
 * VehicleFragment.vehicleType; each frame format then rebuilds the shared layoutList in its own
 * row order, so a bit or index in the frame selects a row through viewMap. The isChecking flag,
 * set on start and cleared at 100%, gates every branch that writes result rows.
 */
package com.selvedex.velocifero2.vehicle;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bluetooth.BytesUtils;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.VolleySingleton;
import com.selvedex.velocifero2.utils.YiHuoUtil;
import com.selvedex.velocifero2.utils.toolUtil;
import com.selvedex.velocifero2.view.SelfCheckCircleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInfoActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "CheckInfoActivity";

    /**
     * Each check row is a LinearLayout container paired with a TextView that shows its ok/no
     * result. ViewUtils.inject fills these fields in onCreate, so they are null until that call
     * returns.
     */
    @ViewInject(R.id.accelerator_check_result)
    TextView acceleratorCheckResult;
    @ViewInject(R.id.accelerator_piece)
    LinearLayout acceleratorPiece;
    @ViewInject(R.id.battery_check_result)
    TextView batteryCheckResult;
    @ViewInject(R.id.battery_piece)
    LinearLayout batteryPiece;
    @ViewInject(R.id.battery_temp_alert_check_result)
    TextView batteryTempAlertCheckResult;
    @ViewInject(R.id.battery_temp_alert_piece)
    LinearLayout batteryTempAlertPiece;
    @ViewInject(R.id.battery_temp_protection_check_result)
    TextView batteryTempProtectionCheckResult;
    @ViewInject(R.id.battery_temp_protection_flag)
    LinearLayout batteryTempProtectionPiece;
    @ViewInject(R.id.brake_check_result)
    TextView brakeCheckResult;
    @ViewInject(R.id.brake_crank_check_result)
    TextView brakeCrankCheckResult;
    @ViewInject(R.id.brake_crank_piece)
    LinearLayout brakeCrankPiece;
    @ViewInject(R.id.brake_piece)
    LinearLayout brakePiece;
    @ViewInject(R.id.com_check_result)
    TextView comCheckResult;
    @ViewInject(R.id.com_receive_check_result)
    TextView comReceiveCheckResult;
    @ViewInject(R.id.com_receive_piece)
    LinearLayout comReceivePiece;
    @ViewInject(R.id.com_send_check_result)
    TextView comSendCheckResult;
    @ViewInject(R.id.com_send_piece)
    LinearLayout comSendPiece;
    @ViewInject(R.id.communication_piece)
    LinearLayout communicationPiece;
    @ViewInject(R.id.controller_check_result)
    TextView controllerCheckResult;
    @ViewInject(R.id.controller_piece)
    LinearLayout controllerPiece;
    @ViewInject(R.id.current_check_result)
    TextView currentCheckResult;
    @ViewInject(R.id.current_piece)
    LinearLayout currentPiece;
    @ViewInject(R.id.hall_check_result)
    TextView hallCheckResult;
    @ViewInject(R.id.hall_piece)
    LinearLayout hallPiece;
    @ViewInject(R.id.handle_check_result)
    TextView handleCheckResult;
    @ViewInject(R.id.handle_piece)
    LinearLayout handlePiece;
    @ViewInject(R.id.motor_phase_check_result)
    TextView motorPhaseCheckResult;
    @ViewInject(R.id.motor_phase_piece)
    LinearLayout motorPhasePiece;
    @ViewInject(R.id.motor_temp_check_result)
    TextView motorTempCheckResult;
    @ViewInject(R.id.motor_temp_piece)
    LinearLayout motorTempPiece;
    @ViewInject(R.id.power_sensor_check_result)
    TextView powerSensorCheckResult;
    @ViewInject(R.id.power_sensor_piece)
    LinearLayout powerSensorPiece;
    @ViewInject(R.id.check_progress_rate)
    TextView progressRate;
    @ViewInject(R.id.self_check_circleView)
    SelfCheckCircleView selfCheckCircleView;


    /**
     * Progress in percent. mHandler raises it by one per timer tick and sets it back to 0 when it
     * reaches 100, which ends a run.
     */
    private int current_time = 0;

    /**
     * Per-index counters, reset to 0 for keys 0 to 3 whenever a check starts with vehicle type
     * myt01.
     */
    private HashMap<Integer, Integer> mytErrors = new HashMap<>();
    private Timer challengeTime;
    private TimerTask challengeTimeTask;
    private SharedPreferences preferences;
    private boolean isLogin;
    /**
     * Payload string last accepted by the upload throttle in uploadProblom; the same string again
     * is not uploaded.
     */
    private String oldProStr = "";
    /**
     * True from the start tap until the progress reaches 100. Frame handlers return early while it
     * is false, and a second tap during a run only shows a toast.
     */
    private boolean isChecking = false;
    /**
     * Pending 1-based error numbers added by showCheckView and emptied on every uploadProblom
     * call.
     */
    private JSONArray jsonArray;
    private List<TextView> resultList;
    /**
     * Bit string decoded from the latest frame, one character per row in layoutList order, where
     * '1' marks that row as failed.
     */
    private String checkInfo = "";

    @ViewInject(R.id.mos_piece)
    LinearLayout mos_piece;
    @ViewInject(R.id.mos_low_piece)
    LinearLayout mos_low_piece;
    @ViewInject(R.id.over_voltage_piece)
    LinearLayout over_voltage_piece;

    @ViewInject(R.id.mos_check_result)
    TextView mos_check_result;

    @ViewInject(R.id.mos_low_check_result)
    TextView mos_low_check_result;

    @ViewInject(R.id.over_voltage_check_result)
    TextView over_voltage_check_result;

    /**
     * Gate for the mtu01 16-byte frame: cleared when a check starts and set again once a frame
     * carries a known direction byte, so results are only written after such a frame has arrived.
     */
    private boolean getData1 = true;

    private int errorCodeMyt = -1;

    /**
     * layoutList gives the row order for the current frame format and viewMap turns a row
     * container into its result TextView; a position in layoutList is the index or bit position
     * used by the frame decoders.
     */
    List<LinearLayout> layoutList;
    Map<LinearLayout, TextView> viewMap;

    /**
     * Debug outputs: the LiDian frame branch writes its decoded bit string and the raw frame's hex
     * here, even when no check is running.
     */
    @ViewInject(R.id.test__1)
    TextView test__1;
    @ViewInject(R.id.test__2)
    TextView test__2;

    // 开始检测按钮
    @ViewInject(R.id.check_info_start)
    TextView checkStartTv;

    /**
     * setContentView must come before ViewUtils.inject, and inject before initEvent, because
     * initEvent writes to the injected progressRate. The receiver is registered before initViewMap
     * runs, but broadcasts are delivered on the main thread, so no onReceive can run until
     * onCreate has finished and viewMap is filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_check);
        MyApplication.addActivity(this);
        ViewUtils.inject(this);

        ((TextView) findViewById(R.id.top_back_title)).setText(getText(R.string.setting_self_check));

        initEvent();

        String vehicleType = VehicleFragment.vehicleType;
        initView(vehicleType);

        initBroadcast();

        initViewMap();

    }

    /**
     * Builds the container-to-result map once. The protocol lists look rows up here, so any row
     * added to a protocol list also needs an entry, or viewMap.get returns null and setText
     * throws.
     */
    private void initViewMap() {
        layoutList = new ArrayList<>();
        viewMap = new HashMap<>();
        viewMap.put(brakePiece, brakeCheckResult);
        viewMap.put(powerSensorPiece, powerSensorCheckResult);
        viewMap.put(communicationPiece, comCheckResult);
        viewMap.put(comReceivePiece, comReceiveCheckResult);
        viewMap.put(comSendPiece, comSendCheckResult);
        viewMap.put(motorPhasePiece, motorPhaseCheckResult);
        viewMap.put(acceleratorPiece, acceleratorCheckResult);
        viewMap.put(hallPiece, hallCheckResult);
        viewMap.put(brakeCrankPiece, brakeCrankCheckResult);
        viewMap.put(controllerPiece, controllerCheckResult);
        viewMap.put(currentPiece, currentCheckResult);
        viewMap.put(batteryPiece, batteryCheckResult);
        viewMap.put(batteryTempProtectionPiece, batteryTempProtectionCheckResult);
        viewMap.put(batteryTempAlertPiece, batteryTempAlertCheckResult);
        viewMap.put(handlePiece, handleCheckResult);
        viewMap.put(motorTempPiece, motorTempCheckResult);

        viewMap.put(mos_piece, mos_check_result);
        viewMap.put(mos_low_piece, mos_low_check_result);
        viewMap.put(over_voltage_piece, over_voltage_check_result);
    }

    /**
     * Row order for 0x52 frames, where the frame's index minus 0x21 picks one of these five rows.
     * Every decoder calls its own init method before indexing, because all of them share
     * layoutList.
     */
    private void init5sProtocol(){
        layoutList.clear();
        layoutList.add(currentPiece);
        layoutList.add(acceleratorPiece);
        layoutList.add(motorPhasePiece);
        layoutList.add(hallPiece);
        layoutList.add(brakePiece);
    }

    /**
     * Row order for the vlcfr05 frame: the code in its byte 4 is compared with each position, so
     * position 8 (communication) is the one code 18 is mapped onto.
     */
    private void initVlcfr05Protocol(){
        layoutList.clear();
        layoutList.add(over_voltage_piece);
        layoutList.add(batteryPiece);
        layoutList.add(currentPiece);
        layoutList.add(motorPhasePiece);
        layoutList.add(mos_piece);
        layoutList.add(mos_low_piece);
        layoutList.add(motorTempPiece);
        layoutList.add(hallPiece);
        layoutList.add(communicationPiece);
    }

    /**
     * Row order for 0xA3 frames. The 10-byte frame uses all nine positions: seven bits from byte
     * 3, then two from byte 6. The 14-byte frame uses only the first seven.
     */
    private void initV1Protocol(){
        layoutList.clear();
        layoutList.add(brakePiece);
        layoutList.add(hallPiece);
        layoutList.add(controllerPiece);
        layoutList.add(motorPhasePiece);
        layoutList.add(batteryPiece);
        layoutList.add(acceleratorPiece);
        layoutList.add(communicationPiece);
        layoutList.add(batteryTempProtectionPiece);
        layoutList.add(batteryTempAlertPiece);
    }

    /**
     * Row order for the LiDian frame's nine-character bit string: four bits, then two bits from
     * byte 3, then three bits from byte 4.
     */
    private void initLiDian2Protocol(){
        layoutList.clear();
        layoutList.add(hallPiece);
        layoutList.add(acceleratorPiece);
        layoutList.add(controllerPiece);
        layoutList.add(batteryPiece);
        layoutList.add(brakeCrankPiece);
        layoutList.add(motorPhasePiece);
        layoutList.add(powerSensorPiece);
        layoutList.add(brakePiece);
        layoutList.add(communicationPiece);
    }

    /**
     * First hides the listed rows, then shows the set for the vehicle type. An unmatched type
     * leaves all of them hidden. Rows not in the hide call, such as the battery temperature and
     * handle rows, keep the visibility set in the layout.
     */
    private void initView(String vehicleType) {
        setViewVisibility(View.GONE,brakeCrankPiece,powerSensorPiece,brakePiece,controllerPiece,communicationPiece,
                comReceivePiece,comSendPiece,motorPhasePiece,batteryPiece,acceleratorPiece,hallPiece,
                over_voltage_piece,mos_piece,mos_low_piece,currentPiece,motorTempPiece);

        switch (vehicleType) {
            case "mgm02":
            case "cxw02":
                setViewVisibility(View.VISIBLE,acceleratorPiece,controllerPiece,batteryPiece,brakePiece,
                        motorPhasePiece,communicationPiece);
                break;
            case "okay02":
            case "huas03":
            case "vlcfr09":
            case "vlcfr11":
                setViewVisibility(View.VISIBLE,hallPiece,acceleratorPiece,controllerPiece,batteryPiece,
                        brakePiece,motorPhasePiece,communicationPiece);
                break;
            case "vlcfr05":
                setViewVisibility(View.VISIBLE,over_voltage_piece,batteryPiece,currentPiece,motorPhasePiece,
                        mos_piece,mos_low_piece,motorTempPiece,hallPiece,communicationPiece);
                break;
        }
    }

    /**
     * Applies one of VISIBLE, GONE or INVISIBLE to every view passed in; any other value changes
     * nothing.
     */
    private void setViewVisibility(int visibility, View ...views){
        switch (visibility){
            case View.VISIBLE:
                for (View view : views) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case View.GONE:
                for (View view : views) {
                    view.setVisibility(View.GONE);
                }
                break;

            case View.INVISIBLE:
                for (View view : views) {
                    view.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Same as the varargs version but over a list of row containers, such as a protocol
     * layoutList.
     */
    private void setViewVisibility(int visibility, List<LinearLayout> lists) {
        switch (visibility){
            case View.VISIBLE:
                for (View view : lists) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case View.GONE:
                for (View view : lists) {
                    view.setVisibility(View.GONE);
                }
                break;

            case View.INVISIBLE:
                for (View view : lists) {
                    view.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Appends result TextViews to resultList in argument order; that order is the index the
     * showCheck methods use.
     */
    private void addToResultViewList(TextView... textViews) {
        for (TextView textView : textViews) {
            resultList.add(textView);
        }
    }

    // 显示自检结果
    private void showMytCheckResult(int errorCode){
        // Marks the row whose position equals errorCode as failed and all others ok. For example,
        // errorCode 1 marks the second result row "no". A negative or too-large code marks every
        // row ok, and an empty resultList changes nothing.
        for (int i = 0; i < resultList.size(); i++) {
            if (errorCode == i){
                resultList.get(i).setText(R.string.no);
            }else{
                resultList.get(i).setText(R.string.ok);
            }
        }
    }

    /**
     * Listens for bond changes plus the connection and data actions broadcast by
     * LFBluetootService. Only ACTION_DATA_AVAILABLE leads to view updates; the rest are only
     * logged. The matching unregister happens in onDestroy.
     */
    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        registerReceiver(mReceiver, filter);
    }

    /**
     * Resets the error buffer and result list, shows 0% progress, and reads the login flag once. A
     * login change made while this screen is open is not seen by the upload check.
     */
    private void initEvent() {
        jsonArray = new JSONArray();
        resultList = new ArrayList<>();
        progressRate.setText("0%");
        preferences = MyApplication.preferences;
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
    }

    /**
     * The back button closes the screen. The start button begins a run only if none is active,
     * because starting a second timer on top of the first would double the tick rate.
     */
    @OnClick({R.id.check_info_start, R.id.top_back_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.check_info_start:
                if (!isChecking){
                    isChecking = true;
                    String vehicleType = VehicleFragment.vehicleType;
                    // For myt01, the four error counters start each run at zero.
                    if (vehicleType.equals("myt01")){
                        mytErrors.put(0, 0);
                        mytErrors.put(1, 0);
                        mytErrors.put(2, 0);
                        mytErrors.put(3, 0);
                    }
                    // Clearing the gate means the mtu01 result rows keep their earlier text until
                    // a frame with a known direction byte arrives in this run.
                    getData1 = false;
                    progressRate.setTextColor(getColor(R.color.main_style_color));
                    selfCheckCircleView.setCricleProgressColor(getColor(R.color.main_style_color));
                    // The progress display is recoloured before the timer starts so the first tick
                    // already shows the run colour.
                    startTime();
                }else{
                    Toast.makeText(this,getText(R.string.check_info_checking).toString(),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops the timer and drops queued ticks, so no tick touches views after the activity is gone.
     * stopTime tolerates a screen that never started a check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        stopTime();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Set by a 0x52 frame with index 0x04. It is not cleared anywhere in this class, so later 0x52
     * frames keep showing the communication row as failed.
     */
    private boolean isComError = false;
    private String checkBits = "";

    /**
     * Dispatches on the broadcast action. For data, the frame is matched by length and fixed
     * marker bytes in two separate if-chains, so a frame is tested against both chains in turn.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            byte[] rawValue;
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                switch (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)) {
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
                // The frame bytes come from the EXTRA_DATA extra and are logged as hex before
                // decoding.
                rawValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                String log = BytesUtils.BytesToString(rawValue);
                Log.i("LFBluetooth_rawValue=", log);
                // Bracketed frame: it starts with 58, the second byte is 38 or 26, and it ends
                // with 13, 10 (CR LF). Byte 2 is the frame type and byte 8 is the failing check
                // index. Index 8 is read before the type switch, so shorter frames are skipped.
                if (rawValue.length >= 9 && (rawValue[0] & 0xFF) == 58 && ((rawValue[1] & 0xFF) == 38 || (rawValue[1] & 0xFF) == 26) &&
                        (rawValue[rawValue.length - 2] & 0xFF) == 13 && (rawValue[rawValue.length - 1] & 0xFF) == 10) {
                    int dataType = rawValue[2] & 0xFF;
                    int checkIndex = rawValue[8] & 0xFF;
                    // Type 0x20 only passes the isChecking gate and then does nothing. Types other
                    // than 0x20 and 0x52 are ignored.
                    switch (dataType){
                        case 0x20:
                            if (!isChecking){
                                return;
                            }
                            break;
                        case 0x52:
                            if (!isChecking){
                                return;
                            }
                            init5sProtocol();
                            // 0x21~0x25 对应出错的检测项
                            if (checkIndex >= 0x21 && checkIndex <= 0x25){
                                // Example: index 0x23 gives realIndex 2, so the motor phase row
                                // shows "no" and current, accelerator, hall and brake show ok. An
                                // index outside 0x21 to 0x25 marks all five rows ok.
                                int realIndex = checkIndex - 0x21;
                                for (int i = 0; i < layoutList.size(); i++) {
                                    if (realIndex == i){
                                        viewMap.get(layoutList.get(i)).setText(R.string.no);
                                    }else{
                                        viewMap.get(layoutList.get(i)).setText(R.string.ok);
                                    }
                                }
                            }else{
                                for (int i = 0; i < layoutList.size(); i++) {
                                    viewMap.get(layoutList.get(i)).setText(R.string.ok);
                                }
                            }
                            // Index 0x04 is outside 0x21 to 0x25, so it marks the five rows ok and
                            // also latches the communication error.
                            if (checkIndex == 0x04){
                                isComError = true;
                            }
                            if (isComError){
                                viewMap.get(communicationPiece).setText(R.string.no);
                            }else{
                                viewMap.get(communicationPiece).setText(R.string.ok);
                            }
                            break;
                    }
                } else if (rawValue.length == 10 && (rawValue[0] & 0xFF) == 170 && (rawValue[9] & 0xFF) == 187) {
                    int dataType = rawValue[1] & 0xFF;
                    int checkIndex = rawValue[3] & 0xFF;
                    int checkIndex1 = rawValue[6] & 0xFF;
                    // Each byte is padded to two hex digits before it is turned into binary. For
                    // example, 0x5 becomes "05" rather than "5".
                    String oldStr = Integer.toHexString(checkIndex);
                    if(oldStr.length() < 2){
                        oldStr = "0" + oldStr;
                    }
                    String oldStr1 = Integer.toHexString(checkIndex1);
                    if(oldStr1.length() < 2){
                        oldStr1 = "0" + oldStr1;
                    }

                    switch (dataType) {
                        case 0xA3:
                            //v1 查询自检
                            if (!isChecking){
                                return;
                            }
                            initV1Protocol();
                            String checkValueOne = BytesUtils.hexString2binaryString(oldStr);
                            String checkValueTwo = BytesUtils.hexString2binaryString(oldStr1);

                             // Takes positions 1 to 7 of byte 3's binary string and positions 6 to
                             // 7 of byte 6's. That gives nine characters for the nine V1 rows,
                             // assuming the helper returns eight binary digits per byte.
                             checkInfo = checkValueOne.substring(1, 8) + checkValueTwo.substring(6,8);

                            for (int i = 0; i < checkInfo.length(); i++) {
                                char _char = checkInfo.charAt(i);
                                if (_char == '1'){
                                    viewMap.get(layoutList.get(i)).setText(R.string.no);
                                }else{
                                    viewMap.get(layoutList.get(i)).setText(R.string.ok);
                                }
                            }
                            break;
                    }


                }else if (rawValue.length == 16 && (rawValue[0] & 0xFF) == 0x01 && (rawValue[2] & 0xFF) == 0x10){

                    // The 16-byte frame is only meaningful for vehicle type mtu01; for other types
                    // it is dropped.
                    if (!"mtu01".equals(VehicleFragment.vehicleType)){
                        return;
                    }

                    // The outer test already requires byte 0 to be 0x01, so the 0x01 case below is
                    // the only one reached.
                    int dataType = rawValue[0] & 0xFF;
                    int ForwardOrRetreating = rawValue[13] & 0xFF;
                    int StatusInfo = rawValue[14] & 0xFF;


                    switch (dataType){
                        case 0x01:

                            if (!isChecking){
                                return;
                            }
                            // A zero status byte hides the accelerator row and any other value
                            // shows it, the same rule as setAccelView.
                            if (StatusInfo == 0){
                                acceleratorPiece.setVisibility(View.GONE);
                            }else{
                                acceleratorPiece.setVisibility(View.VISIBLE);
                            }

                            String directionCode = "";
                            // Byte 13 is mapped to a one-character code. Values other than 0, 1
                            // and 2 become the "3333333" marker, which fails the length-1 test
                            // below and so never opens the getData1 gate.
                            switch (ForwardOrRetreating){
                                case 0x01:
                                    directionCode = "1";
                                    break;
                                case 0x00:
                                    directionCode = "0";
                                    break;
                                case 0x02:
                                    directionCode = "2";
                                    break;
                                default:
                                    directionCode = "3333333";
                                    break;
                            }
                            if (!"3333333".equals(directionCode) && directionCode.length()==1){
                                getData1 = true;
                            }
                            // Code "1" fails the receive-communication row and code "2" fails the
                            // brake row. Code "0", or the marker once the gate is already open,
                            // leaves both ok.
                            if (getData1){
                                if (directionCode.equals("1")){
                                    comReceiveCheckResult.setText(R.string.no);
                                }else{
                                    comReceiveCheckResult.setText(R.string.ok);
                                }
                                if ("2".equals(directionCode)){
                                    brakeCheckResult.setText(R.string.no);
                                }else{
                                    brakeCheckResult.setText(R.string.ok);
                                }
                            }

                            break;
                    }
                }
                // This test starts a second chain, so it runs even after the first chain has
                // handled a frame. Only 14-byte frames framed by 170 and 187 with type 0xA3 are
                // decoded here.
                if (rawValue.length == 14 && (rawValue[0] & 0xFF) == 170 && (rawValue[13] & 0xFF) == 187) {
                    int dataType = rawValue[1] & 0xFF;
                    int checkIndex = rawValue[3] & 0xFF;
                    String oldStr = Integer.toHexString(checkIndex);
                    if(oldStr.length() < 2){
                        oldStr = "0" + oldStr;
                    }

                    switch (dataType) {

                        case 0xA3:
                            //v1 查询自检
                            if (!isChecking){
                                return;
                            }
                            initV1Protocol();
                            // Example: byte 3 = 0x41 becomes "1000001", is zero-padded to
                            // "01000001", and positions 1 to 7 give "1000001". That fails the
                            // brake row (position 0) and the communication row (position 6) and
                            // marks the other five rows ok.
                            String binaryString = Integer.toBinaryString(Integer.parseInt(oldStr, 16));

                            checkingString = String.format("%08d", Integer.parseInt(binaryString));

                            Log.i("Control_rawValueA3==", checkingString);
                            checkValue = checkingString.substring(1, 8);
                            Log.i("Control_rawValueA2==", checkValue);
                            for (int i = 0; i < checkValue.length(); i++) {
                                char a = checkValue.charAt(i);
                                // The seven bits are joined with commas and split again, which
                                // relies on checkBits being empty when the loop begins.
                                checkBits = checkBits + a + ",";
                            }
                            Log.i("rawValue_bb=", "b------" + checkBits);
                            String[] strings = checkBits.split(",");
                            for (int i = 0; i < 7; i++) {
                                if (strings[i].endsWith("0")) {
                                    viewMap.get(layoutList.get(i)).setText(R.string.ok);
                                } else if (strings[i].endsWith("1")) {
                                    viewMap.get(layoutList.get(i)).setText(R.string.no);
                                }
                            }
                            // Clearing the field keeps the next frame's bits from being appended
                            // to this frame's.
                            checkBits = "";
                            break;
                    }
                }else if ((rawValue[0] & 0xFF) == 206 && (rawValue[2] & 0xFF) == 8 && (rawValue[3] & 0xFF) == 2){
                    if (!isChecking){
                        return;
                    }
                    initVlcfr05Protocol();

                    // Byte 4, the first data byte after the subtype, holds the failing row's code.
                    int cp = rawValue[4] & 0xFF;
                    // Code 18 is mapped onto position 8, the communication row. For example, code
                    // 3 fails the motor phase row instead.
                    if (cp == 18){
                        cp =8;
                    }
                    // The loop starts at position 1, so the over-voltage row at position 0 keeps
                    // whatever text it had. Codes that match no position mark rows 1 to 8 ok.
                    for (int i = 1; i < layoutList.size(); i++) {
                        if (cp == i){
                            viewMap.get(layoutList.get(i)).setText(R.string.no);
                        }else{
                            viewMap.get(layoutList.get(i)).setText(R.string.ok);
                        }
                    }

                } else if (rawValue.length == 14 && ((rawValue[0] & 0xFF) == 2 || (rawValue[0] & 0xFF) == 4) && (rawValue[2] & 0xFF) == 1 &&
                        (rawValue[13] & 0xFF) == (YiHuoUtil.getXor_0_1(rawValue) & 0xFF)) {

                    //初始化 checkInfo
                    int dataType = rawValue[0] & 0xFF;
                    // A 14-byte frame with type 2 or 4 in byte 0 and 1 in byte 2. Byte 13 must
                    // equal what YiHuoUtil.getXor_0_1 returns for the frame; bytes 3 and 4 carry
                    // the check bits.
                    int rawValueIndex_3 = rawValue[3] & 0xFF;
                    int rawValueIndex_4 = rawValue[4] & 0xFF;
                    String oldStr = Integer.toHexString(rawValueIndex_3);
                    if(oldStr.length() < 2){
                        oldStr = "0" + oldStr;
                    }
                    String oldStr1 = Integer.toHexString(rawValueIndex_4);
                    if(oldStr1.length() < 2){
                        oldStr1 = "0" + oldStr1;
                    }
                    // Example: byte 3 = 0x85 gives "10000101" and byte 4 = 0x40 gives "01000000".
                    // Positions 1 to 4 and 6 to 7 of the first, plus 1 to 3 of the second, give
                    // "000001100", which fails the motor phase and power sensor rows.
                    String checkValueOne = String.format("%08d", Integer.parseInt(Integer.toBinaryString(Integer.parseInt(oldStr, 16))));
                    String checkValueTwo = String.format("%08d", Integer.parseInt(Integer.toBinaryString(Integer.parseInt(oldStr1, 16))));

                    checkInfo = checkValueOne.substring(1, 5) + checkValueOne.substring(6, 8)
                       + checkValueTwo.substring(1, 4);


                    // These debug views are written before the isChecking gate, so every matching
                    // frame updates them.
                    test__1.setText(checkInfo);
                    test__2.setText(BytesUtils.BytesToString(rawValue));

                    switch (dataType) {
                        case 2:
                        case 4:
                            if (!isChecking){
                                return;
                            }
                            initLiDian2Protocol();
                            // For mtu01 only the first seven characters are applied, so the brake
                            // and communication rows at positions 7 and 8 keep their earlier text.
                            if (VehicleFragment.vehicleType.equals("mtu01")){
                                for (int i = 0; i < checkInfo.length()-2; i++) {
                                    char _char = checkInfo.charAt(i);
                                    if (_char == '1'){
                                        viewMap.get(layoutList.get(i)).setText(R.string.no);
                                    }else{
                                        viewMap.get(layoutList.get(i)).setText(R.string.ok);
                                    }
                                }
                            }else{
                                for (int i = 0; i < checkInfo.length(); i++) {
                                    char _char = checkInfo.charAt(i);
                                    if (_char == '1'){
                                        viewMap.get(layoutList.get(i)).setText(R.string.no);
                                    }else{
                                        viewMap.get(layoutList.get(i)).setText(R.string.ok);
                                    }
                                }
                            }


                            break;
                    }
                }
            }
        }
    };

    /**
     * Hides the accelerator row when the mode is 0 and shows it for any other value.
     */
    private void setAccelView(int advanceMode) {
        if (advanceMode == 0) {
            acceleratorPiece.setVisibility(View.GONE);
        } else {
            acceleratorPiece.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Intermediate strings from the 14-byte 0xA3 decode, kept in fields so they can be logged.
     */
    private String checkValue, checkValue01, checkingString;


    /**
     * Marks the result row at errModel as failed and all others ok. It also records errModel + 1
     * as an error number, so errModel 2 is stored as 3, unless hasErrorNum finds it already
     * present. A logged-in user with pending errors then triggers uploadProblom.
     */
    private void showCheckView(int errModel) {
        for (int i = 0; i < resultList.size(); i++) {
            if (i == errModel) {
                resultList.get(i).setText(getString(R.string.no));
                resultList.get(i).setTextColor(getResources().getColor(R.color.black66));
                int errorNum = errModel + 1;
                if (!hasErrorNum(errorNum)){
                    jsonArray.put(errorNum);
                }
            } else {
                resultList.get(i).setText(getString(R.string.ok));
                resultList.get(i).setTextColor(getResources().getColor(R.color.main_style_color));
            }
        }

        //用户上传
        if (jsonArray.length() != 0 && isLogin) {
            Log.i("fasong", "fasong1");
            uploadProblom();
        }
    }

    /**
     * Applies a bit string to resultList, '1' meaning failed, and sets colours instead of the
     * selected state. It needs at least as many result rows as characters, or get(i) throws. It
     * then follows the same upload rule as showCheckView.
     */
    private void showCheckViewForJingHui(String checkInfo) {
        for (int i = 0; i < checkInfo.length(); i++) {
            char c = checkInfo.charAt(i);
            if (c == '1') {
                resultList.get(i).setText(getString(R.string.no));
                resultList.get(i).setTextColor(getColor(R.color.main_black));
            } else {
                resultList.get(i).setText(getString(R.string.ok));
                resultList.get(i).setTextColor(getColor(R.color.color_edit));
            }
        }

        //用户上传
        if (jsonArray.length() != 0 && isLogin) {
            Log.i("fasong", "fasong1");
            uploadProblom();
        }
    }

    /**
     * The failing row is marked not selected and the others selected, so the row drawable can show
     * the state.
     */
    private void showCheckView5s(int index) {
        for (int i = 0; i < resultList.size(); i++) {
            if (i == index) {
                resultList.get(i).setText(getString(R.string.no));
                resultList.get(i).setSelected(false);
            } else {
                resultList.get(i).setText(getString(R.string.ok));
                resultList.get(i).setSelected(true);
            }
        }
    }

    /**
     * Reads one character per result row, so checkInfo must be at least resultList.size() long or
     * charAt throws.
     */
    private void showCheckViewLiDian(String checkInfo) {
        for (int i = 0; i < resultList.size(); i++) {
            char c = checkInfo.charAt(i);
            if (c == '1') {
                resultList.get(i).setText(getString(R.string.no));
                resultList.get(i).setSelected(false);
            } else {
                resultList.get(i).setText(getString(R.string.ok));
                resultList.get(i).setSelected(true);
            }
        }
    }


    /**
     * Always snapshots and empties the pending errors, even when the throttle then skips the
     * upload. For example, with the last stored time 30 s ago, a new error set is dropped rather
     * than retried.
     */
    private void uploadProblom() {
        long time = preferences.getLong(Constants.PREFERENCES_CHECKINFO_TIME, 0L);
        String proStr = jsonArray.toString();
        // Removing from index 0 until empty leaves the same JSONArray instance in place for
        // showCheckView to keep using.
        while (jsonArray.length() > 0) {
            jsonArray.remove(0);
        }
        long nowTime = System.currentTimeMillis();
        // 内容有变化且距上次上报超过一分钟才上报
        if (!oldProStr.equals(proStr) && (nowTime - time) > 60 * 1000) {
            oldProStr = proStr;
            // The device address comes from the Bluetooth service, and the stored profile values
            // use defaults ("25" for age, "0" for coordinates) when missing.
            String str1 = LFBluetootService.getInstent().getConnectedAddress();
            String age = preferences.getString(Constants.PREFERENCES_USER_BIRTHDAY, "25");
            String userId = preferences.getString(Constants.PREFERENCES_USER_ID, "");
            String longitude = preferences.getString(Constants.PREFERENCES_LONGITUDE, "0");
            String latitude = preferences.getString(Constants.PREFERENCES_LATITUDE, "0");
            String brand = preferences.getString(Constants.PREFERENCES_DEVICE, "");
            // The new time is stored before the call below, so a failure in that call still counts
            // against the one-minute window.
            preferences.edit().putLong(Constants.PREFERENCES_CHECKINFO_TIME, nowTime).apply();
            toolUtil.arrJson(String.valueOf(latitude), String.valueOf(longitude));
        }
    }

    /**
     * Ticks start at once and repeat every 50 ms on the Timer thread. Each tick only posts message
     * 0, so all view work happens on the main thread. One hundred ticks make a run of about 5 s.
     */
    private void startTime() {
        challengeTime = new Timer();
        challengeTimeTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        challengeTime.schedule(challengeTimeTask, 0, 50);
    }

    /**
     * The first tick shows 1%. Ticks below 100 show the "checking" label, and tick 100 stops the
     * timer, restores the start label and ends the run.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                current_time++;
                Log.i("current_time==", String.valueOf(current_time));
                progressRate.setText(current_time + "%");
                selfCheckCircleView.setProgress(current_time);
                if (current_time <= 0) {

                    checkStartTv.setText(getText(R.string.check_info_start));

                } else if (current_time < 100) {

                    checkStartTv.setText(getText(R.string.checking));

                } else if (current_time == 100) {

                    // The timer is cancelled before the counter is reset so that no extra tick
                    // pushes the display past 100.
                    stopTime();

                    checkStartTv.setText(getText(R.string.check_info_start));

                    current_time = 0;
                    isChecking = false;
                }
            }
        }
    };

    /**
     * Both objects are null-checked because onDestroy calls this even if no run was ever started.
     * A cancelled Timer cannot be reused, which is why startTime makes a new one.
     */
    private void stopTime() {
        if (challengeTime != null) {
            challengeTime.cancel();
        }
        if (challengeTimeTask != null) {
            challengeTimeTask.cancel();
        }
    }

    /**
     * Linear scan of the pending error numbers. A read error at one index is printed and the scan
     * continues.
     */
    private boolean hasErrorNum(Integer errorNum) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (jsonArray.get(i) == errorNum){
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // 上报自检异常信息
    private void sendCheckInfo(final String id, final String mac, final String area, final String methodName, final String brand, final String age) {
        // Sends one self-check problem report as form fields, with a fixed platform and method, to
        // Constants.USER_URL through the shared Volley queue.
        final HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("id", id);
        mHashMap.put("mac", mac);
        mHashMap.put("area", area);
        mHashMap.put("device", brand);
        mHashMap.put("age", age);
        mHashMap.put("platform", "Android");
        mHashMap.put("method", "afterSales");
        mHashMap.put("problemType", methodName);

        // A successful response is parsed only to log its "result" field; a body without that
        // field ends in the JSONException catch. The error listener does nothing.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.USER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    String result = object.getString("result");
                    Log.i("sendCheckInfo", "result==" + result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            // Volley asks for these parameters when building the POST body, so the map must be
            // fully filled before the request is queued.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mHashMap;
            }
        };
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(mStringRequest);
    }

}
