/*
 * Binds the views of a SearchPostFragment: bind looks up the recycler view, swipe layout and
 * keyword text view by id in the source, casts each and assigns it to the target's field, and
 * unbind clears those same three fields. findRequiredView is given a field description, used to
 * name the field when a required view is absent.
 */
package com.lannonex.activity.module.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class SearchPostFragment$$ViewBinder<T extends SearchPostFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_mixture, "field 'rv_mixture'");
        target.rv_mixture = finder.castView(view, R.id.rv_mixture, "field 'rv_mixture'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
        view = finder.findRequiredView(source, R.id.tv_keyword_, "field 'tv_keyword_'");
        target.tv_keyword_ = finder.castView(view, R.id.tv_keyword_, "field 'tv_keyword_'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's hold on views from a destroyed layout, so later
        // code must null-check them as the fragment does.
        target.rv_mixture = null;
        target.swipeLayout = null;
        target.tv_keyword_ = null;
    }
}
