/*
 * Drives a password reset keyed by email address. Tapping the code button checks the address,
 * starts a 60-second countdown on the main-thread handler and posts a "forgetPassword" request,
 * and the code the server returns is stored through SpUtils. Tapping confirm checks the form
 * fields and posts an "updatePassword" request. On status "0" that request saves the email and new
 * password to the shared preferences and closes the screen. The countdown state (countDown,
 * isSending and whether the button is clickable) is shared by the click handler, the handler and
 * the network error path.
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
import com.selvedex.velocifero2.utils.DensityUtils;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.SpUtils;
import com.selvedex.velocifero2.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Modify password activity (mailbox)
 * */
public class ForgotPwdActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{

    /**
     * Callback bridge to SMSSDK, built only by initSms; onDestroy passes it to
     * unregisterEventHandler.
     */
    private EventHandler eventHandler;
    /**
     * Seconds left on the resend countdown; it runs from 60 down to 0 and is set back to 60 when
     * the countdown ends.
     */
    private int countDown = 60;
    /**
     * True from a valid code request until the countdown ends; while it is true, taps on the code
     * button are ignored.
     */
    private boolean isSending;
    /**
     * Email captured at confirm time; the SMS submit branch of the handler reads it back together
     * with pwd.
     */
    private String strEmail;
    private String pwd;
    /**
     * Editor over MyApplication.preferences; the credentials are written through it after a
     * successful reset.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Used only to store the code returned by the server under the key email + "_code".
     */
    SpUtils spUtils;
    @ViewInject(R.id.forgot_sign_num)
    EditText email; // Registration mailbox
    @ViewInject(R.id.forgot_ver_code)
    EditText verCode; // Verification code
    @ViewInject(R.id.forgot_new_pwd)
    EditText newPwd; // new password
    @ViewInject(R.id.forgot_pwd_confirm)
    EditText confirmPwd; // confirm password
    @ViewInject(R.id.eye_box)
    CheckBox eye_box; // Eye to show the new password
    @ViewInject(R.id.eye_box2)
    CheckBox eye_box2; // Eye to show the confirm password
    @ViewInject(R.id.btn_forget_ok)
    TextView btnForgetOk; // To confirm
    @ViewInject(R.id.btn_forgot_code)
    TextView btnCode; // Access to verification code
    @ViewInject(R.id.top_back_title)
    TextView verForgotBack; // the topbar 's title
    /**
     * Runs on the main looper, so the view updates it makes happen on the UI thread. Messages with
     * what 10 drive the countdown; any other message is treated as an SMSSDK event, with the event
     * in arg1 and the result in arg2.
     */
    Handler mhandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                // Each tick decrements the count and reschedules itself one second later. Starting
                // from 60, the label reads "59 s" and then down to "0 s"; the next tick sees 0 and
                // takes the reset branch.
                if (countDown != 0) {
                    countDown--;
                    btnCode.setText(countDown + " s");
                    mhandler.sendEmptyMessageDelayed(10, 1000);
                } else {
                    btnCode.setClickable(true);
                    countDown = 60;
                    btnCode.setText(R.string.get_code);
                    isSending = false;
                    // Clears any tick still queued, so that only one countdown is ever running.
                    mhandler.removeMessages(10);
                }
            }else {
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                // Only a completed submit leads to the password update; a completed code request
                // only shows a toast, and an error result shows the correct-code prompt.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //Submit verification code successfully
                        postChangePwd(strEmail,pwd);
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
                        Toast.makeText(ForgotPwdActivity.this,R.string.sent_ver_code,Toast.LENGTH_SHORT).show();
                    }
                }else if (result == SMSSDK.RESULT_ERROR){
                    Toast.makeText(ForgotPwdActivity.this,R.string.correct_ver_code,Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_forgot);
        ViewUtils.inject(this);
        initView();
        mEditor = MyApplication.preferences.edit();
        spUtils = SpUtils.getInstance(ForgotPwdActivity.this);
        // Both eye toggles share this activity as listener; onCheckedChanged tells them apart by
        // view id.
        eye_box.setOnCheckedChangeListener(this);
        eye_box2.setOnCheckedChangeListener(this);
        // Loads the font from the assets folder on every creation; createFromAsset throws if the
        // asset cannot be found.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/airstrike.ttf");
        btnForgetOk.setTypeface(typeface);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switches the matching field between a visible and a masked password type, then puts the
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

    private void initSms() {

        // Wraps each SMSSDK callback in a handler message, so the event is handled on the main
        // looper whatever thread afterEvent runs on.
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

    /**
     * One method handles the back button, the code button and the confirm button, which xUtils
     * binds after ViewUtils.inject.
     */
    @OnClick({R.id.top_back_btn, R.id.btn_forgot_code, R.id.btn_forget_ok})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.btn_forgot_code: // Access to verification code
                // isSending keeps a second countdown and request from starting while one is still
                // running.
                if (!isSending){
                    String emailBox = email.getText().toString().trim();
                    if (DensityUtils.isEmail(emailBox)){
                        isSending = true;
                        btnCode.setClickable(false);
                        // The first tick is sent at once, so the label changes to "59 s" straight
                        // away and later ticks follow at one-second intervals.
                        mhandler.sendEmptyMessage(10);
                        getEmailCode(emailBox);
                    }else {
                        Toast.makeText(ForgotPwdActivity.this,R.string.txt_correct_email,Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_forget_ok: // To confirm
                // The fields are kept in strEmail and pwd so that the handler's submit branch can
                // reuse them.
                strEmail = email.getText().toString().trim();
                String ver_code = verCode.getText().toString().trim();
                pwd = newPwd.getText().toString().trim();
                String confirm_pwd = confirmPwd.getText().toString().trim();
                // The checks run in order and stop at the first failure: empty email, malformed
                // email, empty code. Here the code is only checked for being non-empty.
                if (TextUtils.isEmpty(strEmail)){
                    Toast.makeText(ForgotPwdActivity.this,R.string.email_not_empty,Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!DensityUtils.isEmail(strEmail)){
                    Toast.makeText(ForgotPwdActivity.this,R.string.txt_correct_email,Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(ver_code)){
                    Toast.makeText(ForgotPwdActivity.this,R.string.ver_code_not_empty,Toast.LENGTH_SHORT).show();
                    return;
                }
                // If both passwords are filled and equal, the update request is sent. If either is
                // empty, the confirm field is reported first, so when both are empty the user sees
                // the confirm message.
                if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirm_pwd)){
                    if (pwd.equals(confirm_pwd)){
                        postChangePwd(strEmail,pwd);
                    }else {
                        Toast.makeText(ForgotPwdActivity.this,R.string.pwd_same_as,Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (TextUtils.isEmpty(confirm_pwd)){
                        Toast.makeText(ForgotPwdActivity.this,R.string.confirm_pwd_not_empty,Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ForgotPwdActivity.this,R.string.pwd_not_empty,Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    /**
     * Get the verification code
     * */
    private void getEmailCode(final String emailBox){
        // Posts the form parameters email and method "forgetPassword" to Constants.USER_URL. The
        // map is final so that the anonymous request's getParams can return it.
        final Map<String ,String> mapForgot = new HashMap<>();
        mapForgot.put("email", emailBox);
        mapForgot.put("method","forgetPassword");
        String url =  Constants.USER_URL;
        StringRequest  stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String string) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(string);
                            String status = jsonObject.getString("status");
                            // Status "0" means the result field holds a JSON string, and the
                            // "code" value inside it is stored. For any other status the result
                            // text is shown as a toast. Parse failures are only printed to the
                            // log.
                            if (status.equals("0")){
                                String s = jsonObject.getString("result");
                                JSONObject jsonacc = new JSONObject(s);
                                String verify_code = jsonacc.getString("code");
                                spUtils.setString(emailBox + "_code",verify_code,3000);
                            }else {
                                String s = jsonObject.getString("result");
                                Toast.makeText(ForgotPwdActivity.this,s,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ForgotPwdActivity.this,R.string.homefragment_check_network,Toast.LENGTH_SHORT).show();
                // A network failure ends the countdown early. Queued ticks are removed, countDown
                // is set to 0 and one tick is sent, which takes the reset branch and makes the
                // button clickable again.
                mhandler.removeMessages(10);
                countDown = 0;
                mhandler.sendEmptyMessage(10);

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mapForgot;
            }
        };
        // Queued on the singleton obtained with the application context.
        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Change the setting password
     * */
    private void postChangePwd(final String email, final String password){
        // Posts the email, the new password and method "updatePassword" to the same endpoint as
        // the code request.
        String url = Constants.USER_URL;
        final Map<String ,String> map1 = new HashMap<>();
        map1.put("email",email);
        map1.put("password",password);
        map1.put("method","updatePassword");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("stringRequest_s=",s);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            String status = jsonObject.getString("status");
                            // On status "0" the server's result text is shown, the email and
                            // password are written with apply(), which saves in the background,
                            // and the activity closes. Otherwise the result text is shown and the
                            // screen stays open.
                            if (status.equals("0")){
                                // Modify user information in time
                                String result = jsonObject.getString("result");
                                Toast.makeText(ForgotPwdActivity.this,result,Toast.LENGTH_SHORT).show();
                                mEditor.putString(Constants.PREFERENCES_USER_EMAIL,email); // Preserve the mailbox
                                mEditor.putString(Constants.PREFERENCES_PASSWORD,password);
                                mEditor.apply();
                                finish();
                            }else {
                                String message = jsonObject.getString("result");
                                Toast.makeText(ForgotPwdActivity.this,message,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(ForgotPwdActivity.this,R.string.homefragment_check_network,Toast.LENGTH_SHORT).show();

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
        // Unregisters the SDK callback and drops every pending handler message, so no countdown
        // tick reaches the views after the activity is destroyed.
        SMSSDK.unregisterEventHandler(eventHandler);
        mhandler.removeCallbacksAndMessages(null);
    }
}
