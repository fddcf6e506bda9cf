/*
 * Shows the user manual by loading a remote PDF address into a WebView, with a top back button
 * that just closes the screen.
 */
package com.selvedex.velocifero2.vehicle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.MyApplication;

public class UserManualActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manual);
        MyApplication.addActivity(this);
        // Must follow setContentView, since it fills webView from the inflated layout and routes
        // the top back button to onClick; onStart relies on webView being set here.
        ViewUtils.inject(this);
    }

    @OnClick({R.id.top_back_btn})
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WebSettings webSettings = webView.getSettings();
        // Overview mode with a wide viewport opens the page zoomed out to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        //让WebView对象的背景色为透明色
        webView.setBackgroundColor(0);
        // Runs in onStart, so the document is requested again each time the screen returns to the
        // foreground.
        webView.loadUrl("http://203.0.113.10/MobotUserManual.pdf");
    }
}
