/*
 * Lets the user request a password-reset email. A tap on the send button trims and checks the
 * typed address, then postForgot posts it with Volley to user/smtp.php, and the status field of
 * the JSON reply decides the path. On status "0" the server's result text is toasted and a message
 * to mHandler opens a dialog whose OK button closes the activity. Any other status, an unparsable
 * reply or a network error shows a toast and reopens the button through isClick. Tapping the root
 * view hides the soft keyboard.
 */
package com.selvedex.velocifero2.user;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.DensityUtils;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailForgotActivity extends Activity {

    @ViewInject(R.id.forgot_email_et)
    EditText emailEt;

    private String email;
    private Map<String, String> mapForgot;
    /**
     * Guards the send button against repeat taps: set on tap, cleared when the input is
     * rejected locally or the request does not succeed.
     */
    private boolean isClick;

    /**
     * Bound to the main looper so checkEmailDialog always builds its Dialog on the UI thread. Only
     * the what value 101 is acted on; other messages are ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 101) {
                checkEmailDialog();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        MyApplication.addActivity(this);
        ViewUtils.inject(this);

        initData();
    }


    private void initData() {
        //set title name
        TextView topTitle = (TextView) findViewById(R.id.top_back_title);
        topTitle.setText(getText(R.string.forgot_title));
    }

    @OnClick({R.id.top_back_btn, R.id.forgot_send_btn, R.id.main_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                this.finish();
                break;
            case R.id.forgot_send_btn:
                // While isClick is true, further taps do nothing. It is never reset on success, so
                // the button stays locked until the dialog closes the activity.
                if (!isClick) {
                    isClick = true;
                    // The trimmed text is also stored in the email field. An empty or all-space
                    // entry unlocks the button with no message: for example, "  " trims to "" and
                    // skips the request.
                    if (!TextUtils.isEmpty((email = emailEt.getText().toString().trim()))) {
                        if (DensityUtils.isEmail(email)) {
                            postForgot(email);
                        } else {
                            isClick = false;
                            Toast.makeText(EmailForgotActivity.this, getText(R.string.email_error_entered), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        isClick = false;
                    }
                }
                break;
            case R.id.main_view:
                DensityUtils.hideInputMethod(this, view );
                break;
        }
    }

    private void postForgot(final String email) {
        // A fresh map is built for each request and read back by getParams when Volley encodes the
        // POST body, giving a single form field email=<address>.
        mapForgot = new HashMap<>();
        mapForgot.put("email", email);

        String url = Constants.BASE_URL + "user/smtp.php";
        StringRequest submitRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    // A missing status or result key throws JSONException, which the catch below
                    // handles by unlocking the button.
                    if (status.equals("0")) {
                        Toast.makeText(EmailForgotActivity.this, object.getString("result"), Toast.LENGTH_SHORT).show();
                       // The dialog is opened by posting message 101 to mHandler, so it is built
                       // on the main looper after this callback returns.
                       mHandler.sendEmptyMessage(101);

                    } else {
                        isClick = false;
                        Toast.makeText(EmailForgotActivity.this, object.getString("result"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    isClick = false;
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers timeouts, connection failures and error HTTP statuses, which all get the
                // same network toast.
                isClick = false;
                Toast.makeText(EmailForgotActivity.this, getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mapForgot;
            }
        };
        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(submitRequest);
    }



    //////////////////////////////////////////////////////////////////
    //  check email dialog
    ///////////////////////////////////////////////////////////////////
    private void checkEmailDialog() {
        // setCanceledOnTouchOutside(false) keeps outside taps from dismissing the dialog. That
        // leaves the OK button, which dismisses it and finishes the activity, as the usual way
        // out.
        final Dialog dialog = new Dialog(this, R.style.dialog_warn);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_email, null);
        dialog.setContentView(view);

        View buttonOk = dialog.findViewById(R.id.log_ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EmailForgotActivity.this.finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
