package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class FriendListActivity_ViewBinding implements Unbinder {
    private FriendListActivity target;

    private View view7f0a00fb;

    @UiThread
    public FriendListActivity_ViewBinding(FriendListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendListActivity_ViewBinding(final FriendListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.circle_bar_image, "field 'circleBarImage' and method 'onClick'");
        target.circleBarImage = Utils.castView(view, R.id.circle_bar_image, "field 'circleBarImage'", ImageView.class);
        view7f0a00fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.confirmPublishBtn = Utils.findRequiredViewAsType(source, R.id.confirm_publish_btn, "field 'confirmPublishBtn'", TextView.class);
        target.circleBarTitle = Utils.findRequiredViewAsType(source, R.id.circle_bar_title, "field 'circleBarTitle'", TextView.class);
        target.no_follower_item = Utils.findRequiredViewAsType(source, R.id.no_follower_item, "field 'no_follower_item'", TextView.class);
        target.friendRv = Utils.findRequiredViewAsType(source, R.id.friend_rv, "field 'friendRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.circleBarImage = null;
        target.confirmPublishBtn = null;
        target.circleBarTitle = null;
        target.no_follower_item = null;
        target.friendRv = null;

        view7f0a00fb.setOnClickListener(null);
        view7f0a00fb = null;
    }
}
