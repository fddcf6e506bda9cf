/*
 * Connects a CycleInfoActivity to its inflated layout. The constructor looks up seven required
 * text views and stores them in the activity's fields, then wires the back button so a click calls
 * onViewClicked. unbind reverses both steps and may run only once per binding.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class CycleInfoActivity_ViewBinding implements Unbinder {
  private CycleInfoActivity target;

  private View view7f0a05cb;

  public CycleInfoActivity_ViewBinding(CycleInfoActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CycleInfoActivity_ViewBinding(final CycleInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception quoting the given description if the id is missing or
    // the view has another type.
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBarTitle'", TextView.class);
    target.singleMileage = Utils.findRequiredViewAsType(source, R.id.single_mileage, "field 'singleMileage'", TextView.class);
    target.rideMileage = Utils.findRequiredViewAsType(source, R.id.ride_mileage, "field 'rideMileage'", TextView.class);
    target.singleRide = Utils.findRequiredViewAsType(source, R.id.single_ride, "field 'singleRide'", TextView.class);
    target.totalRide = Utils.findRequiredViewAsType(source, R.id.total_ride, "field 'totalRide'", TextView.class);
    target.maximumSpeed = Utils.findRequiredViewAsType(source, R.id.maximum_speed, "field 'maximumSpeed'", TextView.class);
    target.averageSpeed = Utils.findRequiredViewAsType(source, R.id.average_speed, "field 'averageSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onViewClicked'");
    // The button is kept so that unbind can detach its listener later.
    view7f0a05cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CycleInfoActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitle = null;
    target.singleMileage = null;
    target.rideMileage = null;
    target.singleRide = null;
    target.totalRide = null;
    target.maximumSpeed = null;
    target.averageSpeed = null;

    // Removing the listener drops the click callback, which still holds the activity.
    view7f0a05cb.setOnClickListener(null);
    view7f0a05cb = null;
  }
}
