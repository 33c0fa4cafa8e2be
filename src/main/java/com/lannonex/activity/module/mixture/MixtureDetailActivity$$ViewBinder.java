/*
 * Connects the activity's view fields to its layout: bind looks up each of five required views by
 * id in the source and casts it to the field's type, and unbind sets the same five fields back to
 * null.
 */
package com.lannonex.activity.module.mixture;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.lannonex.activity.widget.GRecyclerView;

public class MixtureDetailActivity$$ViewBinder<T extends com.lannonex.activity.module.mixture.MixtureDetailActivity> implements ButterKnife.ViewBinder<T>{


    /**
     * Each lookup passes the field name as the description that Butter Knife reports if a required
     * id is missing or the found view has the wrong type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.rv_mixture_detail = (GRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_mixture_detail, "field 'rv_mixture_detail'"), R.id.rv_mixture_detail, "field 'rv_mixture_detail'");
        target.iv_loading  = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_loading, "field 'iv_loading'"), R.id.iv_loading, "field 'iv_loading'");
        target.ll_all = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_all, "field 'll_all'"), R.id.ll_all, "field 'll_all'");
        target.swipeLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'"), R.id.swipeLayout, "field 'swipeLayout'");
        target.iv_close = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'"), R.id.iv_close, "field 'iv_close'");
    }

    /**
     * Clears only the fields that bind set; the header views found in initData are not touched
     * here.
     */
    @Override
    public void unbind(T target) {
        target.rv_mixture_detail = null;
        target.iv_loading = null;
        target.ll_all = null;
        target.swipeLayout = null;
        target.iv_close = null;
    }
}
