/*
 * Binds the four views PopularFragment annotates to its fields and clears them again on unbind.
 */
package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvedex.velocifero2.R;

public class PopularFragment_ViewBinding implements Unbinder {
  private PopularFragment target;

  public PopularFragment_ViewBinding(PopularFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout lacking one of these ids fails here, with the field
    // name in the error message.
    target.popularRv = Utils.findRequiredViewAsType(source, R.id.page_rv, "field 'popularRv'", RecyclerView.class);
    target.pageRefreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refresh_layout, "field 'pageRefreshLayout'", SmartRefreshLayout.class);
    target.no_data_view = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'no_data_view'", RelativeLayout.class);
    target.none_date_tv = Utils.findRequiredViewAsType(source, R.id.none_date_tv, "field 'none_date_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    PopularFragment target = this.target;
    // unbind may run only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popularRv = null;
    target.pageRefreshLayout = null;
    target.no_data_view = null;
    target.none_date_tv = null;
  }
}
