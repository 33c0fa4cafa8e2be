/*
 * Binds the save-password screen's two input fields, save button and two eye icons to the
 * activity, and wires the three clickable views to the activity's handler methods. bind must run
 * before the activity touches these fields. unbind clears them again.
 */
package com.lannonex.activity.module.user.password;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class SavePasswordActivity$$ViewBinder<T extends SavePasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if the id is absent from the layout, and castView checks the
        // found view against the field's type, so a layout change surfaces here rather than later
        // as a null field.
        target.et_password = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_password, "field 'et_password'"), R.id.et_password, "field 'et_password'");
        target.et_re_password = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_re_password, "field 'et_re_password'"), R.id.et_re_password, "field 'et_re_password'");
        // One lookup serves both the field and the click handler, which is why the description
        // names both the field and the method.
        View view = (View) finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'tv_save'");
        target.tv_save = (TextView) finder.castView(view, R.id.tv_save, "field 'tv_save'");
        // DebouncingOnClickListener ignores further clicks until the main thread has finished
        // handling the current one, so a quick double tap on save starts only one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_save();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method 'iv_eye'");
        target.iv_eye = (ImageView) finder.castView(view, R.id.iv_eye, "field 'iv_eye'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_eye();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_re_eye, "field 'iv_re_eye' and method 'iv_re_eye'");
        target.iv_re_eye = (ImageView) finder.castView(view, R.id.iv_re_eye, "field 'iv_re_eye'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_re_eye();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the references to the views after unbinding; the click
        // listeners stay on the views themselves.
        target.et_password = null;
        target.et_re_password = null;
        target.tv_save = null;
        target.iv_eye = null;
        target.iv_re_eye = null;
    }
}
