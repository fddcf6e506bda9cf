/*
 * Connects SignLoginActivity's four views to its fields by id and routes each view's clicks to
 * target.onClick. The two-argument constructor does the lookups; unbind reverses them. It keeps
 * each clicked view so its listener can be removed later, and it refuses a second unbind.
 */
package com.selvedex.velocifero2.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class SignLoginActivity_ViewBinding implements Unbinder {
  private SignLoginActivity target;

  /**
   * The four view fields hold the clicked views only so that unbind can detach their listeners.
   */
  private View view7f0a0500;

  private View view7f0a0501;

  private View view7f0a034b;

  private View view7f0a034d;

  public SignLoginActivity_ViewBinding(SignLoginActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  public SignLoginActivity_ViewBinding(final SignLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and the text names the field
    // and method in that error; castView then checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.select_login, "field 'selectLogin' and method 'onClick'");
    target.selectLogin = Utils.castView(view, R.id.select_login, "field 'selectLogin'", Button.class);
    view7f0a0500 = view;
    // Each click goes through a debouncing listener before it reaches the activity's single
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_sign, "field 'selectSign' and method 'onClick'");
    target.selectSign = Utils.castView(view, R.id.select_sign, "field 'selectSign'", Button.class);
    view7f0a0501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sign_back, "field 'loginSignBack' and method 'onClick'");
    target.loginSignBack = Utils.castView(view, R.id.login_sign_back, "field 'loginSignBack'", ImageView.class);
    view7f0a034b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_skip_btn, "field 'loginSkipBtn' and method 'onClick'");
    target.loginSkipBtn = Utils.castView(view, R.id.login_skip_btn, "field 'loginSkipBtn'", TextView.class);
    view7f0a034d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignLoginActivity target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectLogin = null;
    target.selectSign = null;
    target.loginSignBack = null;
    target.loginSkipBtn = null;

    // Removing the listeners keeps the views from holding a reference to the activity after
    // unbind.
    view7f0a0500.setOnClickListener(null);
    view7f0a0500 = null;
    view7f0a0501.setOnClickListener(null);
    view7f0a0501 = null;
    view7f0a034b.setOnClickListener(null);
    view7f0a034b = null;
    view7f0a034d.setOnClickListener(null);
    view7f0a034d = null;
  }
}
