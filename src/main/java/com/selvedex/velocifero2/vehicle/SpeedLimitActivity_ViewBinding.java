/*
 * Binds the speed-limit screen's views into SpeedLimitActivity's fields and sends clicks on the
 * back button and the four gear rows to the activity's single onClick handler. The constructor
 * finds each view by id under the given root, casts it and stores it on the target. It also keeps
 * its own reference to every clickable view, so unbind can later detach their listeners and null
 * out the target's fields. The binding must be created after the layout is set, and unbind may run
 * only once.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class SpeedLimitActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; once it is null the binding counts as cleared and a second unbind
   * throws.
   */
  private SpeedLimitActivity target;

  /**
   * Clickable views are kept here as well as on the target, so unbind can still remove their
   * listeners after it has nulled the target's fields.
   */
  private View topBackBtnView;
  private View gearOneLimitView;
  private View gearTwoLimitView;
  private View gearThreeLimitView;
  private View gearFourLimitView;

  public SpeedLimitActivity_ViewBinding(SpeedLimitActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SpeedLimitActivity_ViewBinding(final SpeedLimitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if no view with this id exists under source;
    // the text names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "field 'topBackBtn' and method 'onClick'");
    target.topBackBtn = Utils.castView(view, R.id.top_back_btn, "field 'topBackBtn'", ImageView.class);
    topBackBtnView = view;
    // The debouncing listener drops repeated clicks that arrive before the current one is handled,
    // then passes the clicked view to onClick so the activity can tell the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The value and unit text views are assigned but get no listener, so none of them has a
    // private view field.
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
    target.gearOneLimitValue = Utils.findRequiredViewAsType(source, R.id.gear_one_limit_value, "field 'gearOneLimitValue'", TextView.class);
    target.gearOneLimitUnit = Utils.findRequiredViewAsType(source, R.id.gear_one_limit_unit, "field 'gearOneLimitUnit'", TextView.class);
    // Each gear row follows the same steps as the back button: find it, cast it to RelativeLayout,
    // remember it, attach the shared click handler.
    view = Utils.findRequiredView(source, R.id.gear_one_limit, "field 'gearOneLimit' and method 'onClick'");
    target.gearOneLimit = Utils.castView(view, R.id.gear_one_limit, "field 'gearOneLimit'", RelativeLayout.class);
    gearOneLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gearTwoLimitValue = Utils.findRequiredViewAsType(source, R.id.gear_two_limit_value, "field 'gearTwoLimitValue'", TextView.class);
    target.gearTwoLimitUnit = Utils.findRequiredViewAsType(source, R.id.gear_two_limit_unit, "field 'gearTwoLimitUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gear_two_limit, "field 'gearTwoLimit' and method 'onClick'");
    target.gearTwoLimit = Utils.castView(view, R.id.gear_two_limit, "field 'gearTwoLimit'", RelativeLayout.class);
    gearTwoLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gearThreeLimitValue = Utils.findRequiredViewAsType(source, R.id.gear_three_limit_value, "field 'gearThreeLimitValue'", TextView.class);
    target.gearThreeLimitUnit = Utils.findRequiredViewAsType(source, R.id.gear_three_limit_unit, "field 'gearThreeLimitUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gear_three_limit, "field 'gearThreeLimit' and method 'onClick'");
    target.gearThreeLimit = Utils.castView(view, R.id.gear_three_limit, "field 'gearThreeLimit'", RelativeLayout.class);
    gearThreeLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gearFourLimitValue = Utils.findRequiredViewAsType(source, R.id.gear_four_limit_value, "field 'gearFourLimitValue'", TextView.class);
    target.gearFourLimitUnit = Utils.findRequiredViewAsType(source, R.id.gear_four_limit_unit, "field 'gearFourLimitUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gear_four_limit, "field 'gearFourLimit' and method 'onClick'");
    target.gearFourLimit = Utils.castView(view, R.id.gear_four_limit, "field 'gearFourLimit'", RelativeLayout.class);
    gearFourLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SpeedLimitActivity target = this.target;
    // Blocks a double unbind; this.target is cleared on the next line, so a second call always
    // reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBackBtn = null;
    target.topBackTitle = null;
    target.gearOneLimitValue = null;
    target.gearOneLimitUnit = null;
    target.gearOneLimit = null;
    target.gearTwoLimitValue = null;
    target.gearTwoLimitUnit = null;
    target.gearTwoLimit = null;
    target.gearThreeLimitValue = null;
    target.gearThreeLimitUnit = null;
    target.gearThreeLimit = null;
    target.gearFourLimitValue = null;
    target.gearFourLimitUnit = null;
    target.gearFourLimit = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
    gearOneLimitView.setOnClickListener(null);
    gearOneLimitView = null;
    gearTwoLimitView.setOnClickListener(null);
    gearTwoLimitView = null;
    gearThreeLimitView.setOnClickListener(null);
    gearThreeLimitView = null;
    gearFourLimitView.setOnClickListener(null);
    gearFourLimitView = null;
  }
}
