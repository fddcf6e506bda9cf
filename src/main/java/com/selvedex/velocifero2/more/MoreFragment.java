/*
 * Shows the signed-in rider's profile page (name, avatar, follower and following counts, rank,
 * level, country flag and riding totals) and routes taps to other screens. onCreateView inflates
 * the layout once, binds the annotated views and sets fonts. onActivityCreated then takes the
 * shared preferences and loads the flag table. Each onResume reads the login flag: when signed in
 * it shows the cached name and avatar and asks the server for a summary, whose reply fills the
 * views and writes profile fields back to preferences; when signed out it resets the figures. Taps
 * that need an account open a login prompt instead when signed out.
 */
package com.selvedex.velocifero2.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.UserPageInfo;
import com.selvedex.velocifero2.social.FriendListActivity;
import com.selvedex.velocifero2.social.HomePageActivity;
import com.selvedex.velocifero2.social.bean.HomePagePostsBean;
import com.selvedex.velocifero2.user.ModifyPersonalActivity;
import com.selvedex.velocifero2.user.SignLoginActivity;
import com.selvedex.velocifero2.user.country.GetFlatList;
import com.selvedex.velocifero2.utils.ChangeToHour;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.utils.toolUtil;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreFragment extends Fragment {


    /**
     * The annotated view fields are filled by ViewUtils.inject in onCreateView from the matching
     * layout ids and stay null before that call.
     */
    @ViewInject(R.id.more_country_img)
    ImageView moreCountryImg;
    @ViewInject(R.id.more_name_tv)
    TextView moreNameTv;
    @ViewInject(R.id.more_portrait_iv)
    CircleImageView morePortrait;
    @ViewInject(R.id.more_follower_num)
    TextView moreFollowerNum;
    @ViewInject(R.id.more_following_num)
    TextView moreFollowingNum;
    @ViewInject(R.id.more_ranking_num)
    TextView moreRankingNum;
    @ViewInject(R.id.more_badges_num)
    TextView moreBadgesNum;
    @ViewInject(R.id.more_posting_num)
    TextView morePostingNum;

    @ViewInject(R.id.more_country)
    TextView moreCountry;
    @ViewInject(R.id.more_level)
    TextView moreLevel;
    @ViewInject(R.id.more_max_speed)
    TextView moreMaxSpeed;
    @ViewInject(R.id.more_odo_time)
    TextView moreOdoTime;
    @ViewInject(R.id.more_odo)
    TextView moreOdo;
    @ViewInject(R.id.riding_record)
    TextView riding_record;
    @ViewInject(R.id.odo_tx)
    TextView odo_tx;
    @ViewInject(R.id.odo_time_tx)
    TextView odo_time_tx;
    @ViewInject(R.id.max_tx)
    TextView max_tx;

    @ViewInject(R.id.about_us)
    TextView about_us;
    @ViewInject(R.id.customer_service)
    TextView customer_service;
    @ViewInject(R.id.app_version)
    TextView app_version;
    @ViewInject(R.id.share)
    TextView share;

    @ViewInject(R.id.more_odo_unit)
    TextView moreOdoUnit;
    @ViewInject(R.id.more_odo_time_unit)
    TextView moreOdoTimeUnit;
    @ViewInject(R.id.more_max_speed_unit)
    TextView moreMaxSpeedUnit;
    /**
     * Kept across view recreation, so only the first onCreateView inflates the layout and later
     * calls return the same view tree.
     */
    private View inflateView;
    /**
     * Reused by several click branches; the about-page branch declares its own local intent, which
     * hides this field there.
     */
    Intent intent;
    private Activity parentActivity;
    private SharedPreferences preferences;
    /**
     * Taken once in initEvent; getPersonalData queues profile fields on it and writes them
     * together with apply.
     */
    private SharedPreferences.Editor editor;
    private Typeface typeface;

    /**
     * Takes no arguments, so the fragment needs no bundle to start.
     */
    public static MoreFragment newInstance(){
        return new MoreFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated fragment view gets the cached tree back instead of a fresh one, and
        // injection runs again so the fields point at it.
        if (inflateView==null){
            inflateView = inflater.inflate(R.layout.layout_more_fragment, container, false);
        }
        ViewUtils.inject(this,inflateView);
        // Stored for the intents built in onClick.
        parentActivity=getActivity();
        initTypeface();
        return inflateView;
    }

    /**
     * Loads two asset fonts: the first for labels and unit texts, the second for the three numeric
     * readouts.
     */
    private void initTypeface() {

        typeface=Typeface.createFromAsset(getActivity().getAssets(), "fonts/airstrike.ttf");
        Typeface odoType=Typeface.createFromAsset(getActivity().getAssets(),"fonts/DigifaceWide.ttf");

        riding_record.setTypeface(typeface);
        about_us.setTypeface(typeface);
        customer_service.setTypeface(typeface);
        app_version.setTypeface(typeface);
        share.setTypeface(typeface);
        odo_tx.setTypeface(typeface);
        odo_time_tx.setTypeface(typeface);
        max_tx.setTypeface(typeface);
        moreOdoUnit.setTypeface(typeface);
        // Distance and speed units are fixed here; the riding-time unit is chosen later in
        // getPersonalData from the returned duration.
        moreOdoUnit.setText("km "); //km
        moreMaxSpeedUnit.setTypeface(typeface);
        moreMaxSpeedUnit.setText("km/h "); //km/h

        moreOdo.setTypeface(odoType);
        moreOdoTime.setTypeface(odoType);
        moreMaxSpeed.setTypeface(odoType);

    }

    //国旗相关
    private ArrayList<Integer> arrayList_flag;
    /**
     * Read in step with arrayList_flag: the drawable at index i is the flag for the entry at index
     * i, as getPersonalData's lookup assumes.
     */
    String[] countryList;

    /**
     * Has to run before a server reply is handled, because the reply loops over countryList and
     * indexes arrayList_flag; onActivityCreated runs before onResume starts the request.
     */
    private void initCountryFlag() {
        arrayList_flag = GetFlatList.getGetFlatList().save_country_flag();
        countryList = getResources().getStringArray(R.array.country_code_list_en);
    }


    /**
     * Refreshed on every onResume and read by each guarded tap in onClick.
     */
    private boolean isLogin;
    private HomePagePostsBean pageDynamic;
    private String loginUserId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initEvent must come first, since onResume reads the preferences it sets.
        initEvent();
        initCountryFlag();
    }

    private void initEvent() {
        // Uses the application-wide preferences instance, so values written here are seen by other
        // screens that read MyApplication.preferences.
        preferences = MyApplication.preferences;
        editor = preferences.edit();


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("testAllMsg","morefragmentonresume");

        // Read on every resume, so coming back from the login screen switches the page to the
        // signed-in state without recreating it.
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
        if (isLogin) {
            String token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
            loginUserId = preferences.getString(Constants.PREFERENCES_USER_ID, "");
            // The request is asynchronous; the cached name and avatar below appear at once and the
            // reply's nickname overwrites the name later.
            getPersonalData(loginUserId, token);
            String name = preferences.getString(Constants.PREFERENCES_USERNAME, "");


            // An empty cached name leaves whatever text the view already holds.
            if (!TextUtils.isEmpty(name)){
                moreNameTv.setText(name);
            }

            String avatar = preferences.getString(Constants.PREFERENCES_USER_PORTRAIT, "");

            if (!TextUtils.isEmpty(avatar)){
                Log.i("sasasas",avatar);
                // The avatar is stored as a path relative to Constants.ABSOLUTE_URL, which is
                // prefixed before loading.
                ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL+avatar,morePortrait, Utils.getPortraitImageOptions());
            }

            preferences.getString(Constants.PREFERENCES_USER_COUNTRY_FLAG, "");
        } else {
            // The reused view may still show the previous user's data, so every figure is reset
            // here: counts and totals to "0", level and country to empty text.
            moreCountryImg.setVisibility(View.GONE);
            moreNameTv.setText(getString(R.string.please_login));
            morePortrait.setImageDrawable(getResources().getDrawable(R.mipmap.avatar_photo));
            moreFollowerNum.setText("0");
            moreOdoTime.setText("0");
            moreFollowingNum.setText("0");
            moreCountry.setText("");
            moreLevel.setText("");
            moreOdo.setText("0");
            moreRankingNum.setText("0");
            moreBadgesNum.setText("0");
            moreMaxSpeed.setText("0");

        }
    }

    /**
     * Binds this handler to the listed view ids; each tap is dispatched on the view's id, and ids
     * without a case do nothing.
     */
    @OnClick({2131362594, 2131362591, 2131362602, 2131361916, 2131362739, 2131362588, 2131362592, 2131362589,
            2131362590, 2131362744, 2131362731, 2131362733})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the user's own home page, keyed by the id cached in onResume.
            case R.id.more_portrait_iv:

                if (isLogin) {
                    intent = new Intent(parentActivity, HomePageActivity.class);
                    intent.putExtra(Constants.HOME_PAGE_ID, loginUserId);
                    startActivity(intent);
                } else {
                    loginDialog();
                }

                break;


            case R.id.more_name_tv:

                if (isLogin) {
                    intent = new Intent(parentActivity, ModifyPersonalActivity.class);
                    intent.putExtra(Constants.HOME_PAGE_ID, loginUserId);
                    startActivity(intent);
                } else {
                    loginDialog();
                }
                break;
            // This case sends "1" and the more_follower case sends "2" to the same list screen;
            // the uid is read fresh from preferences.
            case R.id.more_following:

                if (isLogin) {
                    intent = new Intent(parentActivity, FriendListActivity.class);
                    intent.putExtra("friendOrFollow", "1");
                    intent.putExtra("uid", preferences.getString(Constants.PREFERENCES_USER_ID, ""));
                    startActivity(intent);
                } else {
                    loginDialog();
                }
                break;
            case R.id.more_follower:
                if (isLogin) {
                    intent = new Intent(parentActivity, FriendListActivity.class);
                    intent.putExtra("friendOrFollow", "2");
                    intent.putExtra("uid", preferences.getString(Constants.PREFERENCES_USER_ID, ""));
                    startActivity(intent);
                } else {
                    loginDialog();
                }

                break;
            // Unlike the name tap, this opens the edit screen without a user id extra.
            case R.id.avatar_edit_btn:
                if (isLogin){
                    startActivity(intent=new Intent(parentActivity, ModifyPersonalActivity.class));
                }else {
                    loginDialog();
                }

                break;

            case R.id.linear_track_record:
                //骑行记录
                if (isLogin) {
                    startActivity(new Intent(parentActivity, TrackRecordActivity.class));
                }else {
                    loginDialog();
                }

                break;
            // Opens the ranking list even when signed out.
            case R.id.linear_rank_list:
                //排行榜
                startActivity(new Intent(getContext(), RankListActivity.class));
                break;
            case R.id.linear_about:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse("https://scooter-maker.example/");
                intent.setData(uri);
                getContext().startActivity(intent);
                break;
            case R.id.linear_share:
                shareApp();
                break;
            case R.id.linear_service:
                startActivity(new Intent(parentActivity, ServiceActivity.class));
                break;
            case R.id.linear_version:
                startActivity(new Intent(parentActivity, VersionActivity.class));
                break;
            case R.id.linear_com_profile:
                startActivity(new Intent(parentActivity, ComProfileActivity.class));
                break;
        }
    }

    private void loginDialog() {
        // Touching outside does not close the prompt; the two buttons dismiss it.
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
                // Opens sign-in with its back button shown and its skip button hidden.
                Intent intent = new Intent(getActivity(), SignLoginActivity.class);
                intent.putExtra("showBackBtn", true);
                intent.putExtra("showSkipBtn", false);
                startActivity(intent);
            }
        });

    }

    private void shareApp() {

        // Plain-text share sent through a chooser, so the user picks the target app each time.
        Intent intentS = new Intent(Intent.ACTION_SEND);
        intentS.setType("text/*");
        intentS.putExtra(Intent.EXTRA_TITLE, getString(R.string.my_app_name));
        intentS.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
        startActivity(Intent.createChooser(intentS, getString(R.string.share_title)));
    }


    /**
     * Fetches the summary for the given user; Retrofit on Android delivers enqueue callbacks on
     * the main thread, so the views can be set directly.
     */
    private void getPersonalData(String uid, String token) {
        Call<UserPageInfo> call = MyApplication.getNetLink().getUserPagerInfo(uid, token, "homepageSummarize");
        call.enqueue(new Callback<UserPageInfo>() {
            @Override
            public void onResponse(Call<UserPageInfo> call, Response<UserPageInfo> response) {
                UserPageInfo info = response.body();
                // A missing body ends the callback, leaving the cached values on screen.
                if (info == null) return;
                // Only status "0" fills the views and saves preferences; other statuses leave
                // everything as it was.
                if (info.getStatus().equals("0")) {
                    moreFollowerNum.setText(info.getFollowers());
                    moreFollowingNum.setText(info.getFriends());
                    moreNameTv.setText(info.getNickName());
                    moreRankingNum.setText(info.getRank());

                    // total mileage is in metres, shown in km
                    moreOdo.setText(String.format(("%.1f"),Float.valueOf(info.getTotalMileage())/1000));
                    String totalTime = info.getTimelog();
                    moreOdoTime.setText(ChangeToHour.changeTimeToHour(totalTime));
                    // Values above 3600 get the hour label and smaller ones the minute label, so
                    // exactly 3600 still shows minutes.
                    if (Long.parseLong(totalTime)>3600){
                        moreOdoTimeUnit.setText(R.string.unit_hour);
                    }else {
                        moreOdoTimeUnit.setText(R.string.unit_minute);
                    }
                    moreMaxSpeed.setText(info.getTopSpeed());
                    // The level number is shown with the "LV" prefix, e.g. 5 becomes "LV5".
                    moreLevel.setText("LV"+info.getUserLV());
                    moreCountry.setText(info.getCountry());

                    // Each field is saved only when non-empty, so a blank value in the reply does
                    // not erase the stored one.
                    if (toolUtil.strIsNotEmpty(info.getNickName())) {
                        editor.putString(Constants.PREFERENCES_USERNAME, info.getNickName());
                    }
                    if (toolUtil.strIsNotEmpty(info.getGender())) {
                        editor.putString(Constants.PREFERENCES_USER_SEX, info.getGender());
                    }
                    if (toolUtil.strIsNotEmpty(info.getBirthday())) {
                        editor.putString(Constants.PREFERENCES_USER_BIRTHDAY, info.getBirthday());
                    }
                    if (toolUtil.strIsNotEmpty(info.getWeight())) {
                        editor.putString(Constants.PREFERENCES_USER_WEIGHT, info.getWeight());
                    }
                    if (toolUtil.strIsNotEmpty(info.getHeight())) {
                        editor.putString(Constants.PREFERENCES_USER_HEIGHT, info.getHeight());
                    }
                    if (toolUtil.strIsNotEmpty(info.getCountry())) {
                        // A substring match, so the first list entry that contains the reply's
                        // country text picks the flag; if none matches, the flag image keeps its
                        // previous state.
                        for (int i = 0; i < countryList.length; i++) {

                            if (countryList[i].contains(info.getCountry())) {
                                moreCountryImg.setVisibility(View.VISIBLE);
                                moreCountryImg.setImageResource(arrayList_flag.get(i));
                                break;
                            }
                        }
                        editor.putString(Constants.PREFERENCES_USER_COUNTRY, info.getCountry());
                    }
                    if (toolUtil.strIsNotEmpty(info.getFlagUrl())) {
                        editor.putString(Constants.PREFERENCES_USER_COUNTRY_FLAG, info.getFlagUrl());
                    }
                    if (!TextUtils.isEmpty(info.getProfile())) {
                        editor.putString(Constants.PREFERENCES_USER_PROFILE, info.getProfile());
                    }
                    // One apply writes all queued fields at once, asynchronously, after the views
                    // are updated.
                    editor.apply();

                }
            }

            // A failed request leaves the cached name and avatar and the previous figures on
            // screen.
            @Override
            public void onFailure(Call<UserPageInfo> call, Throwable t) {

            }
        });
    }
}
