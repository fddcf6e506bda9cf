/*
 * Binds VehicleInfoActivity's title and four reading text views from a root view into its fields,
 * and sends top back button clicks to onViewClicked. unbind clears the fields and the listener,
 * and throws if called twice.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class VehicleInfoActivity_ViewBinding implements Unbinder {
  private VehicleInfoActivity target;

  private View view7f09037f;

  /**
   * Searches from the window's decor view, so every id must be in the activity's layout or the
   * required lookups throw.
   */
  public VehicleInfoActivity_ViewBinding(VehicleInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VehicleInfoActivity_ViewBinding(final VehicleInfoActivity target, View source) {
    this.target = target;

    View view;
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBarTitle'", TextView.class);
    target.currentVoltage = Utils.findRequiredViewAsType(source, R.id.current_voltage, "field 'currentVoltage'", TextView.class);
    target.currentElectricity = Utils.findRequiredViewAsType(source, R.id.current_electricity, "field 'currentElectricity'", TextView.class);
    target.currentPower = Utils.findRequiredViewAsType(source, R.id.current_power, "field 'currentPower'", TextView.class);
    target.chargeCycles = Utils.findRequiredViewAsType(source, R.id.charge_cycles, "field 'chargeCycles'", TextView.class);
    // The back button is kept only in this class so its listener can be detached later; the
    // activity has no field for it. Clicks are debounced before reaching onViewClicked.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onViewClicked'");
    view7f09037f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VehicleInfoActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails fast instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitle = null;
    target.currentVoltage = null;
    target.currentElectricity = null;
    target.currentPower = null;
    target.chargeCycles = null;

    view7f09037f.setOnClickListener(null);
    view7f09037f = null;
  }
}
