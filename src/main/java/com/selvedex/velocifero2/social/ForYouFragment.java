package com.selvedex.velocifero2.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.adapter.ForYouAdapter;
import com.selvedex.velocifero2.social.bean.ForYouBean;
import com.selvedex.velocifero2.user.SignLoginActivity;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ForYouFragment extends Fragment {

    @BindView(R.id.no_data_item)
    TextView noDataItem;
    @BindView(R.id.no_data_layout)
    RelativeLayout noDataLayout;
    @BindView(R.id.for_you_cv)
    RecyclerView forYouCv;
    @BindView(R.id.for_you_refreshLayout)
    SmartRefreshLayout forYouRefreshLayout;
    @BindView(R.id.message_btn)
    ImageView messageBtn;
    public static int freshItemPos = -1;
    public static boolean isDeleteItem = false, publishRefresh = false;
    private ForYouAdapter forYouAdapter;
    private ArrayList<ForYouBean.PostBean> mListData;
    private Activity parentActivity;
    private boolean arrowFresh = true;
    private boolean  isLastData = false, isLogin = false, hasMsg = false;
    private int limit = 0;
    private int SIZE = 12;
    private String loginUserId, token;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101 && preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
                getNewMsg();
                mHandler.sendEmptyMessageDelayed(101, 5000);
            }
        }
    };
    private SharedPreferences preferences;

    public static ForYouFragment newInstance() {
        return new ForYouFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_for_you, container, false);
        ButterKnife.bind(this, view);
        parentActivity = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = MyApplication.preferences;
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("publishtest", "ForYouFragment——onResume");
        loginUserId = MyApplication.preferences.getString(Constants.PREFERENCES_USER_ID, "");
        token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
        if (!isLogin) {
            hasMsg = false;
        } else {
            mHandler.sendEmptyMessage(101);
        }
        // After a publish the publishRefresh branch below loads the first page; loading it here
        // too would show every post of an empty feed twice.
        if (arrowFresh && !publishRefresh) {
            mListData.clear();
            getForYouDynamics(token, loginUserId, limit, SIZE);
        }
        if (freshItemPos >= 0 && !isDeleteItem && !publishRefresh) {
            getForYouDynamics(token, loginUserId, freshItemPos, 1);
        }

        if (isDeleteItem) {
            isDeleteItem = false;
            mListData.remove(freshItemPos);
            freshItemPos = -1;
            forYouAdapter.notifyDataSetChanged();
        }

        if (publishRefresh) {
            publishRefresh = false;
            if (!TextUtils.isEmpty(loginUserId)) {
                mListData.clear();
                forYouAdapter.notifyDataSetChanged();
                isLastData = false;
                limit = 0;
                getForYouDynamics(token, loginUserId, limit, SIZE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeMessages(101);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void setAdapter() {
        mListData = new ArrayList<>();
        forYouAdapter = new ForYouAdapter(getContext(), mListData);
        forYouCv.setAdapter(forYouAdapter);
        mListData.clear();
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(parentActivity);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        forYouCv.setLayoutManager(linearLayoutManager2);
        forYouRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (!isLastData) {
                    limit += SIZE;
                    getForYouDynamics(token, loginUserId, limit, SIZE);
                } else {
                    refreshlayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!TextUtils.isEmpty(loginUserId)) {
                    mListData.clear();
                    forYouAdapter.notifyDataSetChanged();
                    isLastData = false;
                    limit = 0;
                    getForYouDynamics(token, loginUserId, limit, SIZE);
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });
    }

    @OnClick({R.id.message_btn, R.id.publish_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_btn:
                if (isLogin) {
                    startActivity(new Intent(getContext(), InfoHintActivity.class));
                } else {
                    loginDialog();
                }
                break;
            case R.id.publish_btn:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), PublishActivity.class));
                } else {
                    loginDialog();
                }
                break;
        }
    }

    private void loginDialog() {
        Dialog dialog = new Dialog(getContext(), R.style.dialog_warn);
        dialog.setContentView(R.layout.layout_log_first);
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
                intent.putExtra("showBackBtn", true);
                intent.putExtra("showSkipBtn", false);
                startActivity(intent);
            }
        });
    }

    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever	the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mHandler.removeMessages(101);
        } else {
            mHandler.sendEmptyMessage(101);
        }

    }

    private void getNewMsg() {
        final Map<String, String> map = new HashMap<>();
        String path = Constants.DYNAMIC_URL;
        map.put("uid", loginUserId);
        map.put("method", "selectMessages");
        StringRequest request = new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    hasMsg = object.getString("status").equals("0");
                    messageBtn.setSelected(hasMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        VolleySingleton.getVolleySingleton(getContext().getApplicationContext()).addToRequestQueue(request);
    }

    private void rollBackLoadMore(int failedLimit, int size) {
        if (size != 1 && failedLimit > 0 && limit == failedLimit) {
            limit = failedLimit - size;
        }
    }

    private void getForYouDynamics(String token, String userId, int limit, int size) {
        MyApplication.getNetLink().getForYouDynamics(token, loginUserId, limit, size, "Discover", "1").enqueue(new retrofit2.Callback<ForYouBean>() {
            @Override
            public void onResponse(Call<ForYouBean> call, retrofit2.Response<ForYouBean> response) {
               ForYouBean forYouBean = response.body();
               if (forYouBean == null){
                   rollBackLoadMore(limit, size);
                   forYouRefreshLayout.finishLoadMore();
                   forYouRefreshLayout.finishRefresh();
                   return;
               }
                if (forYouBean.getStatus().equals("0") && forYouBean.getDynamicArr() != null && forYouBean.getDynamicArr().size() != 0) {
                    forYouCv.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    if (size == 1) { //刷新单个动态的点赞和评论
                        List<ForYouBean.PostBean> mDataTemp = forYouBean.getDynamicArr();
                        mListData.remove(freshItemPos);
                        mListData.add(freshItemPos, mDataTemp.get(0));
                        forYouAdapter.notifyItemChanged(freshItemPos + 1, R.id.circle_list_item_liner_zan);
                        forYouAdapter.notifyItemChanged(freshItemPos + 1, R.id.circle_list_item_liner_commend);
                        forYouAdapter.notifyItemChanged(freshItemPos + 1, R.id.share_linear);
                        freshItemPos = -1;
                    } else {
                        arrowFresh = false;
                        ArrayList<ForYouBean.PostBean> mDataTemp = forYouBean.getDynamicArr();
                        isLastData = forYouBean.isIsLastData();
                        mListData.addAll(mDataTemp);
                        forYouAdapter.notifyDataSetChanged();
                    }
                } else {
                    rollBackLoadMore(limit, size);
                    if (mListData.isEmpty()) {
                        forYouCv.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                forYouRefreshLayout.finishLoadMore();
                forYouRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Call<ForYouBean> call, Throwable t) {
                rollBackLoadMore(limit, size);
                forYouRefreshLayout.finishLoadMore();
                forYouRefreshLayout.finishRefresh();
            }
        });
    }
}
