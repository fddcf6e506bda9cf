/*
 * Binds the three views SearchTopicFragment marks with @BindView by looking each one up by id in
 * the inflated layout, and unbind clears them again.
 */
package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvedex.velocifero2.R;

public class SearchTopicFragment_ViewBinding implements Unbinder {
  private SearchTopicFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing from source or the view has another type,
   * naming the field in the message.
   */
  public SearchTopicFragment_ViewBinding(SearchTopicFragment target, View source) {
    this.target = target;

    target.noSearchItem = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'noSearchItem'", TextView.class);
    target.postCv = Utils.findRequiredViewAsType(source, R.id.result_cv, "field 'postCv'", RecyclerView.class);
    target.postRefreshLayout = Utils.findRequiredViewAsType(source, R.id.result_refreshLayout, "field 'postRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind finds null and throws.
    this.target = null;

    target.noSearchItem = null;
    target.postCv = null;
    target.postRefreshLayout = null;
  }
}
