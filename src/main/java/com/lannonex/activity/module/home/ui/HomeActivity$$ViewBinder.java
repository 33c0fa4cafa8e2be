/*
 * Wires HomeActivity's layout into its fields and its click handler for ButterKnife. bind looks up
 * each view by id in source through the Finder, casts it to the field's declared type and stores
 * it on the target. It then attaches a debouncing click listener to the five bottom-bar
 * containers, and every one of them calls the activity's switchFragment with the clicked view.
 * unbind clears the same fields, so bind must run against an inflated layout before the activity
 * touches them.
 */
package com.lannonex.activity.module.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;
import com.lannonex.activity.module.lumao.ui.LuMaoView;
import com.lannonex.activity.module.user.CheckTabPromView;

/**
 * 首页
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Writes straight into the target's fields, which works because HomeActivity declares them
     * package-private and this binder sits in the same package. Every lookup is a required one, so
     * a layout missing any of these ids makes the whole bind fail.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // vLine is declared as a plain View, so it is stored without the castView step that every
        // other field goes through.
        target.vLine = (View) finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
        // castView checks the found view against the field type, and the quoted description names
        // the field in the error it reports when the cast fails, for example if iv_refresh were a
        // plain ImageView in the layout.
        target.fragment_container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragment_container, "field 'fragment_container'"), R.id.fragment_container, "field 'fragment_container'");
        target.llBottom = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'"), R.id.ll_bottom, "field 'llBottom'");
        target.iv_home = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_home, "field 'iv_home'"), R.id.iv_home, "field 'iv_home'");
        target.tv_home = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_home, "field 'tv_home'"), R.id.tv_home, "field 'tv_home'");
        target.iv_refresh = (RefreshImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_refresh, "field 'iv_refresh'"), R.id.iv_refresh, "field 'iv_refresh'");
        target.iv_plate = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_plate, "field 'iv_plate'"), R.id.iv_plate, "field 'iv_plate'");
        target.tv_plate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_plate, "field 'tv_plate'"), R.id.tv_plate, "field 'tv_plate'");
        target.ivSendPost = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_send_post, "field 'ivSendPost'"), R.id.iv_send_post, "field 'ivSendPost'");
        target.tvSendPost = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_post, "field 'tvSendPost'"), R.id.tv_send_post, "field 'tvSendPost'");
        target.ivDynamic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_dynamic, "field 'ivDynamic'"), R.id.iv_dynamic, "field 'ivDynamic'");
        target.tvDynamic = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic, "field 'tvDynamic'"), R.id.tv_dynamic, "field 'tvDynamic'");
        target.iv_mine = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_mine, "field 'iv_mine'"), R.id.iv_mine, "field 'iv_mine'");
        target.tv_mine = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mine, "field 'tv_mine'"), R.id.tv_mine, "field 'tv_mine'");
        // tvMessage, lumaoView and zcmaoView have project view types, so the layout must declare
        // those classes or subclasses at these ids.
        target.tvMessage = (CheckTabPromView) finder.castView((View) finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'"), R.id.tv_message, "field 'tvMessage'");
        target.lumaoView = (LuMaoView) finder.castView((View) finder.findRequiredView(source, R.id.lumao_view, "field 'lumaoView'"), R.id.lumao_view, "field 'lumaoView'");
        target.zcmaoView = (LuMaoView) finder.castView((View) finder.findRequiredView(source, R.id.zcmao_view, "field 'zcmaoView'"), R.id.zcmao_view, "field 'zcmaoView'");
        target.mBottomSheetContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_sheet_container, "field 'mBottomSheetContainer'"), R.id.bottom_sheet_container, "field 'mBottomSheetContainer'");
        // The local view is reused for all five clickable containers; the description says
        // 'method' because these ids are looked up only to feed switchFragment, not to fill a
        // field.
        View view = (View) finder.findRequiredView(source, R.id.rl_home, "method 'switchFragment'");
        // The debouncing listener lets one click through and ignores further debounced clicks
        // until its reset runs, so a quick double tap on a tab reaches switchFragment only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the tapped container, and switchFragment switches on its id to choose the
                // tab.
                target.switchFragment(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_plate, "method 'switchFragment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchFragment(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_send_post, "method 'switchFragment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchFragment(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_dynamic, "method 'switchFragment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchFragment(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_account, "method 'switchFragment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchFragment(p0);
            }
        });
    }

    /**
     * Nulls every field that bind sets, so the activity no longer holds these views; keep this
     * list in step with bind whenever a binding is added or removed.
     */
    @Override
    public void unbind(T target) {
        target.vLine = null;
        target.fragment_container = null;
        target.llBottom = null;
        target.iv_home = null;
        target.tv_home = null;
        target.iv_refresh = null;
        target.iv_plate = null;
        target.tv_plate = null;
        target.ivSendPost = null;
        target.tvSendPost = null;
        target.ivDynamic = null;
        target.tvDynamic = null;
        target.iv_mine = null;
        target.tv_mine = null;
        target.tvMessage = null;
        target.lumaoView = null;
        target.zcmaoView = null;
        target.mBottomSheetContainer = null;
    }
}
