/*
 * Binds PlateThirdActivity's list and swipe-refresh views from a layout source by id, and on
 * unbind sets both fields back to null so the activity stops holding those views.
 */
package com.lannonex.activity.module.plate.third;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class PlateThirdActivity$$ViewBinder<T extends PlateThirdActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description if the id is absent, and
        // castView checks the view's type, so bind only succeeds when the layout holds both views.
        target.rv_plate = finder.castView((View) finder.findRequiredView(source, R.id.rv_plate, "field 'rv_plate'"), R.id.rv_plate, "field 'rv_plate'");
        target.swipeLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'"), R.id.swipeLayout, "field 'swipeLayout'");
    }

    @Override
    public void unbind(T target) {
        target.rv_plate = null;
        target.swipeLayout = null;
    }

}
