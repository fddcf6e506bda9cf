/*
 * Binds vehicle records into read-only rows. The model, Bluetooth name and mileage are shown as
 * given, or as empty text when null or empty. The logged time in seconds is shown in whole hours
 * or minutes with a matching unit. The last-connect time in seconds is turned into milliseconds
 * and formatted by ChangeToHour.
 */
package com.selvedex.velocifero2.social.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.HomepageInfoData;
import com.selvedex.velocifero2.utils.ChangeToHour;

import java.util.ArrayList;

public class HomePageInfoAdapter extends RecyclerView.Adapter<HomePageInfoAdapter.InfoHolder> {

    private Context mContext;
    /**
     * The caller's list is kept by reference, so edits to it need a notify call on this adapter.
     */
    private ArrayList<HomepageInfoData.ResultList> mDataList;


    public HomePageInfoAdapter(Context mContext, ArrayList<HomepageInfoData.ResultList> dataList) {
        this.mContext = mContext;
        this.mDataList = dataList;
    }

    @Override
    public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_page_vehicle_info, parent, false);
        InfoHolder infoHolder = new InfoHolder(v);

        return infoHolder;
    }

    @Override
    public void onBindViewHolder(InfoHolder holder, int position) {
        HomepageInfoData.ResultList result = mDataList.get(position);
        String model = result.getModel();
        String bluetooth = result.getBluetooth();
        String mileage = result.getMileage();
        String timelog = result.getTimelog();
        String time = result.getTime();

        holder.modelTv.setText(TextUtils.isEmpty(model) ? "" : model);
        holder.bleNameTv.setText(TextUtils.isEmpty(bluetooth) ? "" : bluetooth);
        holder.odoTv.setText(TextUtils.isEmpty(mileage) ? "" : mileage);
        // 超过一小时按小时显示，否则按分钟显示
        if (Long.parseLong(timelog) > 3600) {
            holder.odoTimeTv.setText("" + Long.parseLong(timelog)/3600);
            holder.odoTimeUnitTv.setText(R.string.unit_hour);
        } else {
            holder.odoTimeTv.setText("" + Long.parseLong(timelog)/60);
            holder.odoTimeUnitTv.setText(R.string.text_min);
        }

        // The record's time is in seconds and is multiplied by 1000 into milliseconds, so
        // 1500000000 becomes 1500000000000. It must be numeric or the parse throws.
        holder.lastConnectTime.setText(ChangeToHour.changeTimeToDate(Long.parseLong(time) * 1000));

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Each view is found once per inflated row. The bind step fills only the text views for model,
     * Bluetooth name, mileage, time, time unit and last connection.
     */
    public class InfoHolder extends RecyclerView.ViewHolder {

        private ImageView vehicleImg;
        private TextView modelTv;
        private TextView bleNameTv;
        private TextView odoTv;
        private TextView odoTimeTv;
        private TextView odoTimeUnitTv;
        private TextView lastConnectTime;
        private TextView odoUnitTv;

        public InfoHolder(View itemView) {
            super(itemView);
            vehicleImg = (ImageView) itemView.findViewById(R.id.info_vehicle_img);
            modelTv = (TextView) itemView.findViewById(R.id.info_model_tv);
            bleNameTv = (TextView) itemView.findViewById(R.id.info_ble_name_tv);
            odoTv = (TextView) itemView.findViewById(R.id.info_odo_tv);
            odoTimeTv = (TextView) itemView.findViewById(R.id.info_odo_time_tv);
            lastConnectTime = (TextView) itemView.findViewById(R.id.last_connect_time);
            odoTimeUnitTv = (TextView) itemView.findViewById(R.id.odo_time_unit_tv);
            odoUnitTv = (TextView) itemView.findViewById(R.id.odo_unit_tv);
        }
    }
}
