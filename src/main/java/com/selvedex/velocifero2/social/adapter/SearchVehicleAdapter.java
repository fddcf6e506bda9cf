/*
 * Shows vehicle search results as rows with an avatar, the owner's nickname and the vehicle model.
 * Tapping the avatar opens that user's HomePageActivity. Rows come from the list given to the
 * constructor, which is kept by reference, so a caller that changes the list must notify the
 * adapter.
 */
package com.selvedex.velocifero2.social.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.HomePageActivity;
import com.selvedex.velocifero2.social.bean.SearchVehicleInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.List;

public class SearchVehicleAdapter extends RecyclerView.Adapter<SearchVehicleAdapter.VehicleInfoHolder> {
    private Context mContext;
    private List<SearchVehicleInfo.ResultBean> searchResultList;
    private final String userID;
    public SearchVehicleAdapter(Context context, List<SearchVehicleInfo.ResultBean> list) {
        mContext = context;
        searchResultList = list;
        // Read once from preferences at construction, and empty when no id is stored.
        userID =MyApplication.preferences.getString(Constants.PREFERENCES_USER_ID, "");
    }
    @NonNull
    @Override
    public VehicleInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_vehicle, parent, false);
        return new VehicleInfoHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull VehicleInfoHolder holder, int position) {
        // The click listener captures this bean, so a tap opens the page of the user bound here
        // rather than reading the list again by position.
        final SearchVehicleInfo.ResultBean searchResultBean = searchResultList.get(position);
        // The relative portrait path is joined to the shared base address and loaded with the
        // common portrait display options.
        ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + searchResultBean.getPortraitUrl(), holder.itemAvatar,
                Utils.getPortraitImageOptions());
        holder.itemUserName.setText(searchResultBean.getNickName());
        holder.itemVehicleModel.setText(searchResultBean.getModel());
        holder.itemAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's user id travels to HomePageActivity under Constants.HOME_PAGE_ID.
                String id = searchResultBean.getId();
                Intent intent = new Intent(mContext, HomePageActivity.class);
                intent.putExtra(Constants.HOME_PAGE_ID, id);
                mContext.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        // The row count always equals the current size of the shared list.
        return searchResultList.size();
    }
    public class VehicleInfoHolder extends RecyclerView.ViewHolder {
        CircleImageView itemAvatar;
        TextView itemUserName;
        TextView itemVehicleModel;
        public VehicleInfoHolder(@NonNull View itemView) {
            super(itemView);
            itemAvatar = itemView.findViewById(R.id.item_avatar);
            itemUserName = itemView.findViewById(R.id.item_user_name);
            itemVehicleModel = itemView.findViewById(R.id.item_vehicle_model);
        }
    }
}
