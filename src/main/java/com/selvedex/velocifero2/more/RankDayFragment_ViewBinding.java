/*
 * ButterKnife binder for RankDayFragment. The constructor looks up each bound id in the inflated
 * view and assigns the typed view to the fragment's fields. unbind nulls those fields and drops
 * the fragment reference, so the fragment cannot use its views afterwards.
 */
package com.selvedex.velocifero2.more;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.view.CircleImageView;

public class RankDayFragment_ViewBinding implements Unbinder {
  private RankDayFragment target;

  public RankDayFragment_ViewBinding(RankDayFragment target, View source) {
    this.target = target;

    // The required lookup throws if the id is missing from the layout or the view has another
    // type, so layout and field types must match.
    target.top1PhotoIv = Utils.findRequiredViewAsType(source, R.id.top1_photo_iv, "field 'top1PhotoIv'", CircleImageView.class);
    target.top1Name = Utils.findRequiredViewAsType(source, R.id.top1_name, "field 'top1Name'", TextView.class);
    target.top1Dis = Utils.findRequiredViewAsType(source, R.id.top1_dis, "field 'top1Dis'", TextView.class);
    target.top1Tv = Utils.findRequiredViewAsType(source, R.id.top1_tv, "field 'top1Tv'", TextView.class);
    target.no_rank_tv = Utils.findRequiredViewAsType(source, R.id.no_rank_tv, "field 'no_rank_tv'", TextView.class);
    target.dayRankRv = Utils.findRequiredViewAsType(source, R.id.rank_rv, "field 'dayRankRv'", RecyclerView.class);
    target.top1Relate = Utils.findRequiredViewAsType(source, R.id.top1_relate, "field 'top1Relate'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RankDayFragment target = this.target;
    // The target is cleared on the first unbind, so calling it twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top1PhotoIv = null;
    target.top1Name = null;
    target.top1Dis = null;
    target.top1Tv = null;
    target.no_rank_tv = null;
    target.dayRankRv = null;
    target.top1Relate = null;
  }
}
