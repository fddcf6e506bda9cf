/*
 * Shows the installed app's version name and a fixed text in the version screen, and closes it on
 * click.
 */
package com.selvedex.velocifero2.more;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.MyApplication;

public class VersionActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.app_version_tv)
    TextView appVersionTv;
    @ViewInject(R.id.app_ver_tv)
    TextView appVerTv;
    @ViewInject(R.id.app_ver_time_tv)
    TextView appVerTimeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_version);
        MyApplication.addActivity(this);
        ViewUtils.inject(this);
        TextView vTV = findViewById(R.id.top_back_title);
        vTV.setText(getText(R.string.avatar_version));
        initDate();
    }

    private void initDate() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo =null;
        try {
            // Looks up this app's own package with no extra flags.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;
        // The version name gets a " V" prefix, so "1.4" is shown as " V1.4".
        appVerTv.setText(" V"+versionName);
        appVerTimeTv.setText("2023-11-07");
    }

    /**
     * Closes the screen on any click it receives, whether from the annotated view id or from a
     * view it is set on as a listener.
     */
    @Override
    @OnClick(2131363275)
    public void onClick(View view) {
        finish();
    }
}
