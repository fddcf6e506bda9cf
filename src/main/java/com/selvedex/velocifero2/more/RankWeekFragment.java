/*
 * Shows the weekly ranking. After the view is created, it reads the saved token and queues a
 * "Week" ranking request. A usable reply fills weekInfoList and stores the user's own entry, then
 * message 1012 makes a main-looper Handler fill the top card and set a WeekRankAdapter on the
 * RecyclerView. A null, failed or unusable reply shows the no-ranking text instead. Every view
 * update checks getView() first because the reply can come after the view is destroyed.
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
import com.selvedex.velocifero2.more.adapter.WeekRankAdapter;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankWeekFragment extends Fragment {
    @BindView(R.id.top1_photo_iv)
    CircleImageView top1PhotoIv;
    @BindView(R.id.top1_name)
    TextView top1Name;
    @BindView(R.id.top1_dis)
    TextView top1Dis;
    @BindView(R.id.top1_tv)
    TextView top1Tv;
    @BindView(R.id.rank_rv)
    RecyclerView weekRankRv;
    @BindView(R.id.top1_relate)
    RelativeLayout top1Relate;
    @BindView(R.id.no_rank_tv)
    TextView no_rank_tv;
    private Activity parentActivity;
    private SharedPreferences preferences;
    private String token;
    private Unbinder unbinder;
    /**
     * Created in initEvent and refilled only on success. The handler gives this same instance to
     * each new adapter.
     */
    private ArrayList<RankInfo.ResultList> weekInfoList;
    /**
     * The caller's own entry from the same reply, shown in the top card; it is set before 1012 is
     * posted.
     */
    private RankInfo.UserList userRankInfo;

    /**
     * Handling happens on the main looper, so its view updates run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After onDestroyView, getView() is null and the bound fields have been nulled, so
            // this check stops a late message from throwing.
            if (msg.what == 1012 && getView() != null){
                String total=userRankInfo.getTol();
                String userName=userRankInfo.getNickName();
                top1Name.setText(userName);
                // The server total is shown as text plus " km"; for example "8.3" shows as "8.3
                // km".
                top1Dis.setText(total+" km");
                // For example rank 12 shows the txt_top string, a space, then "12".
                top1Tv.setText(getString(R.string.txt_top)+" "+userRankInfo.getRank());

                ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL+userRankInfo.getPortraitUrl(),top1PhotoIv, Utils.getImageOptions());
                top1Relate.setVisibility(View.VISIBLE);
                // A new adapter and layout manager are created on each 1012 message over the same
                // weekInfoList.
                WeekRankAdapter gpsAdapter=new WeekRankAdapter(weekInfoList,parentActivity);
                weekRankRv.setAdapter(gpsAdapter);
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(parentActivity);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                weekRankRv.setLayoutManager(linearLayoutManager);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Kept for the handler, which builds the adapter and layout manager once data arrives.
        parentActivity = getActivity();
        View view= inflater.inflate(R.layout.fragment_rank_day, container, false);
        // Populates the annotated view fields and keeps the Unbinder so onDestroyView can clear
        // them.
        unbinder = ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind would throw, since the binding forgets its target the first time.
        unbinder.unbind();
    }

    private void showNoRank() {
        // The failure paths may run after the view is gone and its fields nulled, so this returns
        // early then.
        if (getView() == null) {
            return;
        }
        top1Relate.setVisibility(View.GONE);
        no_rank_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to precede the request, because it supplies the token and the list that the reply
        // fills.
        initEvent();
        getPersonalData("Week", token);

    }
    private void initEvent() {
        preferences = MyApplication.preferences;
        // If no token has been saved, an empty string is sent.
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN,"");
        weekInfoList=new ArrayList<>();
    }

    /**
     * Requests the "Week" ranking. Success with entries posts 1012. Any other reply, a null body
     * or a failure shows the no-ranking text.
     */
    private void getPersonalData(String period, String token) {
        Call<RankInfo> call = MyApplication.getNetLink().getRankInfo(period,token,"Ranking");
        call.enqueue(new Callback<RankInfo>() {
            @Override
            public void onResponse(@NonNull Call<RankInfo> call, @NonNull Response<RankInfo> response) {

                RankInfo rankInfo = response.body();
                // Retrofit leaves the body null for non-2xx responses, which arrive here instead
                // of in onFailure.
                if (rankInfo == null) {
                    showNoRank();
                    return;
                }
                Log.i("RANKINFO", "Week==>"+rankInfo.toString());
                String status = rankInfo.getStatus();

                if (status.equals("0") && rankInfo.getResult().size()>0) {
                    // Clearing first means a repeated reply replaces the old entries rather than
                    // adding to them.
                    weekInfoList.clear();
                    List<RankInfo.ResultList> resultList=rankInfo.getResult();
                    weekInfoList.addAll(resultList);
                    userRankInfo=rankInfo.getUser();
                    // Posted only after the list and the user entry are both stored.
                    mHandler.sendEmptyMessage(1012);
                }else {
                    showNoRank();
                }
            }

            public void onFailure(@NonNull Call<RankInfo> call, @NonNull Throwable t) {
                // Request and response-reading errors end in the same empty state as an unusable
                // reply.
                showNoRank();
            }
        });
    }
}
