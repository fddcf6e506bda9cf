/*
 * Shows two lists fetched from the server, shield data of type "user" and of type "dynamic", in
 * two RecyclerViews, with a pair of tab buttons that switch between them and one shared label for
 * an empty list. onCreate binds the views, then initEvent reads the token and uid from preferences
 * and attaches adapters over the two ArrayLists. Only after that are both requests started, and
 * their callbacks refill those same lists in place and notify the adapters. The user tab is shown
 * first, and each tab click swaps visibility and sets the empty label from the current size of
 * that tab's list.
 */
package com.selvedex.velocifero2.vehicle;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.adapter.PostListAdapter;
import com.selvedex.velocifero2.social.adapter.UserPostListAdapter;
import com.selvedex.velocifero2.social.bean.BlacklistUserInfo;
import com.selvedex.velocifero2.social.bean.PostListInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.NetLink;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacyActivity extends AppCompatActivity {
    private static final String TAG = "PrivacyActivity";
    @BindView(R.id.privacy_user_rv)
    RecyclerView privacyUserRv;
    @BindView(R.id.privacy_post_rv)
    RecyclerView privacyPostRv;
    @BindView(R.id.user_btu)
    Button userBtu;
    @BindView(R.id.posts_btu)
    Button postsBtu;
    @BindView(R.id.user_btu_line)
    View userBtuLine;
    @BindView(R.id.posts_btu_line)
    View postsBtuLine;
    /**
     * One label serves both tabs; its visibility is reset on each tab click and is also set
     * visible by the user request when it returns no users.
     */
    @BindView(R.id.no_privacy_item)
    TextView no_follower_item;
    private UserPostListAdapter userPostListAdapter;
    private PostListAdapter postListAdapter;
    /**
     * Filled from preferences in initEvent; it is an empty string if nothing is stored, and that
     * value is sent unchanged.
     */
    private String uid = "";
    private int limit = 0;
    /**
     * Page size sent with each request; the offset is always "0", so only the first page of each
     * list is loaded.
     */
    private int size = 20;
    private String token;
    private boolean isLastData;
    /**
     * The adapters hold these lists by reference, so they are cleared and refilled, never
     * replaced, for notifyDataSetChanged to show the new data.
     */
    ArrayList<PostListInfo.DynamicArr> mDynamicArrDataList;
    ArrayList<BlacklistUserInfo.UserArr> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // Binding must come before initEvent, which configures the bound RecyclerViews.
        ButterKnife.bind(this);
        initEvent();
        Log.i(TAG, "token==" + token);
        // Both requests run asynchronously, and showUserUi runs before either returns, so both
        // lists start out empty.
        getShieldData("user");
        getShieldData("dynamic");
        showUserUi();
    }

    private void initEvent() {
        token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        uid = MyApplication.preferences.getString(Constants.PREFERENCES_USER_ID, "");
        mDataList = new ArrayList<>();
        mDynamicArrDataList = new ArrayList<>();
        userPostListAdapter = new UserPostListAdapter(mDataList, this);
        postListAdapter = new PostListAdapter(mDynamicArrDataList, this);

        LinearLayoutManager myFollowerLayoutManager = new LinearLayoutManager(this);
        myFollowerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        privacyUserRv.setLayoutManager(myFollowerLayoutManager);
        privacyUserRv.setAdapter(userPostListAdapter);

        LinearLayoutManager myPostLayoutManager = new LinearLayoutManager(this);
        myPostLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        privacyPostRv.setLayoutManager(myPostLayoutManager);
        privacyPostRv.setAdapter(postListAdapter);

    }


    /**
     * One handler serves three ids; the empty-label check reads the lists at click time, so it
     * reflects whichever responses have arrived by then.
     */
    @OnClick({R.id.top_back_btn, R.id.user_btu, R.id.posts_btu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.user_btu:
                showUserUi();
                if (mDataList.size() == 0) {
                    no_follower_item.setVisibility(View.VISIBLE);
                } else {
                    no_follower_item.setVisibility(View.GONE);
                }
                break;
            case R.id.posts_btu:
                showPostUi();
                if (mDynamicArrDataList.size() == 0) {
                    no_follower_item.setVisibility(View.VISIBLE);
                } else {
                    no_follower_item.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Makes the posts tab active: its button is highlighted, made non-clickable and given the
     * accent line, while the user button turns gray and clickable. showUserUi is the mirror image,
     * and the two must keep changing the same set of views.
     */
    private void showPostUi() {
        userBtu.setTextColor(Color.GRAY);
        postsBtu.setTextColor(this.getColor(R.color.text_color));
        userBtu.setClickable(true);
        postsBtu.setClickable(false);
        userBtuLine.setBackgroundResource(R.color.main_bg_color);
        postsBtuLine.setBackgroundResource(R.color.main_style_color);

        privacyUserRv.setVisibility(View.GONE);
        privacyPostRv.setVisibility(View.VISIBLE);

    }

    private void showUserUi() {
        userBtu.setTextColor(this.getColor(R.color.text_color));
        postsBtu.setTextColor(Color.GRAY);
        userBtu.setClickable(false);
        postsBtu.setClickable(true);
        userBtuLine.setBackgroundResource(R.color.main_style_color);
        postsBtuLine.setBackgroundResource(R.color.main_bg_color);

        privacyUserRv.setVisibility(View.VISIBLE);
        privacyPostRv.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Dispatches on the type string, which is also sent to the server; any value other than "user"
     * or "dynamic" sends nothing. Retrofit delivers these callbacks on the Android main thread, so
     * they can touch the lists and adapters directly.
     */
    private void getShieldData(String type) {
        NetLink mblogService = MyApplication.getNetLink();
        switch (type) {
            case "user":
                // Arguments after the action name are the token, uid, type, offset "0" and page
                // size; for example, a size of 20 is sent as "20".
                mblogService.getShieldData("getShieldData", token, uid, type, "0", String.valueOf(size)).enqueue(new Callback<BlacklistUserInfo>() {
                    @Override
                    public void onResponse(Call<BlacklistUserInfo> call, Response<BlacklistUserInfo> response) {
                        BlacklistUserInfo blacklistUserInfo = response.body();
                        // A null body, as Retrofit returns for a non-2xx response, leaves the list
                        // and label untouched, and only status "0" updates the data.
                        if (blacklistUserInfo == null) return;
                        if (blacklistUserInfo.getStatus().equals("0")) {
                            List<BlacklistUserInfo.UserArr> userArrList =
                                    blacklistUserInfo.getUserArr();
                            mDataList.clear();
                            mDataList.addAll(userArrList);
                            userPostListAdapter.notifyDataSetChanged();
                            // Here the label is only ever made visible; hiding it is left to the
                            // tab clicks.
                            if (mDataList.size() == 0 && privacyUserRv.getVisibility() == View.VISIBLE) {
                                no_follower_item.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BlacklistUserInfo> call, Throwable t) {
                        // Failures are only logged, and the list keeps its previous contents,
                        // which are empty on first load.
                        Log.d(TAG, "onFailure: throwable =" + t.getMessage());
                    }
                });
                break;
            case "dynamic":
                mblogService.getShieldDataDynamic("getShieldData", token, uid, type, "0", String.valueOf(size)).enqueue(new Callback<PostListInfo>() {
                    @Override
                    public void onResponse(Call<PostListInfo> call, Response<PostListInfo> response) {
                        PostListInfo postListInfo = response.body();
                        if (postListInfo == null)
                            return;
                        // This branch does not touch the empty label; for posts, that label is set
                        // only by the tab click.
                        if (postListInfo.getStatus().equals("0")) {
                            List<PostListInfo.DynamicArr> dynamicArrList =
                                    postListInfo.getDynamicArr();
                            mDynamicArrDataList.clear();
                            mDynamicArrDataList.addAll(dynamicArrList);
                            postListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<PostListInfo> call, Throwable t) {
                        Log.d(TAG, "onFailure: throwable =" + t.getMessage());
                    }
                });
                break;
        }
    }
}
