/*
 * Shows and sets a three-step brightness level (3, 5 or 7) on the connected vehicle over the
 * Bluetooth link. On start it draws the saved level, registers a receiver, and sends a level query
 * 300 ms later. Replies arrive as data broadcasts, and parseStrData turns them into a level that
 * is drawn but not sent back. Touches on the bar choose a third of its width, and changeBrightView
 * then redraws, saves and sends a set command. oldBrightness and isClick are shared between the
 * touch handler and the runnable posted 200 ms after each send, so a choice made while a command
 * is in flight is sent once that window ends.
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
import android.view.MotionEvent;
import android.view.View;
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
import com.selvedex.velocifero2.utils.MyApplication;

import java.io.UnsupportedEncodingException;

/**
 * Listens for touches itself; onCreate attaches it only to the brightness bar.
 */
public class BrightnessActivity extends AppCompatActivity implements View.OnTouchListener{

    @BindView(R.id.top_back_btn)
    ImageView topBackBtn;

    @BindView(R.id.top_back_title)
    TextView topBackTitle;

    @BindView(R.id.instrument_img)
    ImageView instrumentImg;

    @BindView(R.id.level_01)
    ImageView level01;

    @BindView(R.id.level_02)
    ImageView level02;

    @BindView(R.id.level_03)
    ImageView level03;

    @BindView(R.id.bright_bar)
    LinearLayout brightBar;

    private boolean isConnect;

    //init value of the brightness
    private int brightnessLv = 3;

    /**
     * Set while a set-command is waiting for its follow-up query. Any further touch within that
     * 200 ms window updates the view at once and is sent when the window ends.
     */
    private boolean isClick = false;

    /**
     * Last level drawn, whether it came from storage, a reply or a touch. onTouch compares against
     * it to skip a level already shown, and the delayed runnable compares against it to spot a
     * newer choice.
     */
    private int oldBrightness = 3;

    /**
     * Created on the thread that builds the activity, the main thread, so its posted runnables run
     * there and can change views.
     */
    private Handler mHandler = new Handler();

