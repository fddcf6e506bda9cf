/*
 * Displays the weekly ranking as RecyclerView rows giving each entry's rank, nickname, distance in
 * km and avatar. Each row comes from one shared layout inflated in onCreateViewHolder;
 * onBindViewHolder copies the list entry at that position into the cached views of the holder. The
 * holder also saves the rank label's original colours so binding can restore them on recycled rows
 * in the first three places.
 */
package com.selvedex.velocifero2.more.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.RankInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.ArrayList;

public class WeekRankAdapter extends RecyclerView.Adapter<WeekRankAdapter.weekViewHolder> {

    /**
     * Kept by reference; the caller must notify the adapter after changing the list for the rows
     * to match it.
     */
    private ArrayList<RankInfo.ResultList> mWeekInfoList;

    private Context mContext;

    public WeekRankAdapter(ArrayList<RankInfo.ResultList> mWeekInfoList, Context mContext) {
        this.mWeekInfoList = mWeekInfoList;
        this.mContext = mContext;
    }

    @Override
    public weekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only provides layout params, and the RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_rank, parent, false);
        return new weekViewHolder(view);
    }

    @Override
    public void onBindViewHolder(weekViewHolder holder, int position) {
        RankInfo.ResultList list = mWeekInfoList.get(position);
        // Ranks start at one, so position 2 shows "3", the last of the top three.
        holder.itemOrder.setText(String.valueOf(position + 1));
        // Only rows past the top three get the dark colour; top-three rows get the layout's own
        // colour back, so a recycled view does not keep the dark one.
        if (position > 2) {
            holder.itemOrder.setTextColor(mContext.getColor(R.color.e6black));
        } else {
            holder.itemOrder.setTextColor(holder.defaultOrderColors);
        }
        holder.itemName.setText(list.getNickName());
        // The distance is appended to " km" as-is, with no rounding.
        holder.itemDis.setText(list.getTol() + " km");
        // The portrait loads asynchronously from the base URL plus the entry's path, using the
        // common portrait display options.
        ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + list.getPortraitUrl(), holder.itemAvatarIv, Utils.getPortraitImageOptions());
    }

    @Override
    public int getItemCount() {
        return mWeekInfoList.size();
    }

    public class weekViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemOrder;
        private final TextView itemName;
        private final TextView itemDis;
        private final CircleImageView itemAvatarIv;
        private final ColorStateList defaultOrderColors;

        public weekViewHolder(View view) {
            super(view);
            itemOrder = (TextView) view.findViewById(R.id.item_order);
            // Read before any bind recolours the label, so it keeps the colour the layout defines.
            defaultOrderColors = itemOrder.getTextColors();
            itemName = (TextView) view.findViewById(R.id.item_user_name);
            itemDis = (TextView) view.findViewById(R.id.item_dis);
            itemAvatarIv = (CircleImageView) view.findViewById(R.id.item_avatar_iv);
        }
    }
}
