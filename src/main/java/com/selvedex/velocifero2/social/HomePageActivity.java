/*
 * Shows another user's profile page. It loads that user's summary, info entries and posts, and
 * lets the viewer follow the user, open follower and following lists, report the user or block the
 * user. `initEvent` reads the viewer's token and ID from the shared preferences and the profiled
 * user's ID from the launching intent. It must run before `initView`, which compares the two IDs.
 * The info and posts requests fill lists that their RecyclerView adapters already hold. The
 * summary response is handed to a main-looper Handler as message 1230. Follow uses Retrofit; block
 * and report send Volley form POSTs to `Constants.DYNAMIC_URL`. A public static flag tells
 * `onResume` to reload the posts.
 */
package com.selvedex.velocifero2.social;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.HomepageInfoData;
import com.selvedex.velocifero2.bean.UserPageInfo;
import com.selvedex.velocifero2.social.adapter.HomePageInfoAdapter;
import com.selvedex.velocifero2.social.adapter.HomePagePostsAdapter;
import com.selvedex.velocifero2.social.bean.FollowUserInfo;
import com.selvedex.velocifero2.social.bean.HomePagePostsBean;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.utils.VolleySingleton;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePageActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    @ViewInject(R.id.img_right)
    ImageView imgRight;
    @ViewInject(R.id.follower_tv)
    TextView followerTv;
    @ViewInject(R.id.following_tv)
    TextView followingTv;
    @ViewInject(R.id.detail_smartLayout)
    SmartRefreshLayout detailSmartLayout;

    @ViewInject(R.id.txt_title)
    TextView txtTitle;
    @ViewInject(R.id.avatar_photo_iv)
    CircleImageView avatarPhotoIv;
    @ViewInject(R.id.home_page_country)
    TextView homePageCountry;
    @ViewInject(R.id.follow_btn)
    TextView followBtn;
    @ViewInject(R.id.home_page_tab)
    TabLayout homePageTab;
    @ViewInject(R.id.home_page_info)
    FrameLayout homePageInfo;
    @ViewInject(R.id.home_page_post)
    FrameLayout homePagePost;
    @ViewInject(R.id.home_page_badges)
    FrameLayout homePageBadges;
    @ViewInject(R.id.info_rv)
    RecyclerView infoRv;
    @ViewInject(R.id.posts_rv)
    RecyclerView postsRv;
    @ViewInject(R.id.badges_rv)
    RecyclerView badgesRv;
    @ViewInject(R.id.home_page_flag)
    ImageView homePageFlag;
    @ViewInject(R.id.vehicle_title)
    TextView vehicleTitle;
    @ViewInject(R.id.message_btn)
    TextView messageBtn;
    @ViewInject(R.id.no_info_data_view)
    RelativeLayout noInfoDataView;
    @ViewInject(R.id.no_post_data_view)
    RelativeLayout noPostDataView;

    /**
     * Tab labels, added in order, so index 0 is info and index 1 is posts, matching the positions
     * tested in `onTabSelected`.
     */
    private ArrayList<String> titleList;
    /**
     * The same list instance is passed to `HomePageInfoAdapter`, so refreshes must clear and
     * refill it in place and then notify the adapter; replacing the reference would detach it from
     * the adapter.
     */
    private ArrayList<HomepageInfoData.ResultList> infoDataList;
    /**
     * Posts accumulate here across `getHomepagePosts` calls, which only append; only `onResume`
     * clears the list before a reload.
     */
    private ArrayList<HomePagePostsBean.PostBean> postData;
    private HomePagePostsAdapter homePagePostsAdapter;
    private HomePageInfoAdapter homePageInfoAdapter;
    /**
     * Token and viewer ID default to an empty string when the preferences hold none; an empty
     * token skips the info request.
     */
    private String userToken;
    private String userID;
    /**
     * ID of the user whose page is shown, taken from the `Constants.HOME_PAGE_ID` intent extra; it
     * stays null if the extra is absent.
     */
    private String homePageId;
    /**
     * Written by the `getPersonalData` callback before message 1230 is posted; the handler reads
     * it from this field.
     */
    private UserPageInfo userPageInfoBean;
    Intent intent;
    /**
     * When true on resume, the posts list is cleared and fetched again; this activity only reads
     * the flag and resets it to false.
     */
    public static boolean isDeleteItem;

    /**
     * Bound to the main looper, so its messages update views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 101 only re-renders the info list from `infoDataList`; message 1230 renders
            // the profile summary from `userPageInfoBean`.
            if (msg.what == 101) {
                homePageInfoAdapter.notifyDataSetChanged();
            } else if (msg.what == 1230) {
                // A flag of "Mine" marks the viewer's own profile, which hides the follow button;
                // otherwise `ifFollow` "Y" shows the selected following state and "N" the follow
                // state, and any other value leaves the button text unchanged.
                if (!userPageInfoBean.getFlag().equals("Mine")) {
                    followBtn.setVisibility(View.VISIBLE);

                    if (userPageInfoBean.getIfFollow().equals("Y")) {
                        followBtn.setText(getString(R.string.following));
                        followBtn.setSelected(true);
                    } else if (userPageInfoBean.getIfFollow().equals("N")) {
                        followBtn.setText(getString(R.string.follow));
                        followBtn.setSelected(false);
                    }
                } else {
                    followBtn.setVisibility(View.GONE);
                }

                // Portrait and flag paths are relative and are prefixed with
                // `Constants.ABSOLUTE_URL`; without a portrait the default avatar is set, and
                // without a flag the flag view is hidden.
                if (userPageInfoBean.getPortraitUrl() != null) {
                    ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL +
                            userPageInfoBean.getPortraitUrl(), avatarPhotoIv, Utils.getPortraitImageOptions());
                } else {
                    avatarPhotoIv.setImageDrawable(getResources().getDrawable(R.mipmap.avatar_photo));
                }

                if (userPageInfoBean.getFlagUrl() != null) {
                    homePageFlag.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL +
                            userPageInfoBean.getFlagUrl(), homePageFlag, Utils.getImageOptions());
                } else {
                    homePageFlag.setVisibility(View.GONE);
                }

                txtTitle.setText(userPageInfoBean.getNickName());
                homePageCountry.setText(userPageInfoBean.getCountry());
                followerTv.setText(userPageInfoBean.getFollowers());
                followingTv.setText(userPageInfoBean.getFriends());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // Binds every `@ViewInject` field and `@OnClick` handler; it must come before `initEvent`,
        // which already uses `followBtn`, `avatarPhotoIv` and the RecyclerViews.
        ViewUtils.inject(this);

        // `initEvent` sets `homePageId` and `userID`, which `initView` compares next, so these
        // calls cannot be swapped.
        initEvent();
        initView();
        initTabLayout();
    }

    private void initView() {
        // Equal IDs mean the viewer is looking at their own page, so the follow button and the
        // report menu icon are hidden. The summary handler later sets the follow button visibility
        // again from the server's flag.
        if (homePageId.equals(userID)) {
            followBtn.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);
        } else {
            followBtn.setVisibility(View.VISIBLE);
            imgRight.setVisibility(View.VISIBLE);
        }
    }

    private void initTabLayout() {
        titleList = new ArrayList<>();
        titleList.add(getString(R.string.info));
        titleList.add(getString(R.string.posts));

        for (int i = 0; i < titleList.size(); i++) {
            homePageTab.addTab(homePageTab.newTab().setText(titleList.get(i)));
        }

        // The listener is registered after the tabs are added, so the automatic selection of the
        // first tab is not reported here, and the starting panel visibility comes from the layout.
        homePageTab.addOnTabSelectedListener(this);
    }

    private void initEvent() {
        SharedPreferences preferences = MyApplication.preferences;
        userToken = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        userID = preferences.getString(Constants.PREFERENCES_USER_ID, "");

        Intent homePageIntent = this.getIntent();
        // Only an intent extra sets `homePageId`; with no extra it stays null, and the
        // `TextUtils.isEmpty` checks below then skip the summary and posts requests.
        if (homePageIntent != null) {
            homePageId = homePageIntent.getStringExtra(Constants.HOME_PAGE_ID);
        }

        followBtn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/airstrike.ttf"));

        // Placeholder avatar shown until the summary arrives and the handler replaces it.
        avatarPhotoIv.setImageDrawable(getResources().getDrawable(R.mipmap.avatar_photo));

        // Pull-to-refresh is off; the layout is used only for the load-more indicator, which the
        // tab handler enables.
        detailSmartLayout.setEnableRefresh(false);

        // Adapters and their backing lists are created before any request is sent, so a fast
        // callback always has a list to fill.
        setInfoAdapter();
        setPostAdapter();

        // The summary and posts need a profile ID, while the info request is gated only on the
        // viewer's token and sends `homePageId` as it is.
        if (!TextUtils.isEmpty(homePageId)) {
            getPersonalData();
        }

        if (!TextUtils.isEmpty(userToken)) {
            getPageInfo();
        }

        if (!TextUtils.isEmpty(homePageId)) {
            getHomepagePosts();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each branch shows one panel and keeps refresh disabled. Load-more is enabled for
        // positions 0 and 1 and disabled for position 2.
        int tabPosition = tab.getPosition();

        if(tabPosition == 0) {
            homePageInfo.setVisibility(View.VISIBLE);
            homePagePost.setVisibility(View.GONE);
            homePageBadges.setVisibility(View.GONE);

            detailSmartLayout.setEnableRefresh(false);
            detailSmartLayout.setEnableLoadMore(true);
        } else if(tabPosition == 1) {
            homePageInfo.setVisibility(View.GONE);
            homePagePost.setVisibility(View.VISIBLE);
            homePageBadges.setVisibility(View.GONE);

            detailSmartLayout.setEnableRefresh(false);
            detailSmartLayout.setEnableLoadMore(true);
        } else if(tabPosition == 2) {
            homePageInfo.setVisibility(View.GONE);
            homePagePost.setVisibility(View.GONE);
            homePagePost.setVisibility(View.VISIBLE);

            detailSmartLayout.setEnableRefresh(false);
            detailSmartLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Vertical list whose adapter shares `infoDataList`; see that field for why it must be mutated
     * in place.
     */
    private void setInfoAdapter() {
        infoDataList = new ArrayList<>();
        LinearLayoutManager infoLayoutManager = new LinearLayoutManager(this);
        infoLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        infoRv.setLayoutManager(infoLayoutManager);
        homePageInfoAdapter = new HomePageInfoAdapter(this, infoDataList);
        infoRv.setAdapter(homePageInfoAdapter);
    }

    /**
     * The posts adapter is wired the same way, sharing `postData`, so appending to it and
     * notifying the adapter is enough to show new posts.
     */
    private void setPostAdapter() {
        postData = new ArrayList<>();
        postsRv.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        homePagePostsAdapter = new HomePagePostsAdapter(HomePageActivity.this,postData);
        postsRv.setAdapter(homePagePostsAdapter);
    }

    private void makeFakeData01() {
        for (int i = 0; i < 10; i++) {
            HomepageInfoData.ResultList resultList = new HomepageInfoData.ResultList();
            resultList.setId(String.valueOf(i));
            resultList.setUid(String.valueOf(i));
            resultList.setModel("车型" + i);
            resultList.setBluetooth("蓝牙名" + i);
            resultList.setMileage(String.valueOf(i * 20));
            resultList.setTimelog(String.valueOf(i * 1620));

            infoDataList.add(resultList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before refetching so a later resume does not reload again. The list is
        // cleared because `getHomepagePosts` appends, and without the clear the existing posts
        // would appear twice.
        if (isDeleteItem) {
            isDeleteItem = false;
            postData.clear();
            getHomepagePosts();
        }
    }

    /**
     * Only the listed view IDs are routed here by xUtils; an ID without a matching case, such as
     * `home_page_flag`, does nothing.
     */
    @Override
    @OnClick({R.id.img_top_back, R.id.home_page_flag, R.id.follow_btn, R.id.img_right, R.id.home_follower, R.id.home_following})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.img_right:
                showTipOffsDialog();
                break;
            case R.id.follow_btn:
                followUser();
                break;
            case R.id.home_following:
                // Both list screens open `FriendListActivity` for the profile owner's ID and
                // differ only in the `friendOrFollow` extra: "1" for following and "2" for
                // followers.
                intent = new Intent(this, FriendListActivity.class);
                intent.putExtra("friendOrFollow", "1");
                intent.putExtra("uid", homePageId);
                startActivity(intent);
                break;
            case R.id.home_follower:
                intent = new Intent(this, FriendListActivity.class);
                intent.putExtra("friendOrFollow", "2");
                intent.putExtra("uid", homePageId);
                startActivity(intent);
                break;
        }
    }

    private void getPageInfo() {
        // Retrofit delivers these callbacks on the main thread, which is why views and the adapter
        // are touched directly. A null body or a status other than "0" leaves the list unchanged.
        MyApplication.getNetLink().getPageInfoData(userToken, homePageId, "getinfo").enqueue(new Callback<HomepageInfoData>() {
            @Override
            public void onResponse(Call<HomepageInfoData> call, Response<HomepageInfoData> response) {
                HomepageInfoData responseBean = response.body();
                if (responseBean == null) {
                    return;
                }

                if ("0".equals(responseBean.getStatus())) {
                    List<HomepageInfoData.ResultList> resultList = responseBean.getResult();
                    // An empty result shows the no-data view but leaves any earlier items in
                    // place; a non-empty result replaces the whole list and hides that view.
                    if (resultList.size() == 0) {
                        noInfoDataView.setVisibility(View.VISIBLE);
                    } else {
                        noInfoDataView.setVisibility(View.GONE);
                        infoDataList.clear();
                        infoDataList.addAll(resultList);
                        homePageInfoAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<HomepageInfoData> call, Throwable t) {
                // Stops the load-more and refresh indicators when the request fails.
                detailSmartLayout.finishLoadMore();
                detailSmartLayout.finishRefresh();
            }
        });
    }

    private void getHomepagePosts() {
        MyApplication.getNetLink().getHomepagePosts(homePageId, userToken, "homepageDynamic")
                .enqueue(new Callback<HomePagePostsBean>() {
                    @Override
                    public void onResponse(Call<HomePagePostsBean> call, Response<HomePagePostsBean> response) {
                        HomePagePostsBean homepagePostsBean = response.body();
                        if (homepagePostsBean == null) {
                            detailSmartLayout.finishLoadMore();
                            detailSmartLayout.finishRefresh();
                            return;
                        }
                        // New posts are appended, not replaced. For example, with 5 posts shown
                        // and an empty next response, the no-data view stays hidden and all 5
                        // posts remain. It appears only when nothing has loaded at all, which is
                        // also the only case where a status other than "0" shows it.
                        if (homepagePostsBean.getStatus().equals("0")) {
                            if (homepagePostsBean.getDynamicArr() == null || homepagePostsBean.getDynamicArr().size() == 0) {
                                if (postData.size() == 0) {
                                    noPostDataView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                noPostDataView.setVisibility(View.GONE);
                                ArrayList<HomePagePostsBean.PostBean> newData = homepagePostsBean.getDynamicArr();
                                postData.addAll(newData);
                                homePagePostsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if(postData.size() == 0) {
                                noPostDataView.setVisibility(View.VISIBLE);
                            }
                        }
                        // The refresh and load-more indicators are finished on every handled
                        // response, on a null body and on failure, so the spinner never stays
                        // stuck.
                        detailSmartLayout.finishLoadMore();
                        detailSmartLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(Call<HomePagePostsBean> call, Throwable t) {
                        detailSmartLayout.finishLoadMore();
                        detailSmartLayout.finishRefresh();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending 1230 message so the handler does not write to this activity's views
        // after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void followUser() {
        // The viewer ID is read again from the preferences rather than from `userID`, and the
        // request always sends "followUser".
        MyApplication.getNetLink().postFollowUser(MyApplication.preferences.getString(Constants.PREFERENCES_USER_ID, ""), homePageId, "followUser")
                .enqueue(new Callback<FollowUserInfo>() {
                    @Override
                    public void onResponse(Call<FollowUserInfo> call, Response<FollowUserInfo> response) {
                        FollowUserInfo followUserInfoBean = response.body();
                        if (followUserInfoBean == null) {
                            return;
                        }
                        String status = followUserInfoBean.getStatus();
                        Log.i("testFollow002", "status==" + status);
                        // Status "0" or "4" puts the button in the selected following state, "2"
                        // puts it back to follow, and any other status leaves it unchanged. A
                        // failure is only logged.
                        if (status.equals("0") || status.equals("4")) {
                            followBtn.setText(getString(R.string.following));
                            followBtn.setSelected(true);
                        } else if (status.equals("2")) {
                            followBtn.setText(getString(R.string.follow));
                            followBtn.setSelected(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowUserInfo> call, Throwable t) {
                        Log.i("testFollow002", String.valueOf(t.getMessage()));

                    }
                });
    }

    private void getPersonalData() {
        MyApplication.getNetLink().getUserPagerInfo(homePageId, userToken, "homepageSummarize")
                .enqueue(new Callback<UserPageInfo>() {
                    @Override
                    public void onResponse(Call<UserPageInfo> call, Response<UserPageInfo> response) {
                        // The body is stored in the shared field even when null, and the early
                        // return then skips the handler. Status "0" posts message 1230 so the
                        // handler renders the summary; any other status shows the server's result
                        // text as a toast.
                        userPageInfoBean = response.body();
                        if (userPageInfoBean == null) {
                            return;
                        }
                        if (userPageInfoBean.getStatus().equals("0")) {
                            mHandler.sendEmptyMessage(1230);
                        } else {
                            Toast.makeText(HomePageActivity.this, userPageInfoBean.getResult(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserPageInfo> call, Throwable t) {
                    }
                });
    }

    /**
     * Bottom-anchored, full-width dialog with two states in one layout: the tip-off menu and,
     * after Report is tapped, the list of report reasons.
     */
    private void showTipOffsDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_dynamic_tipoff02);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);

        dialog.findViewById(R.id.report_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.findViewById(R.id.dialog_tipoff_layout).setVisibility(View.GONE);
                dialog.findViewById(R.id.dialog_report_layout).setVisibility(View.VISIBLE);
            }
        });

        dialog.findViewById(R.id.tv_inappro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each reason sends a report of type "2" against the profile owner with a fixed
                // sort string and closes the dialog; the response toast comes later from
                // `postTipOff`.
                postTipOff("2", homePageId, "Inaccurate");
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_spam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTipOff("2", homePageId, "Spam");
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_inaccurate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTipOff("2", homePageId, "Inappropriate");
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.block_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the block confirmation opens, so only one dialog is
                // shown at a time.
                dialog.dismiss();
                showBlockUserDialog();
            }
        });

        dialog.findViewById(R.id.tv_cancel03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * The dialog cannot be cancelled by back press or by touching outside it, so it closes only
     * through the Yes or No buttons. Both buttons set `ForYouFragment.publishRefresh` to true.
     */
    private void showBlockUserDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_block_user);

        dialog.findViewById(R.id.block_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The block request is sent after the dialog is dismissed; its toast appears only
                // when the Volley response arrives.
                blockUser(homePageId);
                ForYouFragment.publishRefresh = true;
            }
        });

        dialog.findViewById(R.id.block_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ForYouFragment.publishRefresh = true;
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sends a form POST asking the server to hide the given user for this viewer, with the
     * parameters supplied through `getParams`. A status of "0" shows the success toast and any
     * other status shows the failure toast. A body that is not JSON is only printed, and the error
     * listener is empty, so a network error shows nothing.
     */
    private void blockUser(final String blockID) {
        String url = Constants.DYNAMIC_URL;

        final Map<String, String> params = new HashMap<>();
        params.put("method", "shield_dynamic");
        params.put("token", userToken);
        params.put("uid", userID);
        params.put("type", "shield_user");
        params.put("shield_id", blockID);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");

                    if(status.equals("0")) {
                        Toast.makeText(HomePageActivity.this, getString(R.string.block_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HomePageActivity.this, getString(R.string.block_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        VolleySingleton.getVolleySingleton(HomePageActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Sends a report as a form POST with the token, type, target ID and reason. Status "0" shows
     * success, "1" or "2" shows failure, "3" shows that the report was already made, and any other
     * status shows nothing. A network error also shows the failure toast.
     */
    private void postTipOff(final String type, final String toid, final String sort) {
        String url = Constants.DYNAMIC_URL;

        final Map<String, String> params = new HashMap<>();
        params.put("token", userToken);
        params.put("type", type);
        params.put("toid", toid);
        params.put("sort", sort);
        params.put("method", "userReport");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");

                    if(status.equals("0")) {
                        Toast.makeText(HomePageActivity.this, getString(R.string.report_success), Toast.LENGTH_SHORT).show();
                    } else if(status.equals("1") || status.equals("2")) {
                        Toast.makeText(HomePageActivity.this, getString(R.string.report_failed), Toast.LENGTH_SHORT).show();
                    } else if(status.equals("3")) {
                        Toast.makeText(HomePageActivity.this, getString(R.string.have_reported), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(HomePageActivity.this, getString(R.string.report_failed), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        VolleySingleton.getVolleySingleton(HomePageActivity.this).addToRequestQueue(stringRequest);
    }
}
