/*
 * ButterKnife binder for RankListActivity. It finds each bound view in the activity's window and
 * assigns it to the matching field. The back arrow and the right icon also get click listeners
 * that forward to the activity's onClick. unbind clears the fields, removes those listeners and
 * drops the activity, so a second call throws.
 */
package com.selvedex.velocifero2.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selvedex.velocifero2.R;

public class RankListActivity_ViewBinding implements Unbinder {
  private RankListActivity target;

  /**
   * Kept only so unbind can remove the click listener later.
   */
  private View imgTopBackView;

  private View imgRightView;

  public RankListActivity_ViewBinding(RankListActivity target) {
    // Uses the window's decor view as the search root for the views.
    this(target, target.getWindow().getDecorView());
  }

  public RankListActivity_ViewBinding(final RankListActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first because the same view serves both as a field and as a click
    // target, then cast to the field type.
    view = Utils.findRequiredView(source, R.id.img_top_back, "field 'imgTopBack' and method 'onClick'");
    target.imgTopBack = Utils.castView(view, R.id.img_top_back, "field 'imgTopBack'", ImageView.class);
    imgTopBackView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onClick'");
    target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
    imgRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rankTab = Utils.findRequiredViewAsType(source, R.id.rank_tab, "field 'rankTab'", TabLayout.class);
    target.rankViewPager = Utils.findRequiredViewAsType(source, R.id.rank_view_pager, "field 'rankViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RankListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTopBack = null;
    target.txtTitle = null;
    target.tvRight = null;
    target.imgRight = null;
    target.rankTab = null;
    target.rankViewPager = null;

    // Removing the listeners stops clicks from reaching the activity after it has been released.
    imgTopBackView.setOnClickListener(null);
    imgTopBackView = null;
    imgRightView.setOnClickListener(null);
    imgRightView = null;
  }
}
