/*
 * Shows the user's track records as a paged list with pull-to-refresh and load-more, lets the user
 * multi-select records and deletes the selected ones on the server. Pages are fetched through the
 * Retrofit NetLink and appended to mList, which the GpsInfoAdapter displays. Checkbox callbacks
 * and the select-all, clear and hide helpers keep selectList in step with each item's checked
 * flag. deleteData sends one Volley POST per selected record, and each success prunes both lists.
 * The limit offset, the isLoading/isRefreshing flags and isLastData are shared between the refresh
 * listener and the two network callbacks.
 */
package com.selvedex.velocifero2.more;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.TrackInfoBean;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.NetLink;
import com.selvedex.velocifero2.utils.VolleySingleton;
import com.selvedex.velocifero2.vehicle.adapter.GpsInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取我的轨迹信息
 */
public class NaviFragment extends Fragment implements GpsInfoAdapter.onItemCheckedChangeListener {

    /**
     * Activity captured in onActivityCreated and used as the adapter's context.
     */
    private Activity parentActivity;

    /**
     * Filled by ViewUtils.inject in onCreateView, so this and the other injected views are null
     * before that call.
     */
    @ViewInject(R.id.navigation_list)
    ListView naviView;
    @ViewInject(R.id.no_nav_record)
    RelativeLayout noRecord;//轨迹为空
    @ViewInject(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;//刷新加载控件
    /**
     * Read once in initEvent from MyApplication.preferences; the token defaults to an empty string
     * when no user token is stored.
     */
    private SharedPreferences preferences;
    private String token;
    /**
     * Optional host callback that receives the number of loaded records; null means nobody is
     * told.
     */
    private onNavAdapterSizeListener mListener;//回调
    private GpsInfoAdapter infoAdapter;//adapter
    /**
     * Handed to GpsInfoAdapter in initAdapter and afterwards only mutated in place (addAll,
     * remove, clear), never reassigned, followed by notifyDataSetChanged.
     */
    private List<TrackInfoBean.ActivityBean> mList;//item数据拼接list
    /**
     * Records currently checked; deleteData sends one delete request for each entry in it.
     */
    private List<TrackInfoBean.ActivityBean> selectList; //被选中的数据集合
    /**
     * Offset of the first record requested. Load-more adds 10, a failed load-more subtracts 10 and
     * refresh resets it to 0. For example, after two successful load-mores it is 20, so the next
     * request asks for records from 20 onward.
     */
    private int limit = 0; //默认最初记录数
    private int size = 10;//每次加载数量
    /**
     * Tell the response callbacks whether to end the load-more or the refresh animation; the very
     * first load sets neither.
     */
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    /**
     * Copied from every response that has a body; it blocks further load-more and decides whether
     * a delete triggers a reload.
     */
    private boolean isLastData;//是否是最后一条数据


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        ViewUtils.inject(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initEvent creates mList and selectList, which initAdapter passes to the
        // adapter, and only then is the first page (offset 0, 10 records, empty keyword)
        // requested.
        parentActivity = getActivity();
        initEvent();
        initAdapter();
        loadNaviInfo(limit, size, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows when returning to the fragment, so item checked flags and the static
        // selection flag set elsewhere show up.
        if (infoAdapter != null) {
            infoAdapter.notifyDataSetChanged();
        }
    }

    private void initEvent() {
        mList = new ArrayList<>();
        selectList = new ArrayList<>();
        preferences = MyApplication.preferences;
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // While more data exists, advance the offset by 10 and fetch; otherwise just stop
                // the load-more animation without a request.
                if (!isLastData) {
                    limit += 10;
                    isLoading = true;
                    loadNaviInfo(limit, size, "");
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restart from offset 0 and empty the list first, so the fresh first page appended
                // in onResponse does not sit beside the old rows.
                limit = 0;
                isRefreshing = true;
                mList.clear();
                infoAdapter.notifyDataSetChanged();
                loadNaviInfo(limit, size, "");
            }
        });
    }

