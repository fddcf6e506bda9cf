/*
 * Shows message hints in RecyclerView rows wrapped in a swipe menu, and opens a post's detail
 * screen when the inner message area is tapped. onCreateViewHolder wraps the message_item layout
 * in a menu built by the Context, so the Context must implement SwipeMenuBuilder. It also sets the
 * whole-row click and long-click listeners once per holder. onBindViewHolder fills in the avatar,
 * the nickname and a type-based text. Every listener looks up the current adapter position when
 * clicked and drops the click if it is NO_POSITION. The generic T is cast to
 * HintInfoList.MessageList on bind and on click, so the list must hold only that type.
 */
package com.selvedex.velocifero2.social.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.DynamicDetailActivity;
import com.selvedex.velocifero2.social.bean.HintInfoList;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.SwapWrapperUtils;
import com.selvedex.velocifero2.utils.SwipeMenuBuilder;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.CircleImageView;
import com.selvedex.velocifero2.view.SwipeMenuLayout;

import java.util.List;

public class MessageAdapter<T> extends RecyclerView.Adapter{

    /**
     * Taken from the Context in the constructor; it supplies a fresh menu for each row created.
     */
    private SwipeMenuBuilder swipeMenuBuilder;

    private List<T> mData;

    private Context mContext;

    /**
     * This field is public, so it can be set directly or through setOnItemClickListener. While it
     * is null, row clicks and long-clicks do nothing.
     */
    public OnItemClickListener<T> mOnItemClickListener;


    public MessageAdapter(List<T> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
        // Throws ClassCastException during construction if the Context does not implement
        // SwipeMenuBuilder.
        this.swipeMenuBuilder = (SwipeMenuBuilder) mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // swipeMenuBuilder.create() is called once per created holder, so each row gets its own
        // menu. The row layout and two interpolators are handed to the wrapper together with it.
        SwipeMenuLayout swipeMenuLayout = SwapWrapperUtils.wrap(parent,R.layout.message_item,swipeMenuBuilder.create(),new BounceInterpolator(),new LinearInterpolator());
        MsgViewHolder holder = new MsgViewHolder(swipeMenuLayout);
        // The row listeners are attached once, when the holder is created, not on each bind; that
        // is why they resolve the position at click time.
        setListener(parent,holder,viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MsgViewHolder viewHolder = (MsgViewHolder) holder;
        // An unchecked cast: an element of any other type throws ClassCastException here.
        final HintInfoList.MessageList data = (HintInfoList.MessageList) mData.get(position);
        //设置头像
        ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + data.getPortraitUrl(), viewHolder.msgItemAvatar, Utils.getPortraitImageOptions());
        //设置昵称
        viewHolder.msgItemName.setText(data.getNickName());
        //判断消息类型
        String type = data.getType();
        // equals is called on type, so a null type throws. Any type outside the six strings leaves
        // the info text unset during this bind.
        if (type.equals("comment")) {
            viewHolder.msgItemInfo.setText(R.string.msg_hint_comment);
        } else if (type.equals("fabulous")) {
            viewHolder.msgItemInfo.setText(R.string.msg_hint_like);
        } else if (type.equals("share")) {
            viewHolder.msgItemInfo.setText(R.string.msg_hint_share);
        } else if (type.equals("follow")) {
            viewHolder.msgItemInfo.setText(R.string.msg_hint_follower);
        } else if (type.equals("all")) {
            viewHolder.msgItemInfo.setText(R.string.msg_hint_all);
        } else if (type.equals("remind")) {
            viewHolder.msgItemInfo.setText(R.string.msg_hint_remind);
        }


        // This listener is set on every bind and reads getAdapterPosition at click time, like the
        // holder-level listeners set in setListener.
        viewHolder.messageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = viewHolder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The element is looked up again by the current position, so the tap opens the
                // post that is in this row now.
                HintInfoList.MessageList m = (HintInfoList.MessageList) mData.get(currentPosition);
                //跳转动态详细
                String dynamicId = m.getDynamicId();
                String dynamicUid = m.getDynamicUid();
                // Both ids must be non-empty, otherwise the tap does nothing. The extras are
                // nested in a Bundle stored under "infoBundler", so the detail screen has to read
                // them from that Bundle.
                if (!TextUtils.isEmpty(dynamicId) && !TextUtils.isEmpty(dynamicUid)) {
                    Intent intent = new Intent(mContext, DynamicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("dynamicID", dynamicId);
                    bundle.putString("dynamicUID", dynamicUid);
                    intent.putExtra("infoBundler", bundle);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Only tells RecyclerView that the row at position is gone; mData is not changed here. The
     * caller must remove the element from the list first, so that getItemCount agrees with the
     * notification.
     */
    public void remove(int position) {
        notifyItemRemoved(position);
    }

    /**
     * Returns the element as T with no cast, and with no range check beyond List.get.
     */
    public T getItem(int position) {
        return mData.get(position);
    }

    protected void setListener(final ViewGroup parent, final MsgViewHolder viewHolder, int viewType) {

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition returns NO_POSITION (-1) while a layout is pending; the
                    // click is ignored then.
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The listener receives the clicked view, the holder, the element and its
                    // current position.
                    mOnItemClickListener.onItemClick(v, viewHolder, mData.get(position), position);
                }
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // The listener's result is returned as is: true consumes the long click, and
                    // false lets the system go on handling it.
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, mData.get(position), position);
                }
                return false;
            }
        });
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, T t, int position);
        boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, T t, int position);

    }

    /**
     * The parameter is the raw OnItemClickListener type, so a listener for any element type
     * compiles and is stored unchecked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * itemView is the SwipeMenuLayout from onCreateViewHolder, and findViewById searches its
     * descendants for the message_item views.
     */
    public class MsgViewHolder extends RecyclerView.ViewHolder {
        TextView msgItemName, msgItemInfo;
        CircleImageView msgItemAvatar;
        RelativeLayout messageItem;

        public MsgViewHolder(View itemView) {
            super(itemView);
            msgItemName = (TextView) itemView.findViewById(R.id.msg_item_name);
            msgItemInfo = (TextView) itemView.findViewById(R.id.msg_item_info);
            msgItemAvatar = (CircleImageView) itemView.findViewById(R.id.msg_item_avatar);
            messageItem = (RelativeLayout) itemView.findViewById(R.id.message_item);
        }
    }
}
