/*
 * Shows the user's vehicles in a RecyclerView, each with its model name and an image chosen from
 * its version. A long press puts every row into delete mode. A tap then leaves delete mode, while
 * a tap outside delete mode hands the vehicle to OnShowVehicleDetailView. Confirming a deletion
 * removes the vehicle from the local list at once, tells OnShowNoneVehicleView whether the list is
 * now empty and posts a delete request with the stored token, MAC and model. The vehicle whose MAC
 * matches the Bluetooth service's connected address never shows a delete button.
 */
package com.selvedex.velocifero2.vehicle.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.HomepageInfoData;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleViewHolder> {

    private static int TYPE_HEAD = 10;
    private static int TYPE_VIEW = 10;

    private Context mContext;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * This list is shared with the caller. The adapter removes entries from it and sets each
     * entry's showDel flag, which is what keeps the delete-mode state across rebinds.
     */
    private ArrayList<HomepageInfoData.ResultList> vehicleList;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Must be set before any deletion is confirmed, because it is called without a null check.
     */
    private OnShowNoneVehicleView onVehicleChangeListener;
    /**
     * Must be set before a row is tapped outside delete mode, because it is called without a null
     * check.
     */
    private OnShowVehicleDetailView onShowVehicleDetailView;

    /**
     * These are the return values of getVehicleStyle. Any other result, such as 2, gets the
     * generic vehicle image.
     */
    private final int STYLE_BIKE = 0;
    private final int STYLE_SCOOTER = 1;

    public VehicleListAdapter(ArrayList<HomepageInfoData.ResultList> vehicleList, Context context, FragmentManager manager) {
        this.vehicleList = vehicleList;
        this.mContext = context;
        this.fragmentManager = manager;
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vehicle_list_item, parent, false);
        return new VehicleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, final int position) {
        if (vehicleList.size() > 0) {
            final HomepageInfoData.ResultList vehicleData = vehicleList.get(position);
            holder.vehicleName.setText(vehicleList.get(position).getModel());
            switch (getVehicleStyle(vehicleData.getVersion())) {
                case STYLE_BIKE:
                    holder.vehicleImg.setImageResource(R.mipmap.vehicle_item_bike);
                    break;
                case STYLE_SCOOTER:
                    holder.vehicleImg.setImageResource(R.mipmap.vehicle_item_scooter);
                    break;
                default:
                    holder.vehicleImg.setImageResource(R.mipmap.vehicle_item_img);
                    break;
            }
            // Listeners are recreated on every bind and capture this row's bean rather than its
            // position, so later list changes do not redirect them.
            holder.vehicleDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delTipDialog(vehicleData);
                }
            });
            holder.vehicleItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击条目 是改变了布局了还是 是展示vehicle页面
                    if (vehicleData.isShowDel()) {
                        // A tap on any row while in delete mode clears the flag on all vehicles,
                        // so delete mode is left as a whole, not row by row.
                        for (HomepageInfoData.ResultList child : vehicleList) {
                            child.setShowDel(false);
                        }
                        notifyDataSetChanged();
                    } else {
                        onShowVehicleDetailView.showVehicle(vehicleData);
                    }
                }
            });

            holder.vehicleItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press sets the flag on every vehicle. Returning true consumes the
                    // press, so no click follows it.
                    for (HomepageInfoData.ResultList vehicle : vehicleList) {
                        vehicle.setShowDel(true);
                    }
                    notifyDataSetChanged();
                    return true;
                }
            });

            // The connected vehicle's flag is cleared during bind, so it stays out of delete mode
            // even right after a long press. When the service instance is null, this check is
            // skipped. getMac must not return null here.
            if (LFBluetootService.getInstent() != null) {
                if (vehicleData.getMac().equals(LFBluetootService.getInstent().getConnectedAddress())) {
                    vehicleData.setShowDel(false);
                }
            }

            // The visibility is set on every bind because recycled holders still carry the
            // previous row's state.
            if (vehicleData.isShowDel() == true) {
                holder.vehicleDelBtn.setVisibility(View.VISIBLE);
            } else {
                holder.vehicleDelBtn.setVisibility(View.GONE);
            }
        }
    }

    private int getVehicleStyle(String version) {
        // A switch on a null String throws NullPointerException, so the version must be set. The
        // first two strings return STYLE_BIKE (0), the third returns STYLE_SCOOTER (1), and all
        // others return 2.
        switch (version) {
            case "huas03":
            case "qwhs05":
                return 0;
            case "mgm02":
                return 1;
            default:
                return 2;
        }
    }

    /**
     * 弹出删除车辆的dialog
     */
    private void delTipDialog(final HomepageInfoData.ResultList vehicleData) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(LayoutInflater.from(mContext).inflate(R.layout.delete_vehicle_dialog, null));
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Model and MAC are read before the entry leaves the list. The local removal does
                // not wait for the server reply, so the row disappears even if the server later
                // refuses the deletion.
                String vehicleModel = vehicleData.getModel();
                String vehicleMac = vehicleData.getMac();
                delVehicleInfo(vehicleMac, vehicleModel);
                vehicleList.remove(vehicleData);
                notifyDataSetChanged();
                //如果车删除完了，就显示无车辆的页面
                if (getItemCount() == 0) {
                    // getItemCount reads the list after the removal. For example, deleting the
                    // last of one vehicle gives 0, which switches to the no-vehicle view.
                    onVehicleChangeListener.showNoneVehicleView(true);
                } else {
                    onVehicleChangeListener.showNoneVehicleView(false);
                }
                dialog.dismiss();
            }
        });
        // Tapping outside does not close this dialog; only the cancel and ok buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    public void setOnShowNoneVehicleView(OnShowNoneVehicleView onVehicleChangeListener) {
        this.onVehicleChangeListener = onVehicleChangeListener;
    }


    public class VehicleViewHolder extends RecyclerView.ViewHolder {
        private ImageView vehicleImg;
        private ImageView vehicleDelBtn;
        private TextView vehicleName;
        private FrameLayout vehicleItemLayout;

        public VehicleViewHolder(View itemView) {
            super(itemView);

            vehicleImg = itemView.findViewById(R.id.vehicle_item_img);
            vehicleDelBtn = itemView.findViewById(R.id.vehicle_del_btn);
            vehicleName = itemView.findViewById(R.id.vehicle_item_name);
            vehicleItemLayout = itemView.findViewById(R.id.vehicle_item_layout);
        }
    }

    /**
     * 是否展示无车辆页面
     */
    public interface OnShowNoneVehicleView {
        void showNoneVehicleView(boolean b);
    }

    public void setOnShowVehicleDetailView(OnShowVehicleDetailView onShowVehicleDetailView) {
        this.onShowVehicleDetailView = onShowVehicleDetailView;
    }

    /**
     * 展示车辆的详情
     */
    public interface OnShowVehicleDetailView {
        void showVehicle(HomepageInfoData.ResultList vehicle);
    }


    /**
     * 删除用户的车辆信息
     */
    private void delVehicleInfo(String mac, String vehicleModel) {
        Log.d(TAG, "delVehicleInfo: 删除连车信息");
        // Token, mac, vehicle_model and the delete_user_vehicle method are sent as POST form
        // fields through getParams.
        HashMap<String, String> p = new HashMap<>();
        String requestUrl = Constants.USER_URL;
        String token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        p.put("token", token);
        p.put("mac", mac);
        p.put("vehicle_model", vehicleModel);
        p.put("method", "delete_user_vehicle");
        Log.d(TAG, "delVehicleInfo: 连车信息详情== // mac==" + mac + " // vehicle_model==" + vehicleModel);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("stringRequest_s=", s);
                        try {
                            JSONObject obj = new JSONObject(s);
                            String status = obj.getString("status");
                            // Both branches show the server's result text as a toast. Because the
                            // vehicle was already removed locally, a failed deletion is reported
                            // only by this message.
                            if (status.equals("0")) {
                                Toast.makeText(mContext, obj.getString("result"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, obj.getString("result"), Toast.LENGTH_SHORT).show();
                            }
                            // The list is refreshed after any parsable reply. Malformed JSON is
                            // only printed, and network errors are shown as a toast.
                            notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(mContext, mContext.getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return p;
            }
        };

        // The request is queued through VolleySingleton using the adapter's own Context.
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(stringRequest);
    }
}
