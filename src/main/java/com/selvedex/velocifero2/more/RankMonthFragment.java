/*
 * Shows the monthly ranking. Once the view exists, it reads the saved user token and queues a
 * "Month" ranking request. On a usable reply it copies the entries into monthInfoList, keeps the
 * user's own entry, and posts message 1011 to a main-looper Handler. That handler fills the top
 * card and attaches a MonthRankAdapter to the RecyclerView. A null, failed or unusable reply shows
 * the no-ranking text instead, and every view write checks getView() first because the reply can
 * arrive after the view is gone.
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
import com.selvedex.velocifero2.more.adapter.MonthRankAdapter;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankMonthFragment extends Fragment {
    @BindView(R.id.top1_photo_iv)
    CircleImageView top1PhotoIv;
    @BindView(R.id.top1_name)
    TextView top1Name;
    @BindView(R.id.top1_dis)
    TextView top1Dis;
    @BindView(R.id.top1_tv)
    TextView top1Tv;
    @BindView(R.id.rank_rv)
    RecyclerView monthRankRv;
    @BindView(R.id.top1_relate)
    RelativeLayout top1Relate;
    @BindView(R.id.no_rank_tv)
    TextView no_rank_tv;
    private Activity parentActivity;
    private SharedPreferences preferences;
    private String token;
    private Unbinder unbinder;
    /**
     * Created by initEvent, so it is null before onViewCreated, and filled only by a successful
     * reply. The handler passes this same instance to each new adapter.
     */
    private ArrayList<RankInfo.ResultList> monthInfoList;
    /**
     * The caller's own entry from the same reply as the list. The handler reads it, so it must be
     * set before message 1011 is sent, which getPersonalData does.
     */
    private RankInfo.UserList userRankInfo;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent the
     * message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // getView() is null once onDestroyView has run, and unbind has nulled the bound fields
            // by then, so without this check the setText calls below would throw.
            if (msg.what == 1011 && getView() != null){
                String total=userRankInfo.getTol();
                String userName=userRankInfo.getNickName();
                top1Name.setText(userName);
                // The total is shown as the server sent it, not parsed; for example "42.5" becomes
                // "42.5 km".
                top1Dis.setText(total+" km");
                // The rank follows the txt_top string and one space; for example rank 3 shows that
                // text followed by " 3".
                top1Tv.setText(getString(R.string.txt_top)+" "+userRankInfo.getRank());

                ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL+userRankInfo.getPortraitUrl(),top1PhotoIv, Utils.getImageOptions());
                top1Relate.setVisibility(View.VISIBLE);
                // A fresh adapter and layout manager are built on every 1011 message, over the
                // same monthInfoList instance.
                MonthRankAdapter gpsAdapter=new MonthRankAdapter(monthInfoList,parentActivity);
                monthRankRv.setAdapter(gpsAdapter);
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(parentActivity);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                monthRankRv.setLayoutManager(linearLayoutManager);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Cached here because the handler needs a context for the adapter and layout manager
        // later.
        parentActivity = getActivity();
        View view= inflater.inflate(R.layout.fragment_rank_day, container, false);
        // Fills the @BindView fields from the inflated view. The Unbinder is kept so onDestroyView
        // can null those fields again.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding twice would throw, because the binding clears its target on the first call.
        unbinder.unbind();
    }

    private void showNoRank() {
        // The network callbacks can run after the view is destroyed and its fields nulled, so this
        // returns early in that case.
        if (getView() == null) {
            return;
        }
        top1Relate.setVisibility(View.GONE);
        no_rank_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initEvent must run first, because it loads the token passed below and creates the list
        // the reply is copied into.
        initEvent();
        getPersonalData("Month", token);

    }

    private void initEvent() {
        preferences = MyApplication.preferences;
        // When no token has been saved, an empty string is sent instead.
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN,"");
        monthInfoList=new ArrayList<>();

    }

    /**
     * Queues the ranking request for the given period. A status of "0" with at least one result
     * fills the list and posts 1011. Any other reply, a null body or a failed request hides the
     * top card and shows the no-ranking text.
     */
    private void getPersonalData(String period, String token) {
        Call<RankInfo> call = MyApplication.getNetLink().getRankInfo(period,token,"Ranking");
        call.enqueue(new Callback<RankInfo>() {
            @Override
            public void onResponse(@NonNull Call<RankInfo> call, @NonNull Response<RankInfo> response) {

                RankInfo rankInfo = response.body();
                // Retrofit gives a null body for a non-2xx response, which still arrives here
                // rather than in onFailure.
                if (rankInfo == null) {
                    showNoRank();
                    return;
                }
                Log.i("RANKINFO", "Month==>"+rankInfo.toString());
                String status = rankInfo.getStatus();

                if (status.equals("0") && rankInfo.getResult().size()>0) {
                        // Clearing first keeps a repeated reply from adding its entries after an
                        // earlier one's.
                        monthInfoList.clear();
                        List<RankInfo.ResultList> resultList=rankInfo.getResult();
                        monthInfoList.addAll(resultList);
                        userRankInfo=rankInfo.getUser();
                    // The list and user entry are stored before this send, so the handler sees
                    // data from the same reply.
                    mHandler.sendEmptyMessage(1011);
                }else {
                    showNoRank();
                }
            }

            public void onFailure(@NonNull Call<RankInfo> call, @NonNull Throwable t) {
                // Errors while sending the request or reading the reply end here, with the same
                // empty state as a bad reply.
                showNoRank();
            }
        });
    }
}
