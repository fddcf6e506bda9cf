/*
 * Connects the lock-password activity to its layout. The two-argument constructor stores the
 * title, the three password fields and the layout in the activity's fields, and routes taps on the
 * submit and back buttons to its onClick. unbind nulls those fields and detaches both listeners,
 * and may be called only once. The one-argument constructor uses the window's decor view as root.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class ChangeLockPwdActivity_ViewBinding implements Unbinder {
  private ChangeLockPwdActivity target;

  /**
   * The two button views are kept only for unbind; the activity has no fields for them, so their
   * lookups name just the method.
   */
  private View summitView;

  private View topBackView;

  @UiThread
  public ChangeLockPwdActivity_ViewBinding(ChangeLockPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeLockPwdActivity_ViewBinding(final ChangeLockPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws if the id is absent or the view is not of the given class, naming
    // the field in the error.
    target.topBartitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBartitle'", TextView.class);
    target.oldPwdEt = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'oldPwdEt'", EditText.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
    target.confirmPwdEt = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_et, "field 'confirmPwdEt'", EditText.class);
    target.changePwdLayout = Utils.findRequiredViewAsType(source, R.id.change_pwd_layout, "field 'changePwdLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.summit_btn, "method 'onClick'");
    summitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onClick'");
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeLockPwdActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBartitle = null;
    target.oldPwdEt = null;
    target.newPwdEt = null;
    target.confirmPwdEt = null;
    target.changePwdLayout = null;

    summitView.setOnClickListener(null);
    summitView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
