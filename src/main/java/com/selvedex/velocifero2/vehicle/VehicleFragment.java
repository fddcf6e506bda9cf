/*
 * Drives the vehicle screen. A broadcast receiver takes Bluetooth events from LFBluetootService.
 * It decodes the vehicle's text replies and binary frames into speed, battery, mileage, gear,
 * light, lock and unit views, and the gear, light and lock controls send commands back to the
 * vehicle. The same fragment hosts a Google map that follows the phone's position and filters
 * jumpy readings. The map runs two ride modes: navigation to a searched place, with route requests
 * repeated as the rider moves, and free track recording with numbered pause markers. Both modes
 * share one second counter, odometer snapshots and a 0.1 distance threshold that decides whether
 * the ride is uploaded. Timers, delayed steps and results from network callbacks pass through
 * msgHandler on the main looper. The receiver registered in onCreate stays active until onDestroy.
 */
package com.selvedex.velocifero2.vehicle;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.BaseResponse;
import com.selvedex.velocifero2.bean.HomepageInfoData;
import com.selvedex.velocifero2.bean.MapSearchResultItem;
import com.selvedex.velocifero2.bean.PagerItem;
import com.selvedex.velocifero2.bean.PublishLocBean;
import com.selvedex.velocifero2.bean.ResultListResponse;
import com.selvedex.velocifero2.bean.ResultResponse;
import com.selvedex.velocifero2.bluetooth.BytesUtils;
import com.selvedex.velocifero2.bluetooth.DiscoverActivity;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.more.TrackRecordActivity;
import com.selvedex.velocifero2.social.HomePageActivity;
import com.selvedex.velocifero2.user.SignLoginActivity;
import com.selvedex.velocifero2.utils.ChangeToHour;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.NetLink;
import com.selvedex.velocifero2.utils.RouteUtils;
import com.selvedex.velocifero2.utils.ScreenShot;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.utils.VolleySingleton;
import com.selvedex.velocifero2.utils.toolUtil;
import com.selvedex.velocifero2.vehicle.adapter.PosSearchedAdapter;
import com.selvedex.velocifero2.vehicle.adapter.VehicleListAdapter;
import com.selvedex.velocifero2.view.CircleImageView;
import com.selvedex.velocifero2.view.CornerImageView;
import com.selvedex.velocifero2.view.SobLooperPager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the destination text watcher, the suggestion click listener, RouteUtils' route and
 * nearby-place callbacks, the map-ready callback and the vehicle list adapter's two callbacks. All
 * of those results land in this one object and work on the same fields, so a change to a shared
 * flag such as isNavigate or isRecordTrack affects every path that reads it.
 */
