/*
 * Binds a list of message hints to RecyclerView rows. Each row shows the sender's avatar and
 * nickname, plus a fixed text chosen by the message type, and sends taps and swipe-menu deletes to
 * one listener. Every row is inflated from a single layout into hintHolder, which finds the child
 * views once, so onBindViewHolder only has to fill them. The adapter keeps the list it was given,
 * not a copy, so whoever changes that list must also notify the adapter. Clicks reach the caller
 * only after setOnDealItemListener has been called.
 */
package com.selvedex.velocifero2.social.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.bean.HintInfoList;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;
import com.selvedex.velocifero2.view.NotificationMenuView;

import java.util.ArrayList;

public class InfoHintAdapter extends RecyclerView.Adapter<InfoHintAdapter.hintHolder> {

    /**
     * This is the caller's list, held by reference; getItemCount reads its size again on every
     * layout pass.
     */
    private ArrayList<HintInfoList.MessageList> mDataList;

    private Context mContext;

    /**
     * It stays null until setOnDealItemListener is called, and every click handler checks it
     * before calling it.
     */
    private onDealItemListener mDealListener;


    public InfoHintAdapter(ArrayList<HintInfoList.MessageList> dataList, Context mContext) {
        this.mDataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public hintHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.info_hint_listview, parent, false);
        hintHolder holder = new hintHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(hintHolder holder, final int position) {
        // position is the row index at bind time, and the listeners set up below capture this
        // value.
        final HintInfoList.MessageList data = mDataList.get(position);
        //设置头像
        ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + data.getPortraitUrl(), holder.hintItemAvatar, Utils.getPortraitImageOptions());
        //设置提示消息相关用户的昵称
        holder.hintItemName.setText(data.getNickName());
        //判断消息类型
        String type = data.getType();
        // equals is called on type, so a null type throws here. For a type that matches none of
        // the six strings, the info text is not set during this bind.
        if (type.equals("comment")) {
            holder.hintItemInfo.setText(R.string.msg_hint_comment);
        } else if (type.equals("fabulous")) {
            holder.hintItemInfo.setText(R.string.msg_hint_like);
        } else if (type.equals("share")) {
            holder.hintItemInfo.setText(R.string.msg_hint_share);
        } else if (type.equals("follow")) {
            holder.hintItemInfo.setText(R.string.msg_hint_follower);
        } else if (type.equals("all")) {
            holder.hintItemInfo.setText(R.string.msg_hint_all);
        } else if (type.equals("remind")) {
            holder.hintItemInfo.setText(R.string.msg_hint_remind);
        }

        //点击动态消息查看动态详细信息
        holder.hintItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row tap and the deal button both call seeDetailItem with the same index, so
                // the listener cannot tell which of the two was tapped.
                if (mDealListener != null) {
                    mDealListener.seeDetailItem(position);

                }
            }
        });

        holder.dealBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDealListener != null) {
                    mDealListener.seeDetailItem(position);

                }
            }
        });
        //侧滑删除
        holder.noticeSlideMenu.setOnEditClickListener(new NotificationMenuView.OnEditClickListener() {
            @Override
            public void onDeleteClick() {
                Log.i("noticeSlideMenu", "点击了删除");
                if (mDealListener != null) {
                    // mid is read from the list at click time, using the index captured at bind
                    // time. The listener therefore gets both the index and the message id.
                    mDealListener.deleteItem(position,mDataList.get(position).getMid());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the row's child views once, when the row is inflated, and keeps them for every
     * later bind.
     */
    public class hintHolder extends RecyclerView.ViewHolder {
        private CircleImageView hintItemAvatar;
        private TextView hintItemName, hintItemInfo;
        private RelativeLayout hintItem;
        private NotificationMenuView noticeSlideMenu;
        private Button dealBtn;

        public hintHolder(View view) {
            super(view);
            hintItemAvatar = (CircleImageView) view.findViewById(R.id.hint_item_Avatar);
            hintItemName = (TextView) view.findViewById(R.id.hint_item_name);//消息相关的用户昵称
            hintItemInfo = (TextView) view.findViewById(R.id.hint_item_info);//提示消息内容
            hintItem = (RelativeLayout) view.findViewById(R.id.info_hint_item);
            noticeSlideMenu = (NotificationMenuView) view.findViewById(R.id.notice_slideMenu);
            dealBtn = (Button) view.findViewById(R.id.deal_btn);
        }
    }

    /**
     * 删除和处理消息条目操作接口
     */
    public interface onDealItemListener {
        /**
         * deleteItem gets both the row index and the message's mid, while seeDetailItem gets only
         * the index.
         */
        void deleteItem(int pos, String mid);

        void seeDetailItem(int pos);
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnDealItemListener(onDealItemListener listener) {
        this.mDealListener = listener;
    }
}
