/*
 * Looks up by id the three views SearchUserFragment marks with @BindView and stores them in its
 * fields, and unbind sets them back to null.
 */
package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvedex.velocifero2.R;

public class SearchUserFragment_ViewBinding implements Unbinder {
  private SearchUserFragment target;

  /**
   * Each lookup throws if the id is absent in source or the view is of another type, with the
   * field name in the message.
   */
  public SearchUserFragment_ViewBinding(SearchUserFragment target, View source) {
    this.target = target;

    target.noSearchItem = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'noSearchItem'", TextView.class);
    target.userCv = Utils.findRequiredViewAsType(source, R.id.result_cv, "field 'userCv'", RecyclerView.class);
    target.userRefreshLayout = Utils.findRequiredViewAsType(source, R.id.result_refreshLayout, "field 'userRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so calling unbind twice reaches the null check and throws.
    this.target = null;

    target.noSearchItem = null;
    target.userCv = null;
    target.userRefreshLayout = null;
  }
}
