/*
 * Shows a list of places, each with a detailed line, a rough line and a check icon, and keeps at
 * most one of them chosen. The chosen index is held in mPos, and the checked flag is held in each
 * PublishLocBean. A tap on a different row clears the old row's flag, sets the new row's flag,
 * redraws both rows and reports the new row's detail text to the listener.
 */
package com.selvedex.velocifero2.social.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.PublishLocBean;

import java.util.ArrayList;

public class PublishLocAdapter extends RecyclerView.Adapter<PublishLocAdapter.holder> {

    private ArrayList<PublishLocBean> locationData;
    private Context mContext;
    /**
     * Starts at 0, so row 0 counts as chosen before any tap, and a first tap on row 0 does nothing
     * and sends no callback. Whether row 0's bean is actually checked depends on the data passed
     * in.
     */
    private int mPos = 0;
    private onSelectLocTxtListener mListener;

    public PublishLocAdapter(ArrayList<PublishLocBean> data, Context context) {
        this.locationData = data;
        this.mContext = context;
    }

    @Override
    public holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_publish_loc, parent, false);
        holder mViewHolder = new holder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(holder holder, final int position) {
        PublishLocBean data = locationData.get(position);
        // The icon's selected state follows the bean's flag, and it is set in both cases so that a
        // recycled row does not keep a stale state.
        if (data.isCheck()) {
            holder.locCheckBox.setSelected(true);
        } else {
            holder.locCheckBox.setSelected(false);
        }
        holder.detailLoc.setText(data.getDetailLoc());
        holder.roughLoc.setText(data.getRougeLoc());
        holder.locLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with mPos at 0, a tap on row 3 clears row 0 and redraws it, sets mPos
                // to 3, checks row 3 and redraws it, then the listener gets row 3's detail text.
                // Tapping the row that is already chosen changes nothing.
                if (mPos != position) {
                    locationData.get(mPos).setCheck(false);
                    notifyItemChanged(mPos);
                    mPos = position;
                    locationData.get(position).setCheck(true);
                    notifyItemChanged(mPos);
                    if (mListener != null) {
                        mListener.selectedLocTxt(locationData.get(mPos).getDetailLoc());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return locationData.size();
    }

    public class holder extends RecyclerView.ViewHolder {
        private TextView detailLoc, roughLoc;
        private ImageView locCheckBox;
        private LinearLayout locLinear;

        public holder(View itemView) {
            super(itemView);
            detailLoc = (TextView) itemView.findViewById(R.id.detail_loc);
            roughLoc = (TextView) itemView.findViewById(R.id.rough_loc);
            locCheckBox = (ImageView) itemView.findViewById(R.id.loc_checkBox);
            locLinear = (LinearLayout) itemView.findViewById(R.id.loc_linear);
        }
    }

    //回调接口，回调选中的详细位置
    public interface onSelectLocTxtListener {
        void selectedLocTxt(String txtPos);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnSelectLocTxtListener(onSelectLocTxtListener listener) {
        this.mListener = listener;
    }
}
