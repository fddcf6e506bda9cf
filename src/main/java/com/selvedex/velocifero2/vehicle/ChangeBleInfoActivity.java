/*
 * One screen edits either the Bluetooth name or the Bluetooth password, depending on the
 * "edit_type" extra being "name" or "pwd". onResume shows the inputs for that mode, and the submit
 * click checks them, sends the command over the link, stores the value and closes. The name must
 * be non-empty and differ from the stored name. The password change needs all three fields filled,
 * the old value equal to the password stored for the connected address, and a new value that
 * equals its confirmation and is exactly six characters long. Each failed check shows a toast and
 * keeps the screen open. With any other edit_type value, neither layout is switched and submit
 * does nothing.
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

public class ChangeBleInfoActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @BindView(R.id.top_back_title)
    TextView topBartitle;

    @BindView(R.id.new_name)
    TextView newName;

    @BindView(R.id.new_name_et)
    EditText newNameEt;

    @BindView(R.id.old_pwd_et)
    EditText oldPwdEt;

    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;

    @BindView(R.id.confirm_pwd_et)
    EditText confirmPwdEt;

    @BindView(R.id.change_pwd_layout)
    LinearLayout changePwdLayout;

    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    /**
     * Read once in onCreate; onResume and onClick both branch on it.
     */
    String extraData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_ble_info);
        // Kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this);
        extraData = getIntent().getStringExtra("edit_type");
        preferences = MyApplication.preferences;
        editor = preferences.edit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the visibility is set again each time the screen returns.
        if (extraData.equals("name")){
            topBartitle.setText(R.string.txt_ble_name);
            newNameEt.setVisibility(View.VISIBLE);
            newName.setVisibility(View.VISIBLE);
            changePwdLayout.setVisibility(View.GONE);
        }else if(extraData.equals("pwd")){
            topBartitle.setText(R.string.txt_ble_pwd);
            newNameEt.setVisibility(View.GONE);
            newName.setVisibility(View.GONE);
            changePwdLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.summit_btn,R.id.top_back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.summit_btn:
                if (extraData.equals("name")){
                    // A name that was never saved is compared against the fallback "name".
                    String oldName = preferences.getString(Constants.PREFERENCES_BLUETOOTH_NAME, "name");
                    String newNameText = newNameEt.getText().toString().trim();
                    // Input is trimmed first, so text made only of spaces counts as empty and so
                    // does a name differing only by surrounding spaces.
                    if (newNameText.isEmpty()){
                        Toast.makeText(ChangeBleInfoActivity.this,R.string.empty_name,Toast.LENGTH_SHORT).show();
                    }else if(oldName.equals(newNameText)){
                        Toast.makeText(ChangeBleInfoActivity.this,R.string.same_name,Toast.LENGTH_SHORT).show();
                    }else{
                        // The command is sent and the name saved at once; nothing waits for a
                        // reply from the vehicle.
                        LFBluetootService.getInstent().sendString("SN+" + newNameText);
                        editor.putString(Constants.PREFERENCES_BLUETOOTH_NAME, newNameText).apply();
                        Toast.makeText(ChangeBleInfoActivity.this,R.string.change_name_succeed,Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }else if(extraData.equals("pwd")){
                    //读取当前已经存在的密码
                    // The link keeps the scooter's password under the scooter's address.
                    String oldPwd = LFBluetootService.getInstent().getPassword(LFBluetootService.getInstent().getConnectedAddress());
                    //拿到新旧密码输入结果
                    String oldPwdOnChange = oldPwdEt.getText().toString().trim();
                    String newPwd = newPwdEt.getText().toString().trim();
                    String confirmNewPwd = confirmPwdEt.getText().toString().trim();
                    //检查是否有空字段
                    if(oldPwdOnChange.isEmpty() || newPwd.isEmpty() || confirmNewPwd.isEmpty()){
                        Toast.makeText(ChangeBleInfoActivity.this,R.string.label_is_empty,Toast.LENGTH_SHORT).show();
                    }else if(oldPwdOnChange.equals(oldPwd)){
                        //检查新的密码是否一致
                        if(newPwd.equals(confirmNewPwd)){
                            // Counts characters after trimming; for example "12345" is rejected
                            // with a long toast and nothing is sent.
                            if (newPwd.length()==6){
                                LFBluetootService.getInstent().sendString("SC+" + newPwd);
                                // Saved where the link reads it, so the next connection sends it.
                                LFBluetootService.getInstent().savePassword(LFBluetootService.getInstent().getConnectedAddress(), newPwd);
                                Toast.makeText(ChangeBleInfoActivity.this,R.string.password_change_success,Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                Toast.makeText(ChangeBleInfoActivity.this,R.string.password_length_error,Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(ChangeBleInfoActivity.this,R.string.new_password_not_match,Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(ChangeBleInfoActivity.this,R.string.old_password_error,Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.top_back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the bound view fields and button listeners before the activity is destroyed.
        unbinder.unbind();
        super.onDestroy();
    }

}
