/*
 * Connects a change-email activity to its layout. The two-argument constructor finds each required
 * view by id, stores it in the activity's field, and routes taps on the back image and the
 * right-hand text to the activity's onClick. unbind clears those fields and detaches both
 * listeners, and can run once per binding. The one-argument constructor uses the window's decor
 * view as root, so the content view must already be set.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class ChangeEmailActivity_ViewBinding implements Unbinder {
  private ChangeEmailActivity target;

  /**
   * Held only so unbind can detach this view's click listener.
   */
  private View topBackView;

  private View rightView;

  @UiThread
  public ChangeEmailActivity_ViewBinding(ChangeEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeEmailActivity_ViewBinding(final ChangeEmailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, and the quoted text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.img_top_back, "field 'imgTopBack' and method 'onClick'");
    target.imgTopBack = Utils.castView(view, R.id.img_top_back, "field 'imgTopBack'", ImageView.class);
    topBackView = view;
    // ButterKnife's debouncing listener ignores taps that arrive before its re-enable step runs,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgMore'", ImageView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeEmailActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTopBack = null;
    target.txtTitle = null;
    target.tvRight = null;
    target.imgMore = null;
    target.nameEt = null;

    topBackView.setOnClickListener(null);
    topBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
