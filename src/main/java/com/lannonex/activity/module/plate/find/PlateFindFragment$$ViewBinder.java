/*
 * Binds the fragment's swipe-refresh container and plate list to the views with those ids in the
 * given source, casting each view to its field's type. unbind nulls both fields so the fragment
 * holds no view references.
 */
package com.lannonex.activity.module.plate.find;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class PlateFindFragment$$ViewBinder<T extends PlateFindFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name identifies which binding failed when the id is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view,R.id.swipeLayout, "field 'swipeLayout'");
        view = finder.findRequiredView(source, R.id.rv_plate_find, "field 'rv_plate_find'");
        target.rv_plate_find = finder.castView(view,R.id.rv_plate_find, "field 'rv_plate_find'");
    }

    @Override
    public void unbind(T target) {
        target.swipeLayout = null;
        target.rv_plate_find = null;
    }
}
