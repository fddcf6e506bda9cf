/*
 * Shows the all-time ranking. Once the view exists, it loads the saved token and queues a "Total"
 * ranking request. A usable reply is copied into TotalInfoList along with the user's own entry,
 * and message 1013 goes to a main-looper Handler that fills the top card and sets a
 * TotalRankAdapter on the list. A null, failed or unusable reply shows the no-ranking text
 * instead. Every view write checks getView() first, since the reply may arrive after the view is
 * destroyed.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.RankInfo;
import com.selvedex.velocifero2.more.adapter.TotalRankAdapter;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankTotalFragment extends Fragment {
    @BindView(R.id.top1_photo_iv)
    CircleImageView top1PhotoIv;
    @BindView(R.id.top1_name)
    TextView top1Name;
    @BindView(R.id.top1_dis)
    TextView top1Dis;
    @BindView(R.id.top1_tv)
    TextView top1Tv;
    @BindView(R.id.rank_rv)
    RecyclerView TotalRankRv;
    @BindView(R.id.top1_relate)
    RelativeLayout top1Relate;
    @BindView(R.id.no_rank_tv)
    TextView no_rank_tv;
    private Activity parentActivity;
    private SharedPreferences preferences;
    private String token;
    private Unbinder unbinder;
    /**
     * Null until initEvent creates it in onViewCreated. Only a successful reply refills it, and
     * each new adapter gets this same instance.
     */
    private ArrayList<RankInfo.ResultList> TotalInfoList;
    /**
     * The user's own row, read by the handler for the top card; it is stored just before 1013 is
     * posted.
     */
    private RankInfo.UserList userRankInfo;

    /**
     * Uses the main looper so the view changes in handleMessage happen on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once onDestroyView runs, getView() is null and unbind has cleared the fields below,
            // so a late message would throw without this check.
            if (msg.what == 1013 && getView() != null){
                String total=userRankInfo.getTol();
                String userName=userRankInfo.getNickName();

                top1Name.setText(userName);
                // The distance is the server string plus " km"; for example "120" is shown as "120
                // km".
                top1Dis.setText(total+" km");
                // For example rank 7 shows the txt_top string, a space, then "7".
                top1Tv.setText(getString(R.string.txt_top)+" "+userRankInfo.getRank());

                ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL+userRankInfo.getPortraitUrl(),top1PhotoIv, Utils.getImageOptions());

                top1Relate.setVisibility(View.VISIBLE);

                // Each 1013 message replaces the adapter and layout manager, reusing the same
                // TotalInfoList.
                TotalRankAdapter totalRankAdapter=new TotalRankAdapter(TotalInfoList,parentActivity);
                TotalRankRv.setAdapter(totalRankAdapter);
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(parentActivity);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                TotalRankRv.setLayoutManager(linearLayoutManager);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Stored for the handler, which builds the adapter and layout manager after the reply
        // arrives.
        parentActivity = getActivity();
        View view= inflater.inflate(R.layout.fragment_rank_day, container, false);
        // Binds the annotated views and keeps the Unbinder that onDestroyView calls.
        unbinder = ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding throws if unbound twice, since it drops its target on the first call.
        unbinder.unbind();
    }

    private void showNoRank() {
        // Protects the failure paths, which may run after the view and its bound fields are gone.
        if (getView() == null) {
            return;
        }
        top1Relate.setVisibility(View.GONE);
        no_rank_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the request, because it sets the token used below and the list the
        // reply fills.
        initEvent();
        getPersonalData("Total", token);

    }
    private void initEvent() {
        preferences = MyApplication.preferences;
        // Falls back to an empty token when none has been saved.
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN,"");
        TotalInfoList=new ArrayList<>();
    }
    /**
     * Requests the "Total" period. A status of "0" with a non-empty result posts 1013. Any other
     * reply, a null body or a failure hides the top card and shows no_rank_tv.
     */
    private void getPersonalData(String period, String token) {
        Call<RankInfo> call = MyApplication.getNetLink().getRankInfo(period,token,"Ranking");
        call.enqueue(new Callback<RankInfo>() {
            @Override
            public void onResponse(@NonNull Call<RankInfo> call, @NonNull Response<RankInfo> response) {
                RankInfo rankInfo = response.body();
                // A non-2xx response has a null body in Retrofit and is handled here, not in
                // onFailure.
                if (rankInfo == null) {
                    showNoRank();
                    return;
                }
                Log.i("RANKINFO", "Total==>"+rankInfo.toString());
                String status = rankInfo.getStatus();
                // A "0" status with an empty result also falls through to showNoRank.
                if (status.equals("0") && rankInfo.getResult().size()>0) {
                    // Cleared first so entries from an earlier reply are replaced, not appended
                    // to.
                    TotalInfoList.clear();
                    List<RankInfo.ResultList> resultList = rankInfo.getResult();
                    TotalInfoList.addAll(resultList);
                    userRankInfo=rankInfo.getUser();
                    // Sent only after both the list and the user entry are stored.
                    mHandler.sendEmptyMessage(1013);
                }else {
                    showNoRank();
                }
            }

            public void onFailure(@NonNull Call<RankInfo> call, @NonNull Throwable t) {
                // Send or read errors share the same empty state as an unusable reply.
                showNoRank();
            }
        });
    }
}
