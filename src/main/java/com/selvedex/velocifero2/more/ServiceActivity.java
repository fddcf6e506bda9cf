/*
 * Shows the customer service page. It sets the layout, registers itself with MyApplication, titles
 * the top bar and closes when the back button is pressed.
 */
package com.selvedex.velocifero2.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.MyApplication;

/**
 * Customer service entry of the More tab: a page of text with a back button.
 */
public class ServiceActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        MyApplication.addActivity(this);
        TextView title = findViewById(R.id.top_back_title);
        title.setText(getText(R.string.service_title));
        findViewById(R.id.top_back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
