/*
 * Lists user search results as rows with an avatar, a nickname and a follow button. Tapping the
 * avatar opens HomePageActivity for that user, and tapping the button posts a follow request for
 * that row. The logged-in user id is read once at construction and has two uses: it hides the
 * button on the user's own row, and it is sent as the follower id. The adapter keeps the caller's
 * list by reference. The request callback changes the row's follow flag in that list and re-binds
 * only that row, so the button text and selected state come from the flag.
 */
package com.selvedex.velocifero2.social.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.HomePageActivity;
import com.selvedex.velocifero2.social.bean.FollowUserInfo;
import com.selvedex.velocifero2.social.bean.SearchUserInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.NetLink;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.UserHolder> {
    private Context mContext;
    private List<SearchUserInfo.UserArrList> mUserDataList;
    /**
     * Read once from preferences, and empty when no id is stored, so a later login change is only
     * seen by a new adapter.
     */
    private final String loginID;
    public SearchUserAdapter(Context context, List<SearchUserInfo.UserArrList> datalist) {
        mContext = context;
        mUserDataList = datalist;
        loginID =MyApplication.preferences.getString(Constants.PREFERENCES_USER_ID, "");
    }
    @NonNull
    @Override
    public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_user, parent, false);
        return new UserHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull UserHolder holder, final int position) {
        SearchUserInfo.UserArrList data = mUserDataList.get(position);
        Log.i("searchUserInfo==","name=="+data.getNickName()+"  url=="+data.getPortraitUrl()+"size=="+mUserDataList.size());

        holder.itemName.setText(data.getNickName());
        // The stored portrait path is relative, and the shared base address is put in front of it
        // before loading.
        ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + data.getPortraitUrl(),
                holder.itemAvatar, Utils.getPortraitImageOptions());
        // Compares the row id with the logged-in id. A null row id would throw here. A match hides
        // the button so users cannot follow themselves.
        if(data.getId().equals(loginID)){
            holder.addBtn.setVisibility(View.GONE);
        }else{
            // Other users' rows show the button with text and selected state set below.
            holder.addBtn.setVisibility(View.VISIBLE);
            String isFollow = data.getFollow();
            // Any value other than "Y", including null, shows the not-followed text and clears the
            // selected state.
            holder.addBtn.setText(
                    "Y".equals(isFollow)? mContext.getString(R.string.txt_added_friend) : mContext.getString(R.string.txt_unadd_friend));
            holder.addBtn.setSelected("Y".equals(isFollow));
        }
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time. The row's id becomes the followed
                // user, and loginID is the follower.
                String id = mUserDataList.get(position).getId();
                Log.i("testFollow002","position=="+position);
                getUserData(loginID,id, position);
            }
        });
        holder.itemAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the tapped user's home page, passing the row id under
                // Constants.HOME_PAGE_ID.
                Intent it = new Intent(mContext,HomePageActivity.class);
                it.putExtra(Constants.HOME_PAGE_ID, mUserDataList.get(position).getId());
                mContext.startActivity(it);
            }
        });
    }
    @Override
    public int getItemCount() {
        return mUserDataList.size();
    }
    public class UserHolder extends RecyclerView.ViewHolder {
        private CircleImageView itemAvatar;
        private TextView itemName;
        private Button addBtn;

        public UserHolder(@NonNull View itemView) {
            super(itemView);
            itemAvatar =  itemView.findViewById(R.id.user_item_Avatar);
            itemName = itemView.findViewById(R.id.user_name);
            addBtn = itemView.findViewById(R.id.user_add_btn);
        }
    }
    /**
     * Sends the followUser action asynchronously and applies the result to the row at position
     * once the response arrives.
     */
    private void getUserData(String uid, String frieldId,final int position){
        final NetLink netLink = MyApplication.getNetLink();
        Log.i("testFollow002","all==  uid=="+uid+"  fid=="+frieldId+"   position=="+position);
        netLink.postFollowUser(uid, frieldId, "followUser").enqueue(new Callback<FollowUserInfo>() {
            @Override
            public void onResponse(Call<FollowUserInfo> call, Response<FollowUserInfo> response) {
                // An error response with no body is ignored.
                FollowUserInfo followUserInfo = response.body();
                if (followUserInfo == null) {
                    return;
                }
                String status = followUserInfo.getStatus();
                Log.i("testFollow002","status=="+status);
                // Changes the bean in the shared list directly, so the next bind of this row reads
                // the new flag.
                SearchUserInfo.UserArrList data = mUserDataList.get(position);

                // Status 0 or 4 marks the row followed and 2 marks it not followed. Any other
                // status leaves the flag unchanged, but the toast and the row refresh still run.
                if (status.equals("0") || status.equals("4")) {
                    data.setFollow("Y");
                }else if(status.equals("2")){
                    data.setFollow("N");
                }

                Log.i("testFollow002","position=="+position+"isFollow=="+data.getFollow());
                Toast.makeText(mContext, followUserInfo.getResult(), Toast.LENGTH_SHORT).show();
                // Re-binds only this row, which recomputes the button text and selected state from
                // the updated flag.
                notifyItemChanged(position);
            }
            @Override
            public void onFailure(Call<FollowUserInfo> call, Throwable t) {
                // A failed call changes nothing and shows nothing to the user. It only logs the
                // message.
                Log.i("testFollow002",String.valueOf(t.getMessage()));
            }
        });
    }
}
