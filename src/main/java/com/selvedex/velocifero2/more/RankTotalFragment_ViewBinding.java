/*
 * Binds RankTotalFragment's seven @BindView fields to views looked up by id in the root view, and
 * nulls them when unbound. The root must contain every id, and unbind may run only once.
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

public class RankTotalFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null to mark the binding as used.
     */
    private RankTotalFragment target;

    @UiThread
    public RankTotalFragment_ViewBinding(RankTotalFragment target, View source) {
        this.target = target;

        // Throws naming the field when the id is absent or the view has an incompatible type, so a
        // layout mismatch shows up during binding.
        target.top1PhotoIv = Utils.findRequiredViewAsType(source, R.id.top1_photo_iv, "field 'top1PhotoIv'", CircleImageView.class);
        target.top1Name = Utils.findRequiredViewAsType(source, R.id.top1_name, "field 'top1Name'", TextView.class);
        target.top1Dis = Utils.findRequiredViewAsType(source, R.id.top1_dis, "field 'top1Dis'", TextView.class);
        target.top1Tv = Utils.findRequiredViewAsType(source, R.id.top1_tv, "field 'top1Tv'", TextView.class);
        target.TotalRankRv = Utils.findRequiredViewAsType(source, R.id.rank_rv, "field 'TotalRankRv'", RecyclerView.class);
        target.top1Relate = Utils.findRequiredViewAsType(source, R.id.top1_relate, "field 'top1Relate'", RelativeLayout.class);
        target.no_rank_tv = Utils.findRequiredViewAsType(source, R.id.no_rank_tv, "field 'no_rank_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankTotalFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropped before the fields are cleared, so a repeat call throws above instead of clearing
        // again.
        this.target = null;

        // From here the fragment's view fields are null, which its getView() checks account for.
        target.top1PhotoIv = null;
        target.top1Name = null;
        target.top1Dis = null;
        target.top1Tv = null;
        target.TotalRankRv = null;
        target.top1Relate = null;
        target.no_rank_tv = null;
    }
}
