/*
 * Runs the vehicle settings screen. It binds views with xUtils, shows the rows chosen by
 * VehicleFragment.vehicleType, and talks to the vehicle through the LFBluetootService singleton.
 * On resume it sends query commands spaced out by a Handler. Replies arrive as
 * ACTION_DATA_AVAILABLE broadcasts, which mReceiver passes to parseStrData and to a check for
 * fixed-length byte frames, and both paths move the checkboxes. A command tap updates the
 * checkboxes at once, then re-queries and clears isClick 200 ms later; isClick blocks repeat taps
 * in that window. isConnect, seeded from SharedPreferences and kept current by the receiver, gates
 * most rows.
 */
package com.selvedex.velocifero2.vehicle;

import static com.selvedex.velocifero2.utils.Constants.PREFERENCES_BLUETOOTH_NAME;
import static com.selvedex.velocifero2.utils.Constants.PREFERENCES_BLUETOOTH_PASSWORD;
import static com.selvedex.velocifero2.utils.Constants.PREFERENCES_IS_CONNECT;
import static com.selvedex.velocifero2.utils.Constants.PREFERENCES_PREFERENCE_IS_KMH;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.utils.DensityUtils;
import com.selvedex.velocifero2.utils.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * @Description: 设置界面
 */
public class SettingsActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Service instance taken once in initEvent. The unit, cruise and start handlers, the
     * ACTION_BLE_CODE_OK case and onResume's default branch call LFBluetootService.getInstent()
     * afresh instead of using this field.
     */
    private LFBluetootService bleService;
    /**
     * Connection flag that gates most rows in onClick. It starts from the PREFERENCES_IS_CONNECT
     * preference, which is false when absent. mReceiver sets it true on each data broadcast and
     * false on two of the connection-state broadcasts, and writes the same value back to that
     * preference.
     */
    private boolean isConnect;
    private SharedPreferences preferences;
    /**
     * One editor obtained in initEvent and reused for every write. Unit, name and connection
     * writes use apply(), while the password write and the 10-byte-frame unit write use commit(),
     * which writes synchronously.
     */
    private SharedPreferences.Editor editor;
    /**
     * Stored Bluetooth password, reloaded each time showRePwd opens, against which the typed old
     * password is compared; it defaults to "000000" when nothing is stored.
     */
    private String bleOldPwd;
    /**
     * true for km/h. It is read from PREFERENCES_PREFERENCE_IS_KMH in onResume (default true) and
     * changed by "+UNIT" replies and 14-byte status frames.
     */
    private boolean isKMH;
    /**
     * true when zero start is the chosen start mode, matching showStartView's argument. It is set
     * only from "+ZSST" replies and 14-byte frames, not by the start taps.
     */
    private boolean isStartMode;
    /**
     * true when the cruise-control open checkbox should be selected. Like isStartMode, it changes
     * only on "+CRZE" replies and 14-byte frames.
     */
    private boolean isWalkMode;
    /**
     * Last known speed-limit state, flipped by the switch tap and overwritten by "+SPDLMT" or
     * "+SPLT" replies.
     */
    private boolean speedLimitOn;
    /**
     * Debounce flag for command taps: set when a tap sends a command and cleared by the runnable
     * posted 200 ms later. While it is true, further command taps are dropped and status frames do
     * not overwrite the checkboxes.
     */
    private boolean isClick;
    /**
     * Speed scale set by showUnitView: 1 for km/h, 0.62 for mph.
     */
    private double ratioNum;

    /**
     * 0 when the device's first locale is Chinese, 1 otherwise. initTypeface applies the custom
     * font to labels only when this is 1.
     */
    private int languageType;
    /**
     * Fonts loaded from assets in initTypeface: typeface for setting labels, nameTypeface for the
     * connected device name.
     */
    private Typeface typeface, nameTypeface;

    /**
     * These views are filled by ViewUtils.inject in onCreate from the ids in their annotations.
     * They stay null until that call, so nothing may touch them earlier.
     */
    @ViewInject(R.id.linear_unit)
    LinearLayout linearUnit;
    @ViewInject(R.id.linear_temp_unit)
    LinearLayout linearTempUnit;
    @ViewInject(R.id.riding_mode)
    LinearLayout ridingMode;
    @ViewInject(R.id.eco_mode_cb)
    CheckBox ecoModeCb;
    @ViewInject(R.id.sport_mode_cb)
    CheckBox sportModeCb;
    @ViewInject(R.id.max_speed_10)
    TextView maxSpeed10;
    @ViewInject(R.id.max_speed_20)
    TextView maxSpeed20;
    @ViewInject(R.id.max_speed_30)
    TextView maxSpeed30;
    @ViewInject(R.id.max_speed_41)
    TextView maxSpeed41;
    @ViewInject(R.id.maximum_speed_title)
    TextView maximumSpeedTitle;
    @ViewInject(R.id.setting_change_name_tv)
    TextView setting_change_name_tv;
    @ViewInject(R.id.setting_change_password_tv)
    TextView setting_change_password_tv;
    @ViewInject(R.id.change_lock_password_tv)
    TextView change_lock_password_tv;
    @ViewInject(R.id.setting_unit_style_tv)
    TextView setting_unit_style_tv;
    @ViewInject(R.id.linear_unit_tv)
    TextView linear_unit_tv;
    @ViewInject(R.id.linear_unit_close_tv)
    TextView linear_unit_close_tv;
    @ViewInject(R.id.linear_unit_open_cb)
    CheckBox linear_unit_open_cb;
    @ViewInject(R.id.linear_unit_close_cb)
    CheckBox linear_unit_close_cb;
    @ViewInject(R.id.setting_walk_mode_tv)
    TextView setting_walk_mode_tv;
    @ViewInject(R.id.cruise_control_tv)
    TextView cruise_control_tv;
    @ViewInject(R.id.cruise_control_close_tv)
    TextView cruise_control_close_tv;
    @ViewInject(R.id.cruise_control_open_cb)
    CheckBox cruise_control_open_cb;
    @ViewInject(R.id.cruise_control_close_cb)
    CheckBox cruise_control_close_cb;
    @ViewInject(R.id.startup_setting_tv)
    TextView startup_setting_tv;
    @ViewInject(R.id.zero_start_tv)
    TextView zero_start_tv;
    @ViewInject(R.id.push_start_tv)
    TextView push_start_tv;
    @ViewInject(R.id.zero_start_cb)
    CheckBox zero_start_cb;
    @ViewInject(R.id.push_start_cb)
    CheckBox push_start_cb;
    @ViewInject(R.id.self_check_info_tv)
    TextView self_check_info_tv;
    @ViewInject(R.id.setting_system_information_tv)
    TextView setting_system_information_tv;
    @ViewInject(R.id.setting_ble_name)
    LinearLayout settingBleName;
    @ViewInject(R.id.setting_ble_pwd)
    LinearLayout settingBlePwd;
    @ViewInject(R.id.setting_blue_name)
    TextView settingBlueName;
    @ViewInject(R.id.setting_lock_pwd)
    LinearLayout settingLockPwd;
    @ViewInject(R.id.nfc_unlock_linear)
    LinearLayout nfcUnlockLinear;
    @ViewInject(R.id.setting_cruise)
    LinearLayout settingCruise;
    @ViewInject(R.id.setting_startup)
    LinearLayout settingStartup;
    @ViewInject(R.id.setting_self_check)
    LinearLayout settingSelfCheck;
    @ViewInject(R.id.setting_sys_info)
    LinearLayout settingSysInfo;
    @ViewInject(R.id.throttle_starting_force)
    LinearLayout throttleStartingForce;
    @ViewInject(R.id.brake_force)
    LinearLayout brakeForce;
    @ViewInject(R.id.setting_system_version)
    LinearLayout settingSystemVersion;
    @ViewInject(R.id.setting_system_reset)
    LinearLayout settingSystemReset;
    @ViewInject(R.id.gear_setting)
    LinearLayout gearSetting;
    @ViewInject(R.id.setting_instrument_bright)
    LinearLayout settingInstrumentBright;
    @ViewInject(R.id.beam_lights)
    LinearLayout beamLights;
    @ViewInject(R.id.cycling_info)
    LinearLayout cyclingInfo;
    @ViewInject(R.id.vehicle_info)
    LinearLayout vehicleInfo;
    @ViewInject(R.id.maximum_speed)
    LinearLayout maximumSpeed;
    @ViewInject(R.id.auto_shut_down)
    LinearLayout autoShutDown;
    @ViewInject(R.id.speed_limit_switch)
    LinearLayout speedLimitSwitch;
    /**
     * Switch whose selected state mirrors speedLimitOn. It is driven through setSelected, not
     * through its checked state.
     */
    @ViewInject(R.id.speed_limit_switch_btn)
    Switch speedLimitSwitchBtn;
    /**
     * Max-speed slider stored with an offset of 10: progress p stands for p + 10, so progress 15
     * is sent and read back as 25.
     */
    @ViewInject(R.id.seekbar_max_speed)
    SeekBar seekbarMaxSpeed;
    /**
     * Auto-shutdown slider stored with an offset of 1: progress p is sent as p + 1, padded to two
     * digits.
     */
    @ViewInject(R.id.seekbar_shut_down_time)
    SeekBar seekbarShutDownTime;

    /**
     * Created in initEvent on the UI thread, so runnables posted here run on the UI thread and may
     * touch views.
     */
    private Handler mTimerHandler;

    /**
     * Order matters here. setContentView must come before ViewUtils.inject, which looks views up
     * in that layout. initEvent writes the device name into an injected view. getLanguageType must
     * run before initTypeface, which reads languageType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        MyApplication.addActivity(this);
        ViewUtils.inject(this);
        // The receiver is registered before the service is read and before onResume sends any
        // query.
        initBroadcast();
        initEvent();
        getLanguageType();
        initUi();
        initTypeface();
    }

    /**
     * Takes the language of the first configured locale. "zh" gives 0, including zh-TW, whose
     * language part is also "zh"; anything else, such as "en", gives 1. getLocales() needs API
     * level 24 or later.
     */
    private void getLanguageType() {
        Locale language = getResources().getConfiguration().getLocales().get(0);
        String languageStr = language.getLanguage();
        if ("zh".equals(languageStr)) {
            languageType = 0;
        } else {
            languageType = 1;
        }
    }

    /**
     * createFromAsset throws a RuntimeException if either font file is missing from assets. Labels
     * keep their default font in Chinese (languageType 0), while the device-name label gets
     * nameTypeface in both cases.
     */
    private void initTypeface() {
        typeface = Typeface.createFromAsset(getAssets(), "fonts/airstrike.ttf");
        nameTypeface = Typeface.createFromAsset(getAssets(), "fonts/airstrikelaser.ttf");
        if (languageType == 1) {
            setting_change_name_tv.setTypeface(typeface);
            setting_change_password_tv.setTypeface(typeface);
            change_lock_password_tv.setTypeface(typeface);
            setting_unit_style_tv.setTypeface(typeface);
            setting_walk_mode_tv.setTypeface(typeface);
            self_check_info_tv.setTypeface(typeface);
            setting_system_information_tv.setTypeface(typeface);
            linear_unit_tv.setTypeface(typeface);
            linear_unit_close_tv.setTypeface(typeface);
            cruise_control_tv.setTypeface(typeface);
            cruise_control_close_tv.setTypeface(typeface);
            startup_setting_tv.setTypeface(typeface);
            zero_start_tv.setTypeface(typeface);
            push_start_tv.setTypeface(typeface);
        }
        settingBlueName.setTypeface(nameTypeface);

    }

    /**
     * Hides everything through setDefaultUi, then reveals rows per vehicle type. "vlcfr12" and any
     * unlisted type add cruise, startup and system info; "cxw02" and "mgm02" add only startup and
     * system info. A null vehicleType makes the String switch throw NullPointerException.
     */
    private void initUi() {
        setDefaultUi();
        String vehicleType = VehicleFragment.vehicleType;
        switch (vehicleType) {
            case "vlcfr12":
                setViewVisibility(View.VISIBLE, settingCruise, settingStartup, settingSysInfo);
                break;
            case "cxw02":
            case "mgm02":
                setViewVisibility(View.VISIBLE, settingStartup, settingSysInfo);
                break;
            default:
                setViewVisibility(View.VISIBLE, settingCruise, settingStartup, settingSysInfo);
                break;
        }
    }

    /**
     * Applies one of the three visibility constants to every view passed. Any other value falls
     * through the switch and leaves the views as they are; an empty list does nothing.
     */
    private void setViewVisibility(int visible, View... views) {
        switch (visible) {
            case View.VISIBLE:
                for (View v : views) {
                    v.setVisibility(View.VISIBLE);
                }
                break;
            case View.GONE:
                for (View v : views) {
                    v.setVisibility(View.GONE);
                }
                break;
            case View.INVISIBLE:
                for (View v : views) {
                    v.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Baseline for initUi: name, password, unit and self-check rows shown, all others gone, so
     * each vehicle type only names the rows it adds.
     */
    private void setDefaultUi() {
        settingBleName.setVisibility(View.VISIBLE);
        settingBlePwd.setVisibility(View.VISIBLE);
        linearUnit.setVisibility(View.VISIBLE);
        settingSelfCheck.setVisibility(View.VISIBLE);
        linearTempUnit.setVisibility(View.GONE);
        nfcUnlockLinear.setVisibility(View.GONE);
        cyclingInfo.setVisibility(View.GONE);
        vehicleInfo.setVisibility(View.GONE);
        maximumSpeed.setVisibility(View.GONE);
        ridingMode.setVisibility(View.GONE);
        autoShutDown.setVisibility(View.GONE);
        settingCruise.setVisibility(View.GONE);
        beamLights.setVisibility(View.GONE);
        speedLimitSwitch.setVisibility(View.GONE);
        settingStartup.setVisibility(View.GONE);
        gearSetting.setVisibility(View.GONE);
        settingInstrumentBright.setVisibility(View.GONE);
        settingSystemReset.setVisibility(View.GONE);
        settingSystemVersion.setVisibility(View.GONE);
        settingSysInfo.setVisibility(View.GONE);
        throttleStartingForce.setVisibility(View.GONE);
        brakeForce.setVisibility(View.GONE);
        settingLockPwd.setVisibility(View.GONE);
    }

    /**
     * Registers mReceiver for the bond-state broadcast and five LFBluetootService actions.
     * onDestroy unregisters it, so each creation pairs with one unregister.
     */
    private void initBroadcast() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Loads shared objects before initUi runs. The device-name label is set only when the service
     * and its current device both exist; otherwise it keeps its layout text.
     */
    private void initEvent() {
        bleService = LFBluetootService.getInstent();
        mTimerHandler = new Handler();
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        if (LFBluetootService.getInstent() != null && LFBluetootService.getInstent().getCurrentDevice() != null)
            settingBlueName.setText(LFBluetootService.getInstent().getCurrentDevice().getName());
        // Connection state persisted by earlier receiver events. It is false when the key was
        // never written, so rows show the disconnect dialog until a data broadcast arrives.
        isConnect = preferences.getBoolean(PREFERENCES_IS_CONNECT, false);
    }

    /**
     * Runs on every return to the screen, not only the first, so values are re-queried after a
     * child activity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The stored unit may have changed elsewhere, for example through the 10-byte-frame path,
        // which writes only the preference, so it is re-read here. showUnitView also writes it
        // back.
        isKMH = preferences.getBoolean(PREFERENCES_PREFERENCE_IS_KMH, true);
        showUnitView(isKMH);
        // Queries current values per vehicle type, spacing commands 200 ms apart on mTimerHandler
        // so they go out one at a time. Replies come back through mReceiver and parseStrData.
        switch (VehicleFragment.vehicleType) {
            case "fsh06":
                // fsh06 only asks for the speed-limit state, 200 ms after resume.
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bleService.sendString("+SPDLMT=?");
                    }
                }, 200);
                break;
            // Queries riding mode, standby time and speed limit at 200, 400 and 600 ms after
            // resume.
            case "bds01":
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bleService.sendString("+MPMD=?");
                    }
                }, 200);
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bleService.sendString("+STBY=?");
                    }
                }, 400);
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bleService.sendString("+SPDLT=?");
                    }
                }, 600);
                break;
            // For other types the cruise query goes out at once, the start-mode query at 200 ms
            // and the unit query at 400 ms.
            default:
                LFBluetootService.getInstent().sendString("+CRZE=?");
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+ZSST=?");
                    }
                }, 200);
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+UNIT=?");
                    }
                }, 400);
                break;
        }
    }

    @Override
    @OnClick({2131363275, 2131363079, 2131363080, 2131363087, 2131362823, 2131363011, 2131363008, 2131363160,
            2131362277, 2131363153, 2131361935, 2131363093, 2131363089, 2131362595, 2131362158, 2131363367, 2131363090,
            2131362428, 2131362593, 2131363094, 2131363091, 2131363255, 2131361962, 2131363086, 2131362599, 2131362600,
            2131362596, 2131362597, 2131363088, 2131362140, 2131362141, 2131362137, 2131362138, 2131363424, 2131363425,
            2131362949, 2131362950, R.id.setting_user_manual})
    public void onClick(View v) {
        switch (v.getId()) {
            // Back needs no connection and just finishes the activity.
            case R.id.top_back_btn:
                finish();
                break;
            // Name and password rows share ChangeBleInfoActivity. The "edit_type" extra ("name" or
            // "pwd") tells it which field to edit.
            case R.id.setting_ble_name:
                if (isConnect) {
                    Intent intent = new Intent(this, ChangeBleInfoActivity.class);
                    intent.putExtra("edit_type", "name");
                    startActivity(intent);
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.nfc_unlock_linear:
                if (isConnect) {
                    startActivity(new Intent(this, NfcActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.setting_instrument_bright:
                if (isConnect) {
                    startActivity(new Intent(this, BrightnessActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.setting_ble_pwd:
                if (isConnect) {
                    Intent intent = new Intent(this, ChangeBleInfoActivity.class);
                    intent.putExtra("edit_type", "pwd");
                    startActivity(intent);
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            // The row and its checkbox both land here. The checkboxes switch to eco before any
            // reply. 200 ms later "+MPMD=?" asks for the actual mode so parseStrData can correct
            // them, and isClick drops extra taps in that window.
            case R.id.riding_eco_mode:
            case R.id.eco_mode_cb:
                if (isConnect) {
                    if (!isClick) {
                        isClick = true;
                        bleService.sendString("+MPMD=0");
                        sportModeCb.setSelected(false);
                        ecoModeCb.setSelected(true);
                        mTimerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bleService.sendString("+MPMD=?");
                                isClick = false;
                            }
                        }, 200);
                    }
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            // Same flow as eco, but sends "+MPMD=1" and reverses the checkboxes.
            case R.id.riding_sport_mode:
            case R.id.sport_mode_cb:
                if (isConnect) {
                    if (!isClick) {
                        isClick = true;
                        bleService.sendString("+MPMD=1");
                        sportModeCb.setSelected(true);
                        ecoModeCb.setSelected(false);
                        mTimerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bleService.sendString("+MPMD=?");
                                isClick = false;
                            }
                        }, 200);
                    }
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            // Temperature unit and user manual open without a connection check.
            case R.id.linear_temp_unit:
                startActivity(new Intent(this, TemptureUnitActivity.class));
                break;
            case R.id.setting_user_manual:
                startActivity(new Intent(this, UserManualActivity.class));
                break;
            // Flips speedLimitOn locally and sends the new value: "plte04" and "plte06" use
            // "+SPLT=", other types "+SPDLMT=". For example, a plte06 with the limit off turns it
            // on and sends "+SPLT=1". The switch is reselected at once, and isClick is cleared
            // when the query posted 200 ms later runs.
            case R.id.speed_limit_switch_btn:
                if (isConnect) {
                    if (!isClick) {
                        isClick = true;
                        if (speedLimitOn) {
                            speedLimitOn = false;
                            if ("plte04".equals(VehicleFragment.vehicleType) || "plte06".equals(VehicleFragment.vehicleType)) {
                                bleService.sendString("+SPLT=0");
                            } else {
                                bleService.sendString("+SPDLMT=0");
                            }
                        } else {
                            speedLimitOn = true;
                            if ("plte04".equals(VehicleFragment.vehicleType) || "plte06".equals(VehicleFragment.vehicleType)) {
                                bleService.sendString("+SPLT=1");
                            } else {
                                bleService.sendString("+SPDLMT=1");
                            }
                        }
                        speedLimitSwitchBtn.setSelected(speedLimitOn);
                        mTimerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bleService.sendString("+SPDLMT=?");
                                isClick = false;
                            }
                        }, 200);
                    }
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.vehicle_info:
                if (isConnect) {
                    startActivity(new Intent(this, VehicleInfoActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.setting_lock_pwd:
                if (isConnect) {
                    startActivity(new Intent(this, ChangeLockPwdActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.cycling_info:
                if (isConnect) {
                    startActivity(new Intent(this, CycleInfoActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            // The gear row opens SpeedLimitActivity.
            case R.id.gear_setting:
                if (isConnect)
                    startActivity(new Intent(this, SpeedLimitActivity.class));
                else
                    DensityUtils.disconnectDialog(this);
                break;
            case R.id.setting_self_check:
                if (isConnect) {
                    startActivity(new Intent(this, CheckInfoActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            // System info and system version rows both open SystemInfoActivity.
            case R.id.setting_sys_info:
            case R.id.setting_system_version:
                if (isConnect) {
                    startActivity(new Intent(this, SystemInfoActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.throttle_starting_force:
                if (isConnect) {
                    startActivity(new Intent(this, ThrottleStartingForceActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.brake_force:
                if (isConnect) {
                    startActivity(new Intent(this, BrakeForceActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            // Like the rows above, the unit, cruise and start handlers check isConnect. A tap made
            // while disconnected shows the disconnect dialog, and one made while isClick is set is
            // ignored. Both return before anything is sent.
            case R.id.linear_unit_close:
            // Switches to mph. Types vlcfr03, vlcfr04, vlcfr05 and vlcfr07 take the text command
            // "+UNIT=1" and are re-queried 200 ms later. Other types get a fixed hex frame, and
            // for them the delayed runnable only clears isClick.
            case R.id.linear_unit_close_cb:
                if (isClick || !isConnect) {
                    if (!isConnect) DensityUtils.disconnectDialog(this);
                    return;
                }
                // Setting isClick after the guard blocks repeat taps and status-frame redraws
                // until the runnable below clears it.
                isClick = true;
                if ("vlcfr05".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("vlcfr03")
                        || VehicleFragment.vehicleType.equals("vlcfr04") || VehicleFragment.vehicleType.equals("vlcfr07")) {
                    LFBluetootService.getInstent().sendString("+UNIT=1");
                } else {
                    bleService.sendHexString("AA190601B4BB");
                }
                // Redraws and stores the unit before any reply. For the text group, the "+UNIT=?"
                // reply then confirms or reverts it through parseStrData.
                showUnitView(false);
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("vlcfr05".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("vlcfr03")
                                || VehicleFragment.vehicleType.equals("vlcfr04") || VehicleFragment.vehicleType.equals("vlcfr07")) {
                            LFBluetootService.getInstent().sendString("+UNIT=?");
                        }
                        isClick = false;
                    }
                }, 200);
                break;
            case R.id.linear_unit_open:
            // Switches to km/h with "+UNIT=0", which parseStrData also reads as km/h; the rest
            // mirrors the mph case.
            case R.id.linear_unit_open_cb:
                if (isClick || !isConnect) {
                    if (!isConnect) DensityUtils.disconnectDialog(this);
                    return;
                }
                isClick = true;
                if ("vlcfr05".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("vlcfr03")
                        || VehicleFragment.vehicleType.equals("vlcfr04") || VehicleFragment.vehicleType.equals("vlcfr07")) {
                    LFBluetootService.getInstent().sendString("+UNIT=0");
                } else {
                    bleService.sendHexString("AA190600B5BB");
                }
                showUnitView(true);
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("vlcfr05".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("vlcfr03")
                                || VehicleFragment.vehicleType.equals("vlcfr04") || VehicleFragment.vehicleType.equals("vlcfr07")) {
                            LFBluetootService.getInstent().sendString("+UNIT=?");
                        }
                        isClick = false;
                    }
                }, 200);
                break;
            case R.id.cruise_control_open:
            // Turns cruise control on with "+CRZE=1" or a hex frame. showCruiseView(true) moves
            // only the checkboxes; isWalkMode keeps its old value until a reply or status frame
            // sets it.
            case R.id.cruise_control_open_cb:
                if (isClick || !isConnect) {
                    if (!isConnect) DensityUtils.disconnectDialog(this);
                    return;
                }
                isClick = true;
                if ("vlcfr05".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("vlcfr03")
                        || VehicleFragment.vehicleType.equals("vlcfr04") || VehicleFragment.vehicleType.equals("vlcfr07")) {
                    LFBluetootService.getInstent().sendString("+CRZE=1");
                } else {
                    bleService.sendHexString("AA050601A8BB");
                }
                showCruiseView(true);
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("vlcfr05".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("vlcfr03")
                                || VehicleFragment.vehicleType.equals("vlcfr04") || VehicleFragment.vehicleType.equals("vlcfr07")) {
                            LFBluetootService.getInstent().sendString("+CRZE=?");
                        }
                        isClick = false;
                    }
                }, 200);
                break;
            case R.id.cruise_control_close:
            // Turns cruise off with "+CRZE=0"; otherwise the same as the open case.
            case R.id.cruise_control_close_cb:
                if (isClick || !isConnect) {
                    if (!isConnect) DensityUtils.disconnectDialog(this);
                    return;
                }
                isClick = true;
                if ("vlcfr05".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("vlcfr03")
                        || VehicleFragment.vehicleType.equals("vlcfr04") || VehicleFragment.vehicleType.equals("vlcfr07")) {
                    LFBluetootService.getInstent().sendString("+CRZE=0");
                } else {
                    bleService.sendHexString("AA050600A9BB");
                }
                showCruiseView(false);
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("vlcfr05".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("vlcfr03")
                                || VehicleFragment.vehicleType.equals("vlcfr04") || VehicleFragment.vehicleType.equals("vlcfr07")) {
                            LFBluetootService.getInstent().sendString("+CRZE=?");
                        }
                        isClick = false;
                    }
                }, 200);
                break;
            case R.id.zero_start_layout:
            case R.id.zero_start_cb:
                if (isClick || !isConnect) {
                    if (!isConnect) DensityUtils.disconnectDialog(this);
                    return;
                }
                isClick = true;
                if ("vlcfr05".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("vlcfr03")
                        || VehicleFragment.vehicleType.equals("vlcfr04") || VehicleFragment.vehicleType.equals("vlcfr07")) {
                    // Zero start sends "+ZSST=0" and shows isStartMode true, as parseStrData
                    // reads the reply.
                    LFBluetootService.getInstent().sendString("+ZSST=0");
                } else {
                    bleService.sendHexString("AA120600BEBB");
                }
                // Selects zero_start_cb at once; isStartMode itself is left for the reply to set.
                showStartView(true);
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("vlcfr05".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("vlcfr03")
                                || VehicleFragment.vehicleType.equals("vlcfr04") || VehicleFragment.vehicleType.equals("vlcfr07")) {
                            LFBluetootService.getInstent().sendString("+ZSST=?");
                        }
                        isClick = false;
                    }
                }, 200);
                break;
            case R.id.push_start_layout:
            // Push start sends "+ZSST=1", which parseStrData reads as isStartMode false, and
            // showStartView(false) selects push_start_cb.
            case R.id.push_start_cb:
                if (isClick || !isConnect) {
                    if (!isConnect) DensityUtils.disconnectDialog(this);
                    return;
                }
                isClick = true;
                if ("vlcfr05".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("vlcfr03")
                        || VehicleFragment.vehicleType.equals("vlcfr04") || VehicleFragment.vehicleType.equals("vlcfr07")) {
                    LFBluetootService.getInstent().sendString("+ZSST=1");
                } else {
                    bleService.sendHexString("AA120601BFBB");
                }
                showStartView(false);
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("vlcfr05".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("vlcfr03")
                                || VehicleFragment.vehicleType.equals("vlcfr04") || VehicleFragment.vehicleType.equals("vlcfr07")) {
                            LFBluetootService.getInstent().sendString("+ZSST=?");
                        }
                        isClick = false;
                    }
                }, 200);
                break;
            case R.id.beam_lights:
                if (isConnect) {
                    startActivity(new Intent(this, BeamLightsActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.setting_system_reset:
                // The reset dialog is shown only while connected.
                if (isConnect) {
                    showResetDialog();
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
        }
    }

    /**
     * Builds a dialog_warn-styled dialog from dialog_reset. Either of its two buttons dismisses
     * it, and a touch outside cancels it.
     */
    private void showResetDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog_warn);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_reset, null);
        view.findViewById(R.id.reset_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.reset_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Same dialog pattern as showResetDialog, but the window is sized to full width and content
     * height and centred. getWindow() can return null, hence the check before changing its
     * attributes.
     */
    private void startupTips() {
        Dialog dialog = new Dialog(this, R.style.dialog_warn);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_startup_tips, null);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        view.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Reads the stored name ("name" when none) as the dialog opens, so the comparison uses that
     * snapshot. On OK the input is trimmed. Empty input shows empty_name and a name equal to the
     * old one shows same_name. Otherwise "SN+" plus the name is sent and saved: "  Bike " becomes
     * "Bike" and sends "SN+Bike". The dialog closes in all three cases and ignores outside
     * touches.
     */
    private void showReName() {
        Dialog dialog = new Dialog(this, R.style.dialog_warn);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_rename, null);
        final String oldName = preferences.getString(PREFERENCES_BLUETOOTH_NAME, "name");
        view.findViewById(R.id.change_name_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog.findViewById finds the field because this click can only come after
                // setContentView and show.
                String newName = ((EditText) dialog.findViewById(R.id.bluetooth_new_name)).getText().toString();
                newName = newName.trim();
                if (!newName.isEmpty()) {
                    if (!oldName.equals(newName)) {
                        LFBluetootService.getInstent().sendString("SN+" + newName);
                        // apply() writes to disk later, but SharedPreferences updates its
                        // in-memory copy at once, so the next dialog reads the new name.
                        editor.putString(PREFERENCES_BLUETOOTH_NAME, newName).apply();
                        Toast.makeText(SettingsActivity.this, R.string.change_name_succeed, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SettingsActivity.this, R.string.same_name, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SettingsActivity.this, R.string.empty_name, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.change_name_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Checks run in order: any empty field, an old password that differs from the stored one, new
     * and confirmation differing, then a length other than 6 characters after trimming. Each
     * failure shows a toast and keeps the dialog open. Example: with the stored default "000000",
     * entering "123456" twice sends "SC+123456", commits it and closes the dialog.
     */
    private void showRePwd() {
        bleOldPwd = preferences.getString(PREFERENCES_BLUETOOTH_PASSWORD, "000000");
        Dialog dialog = new Dialog(SettingsActivity.this, R.style.dialog_warn);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_ble_pwd, null);
        view.findViewById(R.id.change_pwd_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = ((EditText) dialog.findViewById(R.id.ble_old_pwd)).getText().toString();
                String newPwd = ((EditText) dialog.findViewById(R.id.ble_new_pwd)).getText().toString();
                String newPwdToConfirm = ((EditText) dialog.findViewById(R.id.ble_confirm_pwd)).getText().toString();
                oldPwd = oldPwd.trim();
                newPwd = newPwd.trim();
                newPwdToConfirm = newPwdToConfirm.trim();
                if (oldPwd.isEmpty() || newPwd.isEmpty() || newPwdToConfirm.isEmpty()) {
                    Toast.makeText(SettingsActivity.this, R.string.label_is_empty, Toast.LENGTH_SHORT).show();
                } else if (oldPwd.equals(bleOldPwd)) {
                    if (newPwd.equals(newPwdToConfirm)) {
                        if (newPwd.length() == 6) {
                            LFBluetootService.getInstent().sendString("SC+" + newPwd);
                            editor.putString(PREFERENCES_BLUETOOTH_PASSWORD, newPwd).commit();
                            Toast.makeText(SettingsActivity.this, R.string.password_change_success, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(SettingsActivity.this, R.string.password_length_error, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(SettingsActivity.this, R.string.new_password_not_match, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SettingsActivity.this, R.string.old_password_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.change_pwd_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Redraws the unit checkboxes, the max-speed title and four preset speed labels, then stores
     * the choice. The mph labels are the km/h ones times 0.62 with the fraction dropped: 30 × 0.62
     * = 18.6 shows 18, and 41 × 0.62 = 25.42 shows 25. The labels are fixed strings, not computed
     * from ratioNum.
     */
    private void showUnitView(boolean isKmh) {
        if (isKmh) {
            ratioNum = 1;
            linear_unit_open_cb.setSelected(true);
            linear_unit_close_cb.setSelected(false);
            maximumSpeedTitle.setText(R.string.set_highest_speed_kmh);
            maxSpeed10.setText("10");
            maxSpeed20.setText("20");
            maxSpeed30.setText("30");
            maxSpeed41.setText("41");
        } else {
            ratioNum = 0.62;
            linear_unit_open_cb.setSelected(false);
            linear_unit_close_cb.setSelected(true);
            maximumSpeedTitle.setText(R.string.set_highest_speed_mph);
            maxSpeed10.setText("6");
            maxSpeed20.setText("12");
            maxSpeed30.setText("18");
            maxSpeed41.setText("25");
        }
        // Every call stores the unit, including calls driven by device replies, so the preference
        // follows the last value shown.
        editor.putBoolean(PREFERENCES_PREFERENCE_IS_KMH, isKmh).apply();
    }

    /**
     * true selects the open checkbox and clears the close one; false does the reverse, so one of
     * the pair stays selected.
     */
    private void showCruiseView(boolean isWalkMode) {
        if (isWalkMode) {
            cruise_control_open_cb.setSelected(true);
            cruise_control_close_cb.setSelected(false);
        } else {
            cruise_control_open_cb.setSelected(false);
            cruise_control_close_cb.setSelected(true);
        }
    }

    /**
     * true selects zero start and clears push start; false does the reverse.
     */
    private void showStartView(boolean isStartMode) {
        if (isStartMode) {
            zero_start_cb.setSelected(true);
            push_start_cb.setSelected(false);
        } else {
            zero_start_cb.setSelected(false);
            push_start_cb.setSelected(true);
        }
    }

    /**
     * Re-decodes the reply's UTF-8 bytes as GBK, which leaves ASCII replies such as "+UNIT=1"
     * unchanged. Keys are tested in order and the first match wins. For UNIT, CRZE and ZSST, a
     * reply that contains the key but matches neither value keeps the old field and redraws it.
     */
    private void parseStrData(String readMessage) {
        try {
            readMessage = new String(readMessage.getBytes("utf-8"), "gbk");
            if (readMessage.contains("UNIT")) {
                if (readMessage.equals("+UNIT=1")) {
                    isKMH = false;
                } else if (readMessage.equals("+UNIT=0")) {
                    isKMH = true;
                }
                showUnitView(isKMH);
            } else if (readMessage.contains("CRZE")) {
                if (readMessage.equals("+CRZE=0")) {
                    isWalkMode = false;
                } else if (readMessage.equals("+CRZE=1")) {
                    isWalkMode = true;
                }
                showCruiseView(isWalkMode);
            } else if (readMessage.contains("ZSST")) {
                // "+ZSST=0" is zero start, as the zero start row sends it.
                if (readMessage.equals("+ZSST=0")) {
                    isStartMode = true;
                } else if (readMessage.equals("+ZSST=1")) {
                    isStartMode = false;
                }
                showStartView(isStartMode);
            } else if (readMessage.contains("+SPDLT=")) {
                // Takes the two characters after "+SPDLT=" and removes the slider's offset of 10:
                // "+SPDLT=25" gives progress 15. Replies shorter than 9 characters, such as
                // "+SPDLT=8", are ignored.
                if (readMessage.length() >= 9) {
                    seekbarMaxSpeed.setProgress(Integer.parseInt(readMessage.substring(7, 9)) - 10);
                }
            } else if (readMessage.contains("SPDLMT")) {
                // Anything other than exactly "+SPDLMT=1" turns the flag off. "+SPDLT=" is tested
                // first but does not occur inside "+SPDLMT", so the two keys do not collide.
                speedLimitOn = readMessage.equals("+SPDLMT=1");
                speedLimitSwitchBtn.setSelected(speedLimitOn);
            } else if (readMessage.contains("SPLT")) {
                // Same rule for the "+SPLT" form that the switch tap sends for plte04 and plte06.
                speedLimitOn = readMessage.equals("+SPLT=1");
                speedLimitSwitchBtn.setSelected(speedLimitOn);
            } else if (readMessage.contains("+STBY=")) {
                // Reads one digit when the reply is under 8 characters, otherwise two, and removes
                // the slider's offset of 1. "+STBY=5" and "+STBY=05" both give progress 4, and
                // "+STBY=12" gives 11.
                if (readMessage.length() < 8) {
                    seekbarShutDownTime.setProgress(Integer.parseInt(readMessage.substring(6, 7)) - 1);
                } else {
                    seekbarShutDownTime.setProgress(Integer.parseInt(readMessage.substring(6, 8)) - 1);
                }
            } else if (readMessage.contains("+MPMD")) {
                // "+MPMD=0" selects eco and "+MPMD=1" selects sport; other values leave both
                // checkboxes as they are.
                if (readMessage.equals("+MPMD=0")) {
                    sportModeCb.setSelected(false);
                    ecoModeCb.setSelected(true);
                } else if (readMessage.equals("+MPMD=1")) {
                    sportModeCb.setSelected(true);
                    ecoModeCb.setSelected(false);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * When this callback fires, it sends the value on release, since onProgressChanged does
     * nothing. Max speed adds the offset of 10, so progress 15 sends "+SPDLT=25". Shutdown adds 1
     * and pads values below 10 to two digits: progress 4 sends "+STBY=05" and progress 9 sends
     * "+STBY=10", which is what parseStrData reads back.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekbar_max_speed:
                int max = seekbarMaxSpeed.getProgress() + 10;
                bleService.sendString("+SPDLT=" + max);
                break;
            case R.id.seekbar_shut_down_time:
                int shutDown = seekbarShutDownTime.getProgress();
                if (shutDown < 9) {
                    bleService.sendString("+STBY=0" + (shutDown + 1));
                } else {
                    bleService.sendString("+STBY=" + (shutDown + 1));
                }
                break;
        }
    }

    /**
     * A context-registered receiver runs onReceive on the main thread, so it updates views
     * directly. DATA_AVAILABLE is the only case that reads a payload, and it runs both the text
     * parser and the byte-frame checks on each one.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    final int bondstate = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                    break;
                case LFBluetootService.ACTION_GATT_CONNECTED:
                    break;
                case LFBluetootService.ACTION_GATT_DISCONNECTED:
                    // Disconnection is persisted, so a later opening of this screen also starts
                    // with its rows gated.
                    isConnect = false;
                    editor.putBoolean(PREFERENCES_IS_CONNECT, false).apply();
                    break;
                case LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED:
                    isConnect = false;
                    editor.putBoolean(PREFERENCES_IS_CONNECT, false).apply();
                    break;
                case LFBluetootService.ACTION_BLE_CODE_OK:
                    // Once the service reports ACTION_BLE_CODE_OK, the unit is queried so the unit
                    // checkboxes catch up.
                    LFBluetootService.getInstent().sendString("+UNIT=?");
                    break;
                case LFBluetootService.ACTION_DATA_AVAILABLE:
                    // Any incoming data marks the link as connected and persists that. The bytes
                    // become a String in the platform default charset before parseStrData sees
                    // them.
                    isConnect = true;
                    editor.putBoolean(PREFERENCES_IS_CONNECT, true).apply();
                    byte[] byteData = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                    String strData = new String(byteData);
                    parseStrData(strData);

                    // A 10-byte frame starts with 0xAA, ends with 0xBB and carries an address in
                    // byte 1. Status bytes are turned into two-digit hex: byte 0x05 gives "5",
                    // padded to "05", so substring(1, 2) reads "5". Without the padding that call
                    // would throw StringIndexOutOfBoundsException.
                    if (byteData.length == 10 && (byteData[0] & 0xFF) == 0xAA && (byteData[byteData.length - 1] & 0xFF) == 0xBB) {
                        int address = byteData[1] & 0xFF;
                        int status1 = byteData[5] & 0xFF;
                        String status3 = Integer.toHexString(byteData[6] & 0xFF);
                        String status1Hex = Integer.toHexString(status1);
                        if (status1Hex.length() < 2) {
                            status1Hex = "0" + status1Hex;
                        }
                        if (status3.length() < 2) {
                            status3 = "0" + status3;
                        }
                        // For address 0xa3, the low hex digit of byte 5 gives the unit, 0 meaning
                        // km/h. Only for lhyd01, and only while no tap is pending, it is committed
                        // to PREFERENCES_PREFERENCE_IS_KMH without a redraw; onResume shows it the
                        // next time the screen resumes.
                        if (address == 0xa3) {
                            String statusUnit = status1Hex.substring(1, 2);
                            String statusStart = status3.substring(0, 1);
                            String statusCruise = status3.substring(1, 2);
                            //单位
                            if (!isClick && VehicleFragment.vehicleType.equals("lhyd01")) {
                                if (statusUnit.equals("0")) {
                                    editor.putBoolean(PREFERENCES_PREFERENCE_IS_KMH, true).commit();
                                } else {
                                    editor.putBoolean(PREFERENCES_PREFERENCE_IS_KMH, false).commit();
                                }
                            }
                        }
                    }
                    // A 14-byte frame with address 0xa3 updates the screen directly. Byte 5's low
                    // hex digit gives the unit (0 is km/h), byte 6's high digit the start mode (0
                    // is zero start), and byte 6's low digit cruise (0 selects the close box).
                    // Example: byte 5 = 0x01 and byte 6 = 0x10 give mph, push start and cruise
                    // off.
                    if (byteData.length == 14 && (byteData[0] & 0xFF) == 0xAA && (byteData[byteData.length - 1] & 0xFF) == 0xBB) {
                        int address = byteData[1] & 0xFF;
                        int status1 = byteData[5] & 0xFF;
                        int status2 = byteData[6] & 0xFF;
                        int status3 = byteData[7] & 0xFF;

                        String status1Hex = Integer.toHexString(status1);
                        if (status1Hex.length() < 2) {
                            status1Hex = "0" + status1Hex;
                        }
                        String status2Hex = Integer.toHexString(status2);
                        if (status2Hex.length() < 2) {
                            status2Hex = "0" + status2Hex;
                        }
                        String status3Hex = Integer.toHexString(status3);
                        if (status3Hex.length() < 2) {
                            status3Hex = "0" + status3Hex;
                        }

                        // Skipped while isClick is set, so a frame arriving within 200 ms of a tap
                        // does not undo the choice just drawn. The showUnitView call below also
                        // stores the unit.
                        if (address == 0xa3 && !isClick) {
                            //单位
                            if (status1Hex.substring(1, 2).equals("0")) {
                                isKMH = true;
                            } else {
                                isKMH = false;
                            }
                            showUnitView(isKMH);
                            //启动方式
                            if (status2Hex.substring(0, 1).equals("0")) {
                                isStartMode = true;
                            } else {
                                isStartMode = false;
                            }
                            showStartView(isStartMode);
                            //巡航
                            if (status2Hex.substring(1, 2).equals("0")) {
                                isWalkMode = false;
                            } else {
                                isWalkMode = true;
                            }
                            showCruiseView(isWalkMode);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Unregisters the receiver added in onCreate. The two calls must stay paired, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }
}
