/*
 * Lists posts with the author's avatar, nickname, text and release time, and lets the user take a
 * post off the list through a network call. The constructor reads the user id and token from
 * MyApplication.preferences once, and both are sent with every request. Tapping remove calls
 * cancelShieldDynamic for that post id with "shield_one". If the status is "0" or "4",
 * getShieldData fetches the "dynamic" list, replaces mDataList with it and refreshes all rows;
 * ForYouFragment.publishRefresh is also set. Both calls go through Retrofit enqueue, which on
 * Android delivers the result on the main thread, so notifyDataSetChanged runs there.
 */
package com.selvedex.velocifero2.social.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.ForYouFragment;
import com.selvedex.velocifero2.social.HomePageActivity;
import com.selvedex.velocifero2.social.bean.FollowUserInfo;
import com.selvedex.velocifero2.social.bean.PostListInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.infoAdapter>{

    private static final String TAG = "PostListAdapter";
    private ArrayList<PostListInfo.DynamicArr> mDataList;
    private Context mContext;
    private SharedPreferences prefrence;
    /**
     * Both values are read once in the constructor and default to empty strings, so later changes
     * to the preferences are not seen by this adapter.
     */
    private String token,userID;

    public PostListAdapter(ArrayList<PostListInfo.DynamicArr> dataList, Context context) {
        this.mDataList = dataList;
        this.mContext = context;
        prefrence = MyApplication.preferences;
        userID = prefrence.getString(Constants.PREFERENCES_USER_ID, "");
        token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
    }

    /**
     * Holds the child views of one item_post row, looked up once per inflated row.
     */
    public class infoAdapter extends RecyclerView.ViewHolder {
        private CircleImageView personAvatar;
        private TextView personName;
        private Button removeBtn;
        private TextView itemTime;
        private TextView itemContent;

        public infoAdapter(View itemView) {
            super(itemView);
            personAvatar = (CircleImageView) itemView.findViewById(R.id.person_item_Avatar);
            personName = (TextView) itemView.findViewById(R.id.person_item_name);
            removeBtn = (Button) itemView.findViewById(R.id.remove_btn);
            itemContent = itemView.findViewById(R.id.item_content);
            itemTime = itemView.findViewById(R.id.item_time);
        }
    }

    @Override
    public infoAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_post, parent, false);
        infoAdapter adapter = new infoAdapter(view);
        return adapter;
    }

    @Override
    public void onBindViewHolder(infoAdapter holder, int position) {
        final PostListInfo.DynamicArr data = mDataList.get(position);
        ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + data.getPortraitUrl(), holder.personAvatar, Utils.getPortraitImageOptions());
        holder.personName.setText(data.getNickName());
        holder.itemContent.setText(data.getDContent());
        //xxxx-xx-xx xx:xx:xx格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // releaseTime is taken as seconds, and Long.valueOf throws on text that is not a number.
        // Example: "60" becomes 60 * 1000 = 60000 ms, one minute after the epoch.
        Long timestamp = Long.valueOf(data.getReleaseTime());
        String timeStr = simpleDateFormat.format(new Date(timestamp * 1000L));
        holder.itemTime.setText(timeStr);

        // data is the element captured at bind time, and its getId value is sent as the home-page
        // id.
        holder.personAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到主页
                String id = data.getId();
                Intent intent = new Intent(mContext, HomePageActivity.class);
                intent.putExtra(Constants.HOME_PAGE_ID, id);
                mContext.startActivity(intent);
            }
        });

        holder.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read again from mDataList using the position captured at bind time,
                // not taken from data.
                String id = mDataList.get(position).getId();
                cancelShieldDynamic(id,"shield_one");


                Log.d(TAG, "onClick: 点击删除 " + position+"  id=  "+id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 调用取消屏蔽指定用户的动态接口
     * @param id
     * @param shieldType
     */
    private void cancelShieldDynamic(String id,String shieldType){
        // The action name, user id, post id, shield type and token are passed to the endpoint in
        // that order.
        Call<FollowUserInfo> call = MyApplication.getNetLink().cancelShieldDynamic("cancel_shield_dynamic", userID, id, shieldType, token);
        call.enqueue(new Callback<FollowUserInfo>() {
            @Override
            public void onResponse(Call<FollowUserInfo> call, Response<FollowUserInfo> response) {
                FollowUserInfo body = response.body();
                // Retrofit gives a null body for non-success responses, so those responses are
                // ignored.
                if (body == null) {
                    return;
                }
                String status = body.getStatus();
                // Only status "0" or "4" triggers the reload; any other value leaves the list as
                // it is. A null status throws here.
                if (status.equals("0") || status.equals("4")) {
                    getShieldData("dynamic");
                    // Sets the static flag ForYouFragment.publishRefresh; this adapter never reads
                    // it back.
                    ForYouFragment.publishRefresh =true;

                }
            }

            @Override
            public void onFailure(Call<FollowUserInfo> call, Throwable t) {
                // The message may be null, so it is logged as part of a longer string.
                Log.i(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * 调用屏蔽动态列表接口，重新更新页面数据
     * @param shieldType
     */
    private void getShieldData(String shieldType) {
        // Here the token is passed before userID, the reverse of the order used in
        // cancelShieldDynamic.
        Call<PostListInfo> call = MyApplication.getNetLink().getShieldDataDynamic("getShieldData", token, userID, shieldType, "", "");
        call.enqueue(new Callback<PostListInfo>() {
            @Override
            public void onResponse(Call<PostListInfo> call, Response<PostListInfo> response) {
                PostListInfo data = response.body();
                if (data == null) {
                    return;
                }
                // Only status "0" replaces the rows. The list is cleared in place, so the caller's
                // own list object is emptied too, and then all returned posts are added.
                if (data.getStatus().equals("0")) {
                    //刷新页面
                    mDataList.clear();
                    List<PostListInfo.DynamicArr> dynamicArr = data.getDynamicArr();
                    // ArrayList.addAll throws NullPointerException if the response carries no post
                    // array.
                    mDataList.addAll(dynamicArr);
                    notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<PostListInfo> call, Throwable t) {
                Log.d(TAG, "onFailure: throwable =" + t.getMessage());
            }
        });
    }

}
