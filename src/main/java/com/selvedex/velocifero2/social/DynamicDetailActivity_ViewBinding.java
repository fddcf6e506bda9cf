/*
 * Wires the detail screen's views into fields of a DynamicDetailActivity, routes taps on four of
 * them to its onClick, and undoes both on unbind. The constructor finds each view by resource id
 * under a root view, casts it to the field's widget type and stores it on the activity. The back
 * image, delete image, input image and confirm text also get a click listener. Their View
 * references are kept here so unbind can detach those listeners after the activity's fields are
 * nulled, and unbind may run only once.
 */
package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvedex.velocifero2.R;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private DynamicDetailActivity target;

  /**
   * Kept for each view that has a listener, because unbind clears the activity's fields before
   * removing listeners and needs its own reference.
   */
  private View circleGoBackView;

  private View deleteDynBtnView;

  private View inputImgView;

  private View inputConfirmBtnView;

  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws, with this description in the message, if no view with that id exists under source;
    // castView on the next line throws the same way if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.circle_go_back, "field 'circleGoBack' and method 'onClick'");
    target.circleGoBack = Utils.castView(view, R.id.circle_go_back, "field 'circleGoBack'", ImageView.class);
    circleGoBackView = view;
    // ButterKnife's debouncing listener ignores further clicks until its posted reset runs, so a
    // quick double tap calls onClick once; all four listeners call the same onClick, passing the
    // tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_dyn_btn, "field 'deleteDynBtn' and method 'onClick'");
    target.deleteDynBtn = Utils.castView(view, R.id.delete_dyn_btn, "field 'deleteDynBtn'", ImageView.class);
    deleteDynBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in a single step.
    target.commentRv = Utils.findRequiredViewAsType(source, R.id.comment_rv, "field 'commentRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.input_img, "field 'inputImg' and method 'onClick'");
    target.inputImg = Utils.castView(view, R.id.input_img, "field 'inputImg'", ImageView.class);
    inputImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.inputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'inputEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.input_confirm_btn, "field 'inputConfirmBtn' and method 'onClick'");
    target.inputConfirmBtn = Utils.castView(view, R.id.input_confirm_btn, "field 'inputConfirmBtn'", TextView.class);
    inputConfirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.inputLiner = Utils.findRequiredViewAsType(source, R.id.input_liner, "field 'inputLiner'", LinearLayout.class);
    target.noSearchItem = Utils.findRequiredViewAsType(source, R.id.no_search_item, "field 'noSearchItem'", TextView.class);
    target.detailRefreshLayout = Utils.findRequiredViewAsType(source, R.id.detail_refreshLayout, "field 'detailRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailActivity target = this.target;
    // A second unbind throws here instead of dereferencing the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleGoBack = null;
    target.deleteDynBtn = null;
    target.commentRv = null;
    target.inputImg = null;
    target.inputEt = null;
    target.inputConfirmBtn = null;
    target.inputLiner = null;
    target.noSearchItem = null;
    target.detailRefreshLayout = null;

    // Removing each listener lets the view drop the anonymous listener, which holds a reference to
    // the activity.
    circleGoBackView.setOnClickListener(null);
    circleGoBackView = null;
    deleteDynBtnView.setOnClickListener(null);
    deleteDynBtnView = null;
    inputImgView.setOnClickListener(null);
    inputImgView = null;
    inputConfirmBtnView.setOnClickListener(null);
    inputConfirmBtnView = null;
  }
}
