/*
 * Connects a ChangeUserPwdActivity to its layout. The constructor looks up the title and the three
 * password text views and stores them in the activity's fields. It then attaches debounced click
 * listeners to the back and submit buttons, and both forward to the activity's onClick. unbind
 * reverses this once: it clears those fields and listeners so the activity's views are no longer
 * held.
 */
package com.selvedex.velocifero2.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class ChangeUserPwdActivity_ViewBinding implements Unbinder {
  private ChangeUserPwdActivity target;

  private View view7f0a05cb;

  private View view7f0a0579;

  /**
   * Uses the window's decor view as the root to search, so the activity's content view must
   * already be set, or the required-view lookups below throw.
   */
  public ChangeUserPwdActivity_ViewBinding(ChangeUserPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeUserPwdActivity_ViewBinding(final ChangeUserPwdActivity target, View source) {
    this.target = target;

    View view;
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
    target.oldPwdEt = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'oldPwdEt'", TextView.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", TextView.class);
    target.confirmPwdEt = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_et, "field 'confirmPwdEt'", TextView.class);
    // Each button is kept in its own field so unbind can detach its listener later. The
    // DebouncingOnClickListener filters out rapid repeat taps before they reach target.onClick.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onClick'");
    view7f0a05cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.summit_btn, "method 'onClick'");
    view7f0a0579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeUserPwdActivity target = this.target;
    // target is nulled on the first call, so a second call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBackTitle = null;
    target.oldPwdEt = null;
    target.newPwdEt = null;
    target.confirmPwdEt = null;

    view7f0a05cb.setOnClickListener(null);
    view7f0a05cb = null;
    view7f0a0579.setOnClickListener(null);
    view7f0a0579 = null;
  }
}
