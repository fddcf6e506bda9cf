/*
 * Binds ComProfileActivity for ButterKnife. The constructor finds the back button and title inside
 * a root view, stores them in the activity's fields and sends back-button clicks to the activity's
 * onClick. unbind clears all of this and may run only once.
 */
package com.selvedex.velocifero2.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class ComProfileActivity_ViewBinding implements Unbinder {
  private ComProfileActivity target;

  /**
   * Kept so that unbind can remove the click listener after the activity's fields are cleared.
   */
  private View topBackBtnView;

  public ComProfileActivity_ViewBinding(ComProfileActivity target) {
    // Uses the window's decor view as the root, so both ids must be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public ComProfileActivity_ViewBinding(final ComProfileActivity target, View source) {
    this.target = target;

    View view;
    // 将第二个参数source的对象里面id为R.id.top_back_btn的View赋值给前面的View view参数
    view = Utils.findRequiredView(source, R.id.top_back_btn, "field 'topBackBtn' and method 'onClick'");
    // 先将view强制转换为ImageView再赋值
    target.topBackBtn = Utils.castView(view, R.id.top_back_btn, "field 'topBackBtn'", ImageView.class);
    // findRequiredView has already thrown if the id were missing, so view is non-null here.
    topBackBtnView = view;
    // 给topBackBtn添加点击监听
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // 调用target的onClick
        target.onClick(p0);
      }
    });
    // 将source视图对象中id为R.id.top_back_title的View强制转换为TextView之后赋值到target的TextView topBackTitle里面
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ComProfileActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBackBtn = null;
    target.topBackTitle = null;

    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
  }
}
