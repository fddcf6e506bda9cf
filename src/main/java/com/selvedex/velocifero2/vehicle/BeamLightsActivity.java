/*
 * Controls a vehicle light through the LFBluetootService singleton, using a color wheel image,
 * four preset color buttons, a mode menu and an on/off toggle. Each of these builds a text
 * command: "LGHT+", a two-character mode code, "05" and six hex color digits. The chosen color,
 * needle angle, mode and on state are kept in the app-wide SharedPreferences and reloaded in init.
 * Device replies arrive as ACTION_DATA_AVAILABLE broadcasts, and checkLightOn parses them to
 * update the on state. Replies are ignored while isClick is set, which lasts for the 200 ms after
 * a user send. A needle image is rotated to the current wheel angle by setRotationValue.
 */
package com.selvedex.velocifero2.vehicle;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.utils.MyApplication;

import java.io.UnsupportedEncodingException;

public class BeamLightsActivity extends Activity implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    private String TAG = "LightsActivity";

    @BindView(R.id.lights_solid)
    FrameLayout lightSolid;

    @BindView(R.id.ll_solid_select)
    public LinearLayout llSolidSelect;

    @BindView(R.id.light_solid_select_tv)
    public TextView lightModeTv;

    @BindView(R.id.lights_color_on)
    ImageView lightsOnIv;

    @BindView(R.id.light_seekBar_bright)
    SeekBar mSeekBar_bright;

    @BindView(R.id.light_color)
    public ImageView h_color;

    /**
     * Bitmap of the wheel drawable, fetched again on each touch release to sample the touched
     * pixel.
     */
    private Bitmap bitmap;
    /**
     * Natural size of the wheel view, set in getBgXY and used to bound pixel sampling.
     */
    private int mImage_bgWidth;
    private int mImage_bgHeight;
    private float eventX;
    private float eventY;

    /**
     * Absolute touch and centre coordinates and their per-axis distances, recomputed on every MOVE
     * and UP event.
     */
    private float absEventX;  //  = Math.abs(eventX);
    private float absEventY;  //  = Math.abs(eventY);
    private float centerAbsX; // = Math.abs(yuan_x);
    private float centerAbsY; // = Math.abs(yuan_y);
    /**
     * Wheel centre in view coordinates: half the measured width and height.
     */
    private float yuan_x;
    private float yuan_y;
    private float deltaX; // = Math.abs(absEventX - centerAbsX);
    private float deltaY; // = Math.abs(absEventY - centerAbsY);
    private float ratio;

    private double atan;

    private String color_r;
    private String color_g;
    private String color_b;
    private String color_liangdu;
    private String color_rgb;

    /**
     * Needle angle in degrees, clockwise from straight up, persisted under "color_jiaodu".
     */
    private float jiaodu;
    private int brightness;

    /**
     * Last sampled ARGB pixel and its channels, set only when a release lands inside the wheel
     * bounds.
     */
    private int pixel;
    private int red;
    private int green;
    private int blue;

    /**
     * Last known on state. It is set only from preferences in init or from device replies in
     * checkLightOn, never when the toggle is pressed.
     */
    private boolean lightOn;
    private String lightOnType;
    /**
     * Mode code picked from the stored lightType when the toggle is pressed.
     */
    private String modeOn;
    private String lightMode;

    private String lightTopStr = "LGHT+";  // 灯光AT指令话术
    /**
     * Two-character field sent between the mode code and the color in every command.
     */
    private String lightTime = "05";
    /**
     * Mode codes sent after the prefix. checkLightOn maps the same codes back to labels, and
     * treats AE as off.
     */
    private String modeSolid = "A4";  //特定颜色
    private String modeRandom = "A0";   //随机颜色
    private String modeStealth = "A6";   //流水颜色
    private String sendData;
    /**
     * Set before each user-triggered send and cleared 200 ms later by sendString. While it is
     * true, checkLightOn ignores replies.
     */
    private boolean isClick;

    @BindView(R.id.light_pin)
    public ImageView light_pin;


    private ValueAnimator indicatorAnimator;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;


    /**
     * Runs all delayed work: the state queries and the isClick reset.
     */
    private Handler mTimerHandler;


    //调试用
    private boolean debug = false;

    /**
     * 手机蓝牙接受连接信息
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beam_lights);
        ButterKnife.bind(this);

        // init reads preferences and sets up the views. If the service already exists, it also
        // schedules a "LGHT+?" query 200 ms later, and the receiver registered below is in place
        // before that reply can arrive.
        init();
        //注册BroadcastReceiver - 手机蓝牙的接收
        final IntentFilter intentFilter = new IntentFilter();
        // Only ACTION_DATA_AVAILABLE leads to any action. The other actions are only logged when
        // debug is true.
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        // The receiver is registered here and unregistered in onDestroy.
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate before super.onDestroy, so no further broadcasts
        // reach this activity.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * sp 初始化
     * 色盘 初始化
     * 进度条 首次信息加载
     */
    private void init() {
        // All persisted light state lives in this shared preferences object. The editor is kept
        // for writes from the click, touch and reply handlers.
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        mTimerHandler = new Handler();

        TextView top_title = (TextView) findViewById(R.id.top_back_title);
        top_title.setText(getText(R.string.lights_title));

        //亮度
        mSeekBar_bright.setOnSeekBarChangeListener(this);

        h_color.setOnTouchListener(this);


        // First-run defaults are Solid mode, light off, needle at 0 degrees and brightness 0xff
        // (255).
        lightMode = preferences.getString("lightType", "Solid");
        lightOn = preferences.getBoolean("light_on", false);
        jiaodu = preferences.getFloat("color_jiaodu", 0);
        brightness = preferences.getInt("brightness", 0xff);

        lightsOnIv.setSelected(lightOn);

        //获取当前存储的亮度值
        mSeekBar_bright.setProgress(brightness);

        // An unrecognized stored type leaves the label with its layout text.
        if (lightMode.equals("Solid")) {
            lightModeTv.setText(getText(R.string.solid));
        } else if (lightMode.equals("Random")) {
            lightModeTv.setText(getText(R.string.random));
        } else if (lightMode.equals("Stealth")) {
            lightModeTv.setText(getText(R.string.stealth));
        }
        // Restores the needle to the saved angle, which the preset buttons and wheel releases
        // store.
        setRotationValue(jiaodu);

        //获取色盘图的宽高
        getBgXY();

        //发送查询灯光
        if (LFBluetootService.getInstent() != null)
            mTimerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Asks the device for its current light state, and checkLightOn handles the
                    // reply. The service null check is made when scheduling, not when this runs.
                    LFBluetootService.getInstent().sendString(lightTopStr + "?");
                }
            }, 200);
    }


    /**
     * 点击事件处理
     */

    @OnClick({R.id.top_back_btn, R.id.lights_solid, R.id.lights_random, R.id.lights_stealth, R.id.h_red, R.id.h_green, R.id.h_blue, R.id.h_yellow, R.id.lights_color_on, R.id.light_solid_select, R.id.light_main})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;

            // light_solid_select opens the mode menu and a tap on light_main closes it. Picking a
            // mode also closes it, in showSelectView.
            case R.id.light_solid_select:
                llSolidSelect.setVisibility(View.VISIBLE);
                break;
            case R.id.light_main:
                llSolidSelect.setVisibility(View.GONE);
                break;
            case R.id.lights_solid:
                showSelectView("Solid", modeSolid);
                break;
            case R.id.lights_random:
                showSelectView("Random", modeRandom);
                break;
            case R.id.lights_stealth:
                showSelectView("Stealth", modeStealth);
                break;
            // Each preset passes an RGB string and the needle angle for that color. isClick is set
            // first so that a reply arriving during the send is ignored.
            case R.id.h_red:
                isClick = true;
                setLightColorBtn("FF0000", 0);
                break;
            case R.id.h_yellow:
                isClick = true;
                setLightColorBtn("FFFF00", 300);
                break;
            case R.id.h_green:
                isClick = true;
                setLightColorBtn("00FF00", 235);
                break;
            case R.id.h_blue:
                isClick = true;
                setLightColorBtn("0000FF", 120);
                break;
            case R.id.lights_color_on:
                isClick = true;
                // The toggle resends the stored color. If the light is believed on it sends code
                // AE; otherwise it sends the stored mode's code. For example, with the light off,
                // type Random and color FF0000, the command is "LGHT+A005FF0000".
                color_rgb = preferences.getString("light_color", "FF0000");
                lightMode = preferences.getString("lightType", "Solid");
                if (lightMode.equals("Solid")) {
                    modeOn = modeSolid;
                } else if (lightMode.equals("Random")) {
                    modeOn = modeRandom;
                } else if (lightMode.equals("Stealth")) {
                    modeOn = modeStealth;
                }
                if (lightOn) {
                    sendData = lightTopStr + "AE" + lightTime + color_rgb;        // 关闭

                } else {
                    sendData = lightTopStr + modeOn + lightTime + color_rgb;     // 开启

                }
                sendString(sendData);


                // lightOn is not flipped here; the new state comes from the reply to this query.
                // sendString posted its isClick reset earlier with the same 200 ms delay, so the
                // reset runs first and the reply is not ignored.
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString(lightTopStr + "?");
                    }
                }, 200);

                break;
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {

            case R.id.light_color: {


                // The method returns true for every event, including ACTION_DOWN, which has no
                // case here, so the MOVE and UP events of the gesture keep coming to this
                // listener.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_MOVE: {
                        // ACTION_MOVE only turns the needle. The color is sampled only on
                        // ACTION_UP.
                        atan = 0;
                        ratio = 0;
                        eventX = event.getX();
                        eventY = event.getY();

                        absEventX = Math.abs(eventX);
                        absEventY = Math.abs(eventY);
                        centerAbsX = Math.abs(yuan_x);
                        centerAbsY = Math.abs(yuan_y);

                        deltaX = Math.abs(absEventX - centerAbsX);
                        deltaY = Math.abs(absEventY - centerAbsY);


                        if (debug) {
                            Log.d(TAG, "eventX=" + eventX + "eventY=" + eventY);
                        }

                        // Screen y grows downward, so these branches measure clockwise from
                        // straight up. Above-right gives atan(dx/dy) in 0–90, below-right gives 90
                        // + atan(dy/dx), below-left gives 180 + atan(dx/dy), and above-left gives
                        // 270 + atan(dy/dx). For a point level with the centre on the right,
                        // deltaY is 0, so the float division gives Infinity rather than throwing,
                        // and atan yields 90. For dx equal to dy below-right, the result is 90 +
                        // 45 = 135.
                        if (absEventY <= centerAbsY && absEventX >= centerAbsX) {
                            ratio = deltaX / deltaY;                                              // 1象限[1-2]
                            atan = 180 * Math.atan(ratio) / Math.PI;
                        } else if (absEventY > centerAbsY && absEventX > centerAbsX) {
                            ratio = deltaY / deltaX;                                              // 2象限[2-3]
                            atan = 90 + (180 * Math.atan(ratio) / Math.PI);
                        } else if (absEventY > centerAbsY && absEventX < centerAbsX) {
                            ratio = deltaX / deltaY;                                              // 3象限[3-4]
                            atan = 180 + (180 * Math.atan(ratio) / Math.PI);
                        } else if (absEventY <= centerAbsY && absEventX <= centerAbsX) {
                            ratio = deltaY / deltaX;                                              // 4象限[4-1]
                            atan = 270 + (180 * Math.atan(ratio) / Math.PI);
                        }

                        if (debug) {
                            Log.d(TAG, "v1==" + ratio + " ey==" + absEventY + " yy==" + centerAbsY + " ex==" + absEventX + " yx==" + centerAbsX + " atan111==" + atan);
                        }

                        // Each move event starts a new rotation animation toward the computed
                        // angle.
                        setRotationValue((float) atan);

                    }


                    break;


                    case MotionEvent.ACTION_UP: {

                        atan = 0;
                        ratio = 0;
                        eventX = event.getX();
                        eventY = event.getY();

                        absEventX = Math.abs(eventX);
                        absEventY = Math.abs(eventY);
                        centerAbsX = Math.abs(yuan_x);
                        centerAbsY = Math.abs(yuan_y);

                        deltaX = Math.abs(absEventX - centerAbsX);
                        deltaY = Math.abs(absEventY - centerAbsY);


                        if (debug) {
                            Log.d(TAG, "eventX=" + eventX + "eventY=" + eventY);
                        }

                        // Same quadrant math as ACTION_MOVE, so the angle saved below matches
                        // where the needle was released.
                        if (absEventY <= centerAbsY && absEventX >= centerAbsX) {
                            ratio = deltaX / deltaY;                                              // 1象限[1-2]
                            atan = 180 * Math.atan(ratio) / Math.PI;
                        } else if (absEventY > centerAbsY && absEventX > centerAbsX) {
                            ratio = deltaY / deltaX;                                              // 2象限[2-3]
                            atan = 90 + (180 * Math.atan(ratio) / Math.PI);
                        } else if (absEventY > centerAbsY && absEventX < centerAbsX) {
                            ratio = deltaX / deltaY;                                              // 3象限[3-4]
                            atan = 180 + (180 * Math.atan(ratio) / Math.PI);
                        } else if (absEventY <= centerAbsY && absEventX <= centerAbsX) {
                            ratio = deltaY / deltaX;                                              // 4象限[4-1]
                            atan = 270 + (180 * Math.atan(ratio) / Math.PI);
                        }

                        if (debug) {
                            Log.d(TAG, "v1==" + ratio + " ey==" + absEventY + " yy==" + centerAbsY + " ex==" + absEventX + " yx==" + centerAbsX + " atan==" + atan);
                        }
                        setRotationValue((float) atan);

                        // The touched pixel is read from the drawable's bitmap using the touch's
                        // view coordinates directly.
                        bitmap = ((BitmapDrawable) h_color.getDrawable()).getBitmap();

                        // A release at or before 0, or beyond the measured size, on either axis
                        // sends nothing and changes no preferences.
                        if (eventX <= mImage_bgWidth && eventX > 0 && eventY <= mImage_bgHeight && eventY > 0) {
                            pixel = bitmap.getPixel((int) eventX, (int) eventY);
                            red = Color.red(pixel);
                            green = Color.green(pixel);
                            blue = Color.blue(pixel);


                            if (debug) {
                                Log.d(TAG, "pixel=" + pixel + "--" + red + "--" + green + "--" + blue);
                            }

                            // Each channel becomes two lowercase hex digits, with a 0 prefixed
                            // when needed. Red 10 gives "a", padded to "0a", so the pixel
                            // (10,255,0) gives "0aff00".
                            color_r = Integer.toHexString(red);
                            color_r = (color_r.length() < 2) ? "0" + color_r : color_r;
                            color_g = Integer.toHexString(green);
                            color_g = (color_g.length() < 2) ? "0" + color_g : color_g;
                            color_b = Integer.toHexString(blue);
                            color_b = (color_b.length() < 2) ? "0" + color_b : color_b;
                            color_liangdu = Integer.toHexString(preferences.getInt("brightness", 0xff));
                            color_liangdu = (color_liangdu.length() < 2) ? "0" + color_liangdu : color_liangdu;
                            color_rgb = color_r + color_g + color_b;


                            // A pixel whose three channels are all zero reads as "000000", and the
                            // stored color is sent instead.
                            if (color_rgb.equals("000000")) {
                                color_rgb = preferences.getString("light_color", "FF0000");
                            }

                            // A wheel pick always switches to Solid (A4). The label changes even
                            // when the light is off, but preferences are written and the command
                            // is sent only while the light is on.
                            sendData = lightTopStr + modeSolid + lightTime + color_rgb;
                            lightModeTv.setText(getText(R.string.solid));
                            if (lightOn) {
                                editor.putString("light_color", color_rgb);
                                editor.putString("lightMode", modeSolid);
                                editor.putString("lightType", "Solid");
                                editor.putFloat("color_jiaodu", (float) atan);
                                editor.commit();

                                sendString(sendData);
                            }
                        }
                    }

                    break;
                }

                break;


            }
        }

        return true;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int seekbar_id = seekBar.getId();
        switch (seekbar_id) {
            case R.id.light_seekBar_bright:
                break;
        }

    }

    /**
     * Same rule as a wheel release: the needle and label always update, but saving and sending
     * happen only while the light is on. An off light therefore keeps its old stored color and
     * angle.
     */
    private void setLightColorBtn(String color, float rotation) {
        setRotationValue(rotation);
        sendData = lightTopStr + modeSolid + lightTime + color;
        lightModeTv.setText(getText(R.string.solid));
        if (lightOn) {      // 车灯已开启，但切换颜色
            editor.putString("light_color", color);
            editor.putFloat("color_jiaodu", rotation);
            editor.putString("lightType", "Solid");
            editor.putString("lightMode", modeSolid);
            editor.commit();

            sendString(sendData);

        }

    }

    /**
     * Every user send goes through here. Clearing isClick 200 ms later lets checkLightOn accept
     * replies again.
     */
    private void sendString(String sendData) {
        LFBluetootService.getInstent().sendString(sendData);
        mTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClick = false;
            }
        }, 200);
    }

    /**
     * type is the preference name (Solid, Random or Stealth) and sendType is its code (A4, A0 or
     * A6). With the light off only the label changes and lightType is not stored, so a later
     * toggle uses the old mode.
     */
    private void showSelectView(String type, String sendType) {

        llSolidSelect.setVisibility(View.GONE);

        if (type.equals("Solid")) {
            lightModeTv.setText(getText(R.string.solid));
        } else if (type.equals("Random")) {
            lightModeTv.setText(getText(R.string.random));
        } else if (type.equals("Stealth")) {
            lightModeTv.setText(getText(R.string.stealth));
        }
        color_rgb = preferences.getString("light_color", "FF0000");

        if (lightOn) {
            sendData = lightTopStr + sendType + lightTime + color_rgb;
            editor.putString("lightMode", sendType);
            editor.putString("lightType", type);
            editor.commit();

            sendString(sendData);
        }
    }

    //匹配 到达/离开(车灯状态)
    private void checkLightOn(String str) {

        String str_code_utf8 = str;
        String str_code = str_code_utf8;
        try {
            // The received text is re-decoded by reading its UTF-8 bytes as GBK. If that charset
            // is unsupported, the original string is kept.
            str_code = new String(str_code_utf8.getBytes("utf-8"), "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Needs "LGHT+" somewhere in the text and at least seven characters, then reads characters
        // 5 and 6 as the code. The prefix is therefore expected at the start: "LGHT+A405FF0000"
        // gives "A4".
        if (str_code.contains(lightTopStr) && str_code.length() >= 7) {
            lightOnType = str_code.substring(5, 7);
            if (!isClick) {
                // AE means off. Any other code means on, and A4, A0 and A6 also set the mode
                // label. The state is persisted so that init can restore it next time.
                if (lightOnType.equals("AE")) {
                    lightOn = false;
                    lightsOnIv.setSelected(false);
                } else {
                    lightOn = true;  // 车灯开启
                    lightsOnIv.setSelected(true);

                    if (lightOnType.equals("A4")) {
                        lightModeTv.setText(getText(R.string.solid));
                    } else if (lightOnType.equals("A0")) {
                        lightModeTv.setText(getText(R.string.random));
                    } else if (lightOnType.equals("A6")) {
                        lightModeTv.setText(getText(R.string.stealth));
                    }

                }


                editor.putBoolean("light_on", lightOn);
                editor.commit();

                if (debug) {
                    Log.w("lightOnType==", lightOnType + "  code_ok==" + str_code);
                }
            }
        }
    }

    //    广播接收相关
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                if (state == BluetoothDevice.BOND_BONDING) {
                    //正在配对
                    if (debug) {
                        Log.e(TAG, "BluetoothDevice bonding");
                    }
                } else if (state == BluetoothDevice.BOND_BONDED) {
                    //配对结束
                    if (debug) {
                        Log.e(TAG, "BluetoothDevice bonded");
                    }
                } else if (state == BluetoothDevice.BOND_NONE) {
                    if (debug) {
                        Log.e(TAG, "BluetoothDevice not bonded");
                    }

                }
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
                //连接成功
                if (debug) {
                    Log.d(TAG, LFBluetootService.ACTION_GATT_CONNECTED);
                }
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                //断开连接
                if (debug) {
                    Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
                }
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                //启动
                if (debug) {
                    Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
                }
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                //收到蓝牙数据
                if (debug) {
                    Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
                }
                // The bytes are turned into text with the platform default charset before
                // checkLightOn re-decodes them.
                byte[] data = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                String str = new String(data);
                final String str_code = str;

                checkLightOn(str_code);
            }
        }
    };

    //获取色盘图的宽高
    private void getBgXY() {

        // An UNSPECIFIED spec with size 0 lets the view report its content's natural size. This
        // runs from onCreate, before layout has given the view its real bounds.
        int view_width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int view_height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        if (debug) {
            Log.d(TAG, "view_width=" + view_width + "view_height=" + view_height);
        }
        h_color.measure(view_width, view_height);
        mImage_bgHeight = h_color.getMeasuredHeight();
        mImage_bgWidth = h_color.getMeasuredWidth();

        // The integer division happens before the float assignment, so a 301-pixel width gives a
        // centre of 150.0.
        yuan_x = mImage_bgWidth / 2;
        yuan_y = mImage_bgHeight / 2;
        if (debug) {
            Log.d(TAG, "yuan_x=" + yuan_x + "yuan_y=" + yuan_y);
        }

    }


    /**
     * Logs every value, regardless of debug. Each call builds a new ObjectAnimator from the
     * needle's current rotation to value, with the default duration. Going from 350 to 10
     * therefore turns back through 340 degrees rather than forward 20.
     */
    private void setRotationValue(float value) {
        Log.i("value", "value==" + value);

        indicatorAnimator = ObjectAnimator.ofFloat(light_pin, "rotation", value);
        indicatorAnimator.start();
    }
}
