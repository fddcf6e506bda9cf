/*
 * Shows a screen confirming that a password-reset email was sent. It registers itself with
 * MyApplication, lets xUtils wire the click handler, and sets the header title. Both the back
 * button and the check-email button simply close the activity.
 */
package com.selvedex.velocifero2.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.MyApplication;

public class CheckEmailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_email);

        MyApplication.addActivity(this);
        ViewUtils.inject(this);

        initData();
    }

    private void initData() {
        //set title name
        TextView topTitle = (TextView) findViewById(R.id.top_back_title);
        topTitle.setText(getText(R.string.check_email_title));
    }

    /**
     * The xUtils OnClick annotation binds both ids to this method during ViewUtils.inject, so the
     * injection in onCreate must run before taps can reach it.
     */
    @OnClick({R.id.top_back_btn, R.id.check_email_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                this.finish();
                break;
            case R.id.check_email_btn:
                this.finish();
                break;

        }
    }

}