    private void initAdapter() {
        infoAdapter = new GpsInfoAdapter(parentActivity, mList);
        naviView.setAdapter(infoAdapter);
        infoAdapter.setOnItemCheckedChangeListener(this);
    }


    /**
     * 添加到被选集合
     *
     * @param activityBean
     */
    @Override
    public void NavItemChecked(TrackInfoBean.ActivityBean activityBean) {
        // Adds an item that was just checked and is not yet held, or removes a held item that is
        // now unchecked; the contains checks stop a repeated callback from adding the same item
        // twice.
        if (activityBean.isChecked() && !selectList.contains(activityBean)) {
            //添加到被选集合
            selectList.add(activityBean);
        } else if (selectList.contains(activityBean) && !activityBean.isChecked()) {
            //被选的数据源中是否包含此条数据 而且已经取消选中
            selectList.remove(activityBean);
        }
    }

    /**
     * 获取轨迹数据
     *
     * @param limit   起始记录数
     * @param size    每次加载条数
     * @param keyWord 关键字
     */
    private void loadNaviInfo(final int limit, final int size, final String keyWord) {
        // Asynchronous: the request is queued and this method returns at once, with results
        // handled in the callbacks below.
        NetLink netLink = MyApplication.getNetLink();
        Log.i("locationdata", "token present==" + !token.isEmpty() + "limit==" + limit + "size==" + size);
        Call<TrackInfoBean> chartCall = netLink.getTrackInfo(token, limit, size,"1", keyWord, "get");
        chartCall.enqueue(new Callback<TrackInfoBean>() {
            @Override
            public void onResponse(Call<TrackInfoBean> call, Response<TrackInfoBean> response) {
                // Retrofit returns a null body for non-2xx responses, so a server error is handed
                // to onFailure instead.
                if (response.body() == null) {
                    onFailure(call, new Throwable("code==" + response.code()));
                    return;
                }
                // isLastData is updated whenever a body arrives, even when the status is not "0".
                String status = response.body().getStatus();
                isLastData = response.body().isIsLastData();
                Log.i("uploadTrackRecord", "status==" + status);
                // Status "0" counts as success here: the page is appended to whatever mList
                // already holds.
                if ("0".equals(status)) {
                    noRecord.setVisibility(View.GONE);
                    List<TrackInfoBean.ActivityBean> activity = response.body().getActivity();
                    Log.i("uploadTrackRecord", "naviSize==" + activity.size() + "  dis==" + activity.get(0).getDistance());
                    //adpater绑定数据
                    mList.addAll(activity);
                    infoAdapter.notifyDataSetChanged();
                } else if (mList.size() == 0) {
                    noRecord.setVisibility(View.VISIBLE);
                }
                // Only one flag is expected to be set at a time, so at most one of the two
                // animations is finished.
                if (isLoading) {
                    isLoading = false;
                    refreshLayout.finishLoadMore();
                } else if (isRefreshing) {
                    isRefreshing = false;
                    refreshLayout.finishRefresh();
                }
                // The host gets the total number of loaded rows, not the size of this page.
                if (mListener != null) {
                    mListener.getNavAdapterCount(mList.size());
                }
            }

            @Override
            public void onFailure(Call<TrackInfoBean> call, Throwable t) {
                Log.i("locationdataonFailure", "error==" + t.getMessage());
                if (isLoading) {
                    isLoading = false;
                    // Undoes the +10 from onLoadMore so the next attempt asks for the same page
                    // again; for example, a failed load from offset 10 puts limit back to 0. A
                    // failed refresh only stops its animation, leaving the already cleared list
                    // empty.
                    NaviFragment.this.limit -= 10;
                    refreshLayout.finishLoadMore();
                }
                if (isRefreshing) {
                    isRefreshing = false;
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 显示多选框
     */
    public void showCheckBox() {
        // The flag is static on GpsInfoAdapter, so it is shared by every instance of that adapter.
        GpsInfoAdapter.isSelecting = true;
        infoAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves selection mode: unchecks every loaded item and empties selectList, then redraws.
     */
    public void hideCheckBox() {
        GpsInfoAdapter.isSelecting = false;
        /**数据源中是否包含被选中的条目*/
        for (TrackInfoBean.ActivityBean trackBean : mList) {
            if (trackBean.isChecked()) {
                trackBean.setCheck(false);
            }
        }
        if (!selectList.isEmpty()) {
            selectList.clear();
        }
        infoAdapter.notifyDataSetChanged();
    }

    /**
     * Checks every loaded item and adds it to selectList. Only records already in mList are
     * covered, not pages that have not been fetched.
     */
    public void addAllData() {
        for (TrackInfoBean.ActivityBean trackBean : mList) {
            if (!trackBean.isChecked()) {
                trackBean.setCheck(true);
                if (!selectList.contains(trackBean)) {
                    selectList.add(trackBean);
                }
            }
        }
        infoAdapter.notifyDataSetChanged();
    }

    /**
     * Same unchecking and emptying as hideCheckBox, but selection mode stays on.
     */
    public void clearAllData() {
        for (TrackInfoBean.ActivityBean trackBean : mList) {
            if (trackBean.isChecked()) {
                trackBean.setCheck(false);
            }
        }
        if (!selectList.isEmpty()) {
            selectList.clear();
        }
        infoAdapter.notifyDataSetChanged();
    }

    public void deleteData() {
        // Each selected record gets its own request, keyed by its time value; the local removals
        // happen later, in each request's response.
        for (TrackInfoBean.ActivityBean trackBean : selectList) {
            DeleteTrackInfo(token, trackBean.getTime(), trackBean);
        }
        Log.i("ajajaja", "shanchuwaimianjaa" + "isLastData==" + isLastData + "sizre==" + mList.size());
    }

    public interface onNavAdapterSizeListener {
        void getNavAdapterCount(int size);
    }

    public void setOnNavAdapterSizeListener(NaviFragment.onNavAdapterSizeListener listener) {
        this.mListener = listener;
    }


    /**
     * Returns 0 until initAdapter has created the adapter.
     */
    public int getNavAdapterSize() {
        return infoAdapter != null ? infoAdapter.getCount() : 0;
    }

    /**
     * 根据time删除轨迹
     */
    private void DeleteTrackInfo(final String token, final String time, final TrackInfoBean.ActivityBean activityBean) {
        // Sends the token, the record's time and method "deleteOne" as POST form parameters,
        // supplied through the getParams override below.
        Log.i("ajajaja", "shanchu");
        final HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("token", token);
        mHashMap.put("time", time);
        mHashMap.put("method", "deleteOne");
        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.POST, Constants.UPDATE_ACTIVITY_ROUTE, new com
                .android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // On success the record leaves both lists. If the server reported the last
                    // page and nothing remains, the empty view is shown and the host is told 0. If
                    // more pages exist and every selected delete has finished (selectList empty),
                    // the list is reloaded from offset 0 so it fills up again. For example, with
                    // 10 loaded, 3 selected and isLastData false, the third success triggers the
                    // reload.
                    if (status.equals("0")) {
                        selectList.remove(activityBean);
                        mList.remove(activityBean);
                        // The adapter is refreshed after every successful delete, so the list
                        // stays in step with mList.
                        infoAdapter.notifyDataSetChanged();
                        if (isLastData && mList.size() == 0) {
                            noRecord.setVisibility(View.VISIBLE);
                            if (mListener != null) {
                                mListener.getNavAdapterCount(0);
                            }
                        } else if (!isLastData && selectList.size() == 0) {
                            limit = 0;
                            mList.clear();
                            infoAdapter.notifyDataSetChanged();
                            loadNaviInfo(limit, size, "");
                        }
                    }
                } catch (JSONException j) {
                    // A reply that cannot be parsed leaves the record in both lists and still
                    // selected.
                    j.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Network errors are ignored, so the record stays listed and selected.
            @Override
            public void onErrorResponse(VolleyError e) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mHashMap;
            }
        };
        // The request is added to the shared Volley queue, which sends it asynchronously.
        VolleySingleton.getVolleySingleton(MyApplication.mContext).addToRequestQueue(stringRequest);
    }


}
