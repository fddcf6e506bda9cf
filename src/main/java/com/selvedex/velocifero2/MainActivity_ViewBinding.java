/*
 * Binds MainActivity's pager and tab bar by their ids, failing at once if either view is missing
 * or has the wrong type, and clears both fields on unbind.
 */
package com.selvedex.velocifero2;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.view.MyTabLayout;
import com.selvedex.velocifero2.view.NoSwipeViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the activity window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.fragmentVp = Utils.findRequiredViewAsType(source, R.id.fragment_vp, "field 'fragmentVp'", NoSwipeViewPager.class);
    target.bottomTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_tabLayout, "field 'bottomTabLayout'", MyTabLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentVp = null;
    target.bottomTabLayout = null;
  }
}
