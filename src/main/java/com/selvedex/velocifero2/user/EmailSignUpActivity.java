/*
 * Runs the email sign-up screen: it checks the form, asks the server for a verification code and
 * posts the registration. Pressing the get-code view starts a countdown on mHandler of 600
 * one-second ticks and sends the code request. The server's code is stored in verifyCode.
 * afterTextChanged compares each edit of the code field against it, and the sign button checks it
 * again before calling postSign. Both requests go through the shared Volley queue, and their
 * callbacks update the same views on the main thread. After a successful registration the email
 * and password are saved to the app preferences and the login screen opens.
 */
package com.selvedex.velocifero2.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.ChangeToHour;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.DensityUtils;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own text watcher for the code field and as the check listener for the policy box and
 * both password eye boxes; onCreate wires these up.
 */
public class EmailSignUpActivity extends Activity implements TextWatcher, CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.get_verify)
    TextView getVerifyTv;
    @ViewInject(R.id.sign_username_et)
    EditText usernameEt;
    /**
     * Holds the trimmed text read when a button is pressed, so the request code and callbacks can
     * use the same value.
     */
    private String username;
    @ViewInject(R.id.sign_email_et)
    EditText emailEt;
    private String email;
    @ViewInject(R.id.sign_pwd_et)
    EditText pwdEt;
    @ViewInject(R.id.sign_repwd_et)
    EditText repwdEt;
    @ViewInject(R.id.sign_verify_et)
    EditText signVerifyEt;
    @ViewInject(R.id.sign_btn)
    TextView signBtn;
    @ViewInject(R.id.sign_skip_btn)
    TextView sign_skip_btn;
    @ViewInject(R.id.policyCK)
    CheckBox policyCk;
    @ViewInject(R.id.eye_box)
    CheckBox eye_box;
    @ViewInject(R.id.eye_box2)
    CheckBox eye_box2;
    @ViewInject(R.id.back_img)
    ImageView back_img;

    @ViewInject(R.id.sign_username_bg)
    FrameLayout usernameBg;
    @ViewInject(R.id.sign_email_bg)
    FrameLayout emailBg;
    @ViewInject(R.id.sign_pwd_bg)
    FrameLayout pwdBg;
    @ViewInject(R.id.sign_repwd_bg)
    FrameLayout rePwdBg;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Map<String, String> mapSign;
    /**
     * postSign's success callback reads this field, not its own parameter, when saving the
     * password; both come from the same press of the sign button.
     */
    private String pwd;
    private String repwd;
    /**
     * Holds the field backgrounds in index order: 0 username, 1 email, 2 password, 3 repeat
     * password. etBgChange's positions depend on this order.
     */
    private List<FrameLayout> etBgLists;

    /**
     * Mirrors the policy checkbox; the sign button refuses to register while it is false.
     */
    private boolean isClickpo;
    /**
     * verifyCode stays null until a code request succeeds; inputCode is the latest text of the
     * code field.
     */
    private String verifyCode, inputCode;
    private String languageType;
    /**
     * Seconds left on the code countdown. 600 means idle, and any other value means a countdown is
     * running, which makes the get-code press do nothing.
     */
    int countDown = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        MyApplication.addActivity(this);
        // Fills the @ViewInject fields from the layout, so it must run after setContentView and
        // before initData puts those views into etBgLists.
        ViewUtils.inject(this);
        initView();
        initData();

        // Must be set before initPolicyTip, which reads it to choose the span offsets; the first
        // locale's language code decides, so "zh" picks the Chinese ranges.
        languageType = getResources().getConfiguration().getLocales().get(0).getLanguage();

        initPolicyTip();

        //监听对象与父类的监听器绑定
        signVerifyEt.addTextChangedListener(this);
        //添加改变事件
        policyCk.setOnCheckedChangeListener(this);
        eye_box.setOnCheckedChangeListener(this);
        eye_box2.setOnCheckedChangeListener(this);
        signBtn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/airstrike.ttf"));
    }

    //隐私政策点击效果
    private void initPolicyTip() {
        TextView policyTip_tv = findViewById(R.id.policy_tip_tv);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getText(R.string.txt_policy_tip));

        //创建一个ClickableSpan对象 , 该类为抽象类, 所以我们需要创建匿名内部类使用
        ClickableSpan clickableSpan_user = new ClickableSpan() {//用户类
            @Override
            public void onClick(View widget) {
                //处理点击事件
                Intent intent = new Intent(EmailSignUpActivity.this, AgreementActivity.class);
                intent.putExtra("extra_data", "user_agreement");
                startActivity(intent);
            }
        };

        ClickableSpan clickableSpan_private = new ClickableSpan() {//隐私政策类
            @Override
            public void onClick(View widget) {
                //处理点击事件
                Intent intent = new Intent(EmailSignUpActivity.this, AgreementActivity.class);
                intent.putExtra("extra_data", "privacy_policy");
                startActivity(intent);
            }
        };

        // The offsets are character ranges inside txt_policy_tip and differ by language. If that
        // string's text changes, they must change with it, or the wrong words become links; a
        // range past the text's end makes setSpan throw IndexOutOfBoundsException.
        if (languageType.equals("zh")) {
            //设置文本的点击事件
            ssb.setSpan(clickableSpan_user, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(clickableSpan_private, 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体颜色
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.setSpan(clickableSpan_user, 18, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(clickableSpan_private, 40, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体颜色
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 18, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 40, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        policyTip_tv.setMovementMethod(LinkMovementMethod.getInstance());//这个方法才表示可点击
        policyTip_tv.setText(ssb);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The extras are read on every resume, so the two buttons always match the intent that
        // started the screen.
        Intent intent = getIntent();
        if (intent != null) {
            // The back arrow is hidden unless the caller passes true.
            Boolean showBackBtn = intent.getBooleanExtra("showBackBtn", false);
            if (showBackBtn) {
                back_img.setVisibility(View.VISIBLE);
            } else {
                back_img.setVisibility(View.GONE);
            }

            // The skip button is shown unless the caller passes false.
            Boolean showSkipBtn = intent.getBooleanExtra("showSkipBtn", true);
            if (showSkipBtn) {
                sign_skip_btn.setVisibility(View.VISIBLE);
            } else {
                sign_skip_btn.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
    }

    private void initData() {
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        etBgLists = new ArrayList<>();
        etBgLists.add(usernameBg);
        etBgLists.add(emailBg);
        etBgLists.add(pwdBg);
        etBgLists.add(rePwdBg);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.eye_box:
                if (isChecked) {
                    // Checked shows the password as plain text, and unchecked masks it again.
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|
                            InputType.TYPE_CLASS_TEXT|
                            InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                pwdEt.setSelection(pwdEt.getText().length());
                break;
            case R.id.eye_box2:
                if (isChecked) {
                    repwdEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    repwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|
                            InputType.TYPE_CLASS_TEXT|
                            InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                }
                repwdEt.setSelection(repwdEt.getText().length());
                break;
            case R.id.policyCK:
                // Only the flag is stored; it is checked when the sign button is pressed.
                isClickpo = isChecked;
                break;
        }

    }

    /**
     * Bound through the xUtils OnClick annotation for every listed id, so a new clickable view
     * needs its id added here.
     */
    @OnClick({R.id.back_img, R.id.sign_username_et, R.id.sign_email_et, R.id.sign_pwd_et, R.id.sign_repwd_et,
            R.id.get_verify, R.id.sign_btn, R.id.sign_skip_btn, R.id.main_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.sign_username_et:
                // Highlights the tapped field's background and clears the other three.
                etBgChange(0);
                break;
            case R.id.sign_email_et:
                etBgChange(1);
                break;
            case R.id.sign_pwd_et:
                etBgChange(2);
                break;
            case R.id.sign_repwd_et:
                etBgChange(3);
                break;
            case R.id.get_verify:
                username = usernameEt.getText().toString().trim();
                email = emailEt.getText().toString().trim();
                // A press while a countdown runs (for example countDown 412) returns with no
                // toast. An empty username or email returns with a toast naming the first empty
                // one.
                if (countDown != 600 || TextUtils.isEmpty(username) || TextUtils.isEmpty(email)) {
                    if (TextUtils.isEmpty(username)) {
                        Toast.makeText(EmailSignUpActivity.this, getString(R.string.txt_user_name_no_empty), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(email)) {
                        Toast.makeText(EmailSignUpActivity.this, getString(R.string.txt_email_no_empty), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                getVerifyTv.setTextColor(getColor(R.color.gray_6a));
                // The first message is handled at once and lowers countDown to 599, which also
                // locks out further presses. The handler then reposts itself every second until
                // zero or until a failed request resets it.
                mHandler.sendEmptyMessage(101);
                getVerifyCode(email, username);
                break;
            case R.id.sign_btn:
                username = usernameEt.getText().toString().trim();
                email = emailEt.getText().toString().trim();
                pwd = pwdEt.getText().toString().trim();
                repwd = repwdEt.getText().toString().trim();
                inputCode = signVerifyEt.getText().toString().trim();

                // The checks run in this order and the first failure shows its toast: network,
                // empty fields, password match, policy box, email format, then verification code.
                if (!DensityUtils.isNetworkAvailable(this)) {
                    Toast.makeText(EmailSignUpActivity.this, getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(repwd) || TextUtils.isEmpty(username)) {
                        Toast.makeText(EmailSignUpActivity.this, getText(R.string.sign_up_empty), Toast.LENGTH_SHORT).show();
                    } else if (!pwd.equals(repwd)) {
                        Toast.makeText(this, getText(R.string.password_entries_must_match), Toast.LENGTH_SHORT).show();
                    } else if (!isClickpo) {
                        Toast.makeText(EmailSignUpActivity.this, getText(R.string.txt_policy_tip), Toast.LENGTH_SHORT).show();
                    } else if (!DensityUtils.isEmail(email)){
                        Toast.makeText(EmailSignUpActivity.this, getText(R.string.email_error_entered), Toast.LENGTH_SHORT).show();
                    } else if (verifyCode == null || !verifyCode.equals(inputCode)) {
                        Toast.makeText(EmailSignUpActivity.this, getString(R.string.code_error), Toast.LENGTH_SHORT).show();
                    } else {
                        postSign(email, username, pwd);
                    }
                }
                break;
            case R.id.sign_skip_btn:
                startActivity(new Intent(EmailSignUpActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.main_view:
                DensityUtils.hideInputMethod(this, view);
                break;
            default:
                break;
        }
    }

    //发送注册后台请求
    private void postSign(final String email, String username, String pwd) {
        // Kept in a field because the request's getParams override returns it when Volley builds
        // the body.
        mapSign = new HashMap<>();
        mapSign.put("email", email);
        mapSign.put("nickName", username);
        mapSign.put("password", pwd);
        mapSign.put("method", "Eregister");

        StringRequest request = new StringRequest(Request.Method.POST, Constants.USER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // Status "0" means success and "4" means the email is already registered. Any
                    // other status shows a generic failure.
                    if (jsonObject.getString("status").equals("0")) {
                        Log.i("testAllMsg", jsonObject.toString());
                        Toast.makeText(EmailSignUpActivity.this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();

                        editor.putString(Constants.PREFERENCES_USER_EMAIL, email);
                        editor.putString(Constants.PREFERENCES_PASSWORD, EmailSignUpActivity.this.pwd);
                        // The values are saved only after the server accepts the registration,
                        // then the login screen replaces this one.
                        editor.apply();
                        startActivity(new Intent(EmailSignUpActivity.this, EmailLoginActivity.class));
                        finish();
                    } else if (jsonObject.getString("status").equals("4")){
                        Toast.makeText(EmailSignUpActivity.this, getString(R.string.email_registered), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(EmailSignUpActivity.this, getString(R.string.register_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks the status key is only logged, and
                    // the user sees no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Covers transport failures and error HTTP codes reported by Volley, as opposed to
                // a server reply with a non-zero status.
                Toast.makeText(EmailSignUpActivity.this, getText(R.string.sign_up_fail), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mapSign;
            }
        };

        VolleySingleton.getVolleySingleton(this).addToRequestQueue(request);
    }

    //发送验证码请求
    private void getVerifyCode(String email, String username) {
        String url = Constants.VERIFY_URL;
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("nickName", username);

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // On success only the code is stored and the countdown keeps running; on any
                    // other status the countdown is stopped and the label is reset so the user can
                    // ask again.
                    if (jsonObject.getString("status").equals("0")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        verifyCode = result.getString("code");
                        Toast.makeText(EmailSignUpActivity.this, getString(R.string.has_sent_code), Toast.LENGTH_SHORT).show();
                        Log.i("verifyCode0001", "verifyCode received");
                    } else {
                        // Restoring 600 together with removing the pending tick is what re-enables
                        // the get-code press.
                        countDown = 600;
                        mHandler.removeMessages(101);
                        getVerifyTv.setTextColor(getColor(R.color.main_style_color));
                        getVerifyTv.setText(getString(R.string.verify_obtain));
                        Toast.makeText(EmailSignUpActivity.this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("verifyCode0001", "verifyCode002==" + volleyError.getMessage());
                // Same reset as a rejected request, with a network warning instead of the server's
                // message.
                countDown = 600;
                mHandler.removeMessages(101);
                getVerifyTv.setTextColor(getColor(R.color.main_style_color));
                getVerifyTv.setText(getString(R.string.verify_obtain));
                Toast.makeText(EmailSignUpActivity.this, getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };

        VolleySingleton.getVolleySingleton(this).addToRequestQueue(request);
    }

    /**
     * Example: position 2 selects the password background and deselects indexes 0, 1 and 3; a
     * position outside 0 to 3 deselects all four.
     */
    private void etBgChange(int position) {
        for (int i = 0; i < etBgLists.size(); i++) {
            if (i == position) {
                etBgLists.get(i).setSelected(true);
            } else {
                etBgLists.get(i).setSelected(false);
            }
        }
    }

    /**
     * Bound to the main looper so the ticks can update getVerifyTv directly. Message 101 is its
     * only case, and each tick schedules the next one.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 101:
                    // When time runs out the countdown is reset to idle and the label offers a
                    // resend; any code already received is still kept in verifyCode.
                    if (countDown == 0) {
                        mHandler.removeMessages(101);
                        countDown = 600;
                        getVerifyTv.setText(getString(R.string.text_resend));
                        getVerifyTv.setTextColor(getColor(R.color.main_style_color));
                        Toast.makeText(EmailSignUpActivity.this, getString(R.string.text_time_out), Toast.LENGTH_SHORT).show();
                    } else {
                        countDown --;
                        Log.i("verifyCode0001", "countDown==" + countDown);
                        // The label counts down only while the code field is empty; once the user
                        // types, afterTextChanged owns the label, but the countdown keeps ticking.
                        if (TextUtils.isEmpty(inputCode)) {
                            // Above 180 seconds the time is shown in minutes in gray; from 180
                            // down it is shown in red seconds. For example, 181 is still shown in
                            // minutes and 180 shows "180" followed by text_second.
                            if (countDown > 180) {
                                getVerifyTv.setTextColor(getColor(R.color.gray_6a));
                                getVerifyTv.setText(ChangeToHour.SecondToMin(countDown) + getString(R.string.text_min));
                            } else {
                                getVerifyTv.setTextColor(getColor(R.color.red));
                                getVerifyTv.setText(countDown + getString(R.string.text_second));
                            }
                        }
                        // Each tick schedules the next one second later; a reset removes any
                        // pending message so two chains never run at once.
                        mHandler.sendEmptyMessageDelayed(101, 1000);
                    }
                    break;

            }
        };
    };

    @Override
    protected void onDestroy() {
        // Drops the pending countdown tick so the handler does not touch this screen's views after
        // it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This runs on every edit, so inputCode also follows the field between button presses.
        // Clearing the field sets it to "", and the next tick shows the countdown again.
        inputCode = editable.toString();
        // While verifyCode is null any input, including empty text, shows the error label.
        if (inputCode.equals(verifyCode)) {
            getVerifyTv.setText(getString(R.string.code_success));
            getVerifyTv.setTextColor(getColor(R.color.main_style_color));
        } else {
            getVerifyTv.setText(getString(R.string.code_error));
            getVerifyTv.setTextColor(getColor(R.color.red));
        }
    }

}
