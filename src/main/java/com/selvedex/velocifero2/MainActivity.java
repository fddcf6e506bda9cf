/*
 * Hosts the app's four main screens in a pager driven by a bottom tab bar, and starts the
 * Bluetooth service once permissions allow. onCreate builds the tabs and fragments, selects the
 * vehicle tab, requests permissions and checks for an app update. onStart asks the user to turn
 * Bluetooth on. When the first permission in the answer is granted, LFBluetootService is started
 * and bound; the ServiceConnection stores it in bleService, and onDestroy unbinds when the bind
 * call succeeded. VehicleFragment can hide or show the tab bar through showTab, and two Back presses
 * within two seconds close the app.
 */
package com.selvedex.velocifero2;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.ViewUtils;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.more.MoreFragment;
import com.selvedex.velocifero2.social.DiscoverFragment;
import com.selvedex.velocifero2.social.ForYouFragment;
import com.selvedex.velocifero2.user.SignLoginActivity;
import com.selvedex.velocifero2.utils.CheckAppUpdataUtils;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.vehicle.VehicleFragment;
import com.selvedex.velocifero2.view.MyTabLayout;
import com.selvedex.velocifero2.view.NoSwipeViewPager;

public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, VehicleFragment.ShowTabLayout {
    private int lastIndex = -1;
    @BindView(R.id.fragment_vp)
    NoSwipeViewPager fragmentVp;
    @BindView(R.id.bottom_tabLayout)
    MyTabLayout bottomTabLayout;
    private String[] tabName;
    private Fragment[] allFrag;
    private long exitTime;// 记录退出时的时间
    private boolean isLogin;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences preferences;
    /**
     * Number of answers to request 123 whose first permission was denied; after the third, the
     * prompt is not shown again.
     */
    private int count;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; isBound records
     * whether the binding is registered.
     */
    private LFBluetootService bleService = null;
    private boolean isBound;
    public static boolean isRunning;
    private BluetoothAdapter mBluetoothAdapter = null;
    public static boolean is_click_blue_connect;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main02);
        ButterKnife.bind(this);
        ViewUtils.inject(this);
        // Must run before the next line: it sets preferences and adds the four tabs, and
        // getTabAt(2) would be null with no tabs.
        initEvent();
        // Tab index 2 is the vehicle tab; through the ViewPagerOnTabSelectedListener this also
        // moves the pager to VehicleFragment.
        bottomTabLayout.getTabAt(2).select();


        checkPermission();


        // The update check is given the update URL constant followed by this app's package name.
        CheckAppUpdataUtils.checkUpdate(this, Constants.PREFERENCES_UPDATE_URL + getPackageName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        initBle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so coming back from SignLoginActivity picks up a new login
        // state; preferences is already set because initEvent ran in onCreate.
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
    }

    //Enable bluetooth
    private void initBle() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter gets a toast and the activity closes, since nothing
        // after this point can work.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, getText(R.string.no_bt_device).toString(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Only prompts when the adapter is off; the result of this request is not handled
            // here.
            startActivityForResult(enableBtIntent, 101);
        }
    }

    /**
     * Unlike LauncherActivity, this requests the whole list every time, already-granted entries
     * included, always with code 123.
     */
    private void checkPermission(){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            Log.i("hahahah002",">=31");
            String[] str = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.INTERNET,
            };
            ActivityCompat.requestPermissions(this,str,123);
        } else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.INTERNET

            };
            Log.i("hahahah002","<31");
            ActivityCompat.requestPermissions(this, permissions,123);
        }
    }

    private void initEvent() {
        preferences = MyApplication.preferences;
        mEditor = preferences.edit();
        tabName = new String[]{getString(R.string.txt_for_you), getString(R.string.txt_discover), getString(R.string.txt_vehicle), getString(R.string.txt_more)};
        // The order here must match tabName and the addTab calls, because the adapter and the tab
        // bar both map positions 0 to 3 by index.
        allFrag = new Fragment[]{ForYouFragment.newInstance(), DiscoverFragment.newInstance(), VehicleFragment.newInstance(), MoreFragment.newInstance()};
        bottomTabLayout.addTab(bottomTabLayout.newTab().setCustomView(tab_icon(getString(R.string.txt_for_you), R.drawable.selector_for_you)));
        bottomTabLayout.addTab(bottomTabLayout.newTab().setCustomView(tab_icon(getString(R.string.txt_discover), R.drawable.selector_discover)));
        bottomTabLayout.addTab(bottomTabLayout.newTab().setCustomView(tab_icon(getString(R.string.txt_vehicle), R.drawable.selector_vehicle)));
        bottomTabLayout.addTab(bottomTabLayout.newTab().setCustomView(tab_icon(getString(R.string.txt_more), R.drawable.selector_more)));
        FragContainerAdapter fragmentAdapter = new FragContainerAdapter(getSupportFragmentManager());
        fragmentVp.setAdapter(fragmentAdapter);
        // These two listeners keep the pager and the tab bar in step in both directions: paging
        // moves the tab indicator, and selecting a tab changes the page.
        fragmentVp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(bottomTabLayout));
        bottomTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(fragmentVp));
        fragmentVp.setCanSwipe(false);
        fragmentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.i("fragmentVp01","onPageScrolled=="+i);
            }

            @Override
            public void onPageSelected(int i) {
                Log.i("fragmentVp01","onPageSelected=="+i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.i("fragmentVp01","onPageSelected=="+i);
            }
        });
        // With a limit of 4 on each side, all four fragments stay created and keep their state
        // while the user switches tabs.
        fragmentVp.setOffscreenPageLimit(allFrag.length);

    }


    private View tab_icon(String tabTitle, int tabIcon) {
        // Inflated with no parent, so the item layout is a standalone view, used as one tab's
        // custom content.
        View view = LayoutInflater.from(this).inflate(R.layout.item_tablayout, null);
        TextView tv = (TextView) view.findViewById(R.id.bottom_tab_tv);
        tv.setText(tabTitle);
        ImageView img = (ImageView) view.findViewById(R.id.bottom_tab_img);
        img.setImageResource(tabIcon);
        return view;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }


    @Override
    public void showTab(boolean show) {
        // GONE rather than INVISIBLE, so the pager can use the space the tab bar takes.
        if (show) {
            bottomTabLayout.setVisibility(View.VISIBLE);
        } else {
            bottomTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 未登录：
     * 启动弹出登录换框
     */
    private void loginDialog() {
        //定义一个Dialog
        Dialog dialog = new Dialog(this, R.style.dialog_warn);
        //设置dialog的布局
        View view = LayoutInflater.from(this).inflate(R.layout.layout_log_first, null);
        // A login prompt: Cancel only closes it, OK closes it and opens the login screen.
        dialog.setContentView(view);
        view.findViewById(R.id.log_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.log_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MainActivity.this, SignLoginActivity.class);
                // Tells SignLoginActivity to show a back button and no skip button, since here it
                // is opened on top of this screen.
                intent.putExtra("showBackBtn", true);
                intent.putExtra("showSkipBtn", false);
                startActivity(intent);
            }
        });
        // Only the two buttons close it; a touch outside the dialog does nothing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * fragment viewpager adapter
     */
    private class FragContainerAdapter extends FragmentPagerAdapter {

        public FragContainerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabName[position];
        }

        @Override
        public Fragment getItem(int position) {
            return allFrag[position];
        }

        @Override
        public int getCount() {
            // The page count comes from tabName, so allFrag needs at least as many entries.
            return tabName.length;
        }

    }

    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press always shows the toast. For example, a press at
        // t and another at t+1500 ms gives a 1500 ms gap, not over 2000, so the app exits; a gap
        // of 2500 ms shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, R.string.toast_exit,
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Closes the app through MyApplication rather than calling finish on this activity
            // alone.
            MyApplication.exit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            Log.i("hahahah002","grantResults=="+grantResults.toString());
            if (grantResults.length != 0) {
                // Only the first result counts; the service starts when that permission is
                // granted, whatever the others are.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (bleService!=null) {
                        Log.i("hahahah002","lfBluetootService not null");
                    }
                    // bleService is null until the service is connected, so a repeated grant
                    // before that can still reach this branch again.
                    if (bleService == null) {
                        Log.i("hahahah002","lfBluetootService null");
                        Intent gattServiceIntent2 = new Intent(this, LFBluetootService.class);
                        // Starting the service as well as binding it keeps it running after
                        // onDestroy unbinds.
                        startService(gattServiceIntent2);
                        isBound |= bindService(gattServiceIntent2, serviceConnection, BIND_AUTO_CREATE);
                    }
                } else {
                    count++;
                    // With count reaching 3 on the third denial, the prompt stops; earlier denials
                    // ask for the full list again.
                    if (count >= 3) {
                        Log.i("hahahah002","returm00");
                        return;
                    }
                    checkPermission();
                }
            }
        }

    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to LFBluetootService.LocalBinder, so the service must return that
            // type from onBind.
            bleService = ((LFBluetootService.LocalBinder) service).getService();
            // If the service cannot initialize, the screen closes, since the Bluetooth functions
            // depend on it.
            if (!bleService.initialize()) {
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleService = null;
        }
    };

    @Override
    protected void onDestroy() {
        // Unbinding is skipped only when no bind call succeeded.
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        super.onDestroy();
    }

}
