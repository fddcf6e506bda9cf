/*
 * Shows user search results a page at a time in a list inside a pull-to-refresh layout. After the
 * fragment registers with DiscoverSearchActivity, searchUser stores the query and fetches the
 * first page. Pull-to-refresh and onResume restart at offset 0, and load-more advances the shared
 * offset limit by SIZE. Each request goes through getUserData, whose asynchronous callback appends
 * the returned users to userDataList, the list the adapter reads, records isLastData and stops the
 * spinners. Several steps write log lines with their state.
 */
package com.selvedex.velocifero2.social;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.selvedex.velocifero2.social.adapter.SearchUserAdapter;
import com.selvedex.velocifero2.social.bean.SearchUserInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchUserFragment extends Fragment implements DiscoverSearchActivity.onSearchUserListener {
    private Activity parentActivity;
    @BindView(R.id.no_result)
    TextView noSearchItem;
    @BindView(R.id.result_cv)
    RecyclerView userCv;
    @BindView(R.id.result_refreshLayout)
    SmartRefreshLayout userRefreshLayout;
    private SearchUserAdapter searchUserAdapter;
    /**
     * Shared by reference with SearchUserAdapter; it is only changed here, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<SearchUserInfo.UserArrList> userDataList;
    private SharedPreferences preferences;
    /**
     * Offset of the next page: 0 for the first page, then 20, 40 and so on as load-more runs.
     */
    private int limit = 0;
    private static int SIZE = 20;
    private String token;
    /**
     * Updated from each reply; while true, load-more finishes without a request.
     */
    private boolean isLastData;
    /**
     * Stays null until searchUser runs, so the refresh, load-more and resume paths skip the
     * network until then.
     */
    private String searchContent;

    public SearchUserFragment() {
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
        // The bound fields userCv, userRefreshLayout and noSearchItem are null before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before setOnSearchUserListener, since searchUser uses the userDataList and
        // searchUserAdapter created here.
        setAdapter();
        preferences = MyApplication.preferences;
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        DiscoverSearchActivity.setOnSearchUserListener(this);
        userRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no query yet, or after the last page, the spinner is closed straight away.
                if (isLastData || TextUtils.isEmpty(searchContent)) {
                    refreshLayout.finishLoadMore();
                } else {
                    // Example: after the first page at offset 0, the next request asks for 20 rows
                    // from offset 20.
                    limit += SIZE;
                    getUserData(searchContent, limit, SIZE);
                    // The logged limit is the offset just requested.
                    Log.i("serchPost002", "onLoadMore==isLastData==" + isLastData + "  searchContent==" + searchContent + "  limit==" + limit);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(searchContent)) {
                    limit = 0;
                    isLastData = false;
                    // Cleared before the request so the reply fills the list from offset 0 instead
                    // of being appended to old rows.
                    userDataList.clear();
                    searchUserAdapter.notifyDataSetChanged();
                    getUserData(searchContent, limit, SIZE);
                    Log.i("serchPost002", "onRefresh==isLastData==" + isLastData + "  searchContent==" + searchContent + "  limit==" + limit);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Runs once per created view, starting each new view with an empty list.
     */
    private void setAdapter() {
        userDataList = new ArrayList<>();
        searchUserAdapter = new SearchUserAdapter(parentActivity, userDataList);
        userCv.setAdapter(searchUserAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        userCv.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the first page again when the fragment resumes, replacing the old rows.
        if (!TextUtils.isEmpty(searchContent)) {
            limit = 0;
            isLastData = false;
            userDataList.clear();
            searchUserAdapter.notifyDataSetChanged();
            getUserData(searchContent, limit, SIZE);
        }
    }

    private void getUserData(String searchContent, int limit, int size) {
        // The parameters searchContent and limit hide the fields of the same name; "User" picks
        // the search kind, and the token is the stored one, possibly empty.
        MyApplication.getNetLink().getUserSearch(token, searchContent, "User", limit, size, "SearchUser").enqueue(new Callback<SearchUserInfo>() {
            @Override
            public void onResponse(Call<SearchUserInfo> call, Response<SearchUserInfo> response) {
                SearchUserInfo searchUserInfo = response.body();
                // A null body finishes the refresh or load-more spinner and returns.
                if (searchUserInfo == null) {
                    userRefreshLayout.finishRefresh();
                    userRefreshLayout.finishLoadMore();
                    return;
                }
                // Copied from any non-null reply, including one with no users, so an empty page
                // ends load-more too.
                isLastData = searchUserInfo.isIsLastData();
                // As in the topic search, getUserArr is checked for null before size() is read.
                if (searchUserInfo.getStatus().equals("0") && searchUserInfo.getUserArr() != null && searchUserInfo.getUserArr().size() > 0) {
                    noSearchItem.setVisibility(View.GONE);
                    userCv.setVisibility(View.VISIBLE);
                    List<SearchUserInfo.UserArrList> userArr = searchUserInfo.getUserArr();
                    // Appends rather than replaces; the paths that start over at offset 0 clear
                    // the list first.
                    userDataList.addAll(userArr);
                    searchUserAdapter.notifyDataSetChanged();
                    userRefreshLayout.finishRefresh();
                    userRefreshLayout.finishLoadMore();
                } else {
                    // With no rows at all the no-result text is shown; with rows already loaded,
                    // the list stays as it is.
                    if (userDataList.isEmpty()) {
                        userCv.setVisibility(View.GONE);
                        noSearchItem.setVisibility(View.VISIBLE);
                    }
                    userRefreshLayout.finishRefresh();
                    userRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(Call<SearchUserInfo> call, Throwable t) {
                // On failure only the spinners stop; the rows stay and limit keeps its current
                // value.
                userRefreshLayout.finishRefresh();
                userRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void searchUser(String searchContent) {
        userDataList.clear();
        searchUserAdapter.notifyDataSetChanged();
        limit = 0;
        this.searchContent = searchContent;
        // Passes 0 directly, matching the limit just reset.
        getUserData(searchContent, 0, SIZE);
        Log.i("serchuser01", "searchContent==" + this.searchContent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("serchuser01", "hidden==" + hidden);

    }
}
