/*
 * Connects ThrottleStartingForceActivity's fields and its onClick handler to the layout. The
 * constructor looks up the six level checkboxes and the force_0 row, casts and stores them on the
 * activity, and gives each a debouncing listener that forwards to target.onClick. The force_1 to
 * force_5 rows and the back button get only a listener, since the activity has no field for them.
 * Every clickable view is also kept here so unbind can remove its listener. unbind may run once:
 * it clears the target, nulls the eight activity fields and detaches all thirteen listeners.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class ThrottleStartingForceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind throw.
   */
  private ThrottleStartingForceActivity target;

  /**
   * These views are held only to detach their click listeners in unbind. The activity's own fields
   * are cleared separately.
   */
  private View force0CbView;
  private View force1CbView;
  private View force2CbView;
  private View force3CbView;
  private View force4CbView;
  private View force5CbView;
  private View force0View;
  private View force1View;
  private View force2View;
  private View force3View;
  private View force4View;
  private View force5View;
  private View topBackBtnView;

  public ThrottleStartingForceActivity_ViewBinding(ThrottleStartingForceActivity target) {
    // The decor view is the lookup root, so setContentView must have run first. A missing id makes
    // Utils throw, naming the field and method from the description string.
    this(target, target.getWindow().getDecorView());
  }

  public ThrottleStartingForceActivity_ViewBinding(final ThrottleStartingForceActivity target,
      View source) {
    this.target = target;

    View view;
    // force0Cb is bound and clickable even though the activity's list of level boxes leaves it
    // out.
    view = Utils.findRequiredView(source, R.id.force_0_cb, "field 'force0Cb' and method 'onClick'");
    target.force0Cb = Utils.castView(view, R.id.force_0_cb, "field 'force0Cb'", CheckBox.class);
    force0CbView = view;
    // A DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.force_1_cb, "field 'force1Cb' and method 'onClick'");
    target.force1Cb = Utils.castView(view, R.id.force_1_cb, "field 'force1Cb'", CheckBox.class);
    force1CbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.force_2_cb, "field 'force2Cb' and method 'onClick'");
    target.force2Cb = Utils.castView(view, R.id.force_2_cb, "field 'force2Cb'", CheckBox.class);
    force2CbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.force_3_cb, "field 'force3Cb' and method 'onClick'");
    target.force3Cb = Utils.castView(view, R.id.force_3_cb, "field 'force3Cb'", CheckBox.class);
    force3CbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.force_4_cb, "field 'force4Cb' and method 'onClick'");
    target.force4Cb = Utils.castView(view, R.id.force_4_cb, "field 'force4Cb'", CheckBox.class);
    force4CbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.force_5_cb, "field 'force5Cb' and method 'onClick'");
    target.force5Cb = Utils.castView(view, R.id.force_5_cb, "field 'force5Cb'", CheckBox.class);
    force5CbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.force_0, "field 'force0' and method 'onClick'");
    target.force0 = Utils.castView(view, R.id.force_0, "field 'force0'", LinearLayout.class);
    force0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title is looked up by type in one step and gets no listener, so no view is stored for it
    // here.
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
    // Rows force_1 to force_5 are only found, not cast or stored on the activity. Their
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.force_1, "method 'onClick'");
    force1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.force_2, "method 'onClick'");
    force2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.force_3, "method 'onClick'");
    force3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.force_4, "method 'onClick'");
    force4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.force_5, "method 'onClick'");
    force5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button is found only for its listener. The activity handles its click by finishing.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onClick'");
    topBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThrottleStartingForceActivity target = this.target;
    // Copying target into a local lets the method clear this.target first and still null the
    // activity's fields through the local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.force0Cb = null;
    target.force1Cb = null;
    target.force2Cb = null;
    target.force3Cb = null;
    target.force4Cb = null;
    target.force5Cb = null;
    target.force0 = null;
    target.topBackTitle = null;

    // Removing the listeners matters because each anonymous listener holds the activity through
    // the captured target.
    force0CbView.setOnClickListener(null);
    force0CbView = null;
    force1CbView.setOnClickListener(null);
    force1CbView = null;
    force2CbView.setOnClickListener(null);
    force2CbView = null;
    force3CbView.setOnClickListener(null);
    force3CbView = null;
    force4CbView.setOnClickListener(null);
    force4CbView = null;
    force5CbView.setOnClickListener(null);
    force5CbView = null;
    // The row views are detached too, including those the activity has no field for.
    force0View.setOnClickListener(null);
    force0View = null;
    force1View.setOnClickListener(null);
    force1View = null;
    force2View.setOnClickListener(null);
    force2View = null;
    force3View.setOnClickListener(null);
    force3View = null;
    force4View.setOnClickListener(null);
    force4View = null;
    force5View.setOnClickListener(null);
    force5View = null;
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
  }
}
