package com.selvedex.velocifero2.social;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.adapter.FriendFollowerAdapter;
import com.selvedex.velocifero2.social.bean.FriendInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendListActivity extends AppCompatActivity {


    @BindView(R.id.circle_bar_image)
    ImageView circleBarImage;
    @BindView(R.id.confirm_publish_btn)
    TextView confirmPublishBtn;
    @BindView(R.id.circle_bar_title)
    TextView circleBarTitle;
    @BindView(R.id.no_follower_item)
    TextView no_follower_item;
    @BindView(R.id.friend_rv)
    RecyclerView friendRv;
    private FriendFollowerAdapter friendFollowerAdapter;
    private String uid = "";
    private String token;

    ArrayList<FriendInfo.ResultList> mDataList;
    private String friendOrFollow ="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            friendOrFollow = intent.getStringExtra("friendOrFollow");
            uid = intent.getStringExtra("uid");
            Log.i("friendOrFollow", "type==" + friendOrFollow);
            if (friendOrFollow.equals("1")){
                circleBarTitle.setText(getString(R.string.txt_friends));
            } else if (friendOrFollow.equals("2")){
                circleBarTitle.setText(getString(R.string.more_followers));
            }
            initEvent();

            Log.i("friendListActivity","token=="+(TextUtils.isEmpty(token) ? "empty" : "set"));
            getFriendData(uid,friendOrFollow);
        }
    }

    private void initEvent() {
        token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        mDataList = new ArrayList<>();
        friendFollowerAdapter = new FriendFollowerAdapter(mDataList,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        friendRv.setLayoutManager(layoutManager);
        friendRv.setAdapter(friendFollowerAdapter);
    }


    @OnClick(R.id.circle_bar_image)
    public void onClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void getFriendData(String uid,String type) {
        MyApplication.getNetLink().getFriendData(token,uid,type,"followList").enqueue(new Callback<FriendInfo>() {
            @Override
            public void onResponse(Call<FriendInfo> call, Response<FriendInfo> response) {
                FriendInfo body = response.body();
                if (body == null) {
                    return;
                }

                if(body.getStatus().equals("0")) {
                    List<FriendInfo.ResultList> result = body.getResult();
                    if ("1".equals(friendOrFollow)){
                        for (int i = 0; i < result.size(); i++) {
                            result.get(i).setIsattention("Y");
                        }
                    }
                    mDataList.addAll(result);
                    friendFollowerAdapter.notifyDataSetChanged();
                    if (mDataList.size()==0){
                        no_follower_item.setVisibility(View.VISIBLE);
                    }
                    Log.i("morepage","moredata==>AllData=="+body.toString());
                }
            }

            @Override
            public void onFailure(Call<FriendInfo> call, Throwable t) {
                Log.e("friendListActivity", "getFriendData failed", t);
                if (mDataList.size() == 0) {
                    no_follower_item.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
