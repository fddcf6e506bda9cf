/*
 * Shows vehicle search results in pages in a list inside a pull-to-refresh layout. Once the
 * fragment is registered with DiscoverSearchActivity, searchVehicle stores the query and loads
 * offset 0. Pull-to-refresh and onResume reload from 0, and load-more moves the shared offset
 * limit on by SIZE. searchVehicleInfo sends each request asynchronously: a reply appends to
 * vehicleDataList, the list the adapter draws, and a failure steps limit back so the same page can
 * be asked for again. isLastData from each reply ends load-more.
 */
package com.selvedex.velocifero2.social;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.selvedex.velocifero2.social.adapter.SearchVehicleAdapter;
import com.selvedex.velocifero2.social.bean.SearchVehicleInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchVehicleFragment extends Fragment implements DiscoverSearchActivity.onSearchVehicleListener {

    private Activity parentActivity;
    @BindView(R.id.no_result)
    TextView noSearchItem;
    @BindView(R.id.result_cv)
    RecyclerView vehicleCv;
    @BindView(R.id.result_refreshLayout)
    SmartRefreshLayout vehicleRefreshLayout;
    private SearchVehicleAdapter searchVehicleAdapter;
    /**
     * Passed to SearchVehicleAdapter by reference; every change here is followed by
     * notifyDataSetChanged.
     */
    private List<SearchVehicleInfo.ResultBean> vehicleDataList;
    private SharedPreferences preferences;
    /**
     * Offset of the most recently requested page: 0, then 20, 40 as load-more runs, and stepped
     * back by SIZE when a later page fails.
     */
    private int limit = 0;
    private static int SIZE = 20;
    private String token;
    private boolean isLastData;
    /**
     * Null until searchVehicle runs, which keeps refresh, load-more and resume from sending
     * requests before a search.
     */
    private String searchContent;

    public SearchVehicleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentActivity = getActivity();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        // Assigns the @BindView fields; setAdapter in onViewCreated needs the vehicleCv set here.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the listener is registered, because searchVehicle clears vehicleDataList and
        // notifies the adapter built here.
        setAdapter();
        preferences = MyApplication.preferences;
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        DiscoverSearchActivity.setOnSearchVehicleListener(this);
        vehicleRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more stops asking for further pages once the last one has been received.
                if (TextUtils.isEmpty(searchContent) || isLastData) {
                    refreshLayout.finishLoadMore();
                } else {
                    // Example: with limit at 20, the next request asks for 20 rows from offset 40.
                    limit += SIZE;
                    searchVehicleInfo(searchContent, limit, SIZE);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(searchContent)) {
                    limit = 0;
                    isLastData = false;
                    // The list empties before the request so the reply refills it from offset 0.
                    vehicleDataList.clear();
                    searchVehicleAdapter.notifyDataSetChanged();
                    searchVehicleInfo(searchContent, limit, SIZE);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Each new view starts with a fresh empty list and adapter.
     */
    private void setAdapter() {
        vehicleDataList = new ArrayList<>();
        searchVehicleAdapter = new SearchVehicleAdapter(parentActivity, vehicleDataList);
        vehicleCv.setAdapter(searchVehicleAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vehicleCv.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the first page again when the fragment resumes, replacing the old rows.
        if (!TextUtils.isEmpty(searchContent)) {
            limit = 0;
            isLastData = false;
            vehicleDataList.clear();
            searchVehicleAdapter.notifyDataSetChanged();
            searchVehicleInfo(searchContent, limit, SIZE);
        }
    }

    private void searchVehicleInfo(String searchContent, int limit, int size) {
        // The parameters hide the fields searchContent and limit, so the callback still sees the
        // offset this request used; "Vehicle" selects the search kind.
        MyApplication.getNetLink().getVehicleSearch(token, searchContent, "Vehicle", limit, size, "SearchUser").enqueue(new Callback<SearchVehicleInfo>() {
            @Override
            public void onResponse(Call<SearchVehicleInfo> call, Response<SearchVehicleInfo> response) {
                SearchVehicleInfo searchVehicleInfo = response.body();
                // A null body only stops the refresh and load-more spinners.
                if (searchVehicleInfo == null) {
                    vehicleRefreshLayout.finishRefresh();
                    vehicleRefreshLayout.finishLoadMore();
                    return;
                }
                // Read from every non-null reply, even an empty one, so an empty page also ends
                // load-more.
                isLastData = searchVehicleInfo.isLastData();
                // Rows are taken only when the status is "0" and getUserArr holds at least one
                // item; any other reply goes to the else branch.
                if (searchVehicleInfo.getStatus().equals("0") && searchVehicleInfo.getUserArr() != null && searchVehicleInfo.getUserArr().size() > 0) {
                    noSearchItem.setVisibility(View.GONE);
                    vehicleCv.setVisibility(View.VISIBLE);
                    List<SearchVehicleInfo.ResultBean> vehicleArr = searchVehicleInfo.getUserArr();
                    // Appended after the rows already shown; the restarts from offset 0 clear the
                    // list first.
                    vehicleDataList.addAll(vehicleArr);
                    searchVehicleAdapter.notifyDataSetChanged();
                    vehicleRefreshLayout.finishRefresh();
                    vehicleRefreshLayout.finishLoadMore();
                } else {
                    // The no-result text appears only when nothing is loaded; otherwise earlier
                    // pages stay visible.
                    if (vehicleDataList.isEmpty()) {
                        vehicleCv.setVisibility(View.GONE);
                        noSearchItem.setVisibility(View.VISIBLE);
                    }
                    vehicleRefreshLayout.finishRefresh();
                    vehicleRefreshLayout.finishLoadMore();
                }
            }

            // A failed request steps the offset back and finishes the refresh and load-more
            // indicators.
            @Override
            public void onFailure(Call<SearchVehicleInfo> call, Throwable t) {
                // The step back happens only when this request was a later page and no refresh or
                // new search has moved limit since. Example: a failed request at offset 40, with
                // limit still 40, sets limit to 20, so the next load-more asks for 40 again. If a
                // refresh has meanwhile set limit to 0, nothing changes.
                if (limit > 0 && SearchVehicleFragment.this.limit == limit) {
                    SearchVehicleFragment.this.limit -= SIZE;
                }
                vehicleRefreshLayout.finishRefresh();
                vehicleRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void searchVehicle(String searchContent) {
        limit = 0;
        vehicleDataList.clear();
        searchVehicleAdapter.notifyDataSetChanged();
        this.searchContent = searchContent;
        searchVehicleInfo(searchContent, limit, SIZE);
    }
}
