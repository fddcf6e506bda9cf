/*
 * Shows a splash screen, asks for the storage, Bluetooth and location permissions still missing,
 * then opens either MainActivity or SignLoginActivity depending on the saved login flag. Control
 * runs in a fixed order: onCreate injects the views and takes the shared preferences, onStart
 * fades the two logos, and the end of that fade calls checkPermission. Once nothing is missing, or
 * the user answers the prompt, startActivity() reads the flags and posts GO_HOME to mHandler.
 * goHome then picks the next screen and finishes this one.
 */
package com.selvedex.velocifero2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvedex.velocifero2.user.SignLoginActivity;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends Activity {
    @ViewInject(R.id.launcher_logo)
    ImageView launcherLogo;
    @ViewInject(R.id.launcher_logo02)
    ImageView launcherLogo02;
    private boolean isFirstIn = false;
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private boolean isLogin;
    private SharedPreferences preferences;

    private String[] permission01;
    private String[] permissions02;

    List<String> permission01List = new ArrayList<>();
    List<String> permission02List = new ArrayList<>();

    /**
     * Runs navigation as a queued message on the main thread instead of inline from a permission
     * callback; any message other than GO_HOME is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        MyApplication.addActivity(this);
        // Fills the @ViewInject logo fields; it has to follow setContentView so the ids resolve,
        // and precede onStart, which animates those fields.
        ViewUtils.inject(this);
        // Kept for startActivity(), which reads the first-run and login flags from it.
        preferences = MyApplication.preferences;


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fades from 80% to full opacity over 2000 ms; both logos share this one animation, so
        // they fade together and the permission check starts exactly once, when it ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 1.0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkPermission();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        launcherLogo.setAnimation(alphaAnimation);
        launcherLogo02.setAnimation(alphaAnimation);
    }

    /**
     * This no-argument overload is separate from Activity.startActivity(Intent), which goHome
     * uses. On a fresh install the defaults give isFirstIn true and isLogin false, so the first
     * launch ends on SignLoginActivity.
     */
    private void startActivity(){
        isFirstIn = preferences.getBoolean(Constants.PREFERENCES_FIRST_IN, true);
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
        mHandler.sendEmptyMessage(GO_HOME);
    }

    private void checkPermission(){
        // From API 31 Bluetooth access needs the runtime BLUETOOTH_SCAN and BLUETOOTH_CONNECT
        // grants; API 23 to 30 uses the older BLUETOOTH and BLUETOOTH_ADMIN names. Below 23
        // neither branch runs.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            permissions02 = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };
            Log.i("hahahah002",">31");
            // Cleared on every pass, because a denial calls checkPermission again and would
            // otherwise add the same names twice.
            permission02List.clear();
            for (int i = 0; i < permissions02.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions02[i]) != PackageManager.PERMISSION_GRANTED) {
                    permission02List.add(permissions02[i]);
                    Log.i("hahahah002",">size=="+permission02List.size()+"leng=="+permissions02.length);
                }
            }
            // For example, with everything granted except ACCESS_FINE_LOCATION the list holds that
            // one name, and only it is requested; with an empty list the app moves straight on.
            if (permission02List.size() > 0) {
                // Request code 101 is the value onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this, permission02List.toArray(new String[permission02List.size()]), 101);
            } else {
                startActivity();
            }
        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            permission01 = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };
            permission01List.clear();
            Log.i("hahahah002","<31");
            for (int i = 0; i < permission01.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permission01[i]) != PackageManager.PERMISSION_GRANTED) {
                    permission01List.add(permission01[i]);
                }
            }
            if (permission01List.size() > 0) {
                Log.i("hahahah002","<permission01List");
                ActivityCompat.requestPermissions(this, permission01List.toArray(new String[permission01List.size()]), 101);
            } else {
                startActivity();
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode ==101){
            // Only the first result decides: for a request of [BLUETOOTH_SCAN,
            // ACCESS_FINE_LOCATION] where only location is denied, grantResults[0] is granted and
            // the app moves on. A denied first entry that can still be asked re-runs the whole
            // check. An empty result, which Android returns when the prompt is interrupted, also
            // goes to startActivity().
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                checkPermission();
            } else {
                startActivity();
            }
        }
    }

    /**
     * Both branches finish this activity, so Back from the next screen does not return to the
     * splash.
     */
    private void goHome() {

        if (isLogin) {
            startActivity(new Intent(LauncherActivity.this, MainActivity.class));
            finish();

        } else {
            startActivity(new Intent(LauncherActivity.this, SignLoginActivity.class));
            finish();
        }
    }
}
