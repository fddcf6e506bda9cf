/*
 * Looks up the fragment's RecyclerView, refresh layout, no-data layout and its text view by id
 * under the given root and stores them in the fragment's fields, failing if any is missing or of
 * another type. unbind nulls those fields once and throws if called again.
 */
package com.selvedex.velocifero2.social;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvedex.velocifero2.R;

public class RecognitionFragment_ViewBinding implements Unbinder {
    private RecognitionFragment target;

    public RecognitionFragment_ViewBinding(RecognitionFragment target, View source) {
        this.target = target;

        target.recognitionRv = Utils.findRequiredViewAsType(source, R.id.page_rv, "field 'recognitionRv'", RecyclerView.class);
        target.pageRefreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refresh_layout, "field 'pageRefreshLayout'", SmartRefreshLayout.class);
        target.no_data_view = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'no_data_view'", RelativeLayout.class);
        target.none_date_tv = Utils.findRequiredViewAsType(source, R.id.none_date_tv, "field 'none_date_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        RecognitionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes the check above reject any later unbind.
        this.target = null;

        target.recognitionRv = null;
        target.pageRefreshLayout = null;
        target.no_data_view = null;
        target.none_date_tv = null;
    }
}
