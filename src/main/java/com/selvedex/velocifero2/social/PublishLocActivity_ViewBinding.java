/*
 * Binds the views of PublishLocActivity to its fields and wires the top back icon to the
 * activity's onClick; unbind undoes both.
 */
package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class PublishLocActivity_ViewBinding implements Unbinder {
  private PublishLocActivity target;

  private View imgTopBackView;

  public PublishLocActivity_ViewBinding(PublishLocActivity target) {
    // The one-argument form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PublishLocActivity_ViewBinding(final PublishLocActivity target, View source) {
    this.target = target;

    View view;
    // The back icon view is kept in a field so that unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.img_top_back, "field 'imgTopBack' and method 'onClick'");
    target.imgTopBack = Utils.castView(view, R.id.img_top_back, "field 'imgTopBack'", ImageView.class);
    imgTopBackView = view;
    // DebouncingOnClickListener filters rapid repeat taps and forwards the rest to doClick, which
    // calls the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.locRv = Utils.findRequiredViewAsType(source, R.id.loc_rv, "field 'locRv'", RecyclerView.class);
    target.loadLinear = Utils.findRequiredViewAsType(source, R.id.load_linear, "field 'loadLinear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PublishLocActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTopBack = null;
    target.txtTitle = null;
    target.tvRight = null;
    target.imgRight = null;
    target.locRv = null;
    target.loadLinear = null;

    // Clearing the listener removes the view's reference to the activity through the anonymous
    // listener.
    imgTopBackView.setOnClickListener(null);
    imgTopBackView = null;
  }
}
