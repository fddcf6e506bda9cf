/*
 * Binds the CruiseSettingActivity layout's views to its fields and sends clicks from five views to
 * its single onClick method. The constructor finds each required view, casts it where the activity
 * has a field, stores it in a numbered field and attaches a debouncing listener that passes the
 * clicked view on. unbind clears the fields and detaches the listeners, and may run only once.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class CruiseSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind call throws.
   */
  private CruiseSettingActivity target;

  private View view2131361862;

  private View view2131361861;

  private View view2131361850;

  private View view2131361849;

  private View view2131363275;

  /**
   * Searches the window's decor view, so setContentView must already have run or findRequiredView
   * throws.
   */
  public CruiseSettingActivity_ViewBinding(CruiseSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CruiseSettingActivity_ViewBinding(final CruiseSettingActivity target, View source) {
    this.target = target;

    View view;
    // Both check boxes are stored as fields and also get listeners, since the activity both sets
    // their checked state and reacts to taps on them.
    view = Utils.findRequiredView(source, R.id.cruise_on_cb, "field 'cruiseOnCb' and method 'onClick'");
    target.cruiseOnCb = Utils.castView(view, R.id.cruise_on_cb, "field 'cruiseOnCb'", CheckBox.class);
    view2131361862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cruise_off_cb, "field 'cruiseOffCb' and method 'onClick'");
    target.cruiseOffCb = Utils.castView(view, R.id.cruise_off_cb, "field 'cruiseOffCb'", CheckBox.class);
    view2131361861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title is only a field, with no listener and no numbered field.
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
    // The two layouts and the back button only get listeners; onClick tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.cruise_on_layout, "method 'onClick'");
    view2131361850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cruise_off_layout, "method 'onClick'");
    view2131361849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onClick'");
    view2131363275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CruiseSettingActivity target = this.target;
    // Reading and clearing target first makes a repeat call fail before it touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cruiseOnCb = null;
    target.cruiseOffCb = null;
    target.topBackTitle = null;

    // Detaching each listener drops its reference to target, so a view held elsewhere no longer
    // keeps the activity reachable.
    view2131361862.setOnClickListener(null);
    view2131361862 = null;
    view2131361861.setOnClickListener(null);
    view2131361861 = null;
    view2131361850.setOnClickListener(null);
    view2131361850 = null;
    view2131361849.setOnClickListener(null);
    view2131361849 = null;
    view2131363275.setOnClickListener(null);
    view2131363275 = null;
  }
}
