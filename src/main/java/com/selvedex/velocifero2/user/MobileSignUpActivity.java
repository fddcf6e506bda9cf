/*
 * Drives phone-number sign-up. The user first asks for an SMS code, then fills in name, number,
 * code and two matching passwords, and accepts the policy; the code is then checked by SMSSDK.
 * SMSSDK results reach eventHandler, which forwards them as Messages to mhandler on the main
 * thread. A successful code check there calls postSignUp, which posts the form with Volley and, on
 * status "0", stores phone and password through mEditor and opens MobileLoginActivity. mhandler
 * also runs the 60-second resend countdown with what 10, with isSending blocking new requests
 * while it runs.
 */
package com.selvedex.velocifero2.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.selvedex.velocifero2.MainActivity;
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
 * Handles all three checkboxes in onCheckedChanged and all buttons in onClick.
 */
public class MobileSignUpActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * These fields are filled by ViewUtils.inject in onCreate and are null before that call.
     */
    @ViewInject(R.id.back_img)
    ImageView back_img;
    @ViewInject(R.id.btn_ver_code)
    TextView getVerCode;
    @ViewInject(R.id.ver_sign_code)
    EditText signCode;
    @ViewInject(R.id.ver_sign_num)
    EditText signNum;
    @ViewInject(R.id.ver_sign_btn)
    TextView ver_sign_btn;
    @ViewInject(R.id.ver_sign_skip)
    TextView ver_sign_skip;
    @ViewInject(R.id.ver_sign_name)
    EditText verName;
    @ViewInject(R.id.ver_pwd)
    EditText verPwd;
    @ViewInject(R.id.ver_pwd_confirm)
    EditText verConfirmPwd;
    @ViewInject(R.id.eye_box)
    CheckBox eye_box;
    @ViewInject(R.id.eye_box2)
    CheckBox eye_box2;
    @ViewInject(R.id.policyCK)
    CheckBox policyCk;

    /**
     * Taken from MyApplication.preferences in initEvent; used only after a successful sign-up
     * response.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Seconds left before a new code may be requested; reset to 60 when the countdown reaches 0.
     */
    private int countDown = 60;
    private EventHandler eventHandler;
    /**
     * Set when a code request starts and cleared when the countdown ends, so taps on the code
     * button in between do nothing.
     */
    private boolean isSending;
    /**
     * Mirrors the policy checkbox; the submit path refuses to verify while it is false.
     */
    private boolean isClickpo;
    /**
     * userName, pNum and pwd are captured on the submit tap and read later by mhandler when
     * verification succeeds, so they carry the values from the last submit.
     */
    private String userName;
    private String pNum;
    private String pwd;
    private String languageType;

    /**
     * Bound to the main looper so messages sent from any thread are handled where views may be
     * changed.
     */
    Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each tick re-posts itself one second later. Starting from 60, the first tick shows
            // "59 s", the sixtieth shows "0 s", and the next one finds 0 and restores the button
            // and text.
            if (msg.what == 10) {
                if (countDown != 0) {
                    countDown--;
                    getVerCode.setText(countDown + " s");
                    mhandler.sendEmptyMessageDelayed(10, 1000);
                } else {
                    getVerCode.setClickable(true);
                    countDown = 60;
                    getVerCode.setText(R.string.get_code);
                    isSending = false;
                    // Drops any tick still queued so the countdown cannot restart on its own.
                    mhandler.removeMessages(10);
                }

            } else {
                // Messages from eventHandler keep the default what of 0, so they land here; arg1
                // holds the SMSSDK event and arg2 its result.
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // 提交验证码成功
                        postSignUp(userName, pNum, pwd);
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        // 验证码已发送
                        Toast.makeText(MobileSignUpActivity.this, R.string.sent_ver_code, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any error result shows the same message, whether it came from requesting or
                    // from submitting a code.
                    if (result == SMSSDK.RESULT_ERROR) {
                        Toast.makeText(MobileSignUpActivity.this, R.string.correct_ver_code, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veri_sign_up);
        //绑定xUtils
        ViewUtils.inject(this);
        // Runs after injection, since later setup uses the injected views.
        initView();
        initSms();
        initEvent();
//        获取语言类型
        languageType = getResources().getConfiguration().getLocales().get(0).getLanguage();

//        初始化个人信息条款
        initPolicyTip();

//        设置条款选择监听器
        policyCk.setOnCheckedChangeListener(this);
        // Both eye boxes share the policy listener and are told apart by view id.
        eye_box.setOnCheckedChangeListener(this);
        eye_box2.setOnCheckedChangeListener(this);

        ver_sign_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/airstrike.ttf"));
    }

    /**
     * Builds the policy tip with two tappable ranges that open AgreementActivity with extra_data
     * "user_agreement" or "privacy_policy". The ranges are fixed character offsets into
     * R.string.txt_policy_tip, with end exclusive: 5–9 and 10–14 for "zh" (four characters each),
     * otherwise 18–35 and 40–54. They must be kept in step with each translation, because setSpan
     * throws when an end is past the text length. languageType must already be set when this runs.
     */
    private void initPolicyTip() {
        TextView tipTv = findViewById(R.id.policy_tip_tv);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getText(R.string.txt_policy_tip));
        ClickableSpan clickableUA = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MobileSignUpActivity.this, AgreementActivity.class);
                intent.putExtra("extra_data", "user_agreement");
                startActivity(intent);
            }
        };
        ClickableSpan clickablePP = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MobileSignUpActivity.this, AgreementActivity.class);
                intent.putExtra("extra_data", "privacy_policy");
                startActivity(intent);
            }
        };
        if (languageType.equals("zh")) {
            builder.setSpan(clickableUA, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(clickablePP, 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
//            设置字体颜色
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(clickableUA, 18, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(clickablePP, 40, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

//            设置字体颜色
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 18, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 40, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the ClickableSpans receive no taps.
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());
        tipTv.setText(builder);
    }

    /**
     * Each eye box switches its own password field between visible and hidden input, then moves
     * the cursor back to the end of the text after the input type change; the policy box only
     * records its state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.eye_box:
                if (isChecked) {
                    verPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    verPwd.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                verPwd.setSelection(verPwd.getText().length());
                break;
            case R.id.eye_box2:
                if (isChecked) {
                    verConfirmPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    verConfirmPwd.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                verConfirmPwd.setSelection(verConfirmPwd.getText().length());
                break;
            case R.id.policyCK:
                isClickpo = isChecked;
                break;
        }
    }

    /**
     * Reads the extras on every resume. The back button is hidden unless showBackBtn is true, and
     * the skip button is shown unless showSkipBtn is false. SignLoginActivity sets both extras.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("showBackBtn", false)) {
                back_img.setVisibility(View.VISIBLE);
            } else {
                back_img.setVisibility(View.GONE);
            }
            if (intent.getBooleanExtra("showSkipBtn", true)) {
                ver_sign_skip.setVisibility(View.VISIBLE);
            } else {
                ver_sign_skip.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Registers a callback that copies each SMSSDK event and result into a Message for mhandler;
     * onDestroy unregisters it.
     */
    private void initSms() {
        eventHandler = new EventHandler() {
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
    }

    private void initEvent() {
        // Must run before any sign-up response arrives, because the success path writes through
        // mEditor.
        mEditor = MyApplication.preferences.edit();

    }

//    用户注册
    private void postSignUp(String userName, String phone, String pwd) {
        // The form travels as POST parameters returned from getParams, with method "Pregister"
        // added beside nickName, phone and password.
        Map<String, String> mobileMap = new HashMap<>();
        mobileMap.put("nickName", userName);
        mobileMap.put("phone", phone);
        mobileMap.put("password", pwd);
        mobileMap.put("method", "Pregister");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.USER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Status "0" means success, "4" means the number is already registered, and
                    // any other status shows a generic failure; a response that is not JSON only
                    // prints a stack trace, with no toast.
                    if (object.getString("status").equals("0")) {
                        Toast.makeText(MobileSignUpActivity.this, object.getString("result"), Toast.LENGTH_SHORT).show();
                        mEditor.putString(Constants.PREFERENCES_PHONE_NUMBER, phone).apply();
                        mEditor.putString(Constants.PREFERENCES_PASSWORD, pwd).apply();
                        startActivity(new Intent(MobileSignUpActivity.this,MobileLoginActivity.class));
                        // Finishing keeps Back on the login screen from returning to this form.
                        finish();
                    } else if (object.getString("status").equals("4")) {
                        Toast.makeText(MobileSignUpActivity.this, getString(R.string.phone_number_registered), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MobileSignUpActivity.this, getString(R.string.register_failed), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors end here with a single toast and no retry.
                Toast.makeText(MobileSignUpActivity.this, getText(R.string.sign_up_fail), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mobileMap;
            }
        };
        // The request runs asynchronously, and the listeners above run later on the main thread.
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(request);
    }

    @OnClick({R.id.email_sign_up, R.id.back_img, R.id.ver_sign_btn, R.id.ver_sign_skip, R.id.btn_ver_code, R.id.top_back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
//            获取验证码
            case R.id.btn_ver_code:
                //点击过之后成为正在发送
                if (!isSending) {
                    String number = signNum.getText().toString().trim();
                    if (toolUtil.isPhoneNum(number)) {
                        isSending = true;
                        getVerCode.setClickable(false);
                        // The country code is fixed to "86", so only numbers that
                        // toolUtil.isPhoneNum accepts are sent.
                        SMSSDK.getVerificationCode("86", number);
                        // Starts the countdown at once; the first tick shows "59 s".
                        mhandler.sendEmptyMessage(10);
                    } else {
                        Toast.makeText(this, R.string.txt_correct_num, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
//            跳转到邮箱注册
            case R.id.email_sign_up:
                startActivity(new Intent(this, EmailSignUpActivity.class));
                break;
//            确认注册
            case R.id.ver_sign_btn:
                // The checks run in a fixed order (name, number, number format, code, passwords,
                // match, policy), and only the first failure is shown. All values are trimmed, so
                // "abc " and "abc" count as matching passwords.
                pNum = signNum.getText().toString().trim();
                String vCode = signCode.getText().toString().trim();
                pwd = verPwd.getText().toString().trim();
                String confirmPwd = verConfirmPwd.getText().toString().trim();
                userName = verName.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(this, R.string.name_not_empty, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pNum)) {
                    Toast.makeText(this, R.string.number_not_empty, Toast.LENGTH_SHORT).show();
                } else if (!toolUtil.isPhoneNum(pNum)) {
                    Toast.makeText(this, R.string.txt_correct_num, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(vCode)) {
                    Toast.makeText(this, R.string.ver_code_not_empty, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)) {
                    // When both password fields are empty, the confirm-password message wins.
                    if (TextUtils.isEmpty(confirmPwd)) {
                        Toast.makeText(this, R.string.confirm_pwd_not_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.pwd_not_empty, Toast.LENGTH_SHORT).show();
                    }
                } else if (!pwd.equals(confirmPwd)) {
                    Toast.makeText(this, R.string.pwd_same_as, Toast.LENGTH_SHORT).show();
                } else if (!isClickpo) {
                    Toast.makeText(this, getText(R.string.txt_policy_tip), Toast.LENGTH_SHORT).show();
                } else {
                    // Does not sign up directly; the result returns through eventHandler and
                    // mhandler, which call postSignUp on success.
                    SMSSDK.submitVerificationCode("86", pNum, vCode);
                }

                break;
//            返回前一页
            case R.id.back_img:
            // Both back controls just close this screen.
            case R.id.top_back_btn:
                finish();
                break;
//            跳过登录直接使用
            case R.id.ver_sign_skip:
                // Unlike the skip in SignLoginActivity, this screen stays open beneath
                // MainActivity.
                startActivity(new Intent(this, MainActivity.class));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing queued messages stops SMSSDK results and countdown ticks from
        // touching views after the activity is gone.
        SMSSDK.unregisterEventHandler(eventHandler);
        mhandler.removeCallbacksAndMessages(null);
    }
}
