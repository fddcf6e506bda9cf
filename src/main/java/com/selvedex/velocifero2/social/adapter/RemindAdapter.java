/*
 * Shows RemindInfo entries as list rows, keeping one inflated row per position in a map so each
 * position always gets the same View back. An entry with an empty portrait URL becomes a name-only
 * row, with the avatar and check image hidden and a grey background. Any other entry loads its
 * portrait through ImageLoader and shows its checked flag as the check image's selected state.
 * Clicking the check image toggles the flag on the shared RemindInfo object itself, so the state
 * survives redraws and is visible to anything else holding the same list.
 */
package com.selvedex.velocifero2.social.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.bean.RemindInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class RemindAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<RemindInfo> mData;
    private HashMap<Integer, View> mHashMap;
    private itemSelectListener mListener;

    public RemindAdapter(Context mContext, ArrayList<RemindInfo> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mHashMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        // There is no null guard here, so the list passed to the constructor must not be null.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RemindHolder holder = null;
        View resultView = null;
        // Cache lookup by position; a hit reuses both the view and the holder stored in its tag.
        if (mHashMap.get(position) == null)
        {
            holder = new RemindHolder();
            resultView = LayoutInflater.from(mContext).inflate(R.layout.remind_item, parent, false);
            holder.itemLinear = (LinearLayout) resultView.findViewById(R.id.item_linear);
            holder.remindAvatar = (CircleImageView) resultView.findViewById(R.id.remind_avatar);
            holder.remindName = (TextView) resultView.findViewById(R.id.remind_name);
            holder.checkImg = (ImageView) resultView.findViewById(R.id.remind_img);

            mHashMap.put(position, resultView);
            resultView.setTag(holder);
        } else {
            resultView = mHashMap.get(position);
            holder = (RemindHolder) resultView.getTag();
        }

        RemindInfo item = mData.get(position);
        String imgUrl = item.getPortraitUrl();
        String nickName = item.getNickName();
        item.getUid();
        boolean isChecked = item.isChecked();
        Log.i("sasasas", "nickName==" + nickName + "  checked=" + isChecked);

        // TextUtils.isEmpty is true for both null and "", so either value produces the name-only
        // row.
        if (TextUtils.isEmpty(imgUrl)) {
            holder.remindAvatar.setVisibility(View.GONE);
            holder.remindName.setText(nickName);
            holder.checkImg.setVisibility(View.GONE);
            holder.itemLinear.setBackgroundColor(Color.parseColor("#f6f6f6"));
        } else {
            // The stored path is relative: a portrait path "a.png" is loaded from
            // Constants.ABSOLUTE_URL + "a.png".
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + imgUrl, holder.remindAvatar, Utils.getPortraitImageOptions());
            holder.remindName.setText(nickName);
            Log.i("sasasas", "点击查看");
            holder.checkImg.setSelected(isChecked);
        }
        // The holder variable is reassigned above, so the anonymous listener needs this separate
        // final copy in order to capture it.
        final RemindHolder finalHolder = holder;
        holder.checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is looked up again at click time by the captured position rather than
                // taken from the bind-time local.
                RemindInfo item = mData.get(position);
                boolean isChecked = item.isChecked();
                // For example, an unchecked entry becomes checked, and setSelected(true) then
                // updates the image immediately without rebinding.
                item.setChecked(!isChecked);
                finalHolder.checkImg.setSelected(item.isChecked());
                // Entries without a portrait still toggle their flag here but never notify the
                // listener.
                if (null != mListener && !TextUtils.isEmpty(item.getPortraitUrl())) {
                    mListener.selectBean(item);
                }
                Log.i("sasasas", "click== " + " pos==" + position +"  ischeck==" + item.isChecked());
            }
        });
        return resultView;
    }

    private class RemindHolder {
        private CircleImageView remindAvatar;
        private TextView remindName;
        private ImageView checkImg;
        private LinearLayout itemLinear;
    }

    public void setOnItemSelectListener(itemSelectListener listener) {
        this.mListener = listener;
    }
    public interface itemSelectListener {
        void selectBean(RemindInfo t);
    }
}
