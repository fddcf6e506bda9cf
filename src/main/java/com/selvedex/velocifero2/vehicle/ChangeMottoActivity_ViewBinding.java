/*
 * Connects the biography activity to its layout. The two-argument constructor stores the back
 * image, title, counter, right-hand text, hidden image and editor in the activity's fields, and
 * routes taps on the back image and right-hand text to its onClick. unbind nulls every field and
 * detaches both listeners, and a second call throws. The one-argument constructor uses the
 * window's decor view as root, so setContentView must come first.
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

public class ChangeMottoActivity_ViewBinding implements Unbinder {
  private ChangeMottoActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity's imgTopBack refers to the same
   * view.
   */
  private View topBackView;

  private View rightView;

  @UiThread
  public ChangeMottoActivity_ViewBinding(ChangeMottoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeMottoActivity_ViewBinding(final ChangeMottoActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if img_top_back is absent, and the quoted text names both the field and
    // the method that need it.
    view = Utils.findRequiredView(source, R.id.img_top_back, "field 'imgTopBack' and method 'onClick'");
    target.imgTopBack = Utils.castView(view, R.id.img_top_back, "field 'imgTopBack'", ImageView.class);
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // tip_tv is the counter view that the activity's text watcher rewrites.
    target.tip_tv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tip_tv'", TextView.class);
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
    ChangeMottoActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTopBack = null;
    target.txtTitle = null;
    target.tip_tv = null;
    target.tvRight = null;
    target.imgMore = null;
    target.nameEt = null;

    topBackView.setOnClickListener(null);
    topBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
