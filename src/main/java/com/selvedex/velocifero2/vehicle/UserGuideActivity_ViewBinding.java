/*
 * Binds UserGuideActivity's views under a root view. It stores the go button in the activity's
 * field, and sends clicks on both the go button and the action bar back button to the activity's
 * single onClick. unbind reverses this and may run only once.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity target;

  private View view7f090340;

  private View view7f09037e;

  /**
   * Searches from the window's decor view, so both ids must be somewhere in the activity's
   * inflated layout or the required lookup throws.
   */
  public UserGuideActivity_ViewBinding(UserGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserGuideActivity_ViewBinding(final UserGuideActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_guide_go_btn, "field 'user_guide_go_btn' and method 'onClick'");
    target.user_guide_go_btn = Utils.castView(view, R.id.user_guide_go_btn, "field 'user_guide_go_btn'", TextView.class);
    view7f090340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button is wired but not stored on the activity, so onClick has to tell the two
    // buttons apart by the view it is passed.
    view = Utils.findRequiredView(source, R.id.action_bar_back_btn, "method 'onClick'");
    view7f09037e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserGuideActivity target = this.target;
    // A cleared target marks the binding as spent, so a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_guide_go_btn = null;

    view7f090340.setOnClickListener(null);
    view7f090340 = null;
    view7f09037e.setOnClickListener(null);
    view7f09037e = null;
  }
}
