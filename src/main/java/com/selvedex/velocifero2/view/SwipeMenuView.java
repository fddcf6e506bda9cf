package com.selvedex.velocifero2.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.velocifero2.vehicle.bean.SwipeMenu;
import com.selvedex.velocifero2.vehicle.bean.SwipeMenuItem;

import java.util.List;

/**
 * The buttons of a swipe menu, side by side: one per SwipeMenuItem, with the item's width,
 * background and icon. A click reports the row's adapter position, the menu and the item index.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private SwipeMenu mMenu;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        mMenu = menu;
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView itemView = new ImageView(getContext());
            itemView.setTag(i);
            itemView.setBackground(item.getBackground());
            itemView.setImageDrawable(item.getIcon());
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            itemView.setOnClickListener(this);
            addView(itemView, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnMenuItemClickListener != null) {
            // The menu sits in a SwipeMenuLayout, which is the row view of the RecyclerView
            SwipeMenuLayout row = (SwipeMenuLayout) getParent();
            int position = ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mOnMenuItemClickListener.onMenuItemClick(position, mMenu, (Integer) v.getTag());
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
