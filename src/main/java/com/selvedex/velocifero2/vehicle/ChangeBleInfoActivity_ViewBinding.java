/*
 * Connects ChangeBleInfoActivity's seven annotated fields to views found under a root view, by
 * default the window's decor view. The submit and back buttons both forward clicks to the
 * activity's single onClick, which tells them apart by view id. Every lookup is required and
 * throws if the id is absent. unbind can run once; it clears the fields and detaches both
 * listeners.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class ChangeBleInfoActivity_ViewBinding implements Unbinder {
  private ChangeBleInfoActivity target;

  /**
   * Both clickable views are held so unbind can detach their listeners.
   */
  private View view7f0a0579;

  private View view7f0a05cb;

  public ChangeBleInfoActivity_ViewBinding(ChangeBleInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeBleInfoActivity_ViewBinding(final ChangeBleInfoActivity target, View source) {
    this.target = target;

    View view;
    target.topBartitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBartitle'", TextView.class);
    target.newName = Utils.findRequiredViewAsType(source, R.id.new_name, "field 'newName'", TextView.class);
    target.newNameEt = Utils.findRequiredViewAsType(source, R.id.new_name_et, "field 'newNameEt'", EditText.class);
    target.oldPwdEt = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'oldPwdEt'", EditText.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
    target.confirmPwdEt = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_et, "field 'confirmPwdEt'", EditText.class);
    target.changePwdLayout = Utils.findRequiredViewAsType(source, R.id.change_pwd_layout, "field 'changePwdLayout'", LinearLayout.class);
    // This button has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.summit_btn, "method 'onClick'");
    view7f0a0579 = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another before
    // calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onClick'");
    view7f0a05cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeBleInfoActivity target = this.target;
    // this.target being null marks the bindings as already cleared, so a second unbind throws
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBartitle = null;
    target.newName = null;
    target.newNameEt = null;
    target.oldPwdEt = null;
    target.newPwdEt = null;
    target.confirmPwdEt = null;
    target.changePwdLayout = null;

    view7f0a0579.setOnClickListener(null);
    view7f0a0579 = null;
    view7f0a05cb.setOnClickListener(null);
    view7f0a05cb = null;
  }
}
