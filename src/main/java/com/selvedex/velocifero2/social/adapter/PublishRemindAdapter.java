/*
 * Builds list rows from a list of strings, inflating a row with an avatar, a name and a check box
 * for each position. Each inflated row is kept in a map keyed by position, so later calls for that
 * position return the same View, and the view passed in for reuse is ignored. Each getView call
 * attaches a check-change listener that forwards to whichever listener is registered when the box
 * changes, so registering late still takes effect.
 */
package com.selvedex.velocifero2.social.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishRemindAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> personData;
    /**
     * Maps each position to the row first inflated for it; this class only adds entries and never
     * removes them.
     */
    private HashMap<Integer, View> mHashMap;
    private onCheckImgCheckListener mListener;

    public PublishRemindAdapter(Context mContext, ArrayList<String> personData) {
        this.mContext = mContext;
        this.personData = personData;
        mHashMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem has no such guard, so callers must stay
        // below getCount.
        return null == personData ? 0 : personData.size();
    }

    @Override
    public Object getItem(int position) {
        return personData.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        remindHolder holder = null;
        View resultView = null;
        // The cache decides whether to inflate; the recycled view argument is never consulted.
        if (mHashMap.get(position) == null) {
            holder = new remindHolder();
            resultView = LayoutInflater.from(mContext).inflate(R.layout.layout_remind_item, viewGroup, false);
            holder.remindAvatar = (CircleImageView) resultView.findViewById(R.id.remind_user_avatar);
            holder.remindName = (TextView) resultView.findViewById(R.id.remind_name);
            holder.checkImg = (CheckBox) resultView.findViewById(R.id.remind_check_box);

            mHashMap.put(position, resultView);
            // The holder is stored as the tag so a cache hit reaches the widgets without repeating
            // findViewById.
            resultView.setTag(holder);
        } else {
            resultView = mHashMap.get(position);
            holder = (remindHolder) resultView.getTag();
        }
        String item = personData.get(position);
        // Setting a listener replaces the previous one, so each box keeps only the listener from
        // the latest getView call.
        holder.checkImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (null != mListener) {
                    mListener.checkItem("10");
                }
            }
        });
        return resultView;
    }

    private class remindHolder {
        private CircleImageView remindAvatar;
        private TextView remindName;
        private CheckBox checkImg;
    }

    public void setOnCheckImgCheckListener(onCheckImgCheckListener mListener) {
        this.mListener = mListener;
    }

    public interface onCheckImgCheckListener {
        void checkItem(String item);
    }
}
