/*
 * Connects an OldPasswordFindActivity to its layout in the ButterKnife ViewBinder style. bind
 * looks up each view by id in source and casts it into the matching target field. For the save
 * button and the three eye icons it also installs a click listener built from this binder and the
 * target. unbind later clears the same seven fields, so the activity's fields are only usable
 * between these two calls.
 */
package com.lannonex.activity.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class OldPasswordFindActivity$$ViewBinder<T extends OldPasswordFindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup, so each listener must be set right after its own
        // findRequiredView and before the next lookup overwrites view.
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_old_password, "field 'et_old_password'");
        target.et_old_password = finder.castView(view, R.id.et_old_password, "field 'et_old_password'");
        view = (View) finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
        target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
        view = (View) finder.findRequiredView(source, R.id.et_re_password, "field 'et_re_password'");
        target.et_re_password = finder.castView(view, R.id.et_re_password, "field 'et_re_password'");
        view = (View) finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'tv_save'");
        target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
        view.setOnClickListener(new OldPasswordSaveClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.iv_eye_old, "field 'iv_eye_old' and method 'iv_eye_old'");
        target.iv_eye_old = finder.castView(view, R.id.iv_eye_old, "field 'iv_eye_old'");
        view.setOnClickListener(new OldPasswordEyeOldClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method 'iv_eye'");
        target.iv_eye = finder.castView(view, R.id.iv_eye, "field 'iv_eye'");
        view.setOnClickListener(new OldPasswordEyeClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.iv_re_eye, "field 'iv_re_eye' and method 'iv_re_eye'");
        target.iv_re_eye = finder.castView(view, R.id.iv_re_eye, "field 'iv_re_eye'");
        view.setOnClickListener(new OldPasswordReEyeClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the activity's field references are cleared; the listeners set in bind stay
        // attached to the views themselves.
        target.et_old_password = null;
        target.et_password = null;
        target.et_re_password = null;
        target.tv_save = null;
        target.iv_eye_old = null;
        target.iv_eye = null;
        target.iv_re_eye = null;
    }
}
