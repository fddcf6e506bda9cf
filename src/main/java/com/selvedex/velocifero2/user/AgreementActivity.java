/*
 * Shows either the user agreement or the privacy policy on one screen, chosen by the "extra_data"
 * string in the starting intent. onCreate inflates the layout, injects the views and keeps the
 * extra. onResume then fills the title and body from string resources, and the back button closes
 * the screen.
 */
package com.selvedex.velocifero2.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvedex.velocifero2.R;

/**
 * 用户协议及隐私条款
 */
public class AgreementActivity extends AppCompatActivity {

    @ViewInject(R.id.top_back_title)
    TextView topBackTitle;
    @ViewInject(R.id.agreement_tv)
    TextView agreementTv;

    private String extraData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // The extra must be present, because onResume calls equals on it. Any value other than the
        // two handled ones leaves the layout's own text in place.
        extraData = intent.getStringExtra("extra_data");

    }

    @Override
    protected void onResume() {
        if (extraData.equals("user_agreement")) {
            //用户协议
            topBackTitle.setText(R.string.agreement_title);
            agreementTv.setText(R.string.agreement_content);
        } else if (extraData.equals("privacy_policy")) {
            //隐私条款
            topBackTitle.setText(R.string.policy_title);
            agreementTv.setText(R.string.policy_content);
        }
        super.onResume();
    }

    @OnClick({R.id.top_back_btn})
    public void onClick(View view) {
        if (view.getId() == R.id.top_back_btn) {
            finish();
        }
    }
}
