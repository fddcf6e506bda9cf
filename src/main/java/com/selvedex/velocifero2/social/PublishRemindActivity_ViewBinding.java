/*
 * Binds PublishRemindActivity's views and clicks. The constructor looks up each required view
 * under a root view (by default the window's decor view), casts it and assigns it to the
 * activity's field. It routes the three clickable views to target.onClick through debouncing
 * listeners. unbind reverses this by nulling the fields and detaching the listeners, and it throws
 * if the bindings were already cleared.
 */
package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class PublishRemindActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are cleared.
   */
  private PublishRemindActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View imgTopBackView;

  private View topTvOkView;

  private View searchImgView;

  @UiThread
  public PublishRemindActivity_ViewBinding(PublishRemindActivity target) {
    // Uses the activity's decor view as the search root, so views anywhere in its content layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishRemindActivity_ViewBinding(final PublishRemindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the message names both the
    // field and the onClick method that need it.
    view = Utils.findRequiredView(source, R.id.img_top_back, "field 'imgTopBack' and method 'onClick'");
    target.imgTopBack = Utils.castView(view, R.id.img_top_back, "field 'imgTopBack'", ImageView.class);
    imgTopBackView = view;
    // The debouncing listener drops rapid repeat clicks before they reach the activity's shared
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.top_select_tv = Utils.findRequiredViewAsType(source, R.id.top_select_tv, "field 'top_select_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_tv_ok, "field 'top_tv_ok' and method 'onClick'");
    target.top_tv_ok = Utils.castView(view, R.id.top_tv_ok, "field 'top_tv_ok'", TextView.class);
    topTvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.remindLv = Utils.findRequiredViewAsType(source, R.id.remind_lv, "field 'remindLv'", ListView.class);
    target.searchLv = Utils.findRequiredViewAsType(source, R.id.search_lv, "field 'searchLv'", ListView.class);
    target.loadLinear = Utils.findRequiredViewAsType(source, R.id.load_linear, "field 'loadLinear'", LinearLayout.class);
    target.avatarRv = Utils.findRequiredViewAsType(source, R.id.avatar_rv, "field 'avatarRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_img, "field 'search_img' and method 'onClick'");
    target.search_img = Utils.castView(view, R.id.search_img, "field 'search_img'", ImageView.class);
    searchImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.remindSearchEt = Utils.findRequiredViewAsType(source, R.id.remind_search_et, "field 'remindSearchEt'", EditText.class);
    target.remindSearchLinear = Utils.findRequiredViewAsType(source, R.id.remind_search_linear, "field 'remindSearchLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishRemindActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTopBack = null;
    target.txtTitle = null;
    target.top_select_tv = null;
    target.top_tv_ok = null;
    target.remindLv = null;
    target.searchLv = null;
    target.loadLinear = null;
    target.avatarRv = null;
    target.search_img = null;
    target.remindSearchEt = null;
    target.remindSearchLinear = null;

    // Detaches the listeners so that the views no longer hold references back to the activity.
    imgTopBackView.setOnClickListener(null);
    imgTopBackView = null;
    topTvOkView.setOnClickListener(null);
    topTvOkView = null;
    searchImgView.setOnClickListener(null);
    searchImgView = null;
  }
}
