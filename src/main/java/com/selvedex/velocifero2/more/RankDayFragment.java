/*
 * Shows the daily ranking: a header card for the entry returned as the user plus a RecyclerView of
 * ranked results. onViewCreated reads the token and requests the "Day" ranking through Retrofit. A
 * response with status "0" and a non-empty result stores the list and the user entry, then posts
 * message 1010 to a main-looper Handler that fills in the views. A null body, a failed status, an
 * empty result or a network failure all show the no-ranking view instead. Views are bound by
 * ButterKnife in onCreateView and unbound in onDestroyView, and the getView checks skip UI work
 * that arrives after the view is gone.
 */
package com.selvedex.velocifero2.more;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.RankInfo;
import com.selvedex.velocifero2.more.adapter.DayRankAdapter;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankDayFragment extends Fragment {

    /**
     * This and the other bound views are set by ButterKnife.bind and cleared to null by unbind, so
     * they are only usable while the view exists.
     */
    @BindView(R.id.no_rank_tv)
    TextView no_rank_tv;
    @BindView(R.id.rank_rv)
    RecyclerView dayRankRv;
    @BindView(R.id.top1_photo_iv)
    CircleImageView top1PhotoIv;
    @BindView(R.id.top1_name)
    TextView top1Name;
    @BindView(R.id.top1_dis)
    TextView top1Dis;
    @BindView(R.id.top1_tv)
    TextView top1Tv;
    @BindView(R.id.top1_relate)
    RelativeLayout top1Relate;

    private Activity parentActivity;
    private SharedPreferences preferences;
    private String token;
    /**
     * Returned by ButterKnife.bind and used to clear the bindings in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * 当日排行榜list
     */
    private ArrayList<RankInfo.ResultList> dayInfoList;
    /**
     * Set just before message 1010 is sent, so the Handler reads the latest user entry.
     */
    private RankInfo.UserList userRankInfo;

    /**
     * Tied to the main looper, so the view updates run on the main thread whatever thread posts
     * the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1010 is the code sent after a successful load; the getView check skips the update if
            // the view was destroyed meanwhile.
            if (msg.what == 1010 && getView() != null) {
                String top1Distance = userRankInfo.getTol();
                String nickName = userRankInfo.getNickName();
                top1Name.setText(nickName);
                top1Dis.setText(top1Distance + " km");
                top1Tv.setText(getString(R.string.txt_top) + " " + userRankInfo.getRank());
                ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL +
                        userRankInfo.getPortraitUrl(), top1PhotoIv, Utils.getImageOptions());
                top1Relate.setVisibility(View.VISIBLE);
                // A new adapter and layout manager are created each time data arrives.
                DayRankAdapter dayRankAdapter = new DayRankAdapter(dayInfoList, parentActivity);
                dayRankRv.setAdapter(dayRankAdapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(parentActivity);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                dayRankRv.setLayoutManager(layoutManager);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_rank_day, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; a second unbind on the same binder throws
        // IllegalStateException.
        unbinder.unbind();
    }

    private void showNoRank() {
        if (getView() == null) {
            return;
        }
        top1Relate.setVisibility(View.GONE);
        no_rank_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initEvent must run first because it reads the token and creates dayInfoList used by the
        // request and its callback.
        initEvent();
        getPersonalData("Day", token);
    }

    private void initEvent() {
        preferences = MyApplication.preferences;
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        //日排行
        dayInfoList = new ArrayList<>();
    }

    /**
     * 获取排行数据
     */
    private void getPersonalData(String type, String token) {
        // Asks for ranking type "Day" with the stored token and the "Ranking" action.
        MyApplication.getNetLink().getRankInfo(type, token, "Ranking")
                .enqueue(new Callback<RankInfo>() {
                    @Override
                    public void onResponse(Call<RankInfo> call, Response<RankInfo> response) {
                        RankInfo body = response.body();
                        // A null body, as on an HTTP error, shows the "no ranking" view.
                        if (body == null) {
                            showNoRank();
                            return;
                        }
                        Log.i("RANKINFO", "DAY==>" + body.toString() + "status==>" + body.getStatus() + "result==>" + body.getResult().size());
                        // Needs both status "0" and at least one result. The list is cleared
                        // before adding, so a repeated load does not duplicate rows.
                        if (body.getStatus().equals("0") && body.getResult().size() > 0) {
                            dayInfoList.clear();
                            List<RankInfo.ResultList> result = body.getResult();
                            dayInfoList.addAll(result);
                            userRankInfo = body.getUser();
                            mHandler.sendEmptyMessage(1010);
                        } else {
                            showNoRank();
                        }
                    }

                    @Override
                    public void onFailure(Call<RankInfo> call, Throwable t) {
                        showNoRank();
                    }
                });
    }


}
