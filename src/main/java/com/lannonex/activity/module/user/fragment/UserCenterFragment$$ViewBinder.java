/*
 * Generated ButterKnife binder for UserCenterFragment: bind looks up the required view with id
 * scroll_view in the source, casts it to PullToZoomScrollViewEx and stores it in the fragment's
 * scroll_view field.
 */
package com.lannonex.activity.module.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.lannonex.activity.widget.PullToZoom.PullToZoomScrollViewEx;

public class UserCenterFragment$$ViewBinder<T extends UserCenterFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.scroll_view = (PullToZoomScrollViewEx) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'"), R.id.scroll_view, "field 'scroll_view'");
    }

    @Override
    public void unbind(T target) {
        // Drops the fragment's reference to the scroll view so the view is not held after
        // unbinding.
        target.scroll_view = null;
    }
}
