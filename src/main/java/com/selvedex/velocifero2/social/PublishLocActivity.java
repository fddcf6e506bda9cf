/*
 * Lets the user pick a nearby place to attach to a post and returns its text to the caller.
 * onCreate checks location permission and the GPS provider, then starts a nearby search from the
 * last known fix or, failing that, from coordinates saved in preferences. Results come back
 * through nearbySearchResult and are shown after a short delay, with a "no location" entry on top.
 * The adapter reports the chosen text through selectedLocTxt, and leaving by the back key or the
 * top back icon hands that text back as the activity result. onDestroy tears down the location
 * updates and any pending handler message.
 */
package com.selvedex.velocifero2.social;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.PublishLocBean;
import com.selvedex.velocifero2.social.adapter.PublishLocAdapter;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.RouteUtils;

import java.util.ArrayList;
import java.util.Locale;

public class PublishLocActivity extends AppCompatActivity implements RouteUtils.onNearbyPlaceListener, PublishLocAdapter.onSelectLocTxtListener {

    @BindView(R.id.img_top_back)
    ImageView imgTopBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.loc_rv)
    RecyclerView locRv;
    @BindView(R.id.load_linear)
    LinearLayout loadLinear;
    private SharedPreferences preferences;
    private String longitudeStr;
    private String latitudeStr;
    /**
     * 0 for a Chinese locale and 1 otherwise; it picks the language of the search URL and is
     * passed on to RouteUtils.
     */
    private int languageType;
    private String textStr = "sample 示例地址";
    private ArrayList<PublishLocBean> dataList;
    private PublishLocAdapter publishLocAdapter;
    /**
     * Used as the result code, not a request code, when handing the chosen text back.
     */
    private int dynamicLocCODE = 101;
    private LocationManager locationManager;
    private Location lastKnownLocation;
    private LatLng nowLoc;
    /**
     * Set on return from the location settings screen, so that the next location update runs a
     * search once.
     */
    private boolean isOpenGps;
    /**
     * Empty means no place chosen; it stays empty if the user picks the leading placeholder entry.
     */
    private String SelectedTxt = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_loc);
        ButterKnife.bind(this);
        initView();
        // Order matters: initEvent loads the saved coordinates that openGPS may fall back to, and
        // openGPS assigns locationManager before getCurrentPosition uses it.
        initEvent();
        getLanguageType();
        getPermission();
        openGPS();
        getCurrentPosition();
        // The loading view stays visible until the delayed handler message builds the list.
        loadLinear.setVisibility(View.VISIBLE);
        // Registers this activity so nearby search results arrive in nearbySearchResult.
        RouteUtils.setOnNearbyPlaceListener(this);
    }

    private void initView() {
        imgRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        txtTitle.setText(R.string.title_location);
    }

    private void initEvent() {
        dataList = new ArrayList<>();

        preferences = MyApplication.preferences;
        longitudeStr = preferences.getString(Constants.PREFERENCES_LONGITUDE, "");
        latitudeStr = preferences.getString(Constants.PREFERENCES_LATITUDE, "");
    }

    private void getLanguageType() {
        // Only the first locale of the configuration decides; its language code is "zh" for every
        // Chinese variant.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            languageType = 0;
        } else {
            languageType = 1;
        }
    }


    private void setAdapter() {
        publishLocAdapter = new PublishLocAdapter(dataList, this);
        locRv.setAdapter(publishLocAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        locRv.setLayoutManager(layoutManager);
        publishLocAdapter.setOnSelectLocTxtListener(this);
    }


    private void getNetData(String longitudeStr, String latitudeStr) {
        Log.i("locationdata02", "longitudeStr==" + longitudeStr + "  latitudeStr==" + latitudeStr);
        // If either coordinate is empty, no search is made and the loading view stays up.
        if (!TextUtils.isEmpty(longitudeStr) && !TextUtils.isEmpty(latitudeStr)) {
            String url;
            // The location parameter is latitude then longitude joined by an encoded comma: with
            // latitude 22.5 and longitude 114.1 it reads location=22.5%2C114.1, searched within
            // 500 meters.
            if (languageType == 0) {
                url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?&location=" + latitudeStr + "%2C" + longitudeStr + "&radius=500&type=establishment&key=YOUR_GOOGLE_MAPS_API_KEY&" +
                        "language=zh-CN";
            } else {
                url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?&location=" + latitudeStr + "%2C" + longitudeStr + "&radius=500&type=establishment&key=YOUR_GOOGLE_MAPS_API_KEY&" +
                        "language=en-US";
            }

            Log.i("url02222", "url02==" + url);
            RouteUtils.getNearbyPlace(url, languageType);
        }
    }


    //定位权限申请
    private void getPermission() {
        // If either location permission is missing, both are requested together with network state
        // under code 123, which onRequestPermissionsResult answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE}, 123);

        }
    }


    private void openGPS() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With GPS on, the position is read and a search starts at once; with GPS off, a dialog
        // offers the settings screen or a fallback search.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            getCurrentPosition();
            // With GPS on but no cached fix, the search uses the coordinates saved in preferences;
            // onLocationChanged runs one only after a return from the settings screen.
            if (lastKnownLocation == null) {
                getNetData(longitudeStr, latitudeStr);
                return;
            }
            Log.i("saleOnresume004", "opengps==>");
            getNetData(String.valueOf(lastKnownLocation.getLongitude()), String.valueOf(lastKnownLocation.getLatitude()));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.open_gps_title)).setMessage(getString(R.string.open_gps_hint)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 1200 is matched in onActivityResult, which sets isOpenGps so
                    // that the next fix starts the search.
                    startActivityForResult(intent, 1200);
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Log.i("saleOnresume002", "NO opengps==>");
                    // Cancel still searches: from the last fix if one was read, else from the
                    // saved coordinates.
                    if (lastKnownLocation != null) {
                        Log.i("saleOnresume004", "NO opengps==>");
                        getNetData(String.valueOf(lastKnownLocation.getLongitude()), String.valueOf(lastKnownLocation.getLatitude()));
                    } else {
                        Log.i("saleOnresume004", "NO one==>");
                        getNetData(longitudeStr, latitudeStr);
                    }
                }
            });
            builder.show();

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; getCurrentPosition re-reads which providers are on and
        // registers for updates.
        if (requestCode == 1200) {
            Log.i("possearch", "requestCode");
            isOpenGps = true;
            getCurrentPosition();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, which is fine location in the order
        // getPermission requested.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCurrentPosition();
        }
    }

    @OnClick(R.id.img_top_back)
    public void onClick() {
        // The top back icon returns the same result as the back key.
        setLocTxtIntent(SelectedTxt);
    }


    @Override
    public void onBackPressed() {
        // the result has to be set before the activity finishes
        setLocTxtIntent(SelectedTxt);
        super.onBackPressed();
    }

    /**
     * Finishes with the chosen text under the "publishLocTxt" extra; an empty string means no
     * place was chosen.
     */
    private void setLocTxtIntent(String SelectedTxt) {
        Intent i = new Intent();
        i.putExtra("publishLocTxt", SelectedTxt);
        setResult(dynamicLocCODE, i);
        finish();
    }

    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.i("执行001", "checkPermission");
        }
    }

    /**
     * 获取地理位置信息
     */
    private void getCurrentPosition() {
        Log.i("执行002", "getCurrentPosition");
        boolean isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Log.i("执行002", "isGPSEnable=" + isGPSEnable + "isNetworkEnable=" + isNetworkEnable);
        // checkPermission only logs; without permission no updates are requested.
        checkPermission();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Both providers are polled every 1000 ms or 10 m. The network block runs second, so when
        // both have a cached fix, lastKnownLocation and nowLoc end up from the network provider.
        if (isGPSEnable) {
            Log.i("执行002", "isGPSEnable=" + isGPSEnable);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, mLocationListener);
            // getLastKnownLocation can return null when the provider has no cached fix, and
            // callers check for that.
            lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastKnownLocation != null) {
                nowLoc = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            }
        }
        if (isNetworkEnable) {
            Log.i("执行002", "isNetworkEnable=" + isNetworkEnable);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, mLocationListener);
            lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (lastKnownLocation != null) {
                nowLoc = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            }
        }


    }

    /**
     * Receives updates from both providers; besides storing nowLoc, it acts only once after a
     * return from the settings screen.
     */
    private LocationListener mLocationListener = new LocationListener() {
        //当坐标改变时触发此函数
        @Override
        public void onLocationChanged(Location location) {
            Log.i("saleOnresume004", "onLocationChanged");
            double latitude = location.getLatitude();// 纬度
            double longitude = location.getLongitude();// 经度
            nowLoc = new LatLng(latitude, longitude);
            // The flag is cleared first so later updates do not search again. The search uses the
            // re-read last known location, not this update, and is skipped if none is cached.
            if (isOpenGps) {
                isOpenGps = false;
                getCurrentPosition();
                if (lastKnownLocation == null) {
                    return;
                }
                Log.i("saleOnresume004", "onActivityResult lastKnownLocation != null");
                getNetData(String.valueOf(lastKnownLocation.getLongitude()), String.valueOf(lastKnownLocation.getLatitude()));
            }

        }
    };

    @Override
    public void nearbySearchResult(ArrayList<PublishLocBean> locBeans) {
        // The list is replaced, not merged, so each result set discards the previous one.
        dataList = locBeans;
        Log.i("nearbySearchResult", "size==" + locBeans.size());
        // The list is shown through message 110 on the main-looper handler after 500 ms.
        mHandler.sendEmptyMessageDelayed(110, 500);
    }

    /**
     * Bound to the main looper, so handleMessage can touch the views whatever thread sent the
     * message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 110) {
                PublishLocBean publishLocBean = new PublishLocBean();
                publishLocBean.setCheck(true);
                publishLocBean.setDetailLoc(getString(R.string.publish_zero_detail));
                publishLocBean.setRougeLoc("");
                // Index 0 holds a pre-checked placeholder whose text selectedLocTxt maps to an
                // empty choice.
                dataList.add(0, publishLocBean);
                Log.i("nearbySearchResult", "size==" + dataList.size());
                // A new adapter is created for every result, over the list that now includes the
                // placeholder.
                setAdapter();
                loadLinear.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending message 110 and stops location updates, so neither reaches the destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(mLocationListener);
    }

    @Override
    public void selectedLocTxt(String locTxt) {
        Log.i("nearbySearchResult", "locTxt==" + locTxt);
        // Picking the placeholder clears the choice; any other text is kept as chosen.
        if (getString(R.string.publish_zero_detail).equals(locTxt)) {
            SelectedTxt = "";
        } else {
            SelectedTxt = locTxt;
        }
    }
}
