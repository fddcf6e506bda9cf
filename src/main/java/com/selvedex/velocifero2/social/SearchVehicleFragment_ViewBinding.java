/*
 * Fills the three @BindView fields of SearchVehicleFragment by id from the inflated layout and
 * clears them again in unbind.
 */
package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvedex.velocifero2.R;

public class SearchVehicleFragment_ViewBinding implements Unbinder {
  private SearchVehicleFragment target;

  /**
   * A missing id or a view of another type makes findRequiredViewAsType throw, naming the field in
   * the message.
   */
  public SearchVehicleFragment_ViewBinding(SearchVehicleFragment target, View source) {
    this.target = target;

    target.noSearchItem = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'noSearchItem'", TextView.class);
    target.vehicleCv = Utils.findRequiredViewAsType(source, R.id.result_cv, "field 'vehicleCv'", RecyclerView.class);
    target.vehicleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.result_refreshLayout, "field 'vehicleRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchVehicleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind hit the check above and throw.
    this.target = null;

    target.noSearchItem = null;
    target.vehicleCv = null;
    target.vehicleRefreshLayout = null;
  }
}
