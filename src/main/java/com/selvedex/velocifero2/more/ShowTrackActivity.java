package com.selvedex.velocifero2.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.ChangeToHour;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One recorded ride, opened from a row of the ride history (GpsInfoAdapter, TrajectoryAdapter):
 * the figures the row hands over, and on the map the ride's path with its pause points. The point
 * lists are the server's copies of toolUtil.changeJsonToData, "[{altitude:..,longitude:..,latitude:..},...]".
 */
public class ShowTrackActivity extends AppCompatActivity implements OnMapReadyCallback {

    private String trackLocArr;
    private String pauseLocArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_track);
        MyApplication.addActivity(this);
        TextView title = (TextView) findViewById(R.id.top_back_title);
        title.setText(R.string.show_track_title);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // Distance comes in km and top speed in km/h; miles use the app's 0.62 factor.
        double distance = bundle.getDouble(Constants.PREFERENCES_DISTANCE);
        String topSpeed = bundle.getString(Constants.PREFERENCES_TOP_SPEED);
        boolean isKMH = MyApplication.preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, true);
        TextView distanceTv = (TextView) findViewById(R.id.show_track_distance);
        TextView speedTv = (TextView) findViewById(R.id.show_track_top_speed);
        if (isKMH) {
            distanceTv.setText(getString(R.string.show_track_distance, String.format("%.1f", distance) + " " + getString(R.string.txt_km)));
            speedTv.setText(getString(R.string.show_track_top_speed, topSpeed + " " + getString(R.string.txt_kmh)));
        } else {
            distanceTv.setText(getString(R.string.show_track_distance, String.format("%.1f", distance * 0.62) + " " + getString(R.string.txt_miles)));
            // The caller formats the speed with the default locale, which may use a decimal comma.
            speedTv.setText(getString(R.string.show_track_top_speed, String.format("%.1f", Double.parseDouble(topSpeed.replace(',', '.')) * 0.62) + " " + getString(R.string.txt_mph)));
        }
        // timeLong is the ride time in seconds.
        ((TextView) findViewById(R.id.show_track_time)).setText(getString(R.string.show_track_time,
                ChangeToHour.SecondToMin(Long.parseLong(bundle.getString(Constants.PREFERENCES_SPEND_TIME))) + " " + getString(R.string.unit_minute)));
        // TrajectoryAdapter sends no start date, so the line stays empty for tracks.
        ((TextView) findViewById(R.id.show_track_date)).setText(bundle.getString(Constants.PREFERENCES_START_DATE));
        ((TextView) findViewById(R.id.show_track_start)).setText(getString(R.string.show_track_start, bundle.getString(Constants.PREFERENCES_START_LOC)));
        ((TextView) findViewById(R.id.show_track_end)).setText(getString(R.string.show_track_end, bundle.getString(Constants.PREFERENCES_END_LOC)));

        trackLocArr = bundle.getString(Constants.PREFERENCES_TRACK_LOCATION_ARR);
        pauseLocArr = bundle.getString(Constants.PREFERENCES_PAUSE_LOCATION_ARR);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.show_track_map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Android's JSON reader takes the unquoted keys. Navigation rides have no pause points and
     * send "" for them.
     */
    private ArrayList<LatLng> toLatLngList(String locArr) {
        ArrayList<LatLng> points = new ArrayList<>();
        if (TextUtils.isEmpty(locArr)) {
            return points;
        }
        try {
            JSONArray array = new JSONArray(locArr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                points.add(new LatLng(json.getDouble("latitude"), json.getDouble("longitude")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return points;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        ArrayList<LatLng> pointList = toLatLngList(trackLocArr);
        if (pointList.size() > 0) {
            // Drawn like the path VehicleFragment draws while recording.
            Polyline polyline = googleMap.addPolyline(new PolylineOptions());
            polyline.setWidth(10);
            polyline.setColor(getResources().getColor(R.color.color_track_path));
            polyline.setGeodesic(true);
            polyline.setPoints(pointList);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pointList.get(0), 16f));
        }
        for (LatLng pausePoint : toLatLngList(pauseLocArr)) {
            googleMap.addMarker(new MarkerOptions().position(pausePoint).title(getString(R.string.txt_pause_point)));
        }
    }
}
