/*
 * Connects NfcActivity's fields to views in its layout and routes clicks from four views to its
 * single onClick, then undoes both on unbind. The constructor looks each view up by id under a
 * root view and assigns the typed view to the matching activity field. For each clickable view it
 * also keeps the raw View in this object, so unbind can detach the listener later. unbind may run
 * only once, and after it neither the activity nor this object holds any of the views.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.view.SwapRecyclerView;

public class NfcActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; it is null afterwards and acts as the marker that the bindings are
   * already cleared.
   */
  private NfcActivity target;

  /**
   * Clickable views are kept here because unbind needs each one to remove its listener, and
   * cancelSearchImgView has no activity field at all.
   */
  private View topBarBackView;

  private View nfcFunBtnView;

  private View searchResultBtnView;

  private View cancelSearchImgView;

  /**
   * Uses the window's decor view as the lookup root, so every id must be inside the activity's
   * content; call it after setContentView or the required lookups throw.
   */
  public NfcActivity_ViewBinding(NfcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NfcActivity_ViewBinding(final NfcActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field or method if the
    // id is absent, and castView throws if the view is not of the stated class.
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.circle_bar_title, "field 'topBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.circle_bar_image, "field 'topBarBack' and method 'onClick'");
    target.topBarBack = Utils.castView(view, R.id.circle_bar_image, "field 'topBarBack'", ImageView.class);
    topBarBackView = view;
    // All four listeners forward to the same target.onClick, which must tell the views apart by
    // id; the debouncing base drops a repeat click that arrives before the main thread re-enables
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.nfc_card_rv, "field 'recyclerView'", SwapRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.nfc_fun_btn, "field 'nfcFunBtn' and method 'onClick'");
    target.nfcFunBtn = Utils.castView(view, R.id.nfc_fun_btn, "field 'nfcFunBtn'", Button.class);
    nfcFunBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    target.searchingLayout = Utils.findRequiredViewAsType(source, R.id.searching_layout, "field 'searchingLayout'", LinearLayout.class);
    target.searchResultLayout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'searchResultLayout'", LinearLayout.class);
    target.nfcFramelayout = Utils.findRequiredViewAsType(source, R.id.nfc_framelayout, "field 'nfcFramelayout'", FrameLayout.class);
    target.searchingImg = Utils.findRequiredViewAsType(source, R.id.searching_img, "field 'searchingImg'", ImageView.class);
    target.searchResultTv = Utils.findRequiredViewAsType(source, R.id.search_result_tv, "field 'searchResultTv'", TextView.class);
    target.searchResultImage = Utils.findRequiredViewAsType(source, R.id.search_result_image, "field 'searchResultImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.search_result_btn, "field 'searchResultBtn' and method 'onClick'");
    target.searchResultBtn = Utils.castView(view, R.id.search_result_btn, "field 'searchResultBtn'", Button.class);
    searchResultBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyViewLayout = Utils.findRequiredViewAsType(source, R.id.empty_view_layout, "field 'emptyViewLayout'", LinearLayout.class);
    // Only a listener is bound here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.cancel_search_img, "method 'onClick'");
    cancelSearchImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NfcActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitle = null;
    target.topBarBack = null;
    target.recyclerView = null;
    target.nfcFunBtn = null;
    target.searchLayout = null;
    target.searchingLayout = null;
    target.searchResultLayout = null;
    target.nfcFramelayout = null;
    target.searchingImg = null;
    target.searchResultTv = null;
    target.searchResultImage = null;
    target.searchResultBtn = null;
    target.emptyViewLayout = null;

    // The anonymous listeners capture target, so removing them stops clicks from reaching the
    // activity after unbind.
    topBarBackView.setOnClickListener(null);
    topBarBackView = null;
    nfcFunBtnView.setOnClickListener(null);
    nfcFunBtnView = null;
    searchResultBtnView.setOnClickListener(null);
    searchResultBtnView = null;
    cancelSearchImgView.setOnClickListener(null);
    cancelSearchImgView = null;
  }
}
