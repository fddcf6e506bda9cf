/*
 * Lists users, each with an avatar, a nickname and a follow toggle button. Tapping the avatar
 * opens that user's home page. Tapping the button sends a follow request through Retrofit, and the
 * reply's status sets the entry's attention flag to "Y" or "N" and redraws that row. The button's
 * selected state and its text both come from that flag, with "Y" meaning followed.
 */
package com.selvedex.velocifero2.social.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.HomePageActivity;
import com.selvedex.velocifero2.social.bean.FollowUserInfo;
import com.selvedex.velocifero2.social.bean.FriendInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.NetLink;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendFollowerAdapter extends RecyclerView.Adapter<FriendFollowerAdapter.infoAdapter> {

    private ArrayList<FriendInfo.ResultList> mDataList;
    private Context mContext;
    /**
     * Read once at construction and sent as the acting user on every follow request, even if the
     * stored id changes later.
     */
    private String userID;
    private SharedPreferences prefrence;

    public FriendFollowerAdapter(ArrayList<FriendInfo.ResultList> mDataList, Context mContext) {
        this.mDataList = mDataList;
        this.mContext = mContext;
        prefrence = MyApplication.preferences;
        userID = prefrence.getString(Constants.PREFERENCES_USER_ID, "");
    }

    @Override
    public infoAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_friend_follower, parent, false);
        infoAdapter adapter = new infoAdapter(v);
        return adapter;
    }

    @Override
    public void onBindViewHolder(infoAdapter holder, final int position) {
        // The bound entry is captured for the avatar click. The button click instead looks up the
        // list again at click time.
        final FriendInfo.ResultList result = mDataList.get(position);
        ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + result.getPortraitUrl(), holder.personAvatar, Utils.getPortraitImageOptions());
        final String isFollow = result.getIsattention();
        holder.personName.setText(result.getNickName());
        holder.personAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uId = result.getUid();
                Intent intent = new Intent(mContext, HomePageActivity.class);
                intent.putExtra(Constants.HOME_PAGE_ID, uId);
                mContext.startActivity(intent);
            }
        });
        // The font is loaded from assets again on every bind.
        Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/airstrike.ttf");
        holder.friendAddBtn.setTypeface(mTypeface);
        holder.friendAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target uid is read when the button is clicked, from the position this row
                // was bound with.
                final String fId = mDataList.get(position).getUid();
                postFollow(userID, fId, position);
            }
        });

        // Only the exact string "Y" counts as followed, and null or any other value shows the
        // not-added state. Both selected state and text are set on every bind, because a recycled
        // holder would otherwise keep the state of the row it showed before.
        if ("Y".equals(isFollow)) {
            holder.friendAddBtn.setSelected(true);
        } else {
            holder.friendAddBtn.setSelected(false);
        }
        holder.friendAddBtn.setText("Y".equals(isFollow) ? mContext.getString(R.string.txt_added_friend) : mContext.getString(R.string.txt_unadd_friend));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Despite its name, this is the ViewHolder. It finds the three views once per inflated row.
     */
    public class infoAdapter extends RecyclerView.ViewHolder {
        private CircleImageView personAvatar;
        private TextView personName;
        private Button friendAddBtn;

        public infoAdapter(View itemView) {
            super(itemView);
            personAvatar = (CircleImageView) itemView.findViewById(R.id.person_item_Avatar);
            personName = (TextView) itemView.findViewById(R.id.person_item_name);
            friendAddBtn = (Button) itemView.findViewById(R.id.friend_add_btn);
        }
    }

    /**
     * 关注/取消关注用户
     *
     * @param uid 当前用户id
     * @param fid 要关注的用户id
     * @param pos 列表中的位置
     */
    private void postFollow(String uid, final String fid, final int pos) {
        // The one shared Retrofit service is taken from the application. "followUser" is passed as
        // the method name, and the server decides whether the call follows or unfollows.
        NetLink netLink = MyApplication.getNetLink();
        Log.i("testFollow002","all==  uid=="+uid+"  fid=="+fid+"   position=="+pos);
        Call<FollowUserInfo> call = netLink.postFollowUser(uid, fid, "followUser");
        // The request runs asynchronously. On Android, Retrofit delivers the callbacks on the main
        // thread, so the adapter may be notified directly from them.
        call.enqueue(new Callback<FollowUserInfo>() {
            @Override
            public void onResponse(Call<FollowUserInfo> call, Response<FollowUserInfo> response) {
                // A failed HTTP response has a null body and is skipped. A null status throws
                // on equals.
                FollowUserInfo body = response.body();
                if (body == null) {
                    return;
                }
                String status = body.getStatus();
                Log.i("testFollow002","status=="+status);
                FriendInfo.ResultList list = mDataList.get(pos);
                if (status.equals("0") || status.equals("4")) {//关注Y
                    list.setIsattention("Y");
                } else if (status.equals("2")) {
                    list.setIsattention("N");
                }
                Log.i("testFollow002","position=="+pos+"isFollow=="+list.getIsattention());
                // Any status other than 0, 2 or 4 leaves the flag as it was but still rebinds the
                // row. The payload is ignored by the two-argument bind, so the whole row redraws.
                notifyItemChanged(pos, R.id.friend_add_btn);
            }

            @Override
            public void onFailure(Call<FollowUserInfo> call, Throwable t) {
                // t.getMessage() can return null, so it is converted to a string first.
                Log.i("testFollow002",String.valueOf(t.getMessage()));
            }
        });
    }
}
