/*
 * Lists recorded trips in a ListView, showing the start and end place, the date and the distance
 * in kilometres or miles according to a stored preference. Each row either opens ShowTrackActivity
 * with the trip's figures and point data or, while the static isSelecting flag is on, shows a
 * check box. The check box state is written back to the trip bean and reported to an
 * onTrajeCheckedChangeListener. A long press opens a confirm dialog that posts a delete request
 * with the saved token and the trip's time. A success status removes the trip from the list and
 * refreshes it.
 */
package com.selvedex.velocifero2.vehicle.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.TrackInfoBean;
import com.selvedex.velocifero2.more.ShowTrackActivity;
import com.selvedex.velocifero2.utils.ChangeToHour;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.VolleySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrajectoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<TrackInfoBean.ActivityBean> mList;
    /**
     * Row views keyed by list position. getView inflates each position once and returns that same
     * view afterwards; convertView is never used.
     */
    private HashMap<Integer, View> mHashMap;
    private onTrajeCheckedChangeListener mListener;
    /**
     * The flag is static, so it is shared by every instance. getView reads it on each call, so
     * callers must refresh the list after changing it to swap the detail buttons and check boxes.
     */
    public static boolean isSelecting;
    private boolean isKMH;
    private final String token;

    public TrajectoryAdapter(Context context, List<TrackInfoBean.ActivityBean> list) {
        mContext = context;
        mList = list;
        mHashMap = new HashMap<>();
        // The unit preference and the token are read once here. A later change is seen only by a
        // newly created adapter.
        isKMH = MyApplication.preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, true);
        token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        traHolder mHolder = null;

        // Position alone decides reuse. The first call for a position inflates the row and caches
        // it; later calls fetch the cached view and read its holder back from the tag.
        if (mHashMap.get(position) == null) {
            mHolder = new traHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_history_activities, parent, false);
            mHolder.startLocTv = (TextView) view.findViewById(R.id.start_locTv);
            mHolder.endLocTv = (TextView) view.findViewById(R.id.end_locTv);
            mHolder.tvDate = (TextView) view.findViewById(R.id.tv_date);
            mHolder.btnShowDetail = (TextView) view.findViewById(R.id.btn_show);
            mHolder.tripDis = (TextView) view.findViewById(R.id.trip_data);
            mHolder.tripUnit = (TextView) view.findViewById(R.id.trip_unit);
            mHolder.relaItem = (LinearLayout) view.findViewById(R.id.rela_item);
            mHolder.ivCheckBox = (CheckBox) view.findViewById(R.id.iv_check_box);
            mHashMap.put(position, view);
            view.setTag(mHolder);
        } else {
            view = mHashMap.get(position);
            mHolder = (traHolder) view.getTag();
        }

        final TrackInfoBean.ActivityBean activityBean = mList.get(position);
        // The distance string is parsed and divided by 1000. For example, "12500" gives 12.5. A
        // non-numeric value throws here and aborts the row.
        final double distance = Double.parseDouble(activityBean.getDistance()) / 1000;
        // Top speed is scaled by 3.6. For example, 10 becomes 36.0, which is passed on as "36.0"
        // when details are opened.
        final double topSpeed = Double.valueOf(activityBean.getTopSpeed()) * 3.6;
        final String spendTime = activityBean.getTimeLong();
        final String startLoc = activityBean.getStart();
        final String endLoc = activityBean.getEnd();
        String date = ChangeToHour.changeTimeToDateCN(activityBean.getTime());
        final String locationData = activityBean.getLocation();
        final String suspendArr = activityBean.getSuspendArr();
        mHolder.startLocTv.setText(startLoc);
        mHolder.endLocTv.setText(endLoc);
        if (isKMH) {
            mHolder.tripUnit.setText(R.string.txt_km);
            // One decimal place is shown, so 12.5 is displayed as "12.5".
            mHolder.tripDis.setText(String.format("%.1f", distance));
        } else {
            mHolder.tripUnit.setText(R.string.txt_miles);
            // Under the miles label the value is scaled by 0.62. For example, 10 gives 6.2, shown
            // as "6.2".
            mHolder.tripDis.setText(String.format("%.1f", distance * 0.62));
        }
        mHolder.tvDate.setText(date);
        if (isSelecting) {
            mHolder.btnShowDetail.setVisibility(View.GONE);
            mHolder.ivCheckBox.setVisibility(View.VISIBLE);
        } else {
            mHolder.ivCheckBox.setVisibility(View.GONE);
            mHolder.btnShowDetail.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, so it always updates the bean of the position
        // being shown. Each checked change rewrites the bean's flag and notifies mListener with
        // the whole bean.
        mHolder.ivCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    activityBean.setCheck(true);
                } else {
                    activityBean.setCheck(false);
                }
                if (mListener != null) {
                    mListener.TrajeItemChecked(activityBean);
                }
            }
        });
        // The bean, not the cached view, holds the checked state. This restores the box from it.
        // setChecked fires the listener above only when the box's current state differs.
        mHolder.ivCheckBox.setChecked(activityBean.isChecked());

        mHolder.btnShowDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ShowTrackActivity.class);
                /**用于判断ShowTrackActivity从哪儿跳进来的*/
                MyApplication.preferences.edit().putBoolean(Constants.PREFERENCES_INSPORTS, false).apply();
                Bundle bundle = new Bundle();
                bundle.putDouble(Constants.PREFERENCES_DISTANCE, distance);
                // Distance goes into the bundle as the unrounded double, while top speed goes in
                // as a one-decimal string.
                String topSpeed2 = String.format("%.1f", topSpeed);
                bundle.putString(Constants.PREFERENCES_TOP_SPEED, topSpeed2);
                bundle.putString(Constants.PREFERENCES_SPEND_TIME, spendTime);
                bundle.putString(Constants.PREFERENCES_START_LOC, startLoc);
                bundle.putString(Constants.PREFERENCES_END_LOC, endLoc);
                bundle.putString(Constants.PREFERENCES_TRACK_LOCATION_ARR, locationData);
                bundle.putString(Constants.PREFERENCES_PAUSE_LOCATION_ARR, suspendArr);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // The long press uses the position this row was bound with. Returning false leaves the
        // press unconsumed.
        mHolder.relaItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final String myTime = mList.get(position).getTime();
                showDeleteRecord(myTime, position);
                return false;
            }
        });
        return view;
    }

    private class traHolder {
        private TextView startLocTv;
        private TextView endLocTv;
        private TextView tvDate;
        private TextView btnShowDetail;
        private TextView tripDis;
        private TextView tripUnit;
        private CheckBox ivCheckBox;
        private LinearLayout relaItem;
    }

    private void showDeleteRecord(final String myTime, final int pos) {
        // Only the delete button is wired. Tapping outside dismisses the dialog without sending
        // anything. The dialog closes as soon as the request is queued, before any reply arrives.
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_record, null);
        dialog.setContentView(view);
        dialog.findViewById(R.id.delete_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteTrackInfo(token, myTime, pos);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 监听checkBox选中没选中事件
     */
    public interface onTrajeCheckedChangeListener {
        void TrajeItemChecked(TrackInfoBean.ActivityBean bean);
    }

    public void setOnItemCheckedChangeListener(onTrajeCheckedChangeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 删除轨迹记录
     */
    private void DeleteTrackInfo(final String token, final String time, final int position) {
        // Token, trip time and the deleteOne method are sent as POST form fields through
        // getParams. The trip is identified only by its time.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("time", time);
        map.put("method", "deleteOne");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.UPDATE_ACTIVITY_ROUTE, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("message1010", "s=====" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.getString("status");
                            // Only status "0" removes the row. Other statuses, unparsable replies
                            // and network errors leave the list unchanged.
                            if (status.equals("0")) {
                                // The row removed is the one whose trip time matches the deleted
                                // trip, looked up when the reply arrives.
                                for (int i = 0; i < mList.size(); i++) {
                                    if (TextUtils.equals(time, mList.get(i).getTime())) {
                                        mList.remove(i);
                                        notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        // The request uses the application-wide Volley queue, whose responses Volley delivers on
        // the main thread, where the list is touched.
        VolleySingleton.getVolleySingleton(MyApplication.mContext).addToRequestQueue(stringRequest);
    }
}
