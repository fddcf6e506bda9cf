/*
 * Binds the scope-setting screen's views to fields of a DynamicSettingActivity and sends taps on
 * five of them to its onClick, which switches on the view id. The constructor finds each view by
 * id under a root view, checks its type and assigns it to the activity. The back image, confirm
 * text and three scope rows also get a debounced click listener, and their View references are
 * kept here. unbind nulls the activity's fields first, then detaches those listeners through the
 * kept references, and may run only once.
 */
package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class DynamicSettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check there turns a repeated unbind into an exception.
   */
  private DynamicSettingActivity target;

  /**
   * Kept apart from the activity's fields so listeners can still be removed after those fields are
   * cleared.
   */
  private View topBackBtnView;

  private View tvRightView;

  private View relaOpenView;

  private View relaPrivateView;

  private View relaFriendView;

  @UiThread
  public DynamicSettingActivity_ViewBinding(DynamicSettingActivity target) {
    // Searches the window's decor view, so setContentView must already have run;
    // DynamicSettingActivity calls ButterKnife.bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicSettingActivity_ViewBinding(final DynamicSettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws with this description in the message; castView then throws if the view
    // is not an ImageView, so the layout and the field types must agree.
    view = Utils.findRequiredView(source, R.id.img_top_back, "field 'topBackBtn' and method 'onClick'");
    target.topBackBtn = Utils.castView(view, R.id.img_top_back, "field 'topBackBtn'", ImageView.class);
    topBackBtnView = view;
    // ButterKnife drops further clicks until a posted reset runs, so a quick double tap on the
    // confirm text does not run its branch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // imgRight, txtTitle and the three check images take no clicks and are only looked up and
    // cast; initView later hides imgRight and sets the title.
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three rows, not their check images, receive taps; onClick maps each row id to a scope
    // and selects the matching image.
    view = Utils.findRequiredView(source, R.id.rela_open, "field 'relaOpen' and method 'onClick'");
    target.relaOpen = Utils.castView(view, R.id.rela_open, "field 'relaOpen'", RelativeLayout.class);
    relaOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_private, "field 'relaPrivate' and method 'onClick'");
    target.relaPrivate = Utils.castView(view, R.id.rela_private, "field 'relaPrivate'", RelativeLayout.class);
    relaPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_friend, "field 'relaFriend' and method 'onClick'");
    target.relaFriend = Utils.castView(view, R.id.rela_friend, "field 'relaFriend'", RelativeLayout.class);
    relaFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbOpen = Utils.findRequiredViewAsType(source, R.id.cb_open, "field 'cbOpen'", ImageView.class);
    target.cbFriend = Utils.findRequiredViewAsType(source, R.id.cb_friend, "field 'cbFriend'", ImageView.class);
    target.cbPrivate = Utils.findRequiredViewAsType(source, R.id.cb_private, "field 'cbPrivate'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBackBtn = null;
    target.imgRight = null;
    target.txtTitle = null;
    target.tvRight = null;
    target.relaOpen = null;
    target.relaPrivate = null;
    target.relaFriend = null;
    target.cbOpen = null;
    target.cbFriend = null;
    target.cbPrivate = null;

    // Listener removal goes through the kept View references because the activity's matching
    // fields were nulled just above.
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    relaOpenView.setOnClickListener(null);
    relaOpenView = null;
    relaPrivateView.setOnClickListener(null);
    relaPrivateView = null;
    relaFriendView.setOnClickListener(null);
    relaFriendView = null;
  }
}
