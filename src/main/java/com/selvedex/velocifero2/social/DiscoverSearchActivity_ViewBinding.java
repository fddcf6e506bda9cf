/*
 * Assigns DiscoverSearchActivity's view fields from views found by id under a root view, and
 * routes back-button clicks to target.onClick through a DebouncingOnClickListener. The
 * one-argument constructor uses the window's decor view as the root. Every lookup is required, so
 * a missing or wrongly typed view fails at binding time. unbind clears the fields and the click
 * listener.
 */
package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selvedex.velocifero2.R;

public class DiscoverSearchActivity_ViewBinding implements Unbinder {
  private DiscoverSearchActivity target;

  /**
   * Keeps the back button so unbind can remove its click listener.
   */
  private View view7f0a01cb;

  public DiscoverSearchActivity_ViewBinding(DiscoverSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiscoverSearchActivity_ViewBinding(final DiscoverSearchActivity target, View source) {
    this.target = target;

    View view;
    target.discoverSearchTab = Utils.findRequiredViewAsType(source, R.id.discover_search_tab, "field 'discoverSearchTab'", TabLayout.class);
    target.discoverSearchViewPager = Utils.findRequiredViewAsType(source, R.id.discover_search_pager, "field 'discoverSearchViewPager'", ViewPager.class);
    // The button is found as a plain View because it is both a field and a click source. It is
    // cast to TextView for the field afterward.
    view = Utils.findRequiredView(source, R.id.discover_search_back_btn, "field 'discoverSearchBackBtn' and method 'onClick'");
    target.discoverSearchBackBtn = Utils.castView(view, R.id.discover_search_back_btn, "field 'discoverSearchBackBtn'", TextView.class);
    view7f0a01cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.discover_search_et, "field 'searchEt'", EditText.class);
  }

  @Override
  public void unbind() {
    DiscoverSearchActivity target = this.target;
    // A second call to unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discoverSearchTab = null;
    target.discoverSearchViewPager = null;
    target.discoverSearchBackBtn = null;
    target.searchEt = null;

    // Clearing the listener drops the button's reference to the anonymous listener, which captures
    // target.
    view7f0a01cb.setOnClickListener(null);
    view7f0a01cb = null;
  }
}
