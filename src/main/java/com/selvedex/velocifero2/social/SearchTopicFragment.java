/*
 * Shows topic search results page by page in a list inside a pull-to-refresh layout. The fragment
 * registers itself with DiscoverSearchActivity, and searchPost stores the query and asks for the
 * first page. Pull-to-refresh, load-more and onResume either reset or advance the shared offset
 * limit by SIZE and then call searchTopic. searchTopic sends the request asynchronously, and its
 * callback appends each returned page to postDataList, the same list the adapter reads, then stops
 * the spinners. isLastData is copied from each reply and is what stops load-more from asking for
 * further pages.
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
import com.selvedex.velocifero2.social.adapter.SearchPostAdapter;
import com.selvedex.velocifero2.social.bean.SearchPostInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchTopicFragment extends Fragment implements DiscoverSearchActivity.onSearchPostListener {

    private Activity parentActivity;
    @BindView(R.id.no_result)
    TextView noSearchItem;
    @BindView(R.id.result_cv)
    RecyclerView postCv;
    @BindView(R.id.result_refreshLayout)
    SmartRefreshLayout postRefreshLayout;
    private SearchPostAdapter searchPostAdapter;
    /**
     * Owned here and handed to SearchPostAdapter by reference, so rows change only by editing this
     * list and then notifying the adapter.
     */
    private List<SearchPostInfo.PostBean> postDataList;
    private SharedPreferences preferences;
    /**
     * Offset of the next page to request; with SIZE 20 it runs 0, 20, 40 as pages are loaded.
     */
    private int limit = 0;
    private static int SIZE = 20;
    private String token;
    /**
     * Set from each reply; while true, load-more finishes at once without a request.
     */
    private boolean isLastData;
    /**
     * Null until searchPost is first called, so refresh, load-more and resume send nothing before
     * a search.
     */
    private String searchContent;

    public SearchTopicFragment() {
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

        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        // Fills the @BindView fields from the inflated view; they stay null until this runs, and
        // onViewCreated relies on them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setAdapter must run before the listener registration below, since searchPost clears
        // postDataList and notifies searchPostAdapter.
        setAdapter();
        preferences = MyApplication.preferences;
        // An empty string is used when no token is stored, and it is sent as is with every
        // request.
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        DiscoverSearchActivity.setOnSearchPostListener(this);
        postRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isLastData || TextUtils.isEmpty(searchContent)) {
                    refreshLayout.finishLoadMore();
                } else {
                    // The offset advances before the request, so the page after offset 0 is asked
                    // for at 20.
                    limit += SIZE;
                    searchTopic(searchContent, limit, SIZE);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(searchContent)) {
                    // The list is cleared before the request, so the rows vanish at once and the
                    // reply fills them from offset 0.
                    postDataList.clear();
                    searchPostAdapter.notifyDataSetChanged();
                    isLastData = false;
                    limit = 0;
                    searchTopic(searchContent, limit, SIZE);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Builds the list, adapter and vertical layout manager once per created view, so a new view
     * starts with an empty list.
     */
    private void setAdapter() {
        postDataList = new ArrayList<>();
        searchPostAdapter = new SearchPostAdapter(parentActivity, postDataList);
        postCv.setAdapter(searchPostAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        postCv.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from offset 0 on each resume, replacing the rows already in the list.
        if (!TextUtils.isEmpty(searchContent)) {
            limit = 0;
            isLastData = false;
            postDataList.clear();
            searchPostAdapter.notifyDataSetChanged();
            searchTopic(searchContent, limit, SIZE);
        }
    }

    private void searchTopic(String searchContent, int limit, int size) {
        // The parameters shadow the fields searchContent and limit, so the request uses the values
        // passed in while the callback writes to the fragment's fields; "Topic" selects the search
        // kind.
        MyApplication.getNetLink().getTopicSearch(token, searchContent, "Topic", limit, size, "SearchUser").enqueue(new Callback<SearchPostInfo>() {
            @Override
            public void onResponse(Call<SearchPostInfo> call, Response<SearchPostInfo> response) {
                // Retrofit delivers this callback on the main thread, so views are changed here
                // directly.
                SearchPostInfo searchPostInfo = response.body();
                if (searchPostInfo == null) {
                    // An empty body only finishes the refresh and load-more spinners.
                    postRefreshLayout.finishRefresh();
                    postRefreshLayout.finishLoadMore();
                    return;
                }
                // Taken from every non-null reply, even one with no items, so an empty last page
                // still blocks further load-more.
                isLastData = searchPostInfo.isIsLastData();
                // A reply with no items, including a later page that comes back empty, hides the
                // list and shows the no-result text only when postDataList is still empty.
                if (searchPostInfo.getStatus().equals("0") && searchPostInfo.getDynamicArr() != null && searchPostInfo.getDynamicArr().size() > 0) {
                    noSearchItem.setVisibility(View.GONE);
                    postCv.setVisibility(View.VISIBLE);
                    List<SearchPostInfo.PostBean> dynamicArr = searchPostInfo.getDynamicArr();
                    // Rows are appended, not replaced; every path that starts again from offset 0
                    // clears the list first.
                    postDataList.addAll(dynamicArr);
                    searchPostAdapter.notifyDataSetChanged();
                    postRefreshLayout.finishRefresh();
                    postRefreshLayout.finishLoadMore();
                } else {
                    if (postDataList.isEmpty()) {
                        postCv.setVisibility(View.GONE);
                        noSearchItem.setVisibility(View.VISIBLE);
                    }
                    postRefreshLayout.finishRefresh();
                    postRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(Call<SearchPostInfo> call, Throwable t) {
                // A failed request only stops both spinners; the rows already shown stay in the
                // list.
                postRefreshLayout.finishRefresh();
                postRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void searchPost(String searchContent) {
        limit = 0;
        postDataList.clear();
        searchPostAdapter.notifyDataSetChanged();
        this.searchContent = searchContent;
        searchTopic(searchContent, limit, SIZE);
    }
}
