/*
 * Ties CountryActivity's annotated fields and click handler to views found under the window's
 * decor view, and releases them in unbind. The constructor assigns txtTitle, tvRight and imgMore.
 * It also puts debouncing click listeners on tv_right and img_top_back, and both forward to
 * onViewClicked, which switches on the view id. unbind works once. It nulls target first, so a
 * second call throws IllegalStateException.
 */
package com.selvedex.velocifero2.user.country;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class CountryActivity_ViewBinding implements Unbinder {
    private CountryActivity target;

    private View tvRightView;
    private View topBackView;

    public CountryActivity_ViewBinding(CountryActivity target) {
        // The single-argument form searches the whole window, using the decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    public CountryActivity_ViewBinding(final CountryActivity target, View source) {
        this.target = target;

        View view;
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        // The description text goes into the exception message when the view is not found.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgMore'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_top_back, "method 'onViewClicked'");
        topBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CountryActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.tvRight = null;
        target.imgMore = null;

        // The listeners are detached so the views no longer hold references to the activity.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        topBackView.setOnClickListener(null);
        topBackView = null;
    }
}
