/*
 * Changes the signed-in user's password and then signs them out locally. The submit handler checks
 * the three fields on the device and compares the old password with the one kept in preferences.
 * Only then does it call changUserPwd, which sends the request through the app's network interface
 * off the main thread and handles the reply on the main thread. A success status clears the stored
 * account and returns to the main screen; status "4" and any other outcome show error toasts.
 */
package com.selvedex.velocifero2.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.ResultResponse;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改用户密码类
 */
public class ChangeUserPwdActivity extends AppCompatActivity {
    @BindView(R.id.top_back_title)
    TextView topBackTitle;
    @BindView(R.id.old_pwd_et)
    TextView oldPwdEt;
    @BindView(R.id.new_pwd_et)
    TextView newPwdEt;
    @BindView(R.id.confirm_pwd_et)
    TextView confirmPwdEt;

    private SharedPreferences preferences;
    private SharedPreferences.Editor mEditor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_password);
        ButterKnife.bind(this);
        topBackTitle.setText(R.string.change_password);
        // These preferences hold the stored password, user id and account fields that submit reads
        // and resetAccountData overwrites.
        preferences= MyApplication.preferences;
        mEditor=preferences.edit();
    }

    @OnClick({R.id.top_back_btn, R.id.summit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.summit_btn:
                // Defaults to an empty string, so if no password is stored, a non-empty
                // old-password entry never matches and the old-password error is shown.
                String oldPwd = preferences.getString(Constants.PREFERENCES_PASSWORD, "");
                // All three inputs are trimmed, so " abc " is compared and sent as "abc".
                String oldPwdInput = oldPwdEt.getText().toString().trim();
                String newPwd = newPwdEt.getText().toString().trim();
                String confirmNewPwd = confirmPwdEt.getText().toString().trim();
                // Checks run in order: empty fields first, then the old password against the
                // stored one, then the new password against its confirmation. The request is sent
                // only when all three pass.
                if (oldPwdInput.isEmpty() || newPwd.isEmpty() || confirmNewPwd.isEmpty()) {
                    //输入框不能为空
                    Toast.makeText(this, R.string.label_is_empty, Toast.LENGTH_SHORT).show();
                } else if (oldPwdInput.equals(oldPwd)) {
                    //原密码匹配
                    if (newPwd.equals(confirmNewPwd)) {
                        //两次输入新密码匹配
                        changUserPwd(oldPwdInput, newPwd);
                    } else {
                        //两次输入新密码不一致
                        Toast.makeText(this, R.string.new_password_not_match, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //原密码输入错误
                    Toast.makeText(this, R.string.old_password_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.top_back_btn:
                finish();
                break;
        }
    }

    private void changUserPwd(String oldPwd, String newPwd) {
        // The old password is sent as well, so the server can still refuse it with status "4"
        // after the local check has passed.
        MyApplication.getNetLink()
                .changeUserPwd("resetPassword", preferences.getString(Constants.PREFERENCES_USER_ID, ""), oldPwd, newPwd)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ChangeUserPwdActivity.this, R.string.password_change_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ResultResponse resultResponse) {
                        switch (resultResponse.getStatus()) {
                            case "0":
                                //设置成功
                                Toast.makeText(ChangeUserPwdActivity.this, R.string.password_change_success, Toast.LENGTH_SHORT).show();
                                // Account data is cleared before MainActivity starts, so the next
                                // screen finds an empty token and the login flag set to false.
                                resetAccountData();
                                Intent intent = new Intent(ChangeUserPwdActivity.this, MainActivity.class);
                                // With CLEAR_TOP, if MainActivity is already in the task, the
                                // activities above it are closed, this one included. This activity
                                // never calls finish itself on success.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                break;
                            case "4":
                                //原密码错误
                                Toast.makeText(ChangeUserPwdActivity.this, R.string.old_password_error, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(ChangeUserPwdActivity.this, R.string.password_change_fail, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
    }

    //设置本地信息的属性为空
    private void resetAccountData() {
        // Text fields are set to empty strings and profile fields to the "--" placeholder. Nothing
        // is written until apply, which commits every put together in the background.
        mEditor.putString(Constants.PREFERENCES_USER_ID, "");
        mEditor.putString(Constants.PREFERENCES_USERNAME, "");
        mEditor.putString(Constants.PREFERENCES_PHONE_NUMBER, "");
        mEditor.putString(Constants.PREFERENCES_USER_EMAIL, "");
        mEditor.putString(Constants.PREFERENCES_USER_SEX, "--");
        mEditor.putString(Constants.PREFERENCES_PASSWORD, "");
        mEditor.putString(Constants.PREFERENCES_USER_PORTRAIT, "");
        mEditor.putString(Constants.PREFERENCES_USER_PROFILE, "--");
        mEditor.putString(Constants.PREFERENCES_USER_BIRTHDAY, "--");
        mEditor.putString(Constants.PREFERENCES_USER_WEIGHT, "--");
        mEditor.putString(Constants.PREFERENCES_USER_HEIGHT, "--");
        mEditor.putString(Constants.PREFERENCES_USER_COUNTRY, "--");
        mEditor.putString(Constants.PREFERENCES_USER_COUNTRY_FLAG, "");
        mEditor.putString(Constants.PREFERENCES_USER_LEVEL, "");
        mEditor.putString(Constants.PREFERENCES_USER_TOKEN, "");
        // The login flag is cleared along with the token, so code checking it treats the user as
        // signed out.
        mEditor.putBoolean(Constants.PREFERENCES_ISLOGIN, false);
        mEditor.apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
