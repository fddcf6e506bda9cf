/*
 * Binds the startup screen's views into StartupActivity's fields and sends clicks on the back
 * button, both check boxes and both rows to its onClick handler. Lookups run under the given root.
 * Each clickable view is also kept privately so unbind can detach its listener, and unbind clears
 * everything exactly once.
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

public class StartupActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here makes any later unbind throw.
   */
  private StartupActivity target;

  private View topBackBtnView;
  private View cbZeroView;
  private View lineZeroView;
  private View cbPushView;
  private View linePushView;

  public StartupActivity_ViewBinding(StartupActivity target) {
    // The decor view is the root, so setContentView must run first, as StartupActivity.onCreate
    // does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public StartupActivity_ViewBinding(final StartupActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_back_btn, "field 'topBackBtn' and method 'onClick'");
    target.topBackBtn = Utils.castView(view, R.id.top_back_btn, "field 'topBackBtn'", ImageView.class);
    topBackBtnView = view;
    // Debounced, then the clicked view is passed on; the activity gives each mode's box and row
    // the same case, so either one sends the same command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
    // Both check boxes and both rows are clickable, so each gets its own private field for unbind
    // to detach.
    view = Utils.findRequiredView(source, R.id.cb_zero, "field 'cbZero' and method 'onClick'");
    target.cbZero = Utils.castView(view, R.id.cb_zero, "field 'cbZero'", CheckBox.class);
    cbZeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_zero, "field 'lineZero' and method 'onClick'");
    target.lineZero = Utils.castView(view, R.id.line_zero, "field 'lineZero'", LinearLayout.class);
    lineZeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_push, "field 'cbPush' and method 'onClick'");
    target.cbPush = Utils.castView(view, R.id.cb_push, "field 'cbPush'", CheckBox.class);
    cbPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_push, "field 'linePush' and method 'onClick'");
    target.linePush = Utils.castView(view, R.id.line_push, "field 'linePush'", LinearLayout.class);
    linePushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StartupActivity target = this.target;
    // Throws on a second unbind, because target is nulled right after the first check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBackBtn = null;
    target.topBackTitle = null;
    target.cbZero = null;
    target.lineZero = null;
    target.cbPush = null;
    target.linePush = null;

    // Detaching the listeners releases the anonymous listeners, which hold the activity.
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
    cbZeroView.setOnClickListener(null);
    cbZeroView = null;
    lineZeroView.setOnClickListener(null);
    lineZeroView = null;
    cbPushView.setOnClickListener(null);
    cbPushView = null;
    linePushView.setOnClickListener(null);
    linePushView = null;
  }
}
