/*
 * Lists recorded trips, each row showing start and end places, date and distance in km or miles.
 * Normally a row offers a detail button that opens ShowTrackActivity with the trip's data in a
 * Bundle. While the shared isSelecting flag is on, a checkbox shows instead; it writes its state
 * into the trip and reports it through an optional listener. A long press offers deletion, which
 * posts the stored token and the trip's time, and only a reply with status "0" removes the row.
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

public class GpsInfoAdapter extends BaseAdapter {
    private List<TrackInfoBean.ActivityBean> mList;
    private Context mContext;
    /**
     * Read once at construction, empty when none is stored; a later change in preferences does not
     * reach this adapter.
     */
    private final String token;

    public GpsInfoAdapter(Context context, List<TrackInfoBean.ActivityBean> list) {
        super();
        this.mContext = context;
        this.mList = list;
        // Read once; km is the default when no preference is saved.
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

    /**
     * Static, so it is shared by every instance; rows read it only in getView, so a change shows
     * after the list redraws.
     */
    public static boolean isSelecting = false;
    private final boolean isKMH;
    public static boolean isAllChecked = false;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoHolder infoHolder = null;
        // Recycled rows reuse the holder kept in the view's tag instead of looking up each child
        // again.
        if (convertView == null) {
            infoHolder = new InfoHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history_activities, parent, false);
            infoHolder.startLocTv = (TextView) convertView.findViewById(R.id.start_locTv);
            infoHolder.endLocTv = (TextView) convertView.findViewById(R.id.end_locTv);
            infoHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            infoHolder.btnShowDetail = (TextView) convertView.findViewById(R.id.btn_show);
            infoHolder.tripDis = (TextView) convertView.findViewById(R.id.trip_data);
            infoHolder.tripUnit = (TextView) convertView.findViewById(R.id.trip_unit);
            infoHolder.relaItem = (LinearLayout) convertView.findViewById(R.id.rela_item);
            infoHolder.ivCheckBox = (CheckBox) convertView.findViewById(R.id.iv_check_box);
            convertView.setTag(infoHolder);
        } else {
            infoHolder = (InfoHolder) convertView.getTag();
        }
        final TrackInfoBean.ActivityBean activities = mList.get(position);
        // The distance string is parsed and divided by 1000 for the km figure, so a non-numeric
        // string throws here. Top speed is scaled by 3.6, e.g. 5 becomes 18.0.
        final double distance = Double.parseDouble(activities.getDistance()) / 1000;
        final double topSpeed = activities.getTopSpeed() * 3.6;
        final String spendTime = activities.getTimeLong();
        final String startLoc = activities.getStart();
        final String endLoc = activities.getEnd();
        final String startDate = ChangeToHour.changeTimeToDateCN(activities.getTime());
        final String locationData = activities.getLocation();
        final String suspendArr = activities.getSuspendArr();

        infoHolder.startLocTv.setText(startLoc);
        infoHolder.endLocTv.setText(endLoc);

        if (isKMH) {
            infoHolder.tripUnit.setText(R.string.txt_km);
            infoHolder.tripDis.setText(String.format("%.1f", distance));
        } else {
            infoHolder.tripUnit.setText(R.string.txt_miles);
            // Miles use a 0.62 factor on the km value, e.g. 10.0 km shows as 6.2.
            infoHolder.tripDis.setText(String.format("%.1f", distance * 0.62));
        }
        infoHolder.tvDate.setText(startDate);

        if (isSelecting) {
            infoHolder.ivCheckBox.setVisibility(View.VISIBLE);
            infoHolder.btnShowDetail.setVisibility(View.GONE);
        } else {
            infoHolder.ivCheckBox.setVisibility(View.GONE);
            infoHolder.btnShowDetail.setVisibility(View.VISIBLE);
        }
        // The listener is replaced before setChecked, so the old listener of a recycled checkbox,
        // tied to another trip, cannot fire for this row. If setChecked changes the state, the new
        // listener writes the same value back and notifies the callback.
        infoHolder.ivCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    activities.setCheck(true);
                } else {
                    activities.setCheck(false);
                }
                if (mCheckedChangeListener != null) {
                    mCheckedChangeListener.NavItemChecked(activities);
                }
            }
        });
        infoHolder.ivCheckBox.setChecked(activities.isChecked());

        infoHolder.btnShowDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, ShowTrackActivity.class);
                // Clears the shared in-sports preference before the track screen opens.
                MyApplication.preferences.edit().putBoolean(Constants.PREFERENCES_INSPORTS, false).apply();
                Bundle mBundle = new Bundle();
                // Distance is passed in km as a double whatever the unit setting, while top speed
                // is pre-formatted to one decimal.
                mBundle.putDouble(Constants.PREFERENCES_DISTANCE, distance);
                mBundle.putString(Constants.PREFERENCES_TOP_SPEED, String.format("%.1f", topSpeed));
                mBundle.putString(Constants.PREFERENCES_SPEND_TIME, spendTime);
                mBundle.putString(Constants.PREFERENCES_START_DATE, startDate);
                mBundle.putString(Constants.PREFERENCES_START_LOC, startLoc);
                mBundle.putString(Constants.PREFERENCES_END_LOC, endLoc);
                mBundle.putString(Constants.PREFERENCES_TRACK_LOCATION_ARR, locationData);
                mBundle.putString(Constants.PREFERENCES_PAUSE_LOCATION_ARR, suspendArr);
                mIntent.putExtras(mBundle);
                mContext.startActivity(mIntent);
            }
        });
        infoHolder.relaItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The trip's time is what the delete request sends to identify the record.
                final String myTime = mList.get(position).getTime();
                showDeleteRecord(myTime, position);
                // Returning false leaves the long press unconsumed, so other long-click handling
                // can still run.
                return false;
            }
        });
        return convertView;
    }

    private class InfoHolder {
        private TextView startLocTv;
        private TextView endLocTv;
        private TextView tvDate;
        private TextView btnShowDetail;
        private TextView tripDis;
        private TextView tripUnit;
        private LinearLayout relaItem;
        private CheckBox ivCheckBox;
    }

    /**
     * Optional; when it is null, checkbox changes only update the trip objects.
     */
    private onItemCheckedChangeListener mCheckedChangeListener;

    public void setOnItemCheckedChangeListener(onItemCheckedChangeListener mCheckedChangeListener) {
        this.mCheckedChangeListener = mCheckedChangeListener;
    }

    public interface onItemCheckedChangeListener {
        void NavItemChecked(TrackInfoBean.ActivityBean u);
    }

    private void showDeleteRecord(final String myTime, final int pos) {
        // Touching outside the dialog dismisses it without deleting; only the delete button sends
        // the request.
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_delete_record, null);
        dialog.setContentView(view);
        //删除记录
        dialog.findViewById(R.id.delete_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteTrackInfo(token, myTime, pos);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void DeleteTrackInfo(final String token, final String time, final int position) {
        // Token, time and method=deleteOne are sent as the POST form body through getParams.
        final HashMap mHashMap = new HashMap<>();
        mHashMap.put("token", token);
        mHashMap.put("time", time);
        mHashMap.put("method", "deleteOne");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.UPDATE_ACTIVITY_ROUTE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("message1010", "s=====" + s);
                JSONObject object;
                try {
                    object = new JSONObject(s);
                    // On status "0" the row whose time matches the deleted trip is removed and
                    // the list redrawn. Any other status, a missing status, bad JSON or a network
                    // error leaves the list unchanged.
                    if (object.getString("status").equals("0")) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (TextUtils.equals(mList.get(i).getTime(), time)) {
                                mList.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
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
                return mHashMap;
            }
        };
        // Queued on the app-wide request queue built from the application context rather than the
        // adapter's context.
        VolleySingleton.getVolleySingleton(MyApplication.mContext).addToRequestQueue(stringRequest);
    }
}
