/*
 * Edits the user's biography and saves it to the server. initEvent registers a length counter,
 * reads the token and the stored biography from the shared preferences, and prefills the editor.
 * The save text posts the trimmed text through Volley. On a status 0 reply, the new text is
 * written back to preferences and the screen closes. Any other reply, unparseable JSON or a
 * network error shows a toast and keeps the screen open for another try.
 */
package com.selvedex.velocifero2.vehicle;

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

public class ChangeMottoActivity extends AppCompatActivity implements TextWatcher {

    @BindView(R.id.img_top_back)
    ImageView imgTopBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tip_tv)
    TextView tip_tv;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgMore;
    @BindView(R.id.name_et)
    EditText nameEt;
    private SharedPreferences preferences;
    /**
     * Read once in initEvent and sent as the token form field; an empty string is used when none
     * is stored.
     */
    private String token;
    private SharedPreferences.Editor mEditor;
    /**
     * Stored biography used to prefill the editor; the same preference key is overwritten after a
     * successful save.
     */
    private String oldBiography;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_motto);
        ButterKnife.bind(this);

        initView();
        initEvent();
    }

    private void initView() {
        txtTitle.setText(R.string.txt_biography);
        imgMore.setVisibility(View.GONE);
        tvRight.setText(getString(R.string.save_text));
        tvRight.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        // The watcher is added before the prefill, so the setText below already fires
        // afterTextChanged and the counter shows the stored text's length.
        nameEt.addTextChangedListener(this);
        preferences = MyApplication.preferences;
        mEditor = preferences.edit();
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        oldBiography = preferences.getString(Constants.PREFERENCES_USER_PROFILE, "");
        if (!TextUtils.isEmpty(oldBiography)){
            nameEt.setText(oldBiography);
        }
    }

    @OnClick({R.id.img_top_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;

            case R.id.tv_right:
                // Surrounding whitespace is trimmed; an empty result is still posted.
                postMotto(nameEt.getText().toString().trim());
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
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counter text is the editor's length over 150, e.g. 42 characters shows 42/150.
        tip_tv.setText(nameEt.getText().length() + "/150");
    }


    private void postMotto(final String inputValue) {
        // These are the form fields for the user endpoint; getParams returns this map, so Volley
        // sends them form-encoded in the POST body.
        final HashMap changeMap = new HashMap();
        changeMap.put("token", token);
        changeMap.put("type", "profile");
        changeMap.put("data", inputValue);
        changeMap.put("method", "updateUserInfor");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.USER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Only status 0 counts as success; apply writes the preference asynchronously,
                    // so the next open of this screen prefills the new text.
                    if (status.equals("0")) {
                        mEditor.putString(Constants.PREFERENCES_USER_PROFILE, inputValue).apply();
                        Toast.makeText(ChangeMottoActivity.this, getString(
                                R.string.modify_successfully), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ChangeMottoActivity.this, getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks "status" is logged and shown as a failure.
                    e.printStackTrace();
                    Toast.makeText(ChangeMottoActivity.this, getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP errors land here and show the network hint; the screen stays
                // open.
                Toast.makeText(ChangeMottoActivity.this, getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return changeMap;
            }
        };
        // Queued on the shared Volley queue; Volley delivers both callbacks on the main thread, so
        // they can touch views and finish directly.
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(request);
    }
}
