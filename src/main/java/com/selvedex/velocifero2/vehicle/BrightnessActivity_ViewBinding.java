/*
 * Connects BrightnessActivity's annotated fields to views found under a root view and sends
 * back-button clicks to its onClick. The one-argument constructor uses the window's decor view as
 * that root. Each lookup is required, so an id missing from the layout throws during binding.
 * unbind clears the fields and the click listener and can run once; a second call throws
 * IllegalStateException.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class BrightnessActivity_ViewBinding implements Unbinder {
  private BrightnessActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View view7f0a05cb;

  public BrightnessActivity_ViewBinding(BrightnessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BrightnessActivity_ViewBinding(final BrightnessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_back_btn, "field 'topBackBtn' and method 'onClick'");
    target.topBackBtn = Utils.castView(view, R.id.top_back_btn, "field 'topBackBtn'", ImageView.class);
    view7f0a05cb = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another before
    // calling the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
    target.instrumentImg = Utils.findRequiredViewAsType(source, R.id.instrument_img, "field 'instrumentImg'", ImageView.class);
    target.level01 = Utils.findRequiredViewAsType(source, R.id.level_01, "field 'level01'", ImageView.class);
    target.level02 = Utils.findRequiredViewAsType(source, R.id.level_02, "field 'level02'", ImageView.class);
    target.level03 = Utils.findRequiredViewAsType(source, R.id.level_03, "field 'level03'", ImageView.class);
    target.brightBar = Utils.findRequiredViewAsType(source, R.id.bright_bar, "field 'brightBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BrightnessActivity target = this.target;
    // this.target being null marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBackBtn = null;
    target.topBackTitle = null;
    target.instrumentImg = null;
    target.level01 = null;
    target.level02 = null;
    target.level03 = null;
    target.brightBar = null;

    view7f0a05cb.setOnClickListener(null);
    view7f0a05cb = null;
  }
}
