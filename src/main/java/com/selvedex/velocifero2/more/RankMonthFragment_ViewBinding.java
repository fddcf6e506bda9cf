/*
 * Binds the seven @BindView fields of RankMonthFragment to views found by id in the given root,
 * and nulls them again on unbind. The constructor needs a root holding every id, and each binding
 * can be unbound only once.
 */
package com.selvedex.velocifero2.more;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.view.CircleImageView;

public class RankMonthFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind knows whose fields to clear; null marks the binding as already unbound.
     */
    private RankMonthFragment target;

    @UiThread
    public RankMonthFragment_ViewBinding(RankMonthFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type, so a layout mismatch fails at bind time.
        target.top1PhotoIv = Utils.findRequiredViewAsType(source, R.id.top1_photo_iv, "field 'top1PhotoIv'", CircleImageView.class);
        target.top1Name = Utils.findRequiredViewAsType(source, R.id.top1_name, "field 'top1Name'", TextView.class);
        target.top1Dis = Utils.findRequiredViewAsType(source, R.id.top1_dis, "field 'top1Dis'", TextView.class);
        target.top1Tv = Utils.findRequiredViewAsType(source, R.id.top1_tv, "field 'top1Tv'", TextView.class);
        target.monthRankRv = Utils.findRequiredViewAsType(source, R.id.rank_rv, "field 'monthRankRv'", RecyclerView.class);
        target.top1Relate = Utils.findRequiredViewAsType(source, R.id.top1_relate, "field 'top1Relate'", RelativeLayout.class);
        target.no_rank_tv = Utils.findRequiredViewAsType(source, R.id.no_rank_tv, "field 'no_rank_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankMonthFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a second unbind reaches the exception above instead of
        // running again.
        this.target = null;

        // After these assignments the fragment's view fields are null, which is why its handler
        // and showNoRank check getView() first.
        target.top1PhotoIv = null;
        target.top1Name = null;
        target.top1Dis = null;
        target.top1Tv = null;
        target.monthRankRv = null;
        target.top1Relate = null;
        target.no_rank_tv = null;
    }
}
