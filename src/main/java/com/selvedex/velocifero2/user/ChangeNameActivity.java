/*
 * Lets the user edit their nickname and send it to the server. onCreate binds the views; initView
 * then turns the title bar into a save bar, and initEvent loads the stored token and name,
 * prefills the field and attaches the text watcher. Tapping save posts the field's current text.
 * On a status of "0" the new name is written to preferences and the screen closes; otherwise a
 * failure toast is shown.
 */
package com.selvedex.velocifero2.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNameActivity extends AppCompatActivity implements TextWatcher {

    private SharedPreferences preferences;
    private SharedPreferences.Editor mEditor;

    @BindView(R.id.img_top_back)
    ImageView imgTopBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.name_et)
    EditText nameEt;
    private String newName;
    private String token;
    private String oldName;
    @BindView(R.id.img_right)
    ImageView imgMore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);
        //基础视图初始化
        initView();
        //基础数据及触发器初始化
        initEvent();
    }

    private void initEvent() {
        preferences = MyApplication.preferences;
        mEditor = preferences.edit();
        // Both values fall back to an empty string when absent; an empty token is still sent with
        // the request.
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        oldName = preferences.getString(Constants.PREFERENCES_USERNAME, "");
        if (!TextUtils.isEmpty(oldName)) {
            nameEt.setText(oldName);
        }
        // Attached after setText, so the prefill does not call the watcher. Until the first edit,
        // the save button keeps the visibility initView gave it, even if the field starts empty.
        nameEt.addTextChangedListener(this);
    }

    private void initView() {
        txtTitle.setVisibility(View.GONE);
        imgMore.setVisibility(View.GONE);
        tvRight.setText(getString(R.string.save_text));
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.img_top_back, R.id.tv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_right:
                // Sends the text exactly as typed, without trimming.
                postName(nameEt.getText().toString());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Hides save while the field is empty, so once the user clears the text the button cannot
        // post a blank name.
        if (s.toString().length() > 0) {
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        newName = nameEt.getText().toString();
    }

    private void postName(String inputValue) {
        // Form fields for the user endpoint: method selects updateUserInfor, type names the field
        // to change, and data holds the new value.
        final HashMap<String, String> changeMap = new HashMap<>();
        changeMap.put("token", token);
        changeMap.put("type", "nickName");
        changeMap.put("data", inputValue);
        changeMap.put("method", "updateUserInfor");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.USER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Status arrives as a string and only "0" counts as success. A missing key
                    // makes getString throw JSONException, which leads to the failure toast.
                    if (status.equals("0")) {
                        //设置成功
                        mEditor.putString(Constants.PREFERENCES_USERNAME, inputValue).apply();
                        Toast.makeText(ChangeNameActivity.this, getString(R.string.modify_successfully), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        //设置失败
                        Toast.makeText(ChangeNameActivity.this, getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ChangeNameActivity.this, getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached for network and HTTP errors, not for a reply that carries a non-zero
                // status.
                Toast.makeText(ChangeNameActivity.this, getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as the form-encoded POST body.
                return changeMap;
            }
        };
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(stringRequest);
    }
}
