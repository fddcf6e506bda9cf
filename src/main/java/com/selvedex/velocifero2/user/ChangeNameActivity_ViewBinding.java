/*
 * Wires a ChangeNameActivity to its layout: it looks up each required view by id and assigns it to
 * the activity's field. Taps on the back image and the right-hand text go to the activity's
 * onClick. The two clickable views are kept so unbind can remove their listeners. unbind also
 * clears the activity's view fields and may run only once.
 */
package com.selvedex.velocifero2.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;

public class ChangeNameActivity_ViewBinding implements Unbinder {
    private ChangeNameActivity target;

    private View topBackView;
    private View tvRightView;

    public ChangeNameActivity_ViewBinding(ChangeNameActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public ChangeNameActivity_ViewBinding(final ChangeNameActivity target, View source) {
        this.target = target;

        View view;
        // The description names the field and method, for the error thrown when the id is not
        // found in the layout.
        view = Utils.findRequiredView(source, R.id.img_top_back, "field 'imgTopBack' and method 'onClick'");
        target.imgTopBack = Utils.castView(view, R.id.img_top_back, "field 'imgTopBack'", ImageView.class);
        topBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);

        tvRightView = view;
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so a quick double tap on save sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
        target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgMore'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChangeNameActivity target = this.target;
        // A second call fails here instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgTopBack = null;
        target.txtTitle = null;
        target.tvRight = null;
        target.nameEt = null;
        target.imgMore = null;

        topBackView.setOnClickListener(null);
        topBackView = null;

        tvRightView.setOnClickListener(null);
        tvRightView = null;


    }
}
