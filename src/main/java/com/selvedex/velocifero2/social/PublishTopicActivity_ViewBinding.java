/*
 * Connects PublishTopicActivity's annotated fields to views found by id, and routes clicks on the
 * back icon, the right text and the new-topic button to its onClick. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches any given root, failing on a
 * missing or wrongly typed view. The three clickable views are kept in fields so unbind can detach
 * their listeners; after unbind, the target's view fields are null.
 */
package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.selvedex.velocifero2.R;

public class PublishTopicActivity_ViewBinding implements Unbinder {
    private PublishTopicActivity target;

    private View view7f0a02c7;
    private View view7f0a060b;
    private View view7f0a03fc;

    public PublishTopicActivity_ViewBinding(PublishTopicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PublishTopicActivity_ViewBinding(final PublishTopicActivity target, View source) {
        this.target = target;

        View view;
        target.chipGroupTop = Utils.findRequiredViewAsType(source, R.id.chip_group_top, "field 'chipGroupTop'", ChipGroup.class);
        view = Utils.findRequiredView(source, R.id.img_top_back, "field 'imgTopBack' and method 'onClick'");
        target.imgTopBack = Utils.castView(view, R.id.img_top_back, "field 'imgTopBack'", ImageView.class);
        view7f0a02c7 = view;
        // DebouncingOnClickListener filters rapid repeat clicks, then calls the activity's onClick
        // with the clicked view, whose id picks the branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        view7f0a060b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        target.chipGroupBottom = Utils.findRequiredViewAsType(source, R.id.chip_group_bottom, "field 'chipGroupBottom'", ChipGroup.class);
        view = Utils.findRequiredView(source, R.id.new_topic, "field 'newTopic' and method 'onClick'");
        target.newTopic = Utils.castView(view, R.id.new_topic, "field 'newTopic'", TextView.class);
        view7f0a03fc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.topicEt = Utils.findRequiredViewAsType(source, R.id.topic_et, "field 'topicEt'", EditText.class);
    }

    @Override
    public void unbind() {
        PublishTopicActivity target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chipGroupTop = null;
        target.imgTopBack = null;
        target.txtTitle = null;
        target.tvRight = null;
        target.imgRight = null;
        target.chipGroupBottom = null;
        target.newTopic = null;
        target.topicEt = null;

        // Clearing the listeners drops their references to the activity held through target.
        view7f0a02c7.setOnClickListener(null);
        view7f0a02c7 = null;
        view7f0a060b.setOnClickListener(null);
        view7f0a060b = null;
        view7f0a03fc.setOnClickListener(null);
        view7f0a03fc = null;
    }
}
