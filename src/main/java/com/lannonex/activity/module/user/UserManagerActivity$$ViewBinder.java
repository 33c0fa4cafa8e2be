/*
 * Connects the five views of a UserManagerActivity to its fields through ButterKnife and attaches
 * debounced click handlers to three of them. Every view is required, so a missing id fails in
 * bind. unbind clears the fields but leaves the listeners on the views.
 */
package com.lannonex.activity.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class UserManagerActivity$$ViewBinder<T extends com.lannonex.activity.module.user.UserManagerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_login_manager, "field 'tv_login_manager' and method 'tv_login_manager'");
        target.tv_login_manager = finder.castView(view, R.id.tv_login_manager, "field 'tv_login_manager'");
        // A second tap that arrives before the first has been handled is dropped, so one double
        // tap calls tv_login_manager only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.tv_login_manager();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_my_password, "field 'rl_my_password' and method 'rl_my_password'");
        target.rl_my_password = finder.castView(view, R.id.rl_my_password, "field 'rl_my_password'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.rl_my_password();
            }
        });
        // The tv_phone field is bound to the id tv_phone_t, not to an id with the same name, so
        // renaming either one needs a matching change here.
        target.tv_phone = finder.castView(finder.findRequiredView(source, R.id.tv_phone_t, "field 'tv_phone'"), R.id.tv_phone_t, "field 'tv_phone'");
        view = finder.findRequiredView(source, R.id.rl_my_all_send, "field 'rl_my_all_send' and method 'rl_my_all_send'");
        target.rl_my_all_send = finder.castView(view, R.id.rl_my_all_send, "field 'rl_my_all_send'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.rl_my_all_send();
            }
        });
        // iv_right_a only shows an icon that the activity chooses, so it gets no listener.
        target.iv_right_a = finder.castView(finder.findRequiredView(source, R.id.iv_right_a, "field 'iv_right_a'"), R.id.iv_right_a, "field 'iv_right_a'");
    }

    @Override
    public void unbind(T target) {
        target.tv_login_manager = null;
        target.rl_my_password = null;
        target.tv_phone = null;
        target.rl_my_all_send = null;
        target.iv_right_a = null;
    }
}
