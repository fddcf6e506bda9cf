/*
 * Runs a phone-number login screen that checks input locally, posts credentials to the user
 * service with Volley and, when the reply has status "0", stores the returned profile in the
 * shared preferences before opening MainActivity. onCreate binds views through xUtils and builds
 * the policy tip with tappable ranges that open AgreementActivity. onResume refills the fields
 * from stored credentials and shows or hides the back and skip buttons from Intent extras. The
 * login button path runs onClick, then postLogin, then one of the Volley callbacks. The isClick
 * flag blocks overlapping attempts and must be cleared on every exit of that path.
 */
package com.selvedex.velocifero2.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.InputType;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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
import com.selvedex.velocifero2.utils.DensityUtils;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.VolleySingleton;
import com.selvedex.velocifero2.utils.toolUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint flags switch statements on R.id values because those ids are not compile-time constants in
 * library modules; both onClick and onCheckedChanged switch on them.
 */
@SuppressLint("NonConstantResourceId")
public class MobileLoginActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.pwd_login_btn)
    TextView pwdLoginBtn;
    @ViewInject(R.id.pwd_number)
    EditText pwdNum;// 手机号码
    @ViewInject(R.id.pwd_password)
    EditText etPwd;// 密码
    @ViewInject(R.id.eye_box)
    CheckBox eye_box;
    @ViewInject(R.id.eye_box2)
    CheckBox eye_box2;
    @ViewInject(R.id.back_img)
    ImageView backImg;// 返回键
    @ViewInject(R.id.pwd_skip_btn)
    TextView pwdSkipBtn;// 跳过按钮
    @ViewInject(R.id.pwd_progressBar)
    ProgressBar progressBar;// 登录时的加载圆圈
    @ViewInject(R.id.policyCK)
    CheckBox policyCk;

    /**
     * Shared instance taken from MyApplication; the editor below is created once and reused by
     * postLogin to write the login result.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor mEditor;
    private String strNum;// 手机号码
    private String strPwd;// 密码
    /**
     * Set when a login attempt starts and cleared on each early return and in both Volley
     * callbacks; if any exit leaves it true, the login button stops responding.
     */
    private boolean isClick;// 常规登录，防止快速点击
    /**
     * Mirrors the policy checkbox through onCheckedChanged and starts false, so login is refused
     * until the user ticks the box.
     */
    private boolean isClickpo;// 协议按钮
    private String languageType;// 语言类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the xUtils injection that follows, or the annotated fields
        // and @OnClick bindings find no views.
        setContentView(R.layout.activity_mobile_login);
        //注册xUtils
        ViewUtils.inject(this);
        initEvent();
        //获取当前语言
        Resources resources = getResources();
        LocaleList ll = resources.getConfiguration().getLocales();
        // Takes the language code of the first, highest-priority locale, for example "zh" for any
        // Chinese region, and initPolicyTip depends on it, so it must be set before that call.
        languageType = ll.get(0).getLanguage();
        initPolicyTip();
        // onCheckedChanged handles only these two checkbox ids.
        policyCk.setOnCheckedChangeListener(this);
        eye_box.setOnCheckedChangeListener(this);
        // createFromAsset throws if the font asset cannot be found, which would fail onCreate.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/airstrike.ttf");
        pwdLoginBtn.setTypeface(typeface);
    }

    //初始化偏好项
    private void initEvent() {
        preferences = MyApplication.preferences;
        mEditor = preferences.edit();
    }

    //进来 判断偏好项有值
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so values saved by a successful login or by another screen appear
        // when the user returns here.
        strNum = preferences.getString(Constants.PREFERENCES_PHONE_NUMBER, "");
        strPwd = preferences.getString(Constants.PREFERENCES_PASSWORD, "");
        // Fields are filled only when both stored values are non-empty, so a stored phone number
        // without a password leaves both fields as they are.
        if (!TextUtils.isEmpty(strNum) && !TextUtils.isEmpty(strPwd)) {
            pwdNum.setText(strNum);
            etPwd.setText(strPwd);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // With no extras, the back button is hidden and the skip button is shown, because the
            // two lookups use different defaults.
            if (intent.getBooleanExtra("showBackBtn", false)) {
                backImg.setVisibility(View.VISIBLE);
            } else {
                backImg.setVisibility(View.GONE);
            }
            if (intent.getBooleanExtra("showSkipBtn", true)) {
                pwdSkipBtn.setVisibility(View.VISIBLE);
            } else {
                pwdSkipBtn.setVisibility(View.GONE);
            }
        }
    }

    //为textView设置内容
    private void initPolicyTip() {
        TextView textView = findViewById(R.id.policy_tip_tv);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();// SpannableString 可以对EditView和ButtonView的每一个文字进行设置，例如改变颜色，设置大小
        spannableStringBuilder.append(getText(R.string.txt_policy_tip));

        ClickableSpan clickableSpan = new ClickableSpan() {// 可点击的span
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(MobileLoginActivity.this, AgreementActivity.class);
                intent.putExtra("extra_data", "user_agreement");
                startActivity(intent);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(MobileLoginActivity.this, AgreementActivity.class);
                intent.putExtra("extra_data", "privacy_policy");
                startActivity(intent);
            }
        };

        // Span offsets are fixed character positions in R.string.txt_policy_tip and must be kept
        // in step with that string's wording in each locale; setSpan throws if a range runs past
        // the text length.
        if (languageType.equals("zh")) {
            // Ends are exclusive, so 5 to 9 covers four characters and 10 to 14 another four; in
            // the English branch 18 to 35 covers 17 characters and 40 to 54 covers 14.
            spannableStringBuilder.setSpan(clickableSpan, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置span占位的区间：span,start,end,flags
            spannableStringBuilder.setSpan(clickableSpan2, 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色（字体颜色）
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(clickableSpan, 18, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(clickableSpan2, 40, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 18, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff200")), 40, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Without LinkMovementMethod the TextView does not send touches to the ClickableSpans, so
        // the links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());//将点击变为链接状态
        textView.setText(spannableStringBuilder);
    }

    //密码显示框和隐私政策选择框点击时的回调
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.eye_box:
                if (isChecked) {// 切换密码显示/隐藏
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                }
                // Moves the caret to the end after the input type changes, so typing resumes after
                // the last character.
                etPwd.setSelection(etPwd.getText().length());
                break;
            case R.id.policyCK:
                isClickpo = isChecked;
                break;
        }
    }

    /**
     * xUtils binds this method to all six ids during ViewUtils.inject.
     */
    @OnClick({R.id.back_img, R.id.btn_email_login, R.id.pwd_forget_pwd, R.id.pwd_sign_up, R.id.pwd_login_btn, R.id.pwd_skip_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.btn_email_login:// 跳转到邮箱登录界面
                startActivity(new Intent(MobileLoginActivity.this, EmailLoginActivity.class));
                // Closes this screen so the email screen replaces it rather than stacking on top
                // of it.
                finish();
                break;
            case R.id.pwd_forget_pwd:// 跳转到手机忘记密码界面
                startActivity(new Intent(MobileLoginActivity.this, MobileForgotActivity.class));
                break;
            case R.id.pwd_sign_up:// 跳转到手机注册界面
                startActivity(new Intent(MobileLoginActivity.this, MobileSignUpActivity.class));
                break;
            case R.id.pwd_login_btn:// 常规登录
                if (!isClick) {//防止快速点击操作
                    isClick = true;
                    // Trimming runs before the emptiness check, so input made only of spaces
                    // counts as empty.
                    strNum = pwdNum.getText().toString().trim();
                    strPwd = etPwd.getText().toString().trim();
                    boolean isNetWork = DensityUtils.isNetworkAvailable(MobileLoginActivity.this);//先检查网络连接是否正常，然后进行后续操作
                    if (isNetWork) {
                        // Checks run in order: network, then policy consent, then empty fields;
                        // each failure clears isClick before returning so the next tap is
                        // accepted.
                        if (!isClickpo) {
                            isClick = false;
                            // The policy tip text itself is reused as the refusal message.
                            Toast.makeText(MobileLoginActivity.this, getText(R.string.txt_policy_tip), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (TextUtils.isEmpty(strNum) || TextUtils.isEmpty(strPwd)) {
                            isClick = false;
                            Toast.makeText(MobileLoginActivity.this, getText(R.string.login_email_pwd_empty), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The spinner stays visible on success because the activity finishes; each
                        // failure path in postLogin hides it.
                        progressBar.setVisibility(View.VISIBLE);
                        postLogin(strNum, strPwd);
                    } else {
                        isClick = false;
                        Toast.makeText(MobileLoginActivity.this, getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.pwd_skip_btn:
                startActivity(new Intent(MobileLoginActivity.this, MainActivity.class));
                finish();
                break;
        }
    }

    // 执行登录操作
    private void postLogin(String mobile, String password) {
        // Volley sends the map returned by getParams as the form body of the POST; "method"
        // selects the login action on the shared user endpoint.
        String url = Constants.USER_URL;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", mobile);
        map.put("password", password);
        //服务器请求目的 注册 登录 更改
        map.put("method", "login");
        // Volley delivers both callbacks on the main thread, so they can touch views and isClick
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // getString throws JSONException when "status" is missing, which sends control
                    // to the catch block below.
                    String status = json.getString("status");
                    // Any status other than "0" counts as failure; "3" and "4" get specific
                    // messages and every other value gets the generic one.
                    if (status.equals("0")) {
                        // optString returns an empty string for absent keys, and strIsNotEmpty
                        // guards each write, so a key the server leaves out keeps whatever value
                        // was stored before.
                        String id = json.optString("id");
                        String nickName = json.optString("nickName");
                        String phone = json.optString("phone");
                        String email = json.optString("email");
                        String sex = json.optString("sex");
                        String password = json.optString("password");
                        String portraitUrl = json.optString("portraitUrl");
                        String profile = json.optString("profile");
                        String birthday = json.optString("birthday");
                        String weight = json.optString("weight");
                        String height = json.optString("height");
                        String country = json.optString("country");
                        String flag = json.optString("flag");
                        String lv = json.optString("LV");
                        String token = json.optString("token");

                        if (toolUtil.strIsNotEmpty(id)) {
                            mEditor.putString(Constants.PREFERENCES_USER_ID, id);
                        }
                        if (toolUtil.strIsNotEmpty(nickName)) {
                            mEditor.putString(Constants.PREFERENCES_USERNAME, nickName);
                        }
                        if (toolUtil.strIsNotEmpty(phone)) {
                            mEditor.putString(Constants.PREFERENCES_PHONE_NUMBER, phone);
                        }
                        if (toolUtil.strIsNotEmpty(email)) {
                            mEditor.putString(Constants.PREFERENCES_USER_EMAIL, email);
                        }
                        if (toolUtil.strIsNotEmpty(sex)) {
                            mEditor.putString(Constants.PREFERENCES_USER_SEX, sex);
                        }
                        if (toolUtil.strIsNotEmpty(password)) {
                            mEditor.putString(Constants.PREFERENCES_PASSWORD, password);
                        }
                        if (toolUtil.strIsNotEmpty(portraitUrl)) {
                            mEditor.putString(Constants.PREFERENCES_USER_PORTRAIT, portraitUrl);
                        }
                        if (toolUtil.strIsNotEmpty(profile)) {
                            mEditor.putString(Constants.PREFERENCES_USER_PROFILE, profile);
                        }
                        if (toolUtil.strIsNotEmpty(token)) {
                            mEditor.putString(Constants.PREFERENCES_USER_TOKEN, token);
                        }
                        if (toolUtil.strIsNotEmpty(birthday)) {
                            mEditor.putString(Constants.PREFERENCES_USER_BIRTHDAY, birthday);
                        }
                        if (toolUtil.strIsNotEmpty(weight)) {
                            mEditor.putString(Constants.PREFERENCES_USER_WEIGHT, weight);
                        }
                        if (toolUtil.strIsNotEmpty(height)) {
                            mEditor.putString(Constants.PREFERENCES_USER_HEIGHT, height);
                        }
                        if (toolUtil.strIsNotEmpty(country)) {
                            mEditor.putString(Constants.PREFERENCES_USER_COUNTRY, country);
                        }
                        if (toolUtil.strIsNotEmpty(flag)) {
                            mEditor.putString(Constants.PREFERENCES_USER_COUNTRY_FLAG, flag);
                        }
                        if (toolUtil.strIsNotEmpty(lv)) {
                            mEditor.putString(Constants.PREFERENCES_USER_LEVEL, lv);
                        }
                        // The login flag is written whatever profile fields were present.
                        mEditor.putBoolean(Constants.PREFERENCES_ISLOGIN, true);
                        // commit writes synchronously, so the values are stored before
                        // MainActivity starts and reads them.
                        mEditor.commit();

                        startActivity(new Intent(MobileLoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        switch (json.getString("status")) {
                            case "3":
                                Toast.makeText(MobileLoginActivity.this, getString(R.string.phone_not_registered), Toast.LENGTH_SHORT).show();
                                break;
                            case "4":
                                Toast.makeText(MobileLoginActivity.this, getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(MobileLoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(MobileLoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                }
                // Cleared after both branches and after a parse failure, so a failed attempt can
                // be retried.
                isClick = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only the flag and spinner are reset here.
                isClick = false;
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the map captured from postLogin, so the request carries the phone,
                // password and method values set above.
                return map;
            }
        };
        // Queues the request and returns at once; the result arrives later through the listeners
        // above.
        VolleySingleton.getVolleySingleton(MobileLoginActivity.this).addToRequestQueue(stringRequest);
    }
}
