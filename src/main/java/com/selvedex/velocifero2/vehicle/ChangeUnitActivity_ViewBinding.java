/*
 * Binds the views of the ChangeUnitActivity layout to its fields and sends clicks from nine views
 * to the activity's one onClick method. The constructor finds each required view by id and casts
 * it where the activity has a field for it. It keeps the view in a numbered field and attaches a
 * debouncing click listener that passes the clicked view on. unbind reverses this and may run only
 * once per instance.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class ChangeUnitActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is what makes a
   * second unbind call throw.
   */
  private ChangeUnitActivity target;

  /**
   * Each numbered View field holds one view that got a listener, so unbind can detach it later;
   * views with no listener (the title) have no such field.
   */
  private View view2131361975;

  private View view2131361981;

  private View view2131361974;

  private View view2131361980;

  private View view2131363275;

  private View view2131363277;

  private View view2131363274;

  private View view2131363276;

  private View view2131363273;

  /**
   * Searches the window's decor view, so the activity must already have called setContentView, or
   * findRequiredView throws for the first id it cannot find.
   */
  public ChangeUnitActivity_ViewBinding(ChangeUnitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeUnitActivity_ViewBinding(final ChangeUnitActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds Butter Knife's error message when the view is absent or
    // castView finds the wrong type.
    view = Utils.findRequiredView(source, R.id.cb_kmh, "field 'cbKmh' and method 'onClick'");
    target.cbKmh = Utils.castView(view, R.id.cb_kmh, "field 'cbKmh'", CheckBox.class);
    view2131361975 = view;
    // DebouncingOnClickListener ignores clicks that follow a handled click until the main thread
    // re-enables it, and that flag is shared by all such listeners, so rapid taps on several views
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_kmh, "field 'lineKmh' and method 'onClick'");
    target.lineKmh = Utils.castView(view, R.id.line_kmh, "field 'lineKmh'", LinearLayout.class);
    view2131361981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_mph, "field 'cbMph' and method 'onClick'");
    target.cbMph = Utils.castView(view, R.id.cb_mph, "field 'cbMph'", CheckBox.class);
    view2131361974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_mph, "field 'lineMph' and method 'onClick'");
    target.lineMph = Utils.castView(view, R.id.line_mph, "field 'lineMph'", LinearLayout.class);
    view2131361980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_back_btn, "field 'topBackBtn' and method 'onClick'");
    target.topBackBtn = Utils.castView(view, R.id.top_back_btn, "field 'topBackBtn'", ImageView.class);
    view2131363275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
    // The four test views only get listeners; the activity has no field for them, and onClick
    // tells them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.test_at, "method 'onClick'");
    view2131363277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_pro, "method 'onClick'");
    view2131363274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_at_1, "method 'onClick'");
    view2131363276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_pro_1, "method 'onClick'");
    view2131363273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeUnitActivity target = this.target;
    // Reading and clearing target first means a repeat call fails fast instead of writing nulls
    // into an activity that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbKmh = null;
    target.lineKmh = null;
    target.cbMph = null;
    target.lineMph = null;
    target.topBackBtn = null;
    target.topBackTitle = null;

    // Detaching each listener drops the anonymous listener's reference to target, so a view still
    // held elsewhere no longer keeps the activity reachable.
    view2131361975.setOnClickListener(null);
    view2131361975 = null;
    view2131361981.setOnClickListener(null);
    view2131361981 = null;
    view2131361974.setOnClickListener(null);
    view2131361974 = null;
    view2131361980.setOnClickListener(null);
    view2131361980 = null;
    view2131363275.setOnClickListener(null);
    view2131363275 = null;
    view2131363277.setOnClickListener(null);
    view2131363277 = null;
    view2131363274.setOnClickListener(null);
    view2131363274 = null;
    view2131363276.setOnClickListener(null);
    view2131363276 = null;
    view2131363273.setOnClickListener(null);
    view2131363273 = null;
  }
}
