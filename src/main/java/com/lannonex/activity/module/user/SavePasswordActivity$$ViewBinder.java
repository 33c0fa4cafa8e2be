/*
 * Connects a SavePasswordActivity to its layout in the ButterKnife ViewBinder style. bind finds
 * each required view by id in source, casts it into the target's field, and gives the save button
 * and both eye icons a click listener built from this binder and the target. unbind nulls the five
 * fields again.
 */
package com.lannonex.activity.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class SavePasswordActivity$$ViewBinder<T extends SavePasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
        target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
        view = (View) finder.findRequiredView(source, R.id.et_re_password, "field 'et_re_password'");
        target.et_re_password = finder.castView(view, R.id.et_re_password, "field 'et_re_password'");
        // The description string names both a field and a method because this view fills tv_save
        // and also triggers a handler.
        view = (View) finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'tv_save'");
        target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
        view.setOnClickListener(new SavePasswordSaveClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method 'iv_eye'");
        target.iv_eye = finder.castView(view, R.id.iv_eye, "field 'iv_eye'");
        view.setOnClickListener(new SavePasswordEyeClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.iv_re_eye, "field 'iv_re_eye' and method 'iv_re_eye'");
        target.iv_re_eye = finder.castView(view, R.id.iv_re_eye, "field 'iv_re_eye'");
        view.setOnClickListener(new SavePasswordReEyeClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Listeners set in bind remain on the views; only the activity's references are dropped.
        target.et_password = null;
        target.et_re_password = null;
        target.tv_save = null;
        target.iv_eye = null;
        target.iv_re_eye = null;
    }
}
