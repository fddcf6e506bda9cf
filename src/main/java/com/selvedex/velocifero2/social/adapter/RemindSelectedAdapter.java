/*
 * Feeds a RecyclerView one avatar per RemindInfo in the list it was given, loading each portrait
 * from Constants.ABSOLUTE_URL plus the entry's path. It keeps a reference to the caller's list
 * rather than a copy of its own, so changes the caller makes appear once the caller notifies the
 * adapter. A null list yields zero items.
 */
package com.selvedex.velocifero2.social.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.bean.RemindInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.ArrayList;

public class RemindSelectedAdapter extends RecyclerView.Adapter<RemindSelectedAdapter.avatarHolder> {

    private ArrayList<RemindInfo> selectedAvatarData;
    private Context mContext;

    public RemindSelectedAdapter(Context mContext, ArrayList<RemindInfo> selectedAvatarData) {
        this.mContext = mContext;
        this.selectedAvatarData = selectedAvatarData;
    }

    @NonNull
    @Override
    public avatarHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_selected_avatar, viewGroup, false);
        avatarHolder avatarHolder = new avatarHolder(view);
        return avatarHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull avatarHolder avatarHolder, int i) {
        // Binding sets only the image; there is no null or empty check on the path before the URL
        // is concatenated.
        String portraitUrl = selectedAvatarData.get(i).getPortraitUrl();
        ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + portraitUrl, avatarHolder.userAvatar, Utils.getPortraitImageOptions());
    }

    @Override
    public int getItemCount() {
        return null == selectedAvatarData ? 0 : selectedAvatarData.size();
    }

    /**
     * Looks up the avatar view once per created row, so rebinding a recycled row does not repeat
     * findViewById.
     */
    public class avatarHolder extends RecyclerView.ViewHolder {
        private CircleImageView userAvatar;
        public avatarHolder(@NonNull View itemView) {
            super(itemView);
            userAvatar = (CircleImageView) itemView.findViewById(R.id.remind_user_avatar);
        }
    }
}
