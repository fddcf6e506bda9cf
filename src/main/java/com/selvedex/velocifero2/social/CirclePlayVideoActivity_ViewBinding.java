/*
 * Connects CirclePlayVideoActivity's annotated fields and click handler to the views of its
 * layout. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it to the activity, and routes clicks on the back and trash images through a debouncing
 * listener to the activity's onClick. unbind reverses this by nulling the fields and detaching the
 * listeners, and it may run only once.
 */
package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.selvedex.velocifero2.R;

public class CirclePlayVideoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks a binding that has already been undone.
   */
  private CirclePlayVideoActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View imgTopBackView;

  private View imgRightView;

  public CirclePlayVideoActivity_ViewBinding(CirclePlayVideoActivity target) {
    // Searches from the window's decor view, so the activity must have called setContentView
    // before binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public CirclePlayVideoActivity_ViewBinding(final CirclePlayVideoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: if the id is missing, it fails with an error naming this field and
    // method.
    view = Utils.findRequiredView(source, R.id.img_top_back, "field 'imgTopBack' and method 'onClick'");
    target.imgTopBack = Utils.castView(view, R.id.img_top_back, "field 'imgTopBack'", ImageView.class);
    imgTopBackView = view;
    // The debouncing listener ignores quick repeated clicks, so one tap triggers a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onClick'");
    target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
    imgRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoPlayer'", PlayerView.class);
  }

  @Override
  public void unbind() {
    CirclePlayVideoActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTopBack = null;
    target.txtTitle = null;
    target.tvRight = null;
    target.imgRight = null;
    target.videoPlayer = null;

    // The listener is detached before the reference is dropped, so the view no longer calls into
    // the activity.
    imgTopBackView.setOnClickListener(null);
    imgTopBackView = null;
    imgRightView.setOnClickListener(null);
    imgRightView = null;
  }
}
