/*
 * Connects the views of a UserInfoActivity to its fields and click handlers through ButterKnife.
 * bind looks up each id in source and casts it into the matching target field. For seven clickable
 * views it also sets a debouncing listener that forwards the tap to a no-argument method on the
 * target. Every view is required, so a layout missing any id fails inside bind instead of later.
 * unbind only clears the fields and leaves the listeners on the views.
 */
package com.lannonex.activity.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;

public class UserInfoActivity$$ViewBinder<T extends com.lannonex.activity.module.user.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every clickable view, so its listener can be attached right
        // after the field is assigned.
        View view;
        // The description string is used only in the error message when the id is absent or the
        // cast fails, and it names both the field and its handler.
        view = finder.findRequiredView(source, R.id.rl_head_portrait, "field 'rl_head_portrait' and method 'rl_head_portrait'");
        target.rl_head_portrait = finder.castView(view, R.id.rl_head_portrait, "field 'rl_head_portrait'");
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.rl_head_portrait();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_introduce, "field 'rl_introduce' and method 'rl_introduce'");
        target.rl_introduce = finder.castView(view, R.id.rl_introduce, "field 'rl_introduce'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.rl_introduce();
            }
        });
        // Views that only display data are looked up and cast in one expression because they get
        // no listener.
        target.iv_user_avatar = finder.castView(finder.findRequiredView(source, R.id.iv_user_avatar, "field 'iv_user_avatar'"), R.id.iv_user_avatar, "field 'iv_user_avatar'");
        // The rl_birthday view calls the target's fl_birthday method, not a method with the
        // field's name, so renaming either one needs a matching change here.
        view = finder.findRequiredView(source, R.id.rl_birthday, "field 'rl_birthday' and method 'fl_birthday'");
        target.rl_birthday = finder.castView(view, R.id.rl_birthday, "field 'rl_birthday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.fl_birthday();
            }
        });
        target.tv_birthday = finder.castView(finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'"), R.id.tv_birthday, "field 'tv_birthday'");
        view = finder.findRequiredView(source, R.id.tv_introduce, "field 'tv_introduce' and method 'tv_introduce'");
        target.tv_introduce = finder.castView(view, R.id.tv_introduce, "field 'tv_introduce'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.tv_introduce();
            }
        });
        // Each gender choice is a clickable container, and the icon and label for it are bound
        // right after it.
        view = finder.findRequiredView(source, R.id.ll_male, "field 'll_male' and method 'll_male'");
        target.ll_male = finder.castView(view, R.id.ll_male, "field 'll_male'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.ll_male();
            }
        });
        target.iv_male = finder.castView(finder.findRequiredView(source, R.id.iv_male, "field 'iv_male'"), R.id.iv_male, "field 'iv_male'");
        target.tv_male = finder.castView(finder.findRequiredView(source, R.id.tv_male, "field 'tv_male'"), R.id.tv_male, "field 'tv_male'");
        view = finder.findRequiredView(source, R.id.ll_femal, "field 'll_femal' and method 'll_femal'");
        target.ll_femal = finder.castView(view, R.id.ll_femal, "field 'll_femal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.ll_femal();
            }
        });
        target.iv_femal = finder.castView(finder.findRequiredView(source, R.id.iv_femal, "field 'iv_femal'"), R.id.iv_femal, "field 'iv_femal'");
        target.tv_femal = finder.castView(finder.findRequiredView(source, R.id.tv_femal, "field 'tv_femal'"), R.id.tv_femal, "field 'tv_femal'");
        view = finder.findRequiredView(source, R.id.ll_secret, "field 'll_secret' and method 'll_secret'");
        target.ll_secret = finder.castView(view, R.id.ll_secret, "field 'll_secret'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.ll_secret();
            }
        });
        target.iv_secret = finder.castView(finder.findRequiredView(source, R.id.iv_secret, "field 'iv_secret'"), R.id.iv_secret, "field 'iv_secret'");
        target.tv_secret = finder.castView(finder.findRequiredView(source, R.id.tv_secret, "field 'tv_secret'"), R.id.tv_secret, "field 'tv_secret'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are dropped here. The listeners attached in bind still refer
        // to the target for as long as the views exist.
        target.rl_head_portrait = null;
        target.rl_introduce = null;
        target.iv_user_avatar = null;
        target.rl_birthday = null;
        target.tv_birthday = null;
        target.tv_introduce = null;
        target.ll_male = null;
        target.iv_male = null;
        target.tv_male = null;
        target.ll_femal = null;
        target.iv_femal = null;
        target.tv_femal = null;
        target.ll_secret = null;
        target.iv_secret = null;
        target.tv_secret = null;
    }
}
