/*
 * Shows the user's track records in a pull-to-refresh list that is fetched page by page from the
 * server and can be deleted in batches. onActivityCreated builds the shared lists, reads the saved
 * token, binds the adapter and requests the first page. The refresh layout's listener then moves
 * the offset and calls loadGPSInfo again, and that call's callback appends rows and stops the
 * spinner. The adapter reports checkbox changes through TrajeItemChecked into selectList, and the
 * host activity drives selection mode through showCheckBox, hideCheckBox, addAllData, clearAllData
 * and deleteData. Each deletion is a separate POST whose response removes the row, and may then
 * reload the first page or report an empty list through the size listener.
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
import com.selvedex.velocifero2.utils.VolleySingleton;
import com.selvedex.velocifero2.vehicle.adapter.TrajectoryAdapter;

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
 * Implements the adapter's check callback so that each row's checkbox change reaches selectList.
 */
public class TrackFragment extends Fragment implements TrajectoryAdapter.onTrajeCheckedChangeListener {

    @ViewInject(R.id.traject_list)
    ListView traView;
    @ViewInject(R.id.tra_refreshLayout)
    SmartRefreshLayout traFreshLayout;
    @ViewInject(R.id.no_tra_record)
    RelativeLayout noRecord;

    private Activity parentActivity;
    private TrajectoryAdapter traAdapter;
    /**
     * Rows shown in the list. It is passed to the adapter in initAdapter, and each change made to
     * it here is followed by notifyDataSetChanged.
     */
    private List<TrackInfoBean.ActivityBean> mList;
    /**
     * Rows currently checked, kept free of duplicates by a contains check before each add;
     * deleteData sends exactly these rows to the server.
     */
    private List<TrackInfoBean.ActivityBean> selectList;
    private SharedPreferences preferences;
    private String token;
    /**
     * Server offset of the next page: 0 for the first, raised by 10 on each load-more (0, 10,
     * 20...) and stepped back by 10 if that load fails.
     */
    private int limit = 0;
    /**
     * Rows requested per page; it matches the step of 10 that is added to limit.
     */
    private int size = 10;
    /**
     * isLoading and isRefreshing record which spinner the pending request must stop; lastData is
     * the server's flag that no further pages exist, and it is taken from every response.
     */
    private boolean isLoading, isRefreshing, lastData;
    /**
     * Told when deletions have left the list empty; it is null until the host calls
     * setOnTrajAdapterSizeListener.
     */
    private onTrajAdapterSizeListener trajListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trajectory, container, false);
        // Fills the @ViewInject fields from the inflated view; every later method relies on them.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parentActivity = getActivity();
        // initEvent must run first because it creates mList, which initAdapter hands to the
        // adapter, and reads token, which the first request sends.
        initEvent();
        initAdapter();
        loadGPSInfo(limit, size, "");
    }

    private void initEvent() {
        mList = new ArrayList<>();
        selectList = new ArrayList<>();
        preferences = MyApplication.preferences;
        // The token is read only here, so a change to it after this point is not used until the
        // fragment is created again.
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        traFreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
               // When the last response said no pages remain, the spinner is stopped at once and
               // no request is made.
               if (!lastData) {
                    // Advances by one page, e.g. from offset 10 to 20 on the second load-more.
                    limit = limit + 10;
                    isLoading = true;
                    loadGPSInfo(limit, size, "");
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from offset 0 and empties the list first, so the response
                // replaces the rows rather than adding to them.
                limit = 0;
                isRefreshing = true;
                mList.clear();
                traAdapter.notifyDataSetChanged();
                loadGPSInfo(limit, size, "");
            }
        });
    }

    //从服务器获取数据，并添加数据
    private void loadGPSInfo(int limit, int size, String beginTime) {
        // Fetches up to size rows starting at offset limit. The limit parameter shadows the field,
        // so this request uses the value that was passed in.
        Call<TrackInfoBean> call = MyApplication.getNetLink().getTrackInfo(token, limit, size, "2", beginTime, "get");
        call.enqueue(new Callback<TrackInfoBean>() {
            @Override
            public void onResponse(Call<TrackInfoBean> call, Response<TrackInfoBean> response) {
                // A non-2xx response has a null body and is handled as a failure.
                if (response.body() == null) {
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                String states = response.body().getStatus();
                // Status "0" is treated as success, and lastData is updated whatever the status
                // is.
                lastData = response.body().isIsLastData();
                if ("0".equals(states)) {
                    noRecord.setVisibility(View.GONE);
                    List<TrackInfoBean.ActivityBean> activityBeanList = response.body().getActivity();
                    // Appends, so successive pages build up in order: offset 0 brings rows 1-10
                    // and offset 10 brings rows 11-20.
                    mList.addAll(activityBeanList);
                    traAdapter.notifyDataSetChanged();
                } else {
                    // A failed status shows the empty view only when nothing is listed yet, so
                    // pages already loaded stay visible.
                    if (mList.size() == 0) {
                        noRecord.setVisibility(View.VISIBLE);
                    }
                }
                // isLoading is checked before isRefreshing, so each response stops only one
                // spinner.
                if (isLoading) {
                    isLoading = false;
                    traFreshLayout.finishLoadMore();
                } else if (isRefreshing) {
                    isRefreshing = false;
                    traFreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(Call<TrackInfoBean> call, Throwable t) {
                // Logs, then finishes the pending spinner and steps a load-more offset back.
                Log.i("locationdata1111","error=="+t.getMessage());
                if (isLoading) {
                    isLoading = false;
                    // Uses the field, not the shadowing parameter, so the next load-more retries
                    // the same offset: a failed load at 20 drops back to 10, and the next attempt
                    // asks for 20 again.
                    TrackFragment.this.limit = TrackFragment.this.limit - 10;
                    traFreshLayout.finishLoadMore();
                } else if (isRefreshing) {
                    isRefreshing = false;
                    traFreshLayout.finishRefresh();
                }
            }
        });
    }

    //设置适配器
    private void initAdapter() {
        // Registering this fragment routes each row's checkbox change to TrajeItemChecked.
        traAdapter = new TrajectoryAdapter(parentActivity, mList);
        traView.setAdapter(traAdapter);
        traAdapter.setOnItemCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a call made before initAdapter has created the adapter.
        if (traAdapter != null) {
            traAdapter.notifyDataSetChanged();
        }
    }

    public int getTrajAdapterSize() {
        // Returns 0 while no adapter exists; the host activity reads 0 as an empty list and hides
        // its edit button.
        if (traAdapter != null) {
            return traAdapter.getCount();
        }
        return 0;
    }

    @Override
    public void TrajeItemChecked(TrackInfoBean.ActivityBean bean) {
        // Keeps selectList in step with each row's checked flag. A checked row is added once and
        // an unchecked row is removed; a row whose flag already matches its membership changes
        // nothing.
        if (bean.isChecked() && !selectList.contains(bean)) {
            //将选中的数据加入到集合中
            selectList.add(bean);
        } else if (selectList.contains(bean) && !bean.isChecked()) {
            //将取消选中的数据移除集合
            selectList.remove(bean);
        }
    }

    //显示选择框
    public void showCheckBox() {
        // isSelecting is a static field of the adapter class, so the change applies at class level
        // rather than only to this fragment's adapter.
        TrajectoryAdapter.isSelecting = true;
        //刷新，显示选择框
        traAdapter.notifyDataSetChanged();
    }

    //隐藏选择框
    public void hideCheckBox() {
        TrajectoryAdapter.isSelecting = false;
        //将所有的选择数据初始化为未选中
        for (TrackInfoBean.ActivityBean bean : mList) {
            if (bean.isChecked()) {
                bean.setCheck(false);
            }
        }
        if (!selectList.isEmpty()) {
            //清空集合数据
            selectList.clear();
        }
        traAdapter.notifyDataSetChanged();
    }

    //所有数据被选中
    public void addAllData() {
        //将所有的数据设为选中
        for (TrackInfoBean.ActivityBean c : mList) {
            // Rows that are already checked are skipped, and the contains check guards the add
            // against duplicates.
            if (!c.isChecked()) {
                c.setCheck(true);
                if (!selectList.contains(c)) {
                    //将选中的数据加入到集合中
                    selectList.add(c);
                }
            }
        }
        traAdapter.notifyDataSetChanged();
    }

    //清除所有数据
    public void clearAllData() {
        //将所有的数据设为未选中
        for (TrackInfoBean.ActivityBean c : mList) {
            // Does the same reset as hideCheckBox but leaves isSelecting on, so the checkboxes
            // stay visible and empty.
            if (c.isChecked()) {
                c.setCheck(false);
            }
        }
        if (!selectList.isEmpty()) {
            //清空集合数据
            selectList.clear();
        }
        traAdapter.notifyDataSetChanged();
    }

    //批量删除数据
    public void deleteData() {
        //删除服务器中的数据,删除集合中的数据
        for (TrackInfoBean.ActivityBean bean : selectList) {
            // Sends one request per selected row, keyed by the row's time. Rows leave selectList
            // only in each response callback, not inside this loop.
            String beanTime = bean.getTime();
            DeleteTrackInfo(token, beanTime, bean);
        }
    }

    //设置数据的监听
    public void setOnTrajAdapterSizeListener(onTrajAdapterSizeListener listener) {
        // A later call replaces the earlier listener, and null turns off the empty-list report.
        trajListener = listener;
    }

    //数据的监听
    public interface onTrajAdapterSizeListener {
        void getTrajAdapterSize(int size);
    }

    /**
     * Posts a deleteOne request for one row, identified by the token passed as uid and the row's
     * time passed as did.
     */
    private void DeleteTrackInfo(String uid, String did, TrackInfoBean.ActivityBean bean) {
        final HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("token", uid);
        mHashMap.put("time", did);
        mHashMap.put("method", "deleteOne");
        // The map returned by getParams is sent as the POST form body.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.UPDATE_ACTIVITY_ROUTE,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            String states = jsonObject.getString("status");
                            // Only status "0" removes the row locally; any other status, or a body
                            // that cannot be parsed, leaves both lists unchanged.
                            if (states.equals("0")) {
                                mList.remove(bean);
                                selectList.remove(bean);
                                // The list is redrawn after every removal so it never holds a
                                // stale count.
                                traAdapter.notifyDataSetChanged();
                                //若本地没有数据，则显示无数据提示
                                if (lastData && mList.size() == 0) {
                                    // Reached only when the server has no further pages and every
                                    // listed row has been deleted.
                                    noRecord.setVisibility(View.VISIBLE);
                                    if (trajListener != null) {
                                        trajListener.getTrajAdapterSize(0);
                                    }
                                } else if (!lastData && selectList.size() == 0) {
                                    //本地数据、网络数据不全部删除时，更新数据列表
                                    limit = 0;
                                    // Reached when more pages remain and this response has emptied
                                    // selectList, meaning the last pending deletion has finished;
                                    // with three rows selected, only the third success gets here.
                                    // The list is then cleared and the first page is fetched again
                                    // from offset 0.
                                    mList.clear();
                                    traAdapter.notifyDataSetChanged();
                                    loadGPSInfo(limit, size, "");
                                }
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
                return mHashMap;
            }
        };
        // Queued on the shared Volley queue, and the listener above runs when the response
        // arrives.
        VolleySingleton.getVolleySingleton(MyApplication.mContext).addToRequestQueue(mStringRequest);
    }

    private void DeleteTrackInfo02(String uid, String did, TrackInfoBean.ActivityBean bean) {
        final HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("uid", uid);
        mHashMap.put("did", did);
        mHashMap.put("limit", "0");
        mHashMap.put("size", "10");
        mHashMap.put("method", "commentOrFabulousDetails");
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.UPDATE_ACTIVITY_ROUTE,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            String states = jsonObject.getString("status");
                            if (states.equals("0")) {
                                mList.remove(bean);
                                selectList.remove(bean);
                                if (selectList.size() == 0) {
                                    traAdapter.notifyDataSetChanged();
                                }
                                //若本地没有数据，则显示无数据提示
                               if (lastData && mList.size() == 0) {
                                    noRecord.setVisibility(View.VISIBLE);
                                   if (trajListener != null) {
                                       trajListener.getTrajAdapterSize(0);
                                   }
                                } else if (!lastData && selectList.size() == 0) {
                                    //本地数据、网络数据不全部删除时，更新数据列表
                                    limit = 0;
                                    loadGPSInfo(limit, size, "");
                                }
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
                return mHashMap;
            }
        };
        VolleySingleton.getVolleySingleton(MyApplication.mContext).addToRequestQueue(mStringRequest);
    }
}
