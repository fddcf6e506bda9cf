/*
 * Builds the discover screen: an image carousel, two horizontal ranking lists, a two-tab pager of
 * child fragments, and a message button whose selected state shows whether the server reports
 * messages. Setup runs across the lifecycle in a fixed order: onCreate creates the carousel list,
 * onCreateView binds views and builds the child fragments, and onActivityCreated fills everything
 * and starts the network calls. The carousel shows cached URLs from Hawk at once and replaces them
 * when the network answer arrives. While the user is logged in and the fragment is visible, a
 * main-thread Handler polls the message endpoint every 5 seconds.
 */
package com.selvedex.velocifero2.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.PagerItem;
import com.selvedex.velocifero2.bean.ResultListResponse;
import com.selvedex.velocifero2.social.adapter.DiscoverRankingAdapter;
import com.selvedex.velocifero2.social.bean.DiscoverBean;
import com.selvedex.velocifero2.user.SignLoginActivity;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.NetLink;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.utils.VolleySingleton;
import com.selvedex.velocifero2.view.CornerImageView;
import com.selvedex.velocifero2.view.SobLooperPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Views are injected from fragment_discover when onCreateView binds them, so no view field may be
 * touched before that call.
 */
public class DiscoverFragment extends Fragment {

    @BindView(R.id.discover_sl_pager)
    SobLooperPager discoverSlPager;
    @BindView(R.id.discover_tab_layout)
    TabLayout discoverTabLayout;
    @BindView(R.id.odo_ranking_rv)
    RecyclerView odoRankingRv;
    @BindView(R.id.social_ranking_rv)
    RecyclerView socialRankingRv;
    @BindView(R.id.discover_view_pager)
    ViewPager discoverViewPager;
    @BindView(R.id.odo_ranking_tv)
    TextView odoRankingTv;
    @BindView(R.id.social_ranking_tv)
    TextView socialRankingTv;

    @BindView(R.id.message_btn)
    ImageView messageBtn;

    /**
     * Pages shown by the carousel, rebuilt from carouselUrls each time new URLs arrive;
     * mInnerAdapter reads it directly.
     */
    private List<PagerItem> pagerItems;
    private ArrayList<String> carouselUrls;
    private String[] tabName;
    /**
     * Child fragment instances are created once per view and handed out by MyViewPager in the same
     * order as tabName.
     */
    private Fragment[] fragmentList;
    private ArrayList<DiscoverBean.OdoRankingBean> odoRankingList;
    private ArrayList<DiscoverBean.SocialRankingBean> socialRankingList;
    private DiscoverRankingAdapter discoverRankingAdapter;
    private DiscoverRankingAdapter socialRankingAdapter;

    private SharedPreferences preferences;
    private String loginUserId;//用户id
    private String token;

