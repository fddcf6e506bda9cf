/*
 * Shows a paged list of posts in a RecyclerView, loading 12 at a time from the discover endpoint
 * with the stored token. onCreateView binds the views, and onActivityCreated creates the shared
 * list and the adapter over it. onResume reloads from offset 0 until a response leaves the list
 * non-empty, or after a deletion is flagged. Load-more advances the offset by 12 until the server
 * reports the last page, and a failed or empty-bodied page rolls the offset back.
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

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecognitionFragment extends Fragment {

    @BindView(R.id.page_rv)
    RecyclerView recognitionRv;
    @BindView(R.id.page_refresh_layout)
    SmartRefreshLayout pageRefreshLayout;
    private ArrayList<DiscoverBean.PostBean> recognitionList;
    private DiscoverPageAdapter recognitionPageAdapter;
    private Activity parentActivity;
    private boolean isLogin = false;
    private SharedPreferences preferences;
    private String userID, token;
    /**
     * Static, so all instances share it; while it is true, load-more only closes the footer and
     * sends no request.
     */
    private static boolean isLastData;
    /**
     * Offset of the last requested page; pages are SIZE items, so requests go 0, 12, 24 and on.
     */
    private int limit = 0;
    private int SIZE = 12;
    public static int freshItemPos = -1;
    /**
     * True until a response leaves the list non-empty; while it is true, each resume reloads from
     * the start.
     */
    private boolean arrowFresh = true;
    /**
     * Public static flag that onResume reads and clears to force a full reload.
     */
    public static boolean isDeleteItem;
    @BindView(R.id.no_data_view)
    RelativeLayout no_data_view;
    @BindView(R.id.none_date_tv)
    TextView none_date_tv;

    public RecognitionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initEvent must run before setAdapter, because the adapter is built over the same list
        // instance that responses later fill.
        initEvent();
        setAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_discover_pager, container, false);
        ButterKnife.bind(this, view);
        parentActivity = getActivity();
        return view;
    }

    private void setAdapter() {
        recognitionPageAdapter = new DiscoverPageAdapter(getContext(), recognitionList,
                Constants.DISCOVER_PAGE_RECOGNITION);
        recognitionRv.setAdapter(recognitionPageAdapter);
        recognitionRv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        // 刷新
        pageRefreshLayout.setEnableLoadMore(true);
        // Only load-more is enabled; the refresh callback is empty.
        pageRefreshLayout.setEnableRefresh(false);
        pageRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after the first page limit is 0; one load-more raises it to 12 and
                // requests 12 items from offset 12.
                if(!isLastData){
                    limit += SIZE;
                    getDiscoverData(limit, SIZE);
                }else{
                    refreshLayout.finishLoadMore();
                }

            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 检查登录状态
        preferences = MyApplication.preferences;
        userID = preferences.getString(Constants.PREFERENCES_USER_ID, "");
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);

        // When both flags are set the list is cleared and fetched only once.
        if(isDeleteItem){
            isDeleteItem = false;
            recognitionList.clear();
            // The adapter is notified right away so the cleared list shows before the reload
            // arrives.
            recognitionPageAdapter.notifyDataSetChanged();
            Log.d("oooootest", "134: ");
            isLastData = false;
            limit = 0;
            getDiscoverData(limit, SIZE);
        }
        else if (arrowFresh) {
            recognitionList.clear();
            Log.d("oooootest", "141: ");
            isLastData = false;
            limit = 0;
            getDiscoverData(limit, SIZE);
        }

    }

    private void initEvent() {
        recognitionList = new ArrayList<>();
    }

    /**
     * 分页获取帖子数据
     */
    private void getDiscoverData(int limit, int size) {
        // The callback reads the limit and size parameters, not the fields, so a rollback uses the
        // offset this request actually asked for.
        Call<DiscoverBean> recognitionInfoCall =
                MyApplication.getNetLink().getDiscover(Constants.USER_URL, token, "dynamicDetail", 0, 1, limit, size);
        Log.i("tokenTest", "token present==" + !token.isEmpty());

        recognitionInfoCall.enqueue(new Callback<DiscoverBean>() {
            @Override
            public void onResponse(Call<DiscoverBean> call, Response<DiscoverBean> response) {
                DiscoverBean discoverBean = response.body();
                if(discoverBean == null){
                    // On an empty body the offset steps back one page, e.g. 24 to 12, so the next
                    // load-more asks for 24 again; offset 0 is left alone.
                    if (limit > 0) {
                        RecognitionFragment.this.limit = limit - size;
                    }
                    pageRefreshLayout.finishLoadMore();
                    return;
                }
                // Only status "0" with non-null data appends; other replies leave the list as is
                // but still update the empty view and the last-page flag.
                if(discoverBean.getStatus().equals("0")){
                        if (discoverBean.getRecognition() != null
                                && discoverBean.getRecognition().getData() != null) {
                            recognitionList.addAll(discoverBean.getRecognition().getData());
                            recognitionPageAdapter.notifyDataSetChanged();
                        }
                }
                // An empty list shows the no-data view; a non-empty one clears arrowFresh so later
                // resumes stop reloading.
                if (recognitionList.isEmpty()){
                    no_data_view.setVisibility(View.VISIBLE);
                    recognitionRv.setVisibility(View.GONE);
                }else {
                    arrowFresh = false;
                    no_data_view.setVisibility(View.GONE);
                    recognitionRv.setVisibility(View.VISIBLE);
                }
                if (discoverBean.getRecognition() != null) {
                    isLastData = discoverBean.getRecognition().isLastData();
                }
                // Load-more is ended on every response and on a failure.
                pageRefreshLayout.finishLoadMore();
                pageRefreshLayout.finishRefresh();
            }
            @Override
            public void onFailure(Call<DiscoverBean> call, Throwable t) {
                // The same one-page rollback as an empty body, so the failed offset is retried by
                // the next load-more.
                if (limit > 0) {
                    RecognitionFragment.this.limit = limit - size;
                }
                pageRefreshLayout.finishLoadMore();
            }
        });
    }

}
