/*
 * Binds a NavigationalSearchActivity to its layout. The constructor assigns the required search
 * field and routes clicks on both cancel buttons to the activity's single onClick, passing the
 * clicked view so the activity can tell them apart. unbind clears the field and both listeners,
 * once only.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class NavigationalSearchActivity_ViewBinding implements Unbinder {
  private NavigationalSearchActivity target;

  private View view7f0a00cc;

  private View view7f0a00cd;

  public NavigationalSearchActivity_ViewBinding(NavigationalSearchActivity target) {
    // Searching from the decor view means setContentView has to run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  public NavigationalSearchActivity_ViewBinding(final NavigationalSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.searchInputEt = Utils.findRequiredViewAsType(source, R.id.search_input_et, "field 'searchInputEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel_input_btn, "method 'onClick'");
    view7f0a00cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded unchanged, because onClick switches on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_search, "method 'onClick'");
    view7f0a00cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NavigationalSearchActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchInputEt = null;

    view7f0a00cc.setOnClickListener(null);
    view7f0a00cc = null;
    view7f0a00cd.setOnClickListener(null);
    view7f0a00cd = null;
  }
}