public class VehicleFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener,
        RouteUtils.onRouteAnalysisListener, RouteUtils.onNearbyPlaceListener, OnMapReadyCallback,
        VehicleListAdapter.OnShowNoneVehicleView, VehicleListAdapter.OnShowVehicleDetailView {
    private final static String TAG = "VehicleFragment";
    @BindView(R.id.after_dis)
    TextView afterDis;
    @BindView(R.id.avg_speed_tv)
    TextView avgSpeedTv;
    @BindView(R.id.btn_setting)
    ImageView btnSetting;
    @BindView(R.id.capture_bottom)
    RelativeLayout captureBottom;
    @BindView(R.id.continue_finish_linear)
    LinearLayout continueFinishLinear;
    @BindView(R.id.cur_pos)
    ImageButton curPos;
    @BindView(R.id.detail_avg)
    TextView detailAvg;
    @BindView(R.id.detail_avg_unit)
    TextView detailAvgUnit;
    @BindView(R.id.detail_battery)
    TextView detailBattery;
    @BindView(R.id.detail_battery_unit)
    TextView detailBatteryUnit;
    @BindView(R.id.detail_blue_icon)
    ImageView detailBlueIcon;
    @BindView(R.id.detail_go_btn)
    TextView detailGoBtn;
    @BindView(R.id.detail_light_img)
    ImageView detailLightImg;
    @BindView(R.id.detail_light_layout)
    LinearLayout detailLightLayout;
    @BindView(R.id.detail_lock_img)
    ImageView detailLockImg;
    @BindView(R.id.detail_lock_layout)
    LinearLayout detailLockLayout;
    @BindView(R.id.detail_map_entrance)
    FrameLayout detailMapEntrance;
    @BindView(R.id.detail_riding_status_layout)
    LinearLayout detailRidingStatusLayout;
    @BindView(R.id.detail_speed)
    TextView detailSpeed;
    @BindView(R.id.detail_speed_unit)
    TextView detailSpeedUnit;
    @BindView(R.id.detail_trip)
    TextView detailTrip;
    @BindView(R.id.detail_trip_unit)
    TextView detailTripUnit;
    @BindView(R.id.detail_gear_img)
    ImageView detail_gear_img;
    @BindView(R.id.dis_add_vehicle_btn)
    TextView dis_add_vehicle_btn;
    @BindView(R.id.detail_end_loc_tv)
    TextView endLocTv;
    @BindView(R.id.exit_navigation_btn)
    TextView exitNavigationBtn;
    @BindView(R.id.gaode_map_layout)
    RelativeLayout gaodeMapLayout;
    @BindView(R.id.gear_tv)
    TextView gear_tv;
    @BindView(R.id.google_map_layout)
    RelativeLayout googleMapLayout;
    @BindView(R.id.headlight_tv)
    TextView headlight_tv;
    @BindView(R.id.detail_avg_speed)
    TextView itemAvgSpeed;
    @BindView(R.id.detail_max_speed)
    TextView itemMaxSpeed;
    @BindView(R.id.detail_trip_dis)
    TextView itemTripDis;
    @BindView(R.id.detail_trip_time)
    TextView itemTripTime;
    @BindView(R.id.layout_vehicle_map)
    FrameLayout layoutMainMap;
    @BindView(R.id.layout_vehicle_detail)
    LinearLayout layoutVehicleDetail;
    @BindView(R.id.layout_vehicle_main)
    LinearLayout layoutVehicleMain;
    @BindView(R.id.loc_change)
    TextView locChange;
    @BindView(R.id.lock_tv)
    TextView lock_tv;
    @BindView(R.id.long_jing)
    TextView longJing;
    @BindView(R.id.long_wei)
    TextView longWei;
    @BindView(R.id.main_go_btn)
    TextView mainGoBtn;
    @BindView(R.id.main_battery_iv)
    ImageView main_battery_iv;
    @BindView(R.id.map_back_btn)
    ImageView mapBackBtn;
    @BindView(R.id.map_battery)
    TextView mapBattery;
    @BindView(R.id.map_bottom_field)
    LinearLayout mapBottomField;
    @BindView(R.id.map_odo)
    TextView mapOdo;
    @BindView(R.id.map_odo_unit)
    TextView mapOdoUnit;
    @BindView(R.id.map_trip_time)
    TextView mapTripTime;
    @BindView(R.id.map_trip_tv)
    TextView mapTripTv;
    @BindView(R.id.map_trip_unit)
    TextView mapTripUnit;
    @BindView(R.id.map_using_view)
    RelativeLayout mapUsingView;
    @BindView(R.id.max_speed_tv)
    TextView maxSpeedTv;
    @BindView(R.id.max_speed)
    TextView max_speed;
    @BindView(R.id.max_speed_unit)
    TextView max_speed_unit;
    @BindView(R.id.mode_image)
    ImageView mode_image;
    @BindView(R.id.navigation_btn)
    TextView navigationBtn;
    @BindView(R.id.navigation_speed)
    TextView navigationSpeed;
    @BindView(R.id.navigation_speed_unit)
    TextView navigationSpeedUnit;
    @BindView(R.id.navigation_tips_layout)
    RelativeLayout navigationTipsLayout;
    @BindView(R.id.next_direction)
    ImageView nextDirection;
    @BindView(R.id.none_vehicle_layout)
    RelativeLayout noneVehicleLayout;
    @BindView(R.id.other_data)
    TextView other_data;
    @BindView(R.id.progress_Linear)
    LinearLayout progress_Linear;
    @BindView(R.id.riding_time)
    TextView riding_time;
    @BindView(R.id.route_et)
    EditText routeEt;
    @BindView(R.id.screen_cap)
    CornerImageView screenCap;
    @BindView(R.id.search_result)
    ListView searchResult;
    @BindView(R.id.share_linear)
    LinearLayout shareLinear;
    @BindView(R.id.detail_user_name)
    TextView shareNameTv;
    @BindView(R.id.detail_user_avatar)
    CircleImageView sharePhotoIv;
    @BindView(R.id.detail_start_loc_tv)
    TextView startLocTv;
    @BindView(R.id.map_tracking_btn)
    TextView startTrackBtn;
    @BindView(R.id.start_riding)
    TextView start_riding;
    @BindView(R.id.start_riding_layout)
    LinearLayout start_riding_layout;
    @BindView(R.id.test_imgoo)
    TextView test_imgoo;
    @BindView(R.id.test_input)
    EditText test_input;
    @BindView(R.id.test_rx)
    EditText test_rx;
    @BindView(R.id.test_vehicle_type)
    TextView test_vehicle_type;
    @BindView(R.id.track_function_layout)
    LinearLayout trackFunctionLayout;
    @BindView(R.id.track_record_btn)
    ImageView trackRecordBtn;
    @BindView(R.id.tracking_sign)
    ImageView trackingSign;
    @BindView(R.id.tracking_speed)
    TextView trackingSpeed;
    @BindView(R.id.tracking_speed_layout)
    LinearLayout trackingSpeedLayout;
    @BindView(R.id.tracking_speed_unit)
    TextView trackingSpeedUnit;
    @BindView(R.id.trip_time)
    TextView tripTime;
    @BindView(R.id.trip_time_tv)
    TextView tripTimeTv;
    @BindView(R.id.trip_tv)
    TextView tripTv;
    @BindView(R.id.vehicle_list_rv)
    RecyclerView vehicleListRv;
    @BindView(R.id.vehicle_main_sl_pager)
    SobLooperPager vehicleMainSlPager;
    @BindView(R.id.vehicle_riding_status)
    TextView vehicle_riding_status;
    @BindView(R.id.vehicle_riding_time)
    TextView vehicle_riding_time;
    @BindView(R.id.vehicle_tv)
    TextView vehicle_tv;
    @BindView(R.id.vehicle_user_avatar)
    CircleImageView vehicle_user_avatar;
    @BindView(R.id.vehicle_user_profile)
    TextView vehicle_user_profile;
    @BindView(R.id.vehicle_username)
    TextView vehicle_username;
    /**
     * Current drive mode index, 0 to 3. It is set from vehicle replies and status frames and
     * advanced locally by gearUp, which also uses it to index gearValue.
     */
    private int gearNum;
    /**
     * Model key produced by getVehicleType, or typed in through the test input. It is static, so
     * every instance and every later screen sees the last identified model. Many branches compare
     * against it. An empty value matches none of them, which sends commands down the hex-string
     * path.
     */
    public static String vehicleType = "";
    private boolean isLightOn;
    private boolean isLocked;
    /**
     * True for km/h. It is read from preferences in onResume and rewritten whenever a reply or
     * frame reports the unit.
     */
    private boolean isKMH;
    /**
     * Last raw speed divided by 10, before unit conversion. Location updates add track and
     * navigation points only while it is above 2.
     */
    private float speedValue;
    /**
     * Source of the startTrackDis and endTrackDis snapshots. A ride's distance is the difference
     * of those snapshots divided by 10.
     */
    private float odoDis;
    /**
     * 0 when the device's first locale language is Chinese, otherwise 1. It chooses the fonts, the
     * wording of the next-turn hint and the language sent with nearby-place and route requests.
     */
    private int languageType;
    private LocationManager mLocationManager;
    /**
     * nowLatlng is the latest reported position. oldLatLng is the last position that passed the
     * jitter filter. endLatLng is the last point of the current route and serves as the arrival
     * target.
     */
    private LatLng nowLatlng, oldLatLng, endLatLng;
    private ArrayList<MapSearchResultItem> mapSearchResultItems;
    /**
     * The single current-position marker. Callers remove it before drawing a new one, so only one
     * position marker stays on the map.
     */
    private Marker oldMarker;
    private String address;
    private PosSearchedAdapter searchedAdapter;
    /**
     * isNavigate is true from the moment a route is started until its end is confirmed.
     * isRequestRouteData blocks a new directions request while one is still unanswered.
     */
    private boolean isNavigate, isRequestRouteData;
    private Dialog endNaviDialog;
    private String searchResultAddress01, searchResultId01, endPlaceId;
    /**
     * Point lists built from toolUtil.changeDataToJson: naviLocArray for navigation, trackLocArray
     * for recorded tracks and pauseLocArray for marked pause points. Each is serialized with
     * toolUtil.changeJsonToData when its ride is uploaded.
     */
    private JSONArray naviLocArray, trackLocArray, pauseLocArray;
    public Double distanceDes;
    private PolylineOptions lineOptions;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Number drawn into each pause marker. startTrackRide restarts it at 0.
     */
    private int pauseNum = 0;
    Unbinder unbinder;
    public Double nowLatitude = 0.0, nowLongitude = 0.0;
    private List<PagerItem> pagerItems;
    private int tripDis = 0;
    /**
     * Static connection flag. ACTION_BLE_CODE_OK and incoming data set it, and a disconnect clears
     * it. askVehicle sends nothing while it is false.
     */
    private static boolean isConnect;
    /**
     * Seconds counted by the CONNECTION_TIMING chain since the last ACTION_BLE_CODE_OK. It is
     * shown in tripTime and reported as the timelog when the vehicle disconnects.
     */
    private long connectTime;
    /**
     * Highest speedValue since the current ride started, kept in the unconverted unit.
     * startNaviRide and startTrackRide reset it.
     */
    private float maxSpeed;
    /**
     * receiveData is true only while the detail panel shows the vehicle that is actually
     * connected. Status replies and binary readings are ignored otherwise.
     */
    private boolean isPush, receiveData;
    private VehicleListAdapter vehicleListAdapter;
    private ArrayList<HomepageInfoData.ResultList> infoDataList;
    /**
     * Pause-marker drawing state prepared once in initPausePoint: the background image, its size,
     * the full-image source and destination rectangles, the text paint, and newIcon as the
     * per-marker result.
     */
    private Bitmap photoBg, newIcon;
    private int bgWidth, bgHeight;
    private Rect bitmapSrc, bitmapDst;
    private Paint textPaint;
    /**
     * isClick locks the gear, light and lock controls for 200 ms after a tap. isLogin mirrors the
     * login preference read in onResume.
     */
    private boolean isClick, isLogin;
    private String userToken, loginUserId;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Activity parentActivity;
    private View inflateView;
    private LinearLayout dotLayout;
    private List<ImageView> dotViewList;
    private Location mLocation;
    private GoogleMap googleMap;
    private PolylineOptions rectOptions;
    private Polyline polyline;
    private List<LatLng> pointList;
    /**
     * bleMac and bleName remember the connected device, so the disconnect branch can still report
     * it after LFBluetootService has lost the link.
     */
    private String avatarUrl, bleMac = "", bleName = "";
    private Context mConText;
    /**
     * Multiplier for every displayed speed and distance: 1.0 in km/h and 0.62 in mph. showUnitView
     * sets it.
     */
    private double speedRatio;
    /**
     * Odometer snapshots at the start and end of a ride, and their difference divided by 10 as the
     * ride distance compared against the 0.1 threshold.
     */
    public float startTrackDis = 0, endTrackDis = 0, trackDis = 0;
    private Typeface typeface;
    /**
     * endTracking sets this when a track is long enough, and the first upload clears it. That way
     * the delayed UPLOAD_RECORD message and nearbySearchResult together upload a track at most
     * once.
     */
    private boolean canSaveTrackData;
    /**
     * Count of location callbacks shown in the debug text views. It starts at 1 and is
     * pre-incremented, so the first callback shows 2.
     */
    private int locationChangeTime = 1;
    /**
     * Feeds SobLooperPager from pagerItems, which initLooperImg fills first from the Hawk cache
     * and then from the server.
     */
    private SobLooperPager.InnerAdapter mInnerAdapter = new SobLooperPager.InnerAdapter() {
        @Override
        protected int getDataSize() {
            // Reads pagerItems live, so any change to that list must be followed by
            // notifyDataSetChanged before the pager asks for pages again.
            return pagerItems.size();
        }

        @Override
        protected View getSubView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            CornerImageView ciiBG = new CornerImageView(container.getContext());
            ciiBG.setScaleType(ImageView.ScaleType.FIT_XY);
            // A null resource id marks an item built from a URL, which ImageLoader fetches
            // asynchronously. Otherwise a bundled drawable is set directly.
            if (pagerItems.get(position).getPicResId() == null) {
                // 网络中轮播图
                ImageLoader.getInstance().displayImage(pagerItems.get(position).getPicUrl(), imageView, Utils.getMainCarouselOptions());
                ImageLoader.getInstance().displayImage(pagerItems.get(position).getPicUrl(), ciiBG, Utils.getMainCarouselOptions());
            } else {
                imageView.setImageResource(pagerItems.get(position).getPicResId());
                Log.d(TAG, "getSubView: 内存中轮播图片打印");
                ciiBG.setImageResource(pagerItems.get(position).getPicResId());
            }
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE reports every page as changed. After notifyDataSetChanged
            // all pages are then rebuilt from the current pagerItems instead of keeping images
            // from the old list.
            return POSITION_NONE;
        }
    };
    /**
     * Mileage selectors passed to showMileageView by the 0xa2 and 0x06 frame branches.
     */
    private static final int MILEAGE_TYPE_TRIP = 1, MILEAGE_TYPE_ODO = 2;
    /**
     * what codes for msgHandler. CONNECTION_TIMING and COUNTING each drive a self-repeating
     * one-second chain. The other codes are one-shot steps: marking a pause and the finish,
     * capture and upload sequence of a track.
     */
    private static final int COUNTING = 10, TRACK_SIGN = 11, UPLOAD_RECORD = 12, CAPTURING_AND_SHOW = 13, FINISH_TRACKING = 14,
            CONNECTION_TIMING = 101;
    /**
     * Seconds of the current ride, incremented by the COUNTING chain. It is the divisor of the
     * average speed and is uploaded as timeLong.
     */
    private long recordTime = 0;
    /**
     * Place names filled by nearbySearchResult and by the suggestion click. They stay empty until
     * a lookup answers, and are uploaded as the ride's start and end.
     */
    private String trackStartName = "", trackEndName = "", naviStartName = "", naviEndName = "";
    /**
     * Route distance and duration exactly as RouteUtils reports them through routeDisAndTime.
     */
    private int mapDistance = 0, mapDuration = 0;
    private String userName = "";
    private File shareImgFile;
    /**
     * True while a free track is being recorded. It decides how nearby-place answers are used, and
     * it makes a disconnect end the track.
     */
    private boolean isRecordTrack;
    /**
     * Runs on the main thread for every action added in registerMyBroadcast. Actions without a
     * branch here are received and ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The link is confirmed: remember the device and restart the connection timer from
            // zero. removeMessages comes first, so a repeated confirmation does not start a second
            // chain that would count two seconds for every real second.
            if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                isConnect = true;
                Log.d(TAG, action);
                bleMac = LFBluetootService.getInstent().getCurrentDevice().getAddress();
                bleName = LFBluetootService.getInstent().getCurrentDevice().getName();
                msgHandler.removeMessages(CONNECTION_TIMING);
                connectTime = 0;
                msgHandler.sendEmptyMessage(CONNECTION_TIMING);
                // Requests identification straight away. parseStrData recognizes identification
                // replies and sets vehicleType from them.
                LFBluetootService.getInstent().sendString("GETDEVID");
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
                Log.d(TAG, action);
                showConnected();
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                Log.d(TAG, action);
                isConnect = false;
                // Builds the report for the vehicle that just went away from the remembered MAC
                // and name and the current model key, because the service no longer holds the
                // device.
                final HomepageInfoData.ResultList data = new HomepageInfoData.ResultList();
                data.setMac(bleMac);
                data.setVersion(vehicleType);
                data.setModel(bleName);
                // A negative vehicleOdo means no reading, and the report then goes out without
                // mileage and timelog.
                if (vehicleOdo >= 0) {
                    data.setMileage(String.valueOf(vehicleOdo));
                    data.setTimelog(String.valueOf(connectTime));
                }
                if (!vehicleType.equals(null)) {
                    saveVehicleInfo(data);
                }
                msgHandler.removeMessages(CONNECTION_TIMING);
                showDisconnected(data);
                // A disconnect during a recording ends the track through the single-button variant
                // of the end dialog. isRecordTrack is cleared first, so later packets or location
                // updates no longer count as part of the track.
                if (isRecordTrack) {
                    isRecordTrack = false;
                    endTracking(true);
                }
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.d(TAG, action);
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                Log.d(TAG, action);
                isConnect = true;
                final byte[] value = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                Log.i(TAG, "ACTION_DATA_AVAILABLE data==" + BytesUtils.BytesToString(value));
                // Every packet is first treated as text, so identification and status replies are
                // handled before the binary checks. This text pass runs even when receiveData is
                // false, which lets a vehicle be identified before its panel is opened.
                String code_ok = new String(value);
                parseStrData(code_ok);

                // Binary readings apply only to the vehicle shown in the detail panel. An empty
                // payload stops here, before any index is read.
                if (!receiveData) return;
                if (value.length == 0) return;
                // Fixed 14-byte frame that starts with 0xaa and ends with 0xbb. Byte 1 selects the
                // meaning, and each code reads only its own fields: 0xa1 uses bytes 3 to 5, 0xa2
                // bytes 3 to 7, 0xa3 bytes 4, 5 and 8 to 11. That is why the arrays below overlap.
                if (value.length == 14 && (value[0] & 0xff) == 0xaa && (value[13] & 0xff) == 0xbb) {
                    isConnect = true;
                    final int code = value[1] & 0xff;
                    final int battery = value[3] & 0xff;
                    final int mode = value[4] & 0xff;
                    final int unit = value[5] & 0xff;
                    final byte[] speedArr = new byte[]{value[4], value[5]};
                    final byte[] odoArr = new byte[]{value[3], value[4]};
                    // Three-byte trip value, high byte first. Bytes 0x00, 0x01, 0x2C give 256 + 44
                    // = 300, which showMileageView shows as 30.0 in km.
                    final byte[] tripArr = new byte[]{value[5], value[6], value[7]};
                    final byte[] maxSpeedArr = new byte[]{value[8], value[9]};
                    final byte[] avgSpeedArr = new byte[]{value[10], value[11]};
                    //汽车速度
                    final int speed = (speedArr[0] & 0xff) << 8 | speedArr[1] & 0xff;
                    //总里程，
                    final int odo = (odoArr[0] & 0xff) << 8 | odoArr[1] & 0xff;
                    //当前里程
                    final int trip = (tripArr[0] & 0xff) << 16 |
                            (tripArr[1] & 0xff) << 8 | tripArr[2] & 0xff;
                    // Two-byte values also combine high byte first. 0x01 and 0x90 give 256 + 144 =
                    // 400.
                    final int maxSpeedValue = (maxSpeedArr[0] & 0xff) << 8 |
                            maxSpeedArr[1] & 0xff;
                    final int avgSpeedValue = (avgSpeedArr[0] & 0xff) << 8 |
                            avgSpeedArr[1] & 0xff;
                    // The unit and mode bytes become two hex digits, padded with a leading zero,
                    // so each half-byte can be read as one character. 0x05 becomes "05", not "5",
                    // which keeps the substring and charAt calls below in range.
                    String unitStr = Integer.toHexString(unit);
                    if (unitStr.length() < 2) unitStr = "0" + unitStr;
                    String modeStr = Integer.toHexString(mode);
                    if (modeStr.length() < 2) modeStr = "0" + modeStr;
                    switch (code) {
                        case 0xa1:
                            // Battery is capped at 100 for display. The unsigned byte is never
                            // negative but can reach 255.
                            int bt = battery;
                            if (bt < 0) bt = 0;
                            if (bt > 100) bt = 100;
                            showBatteryView(bt);
                            showSpeedView(speed);
                            break;
                        case 0xa2:
                            showMileageView(MILEAGE_TYPE_ODO, odo);
                            showMileageView(MILEAGE_TYPE_TRIP, trip);
                            break;
                        case 0xa3:
                            // Max and average speed arrive in tenths. A raw 400 shows as 40 in
                            // km/h, and as 400 × 0.62 / 10 = 24.8, printed 25, in mph.
                            max_speed.setText(String.format("%.0f",
                                    (maxSpeedValue * speedRatio / 10.0)));
                            detailAvg.setText(String.format("%.0f",
                                    (avgSpeedValue * speedRatio / 10.0)));
                            // The high half of the unit byte gives the gear (3 for any digit above
                            // 2). The high and low halves of the mode byte give light and lock. A
                            // low unit half of '0' (0x30) means km/h. For unit 0x20 and mode 0x10
                            // this gives gear 2, light on, lock off and km/h.
                            final String gearDigit = unitStr.substring(0, 1);
                            final String lightDigit = modeStr.substring(0, 1);
                            final String lockDigit = modeStr.substring(1, 2);
                            if (gearDigit.equals("0")) {
                                gearNum = 0;
                            } else if (gearDigit.equals("1")) {
                                gearNum = 1;
                            } else if (gearDigit.equals("2")) {
                                gearNum = 2;
                            } else {
                                gearNum = 3;
                            }
                            showGear(gearNum);
                            if (lightDigit.equals("0")) {
                                isLightOn = false;
                            } else {
                                isLightOn = true;
                            }
                            showLightView(isLightOn);
                            if (lockDigit.equals("0")) {
                                isLocked = false;
                            } else {
                                isLocked = true;
                            }
                            showLockView(isLocked);
                            if (unitStr.charAt(1) == 0x30) {
                                isKMH = true;
                            } else {
                                isKMH = false;
                            }
                            showUnitView(isKMH);
                            break;
                    }
                }

                // Second frame family, marked by 0xce then 0x02, with byte 3 as the subtype. 0x01
                // carries speed in bytes 4 and 5. 0x06 carries the odometer in bytes 8 and 9 and
                // the trip in bytes 10 and 11, so that subtype needs at least 12 bytes.
                if ((value[0] & 0xff) == 0xce &&
                        (value[1] & 0xff) == 0x02) {
                    isConnect = true;
                    int temCode = value[3] & 0xff;
                    final byte[] speedArr;
                    final byte[] odoArr;
                    final byte[] tripArr;
                    int speed, stripDis, odoDis;
                    switch (temCode) {
                        case 0x01:
                            speedArr = new byte[]{value[4], value[5]};
                            speed = (speedArr[0] & 0xff) << 8 | speedArr[1] & 0xff;
                            showSpeedView(speed);
                            break;
                        case 0x06:
                            odoArr = new byte[]{value[8], value[9]};
                            odoDis = (odoArr[0] & 0xff) << 8 | odoArr[1] & 0xff;
                            tripArr = new byte[]{value[10], value[11]};
                            stripDis = (tripArr[0] & 0xff) << 8 | tripArr[1] & 0xff;
                            showMileageView(MILEAGE_TYPE_ODO, odoDis);
                            showMileageView(MILEAGE_TYPE_TRIP, stripDis);
                            break;
                    }
                }

                // Third form: at least 9 bytes with 0x11 at position 5 and 0x09 at position 6. It
                // carries the battery level in byte 8 and is shown without the 100 cap used for
                // 0xa1.
                if (value.length >= 9 && (value[5] & 0xff) == 0x11 &&
                        (value[6] & 0xff) == 0x09) {
                    int battery = value[8] & 0xff;
                    showBatteryView(battery);
                }
            }
        }
    };

    /**
     * Plain factory with no arguments. All state is built in the lifecycle methods below.
     */
    public static VehicleFragment newInstance() {
        return new VehicleFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ShowTabLayout, or this cast throws ClassCastException.
        // The reference is used to hide the host's tabs when the map panel opens.
        showTabLayout = (ShowTabLayout) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent runs before any view exists. Preferences, the language type and the Bluetooth
        // receiver are therefore set up once per fragment instance, not once per view.
        initEvent();
        pagerItems = new ArrayList<>();
        carouselUrls = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept across view recreations, so a returning fragment reuses the
        // same views. ButterKnife is still bound again each time because onDestroyView unbinds it,
        // and initView reapplies carousel, fonts and animators.
        if (inflateView == null) {
            inflateView = inflater.inflate(R.layout.fragment_vehicle, container, false);
        }
        unbinder = ButterKnife.bind(this, inflateView);
        initView();
        return inflateView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        routeEt.removeTextChangedListener(this);
        routeEt.addTextChangedListener(this);
        enableGPS();
        initPausePoint();
        pointList = new ArrayList<>();
        mapSearchResultItems = new ArrayList<>();
        searchResult.setOnItemClickListener(this);
        searchedAdapter = new PosSearchedAdapter(mapSearchResultItems, getContext());
        searchResult.setAdapter(searchedAdapter);
        RouteUtils.setOnRouteAnalysisListener(this);
        RouteUtils.setOnNearbyPlaceListener(this);
        initGoogleMap();
        setAdapter();
    }

    /**
     * Rebuilds the page indicator from pagerItems with the first dot lit. It runs after every
     * change to pagerItems, so dotViewList has one view per page for onPageChanged to index.
     */
    private void initDotLayout() {
        dotLayout = inflateView.findViewById(R.id.vehicle_main_dot_layout);
        //删除所有点，一会再添加
        dotLayout.removeAllViews();
        //清空集合
        dotViewList = new ArrayList<>();
        //给指示器添加点
        for (int i = 0; i < pagerItems.size(); i++) {
            ImageView imageView = new ImageView(mConText);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ActionBar.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            params.leftMargin = (int) getResources().getDimension(R.dimen.x2);
            params.rightMargin = (int) getResources().getDimension(R.dimen.x2);
            if (i == 0) {
                imageView.setBackgroundResource(R.mipmap.show_point_light);
            } else {
                imageView.setBackgroundResource(R.mipmap.show_point_normal);
            }
            dotLayout.addView(imageView, params);
            dotViewList.add(imageView);
        }
    }

    private void initEvent() {
        parentActivity = getActivity();
        // The keep-screen-on flag is set on the host activity's window, so it applies to the whole
        // activity, not just this fragment.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 读取本地数据
        preferences = MyApplication.preferences;
        // The shared editor is always committed with apply(), so preference writes are
        // asynchronous and do not block the main thread during location updates or unit changes.
        editor = preferences.edit();
        mConText = getContext();
        languageType = getLanguageType();
        registerMyBroadcast();
    }

    /**
     * Runs on every onCreateView. Cached carousel items are loaded before setSlideshow attaches
     * the adapter. Then fonts and fade animators are applied to the freshly bound views.
     */
    private void initView() {
        initLooperImg();
        setSlideshow();
        setTypefaces();
        initViewAnimator();
    }

    /**
     * Label fonts switch to the bundled display face only for languageType 1. The numeric readouts
     * use the digital face in every language.
     */
    private void setTypefaces() {
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/airstrike.ttf");
        final Typeface digiFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DigifaceWide.ttf");
        if (languageType == 1) {
            start_riding.setTypeface(typeface);
            dis_add_vehicle_btn.setTypeface(typeface);
            vehicle_tv.setTypeface(typeface);
            detailSpeed.setTypeface(typeface);
            detailSpeedUnit.setTypeface(typeface);
            gear_tv.setTypeface(typeface);
            lock_tv.setTypeface(typeface);
            headlight_tv.setTypeface(typeface);
            max_speed_unit.setTypeface(typeface);
            detailAvgUnit.setTypeface(typeface);
            detailTripUnit.setTypeface(typeface);
            tripTv.setTypeface(typeface);
            tripTimeTv.setTypeface(typeface);
            maxSpeedTv.setTypeface(typeface);
            avgSpeedTv.setTypeface(typeface);
        }
        detailTrip.setTypeface(digiFace);
        detailBattery.setTypeface(digiFace);
        max_speed.setTypeface(digiFace);
        detailAvg.setTypeface(digiFace);
        tripTime.setTypeface(digiFace);
    }

    /**
     * Creates the four fades once per view. onClick and showVehicle start them to move between the
     * vehicle list, the detail panel and the map panel.
     */
    private void initViewAnimator() {
        mapFadeIn = setFadeInAnimator(layoutMainMap);
        mapFadeOut = setFadeOutAnimator(layoutMainMap);
        detailFadeIn = setFadeInAnimator(layoutVehicleDetail);
        detailFadeOut = setFadeOutAnimator(layoutVehicleDetail);
    }

    /**
     * Fades the view from opaque to transparent over 200 ms and then sets it GONE, so a hidden
     * panel stops taking touches and layout space.
     */
    private ObjectAnimator setFadeOutAnimator(final View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        objectAnimator.setDuration(200);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        return objectAnimator;
    }

    /**
     * Makes the view VISIBLE as the 200 ms fade starts from transparent, so it is laid out while
     * its alpha rises.
     */
    private ObjectAnimator setFadeInAnimator(final View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        objectAnimator.setDuration(200);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
            }
        });
        return objectAnimator;
    }

    /**
     * The adapter holds infoDataList itself. getVehicleData and saveVehicleInfo therefore change
     * this list in place and then notify it, and replacing the list object would leave the adapter
     * showing the old one. The adapter calls back into showNoneVehicleView and showVehicle.
     */
    private void setAdapter() {
        infoDataList = new ArrayList<>();
        vehicleListAdapter = new VehicleListAdapter(infoDataList, getContext(), getFragmentManager());
        vehicleListRv.setAdapter(vehicleListAdapter);
        vehicleListAdapter.setOnShowNoneVehicleView(this);
        vehicleListAdapter.setOnShowVehicleDetailView(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mConText);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vehicleListRv.setLayoutManager(layoutManager);
    }

    @Override
    public void showNoneVehicleView(boolean show) {
        if (show) {
            noneVehicleLayout.setVisibility(View.VISIBLE);
            vehicleListRv.setVisibility(View.GONE);
        } else {
            noneVehicleLayout.setVisibility(View.GONE);
            vehicleListRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVehicle(HomepageInfoData.ResultList data) {
        boolean isConnected = false;
        receiveData = false;
        if (LFBluetootService.getInstent() != null) {
            if (LFBluetootService.getInstent().getCurrentDevice() != null) {
                if (data.getMac().equals(LFBluetootService.getInstent().getCurrentDevice().getAddress())) {
                    receiveData = true;
                    isConnected = true;
                } else {
                    receiveData = false;
                }
            }
        }
        //申请车辆信息
        askVehicle();
        initDetailUi(isConnected, data);
        detailFadeIn.start();
    }

    /**
     * Titles are read from pagerItems at the requested position. On each page change exactly one
     * dot, the one at the new position, is lit.
     */
    private void setSlideshow() {
        vehicleMainSlPager.setData(mInnerAdapter, new SobLooperPager.BindTitleListener() {
            @Override
            public String getTitle(int position) {
                return pagerItems.get(position).getTitle();
            }
        });

        // OnItemClickListener参数返回被点击位置
        vehicleMainSlPager.setOnItemClickListener(new SobLooperPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        // OnPageChangeListener页面发生变化时被执行
        vehicleMainSlPager.setOnPageChangeListener(new SobLooperPager.OnPageChangeListener() {
            @Override
            public void onPageChanged(int position) {
                for (int i = 0; i < dotViewList.size(); i++) {
                    if (i == position) {
                        dotViewList.get(position).setBackgroundResource(R.mipmap.show_point_light);
                    } else {
                        dotViewList.get(i).setBackgroundResource(R.mipmap.show_point_normal);
                    }
                }
            }
        });
    }

    /**
     * Shows the carousel URLs cached by Hawk right away, then asks the server. A successful answer
     * replaces pagerItems, rebuilds the dots, turns on auto scroll only for more than one image
     * and caches the new list. A failed request only logs, so the cached images stay.
     */
    private void initLooperImg() {
        carouselUrls = Hawk.get(Constants.CAROUSEL_MAIN);
        if (carouselUrls != null) {
            pagerItems.clear();
            for (String oldUrls : carouselUrls) {
                // The title index comes from indexOf, so a repeated URL gets the index of its
                // first occurrence. For [a, b, a] the titles use 0, 1, 0.
                PagerItem pagerItem = new PagerItem("第" + carouselUrls.indexOf(oldUrls) + "个图片", oldUrls);
                pagerItems.add(pagerItem);
            }
            initDotLayout();
        }
        MyApplication.getNetLink().getCarousel("getCarousel", "3")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultListResponse>() {
                    @Override
                    public void onCompleted() {
                        // The pager is told about the new items only at completion, after onNext
                        // has replaced them.
                        mInnerAdapter.notifyDataSetChanged();
                        Log.i("getCarouselForMain", "获取结束");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("getCarouselForMain", "获取失败==" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultListResponse resultListResponse) {
                        Log.i("getCarouselForMain", "获取完成 getStatus==" + resultListResponse.getStatus() + " // getResult.length==" + (resultListResponse.getResult() == null ? 0 : resultListResponse.getResult().size()));
                        carouselUrls = new ArrayList<>();
                        carouselUrls = resultListResponse.getResult();
                        // Clearing before refilling keeps the cached items from staying in front
                        // of the server list.
                        pagerItems.clear();
                        if (carouselUrls != null) {
                            vehicleMainSlPager.setmIsAutoScroll(carouselUrls.size() > 1);
                            for (String url : carouselUrls) {
                                PagerItem pagerItem = new PagerItem("第" + carouselUrls.indexOf(url) + "个图片", url);
                                pagerItems.add(pagerItem);
                            }
                            initDotLayout();
                            //保存到文件
                            Hawk.put(Constants.CAROUSEL_MAIN, carouselUrls);
                        }
                    }
                });
    }

    /**
     * Registers on the activity, not on the fragment, and is paired with unregisterReceiver in
     * onDestroy. Several registered actions, such as the bond-state and password requests, have no
     * branch in mReceiver and are dropped there.
     */
    private void registerMyBroadcast() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        parentActivity.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * The map arrives later through onMapReady, so googleMap stays null until then. The child
     * SupportMapFragment with id google_map must exist in the layout for this lookup.
     */
    private void initGoogleMap() {
        mLocationManager = (LocationManager) parentActivity.getSystemService(Context.LOCATION_SERVICE);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Reloads login state and units every time the fragment returns, refreshes the avatar, and
     * fetches the vehicle list only for a logged-in user. showUnitView at the end also writes
     * isKMH back to preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        isKMH = preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, true);
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
        if (isLogin) {
            userToken = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
            loginUserId = preferences.getString(Constants.PREFERENCES_USER_ID, "");
            avatarUrl = preferences.getString(Constants.PREFERENCES_USER_PORTRAIT, "");
            if (!TextUtils.isEmpty(avatarUrl)) {
                Log.i("sasasas", avatarUrl);
                ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + avatarUrl, vehicle_user_avatar, Utils.getPortraitImageOptions());
            }
        } else {
            vehicle_user_avatar.setImageDrawable(getResources().getDrawable(R.mipmap.avatar_photo));
        }
        if (isLogin) {
            getVehicleData();
        }
        String profile = preferences.getString(Constants.PREFERENCES_USER_PROFILE, "");
        userName = preferences.getString(Constants.PREFERENCES_USERNAME, "");
        vehicle_user_profile.setText(profile);
        vehicle_username.setText(userName);
        showUnitView(isKMH);
    }

    /**
     * Queries the connected vehicle's state one command at a time, spreading the writes over 750
     * ms. Sorted by delay, the order is unit at 0 ms, mode at 150, headlight at 300, lock at 450,
     * identification at 600, a drive-mode query at 700 for two models only, and the device id at
     * 750. The order in the source is not the send order. Nothing is sent while isConnect is
     * false.
     */
    private void askVehicle() {
        if (isConnect) {
            LFBluetootService.getInstent().sendString("+UNIT=?");
            msgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("+MODE=?");
                }
            }, 150);
            msgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("HLGT=?");
                }
            }, 300);
            msgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("+LOCK=?");
                }
            }, 450);
            msgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("+DEVID=?");
                }
            }, 750);
            msgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("GETDEVID");
                }
            }, 600);
            if(vehicleType.equals("splh04")||vehicleType.equals("dxi02")){
                msgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+DRIVMD=?");
                    }
                }, 700);
            }
        }
    }

    /**
     * Reads the first configured locale. Only the language code "zh" gives 0. Every other language
     * gives 1.
     */
    private int getLanguageType() {
        int language = 1;
        String languageStr = getResources().getConfiguration().getLocales().get(0).getLanguage();
        if ("zh".equals(languageStr)) {
            language = 0;
        } else {
            language = 1;
        }
        return language;
    }

    /**
     * Only the GPS provider is checked, so a device with network location on but GPS off still
     * gets the prompt. Confirming opens the system location settings, and cancelling only closes
     * the dialog.
     */
    private void enableGPS() {
        LocationManager locationManager = (LocationManager) parentActivity.getSystemService(Context.LOCATION_SERVICE);
        boolean GPSProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!GPSProvider) {
            //Dialog提示是否打开GPS
            AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
            builder.setMessage(R.string.open_gps);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //设置跳转到手机自带的GPS设置界面
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            });
            builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Reports the currently connected device together with the model just identified. Model and
     * Bluetooth name are both taken from the device name.
     */
    private void updateVehicleData() {
        Log.i("VehicleFragmentuploadTTest", "装载数据");
        final HomepageInfoData.ResultList data = new HomepageInfoData.ResultList();
        data.setModel(LFBluetootService.getInstent().getCurrentDevice().getName());
        data.setBluetooth(LFBluetootService.getInstent().getCurrentDevice().getName());
        data.setMac(LFBluetootService.getInstent().getCurrentDevice().getAddress());
        data.setVersion(vehicleType);
        if (!vehicleType.equals(null)) {
            saveVehicleInfo(data);
        }
    }

    /**
     * Handles text replies. The string is decoded again from its UTF-8 bytes as GBK before
     * matching. Identification replies are handled for any connected vehicle. Unit, mode,
     * headlight and lock replies are handled only while receiveData is true. Each status needs an
     * exact match such as "+UNIT=0". Any other text containing the keyword leaves the flag as it
     * was but still refreshes the view from it.
     */
    private void parseStrData(String code_ok) {
        try {
            code_ok = new String(code_ok.getBytes("utf-8"), "gbk");
            Log.i("VehicleFragmentparseStrData(String code_ok)", "code_ok==" + code_ok);
            if (code_ok.contains("imoogoo") || code_ok.contains("imoog") ||
                    code_ok.contains("moogoo")) {
                Log.i("testst", "vehicleType==" + code_ok);
                test_imgoo.setText(code_ok);
                vehicleType = getVehicleType(code_ok);
                updateVehicleData();
                Log.i(TAG, "vehicleType==" + vehicleType);
            }
            if (!receiveData) return;

            if (code_ok.contains("MODE")) {
                // The mode digit sits at index 6, so "+MODE=2" gives gear 2. Only
                // UnsupportedEncodingException is caught. A reply shorter than seven characters,
                // or with a non-digit there, throws out of the receiver.
                gearNum = Integer.parseInt(code_ok.substring(6, 7));
                showGear(gearNum);
            }
            if (code_ok.contains("UNIT")) {
                if (code_ok.equals("+UNIT=0")) {
                    isKMH = true;
                } else if (code_ok.equals("+UNIT=1")) {
                    isKMH = false;
                }
                showUnitView(isKMH);
            }
            if (code_ok.contains("HLGT")) {
                if (code_ok.equals("HLGT=0")) {
                    isLightOn = false;
                } else if (code_ok.equals("HLGT=1")) {
                    isLightOn = true;
                }
                showLightView(isLightOn);
            }

            if (code_ok.contains("LOCK")) {
                if (code_ok.equals("+LOCK=0")) {
                    isLocked = false;
                } else if (code_ok.equals("+LOCK=1")) {
                    isLocked = true;
                }
                showLockView(isLocked);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an exact identification reply to the model key used everywhere else. Several replies
     * share one key. Any string not listed, including a listed one with extra characters, gives an
     * empty key.
     */
    private String getVehicleType(String code_ok) {
        String type = "";
        switch (code_ok) {
            case "imoogoo-vlcfr03":
                type = "vlcfr03";
                break;
            case "imoogoo-vlcfr04":
                type = "vlcfr04";
                break;
            case "imoogoo-vlcfr05":
                type = "vlcfr05";
                break;
            case "imoogoo-vlcfr07":
                type = "vlcfr07";
                break;
            case "imoogoo-vlcfr09":
                type = "vlcfr09";
                break;
            case "imoogoo-vlcfr10":
                type = "vlcfr10";
                break;
            case "imoogoo-vlcfr11":
                type = "vlcfr11";
                break;
            case "imoogoo-vlcfr12":
                type = "vlcfr12";
                break;
            case "imoogoo-vlcf01":
            case "imoogoo-vlcfr01":
                type = "vlcfr01";
                break;
            case "imoogoo-vlcf02":
            case "imoogoo-vlcf03":
            case "imoogoo-vlcf04":
            case "imoogoo-vlcf05":
            case "imoogoo-vlcf06":
            case "imoogoo-vlcf07":
            case "imoogoo-vlcf08":
            case "imoogoo-vlcf09":
            case "imoogoo-vlcf10":
            case "imoogoo-vlcf11":
            case "imoogoo-vlcf12":
            case "imoogoo-vlcf13":
            case "imoogoo-vlcf14":
            case "imoogoo-vlcf15":
            case "imoogoo-vlcf16":
            case "imoogoo-vlcf17":
                type = "vlcfr02";
                break;
            case "imoogoo-vlcfr17":
                type = "vlcfr17";
                break;
        }
        Log.d(TAG, "getVehicleType: " + type);
        return type;
    }

    /**
     * Sets speedRatio, switches every unit label and persists the choice. Example: a raw speed of
     * 300 shows as 30 in km/h, and as 300 / 10 × 0.62 = 18.6, printed 19, in mph.
     */
    private void showUnitView(boolean isKMH) {
        if (isKMH) {
            speedRatio = 1.0;
            detailSpeedUnit.setText(getString(R.string.txt_kmh) + " ");
            detailTripUnit.setText(getString(R.string.txt_km) + " ");
            detailAvgUnit.setText(getString(R.string.txt_kmh) + " ");
            navigationSpeedUnit.setText(getString(R.string.txt_kmh));
            mapTripUnit.setText(getString(R.string.txt_km));
            mapOdoUnit.setText(getString(R.string.txt_km));
            max_speed_unit.setText(getString(R.string.txt_kmh) + " ");
        } else {
            speedRatio = 0.62;
            detailSpeedUnit.setText(getString(R.string.txt_mph) + " ");
            detailTripUnit.setText(getString(R.string.txt_miles) + " ");
            detailAvgUnit.setText(getString(R.string.txt_mph) + " ");
            navigationSpeedUnit.setText(getString(R.string.txt_mph));
            mapTripUnit.setText(getString(R.string.txt_miles));
            mapOdoUnit.setText(getString(R.string.txt_miles));
            max_speed_unit.setText(getString(R.string.txt_mph) + " ");
        }
        editor.putBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, isKMH).apply();
    }

    /**
     * Values outside 0 to 3 leave the current icon unchanged.
     */
    private void showGear(int i) {
        switch (i) {
            case 0:
                mode_image.setBackgroundResource(R.mipmap.mode_walk);
                break;
            case 1:
                mode_image.setBackgroundResource(R.mipmap.mode_eco);
                break;
            case 2:
                mode_image.setBackgroundResource(R.mipmap.mode_d);
                break;
            case 3:
                mode_image.setBackgroundResource(R.mipmap.mode_s);
                break;
        }
    }

    /**
     * Cycles the mode 0 → 1 → 2 → 3 → 0 and sends the new value. The four models in the condition
     * get a text command with the new number. All others, including an empty model key, get the
     * matching entry of gearValue. gearNum changes before any reply arrives, and a later mode
     * reply or 0xa3 frame overwrites it.
     */
    private void gearUp() {
        if (gearNum < 3) {
            if ("vlcfr05".equals(vehicleType) || vehicleType.equals("vlcfr03") ||
                    vehicleType.equals("vlcfr04") ||
                    vehicleType.equals("vlcfr07")) {
                gearNum++;
                LFBluetootService.getInstent().sendString("+MODE=" + gearNum);
            } else {
                gearNum++;
                LFBluetootService.getInstent().sendHexString(gearValue[gearNum]);
            }
        } else {
            gearNum = 0;
            if ("vlcfr05".equals(vehicleType) || vehicleType.equals("vlcfr03") ||
                    vehicleType.equals("vlcfr04") ||
                    vehicleType.equals("vlcfr07")) {
                LFBluetootService.getInstent().sendString("+MODE=" + gearNum);
            } else {
                LFBluetootService.getInstent().sendHexString(gearValue[gearNum]);
            }
        }
    }

    /**
     * Both the label colour and the icon's selected state follow the flag, so the two always
     * agree.
     */
    private void showLightView(boolean isLightOn) {
        if (isLightOn) {
            headlight_tv.setTextColor(mConText.getColor(R.color.main_style_color));
        } else {
            headlight_tv.setTextColor(mConText.getColor(R.color.text_color));
        }
        detailLightImg.setSelected(isLightOn);
    }

    private void showLockView(boolean isLocked) {
        if (isLocked) {
            lock_tv.setTextColor(mConText.getColor(R.color.main_style_color));
        } else {
            lock_tv.setTextColor(mConText.getColor(R.color.text_color));
        }
        detailLockImg.setSelected(isLocked);
    }

    /**
     * Chooses the icon in bands of 20: 55 falls in the 60 band, 20 in the lowest band, and
     * anything above 80 gets the full icon. Both text fields show the number as given.
     */
    private void showBatteryView(int battery) {
        String strBattery = String.valueOf(battery);
        if (battery <= 20) {
            main_battery_iv.setImageResource(R.mipmap.main_battery20);
        } else if (battery <= 40) {
            main_battery_iv.setImageResource(R.mipmap.main_battery40);
        } else if (battery <= 60) {
            main_battery_iv.setImageResource(R.mipmap.main_battery60);
        } else if (battery <= 80) {
            main_battery_iv.setImageResource(R.mipmap.main_battery80);
        } else {
            main_battery_iv.setImageResource(R.mipmap.main_battery100);
        }
        detailBattery.setText(strBattery);
        mapBattery.setText(strBattery);
    }

    /**
     * Input is in tenths, so a raw 300 becomes speedValue 30.0. maxSpeed keeps the unconverted
     * value, while the text applies speedRatio. Two models show one decimal, and all others round
     * to whole numbers.
     */
    private void showSpeedView(float speed) {
        // For this one model, any raw value above 270 is displayed as 296.
        if (vehicleType.equals("okay02") && speed > 270) {
            speed = 296;
        }
        speedValue = speed / 10;
        maxSpeed = Math.max(maxSpeed, speedValue);
        String strSpeed = "";
        if (vehicleType.equals("X10_1") || vehicleType.equals("X10_2")) {
            strSpeed = String.format("%.1f", (speedValue * speedRatio));
        } else {
            strSpeed = String.format("%.0f", (speedValue * speedRatio));
        }

        detailSpeed.setText(strSpeed + " ");
        navigationSpeed.setText(strSpeed);
        trackingSpeed.setText(strSpeed);
    }

    /**
     * Mileage arrives in tenths. 123 shows as "12.3" in km, and as 12.3 × 0.62 = 7.626, printed
     * "7.6", in miles.
     */
    private void showMileageView(int type, float mileage) {
        String strDis = "";
        strDis = String.format("%.1f", (mileage / 10 * speedRatio));
        switch (type) {
            case MILEAGE_TYPE_TRIP:
                detailTrip.setText(strDis);
                mapTripTv.setText(strDis);
                break;
            case MILEAGE_TYPE_ODO:
                odoDis = mileage;
                mapOdo.setText(strDis);
                break;
        }
    }

    /**
     * Prepares the detail panel for one vehicle. One model key hides the lock control. Then the
     * connected or disconnected layout is applied.
     */
    private void initDetailUi(boolean isConnected, HomepageInfoData.ResultList data) {
        test_vehicle_type.setText(vehicleType);
        switch (data.getVersion()) {
            case "vlcfr12":
                detailLockLayout.setVisibility(View.GONE);
                break;
        }
        showVehicleImg(data);
        if (isConnected) {
            showConnected();
        } else {
            showDisconnected(data);
        }
    }

    private void showVehicleImg(HomepageInfoData.ResultList data) {
    }

    /**
     * Replaces the readings with dashes, hides units and battery, and disables the light and lock
     * controls. No commands can then be sent from this panel.
     */
    private void showDisconnected(HomepageInfoData.ResultList data) {
        detailSpeedUnit.setVisibility(View.GONE);
        detailTripUnit.setVisibility(View.GONE);
        detailAvgUnit.setVisibility(View.GONE);
        detailBatteryUnit.setVisibility(View.GONE);
        detailBlueIcon.setImageDrawable(getResources().getDrawable(R.mipmap.detail_blue_disconnect));
        detailMapEntrance.setVisibility(View.GONE);
        detailSpeed.setText("- - ");
        detailTrip.setText("- -");
        detailBattery.setVisibility(View.GONE);
        detailAvg.setText("- -");
        detailLockLayout.setEnabled(false);
        detailLightLayout.setEnabled(false);
        detailLightImg.setEnabled(false);
        detailLockImg.setEnabled(false);
        main_battery_iv.setBackgroundResource(R.mipmap.main_battery0);
    }

    /**
     * Resets the readouts to zero and enables the controls again. Real values replace the zeros as
     * packets arrive.
     */
    private void showConnected() {
        detailSpeedUnit.setVisibility(View.VISIBLE);
        detailTripUnit.setVisibility(View.VISIBLE);
        detailAvgUnit.setVisibility(View.VISIBLE);
        detailBatteryUnit.setVisibility(View.VISIBLE);
        detailBattery.setVisibility(View.VISIBLE);
        detailBlueIcon.setImageDrawable(getResources().getDrawable(R.mipmap.detail_blue_connected));
        detailSpeed.setText("0 ");
        detailTrip.setText("0.0");
        detailBattery.setText("0");
        detailAvg.setText("0.0");
        detailLockLayout.setEnabled(true);
        detailLightLayout.setEnabled(true);
        detailLightImg.setEnabled(true);
        detailLockImg.setEnabled(true);
    }

    /**
     * One ButterKnife handler for every id in the list. Each id needs its own case below, and an
     * id without one does nothing.
     */
    @OnClick({R.id.add_vehicle_btn, R.id.detail_blue_icon, R.id.dis_add_vehicle_btn, R.id.main_go_btn,
            R.id.detail_go_btn, R.id.detail_riding_status_layout, R.id.main_open_map_btn,
            R.id.detail_open_map_btn, R.id.detail_gear_layout, R.id.detail_gear_img,
            R.id.detail_light_layout, R.id.detail_light_img, R.id.detail_lock_layout,
            R.id.detail_lock_img, R.id.navigation_btn, R.id.track_record_btn, R.id.cur_pos, R.id.test1, R.id.test2
            , R.id.test_input_btn, R.id.test_rx_btn, R.id.tracking_sign, R.id.map_tracking_btn,
            R.id.back_btn, R.id.map_back_btn, R.id.exit_navigation_btn,
            R.id.finish_track, R.id.share_ok, R.id.share_cancel, R.id.vehicle_user_avatar,
            R.id.btn_setting})
    public void onClick(View view) {
        final Intent intent;
        switch (view.getId()) {
            case R.id.vehicle_user_avatar:
                if (isLogin) {
                    intent = new Intent(parentActivity, HomePageActivity.class);
                    intent.putExtra(Constants.HOME_PAGE_ID, loginUserId);
                    startActivity(intent);
                } else {
                    loginDialog();
                }
                break;
            case R.id.add_vehicle_btn:
            case R.id.dis_add_vehicle_btn:
                startActivity(new Intent(getContext(), DiscoverActivity.class));
                break;
            case R.id.back_btn:
                detailFadeOut.start();
                break;
            case R.id.main_go_btn:
            case R.id.detail_go_btn:
            case R.id.detail_riding_status_layout:
            case R.id.main_open_map_btn:
            case R.id.detail_open_map_btn:
                // The host hides its tabs before the map panel fades in.
                showTabLayout.showTab(false);
                mapFadeIn.start();
                break;
            case R.id.map_back_btn:
                showTabLayout.showTab(true);
                mapFadeOut.start();
                break;
            case R.id.detail_blue_icon:
                startActivity(new Intent(getContext(), DiscoverActivity.class));
                break;
            case R.id.detail_gear_layout:
            case R.id.detail_gear_img:
                // isClick turns further taps into no-ops until the delayed reset 200 ms later. At
                // that point text-command models are also asked for their mode, so the icon
                // follows the vehicle's answer.
                if (!isClick) {
                    isClick = true;
                    gearUp();
                    msgHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ("vlcfr05".equals(vehicleType) || vehicleType.equals("vlcfr03") ||
                                    vehicleType.equals("vlcfr04") ||
                                    vehicleType.equals("vlcfr07")) {
                                LFBluetootService.getInstent().sendString("+MODE=?");
                            }

                            isClick = false;
                        }
                    }, 200);
                }
                break;
            case R.id.detail_light_img:
            case R.id.detail_light_layout:
                if (!isClick) {
                    isClick = true;
                    if (isLightOn) {
                        if ("vlcfr05".equals(vehicleType) || vehicleType.equals("vlcfr03") ||
                                vehicleType.equals("vlcfr04") ||
                                vehicleType.equals("vlcfr07")) {
                            LFBluetootService.getInstent().sendString("HLGT=0");
                        } else {
                            LFBluetootService.getInstent().sendHexString("AA070600ABBB");
                        }
                    } else {
                        if ("vlcfr05".equals(vehicleType) || vehicleType.equals("vlcfr03") ||
                                vehicleType.equals("vlcfr04") ||
                                vehicleType.equals("vlcfr07")) {
                            LFBluetootService.getInstent().sendString("HLGT=1");
                        } else {
                            LFBluetootService.getInstent().sendHexString("AA070601AABB");
                        }
                    }
                    // Only the view is flipped here. isLightOn changes when the vehicle's reply or
                    // a status frame is parsed, so the next tap is decided from the last reported
                    // state, not from this display.
                    showLightView(!isLightOn);
                    msgHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ("vlcfr05".equals(vehicleType) || vehicleType.equals("vlcfr03") ||
                                    vehicleType.equals("vlcfr04") ||
                                    vehicleType.equals("vlcfr07")) {
                                LFBluetootService.getInstent().sendString("HLGT=?");
                            }
                            isClick = false;
                        }
                    }, 200);
                }
                break;
            case R.id.detail_lock_layout:
            case R.id.detail_lock_img:
                if (!isClick) {
                    isClick = true;
                    if (isLocked) {
                        if ("vlcfr05".equals(vehicleType) || vehicleType.equals("vlcfr03") ||
                                vehicleType.equals("vlcfr04") ||
                                vehicleType.equals("vlcfr07")) {
                            LFBluetootService.getInstent().sendString("+LOCK=0");
                        } else {
                            LFBluetootService.getInstent().sendHexString("AA160600BABB");
                        }
                    } else {
                        if ("vlcfr05".equals(vehicleType) || vehicleType.equals("vlcfr03") ||
                                vehicleType.equals("vlcfr04") ||
                                vehicleType.equals("vlcfr07")) {
                            LFBluetootService.getInstent().sendString("+LOCK=1");
                        } else {
                            LFBluetootService.getInstent().sendHexString("AA160601BBBB");
                        }

                    }
                    // As with the light, the displayed lock state changes at once, while isLocked
                    // waits for the vehicle's report.
                    showLockView(!isLocked);
                    msgHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ("vlcfr05".equals(vehicleType) || vehicleType.equals("vlcfr03") ||
                                    vehicleType.equals("vlcfr04") ||
                                    vehicleType.equals("vlcfr07")) {
                                LFBluetootService.getInstent().sendString("+LOCK=?");
                            }
                            isClick = false;
                        }
                    }, 200);
                }
                break;
            case R.id.navigation_btn:
                intent = new Intent(mConText, NavigationalSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.exit_navigation_btn:
                end_Navigation();
                break;
            case R.id.map_tracking_btn:
                Log.i("VehicleFragmenttracking_operation", "start_tracking");
                showTrackingView();
                startTrackRide();
                break;
            case R.id.track_record_btn:
                if (isLogin) {
                    startActivity(new Intent(parentActivity, TrackRecordActivity.class));
                } else {
                    Toast.makeText(parentActivity, getString(R.string.log_hint_text), Toast.LENGTH_SHORT).show();
                }
                break;
            // Starts location updates again. If a position and a marker already exist, it redraws
            // the marker and zooms to 17.
            case R.id.cur_pos:
                getCurrentLocation();
                if (nowLatlng != null && oldMarker != null) {
                    oldMarker.remove();
                    drawMarkerJ(nowLatlng, R.mipmap.now_loc, null);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 17.0f));
                }

                break;
            case R.id.test1:
                hideOtherView(true);
                break;
            case R.id.test2:
                hideOtherView(false);
                break;
            case R.id.test_input_btn:
                // Test path: the typed text becomes both the model key and the record's version,
                // and the detail panel opens as if that vehicle had been chosen.
                HomepageInfoData.ResultList data = new HomepageInfoData.ResultList();
                data.setBluetooth("test1");
                data.setVersion(test_input.getText().toString());
                vehicleType = test_input.getText().toString();
                showVehicle(data);
                break;
            case R.id.test_rx_btn:
                // Test call to saveVehicleInfo with fixed values and the typed text in the timelog
                // position. The results are only logged.
                MyApplication.getNetLink().saveVehicleInfo("saveconnected", userToken,
                        "1", "1", "1", test_rx.getText().toString(), "1", "1", "1")
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResponse>() {
                            @Override
                            public void onCompleted() {
                                Log.d("RxTest", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("RxTest", "onError: ");
                            }

                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                Log.d("RxTest", "onNext: ");
                                Log.d("RxTest", "onNext: baseResponse==" + baseResponse.getStatus());
                            }
                        });
                break;
            // Marks a pause point through msgHandler's TRACK_SIGN case.
            case R.id.tracking_sign:
                msgHandler.sendEmptyMessage(TRACK_SIGN);
                break;
            //手动结束跑步记录
            case R.id.finish_track:
                endTracking(false);
                break;
            // Both share choices close the share card. 1.5 s later they show whether the track
            // is saved: it is when it was long enough, as endTracking decided.
            case R.id.share_ok:
                ScreenShot.shareImge02(parentActivity, shareImgFile);
                showInitialView();
                if (trackDis > 0.1) {
                    showSaveTrackDialog();
                } else {
                    showNoSaveDialog();
                }
                break;
            case R.id.share_cancel:
                showInitialView();
                if (trackDis > 0.1) {
                    showSaveTrackDialog();
                } else {
                    showNoSaveDialog();
                }
                break;
            case R.id.btn_setting:
                startActivity(new Intent(parentActivity, SettingsActivity.class));
                break;
        }
    }

    private void showDriveUi(Button selectedBtn, Button bgBtn, String btnCommand) {
        selectedBtn.setTextColor(Color.parseColor("#FFFFFF"));
        selectedBtn.setBackgroundResource(R.drawable.shape_thumb_on);
        selectedBtn.setClickable(false);
        bgBtn.setClickable(true);
        bgBtn.setTextColor(Color.parseColor("#A5A6A7"));
        bgBtn.setBackgroundResource(0);
        if (!btnCommand.isEmpty()) {
            LFBluetootService.getInstent().sendString(btnCommand);
        }
    }

    /**
     * Modal prompt that can be left only through its buttons. The login screen opens with its back
     * button shown and its skip button hidden.
     */
    private void loginDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.dialog_warn);
        dialog.setContentView(R.layout.layout_log_first);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.findViewById(R.id.log_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.log_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getContext(), SignLoginActivity.class);
                intent.putExtra("showBackBtn", true);
                intent.putExtra("showSkipBtn", false);
                getContext().startActivity(intent);
            }
        });
    }

    private void dialogModeOfWalk() {
        final Dialog dialog = new Dialog(getContext(), R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_tips);
        TextView tipsTv = (TextView) dialog.findViewById(R.id.tips_content);
        tipsTv.setText(getText(R.string.walk_mode_tips));
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showInput() {
        InputMethodManager imm = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(routeEt, 0);
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(routeEt.getWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every change that leaves non-empty text sends a place-autocomplete query for the whole text,
     * so typing five characters can send five requests. The results return through
     * mapSearchResult.
     */
    @Override
    public void afterTextChanged(Editable s) {
        address = s.toString();
        Log.i("matches001", "matches==" + s.toString());
        if (!TextUtils.isEmpty(address)) {
            String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=" + Uri.encode(address) + "&key=YOUR_GOOGLE_MAPS_API_KEY";
            Log.i("testHttp", "matches==" + url);
            RouteUtils.getSearchResultAndAnalysis(url, address);
        }
    }

    /**
     * Stops the connection-timer chain after unbinding the views it writes to.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        msgHandler.removeMessages(CONNECTION_TIMING);
    }

    /**
     * Drops every pending message and runnable, including both timer chains and any delayed
     * dialogs, then unregisters the receiver registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgHandler != null) {
            msgHandler.removeCallbacksAndMessages(null);
        }
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        parentActivity.unregisterReceiver(mReceiver);
    }

    /**
     * Choosing a suggestion fixes the destination, starts a new navigation point list, switches to
     * the navigation controls and requests the route.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MapSearchResultItem data = mapSearchResultItems.get(position);
        searchResultAddress01 = data.getAddress_title();
        searchResultId01 = data.getPlace_id();
        naviEndName = data.getAddress_title();
        Log.i("recordRoute02", "endNaviLoc==" + naviEndName);
        naviLocArray = new JSONArray();
        searchResult.setVisibility(View.GONE);
        navigationTipsLayout.setVisibility(View.VISIBLE);
        exitNavigationBtn.setVisibility(View.VISIBLE);
        showMapResult();
        Log.i("searchResultId", "01==" + searchResultAddress01 + "02==" + searchResultId01);
    }

    /**
     * Needs both a known location and a pending place id. The id is cleared after use, so a
     * repeated call does not start a second navigation. Without a location nothing starts and the
     * chosen place is kept for a later call.
     */
    private void showMapResult() {
        Log.i("searchResultId", "011==" + searchResultAddress01 + "012==" + searchResultId01);
        if (mLocation != null) {
            if (!TextUtils.isEmpty(searchResultId01)) {
                Log.w("showMapResult==", mLocation + "---" + searchResultId01);
                endPlaceId = searchResultId01;
                startNaviRide();
                searchResultId01 = "";
                String routeUrl = RouteUtils.getDirectionsUrl(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                        null, endPlaceId, null, languageType);
                RouteUtils.getRouteDataAndAnalysis(routeUrl);
            }
        }
    }

    /**
     * Copies the results into the list the adapter holds. Message 1100 on the main-looper handler
     * then shows and refreshes it. An empty result clears the list without posting the refresh.
     */
    @Override
    public void mapSearchResult(ArrayList<MapSearchResultItem> mapSearchResultItems) {
        this.mapSearchResultItems.clear();
        this.mapSearchResultItems.addAll(mapSearchResultItems);
        Log.i("mapSearchResult", "itemSize==" + this.mapSearchResultItems.size());
        if (this.mapSearchResultItems.size() > 0) {
            msgHandler.sendEmptyMessage(1100);
        }
    }

    /**
     * A non-empty route frees isRequestRouteData for the next request, takes its last point as the
     * arrival target and has message 2200 draw it. An empty route leaves the flag set, so no
     * further route request is made while navigating.
     */
    @Override
    public void analysisRouteResult(ArrayList<LatLng> points) {
        if (points.size() > 0) {
            isRequestRouteData = false;
            endLatLng = points.get(points.size() - 1);
            Log.i("ridedata=endloc=", "endLat==" + endLatLng.toString());
            lineOptions = new PolylineOptions();
            lineOptions.addAll(points);
            lineOptions.width(12);
            lineOptions.color(getResources().getColor(R.color.dial_blue));
            msgHandler.sendEmptyMessage(2200);
        }
    }

    @Override
    public void routeDisAndTime(int distance, int duration) {
        mapDistance = distance;
        mapDuration = duration;
        Log.i("total0002", "mapDistance==" + mapDistance + "   mapDuration==" + mapDuration);
    }

    /**
     * Chooses the turn arrow from substrings of the maneuver. "left" is tested before "right", and
     * "slight" before "roundabout". A maneuver naming neither side keeps the previous arrow.
     */
    @Override
    public void nextStepNavi(String distanceStr, String maneuver) {
        if (languageType == 0) {
            afterDis.setText(distanceStr + " 之后");
        } else {
            afterDis.setText("After " + distanceStr);
        }
        if (maneuver.contains("left")) {
            if (maneuver.contains("slight")) {
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_slight_left));
            } else if (maneuver.contains("roundabout")) {
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_round_left));
            } else
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_trun_left));
        } else if (maneuver.contains("right")) {
            if (maneuver.contains("slight")) {
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_slight_right));
            } else if (maneuver.contains("roundabout")) {
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_round_right));
            } else
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_turn_right));
        }
    }

    /**
     * Uses the last place in the answer and decides its use by the state at arrival: navigation
     * start name, track start name, or the track end name when neither mode is active. The end
     * name triggers the upload early when saving is allowed. Because the upload clears
     * canSaveTrackData, the delayed UPLOAD_RECORD then sends nothing.
     */
    @Override
    public void nearbySearchResult(ArrayList<PublishLocBean> nearByDataList) {
        Log.i("trackingLocation", "---nearbySearchResult---" + " nearByDataList.size==" + nearByDataList.size());
        if (nearByDataList.size() > 0) {
            final PublishLocBean data;
            data = nearByDataList.get(nearByDataList.size() - 1);
            if (isNavigate) {
                naviStartName = data.getDetailLoc();
                Log.i("uploadData", "startNaviLoc==" + naviStartName);
            } else if (isRecordTrack) {
                trackStartName = data.getDetailLoc();
                Log.i("uploadData", "startrackLoc==" + trackStartName);
            } else {
                trackEndName = data.getDetailLoc();
                if (!TextUtils.isEmpty(trackEndName)) {
                    Log.i("nearbySearchResult", "enddetailLoc==" + trackEndName);
                    if (!"trackEnd".equals(trackEndName) && canSaveTrackData) {
                        msgHandler.sendEmptyMessage(UPLOAD_RECORD);
                        Log.i("uploadData", "endtrackLoc==" + trackEndName);
                    }
                }
            }
        }
    }

    /**
     * Three marker kinds. A supplied bitmap becomes a pause marker and recentres the map. The
     * now_loc resource becomes the position marker kept in oldMarker. Any other resource becomes a
     * destination marker without moving the camera. Nothing is drawn before the map is ready or
     * without a position.
     */
    private void drawMarkerJ(LatLng nowLatlng, int drawable, Bitmap bitmap) {
        if (googleMap != null && nowLatlng != null) {
            final MarkerOptions options = new MarkerOptions().position(nowLatlng);
            if (bitmap != null) {
                Log.i("recordRoute", "draw pause_icon");
                options.icon(BitmapDescriptorFactory.fromBitmap(bitmap)).title(getString(R.string.txt_pause_point));
                googleMap.addMarker(options);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 17.0f));
            } else if (R.mipmap.now_loc == drawable) {
                options.icon(BitmapDescriptorFactory.fromResource(drawable)).title(getString(R.string.txt_now_loc));
                oldMarker = googleMap.addMarker(options);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 17.0f));
            } else {
                options.icon(BitmapDescriptorFactory.fromResource(drawable)).title(getString(R.string.txt_destination));
                googleMap.addMarker(options);
            }
        }
    }

    /**
     * Called on the main looper passed to requestLocationUpdates. mLocation, the coordinates and
     * nowLatlng are updated for every reported position. The filter below only decides whether
     * that position is stored, drawn and recorded.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.i(TAG + "/mLocationListener", "onLocationChanged");
            if (location != null) {
                Log.i(TAG + "/mLocationListener", "location != null");
                locChange.setText("更新次数" + (++locationChangeTime));
                longJing.setText("当前经度：" + location.getLatitude() + "  num==" + locationChangeTime);
                longWei.setText("当前纬度：" + location.getLongitude() + "  num==" + locationChangeTime);
                mLocation = location;
                nowLatitude = mLocation.getLatitude();
                nowLongitude = mLocation.getLongitude();
                double height = mLocation.getAltitude();
                nowLatlng = new LatLng(nowLatitude, nowLongitude);
                // Jitter filter against the last accepted position, in the units
                // RouteUtils.getDistance returns. A position is skipped when the rate d / t
                // exceeds 15, when a jump above 30 comes within 2 s, or when the move is under 10.
                // Example: 40 in 1.5 s gives 26.7 and is skipped, while 20 in 3 s gives 6.7 and
                // passes. A skipped position does not become oldLatLng, so small moves add up
                // until one passes.
                if (oldLatLng != null && oldChangeTime != 0) {
                    double d = RouteUtils.getDistance(nowLatlng, oldLatLng);
                    float t = (System.currentTimeMillis() - oldChangeTime) / 1000f;
                    double v = d / t;
                    other_data.setText("距离：" + d + "  时间间隔：" + t + "  平速：" + v);
                    if (v > 15) return;
                    if (t < 2 && d > 30) return;
                    if (d < 10) return;
                }
                // Only accepted positions are saved as the last known coordinates in preferences.
                editor.putString(Constants.PREFERENCES_LONGITUDE, String.valueOf(mLocation.getLongitude())).apply();
                editor.putString(Constants.PREFERENCES_LATITUDE, String.valueOf(mLocation.getLatitude())).apply();

                if (oldMarker != null) oldMarker.remove();
                drawMarkerJ(nowLatlng, R.mipmap.now_loc, null);
                // Track points are recorded only while speedValue is above 2, so a parked bike
                // adds no points. The drawn path is set to the whole pointList on each new point.
                if (isRecordTrack && speedValue > 2) {
                    Log.i("recordRoute", "trackLocArray.put");
                    JSONObject tobj = toolUtil.changeDataToJson(height, nowLongitude, nowLatitude);
                    trackLocArray.put(tobj);
                    rectOptions = new PolylineOptions();
                    rectOptions.add(nowLatlng);
                    polyline = googleMap.addPolyline(rectOptions);
                    polyline.setWidth(10);
                    polyline.setColor(getResources().getColor(R.color.color_track_path));
                    polyline.setGeodesic(true);
                    pointList.add(nowLatlng);
                    polyline.setPoints(pointList);
                }
                if (isNavigate && speedValue > 2) {
                    Log.i("recordRoute", "naviLocArray.put");
                    JSONObject nobj = toolUtil.changeDataToJson(height, nowLongitude, nowLatitude);
                    naviLocArray.put(nobj);
                    // Arrival is checked on every recorded navigation point once a route has
                    // arrived and no end dialog is open. Once the distance to
                    // endLatLng is under 100, the end dialog opens.
                    if (endLatLng != null && (endNaviDialog == null || !endNaviDialog.isShowing())) {
                        distanceDes = RouteUtils.getDistance(nowLatlng, endLatLng);
                        if (distanceDes < 100 && isNavigate) {
                            end_Navigation();
                        }
                    }
                    // At most one directions request is outstanding at a time. analysisRouteResult
                    // clears the flag when a non-empty route arrives.
                    if (!isRequestRouteData) {
                        isRequestRouteData = true;
                        Log.i("recordRoute", "持续获得导航路线数据");
                        continueGetNavRouteData();
                    }
                }
                oldLatLng = nowLatlng;
                oldChangeTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i(TAG + "/mLocationListener", "onStatusChanged==" + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i(TAG + "/mLocationListener", "onProviderEnabled==" + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.i(TAG + "/mLocationListener", "onProviderDisabled==" + provider);
        }
    };
    private long oldChangeTime;

    public void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Registers mLocationListener on each enabled provider with a 1500 ms and 15 m minimum, and
     * seeds mLocation and the coordinates from that provider's last known position. With both
     * providers on, the network value is read last and wins. nowLatlng is not set here, only by
     * the listener. Without location permission the GPS branch returns early and the network
     * branch is not reached.
     */
    private void getCurrentLocation() {
        //判断是否支持当前provider
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSEnabled || isNetworkEnabled) {
            Log.i("recordRoute", "isGPSEnabled=" + isGPSEnabled + "  isNetworkEnabled=" + isNetworkEnabled);
            if (isGPSEnabled) {
                if (ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                //监听GPS位置改变
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1500L, 15f, mLocationListener, Looper.getMainLooper());
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (mLocation != null) {
                    Log.d(TAG, mLocation.getLatitude() + "--gps--" + mLocation.getLongitude());
                    nowLongitude = mLocation.getLongitude();
                    nowLatitude = mLocation.getLatitude();
                    Log.i("VehicleFragmentgetCurrentLocation", "mLocation==" + mLocation.toString());
                } else {
                    Log.i("VehicleFragmentgetCurrentLocation", "mLocation==null");
                }
            }
            if (isNetworkEnabled) {
                if (ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                //监听网络位置改变
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1500L, 15f, mLocationListener, Looper.getMainLooper());
                checkLocationPermission();
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (mLocation != null) {
                    Log.d(TAG, mLocation.getLatitude() + "--gps--" + mLocation.getLongitude());
                    nowLongitude = mLocation.getLongitude();
                    nowLatitude = mLocation.getLatitude();
                    Log.i("getCurrentLocation", "mLocation==" + mLocation.toString());
                } else {
                    Log.i("VehicleFragmentgetCurrentLocation", "mLocation==null");
                }
            }
        }
    }

    /**
     * 持续循环获得导航用户路线数据
     */
    private void continueGetNavRouteData() {
        // Requests a new route from the latest position to the stored place id. Without a
        // destination id nothing is sent. It is only reached from the listener after mLocation has
        // been set, and the answer arrives through analysisRouteResult.
        if (!TextUtils.isEmpty(endPlaceId)) {
            String routeUrl = RouteUtils.getDirectionsUrl(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                    null, endPlaceId, null, languageType);
            RouteUtils.getRouteDataAndAnalysis(routeUrl);
        }
    }

    /**
     * Resets the ride totals, stores the starting point when a position exists and looks up the
     * start place name. The COUNTING chain is removed before it is restarted, so the clock never
     * runs two chains at once.
     */
    private void startNaviRide() {
        isNavigate = true;
        startTrackDis = odoDis;
        maxSpeed = 0;
        recordTime = 0;
        trackDis = 0;
        if (mLocation != null) {
            JSONObject locObj = toolUtil.changeDataToJson(0, nowLongitude, nowLatitude);
            naviLocArray.put(locObj);
        }
        msgHandler.removeMessages(COUNTING);
        recordTime = 0;
        msgHandler.sendEmptyMessage(COUNTING);
        getLocName(nowLatlng);
        Log.i("recordRoute", "startRide");
    }

    /**
     * Builds a nearby-place search within a 500 m radius of the coordinates, in Chinese for
     * languageType 0 and English otherwise. Empty coordinates send nothing.
     */
    private void getNetData(String longitudeStr, String latitudeStr) {
        Log.i(TAG, "longitudeStr==" + longitudeStr + "  latitudeStr==" + latitudeStr);
        if (!TextUtils.isEmpty(longitudeStr) && !TextUtils.isEmpty(latitudeStr)) {
            String language = languageType == 0 ? "zh-CN" : "en-US";
            String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?&location=" + latitudeStr + "%2C" + longitudeStr
                    + "&radius=500&type=establishment&key=YOUR_GOOGLE_MAPS_API_KEY&language=" + language;
            // RouteUtils keeps one nearby listener, which PublishLocActivity takes over: take it back.
            RouteUtils.setOnNearbyPlaceListener(this);
            RouteUtils.getNearbyPlace(url, languageType);
        }
    }

    /**
     * Gives a fresh start: new point lists, zeroed totals, pause counter at 0 and saving disabled
     * until endTracking allows it. The map is cleared only when a navigation route has been drawn.
     * The starting point and start place name come from the last known position.
     */
    private void startTrackRide() {
        Log.i("VehicleFragmenttracking_operation", "startTrackRide()");
        if (googleMap != null && lineOptions != null) {
            googleMap.clear();
        }

        trackLocArray = new JSONArray();
        pauseLocArray = new JSONArray();
        trackDis = 0;
        startTrackDis = odoDis;
        maxSpeed = 0;
        recordTime = 0;
        pauseNum = 0;
        canSaveTrackData = false;
        if (mLocation != null) {
            JSONObject locObj = toolUtil.changeDataToJson(0, nowLongitude, nowLatitude);
            trackLocArray.put(locObj);
        }
        msgHandler.removeMessages(COUNTING);
        msgHandler.sendEmptyMessage(COUNTING);
        getLocName(nowLatlng);
        isRecordTrack = true;
    }

    private void testData() {
        trackDis = 10;
        maxSpeed = 36;
        JSONObject firstObj = toolUtil.changeDataToJson(0, 113.90005554199217, 22.579990482616996),
                secondObj = toolUtil.changeDataToJson(0, 113.90015554199216, 22.579880482616996),
                thirdObj = toolUtil.changeDataToJson(0, 113.90025554199217, 22.579770482616997);
        if (isRecordTrack) {
            trackLocArray.put(firstObj);
            pauseLocArray.put(secondObj);
            trackLocArray.put(secondObj);
            trackLocArray.put(thirdObj);
        } else {
            naviLocArray.put(firstObj);
            naviLocArray.put(secondObj);
            naviLocArray.put(thirdObj);
        }
    }

    /**
     * Converts the position to strings for getNetData. A null position means no lookup, and the
     * name it would have filled stays as it was.
     */
    private void getLocName(LatLng mLatLng) {
        String longitudeStr = "", latitudeStr = "";
        Log.d("trackingLocation", "getLocName: mLatLng==" + mLatLng);
        if (mLatLng != null) {
            longitudeStr = String.valueOf(mLatLng.longitude);
            latitudeStr = String.valueOf(mLatLng.latitude);
            getNetData(longitudeStr, latitudeStr);
        }
    }

    /**
     * Draws the number centred horizontally on a copy of the pause image, with its baseline at
     * four fifths of the height. For a 100 px tall image the text sits at y = 80. The result is
     * left in newIcon for the caller.
     */
    private void drawTrackSign(String sign) {
        newIcon = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newIcon);
        final float textWidth = textPaint.measureText(sign);
        //向画布绘制背景图
        canvas.drawBitmap(photoBg, bitmapSrc, bitmapDst, textPaint);
        canvas.drawText(sign, (bgWidth - textWidth) / 2, (bgHeight - bgHeight / 5), textPaint);
    }

    /**
     * Text size is 14 dp converted to pixels, for example 42 px at density 3.0. Source and
     * destination rectangles both cover the full image, so the background is drawn unscaled.
     */
    private void initPausePoint() {
        photoBg = BitmapFactory.decodeResource(getResources(), R.mipmap.pause_hint);
        bgWidth = photoBg.getWidth();
        bgHeight = photoBg.getHeight();
        textPaint = new Paint();
        //创建字体大小
        int txtSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        textPaint.setTextSize(txtSize);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(getResources().getColor(R.color.text_color));
        bitmapSrc = new Rect(0, 0, photoBg.getWidth(), photoBg.getHeight());
        bitmapDst = new Rect(0, 0, bgWidth, bgHeight);
    }

    /**
     * Confirms the end of a recording, and the disconnect variant offers only the confirm button.
     * Confirming resets the layout, samples the end odometer, requests the end place name and
     * stops the clock. FINISH_TRACKING then fires after 2 s to build the share card. Distance is
     * (end − start) / 10, so 1200 to 1235 gives 3.5. Only above 0.1 is saving enabled, with a
     * fallback upload after 6 s.
     */
    private void endTracking(final boolean isUnConnect) {
        //提示框
        final Dialog dialog = new Dialog(parentActivity, R.style.dialog_warn);
        dialog.setContentView(R.layout.map_stop_dialog);
        TextView topTv = (TextView) dialog.findViewById(R.id.map_top_title),
                yesTv = (TextView) dialog.findViewById(R.id.exit_yes),
                noTv = (TextView) dialog.findViewById(R.id.exit_no);
        View centerView = (View) dialog.findViewById(R.id.center_view);
        if (isUnConnect) {
            topTv.setText(getString(R.string.vehicle_disconnnect));
            yesTv.setVisibility(View.VISIBLE);
            noTv.setVisibility(View.GONE);
            centerView.setVisibility(View.GONE);
        } else {
            topTv.setText(getString(R.string.quit_this_track));
            yesTv.setVisibility(View.VISIBLE);
            noTv.setVisibility(View.VISIBLE);
            centerView.setVisibility(View.VISIBLE);
        }
        dialog.findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("VehicleFragmenttracking_operation", "finish_track");
                showInitialView();
                if (nowLatlng != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 16.5f));
                }
                isRecordTrack = false;
                //当前公里数
                endTrackDis = odoDis;
                getLocName(nowLatlng);
                msgHandler.removeMessages(COUNTING);
                //显示加载框
                progress_Linear.setVisibility(View.VISIBLE);
                msgHandler.sendEmptyMessageDelayed(FINISH_TRACKING, 2000);
                //计算差值，公里数*10，跑步数据实际里程
                trackDis = (endTrackDis - startTrackDis) / 10;
                if (trackDis > 0.1) {
                    canSaveTrackData = true;
                    msgHandler.sendEmptyMessageDelayed(UPLOAD_RECORD, 6000);
                }
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Confirms the end of navigation. It clears the route, the counters and the destination text
     * and restores the position marker. It then either uploads after 500 ms and announces the
     * save, or shows the no-save notice, using the same 0.1 threshold as tracks.
     */
    private void end_Navigation() {
        final Dialog dialog = new Dialog(parentActivity, R.style.dialog_warn);
        endNaviDialog = dialog;
        dialog.setContentView(R.layout.map_stop_dialog);
        dialog.findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //计算差值，公里数*10，跑步数据实际里程
                endTrackDis = odoDis;
                // Same distance rule as tracks: odometer readings 500 and 530 give 3.0.
                trackDis = (endTrackDis - startTrackDis) / 10;
                msgHandler.removeMessages(COUNTING);
                mapTripTime.setText("0");
                riding_time.setText("0");
                mapTripTime.setText("0");
                vehicle_riding_time.setText("0");
                googleMap.clear();
                exitNavigationBtn.setVisibility(View.GONE);
                isNavigate = false;
                startTrackBtn.setVisibility(View.VISIBLE);
                navigationTipsLayout.setVisibility(View.GONE);
                routeEt.setText("");
                if (nowLatlng != null) {
                    oldMarker.remove();
                    drawMarkerJ(nowLatlng, R.mipmap.now_loc, null);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 16f));
                }
                if (trackDis > 0.1) {
                    msgHandler.sendEmptyMessageDelayed(RECORD_ROUTE, 500);
                    dialog.dismiss();
                    showSaveTrackDialog();
                } else {
                    dialog.dismiss();
                    // Together with the 1500 ms inside showNoSaveDialog, the notice appears about
                    // 2000 ms after confirming.
                    msgHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNoSaveDialog();
                        }
                    }, 500);
                }
            }

        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Takes the screenshot, crops it, shows it in the share card and saves it to a cache file for
     * sharing. The card is made fully transparent before it becomes visible and then fades in over
     * 800 ms, so it never appears at full opacity first.
     */
    private void showShareImg() {
        Bitmap source = screenshotSystem();
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            showCroppedImg(source);
        }
    }

    private void showCroppedImg(Bitmap source) {
        Bitmap crop = cropBitmap(source);
        if (crop != null) {
            screenCap.setImageBitmap(crop);
            ObjectAnimator animator = ObjectAnimator.ofFloat(shareLinear, "alpha", 0);
            animator.setDuration(0);
            animator.start();
            shareLinear.setVisibility(View.VISIBLE);
            shareImgFile = ScreenShot.SaveBitmapToCache(crop, parentActivity);
            ObjectAnimator animator02 = ObjectAnimator.ofFloat(shareLinear, "alpha", 0, 1);
            animator02.setDuration(800);
            animator02.start();
            captureBottom.setVisibility(View.GONE);
        }
    }

    private void showShareBar(final File file) {
        final Dialog barDialog = new Dialog(parentActivity, R.style.dialog_warn02);
        barDialog.setContentView(R.layout.layout_share_bar);
        Window window = barDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // 底部居中显示
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        barDialog.findViewById(R.id.share_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenShot.shareImge02(parentActivity, file);
                hideOtherView(false);
                barDialog.dismiss();
                if (canSaveTrackData) {
                    showSaveTrackDialog();
                } else {
                    showNoSaveDialog();
                }
            }
        });
        barDialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOtherView(false);
                barDialog.dismiss();
                if (canSaveTrackData) {
                    showSaveTrackDialog();
                } else {
                    showNoSaveDialog();
                }
            }
        });
        barDialog.setCanceledOnTouchOutside(false);
        barDialog.show();
    }

    /**
     * Fills the share card. Average speed is distance × 3600 / seconds, so 2.5 over 600 s gives
     * 15.0. With recordTime 0 it shows 0.0.
     */
    private void loadingTrackData() {
        trackDis = (endTrackDis - startTrackDis) / 10;
        final float speed = recordTime == 0 ? 0 : trackDis * 3600 / recordTime;
        itemTripDis.setText(String.format("%.1f", trackDis));
        itemMaxSpeed.setText(String.format("%.1f", maxSpeed));
        itemAvgSpeed.setText(String.format("%.1f", speed));
        itemTripTime.setText(ChangeToHour.SecondToMin(recordTime));
        startLocTv.setText(trackStartName);
        endLocTv.setText(trackEndName);
        shareNameTv.setText(userName);
    }

    /**
     * The bitmap is 100 px narrower than the fragment view and just as tall. From API 26,
     * PixelCopy copies the window into it asynchronously and reports failure with a toast. Below
     * that, no copy is requested and the bitmap is returned as created.
     */
    private Bitmap screenshotSystem() {
        final Bitmap bitmap = Bitmap.createBitmap(inflateView.getWidth() - 100, inflateView.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PixelCopy.request(parentActivity.getWindow(), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    if (copyResult != PixelCopy.SUCCESS) {
                        Toast.makeText(parentActivity, getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                    }
                    showCroppedImg(bitmap);
                }
            }, new Handler());
        }
        return bitmap;
    }

    /**
     * true strips the map controls for a capture and shows the capture footer. false brings the
     * controls back and clears everything drawn on the map.
     */
    private void hideOtherView(boolean isCapture) {
        if (isCapture) {
            continueFinishLinear.setVisibility(View.GONE);
            mapBottomField.setVisibility(View.GONE);
            startTrackBtn.setVisibility(View.GONE);
            curPos.setVisibility(View.GONE);
            captureBottom.setVisibility(View.VISIBLE);
            mapBackBtn.setVisibility(View.GONE);
            trackingSpeedLayout.setVisibility(View.GONE);
        } else {
            shareLinear.setVisibility(View.GONE);
            mapBottomField.setVisibility(View.VISIBLE);
            startTrackBtn.setVisibility(View.VISIBLE);
            curPos.setVisibility(View.VISIBLE);
            mapBackBtn.setVisibility(View.GONE);
            trackingSpeedLayout.setVisibility(View.GONE);
            if (googleMap != null) {
                googleMap.clear();
            }
        }
    }

    /**
     * Cuts the status bar from the top and 60 sp plus 90 px from the bottom. For a 2000 px source
     * with an 80 px status bar and 60 sp = 180 px, the result is 2000 − 80 − 180 − 90 = 1650 px
     * tall. The remaining height must stay positive, or createBitmap throws.
     */
    private Bitmap cropBitmap(Bitmap source) {
        final int sWidth = source.getWidth();
        final int sHeight = source.getHeight();
        final int statusBarHeight = getStatusBarHeight(parentActivity);
        return Bitmap.createBitmap(
                source, 0, statusBarHeight,
                sWidth, sHeight - statusBarHeight - toolUtil.sp2px(60, parentActivity) - (45 * 2), null, false);
    }

    /**
     * Looks up the system status_bar_height dimension by name, and gives 0 when the platform does
     * not define it.
     */
    private int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = (resourceId > 0) ? context.getResources().getDimensionPixelSize(resourceId)
                : 0;
        return result;
    }

    private void postConnectInfo(final String token, final String time, final String distance) {
        final Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("time", time);
        map.put("distance", distance);
        map.put("method", "odoTime");
        connectTime = 0;
        StringRequest request = new StringRequest(Request.Method.POST, Constants.USER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("0")) {
                                Log.i("postConnectInfo", "success!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(parentActivity.getBaseContext(), getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        VolleySingleton.getVolleySingleton(parentActivity.getBaseContext()).addToRequestQueue(request);
    }

    /**
     * Without fine-location permission it only requests that permission, on API 23 and later. With
     * permission it sets gestures and a zoom limit, starts location updates and draws the position
     * at zoom 17. The recentring listener at the end is installed only when the method gets that
     * far.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i("VehicleFragmentgoogle_map", "execute onMapReady");
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (ContextCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            if (this.googleMap != null) {
                checkLocationPermission();
                this.googleMap.setMyLocationEnabled(true);
                this.googleMap.getUiSettings().setZoomControlsEnabled(false); //是否显示缩放按钮的开关。
                this.googleMap.setMyLocationEnabled(false);
                this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);//是否显示定位按钮的开关。
                this.googleMap.getUiSettings().setAllGesturesEnabled(true);//设置所有手势是否打开
                this.googleMap.setMaxZoomPreference(35f);//设置缩放最大值
                getCurrentLocation();
                // Without any last known position the method returns here, before the recentring
                // runnable and the camera-idle listener are set.
                if (mLocation == null)
                    return;
                LatLng mLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                if (oldMarker != null) {
                    oldMarker.remove();
                }
                drawMarkerJ(mLatLng, R.mipmap.now_loc, null);
                this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 17.0f));
                editor.putString(Constants.PREFERENCES_LONGITUDE, String.valueOf(mLocation.getLongitude())).apply();
                editor.putString(Constants.PREFERENCES_LATITUDE, String.valueOf(mLocation.getLatitude())).apply();
            }
        }
        // Recentres on the latest position at zoom 17, and does nothing before the first location
        // update.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (nowLatlng != null)
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 17.0f));
            }
        };
        // Each idle event cancels the pending recentre and schedules a new one. The camera
        // therefore returns 5 s after the last movement, including moves caused by its own
        // animations.
        this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                //先移除之前的回调
                msgHandler.removeCallbacks(mRunnable);
                //空闲时间超过5000毫秒，启动mRunnable指定任务
                msgHandler.postDelayed(mRunnable, 5000);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && googleMap != null) {
            onMapReady(googleMap);
        }
    }

    private Runnable mRunnable;
    /**
     * Hex commands indexed by gearNum, sent for models outside the text-command group.
     */
    String[] gearValue = new String[]{"AA180600B4BB",
            "AA180601B5BB", "AA180602B6BB", "AA180603B7BB", "AA180604B0BB"};
    /**
     * what code for the delayed navigation upload sent by end_Navigation.
     */
    private static final int RECORD_ROUTE = 15;
    /**
     * Starts at -1, the no-reading value that the disconnect branch checks.
     */
    private float vehicleOdo = -1;

    /**
     * Main-looper handler that serializes timers, UI refreshes after callbacks and the steps of
     * ending a ride. A self-repeating case must be removed with removeMessages before it is
     * started again, or two chains run at once.
     */
    private Handler msgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Uploads the navigation as ride type "1", only for logged-in users. Distance ×
                // 1000 and maxSpeed / 3.6 are printed to one decimal, so 2.5 and 36 become
                // "2500.0" and "10.0". The timestamp is in whole seconds.
                case RECORD_ROUTE:
                    if (isLogin) {
                        Log.i("recordRoute", "uploadTrackRecord");
                        String locArrayStr = toolUtil.changeJsonToData(naviLocArray);
                        String time = String.valueOf(System.currentTimeMillis() / 1000);
                        Log.i("recordRoute", "locArray==" + locArrayStr);
                        String distance = String.format("%.1f", trackDis * 1000);
                        String timeLong = String.valueOf(recordTime);
                        String topSpeed = String.format("%.1f", (maxSpeed / 3.6));
                        uploadTrackRecord(userToken, time, distance, timeLong, topSpeed, "1", locArrayStr, naviStartName, naviEndName, "");
                    }
                    break;
                // Adds one second and reschedules itself for one second later. onDestroyView,
                // onDestroy and the disconnect branch end the chain.
                case CONNECTION_TIMING:
                    connectTime++;
                    tripTime.setText(ChangeToHour.changeTimeToHour(String.valueOf(connectTime)));
                    msgHandler.sendEmptyMessageDelayed(CONNECTION_TIMING, 1000);
                    break;
                // Ride clock with the same one-second self-rescheduling, removed by endTracking
                // and end_Navigation.
                case COUNTING:
                    recordTime++;
                    if (mapTripTime != null) {
                        mapTripTime.setText(ChangeToHour.SecondToMin(recordTime));
                        riding_time.setText(ChangeToHour.SecondToMin(recordTime));
                        vehicle_riding_time.setText(ChangeToHour.SecondToMin(recordTime));
                    }
                    Log.i("VehicleFragmenttracking_status", "recordTime==" + recordTime);
                    msgHandler.sendEmptyMessageDelayed(COUNTING, 1000);
                    break;
                // Pause point: the position is stored only while recording, but the counter and
                // the marker advance in any mode. The marker uses newIcon, which is recycled right
                // after the marker is added.
                case TRACK_SIGN:
                    Log.i("VehicleFragmenttracking_operation", "sign_in_map");
                    if (isRecordTrack) {
                        Log.i("tracking_operation", "put_LatLng_to_jsonArray");
                        JSONObject dobj = toolUtil.changeDataToJson(0, nowLongitude, nowLatitude);
                        pauseLocArray.put(dobj);
                    }
                    pauseNum++;
                    drawTrackSign(String.valueOf(pauseNum));
                    drawMarkerJ(nowLatlng, -1, newIcon);
                    newIcon.recycle();
                    break;
                // Shows the suggestion list after mapSearchResult has filled it.
                case 1100:
                    Log.i("recordRou", "刷新数据");
                    searchResult.setVisibility(View.VISIBLE);
                    searchedAdapter.notifyDataSetChanged();
                    break;
                // Redraws the map with only the route, the position marker and the destination
                // marker, zooms out to 13 around the rider and hides the keyboard.
                case 2200:
                    if (lineOptions != null) {
                        googleMap.clear();
                        final Polyline polyline = googleMap.addPolyline(lineOptions);
                        polyline.setWidth(12);
                        polyline.setColor(getResources().getColor(R.color.dial_blue));
                        polyline.setGeodesic(false);
                    }
                    Log.i("执行001", "drawMarkerJ1335");
                    drawMarkerJ(nowLatlng, R.mipmap.now_loc, null);
                    drawMarkerJ(endLatLng, R.mipmap.location_end, null);
                    exitNavigationBtn.setVisibility(View.VISIBLE);
                    if (nowLatlng != null) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 13.0f));
                    }
                    hideInput();
                    break;
                //停止记录跑步轨迹
                case FINISH_TRACKING:
                    // Finishing a track: fill the share card, switch to the capture layout, then
                    // capture 200 ms later, so the screenshot is taken after the new layout has
                    // had time to draw.
                    loadingTrackData();
                    showCapturingView();
                    msgHandler.sendEmptyMessageDelayed(CAPTURING_AND_SHOW, 200);
                    break;
                case CAPTURING_AND_SHOW:
                    showShareImg();
                    break;
                // Uploads the track once, as ride type "2", with its pause points. It is reached
                // both from the 6 s fallback and from nearbySearchResult. canSaveTrackData is
                // cleared first, so whichever comes second sends nothing.
                case UPLOAD_RECORD:
                    if (isLogin) {
                        Log.i("VehicleFragmenttracking_operation", "uploadTrackRecord");
                        if (trackDis > 0.1&&canSaveTrackData) {
                            canSaveTrackData = false;
                            String locArrayStr = toolUtil.changeJsonToData(trackLocArray);
                            String pauseArray = toolUtil.changeJsonToData(pauseLocArray);
                            String time = String.valueOf(System.currentTimeMillis() / 1000);
                            Log.i("VehicleFragmenttracking_operation", "locArray==" + locArrayStr);
                            Log.i("VehicleFragmenttracking_operation", "pauseArray==" + pauseArray);
                            String distance = String.format("%.1f", trackDis * 1000);
                            String timeLong = String.valueOf(recordTime);
                            String topSpeed = String.format("%.1f", (maxSpeed / 3.6));
                            uploadTrackRecord(userToken, time, distance, timeLong, topSpeed, "2", locArrayStr, trackStartName, trackEndName, pauseArray);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Shows the notice 1.5 s later through msgHandler, so it is dropped if onDestroy clears the
     * handler first.
     */
    private void showNoSaveDialog() {
        msgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(parentActivity, R.style.dialog_warn);
                dialog.setContentView(R.layout.no_save_data_dialog);
                dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }, 1500);
    }

    /**
     * Same 1.5 s delay through msgHandler. The dialog only confirms, and its button just closes
     * it.
     */
    private void showSaveTrackDialog() {
        msgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Dialog barDialog = new Dialog(parentActivity, R.style.dialog_warn);
                barDialog.setContentView(R.layout.save_track_dialog);
                barDialog.findViewById(R.id.save_track_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        barDialog.dismiss();
                    }
                });
                barDialog.setCanceledOnTouchOutside(false);
                barDialog.show();
            }
        }, 1500);
    }

    /**
     * Sends the ride as POST form fields through the shared Volley queue. The response status is
     * only logged, and a failure is logged without a retry.
     */
    private void uploadTrackRecord(String userToken, String time, String distance, String
            timeLong, String topSpeed, String rideType, String locs, String
                                           start, String end, String pauseArray) {
        final Map<String, String> map = new HashMap<>();
        map.put("token", userToken);
        map.put("time", time);
        map.put("distance", distance);
        map.put("timeLong", timeLong);
        map.put("topSpeed", topSpeed);
        map.put("rideType", rideType);
        map.put("start", start);
        map.put("end", end);
        map.put("location", locs);
        map.put("suspendArr", pauseArray);
        map.put("method", "save");
        Log.i("recordRoute02", "time=" + time + "  distance=" + distance + "  timeLong=" + timeLong +
                "  topSpeed=" + topSpeed + "  rideType=" + rideType + "  start==" + start + "  end=" + end + "  location=" +
                locs + " suspendArr=" + pauseArray + "  method=save");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.UPDATE_ACTIVITY_ROUTE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            Log.i("recordRoute02", "status=" + status);
                            if (status.equals("0")) {
                                Log.i("recordRoute02", jsonObject.get("result").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("recordRoute02", "error=" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        VolleySingleton.getVolleySingleton(MyApplication.mContext).addToRequestQueue(request);
    }

    /**
     * Fetches the user's vehicles. Only status "0" with at least one entry replaces infoDataList,
     * so an empty or failed answer keeps the list already shown.
     */
    private void getVehicleData() {
        Log.d("VehicleFragmentuploadTTest", "获取连车信息");
        Call<HomepageInfoData> findInfoCallback = MyApplication.getNetLink().getPageInfoData(userToken, loginUserId, "getinfo");
        findInfoCallback.enqueue(new retrofit2.Callback<HomepageInfoData>() {
            @Override
            public void onResponse(Call<HomepageInfoData> call, retrofit2.Response<HomepageInfoData> response) {
                HomepageInfoData homepageInfoData = response.body();
                if (homepageInfoData == null)
                    return;
                Log.d("VehicleFragmentuploadTTest", "获取结果==" + homepageInfoData.getStatus());
                if ("0".equals(homepageInfoData.getStatus())) {
                    List<HomepageInfoData.ResultList> list = homepageInfoData.getResult();
                    if (list.size() > 0) {
                        infoDataList.clear();
                        infoDataList.addAll(list);
                        vehicleListAdapter.notifyDataSetChanged();
                        showNoneVehicleView(infoDataList.size() == 0);
                    }
                }
            }

            @Override
            public void onFailure(Call<HomepageInfoData> call, Throwable t) {
            }
        });
    }

    /**
     * Reports a vehicle to the server. On completion the card is added at the front of the list
     * unless a card with the same MAC exists, so data.getMac() must not be null. onCompleted is
     * not called after onError, so a failed report never adds a card.
     */
    private void saveVehicleInfo(final HomepageInfoData.ResultList data) {
        final NetLink netLink = MyApplication.getNetLink();
        Log.i("VehicleFragmentuploadTTest", "// mac==" + data.getMac() + " // Version==" + data.getVersion() + " // Bluetooth==" +
                data.getBluetooth() + " // Model==" + data.getModel() + " // Mileage==" + data.getMileage() + " // Bleuuid==" +
                data.getBleuuid() + " // Timelog==" + data.getTimelog());
        netLink.saveVehicleInfo("saveconnected", userToken, data.getModel(), data.getBluetooth(),
                data.getMileage(), data.getTimelog(), data.getVersion(), data.getBleuuid(), data.getMac())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.i("VehicleFragmentuploadTTest", "上传执行结束");
                        boolean exist = false;
                        for (HomepageInfoData.ResultList list : infoDataList) {
                            if (data.getMac().equals(list.getMac())) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            infoDataList.add(0, data);
                            vehicleListAdapter.notifyDataSetChanged();
                            showNoneVehicleView(infoDataList.size() == 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("VehicleFragmentuploadTTest", "上传失败");
                    }

                    @Override
                    public void onNext(ResultResponse resultResponse) {
                        Log.i("VehicleFragmentuploadTTest", "上传结束 getStatus==" + resultResponse.getStatus() + " // getResult==" +
                                resultResponse.getResult());
                    }
                });
    }

    /**
     * Layout while recording: speed, function bar and continue/finish controls shown, while the
     * navigation and record buttons, the start button and the turn hints are hidden.
     */
    private void showTrackingView() {
        progress_Linear.setVisibility(View.GONE);
        shareLinear.setVisibility(View.GONE);
        captureBottom.setVisibility(View.GONE);
        mapUsingView.setVisibility(View.VISIBLE);
        mapBackBtn.setVisibility(View.VISIBLE);
        navigationBtn.setVisibility(View.GONE);
        trackRecordBtn.setVisibility(View.GONE);
        trackingSpeedLayout.setVisibility(View.VISIBLE);
        mapBottomField.setVisibility(View.VISIBLE);
        exitNavigationBtn.setVisibility(View.GONE);
        trackFunctionLayout.setVisibility(View.VISIBLE);
        startTrackBtn.setVisibility(View.GONE);
        continueFinishLinear.setVisibility(View.VISIBLE);
        navigationTipsLayout.setVisibility(View.GONE);
    }

    /**
     * Idle map layout: start and record buttons visible, while the tracking speed, the
     * continue/finish controls and the navigation parts are hidden.
     */
    private void showInitialView() {
        progress_Linear.setVisibility(View.GONE);
        shareLinear.setVisibility(View.GONE);
        captureBottom.setVisibility(View.GONE);
        mapUsingView.setVisibility(View.VISIBLE);
        mapBackBtn.setVisibility(View.VISIBLE);
        trackRecordBtn.setVisibility(View.VISIBLE);
        trackingSpeedLayout.setVisibility(View.GONE);
        mapBottomField.setVisibility(View.VISIBLE);
        exitNavigationBtn.setVisibility(View.GONE);
        trackFunctionLayout.setVisibility(View.VISIBLE);
        startTrackBtn.setVisibility(View.VISIBLE);
        continueFinishLinear.setVisibility(View.GONE);
        navigationTipsLayout.setVisibility(View.GONE);
    }

    private void showNavigatingView() {
        progress_Linear.setVisibility(View.GONE);
        shareLinear.setVisibility(View.GONE);
        captureBottom.setVisibility(View.GONE);
        mapUsingView.setVisibility(View.VISIBLE);
        mapBackBtn.setVisibility(View.GONE);
        navigationBtn.setVisibility(View.GONE);
        trackRecordBtn.setVisibility(View.GONE);
        trackingSpeedLayout.setVisibility(View.GONE);
        mapBottomField.setVisibility(View.VISIBLE);
        exitNavigationBtn.setVisibility(View.VISIBLE);
        trackFunctionLayout.setVisibility(View.GONE);
        navigationTipsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the live map controls and shows the capture footer, loading the user's avatar into it
     * when one is stored.
     */
    private void showCapturingView() {
        progress_Linear.setVisibility(View.GONE);
        shareLinear.setVisibility(View.GONE);
        captureBottom.setVisibility(View.VISIBLE);
        mapUsingView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + avatarUrl, sharePhotoIv, Utils.getPortraitImageOptions());
        }
    }

    /**
     * Host callback assigned in onAttach.
     */
    ShowTabLayout showTabLayout;
    private ObjectAnimator mapFadeIn, mapFadeOut, detailFadeIn, detailFadeOut;
    /**
     * Last carousel URL list, replaced from Hawk and from the server.
     */
    ArrayList<String> carouselUrls;

    /**
     * Implemented by the host activity so the fragment can hide its tab bar while the map panel is
     * open.
     */
    public interface ShowTabLayout {
        void showTab(boolean show);
    }
}
