/*
 * Connects TemptureUnitActivity's annotated fields and its onClick handler to the views in its
 * layout. The constructor finds each required view by id, casts it to the field's type and stores
 * it on the activity. For the five clickable views it also installs a debouncing listener that
 * forwards the click to target.onClick, and it keeps its own reference to each of them so unbind
 * can detach those listeners later. unbind may run only once: it clears the target first, then
 * nulls every field and listener.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class TemptureUnitActivity_ViewBinding implements Unbinder {
  private TemptureUnitActivity target;

  private View topBackBtnView;
  private View cbKmhView;
  private View lineKmhView;
  private View cbMphView;
  private View lineMphView;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole activity layout.
   * It must run after setContentView, or the required views are not found.
   */
  public TemptureUnitActivity_ViewBinding(TemptureUnitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TemptureUnitActivity_ViewBinding(final TemptureUnitActivity target, View source) {
    this.target = target;

    View view;
    // The description string is what ButterKnife's Utils puts in the exception it throws when the
    // id is not present in the layout.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "field 'topBackBtn' and method 'onClick'");
    target.topBackBtn = Utils.castView(view, R.id.top_back_btn, "field 'topBackBtn'", ImageView.class);
    topBackBtnView = view;
    // A DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title is only looked up and gets no listener, so no view is stored for it here.
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_kmh, "field 'cbKmh' and method 'onClick'");
    target.cbKmh = Utils.castView(view, R.id.cb_kmh, "field 'cbKmh'", ImageView.class);
    cbKmhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_kmh, "field 'lineKmh' and method 'onClick'");
    target.lineKmh = Utils.castView(view, R.id.line_kmh, "field 'lineKmh'", LinearLayout.class);
    lineKmhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_mph, "field 'cbMph' and method 'onClick'");
    target.cbMph = Utils.castView(view, R.id.cb_mph, "field 'cbMph'", ImageView.class);
    cbMphView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_mph, "field 'lineMph' and method 'onClick'");
    target.lineMph = Utils.castView(view, R.id.line_mph, "field 'lineMph'", LinearLayout.class);
    lineMphView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TemptureUnitActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBackBtn = null;
    target.topBackTitle = null;
    target.cbKmh = null;
    target.lineKmh = null;
    target.cbMph = null;
    target.lineMph = null;

    // Removing each listener matters because the anonymous listeners hold the activity through the
    // captured target.
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
    cbKmhView.setOnClickListener(null);
    cbKmhView = null;
    lineKmhView.setOnClickListener(null);
    lineKmhView = null;
    cbMphView.setOnClickListener(null);
    cbMphView = null;
    lineMphView.setOnClickListener(null);
    lineMphView = null;
  }
}
