/*
 * Drives a password reset keyed by a mobile number, with SMSSDK sending and checking the code. The
 * code button checks the number, asks SMSSDK for a code under country code "86" and starts a
 * 60-second countdown. The confirm button checks the fields and submits the entered code to
 * SMSSDK. SMSSDK reports back through the EventHandler registered in onCreate, which forwards each
 * event to the main-thread handler, and only a completed submit event starts the
 * "updatePhonePassword" request. On status "0" the number and password are saved to the shared
 * preferences and the screen closes.
 */
package com.selvedex.velocifero2.user;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.VolleySingleton;
import com.selvedex.velocifero2.utils.toolUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码页面（手机号码）
 * */
public class MobileForgotActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{

    /**
     * Registered in initSms during onCreate and unregistered in onDestroy.
     */
    private EventHandler eventHandler;
    private int countDown = 60;
    private boolean isSending;
    /**
     * Number captured at confirm time. The handler reads it together with pwd only later, when
     * SMSSDK reports that the code was accepted, so both must be set before submitVerificationCode
     * is called.
     */
    private String strNum;
    private String pwd;
    private SharedPreferences.Editor mEditor;
    @ViewInject(R.id.forgot_sign_num)
    EditText phoneNum; // 注册手机号码
    @ViewInject(R.id.forgot_ver_code)
    EditText verCode; // 验证码
    @ViewInject(R.id.forgot_new_pwd)
    EditText newPwd; // 新密码
    @ViewInject(R.id.forgot_pwd_confirm)
    EditText confirmPwd; // 确认密码
    @ViewInject(R.id.eye_box)
    CheckBox eye_box; // 显示新密码
    @ViewInject(R.id.eye_box2)
    CheckBox eye_box2; // 显示确认密码
    @ViewInject(R.id.btn_forget_ok)
    TextView btnForgetOk; // 确认
    @ViewInject(R.id.btn_forgot_code)
    TextView btnCode; // 获取验证码
    @ViewInject(R.id.top_back_title)
    TextView verForgotBack; // 标题栏
    /**
     * Messages with what 10 are countdown ticks. obtainMessage without arguments leaves what at 0,
     * so every forwarded SDK event takes the else branch.
     */
    Handler mhandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                // Ticks once a second: starting from 60, the label shows "59 s" down to "0 s", and
                // the next tick makes the button clickable again and resets countDown and
                // isSending.
                if (countDown != 0) {
                    countDown--;
                    btnCode.setText(countDown + " s");
                    mhandler.sendEmptyMessageDelayed(10, 1000);
                } else {
                    btnCode.setClickable(true);
                    countDown = 60;
                    btnCode.setText(R.string.get_code);
                    isSending = false;
                    mhandler.removeMessages(10);
                }
            }else {
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                // A completed submit starts the server update with strNum and pwd, and a completed
                // code request only shows a toast. An error result shows the correct-code prompt
                // for either kind of event.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // 提交验证码成功
                        postChangePwd(strNum,pwd);
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
                        Toast.makeText(MobileForgotActivity.this,R.string.sent_ver_code,Toast.LENGTH_SHORT).show();
                    }
                }else if (result == SMSSDK.RESULT_ERROR){
                    Toast.makeText(MobileForgotActivity.this,R.string.correct_ver_code,Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veri_forgot);
        ViewUtils.inject(this);
        initView();
        // Has to run before any code request, so that SMSSDK results reach the handler.
        initSms();
        mEditor = MyApplication.preferences.edit();
        eye_box.setOnCheckedChangeListener(this);
        eye_box2.setOnCheckedChangeListener(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/airstrike.ttf");
        btnForgetOk.setTypeface(typeface);
    }

    private void initSms() {

        // Forwards event, result and data as arg1, arg2 and obj, so that handling moves onto the
        // main looper where views may be updated.
        eventHandler = new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = mhandler.obtainMessage();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                mhandler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    private void initView() {
        verForgotBack.setText(getResources().getString(R.string.forgot_title));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switches the matching field between a visible and a masked password type and puts the
        // cursor back at the end of its text.
        switch (buttonView.getId()){
            case R.id.eye_box:
                if (isChecked){
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                }
                newPwd.setSelection(newPwd.getText().length());
                break;
            case R.id.eye_box2:
                if (isChecked){
                    confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                }
                confirmPwd.setSelection(confirmPwd.getText().length());
                break;
        }
    }

    @OnClick({R.id.top_back_btn, R.id.btn_forgot_code, R.id.btn_forget_ok})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.btn_forgot_code: // 获取验证码
                // Only one request and countdown at a time; while isSending is true, taps do
                // nothing.
                if (!isSending){
                    String number = phoneNum.getText().toString().trim();
                    if (toolUtil.isPhoneNum(number)){
                        isSending = true;
                        btnCode.setClickable(false);
                        // Asks for the SMS under country code "86"; the outcome arrives later as
                        // an EVENT_GET_VERIFICATION_CODE event in the handler.
                        SMSSDK.getVerificationCode("86",number);
                        mhandler.sendEmptyMessage(10);
                    }else {
                        Toast.makeText(MobileForgotActivity.this,R.string.txt_correct_num,Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_forget_ok: // 确认
                strNum = phoneNum.getText().toString().trim();
                String ver_code = verCode.getText().toString().trim();
                pwd = newPwd.getText().toString().trim();
                String confirm_pwd = confirmPwd.getText().toString().trim();
                // The checks stop at the first failure: empty number, invalid number, empty code.
                if (TextUtils.isEmpty(strNum)){
                    Toast.makeText(MobileForgotActivity.this,R.string.number_not_empty,Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!toolUtil.isPhoneNum(strNum)){
                    Toast.makeText(MobileForgotActivity.this,R.string.txt_correct_num,Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(ver_code)){
                    Toast.makeText(MobileForgotActivity.this,R.string.ver_code_not_empty,Toast.LENGTH_SHORT).show();
                    return;
                }
                // Equal, non-empty passwords lead to submitting the code, not to the server update
                // directly; the update starts only once SMSSDK reports RESULT_COMPLETE. If either
                // password is empty, the confirm-field message is shown whenever that field is
                // empty.
                if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirm_pwd)){
                    if (pwd.equals(confirm_pwd)){
                        SMSSDK.submitVerificationCode("86",strNum,ver_code);
                    }else {
                        Toast.makeText(MobileForgotActivity.this,R.string.pwd_same_as,Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (TextUtils.isEmpty(confirm_pwd)){
                        Toast.makeText(MobileForgotActivity.this,R.string.confirm_pwd_not_empty,Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(MobileForgotActivity.this,R.string.pwd_not_empty,Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    /**
     * 修改设置密码
     * */
    private void postChangePwd(final String number, final String password){
        String url = Constants.USER_URL;
        // Form parameters phone, password and method "updatePhonePassword", which getParams
        // returns.
        final Map<String ,String> map1 = new HashMap<>();
        map1.put("phone",number);
        map1.put("password",password);
        map1.put("method","updatePhonePassword");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("stringRequest_s=",s);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            String status = jsonObject.getString("status");
                            // Status "0" shows the server's result text, saves the number and
                            // password with apply() and closes the screen. Any other status only
                            // shows the result text, and a JSON parse failure shows the
                            // modify-failed message.
                            if (status.equals("0")){
                                // 及时修改用户信息
                                String result = jsonObject.getString("result");
                                Toast.makeText(MobileForgotActivity.this,result,Toast.LENGTH_SHORT).show();
                                mEditor.putString(Constants.PREFERENCES_PHONE_NUMBER,number); // 保存手机号码
                                mEditor.putString(Constants.PREFERENCES_PASSWORD,password);
                                mEditor.apply();
                                finish();
                            }else {
                                String message = jsonObject.getString("result");
                                Toast.makeText(MobileForgotActivity.this,message,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MobileForgotActivity.this,R.string.modify_failed,Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(MobileForgotActivity.this,R.string.homefragment_check_network,Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map1;
            }
        };
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the SDK callback and clears queued messages, so no tick or SDK event reaches
        // the views after the activity is destroyed.
        SMSSDK.unregisterEventHandler(eventHandler);
        mhandler.removeCallbacksAndMessages(null);
    }
}
