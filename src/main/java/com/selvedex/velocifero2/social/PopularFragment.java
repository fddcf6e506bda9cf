/*
 * Shows a paged list of popular posts in a RecyclerView inside a SmartRefreshLayout that only
 * allows load-more. onActivityCreated creates the backing list, reads the shared preferences and
 * attaches the adapter. onResume then reloads from offset 0 until data has arrived or after a
 * delete, and each load-more asks for the next page of SIZE items. getDiscoverData enqueues a
 * Retrofit call whose callback appends the page, swaps between the list and the empty view,
 * records whether the server reported the last page, and stops the spinners; on failure it steps
 * the offset back.
 */
package com.selvedex.velocifero2.social;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.adapter.DiscoverPageAdapter;
import com.selvedex.velocifero2.social.bean.DiscoverBean;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.NetLink;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopularFragment extends Fragment {

    @BindView(R.id.page_rv)
    RecyclerView popularRv;
    @BindView(R.id.page_refresh_layout)
    SmartRefreshLayout pageRefreshLayout;
    @BindView(R.id.no_data_view)
    RelativeLayout no_data_view;
    @BindView(R.id.none_date_tv)
    TextView none_date_tv;
    private DiscoverPageAdapter popularPageAdapter;

    private String userID;
    private String token;
    private boolean isLogin = false;
    /**
     * Starts true and is cleared once a response leaves the list non-empty, so onResume keeps
     * reloading from offset 0 only until the first page with data arrives.
     */
    private boolean arrowFresh = true;

    private SharedPreferences preferences;
    private Activity parentActivity;

    public static int freshItemPos = -1;

    private ArrayList<DiscoverBean.PostBean> popularList;
    /**
     * Static flag: when onResume finds it true, it clears it, empties the list, notifies the
     * adapter and reloads from offset 0, ahead of the arrowFresh check.
     */
    public static boolean isDeleteItem;

    /**
     * Offset of the next page: with SIZE 12 it runs 0, 12, 24 as onLoadMore fires, and it resets
     * to 0 on each reload in onResume.
     */
    private int limit = 0;
    private int SIZE = 12;

    /**
     * Static, so every PopularFragment instance shares this flag; it is set from the server's
     * last-data value and checked before each load-more.
     */
    private static boolean isLastData;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initEvent();
        setAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_pager, container, false);
        ButterKnife.bind(this, view);
        parentActivity = getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // preferences is assigned in onActivityCreated, which runs before onResume, so these reads
        // see it set; the token is re-read on every resume so the next request uses the current
        // value.
        userID = preferences.getString(Constants.PREFERENCES_USER_ID, "");
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
        // 手动删除
        if (isDeleteItem) {
            isDeleteItem = false;
            popularList.clear();
            popularPageAdapter.notifyDataSetChanged();
            isLastData = false;
            limit = 0;
            getDiscoverData(limit, SIZE);
        }
        else if (arrowFresh) {
            popularList.clear();
            isLastData = false;
            limit = 0;
            getDiscoverData(limit, SIZE);
        }
    }

    private void setAdapter() {
        // The adapter wraps popularList itself, so later addAll and clear calls on that list only
        // show after notifyDataSetChanged.
        popularPageAdapter = new DiscoverPageAdapter(getContext(), popularList, Constants.DISCOVER_PAGE_POPULAR);
        popularRv.setAdapter(popularPageAdapter);
        popularRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        pageRefreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh is off, so onRefresh stays empty and paging only moves forward through
        // onLoadMore.
        pageRefreshLayout.setEnableRefresh(false);
        pageRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Once the server has reported the last page, load-more only stops its spinner and
                // makes no request.
                if (!isLastData) {
                    limit += SIZE;
                    getDiscoverData(limit, SIZE);
                } else {
                    refreshlayout.finishLoadMore();
                }

            }
        });
    }

    private void initEvent() {
        popularList = new ArrayList<>();
        preferences = MyApplication.preferences;
    }

    /**
     * from is the offset and limit is the page size; inside the callback the field is reached
     * through PopularFragment.this.limit because this parameter shadows it.
     */
    private void getDiscoverData(int from, int limit) {
        Log.d("pagetest", "popularFraggetDiscoverData——limit==" + from + "size" + limit);
        NetLink netLink = MyApplication.getNetLink();
        Log.i("tokenTest","token=="+(token == null || token.isEmpty() ? "" : "***"));
        Call<DiscoverBean> call = netLink.getDiscover(Constants.USER_URL, token, "dynamicDetail", from, limit, 0, 1);
        call.enqueue(new Callback<DiscoverBean>() {
            @Override
            public void onResponse(Call<DiscoverBean> call, Response<DiscoverBean> response) {
                DiscoverBean discoverBean = response.body();

                // A null body returns early after stopping the load-more spinner and stepping the
                // offset back; the empty view is left as it was.
                if (discoverBean == null) {
                    PopularFragment.this.limit = from - SIZE;
                    pageRefreshLayout.finishLoadMore();
                    return;
                }
                // Items are appended only when status is "0" and the page data exists; any other
                // status leaves the list unchanged, but the views and the last-data flag below are
                // still updated.
                if (discoverBean.getStatus().equals("0")) {
                    if (discoverBean.getPopularLike() != null && discoverBean.getPopularLike().getData() != null) {
                        popularList.addAll(discoverBean.getPopularLike().getData());
                        popularPageAdapter.notifyDataSetChanged();
                    }
                }
                if (popularList.isEmpty()) {
                    popularRv.setVisibility(View.GONE);
                    no_data_view.setVisibility(View.VISIBLE);
                } else {
                    arrowFresh = false;
                    no_data_view.setVisibility(View.GONE);
                    popularRv.setVisibility(View.VISIBLE);
                }


                if (discoverBean.getPopularLike() != null) {
                    isLastData = discoverBean.getPopularLike().isLastData();
                }

                pageRefreshLayout.finishLoadMore();
                pageRefreshLayout.finishRefresh();
            }

            // A failed call steps the offset back and stops the load-more spinner.
            @Override
            public void onFailure(Call<DiscoverBean> call, Throwable t) {
                PopularFragment.this.limit = from - SIZE;
                pageRefreshLayout.finishLoadMore();
            }
        });
    }
}