    private SharedPreferences.Editor mEditor;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brightness);
        ButterKnife.bind(this);
        brightBar.setOnTouchListener(this);

        preferences = MyApplication.preferences;
        mEditor = preferences.edit();

        // Falls back to 3 when nothing is saved; the stored value is whatever changeBrightView
        // last received.
        brightnessLv  = preferences.getInt(Constants.PREFERENCES_PREFERENCE_BRIGHTNESS,3);
        oldBrightness = brightnessLv;
        // isChange is false, so restoring the saved level only draws and re-saves it and sends
        // nothing.
        changeBrightView(brightnessLv, false);
        initEvent();
        initView();
    }

    private void initView(){
        topBackTitle.setText(getString(R.string.title_bright));
        // Picks the instrument picture by vehicle type; any type not listed keeps the image set in
        // the layout.
        switch (VehicleFragment.vehicleType){
            case "junh01":
            case "rch02":
                instrumentImg.setImageResource(R.mipmap.junh01_image);
                break;
            case "ytai01":
            case "ytai04":
            case "myt01":
            case "lbo01":
                instrumentImg.setImageResource(R.mipmap.setting_venus1);
                break;
            case "ytai02":
            case "plte01":
                instrumentImg.setImageResource(R.mipmap.settings_action1);
                break;
            case "dse01":
            case "kxwe01":
                instrumentImg.setImageResource(R.mipmap.dse01_image);
                break;
            case "ryi01":
                instrumentImg.setImageResource(R.mipmap.brightness_ryi01);
                break;
            default:
                break;
        }

    }

    private void initEvent() {
        //注册蓝牙广播
        registerMyBroadcast();
        // The query goes out 300 ms later, with the receiver already registered to take the reply.
        // Types junh01 and rch02 use the +LUMA commands and every other type uses +TIM.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //主动查询一下当前状态是在哪一档
                if(VehicleFragment.vehicleType.equals("junh01") || VehicleFragment.vehicleType.equals("rch02")){
                    LFBluetootService.getInstent().sendString("+LUMA=M0L?");
                }else{
                    LFBluetootService.getInstent().sendString("+TIM=L?");
                }
            }
        },300);
    }

    /**
     * The receiver is registered here and unregistered in onDestroy.
     */
    private void registerMyBroadcast() {
        IntentFilter myintentFilter = new IntentFilter();
        myintentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        myintentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        myintentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        myintentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        myintentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);
        myintentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        myintentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
        myintentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);

        registerReceiver(mReceiver, myintentFilter);
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only data broadcasts lead to parsing; the code-OK and bond-state actions pass
            // through with no effect here.
            String action = intent.getAction();

            if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {  //接收CODE OK指令
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
                isConnect = true;
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                isConnect = false;
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                isConnect = false;
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) { //接收到蓝牙发来的数据
                isConnect = true;
                // The raw bytes are logged as text and then decoded with the platform's default
                // charset before parsing.
                byte[] readValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                Log.i("code_ok_rawValue=", BytesUtils.BytesToString(readValue));
                String tempValue =  new String(readValue);
                BrightnessActivity.this.parseStrData(tempValue);
            }
        }
    };

    /**
     * 解析蓝牙发来的数据
     */
    private void parseStrData(String stData) {
        String stTrueData;
        try {
            // Re-encodes as UTF-8 and decodes as GBK; ASCII replies such as "+TIM=L5" come through
            // unchanged. A reply must match exactly, so any other text leaves the view as it is.
            stTrueData = new String(stData.getBytes("utf-8"), "gbk");
            if("+TIM=L3".equals(stTrueData) || "+LUMA=M0L0".equals(stTrueData)){
                // The two protocols map onto the same levels: L3/L5/L7 and M0L0/M0L1/M0L2 become
                // 3/5/7. For example "+LUMA=M0L1" draws level 5.
                changeBrightView(3,false);

            }else if("+TIM=L5".equals(stTrueData)||"+LUMA=M0L1".equals(stTrueData) ){
                changeBrightView(5,false);

            }else if("+TIM=L7".equals(stTrueData) || "+LUMA=M0L2".equals(stTrueData)){
                changeBrightView(7,false);

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * Only the back button is bound here; it closes the screen.
     */
    @OnClick({R.id.top_back_btn})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back_btn:
                finish();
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
        // Pairs with registerMyBroadcast in initEvent, so the receiver lives exactly as long as
        // the activity.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }




    /**
     * Draws newBright as one, two or three lit bars, saves it, and with isChange set and no
     * command in flight sends it. A value other than 3, 5 or 7 leaves the bars as they are but is
     * still recorded and saved.
     */
    private void changeBrightView(int newBright,boolean isChange){

        // Recorded before the in-flight check, so a touch during the 200 ms window still leaves
        // the latest choice for the pending runnable to find.
        oldBrightness = newBright;

        Log.i("testbright", "bight0001==" + brightnessLv );
        if(newBright == 3){
            level01.setVisibility(View.VISIBLE);
            level02.setVisibility(View.GONE);
            level03.setVisibility(View.GONE);

        }else if(newBright == 5){
            level01.setVisibility(View.VISIBLE);
            level02.setVisibility(View.VISIBLE);
            level03.setVisibility(View.GONE);

        }else if(newBright == 7){
            level01.setVisibility(View.VISIBLE);
            level02.setVisibility(View.VISIBLE);
            level03.setVisibility(View.VISIBLE);
        }

        // Every call saves, replies included, so the stored level follows whatever was last shown.
        mEditor.putInt(Constants.PREFERENCES_PREFERENCE_BRIGHTNESS, newBright).apply();

        // isClick lets only one set command out at a time; touches inside the window only redraw
        // and save.
        if(isChange && !isClick) {
            isClick = true;
            switch (newBright){
                case 3:
                    if("junh01".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("rch02")){
                        LFBluetootService.getInstent().sendString("+LUMA=M0L0");
                    }else{
                        LFBluetootService.getInstent().sendString("+TIM=L3");
                    }
                    break;
                case 5:
                    if("junh01".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("rch02")){
                        LFBluetootService.getInstent().sendString("+LUMA=M0L1");
                    }else{
                        LFBluetootService.getInstent().sendString("+TIM=L5");
                    }
                    break;
                case 7:
                    if("junh01".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("rch02")){
                        LFBluetootService.getInstent().sendString("+LUMA=M0L2");
                    }else{
                        LFBluetootService.getInstent().sendString("+TIM=L7");
                    }
                    break;
            }
            //执行完成后,再执行一次查询指令
            final int sentBright = newBright;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: 3 is sent, then the user drags to 7 within 200 ms, so oldBrightness
                    // is 7, not 3. isClick is cleared and 7 is sent with a fresh window, and this
                    // round's query is skipped.
                    if (oldBrightness != sentBright) {
                        isClick = false;
                        changeBrightView(oldBrightness, true);
                        return;
                    }
                    if("junh01".equals(VehicleFragment.vehicleType) || VehicleFragment.vehicleType.equals("rch02")){
                        LFBluetootService.getInstent().sendString("+LUMA=M0L?");
                    }else{
                        LFBluetootService.getInstent().sendString("+TIM=L?");
                    }
                    // Cleared only after the query is sent, so the next touch can send a new
                    // command.
                    isClick = false;
                }
            },200);
        }
    }

    /**
     * Acts on MOVE and UP only, so a tap takes effect on release and a drag updates as it goes.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.bright_bar) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_MOVE){
                float left = 0;
                // Zones use the bar's own width, matching touch x, which is in the bar's own
                // coordinates.
                float width = brightBar.getWidth();
                float downX = event.getX();

                // The bar is split into thirds of its width. For a width of 300, x in (0,100)
                // gives 3, (100,200) gives 5 and (200,300) gives 7. x exactly at 0, 100, 200 or
                // 300, or outside the bar, matches no zone and changes nothing.
                if(left < downX && downX < width/3){
                    // Skipping the level already shown keeps a drag inside one zone from sending
                    // again.
                    if(oldBrightness != 3){
                        changeBrightView(3,true);
                    }
                }else if(width/3 < downX && downX < width * 2/3){
                    if(oldBrightness != 5){
                        changeBrightView(5,true);
                    }
                }else if(width * 2/3 < downX && downX < width){
                    if(oldBrightness != 7){
                        changeBrightView(7,true);
                    }
                }

                Log.i("touchbright","left=="+brightBar.getLeft()+"  right=="+brightBar.getRight()+"  downX=="+event.getX());
            }
            // Returning true for every event on the bar, DOWN included, keeps the following MOVE
            // and UP events coming to this listener.
            return true;
        }
        return false;
    }
}
