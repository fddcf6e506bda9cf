/*
 * Connects DiscoverFragment to its inflated layout: the constructor finds each required view by
 * id, stores it in the fragment's field, and wires the message and search buttons to the
 * fragment's onClick. unbind reverses this by clearing every field and click listener, and it may
 * be called only once per binding.
 */
package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.view.SobLooperPager;

public class DiscoverFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind so that the click listeners can forward to it; set to null there to mark
     * the binding as cleared.
     */
    private DiscoverFragment target;

    private View view7f0a0399;

    private View view7f0a04e5;

    public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup is a required one that also checks the view's type, so the layout must
        // contain every one of these ids with the matching class.
        target.discoverSlPager = Utils.findRequiredViewAsType(source, R.id.discover_sl_pager, "field 'discoverSlPager'", SobLooperPager.class);
        target.discoverTabLayout = Utils.findRequiredViewAsType(source, R.id.discover_tab_layout, "field 'discoverTabLayout'", TabLayout.class);
        target.odoRankingRv = Utils.findRequiredViewAsType(source, R.id.odo_ranking_rv, "field 'odoRankingRv'", RecyclerView.class);
        target.socialRankingRv = Utils.findRequiredViewAsType(source, R.id.social_ranking_rv, "field 'socialRankingRv'", RecyclerView.class);
        target.discoverViewPager = Utils.findRequiredViewAsType(source, R.id.discover_view_pager, "field 'discoverViewPager'", ViewPager.class);
        target.odoRankingTv = Utils.findRequiredViewAsType(source, R.id.odo_ranking_tv, "field 'odoRankingTv'", TextView.class);
        target.socialRankingTv = Utils.findRequiredViewAsType(source, R.id.social_ranking_tv, "field 'socialRankingTv'", TextView.class);
        // The message button is both a field and a click target, so it is looked up once and then
        // cast for the field.
        view = Utils.findRequiredView(source, R.id.message_btn, "field 'messageBtn' and method 'onClick'");
        target.messageBtn = Utils.castView(view, R.id.message_btn, "field 'messageBtn'", ImageView.class);
        view7f0a0399 = view;
        // Clicks go through a debouncing listener that drops rapid repeated taps before calling
        // the fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The search button is only a click target, so the fragment has no field for it; the view
        // is kept here so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClick'");
        view7f0a04e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DiscoverFragment target = this.target;
        // A second unbind fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.discoverSlPager = null;
        target.discoverTabLayout = null;
        target.odoRankingRv = null;
        target.socialRankingRv = null;
        target.discoverViewPager = null;
        target.odoRankingTv = null;
        target.socialRankingTv = null;
        target.messageBtn = null;

        // Removing the listeners drops their references to the fragment, so the views no longer
        // keep it reachable.
        view7f0a0399.setOnClickListener(null);
        view7f0a0399 = null;

        view7f0a04e5.setOnClickListener(null);
        view7f0a04e5 = null;
    }
}
