/*
 * Binds views from an inflated hierarchy to fields of a VehicleFragment and sends their clicks to
 * it, then undoes all of that on request. The constructor looks up each view by resource id in the
 * given source view, checks its class, and assigns it to the matching field on the target. Views
 * that take clicks get a DebouncingOnClickListener that forwards to the target's single onClick
 * method, and each such view is also kept in a private field here. The constructor must run first,
 * and unbind must run no more than once afterwards. unbind nulls the target's fields, detaches
 * every stored listener and drops the stored views.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.view.CircleImageView;
import com.selvedex.velocifero2.view.CornerImageView;
import com.selvedex.velocifero2.view.SobLooperPager;

/**
 * Implements ButterKnife's Unbinder so that a single object can later release everything the
 * constructor set up. Some click-wired views have no field on the target, so this instance holds
 * the only references through which their listeners can be removed.
 */
public class VehicleFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, where a null value marks the bindings as already
   * cleared. The click listeners do not read this field, because they captured the constructor
   * parameter instead.
   */
  private VehicleFragment target;

  /**
   * Each field ending in "View" holds the same object as the target field of the same role, typed
   * as plain View. It exists only so unbind can call setOnClickListener(null) on it. All of these
   * fields are assigned in the constructor before it returns normally.
   */
  private View mapBackBtnView;

  private View trackRecordBtnView;

  private View navigationBtnView;

  /**
   * Declared here with the other detail controls, but assigned by the last lookup in the
   * constructor and cleared last in unbind.
   */
  private View detailGearLayoutView;

  private View startTrackBtnView;

  private View exitNavigationBtnView;

  private View trackingSignView;

  private View detailRidingStatusLayoutView;

  private View detailBlueIconView;

  private View detailLightLayoutView;

  private View detailLockLayoutView;

  private View detailLightImgView;

  private View detailLockImgView;

  private View detailGearImgView;

  private View mainGoBtnView;

  private View detailGoBtnView;

  private View btnSettingView;

  private View vehicleUserAvatarView;

  private View curPosView;

  private View disAddVehicleBtnView;

  /**
   * This field and the ones after it, together with detailGearLayoutView, belong to views wired
   * only for clicks. The target has no field for them, so these references are the only way unbind
   * can reach them.
   */
  private View mainOpenMapBtnView;

  private View detailOpenMapBtnView;

  private View finishTrackView;

  private View shareOkView;

  private View shareCancelView;

  private View backBtnView;

  private View test1View;

  private View test2View;

  private View testInputBtnView;

  private View addVehicleBtnView;

  /**
   * source must already contain a view for every id looked up below. Lookups run in order, so a
   * missing or wrong-typed view throws at its own step. Fields assigned before that step stay set
   * and their listeners stay attached, because nothing here rolls them back.
   */
  public VehicleFragment_ViewBinding(final VehicleFragment target, View source) {
    this.target = target;

    // A single scratch variable is reused for every view that needs both a field and a listener.
    // After each step its value is copied into the matching stored field.
    View view;
    // The description string is used only to build the error message when the id is not found. Its
    // format "field 'x' and method 'onClick'" records that this view feeds both a field and the
    // click handler.
    view = Utils.findRequiredView(source, R.id.map_back_btn, "field 'mapBackBtn' and method 'onClick'");
    // castView checks the found view against the given class before assigning it. If the layout
    // gave map_back_btn some type that is not an ImageView, this line would throw with "field
    // 'mapBackBtn'" in the message instead of failing later inside the fragment.
    target.mapBackBtn = Utils.castView(view, R.id.map_back_btn, "field 'mapBackBtn'", ImageView.class);
    // Stored before the listener is attached. This is the reference unbind later uses to detach
    // the listener, since the target's own field will already be null by then.
    mapBackBtnView = view;
    // The anonymous listener captures the final constructor parameter target, not the field.
    // Nulling this.target in unbind therefore does not stop it, which is why unbind also has to
    // detach each listener explicitly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same target.onClick(View) method. That method
        // receives the clicked view as p0 and has to tell the sources apart itself, for example by
        // its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_record_btn, "field 'trackRecordBtn' and method 'onClick'");
    target.trackRecordBtn = Utils.castView(view, R.id.track_record_btn, "field 'trackRecordBtn'", ImageView.class);
    trackRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation_btn, "field 'navigationBtn' and method 'onClick'");
    target.navigationBtn = Utils.castView(view, R.id.navigation_btn, "field 'navigationBtn'", TextView.class);
    navigationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType finds and casts the view in one step. Views bound this way get no
    // listener and no stored View field here, so unbind only has to null the target field.
    target.gaodeMapLayout = Utils.findRequiredViewAsType(source, R.id.gaode_map_layout, "field 'gaodeMapLayout'", RelativeLayout.class);
    target.googleMapLayout = Utils.findRequiredViewAsType(source, R.id.google_map_layout, "field 'googleMapLayout'", RelativeLayout.class);
    target.trackingSpeedLayout = Utils.findRequiredViewAsType(source, R.id.tracking_speed_layout, "field 'trackingSpeedLayout'", LinearLayout.class);
    target.trackFunctionLayout = Utils.findRequiredViewAsType(source, R.id.track_function_layout, "field 'trackFunctionLayout'", LinearLayout.class);
    // The resource id and the field name differ here: the view with id map_tracking_btn lands in
    // startTrackBtn. Renaming either side means updating this line, its description string and the
    // matching line in unbind.
    view = Utils.findRequiredView(source, R.id.map_tracking_btn, "field 'startTrackBtn' and method 'onClick'");
    target.startTrackBtn = Utils.castView(view, R.id.map_tracking_btn, "field 'startTrackBtn'", TextView.class);
    startTrackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mapBottomField = Utils.findRequiredViewAsType(source, R.id.map_bottom_field, "field 'mapBottomField'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.exit_navigation_btn, "field 'exitNavigationBtn' and method 'onClick'");
    target.exitNavigationBtn = Utils.castView(view, R.id.exit_navigation_btn, "field 'exitNavigationBtn'", TextView.class);
    exitNavigationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The plain field bindings from here on have no click handling. They only need the id to exist
    // in the layout and the view to be of the stated class or a subclass of it.
    target.continueFinishLinear = Utils.findRequiredViewAsType(source, R.id.continue_finish_linear, "field 'continueFinishLinear'", LinearLayout.class);
    target.navigationSpeedUnit = Utils.findRequiredViewAsType(source, R.id.navigation_speed_unit, "field 'navigationSpeedUnit'", TextView.class);
    target.navigationSpeed = Utils.findRequiredViewAsType(source, R.id.navigation_speed, "field 'navigationSpeed'", TextView.class);
    target.trackingSpeed = Utils.findRequiredViewAsType(source, R.id.tracking_speed, "field 'trackingSpeed'", TextView.class);
    target.trackingSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tracking_speed_unit, "field 'trackingSpeedUnit'", TextView.class);
    target.detailSpeedUnit = Utils.findRequiredViewAsType(source, R.id.detail_speed_unit, "field 'detailSpeedUnit'", TextView.class);
    target.detailSpeed = Utils.findRequiredViewAsType(source, R.id.detail_speed, "field 'detailSpeed'", TextView.class);
    target.detailTripUnit = Utils.findRequiredViewAsType(source, R.id.detail_trip_unit, "field 'detailTripUnit'", TextView.class);
    target.detailAvgUnit = Utils.findRequiredViewAsType(source, R.id.detail_avg_unit, "field 'detailAvgUnit'", TextView.class);
    target.detailTrip = Utils.findRequiredViewAsType(source, R.id.detail_trip, "field 'detailTrip'", TextView.class);
    target.detailAvg = Utils.findRequiredViewAsType(source, R.id.detail_avg, "field 'detailAvg'", TextView.class);
    target.mapTripTv = Utils.findRequiredViewAsType(source, R.id.map_trip_tv, "field 'mapTripTv'", TextView.class);
    target.mapTripUnit = Utils.findRequiredViewAsType(source, R.id.map_trip_unit, "field 'mapTripUnit'", TextView.class);
    target.mapTripTime = Utils.findRequiredViewAsType(source, R.id.map_trip_time, "field 'mapTripTime'", TextView.class);
    target.mapBattery = Utils.findRequiredViewAsType(source, R.id.map_battery, "field 'mapBattery'", TextView.class);
    target.mapOdo = Utils.findRequiredViewAsType(source, R.id.map_odo, "field 'mapOdo'", TextView.class);
    target.mapOdoUnit = Utils.findRequiredViewAsType(source, R.id.map_odo_unit, "field 'mapOdoUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tracking_sign, "field 'trackingSign' and method 'onClick'");
    target.trackingSign = Utils.castView(view, R.id.tracking_sign, "field 'trackingSign'", ImageView.class);
    trackingSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.navigationTipsLayout = Utils.findRequiredViewAsType(source, R.id.navigation_tips_layout, "field 'navigationTipsLayout'", RelativeLayout.class);
    // The id layout_vehicle_map is bound to the field layoutMainMap. The FrameLayout cast must
    // match the root type declared for that id in the layout.
    target.layoutMainMap = Utils.findRequiredViewAsType(source, R.id.layout_vehicle_map, "field 'layoutMainMap'", FrameLayout.class);
    target.layoutVehicleDetail = Utils.findRequiredViewAsType(source, R.id.layout_vehicle_detail, "field 'layoutVehicleDetail'", LinearLayout.class);
    // A LinearLayout container, not a button, is made clickable here. Taps anywhere inside it
    // reach onClick with the layout itself as p0, unless a child consumes them first.
    view = Utils.findRequiredView(source, R.id.detail_riding_status_layout, "field 'detailRidingStatusLayout' and method 'onClick'");
    target.detailRidingStatusLayout = Utils.castView(view, R.id.detail_riding_status_layout, "field 'detailRidingStatusLayout'", LinearLayout.class);
    detailRidingStatusLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mapUsingView = Utils.findRequiredViewAsType(source, R.id.map_using_view, "field 'mapUsingView'", RelativeLayout.class);
    target.captureBottom = Utils.findRequiredViewAsType(source, R.id.capture_bottom, "field 'captureBottom'", RelativeLayout.class);
    target.detailBattery = Utils.findRequiredViewAsType(source, R.id.detail_battery, "field 'detailBattery'", TextView.class);
    target.detailBatteryUnit = Utils.findRequiredViewAsType(source, R.id.detail_battery_unit, "field 'detailBatteryUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_blue_icon, "field 'detailBlueIcon' and method 'onClick'");
    target.detailBlueIcon = Utils.castView(view, R.id.detail_blue_icon, "field 'detailBlueIcon'", ImageView.class);
    detailBlueIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.detailMapEntrance = Utils.findRequiredViewAsType(source, R.id.detail_map_entrance, "field 'detailMapEntrance'", FrameLayout.class);
    target.layoutVehicleMain = Utils.findRequiredViewAsType(source, R.id.layout_vehicle_main, "field 'layoutVehicleMain'", LinearLayout.class);
    // The cast is checked against the app's own SobLooperPager class, so the layout must inflate
    // that class or a subclass at vehicle_main_sl_pager.
    target.vehicleMainSlPager = Utils.findRequiredViewAsType(source, R.id.vehicle_main_sl_pager, "field 'vehicleMainSlPager'", SobLooperPager.class);
    view = Utils.findRequiredView(source, R.id.detail_light_layout, "field 'detailLightLayout' and method 'onClick'");
    target.detailLightLayout = Utils.castView(view, R.id.detail_light_layout, "field 'detailLightLayout'", LinearLayout.class);
    detailLightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_lock_layout, "field 'detailLockLayout' and method 'onClick'");
    target.detailLockLayout = Utils.castView(view, R.id.detail_lock_layout, "field 'detailLockLayout'", LinearLayout.class);
    detailLockLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_light_img, "field 'detailLightImg' and method 'onClick'");
    target.detailLightImg = Utils.castView(view, R.id.detail_light_img, "field 'detailLightImg'", ImageView.class);
    detailLightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_lock_img, "field 'detailLockImg' and method 'onClick'");
    target.detailLockImg = Utils.castView(view, R.id.detail_lock_img, "field 'detailLockImg'", ImageView.class);
    detailLockImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field here uses snake case, and the description string repeats that exact name, so any
    // error message points at detail_gear_img. The stored reference, however, uses camel case as
    // detailGearImgView.
    view = Utils.findRequiredView(source, R.id.detail_gear_img, "field 'detail_gear_img' and method 'onClick'");
    target.detail_gear_img = Utils.castView(view, R.id.detail_gear_img, "field 'detail_gear_img'", ImageView.class);
    detailGearImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These snake_case fields are assigned exactly like the camelCase ones above. The naming
    // difference has no effect on binding.
    target.main_battery_iv = Utils.findRequiredViewAsType(source, R.id.main_battery_iv, "field 'main_battery_iv'", ImageView.class);
    target.mode_image = Utils.findRequiredViewAsType(source, R.id.mode_image, "field 'mode_image'", ImageView.class);
    target.gear_tv = Utils.findRequiredViewAsType(source, R.id.gear_tv, "field 'gear_tv'", TextView.class);
    target.lock_tv = Utils.findRequiredViewAsType(source, R.id.lock_tv, "field 'lock_tv'", TextView.class);
    target.headlight_tv = Utils.findRequiredViewAsType(source, R.id.headlight_tv, "field 'headlight_tv'", TextView.class);
    target.max_speed = Utils.findRequiredViewAsType(source, R.id.max_speed, "field 'max_speed'", TextView.class);
    target.max_speed_unit = Utils.findRequiredViewAsType(source, R.id.max_speed_unit, "field 'max_speed_unit'", TextView.class);
    target.tripTv = Utils.findRequiredViewAsType(source, R.id.trip_tv, "field 'tripTv'", TextView.class);
    target.tripTimeTv = Utils.findRequiredViewAsType(source, R.id.trip_time_tv, "field 'tripTimeTv'", TextView.class);
    target.tripTime = Utils.findRequiredViewAsType(source, R.id.trip_time, "field 'tripTime'", TextView.class);
    target.maxSpeedTv = Utils.findRequiredViewAsType(source, R.id.max_speed_tv, "field 'maxSpeedTv'", TextView.class);
    target.avgSpeedTv = Utils.findRequiredViewAsType(source, R.id.avg_speed_tv, "field 'avgSpeedTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_go_btn, "field 'mainGoBtn' and method 'onClick'");
    target.mainGoBtn = Utils.castView(view, R.id.main_go_btn, "field 'mainGoBtn'", TextView.class);
    mainGoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_go_btn, "field 'detailGoBtn' and method 'onClick'");
    target.detailGoBtn = Utils.castView(view, R.id.detail_go_btn, "field 'detailGoBtn'", TextView.class);
    detailGoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // routeEt is the first EditText bound here. Like the other plain bindings, it gets no listener
    // from this class.
    target.routeEt = Utils.findRequiredViewAsType(source, R.id.route_et, "field 'routeEt'", EditText.class);
    target.noneVehicleLayout = Utils.findRequiredViewAsType(source, R.id.none_vehicle_layout, "field 'noneVehicleLayout'", RelativeLayout.class);
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", ListView.class);
    target.afterDis = Utils.findRequiredViewAsType(source, R.id.after_dis, "field 'afterDis'", TextView.class);
    target.nextDirection = Utils.findRequiredViewAsType(source, R.id.next_direction, "field 'nextDirection'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.vehicle_user_avatar, "field 'vehicle_user_avatar' and method 'onClick'");
    // The avatar is cast to the app's CircleImageView and is also made clickable. Its stored
    // reference is vehicleUserAvatarView, spelled in camel case unlike the field name.
    target.vehicle_user_avatar = Utils.castView(view, R.id.vehicle_user_avatar, "field 'vehicle_user_avatar'", CircleImageView.class);
    vehicleUserAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vehicle_username = Utils.findRequiredViewAsType(source, R.id.vehicle_username, "field 'vehicle_username'", TextView.class);
    target.vehicle_user_profile = Utils.findRequiredViewAsType(source, R.id.vehicle_user_profile, "field 'vehicle_user_profile'", TextView.class);
    target.vehicle_riding_time = Utils.findRequiredViewAsType(source, R.id.vehicle_riding_time, "field 'vehicle_riding_time'", TextView.class);
    target.riding_time = Utils.findRequiredViewAsType(source, R.id.riding_time, "field 'riding_time'", TextView.class);
    target.progress_Linear = Utils.findRequiredViewAsType(source, R.id.progress_Linear, "field 'progress_Linear'", LinearLayout.class);
    target.shareLinear = Utils.findRequiredViewAsType(source, R.id.share_linear, "field 'shareLinear'", LinearLayout.class);
    // screenCap must be a CornerImageView from the app's view package. A plain ImageView in the
    // layout would fail the cast check.
    target.screenCap = Utils.findRequiredViewAsType(source, R.id.screen_cap, "field 'screenCap'", CornerImageView.class);
    // Several ids with the detail_ prefix feed fields of other names, for example
    // detail_user_avatar goes to sharePhotoIv and detail_trip_dis goes to itemTripDis. Search by
    // id, not by field name, when tracing a view back to the layout.
    target.sharePhotoIv = Utils.findRequiredViewAsType(source, R.id.detail_user_avatar, "field 'sharePhotoIv'", CircleImageView.class);
    target.shareNameTv = Utils.findRequiredViewAsType(source, R.id.detail_user_name, "field 'shareNameTv'", TextView.class);
    target.itemTripDis = Utils.findRequiredViewAsType(source, R.id.detail_trip_dis, "field 'itemTripDis'", TextView.class);
    target.itemMaxSpeed = Utils.findRequiredViewAsType(source, R.id.detail_max_speed, "field 'itemMaxSpeed'", TextView.class);
    target.itemAvgSpeed = Utils.findRequiredViewAsType(source, R.id.detail_avg_speed, "field 'itemAvgSpeed'", TextView.class);
    target.itemTripTime = Utils.findRequiredViewAsType(source, R.id.detail_trip_time, "field 'itemTripTime'", TextView.class);
    target.startLocTv = Utils.findRequiredViewAsType(source, R.id.detail_start_loc_tv, "field 'startLocTv'", TextView.class);
    target.endLocTv = Utils.findRequiredViewAsType(source, R.id.detail_end_loc_tv, "field 'endLocTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cur_pos, "field 'curPos' and method 'onClick'");
    // curPos is bound as an ImageButton, the only field of that type here, and it forwards clicks
    // like the others.
    target.curPos = Utils.castView(view, R.id.cur_pos, "field 'curPos'", ImageButton.class);
    curPosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.start_riding_layout = Utils.findRequiredViewAsType(source, R.id.start_riding_layout, "field 'start_riding_layout'", LinearLayout.class);
    target.vehicle_riding_status = Utils.findRequiredViewAsType(source, R.id.vehicle_riding_status, "field 'vehicle_riding_status'", TextView.class);
    // RecyclerView comes from androidx. This line only assigns the view; the fragment has to
    // attach its adapter and layout manager.
    target.vehicleListRv = Utils.findRequiredViewAsType(source, R.id.vehicle_list_rv, "field 'vehicleListRv'", RecyclerView.class);
    target.start_riding = Utils.findRequiredViewAsType(source, R.id.start_riding, "field 'start_riding'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dis_add_vehicle_btn, "field 'dis_add_vehicle_btn' and method 'onClick'");
    target.dis_add_vehicle_btn = Utils.castView(view, R.id.dis_add_vehicle_btn, "field 'dis_add_vehicle_btn'", TextView.class);
    disAddVehicleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vehicle_tv = Utils.findRequiredViewAsType(source, R.id.vehicle_tv, "field 'vehicle_tv'", TextView.class);
    target.longJing = Utils.findRequiredViewAsType(source, R.id.long_jing, "field 'longJing'", TextView.class);
    target.longWei = Utils.findRequiredViewAsType(source, R.id.long_wei, "field 'longWei'", TextView.class);
    target.locChange = Utils.findRequiredViewAsType(source, R.id.loc_change, "field 'locChange'", TextView.class);
    target.other_data = Utils.findRequiredViewAsType(source, R.id.other_data, "field 'other_data'", TextView.class);
    target.test_imgoo = Utils.findRequiredViewAsType(source, R.id.test_imgoo, "field 'test_imgoo'", TextView.class);
    target.test_vehicle_type = Utils.findRequiredViewAsType(source, R.id.test_vehicle_type, "field 'test_vehicle_type'", TextView.class);
    target.test_input = Utils.findRequiredViewAsType(source, R.id.test_input, "field 'test_input'", EditText.class);
    target.test_rx = Utils.findRequiredViewAsType(source, R.id.test_rx, "field 'test_rx'", EditText.class);
    // The description contains only "method 'onClick'" because no target field receives this view.
    // The lookup still throws if main_open_map_btn is missing from source.
    view = Utils.findRequiredView(source, R.id.main_open_map_btn, "method 'onClick'");
    mainOpenMapBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_open_map_btn, "method 'onClick'");
    detailOpenMapBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_track, "method 'onClick'");
    finishTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_ok, "method 'onClick'");
    shareOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_cancel, "method 'onClick'");
    shareCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // test1, test2 and test_input_btn are required like every other id. The layout must therefore
    // keep these views for binding to succeed, even where they are not shown.
    view = Utils.findRequiredView(source, R.id.test1, "method 'onClick'");
    test1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test2, "method 'onClick'");
    test2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_input_btn, "method 'onClick'");
    testInputBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_vehicle_btn, "method 'onClick'");
    addVehicleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last lookup in the constructor. If it throws, every earlier field and listener
    // has already been set up.
    view = Utils.findRequiredView(source, R.id.detail_gear_layout, "method 'onClick'");
    detailGearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once after a constructor call that completed. After it returns, the
   * target's view fields are null and none of these views forwards clicks any more.
   */
  @Override
  public void unbind() {
    // Copied into a local before this.target is cleared, so the rest of the method can still write
    // to the fragment's fields.
    VehicleFragment target = this.target;
    // A second call finds this.target already null and throws IllegalStateException instead of
    // touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other cleanup, so the state reads as unbound as soon as this point is
    // passed.
    this.target = null;

    // Every field the constructor assigned on the target is set back to null, which lets the views
    // be collected. Any fragment code that reads these fields after unbind will get a
    // NullPointerException.
    target.mapBackBtn = null;
    target.trackRecordBtn = null;
    target.navigationBtn = null;
    target.gaodeMapLayout = null;
    target.googleMapLayout = null;
    target.trackingSpeedLayout = null;
    target.trackFunctionLayout = null;
    target.startTrackBtn = null;
    target.mapBottomField = null;
    target.exitNavigationBtn = null;
    target.continueFinishLinear = null;
    target.navigationSpeedUnit = null;
    target.navigationSpeed = null;
    target.trackingSpeed = null;
    target.trackingSpeedUnit = null;
    target.detailSpeedUnit = null;
    target.detailSpeed = null;
    target.detailTripUnit = null;
    target.detailAvgUnit = null;
    target.detailTrip = null;
    target.detailAvg = null;
    target.mapTripTv = null;
    target.mapTripUnit = null;
    target.mapTripTime = null;
    target.mapBattery = null;
    target.mapOdo = null;
    target.mapOdoUnit = null;
    target.trackingSign = null;
    target.navigationTipsLayout = null;
    target.layoutMainMap = null;
    target.layoutVehicleDetail = null;
    target.detailRidingStatusLayout = null;
    target.mapUsingView = null;
    target.captureBottom = null;
    target.detailBattery = null;
    target.detailBatteryUnit = null;
    target.detailBlueIcon = null;
    target.detailMapEntrance = null;
    target.layoutVehicleMain = null;
    target.vehicleMainSlPager = null;
    target.detailLightLayout = null;
    target.detailLockLayout = null;
    target.detailLightImg = null;
    target.detailLockImg = null;
    target.detail_gear_img = null;
    target.main_battery_iv = null;
    target.mode_image = null;
    target.gear_tv = null;
    target.lock_tv = null;
    target.headlight_tv = null;
    target.max_speed = null;
    target.max_speed_unit = null;
    target.tripTv = null;
    target.tripTimeTv = null;
    target.tripTime = null;
    target.maxSpeedTv = null;
    target.avgSpeedTv = null;
    target.mainGoBtn = null;
    target.detailGoBtn = null;
    target.btnSetting = null;
    target.routeEt = null;
    target.noneVehicleLayout = null;
    target.searchResult = null;
    target.afterDis = null;
    target.nextDirection = null;
    target.vehicle_user_avatar = null;
    target.vehicle_username = null;
    target.vehicle_user_profile = null;
    target.vehicle_riding_time = null;
    target.riding_time = null;
    target.progress_Linear = null;
    target.shareLinear = null;
    target.screenCap = null;
    target.sharePhotoIv = null;
    target.shareNameTv = null;
    target.itemTripDis = null;
    target.itemMaxSpeed = null;
    target.itemAvgSpeed = null;
    target.itemTripTime = null;
    target.startLocTv = null;
    target.endLocTv = null;
    target.curPos = null;
    target.start_riding_layout = null;
    target.vehicle_riding_status = null;
    target.vehicleListRv = null;
    target.start_riding = null;
    target.dis_add_vehicle_btn = null;
    target.vehicle_tv = null;
    target.longJing = null;
    target.longWei = null;
    target.locChange = null;
    target.other_data = null;
    target.test_imgoo = null;
    target.test_vehicle_type = null;
    target.test_input = null;
    target.test_rx = null;

    // Each stored view is non-null here, because findRequiredView throws rather than returning
    // null, and a completed constructor assigned all of them. Detaching the listener matters
    // because the listener holds its own reference to the fragment.
    mapBackBtnView.setOnClickListener(null);
    mapBackBtnView = null;
    trackRecordBtnView.setOnClickListener(null);
    trackRecordBtnView = null;
    navigationBtnView.setOnClickListener(null);
    navigationBtnView = null;
    startTrackBtnView.setOnClickListener(null);
    startTrackBtnView = null;
    exitNavigationBtnView.setOnClickListener(null);
    exitNavigationBtnView = null;
    trackingSignView.setOnClickListener(null);
    trackingSignView = null;
    detailRidingStatusLayoutView.setOnClickListener(null);
    detailRidingStatusLayoutView = null;
    detailBlueIconView.setOnClickListener(null);
    detailBlueIconView = null;
    detailLightLayoutView.setOnClickListener(null);
    detailLightLayoutView = null;
    detailLockLayoutView.setOnClickListener(null);
    detailLockLayoutView = null;
    detailLightImgView.setOnClickListener(null);
    detailLightImgView = null;
    detailLockImgView.setOnClickListener(null);
    detailLockImgView = null;
    detailGearImgView.setOnClickListener(null);
    detailGearImgView = null;
    mainGoBtnView.setOnClickListener(null);
    mainGoBtnView = null;
    detailGoBtnView.setOnClickListener(null);
    detailGoBtnView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    vehicleUserAvatarView.setOnClickListener(null);
    vehicleUserAvatarView = null;
    curPosView.setOnClickListener(null);
    curPosView = null;
    disAddVehicleBtnView.setOnClickListener(null);
    disAddVehicleBtnView = null;
    // The views bound only for clicks are released here, through the stored fields that are their
    // only references in this class.
    mainOpenMapBtnView.setOnClickListener(null);
    mainOpenMapBtnView = null;
    detailOpenMapBtnView.setOnClickListener(null);
    detailOpenMapBtnView = null;
    finishTrackView.setOnClickListener(null);
    finishTrackView = null;
    shareOkView.setOnClickListener(null);
    shareOkView = null;
    shareCancelView.setOnClickListener(null);
    shareCancelView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    test1View.setOnClickListener(null);
    test1View = null;
    test2View.setOnClickListener(null);
    test2View = null;
    testInputBtnView.setOnClickListener(null);
    testInputBtnView = null;
    addVehicleBtnView.setOnClickListener(null);
    addVehicleBtnView = null;
    // Released last, matching its position as the last lookup in the constructor. This field,
    // together with the one declared for it, is the place to look when reordering the gear
    // controls.
    detailGearLayoutView.setOnClickListener(null);
    detailGearLayoutView = null;
  }
}
