/*
 * Binds a list of NFC cards into swipe-menu rows. Each row wraps the card item layout in a
 * SwipeMenuLayout whose menu comes from the hosting Context, which must implement
 * SwipeMenuBuilder. Binding shows the card's proof text, replaced by its name when one is set. Row
 * clicks and long clicks go through setListener to the single OnItemClickListener, which receives
 * the item looked up from mData at the holder's current adapter position.
 */
package com.selvedex.velocifero2.vehicle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.SwapWrapperUtils;
import com.selvedex.velocifero2.utils.SwipeMenuBuilder;
import com.selvedex.velocifero2.vehicle.bean.NfcCard;
import com.selvedex.velocifero2.view.SwipeMenuLayout;

import java.util.List;

/**
 * Binding casts every element to NfcCard, so the list must hold NfcCard objects or binding throws
 * ClassCastException.
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter {

    private Context mContext;
    private List<T> mData;

    public OnItemClickListener<T> mOnItemClickListener;

    private SwipeMenuBuilder swipeMenuBuilder;

    public RecyclerAdapter(List<T> data, Context context) {
        this.mData = data;
        this.mContext = context;
        // The cast throws ClassCastException at construction if the Context does not implement
        // SwipeMenuBuilder. The builder is asked for a new menu for every created row.
        this.swipeMenuBuilder = (SwipeMenuBuilder) mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached here, once per created holder, not in bind, so recycled rows keep
        // them.
        SwipeMenuLayout view = (SwipeMenuLayout) SwapWrapperUtils.wrap(parent, R.layout.nfc_card_item, swipeMenuBuilder.create(), new BounceInterpolator(), new LinearInterpolator());
        MyViewHolder viewHolder = new MyViewHolder(view);
        setListener(parent, viewHolder, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // The proof is set first as a fallback. Any non-null name overwrites it, including an
        // empty one.
        holder.nfcCardId.setText(((NfcCard) mData.get(pos)).getProof());
        if (((NfcCard) mData.get(pos)).getName() != null) {
            holder.nfcCardId.setText(((NfcCard) mData.get(pos)).getName());
        }
        holder.nfcCardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.itemView.performClick();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nfcCardId;

        public MyViewHolder(View view) {
            super(view);
            nfcCardId = view.findViewById(R.id.nfc_card_id_tv);
        }
    }

    /**
     * This only notifies RecyclerView. The list passed to the constructor must already have lost
     * the item, because getItemCount reads its size.
     */
    public void remove(int position) {
        notifyItemRemoved(position);
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    protected void setListener(final ViewGroup parent, final MyViewHolder viewHolder, int viewType) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time rather than captured when the holder was
                    // created, so it follows moves and removals made since then.
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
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
                    // The listener's return value decides whether the long press is consumed.
                    // Without a listener the press is not consumed.
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, mData.get(position), position);
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * One callback object handles both gestures and receives the row view, its holder, the item
     * and its current position.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, T t, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, T t, int position);
    }

}
