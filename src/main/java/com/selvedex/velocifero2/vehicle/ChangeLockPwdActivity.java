/*
 * Lets the user set a new four-character lock password, which is sent to the vehicle over
 * Bluetooth. onCreate binds the views, takes the shared preferences held by MyApplication and
 * hides the old and confirm fields, so only the new password can be entered. Submit validates the
 * trimmed entry, sends it through the LFBluetootService singleton and closes the screen. Back just
 * closes it.
 */
package com.selvedex.velocifero2.vehicle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

public class ChangeLockPwdActivity extends AppCompatActivity {
    @BindView(R.id.old_pwd_et)
    EditText oldPwdEt;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.confirm_pwd_et)
    EditText confirmPwdEt;
    @BindView(R.id.top_back_title)
    TextView topBartitle;
    @BindView(R.id.change_pwd_layout)
    LinearLayout changePwdLayout;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private Unbinder unbinder;
    String extraData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_lock_pwd);
        unbinder = ButterKnife.bind(this);
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        initView();
    }

    private void initView() {
        topBartitle.setText(R.string.change_lock_password);
        confirmPwdEt.setVisibility(View.GONE);
        oldPwdEt.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.summit_btn, R.id.top_back_btn})
    public void onClick(View view) {
        String s;
        switch (view.getId()) {
            case R.id.summit_btn:
                s = preferences.getString(Constants.PREFERENCES_BLUETOOTH_PASSWORD, "000000");
                String oldPwd = oldPwdEt.getText().toString().trim();
                String newPwd = newPwdEt.getText().toString().trim();
                String confirmPwd = confirmPwdEt.getText().toString().trim();

                // An entry of only spaces counts as empty after trim; a toast appears and the
                // screen stays open.
                if (newPwd.isEmpty()) {
                    Toast.makeText(ChangeLockPwdActivity.this, R.string.label_is_empty, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (newPwd.length() == 4) {
                    // The command is the prefix plus the entry, e.g. 1234 becomes LKSC+1234;
                    // success is announced right after the send, with no reply awaited here.
                    LFBluetootService.getInstent().sendString("LKSC+" + newPwd);
                    Toast.makeText(ChangeLockPwdActivity.this, R.string.password_change_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Any other length, e.g. 12345, only shows the tip and leaves the screen open.
                    Toast.makeText(this, getString(R.string.four_chars_pwd_tips), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.top_back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the view fields and click listeners set up by ButterKnife.bind in onCreate.
        unbinder.unbind();
        super.onDestroy();
    }
}
