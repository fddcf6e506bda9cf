/*
 * Binds PrivacyActivity's fields to views by id and routes clicks on the two tab buttons and the
 * back button to its onClick. It keeps those three views here so that unbind can detach their
 * listeners. The two-argument constructor does the lookups under a given root, and the
 * one-argument form uses the window's decor view, so it must run after setContentView. unbind may
 * run only once: it clears every field on the activity and then removes the listeners.
 */
package com.selvedex.velocifero2.vehicle;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  private View userBtuView;

  private View postsBtuView;

  /**
   * The back button has no activity field, so this is the only reference used to detach its
   * listener.
   */
  private View topBackBtnView;

  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws IllegalStateException, and the quoted text
    // names the field in the message.
    target.no_follower_item = Utils.findRequiredViewAsType(source, R.id.no_privacy_item, "field 'no_follower_item'", TextView.class);
    target.privacyUserRv = Utils.findRequiredViewAsType(source, R.id.privacy_user_rv, "field 'privacyUserRv'", RecyclerView.class);
    target.privacyPostRv = Utils.findRequiredViewAsType(source, R.id.privacy_post_rv, "field 'privacyPostRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.user_btu, "field 'userBtu' and method 'onClick'");
    target.userBtu = Utils.castView(view, R.id.user_btu, "field 'userBtu'", Button.class);
    userBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.posts_btu, "field 'postsBtu' and method 'onClick'");
    target.postsBtu = Utils.castView(view, R.id.posts_btu, "field 'postsBtu'", Button.class);
    postsBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These are plain views with no cast, since the activity declares them as View.
    target.userBtuLine = Utils.findRequiredView(source, R.id.user_btu_line, "field 'userBtuLine'");
    target.postsBtuLine = Utils.findRequiredView(source, R.id.posts_btu_line, "field 'postsBtuLine'");
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onClick'");
    topBackBtnView = view;
    // All three listeners call the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second call throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.no_follower_item = null;
    target.privacyUserRv = null;
    target.privacyPostRv = null;
    target.userBtu = null;
    target.postsBtu = null;
    target.userBtuLine = null;
    target.postsBtuLine = null;

    userBtuView.setOnClickListener(null);
    userBtuView = null;
    postsBtuView.setOnClickListener(null);
    postsBtuView = null;
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
  }
}
