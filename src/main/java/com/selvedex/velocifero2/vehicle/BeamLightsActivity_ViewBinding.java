/*
 * Connects a light-settings activity to its layout. The constructor looks up each view by id,
 * stores seven of them in the activity's fields, and gives eleven a debouncing click listener that
 * passes the clicked view to onViewClicked, so that method must tell the views apart by the view
 * or its id. The views that carry listeners are also kept here, because unbind needs them to
 * remove the listeners after it clears the activity's fields. One binding serves one bind and then
 * one unbind, in that order.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

/**
 * Binds BeamLightsActivity's seven view fields and forwards the clicks of its eleven clickable
 * views to onViewClicked. Each required view must exist in the layout or binding throws.
 */
public class BeamLightsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already cleared.
   */
  private BeamLightsActivity target;

  /**
   * Kept so that unbind can detach the click listeners.
   */
  private View lightSolidView;
  private View lightsOnIvView;
  private View topBackBtnView;
  private View lightsRandomView;
  private View lightsStealthView;
  private View hRedView;
  private View hGreenView;
  private View hBlueView;
  private View hYellowView;
  private View lightSolidSelectView;
  private View lightMainView;

  public BeamLightsActivity_ViewBinding(BeamLightsActivity target) {
    // Searches the activity's whole window, so the layout must already be set when this runs; an
    // id missing from it makes construction throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Writes the activity's fields directly from this class, so those fields cannot be private in
   * BeamLightsActivity.
   */
  public BeamLightsActivity_ViewBinding(final BeamLightsActivity target, View source) {
    this.target = target;

    View view;
    // The description text names the field and method, so the exception thrown for a missing id
    // says what needed it.
    view = Utils.findRequiredView(source, R.id.lights_solid, "field 'lightSolid' and method 'onViewClicked'");
    // Throws if the view with this id is not a FrameLayout, so a changed layout type fails at bind
    // time rather than later.
    target.lightSolid = Utils.castView(view, R.id.lights_solid, "field 'lightSolid'", FrameLayout.class);
    lightSolidView = view;
    // The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Finds and casts in one call, for views that get no listener and so need no saved copy.
    target.llSolidSelect = Utils.findRequiredViewAsType(source, R.id.ll_solid_select, "field 'llSolidSelect'", LinearLayout.class);
    target.lightModeTv = Utils.findRequiredViewAsType(source, R.id.light_solid_select_tv, "field 'lightModeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lights_color_on, "field 'lightsOnIv' and method 'onViewClicked'");
    target.lightsOnIv = Utils.castView(view, R.id.lights_color_on, "field 'lightsOnIv'", ImageView.class);
    lightsOnIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The seek bar, colour image and pin are only bound here; this class sets no listener of any
    // kind on them.
    target.mSeekBar_bright = Utils.findRequiredViewAsType(source, R.id.light_seekBar_bright, "field 'mSeekBar_bright'", SeekBar.class);
    target.h_color = Utils.findRequiredViewAsType(source, R.id.light_color, "field 'h_color'", ImageView.class);
    target.light_pin = Utils.findRequiredViewAsType(source, R.id.light_pin, "field 'light_pin'", ImageView.class);
    // The remaining views are found only for their listeners; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onViewClicked'");
    topBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lights_random, "method 'onViewClicked'");
    lightsRandomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lights_stealth, "method 'onViewClicked'");
    lightsStealthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_red, "method 'onViewClicked'");
    hRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_green, "method 'onViewClicked'");
    hGreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_blue, "method 'onViewClicked'");
    hBlueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_yellow, "method 'onViewClicked'");
    hYellowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_solid_select, "method 'onViewClicked'");
    lightSolidSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_main, "method 'onViewClicked'");
    lightMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Can be called only once. A second call throws because target has already been cleared.
   */
  @Override
  public void unbind() {
    BeamLightsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second call is refused by the check above; the local copy carries the
    // target through the resets below.
    this.target = null;

    // Dropping the activity's references to the views lets them be released with the layout once
    // the activity no longer uses them.
    target.lightSolid = null;
    target.llSolidSelect = null;
    target.lightModeTv = null;
    target.lightsOnIv = null;
    target.mSeekBar_bright = null;
    target.h_color = null;
    target.light_pin = null;

    // Each anonymous listener captured target, so removing it also drops the view's path back to
    // the activity.
    lightSolidView.setOnClickListener(null);
    lightSolidView = null;
    lightsOnIvView.setOnClickListener(null);
    lightsOnIvView = null;
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
    lightsRandomView.setOnClickListener(null);
    lightsRandomView = null;
    lightsStealthView.setOnClickListener(null);
    lightsStealthView = null;
    hRedView.setOnClickListener(null);
    hRedView = null;
    hGreenView.setOnClickListener(null);
    hGreenView = null;
    hBlueView.setOnClickListener(null);
    hBlueView = null;
    hYellowView.setOnClickListener(null);
    hYellowView = null;
    lightSolidSelectView.setOnClickListener(null);
    lightSolidSelectView = null;
    lightMainView.setOnClickListener(null);
    lightMainView = null;
  }
}
