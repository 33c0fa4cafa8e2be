/*
 * Binds the search screen's views into SearchActivity's fields and wires up the back button. bind
 * looks up each required view by id in the source and casts it to the field's type, and it fails
 * with the given field description when a view is missing or has the wrong type. unbind clears the
 * same five fields so the activity no longer holds the views.
 */
package com.lannonex.activity.module.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;
import com.lannonex.activity.module.search.view.SerachHotView;
import com.lannonex.activity.widget.GRecyclerView;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind( final ButterKnife.Finder finder, final T target, Object source ) {
        target.rv_data = (GRecyclerView) finder.castView( (View) finder.findRequiredView( source, R.id.rv_data, "field 'rv_data'" ), R.id.rv_data, "field 'rv_data'" );
        target.searchHotView = (SerachHotView) finder.castView( (View) finder.findRequiredView( source, R.id.searchHotView, "field 'searchHotView'" ), R.id.searchHotView, "field 'searchHotView'" );
        View view;
        // The back view is kept in a local because it serves both as the iv_back field and as the
        // click target for tv_close.
        view = (View) finder.findRequiredView( source, R.id.iv_back, "field 'iv_back' and method 'tv_close'" );
        target.iv_back = (ImageView) finder.castView( view, R.id.iv_back, "field 'iv_back'" );
        // Clicks pass through DebouncingOnClickListener, which ignores clicks that arrive right
        // after one it has handled, and then call tv_close.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.tv_close();
            }
        } );
        target.et_search = (EditText) finder.castView( (View) finder.findRequiredView( source, R.id.et_search, "field 'et_search'" ), R.id.et_search, "field 'et_search'" );
        target.img_delete = (ImageView) finder.castView( (View) finder.findRequiredView( source, R.id.img_delete, "field 'img_delete'" ), R.id.img_delete, "field 'img_delete'" );
    }

    @Override
    public void unbind( T target ) {
        // Clears every field that bind set, in the same set.
        target.rv_data = null;
        target.searchHotView = null;
        target.iv_back = null;
        target.et_search = null;
        target.img_delete = null;
    }
}
