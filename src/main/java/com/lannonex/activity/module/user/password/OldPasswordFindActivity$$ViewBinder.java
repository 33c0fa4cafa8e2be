/*
 * Connects OldPasswordFindActivity to its layout through Butter Knife. bind looks up each required
 * view in source and casts it into the matching activity field. For the save button and the three
 * eye icons it also installs a click listener that calls the activity method of the same name.
 * unbind clears the same seven fields, so it belongs after bind, once the views are no longer
 * needed.
 */
package com.lannonex.activity.module.user.password;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class OldPasswordFindActivity$$ViewBinder<T extends OldPasswordFindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when source has no view with this id, and castView throws when
        // the view is not an EditText; the quoted description only feeds those error messages.
        target.et_old_password = (EditText)finder.castView(finder.findRequiredView(source, R.id.et_old_password, "field 'et_old_password'"), R.id.et_old_password, "field 'et_old_password'");
        target.et_password = (EditText)finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'et_password'"), R.id.et_password, "field 'et_password'");
        target.et_re_password = (EditText)finder.castView(finder.findRequiredView(source, R.id.et_re_password, "field 'et_re_password'"), R.id.et_re_password, "field 'et_re_password'");
        // One lookup serves both the field and the listener, so the cast field and the view that
        // receives clicks are the same object.
        View view = (View)finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method \'tv_save\'");
        target.tv_save = (TextView)finder.castView(view, R.id.tv_save, "field 'tv_save'");
        // DebouncingOnClickListener collapses rapid repeat taps into a single call of tv_save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_save();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_eye_old, "field \'iv_eye_old\' and method \'iv_eye_old\'");
        target.iv_eye_old = (ImageView)finder.castView(view, R.id.iv_eye_old, "field 'iv_eye_old'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_eye_old();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method \'iv_eye\'");
        target.iv_eye = (ImageView)finder.castView(view, R.id.iv_eye, "field 'iv_eye'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_eye();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_re_eye, "field \'iv_re_eye\' and method \'iv_re_eye\'");
        target.iv_re_eye = (ImageView)finder.castView(view, R.id.iv_re_eye, "field 'iv_re_eye'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_re_eye();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field drops the activity's view references; a call to tv_save or an
        // eye toggle after this would hit a null field.
        target.et_old_password = null;
        target.et_password = null;
        target.et_re_password = null;
        target.tv_save = null;
        target.iv_eye_old = null;
        target.iv_eye = null;
        target.iv_re_eye = null;
    }
}