    private Activity parentActivity;
    private boolean hasMsg;
    private int limit = 0;
    private int SIZE = 12;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in initEvent because mInnerAdapter and the carousel title
        // listener read pagerItems and must never see null.
        pagerItems = new ArrayList<>();
        carouselUrls = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initEvent must run before setAdapter: it creates odoRankingList and socialRankingList,
        // which the adapters wrap, and it reads the token that getDiscoverData sends.
        initEvent();
        setAdapter();
    }

    private void initEvent() {
        preferences = MyApplication.preferences;
        // The empty string is the default when no token is stored, so the discover request is
        // still sent for a logged-out user.
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        odoRankingList = new ArrayList<>();
        socialRankingList = new ArrayList<>();

        // The carousel, tab and pager steps need the views bound in onCreateView, which runs
        // before onActivityCreated.
        initLooperData();

        setSlideshow();
        initTabLayout();
        initViewPager();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        ButterKnife.bind(this, view);
        // Built here so that initViewPager, which runs later in onActivityCreated, finds both
        // pages ready.
        fragmentList = new Fragment[]{
                new PopularFragment(),
                new RecognitionFragment()};

        parentActivity = getActivity();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is read again on every resume because the user may have logged in or out in
        // another activity; onClick relies on isLogin being current.
        loginUserId = preferences.getString(Constants.PREFERENCES_USER_ID, "");
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
        if (!isLogin) {
            hasMsg = false;
            return;
        }
        // Removing any pending poll before sending a new one keeps a single polling loop, even
        // when onResume and onHiddenChanged both start it.
        mHandler.removeMessages(101);
        mHandler.sendEmptyMessage(101);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the polling loop so that no later poll touches messageBtn after its view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void setAdapter() {
        // Each adapter keeps a reference to the same list object that getDiscoverData clears and
        // refills, so a notifyDataSetChanged call is enough to refresh it.
        discoverRankingAdapter = new DiscoverRankingAdapter(getContext(), odoRankingList, Constants.DISCOVER_RAKING_ODO);
        socialRankingAdapter = new DiscoverRankingAdapter(getContext(), socialRankingList, Constants.DISCOVER_RAKING_SOCIAL);
        odoRankingRv.setAdapter(discoverRankingAdapter);
        socialRankingRv.setAdapter(socialRankingAdapter);

        odoRankingRv.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext(),
                androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false));
        socialRankingRv.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext(),
                androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false));

        // Runs only after both adapters exist, because the response callback notifies them.
        getDiscoverData();
    }

    /*轮播数据*/
    private void initLooperData() {

        // Returns null when nothing has been cached yet; the null check below then leaves
        // pagerItems empty until the network answer arrives.
        carouselUrls = Hawk.get(Constants.CAROUSEL_DISCOVER);
        pagerItems.clear();
        if (carouselUrls != null) {
            for (String carouselUrl : carouselUrls) {
                // indexOf returns the first match, so for three distinct URLs the titles get 0, 1
                // and 2, while a repeated URL reuses the number of its first copy.
                PagerItem pagerItem = new PagerItem("第" + carouselUrls.indexOf(carouselUrl) + "个图片", carouselUrl);
                pagerItems.add(pagerItem);
            }
        }

        NetLink netLink = MyApplication.getNetLink();
        // The request runs on a new thread and its callbacks are delivered on the main thread, so
        // pagerItems and the adapter are only changed on the UI thread.
        netLink.getCarousel("getCarousel", "2")
                .subscribeOn(Schedulers.newThread())//运行在某个线程，子线程
                .observeOn(AndroidSchedulers.mainThread())//接下来的方法，运行在主线程
                .subscribe(new Subscriber<ResultListResponse>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after a successful stream; on error this is not called, so the
                        // carousel keeps showing the cached items.
                        mInnerAdapter.notifyDataSetChanged();
                        Log.i("getCarouselForDiscover", "获取结束");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("getCarouselForDiscover", "获取失败");

                    }

                    @Override
                    public void onNext(ResultListResponse getResult) {
                        // A null result list is logged with length 0 and skipped by the null
                        // check below.
                        Log.i("getCarouselForDiscover", "获取完成 getStatus==" + getResult.getStatus() + " // getResult.length==" + (getResult.getResult() == null ? 0 : getResult.getResult().size()));
                        // A null list leaves pagerItems empty and keeps the old cache; a non-null
                        // list replaces both the pages and the Hawk cache for the next launch.
                        carouselUrls = getResult.getResult();
                        pagerItems.clear();
                        if (carouselUrls != null) {
                            for (String imgUrl : carouselUrls) {
                                PagerItem pagerItem = new PagerItem("第" + carouselUrls.indexOf(imgUrl) + "个图片", imgUrl);
                                pagerItems.add(pagerItem);
                            }
                            Hawk.put(Constants.CAROUSEL_DISCOVER, carouselUrls);
                        }
                    }
                });

    }

    /**
     * Supplies the carousel pages from pagerItems; its size is whatever the last cache read or
     * network answer produced.
     */
    private SobLooperPager.InnerAdapter mInnerAdapter = new SobLooperPager.InnerAdapter() {
        @Override
        protected int getDataSize() {
            /*1、block的数量*/
            return pagerItems.size();
        }

        @Override
        protected View getSubView(ViewGroup container, int position) {
            /*1、block的view*/
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            CornerImageView ivCorner = new CornerImageView(container.getContext());
            ivCorner.setScaleType(ImageView.ScaleType.FIT_XY);
            // Items built in this file carry only a URL, so this branch loads the image through
            // ImageLoader; the resource branch covers items created with a resource id.
            if (pagerItems.get(position).getPicResId() == null) {
                ImageLoader.getInstance().displayImage(pagerItems.get(position).getPicUrl(), iv, Utils.getClubsCarouselOptions());
                ImageLoader.getInstance().displayImage(pagerItems.get(position).getPicUrl(), ivCorner, Utils.getClubsCarouselOptions());
            } else {
                iv.setImageResource(pagerItems.get(position).getPicResId());
                ivCorner.setImageResource(pagerItems.get(position).getPicResId());
            }
            return iv;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as changed, so after
            // notifyDataSetChanged each page is rebuilt from the new pagerItems.
            return PagerAdapter.POSITION_NONE;
        }
    };

    private void setSlideshow() {
        // Titles are looked up by position in pagerItems, so the position must stay below
        // getDataSize.
        discoverSlPager.setData(mInnerAdapter, new SobLooperPager.BindTitleListener() {
            @Override
            public String getTitle(int position) {
                /*1、block的标题*/
                return pagerItems.get(position).getTitle();
            }
        });
        discoverSlPager.setOnItemClickListener(new SobLooperPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    private void initTabLayout() {
        tabName = new String[]{getString(R.string.popular_like),
                getString(R.string.public_recognition)};
        for (int i = 0; i < tabName.length; i++) {
            discoverTabLayout.addTab(discoverTabLayout.newTab().setText(tabName[i]));
        }
        discoverTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int currentTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViewPager() {
        MyViewPager myViewPager = new MyViewPager(getChildFragmentManager());
        discoverViewPager.setAdapter(myViewPager);
        // setupWithViewPager takes its tab labels from MyViewPager.getPageTitle, which reads
        // tabName, so initTabLayout must have run first.
        discoverTabLayout.setupWithViewPager(discoverViewPager);
        discoverViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops polling without clearing hasMsg; showing again restarts it right away
        // instead of waiting 5 seconds.
        if (hidden) {
            mHandler.removeMessages(101);
        } else {
            mHandler.removeMessages(101);
            mHandler.sendEmptyMessage(101);
        }
    }


    // Polls for new messages every 5 seconds while the user is logged in
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The login flag is read from preferences on every tick, so logging out elsewhere ends
            // the loop at the next poll.
            if (msg.what == 101 && preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
                getNewMsg();
                mHandler.sendEmptyMessageDelayed(101, 5000);
            }
        }
    };

    /**
     * Returns the prebuilt fragments rather than new instances; both the page count and the titles
     * come from the arrays set up in onCreateView and initTabLayout.
     */
    class MyViewPager extends FragmentPagerAdapter {

        public MyViewPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabName[position];
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList[i];
        }

        @Override
        public int getCount() {
            return fragmentList.length;
        }
    }


    /**
     * False until the first onResume reads preferences, so taps before that open the login dialog.
     */
    private boolean isLogin = false;

    @OnClick({R.id.search_btn, R.id.message_btn})
    public void onClick(View view) {
        // Both buttons lead to the same login prompt when the user is logged out, and to their own
        // activity otherwise.
        switch (view.getId()) {
            case R.id.search_btn:
                if (isLogin) {
                    startActivity(new Intent(getContext(), DiscoverSearchActivity.class));
                } else {
                    loginDialog();
                }
                break;
            case R.id.message_btn:
                if (isLogin) {
                    startActivity(new Intent(getContext(), InfoHintActivity.class));
                } else {
                    loginDialog();
                }
                break;
        }
    }

    private void loginDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.dialog_warn);
        dialog.setContentView(R.layout.layout_log_first);
        // Touching outside does not close the dialog, so the user has to choose one of the two
        // buttons.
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
                Intent intent = new Intent(getActivity(), SignLoginActivity.class);
                // The login screen is opened with a back button and without a skip button.
                intent.putExtra("showBackBtn", true);//显示返回按钮
                intent.putExtra("showSkipBtn", false);//显示跳过按钮
                startActivity(intent);
            }
        });
    }

    private void getDiscoverData() {
        NetLink netLink = MyApplication.getNetLink();
        Log.i("tokenTest", "token present==" + (token != null && !token.isEmpty()));
        Call<DiscoverBean> call = netLink.getDiscover(
                Constants.USER_URL,
                token,
                "dynamicDetail",
                0,
                1,
                0,
                1
        );
        call.enqueue(new retrofit2.Callback<DiscoverBean>() {
            @Override
            public void onResponse(Call<DiscoverBean> call, Response<DiscoverBean> response) {
                DiscoverBean discoverBean = response.body();
                if (discoverBean == null) {
                    return;
                }
                // A status of "0" together with a non-null list replaces the list contents; any
                // other status leaves the previous rankings in place.
                if (discoverBean.getStatus().equals("0") && (discoverBean.getRanking() != null)) {
                    odoRankingList.clear();
                    odoRankingList.addAll(discoverBean.getRanking());
                    discoverRankingAdapter.notifyDataSetChanged();
                }
                if (discoverBean.getStatus().equals("0") && discoverBean.getFans() != null) {
                    socialRankingList.clear();
                    socialRankingList.addAll(discoverBean.getFans());
                    socialRankingAdapter.notifyDataSetChanged();
                }
                // A section is hidden when its list is still empty after this response, whether
                // the server sent nothing or a failure status left it empty.
                if (odoRankingList.isEmpty()) {
                    odoRankingTv.setVisibility(View.GONE);
                    odoRankingRv.setVisibility(View.GONE);
                }
                if (socialRankingList.isEmpty()) {
                    socialRankingTv.setVisibility(View.GONE);
                    socialRankingRv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<DiscoverBean> call, Throwable t) {
            }
        });
    }


    private void getNewMsg() {
        final Map<String, String> params = new HashMap<>();
        String url = Constants.DYNAMIC_URL;
        // loginUserId is set in onResume, and polling only starts after that, so a logged-in uid
        // is sent.
        params.put("uid", loginUserId);
        params.put("method", "selectMessages");

        StringRequest getNewMsgRequest = new StringRequest(
                Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String getResult) {
                        try {
                            JSONObject jsonObject = new JSONObject(getResult);
                            // Any status other than "0" clears the indicator; a reply that is not
                            // valid JSON or lacks status leaves hasMsg and the button unchanged.
                            hasMsg = jsonObject.getString("status").equals("0");
                            messageBtn.setSelected(hasMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // The application context is used for the queue so that it does not hold on to this
        // fragment's activity.
        VolleySingleton.getVolleySingleton(getContext().getApplicationContext()).addToRequestQueue(getNewMsgRequest);
    }
}
