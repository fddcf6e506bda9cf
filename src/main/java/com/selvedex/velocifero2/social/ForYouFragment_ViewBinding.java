package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvedex.velocifero2.R;

public class ForYouFragment_ViewBinding implements Unbinder {
    private ForYouFragment target;

    private View view7f0a0399;
    private View view7f0a0482;

    @UiThread
    public ForYouFragment_ViewBinding(final ForYouFragment target, View source) {
        this.target = target;

        target.noDataItem = Utils.findRequiredViewAsType(source, R.id.no_data_item, "field 'noDataItem'", TextView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", RelativeLayout.class);
        target.forYouCv = Utils.findRequiredViewAsType(source, R.id.for_you_cv, "field 'forYouCv'", RecyclerView.class);
        view7f0a0399 = Utils.findRequiredView(source, R.id.message_btn, "field 'messageBtn' and method 'onClick'");
        target.messageBtn = Utils.castView(view7f0a0399, R.id.message_btn, "field 'messageBtn'", ImageView.class);
        view7f0a0399.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.forYouRefreshLayout = Utils.findRequiredViewAsType(source, R.id.for_you_refreshLayout, "field 'forYouRefreshLayout'", SmartRefreshLayout.class);
        view7f0a0482 = Utils.findRequiredView(source, R.id.publish_btn, "method 'onClick'");
        view7f0a0482.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForYouFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.noDataItem = null;
        target.noDataLayout = null;
        target.forYouCv = null;
        target.messageBtn = null;
        target.forYouRefreshLayout = null;
        view7f0a0399.setOnClickListener(null);
        view7f0a0399 = null;
        view7f0a0482.setOnClickListener(null);
        view7f0a0482 = null;
    }
}
