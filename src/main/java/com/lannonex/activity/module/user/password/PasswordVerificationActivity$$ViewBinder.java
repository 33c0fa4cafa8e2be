/*
 * Butter Knife binder for PasswordVerificationActivity. bind finds and casts six views into the
 * activity's fields and wires tv_next, iv_refresh and iv_img_code to the activity methods of the
 * same names, so both the refresh icon and the captcha image reload the captcha. unbind nulls the
 * same six fields.
 */
package com.lannonex.activity.module.user.password;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class PasswordVerificationActivity$$ViewBinder<T extends PasswordVerificationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.tv_next, "field \'tv_next\' and method \'tv_next\'");
        target.tv_next = (TextView)finder.castView(view, R.id.tv_next, "field 'tv_next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_next();
            }
        });
        // et_img_code, et_name and iv_delete are bound as fields only, with no click handler; a
        // missing or wrongly typed view throws from findRequiredView or castView.
        target.et_img_code = (EditText)finder.castView(finder.findRequiredView(source, R.id.et_img_code, "field 'et_img_code'"), R.id.et_img_code, "field 'et_img_code'");
        // The local view variable is reused for each clickable view, so each listener goes on the
        // view just looked up.
        view = (View)finder.findRequiredView(source, R.id.iv_refresh, "field \'iv_refresh\' and method \'iv_refresh\'");
        target.iv_refresh = (ImageView)finder.castView(view, R.id.iv_refresh, "field 'iv_refresh'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_refresh();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_img_code, "field \'iv_img_code\' and method \'iv_img_code\'");
        target.iv_img_code = (ImageView)finder.castView(view, R.id.iv_img_code, "field 'iv_img_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_img_code();
            }
        });
        target.et_name = (EditText)finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'et_name'"), R.id.et_name, "field 'et_name'");
        target.iv_delete = (ImageView)finder.castView(finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'"), R.id.iv_delete, "field 'iv_delete'");
    }

    @Override
    public void unbind(T target) {
        // Once these are null, the activity's click handlers would fail on the cleared fields.
        target.tv_next = null;
        target.et_img_code = null;
        target.iv_refresh = null;
        target.iv_img_code = null;
        target.et_name = null;
        target.iv_delete = null;
    }
}
