/*
 * Shows the logged-in user's blocked users as rows with an avatar, a nickname and a remove button,
 * and avatar taps open HomePageActivity. Remove sends cancel_shield_dynamic with type shield_user
 * for that row's id. On status 0 or 4 it fetches the blocked-user list again and sets
 * ForYouFragment.publishRefresh. The fetch clears the adapter's list and refills it in place, and
 * because the list is held by reference the caller's ArrayList changes too. The user id and token
 * are read from preferences once in the constructor and sent with both requests.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.ForYouFragment;
import com.selvedex.velocifero2.social.HomePageActivity;
import com.selvedex.velocifero2.social.bean.BlacklistUserInfo;
import com.selvedex.velocifero2.social.bean.FollowUserInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPostListAdapter extends RecyclerView.Adapter<UserPostListAdapter.infoAdapter> {

    private static final String TAG = "UserPostListAdapter";
    //获取与屏蔽用户的所有信息
    private ArrayList<BlacklistUserInfo.UserArr> mDataList;
    private Context mContext;
    private SharedPreferences prefrence;
    /**
     * Session token read at construction, and empty when none is stored. Both requests send it
     * unchanged.
     */
    private String token;
    private String userID;


    public UserPostListAdapter(ArrayList<BlacklistUserInfo.UserArr> dataList, Context context) {
        this.mDataList = dataList;
        this.mContext = context;
        prefrence = MyApplication.preferences;
        userID = prefrence.getString(Constants.PREFERENCES_USER_ID, "");
        token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
    }

    @NonNull
    @Override
    public infoAdapter onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_post, viewGroup, false);
        return new UserPostListAdapter.infoAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull infoAdapter infoAdapter, final int i) {
        // Captured by the avatar listener, so that tap uses the bean bound here.
        final BlacklistUserInfo.UserArr data = mDataList.get(i);
        ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + data.getPortraitUrl(),
                infoAdapter.personAvatar, Utils.getPortraitImageOptions());
        infoAdapter.personName.setText(data.getNickName());
        infoAdapter.personAvatar.setOnClickListener(new View.OnClickListener() {//点击头像进入用户主页
            @Override
            public void onClick(View view) {
                String id = data.getId();
                Intent intent = new Intent(mContext, HomePageActivity.class);
                intent.putExtra(Constants.HOME_PAGE_ID, id);
                mContext.startActivity(intent);
            }
        });
        infoAdapter.removeBtn.setOnClickListener(new View.OnClickListener() {//点击删除取消屏蔽，并重新请求屏蔽列表
            @Override
            public void onClick(View view) {
                // Unlike the avatar tap, this reads the list again at the bind-time index i.
                String id = mDataList.get(i).getId();
                // The blocked user's id goes in the dynamic-id slot of the cancel request, and the
                // shield type tells the server it is a user.
                String dynamicID = id;
                String shieldtype = "shield_user";//屏蔽类型：屏蔽用户
                cancelShieldDynamic(dynamicID, shieldtype);
                Log.d(TAG, "onClick: 点击删除 " + i + "  id=  " + dynamicID);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class infoAdapter extends RecyclerView.ViewHolder {

        private CircleImageView personAvatar;
        private TextView personName;
        private Button removeBtn;

        public infoAdapter(@NonNull View itemView) {
            super(itemView);
            personAvatar = itemView.findViewById(R.id.person_item_Avatar);
            personName = itemView.findViewById(R.id.person_item_name);
            removeBtn = itemView.findViewById(R.id.remove_btn);
        }
    }

    /**
     * Asynchronous request. The list and the refresh flag change only when the response status
     * allows it.
     */
    private void cancelShieldDynamic(String dynamicID, String shieldtype) {
        MyApplication.getNetLink().cancelShieldDynamic("cancel_shield_dynamic",
                userID, dynamicID, shieldtype, token).enqueue(new Callback<FollowUserInfo>() {
            @Override
            public void onResponse(Call<FollowUserInfo> call, Response<FollowUserInfo> response) {
                // A bodyless response is ignored, as in getShieldData.
                FollowUserInfo info = response.body();
                if (info == null) {
                    return;
                }
                String status = info.getStatus();
                // Only status 0 or 4 starts a reload. Any other status leaves the list as shown.
                if (status.equals("0") || status.equals("4")) {
                    getShieldData("user");//刷新屏蔽用户列表
                    // A static flag on ForYouFragment, so the change becomes visible there without
                    // a reference to that fragment.
                    ForYouFragment.publishRefresh = true;
                }


            }

            @Override
            public void onFailure(Call<FollowUserInfo> call, Throwable t) {
                // A network failure leaves any pending refresh flag set earlier untouched.
                Log.i(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Fetches blocked entries of the given type. The two trailing empty strings go in the last two
     * request fields unchanged.
     */
    private void getShieldData(String shieldtype) {
        MyApplication.getNetLink().getShieldData("getShieldData",
                token, userID, shieldtype, "", "").enqueue(new Callback<BlacklistUserInfo>() {
            @Override
            public void onResponse(Call<BlacklistUserInfo> call, Response<BlacklistUserInfo> response) {
                BlacklistUserInfo info = response.body();
                if (info == null) {
                    return;
                }
                String status = info.getStatus();
                // Only status 0 replaces the rows, and any other status keeps the current list.
                if (status.equals("0")) {
                    // Clearing before addAll leaves the list holding exactly the server's entries,
                    // with none left over from before.
                    mDataList.clear();
                    List<BlacklistUserInfo.UserArr> userArr = info.getUserArr();
                    mDataList.addAll(userArr);
                    // A full refresh is used because the new list may differ in length and order
                    // from the old one.
                    notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<BlacklistUserInfo> call, Throwable t) {
                // On failure the list on screen stays as it was, and only the message is logged.
                Log.d(TAG, "onFailure: throwable =" + t.getMessage());
            }
        });
    }
}
