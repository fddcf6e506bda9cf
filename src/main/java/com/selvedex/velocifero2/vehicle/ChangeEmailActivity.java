/*
 * Lets the user type an email address and save it to the account on the server. The save label
 * turns from gray to black while the field holds text; that colour is only a cue, and tapping the
 * label posts whatever trimmed text is present. postEmail sends a form POST through the shared
 * Volley queue with the stored token. A status of "0" stores the email locally and closes the
 * screen, while any other status shows the server's result text. A request error shows a network
 * message.
 */
package com.selvedex.velocifero2.vehicle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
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

public class ChangeEmailActivity extends AppCompatActivity implements TextWatcher {

    @BindView(R.id.img_top_back)
    ImageView imgTopBack;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.img_right)
    ImageView imgMore;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private SharedPreferences.Editor mEditor;
    private SharedPreferences preferences;

    /**
     * Read once in initEvent and sent with every request.
     */
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        ButterKnife.bind(this);
        // initEvent sets up preferences and the token; both happen in onCreate, before any click
        // can call postEmail.
        initView();
        initEvent();
    }

    private void initEvent() {
        nameEt.addTextChangedListener(this);
        preferences = MyApplication.preferences;
        mEditor = preferences.edit();
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
    }

    private void initView() {
        txtTitle.setVisibility(View.GONE);
        imgMore.setVisibility(View.GONE);
        tvRight.setText(getString(R.string.save_text));
        // Starts gray because the field starts empty; onTextChanged updates it from then on.
        tvRight.setTextColor(getResources().getColor(R.color.black66));
        tvRight.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.img_top_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back: //点击了返回
                finish();
                break;
            case R.id.tv_right: //点击了保存
                String homeNameResult = nameEt.getText().toString().trim();
                postEmail(homeNameResult);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Depends only on the current length, so clearing the field turns the label gray again.
        if (s.toString().length() > 0) {
            tvRight.setTextColor(getResources().getColor(R.color.black));
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.black66));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }



    private void postEmail(final String inputValue){

        // Returned from getParams as the POST form fields; every value put here is a String. The
        // method field picks the server operation.
        final HashMap changeMap = new HashMap();
        changeMap.put("token", token);
        changeMap.put("type", "email");
        changeMap.put("data", inputValue);
        changeMap.put("method", "updateUserInfo");

        StringRequest changeRequest = new StringRequest(Request.Method.POST,Constants.USER_URL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // status is compared as text. If status or result is missing, getString
                    // throws, the exception is printed, and the screen stays open with no message.
                    if (jsonObject.getString("status").equals("0")){
                        //保存相关信息到文件
                        mEditor.putString(Constants.PREFERENCES_USER_EMAIL,inputValue).apply();
                        Toast.makeText(ChangeEmailActivity.this,jsonObject.getString("result"),Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(ChangeEmailActivity.this,jsonObject.getString("result"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every request error, whether timeout, no connection or HTTP error status, shows
                // the same message.
                Toast.makeText(ChangeEmailActivity.this,getText(R.string.homefragment_check_network),Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return changeMap;
            }
        };
        // The request goes on the app-wide Volley queue, which calls back on the main thread so
        // the listeners can show toasts and finish.
        VolleySingleton.getVolleySingleton(ChangeEmailActivity.this).addToRequestQueue(changeRequest);
    }

}
