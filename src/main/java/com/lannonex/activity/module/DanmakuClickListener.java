/*
 * Toggles the like box on each tap of the danmaku layer, keeping the shown state in the box's tag.
 */
package com.lannonex.activity.module;

import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * A tap on the player screen's danmaku layer shows its like box (rl_like, tag 1); the next tap
 * hides it again (tag 0).
 */
public class DanmakuClickListener implements IDanmakuView.OnDanmakuClickListener {

    private final PlayActivity activity;

    public DanmakuClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onViewClick(IDanmakuView view) {
        if (activity.rl_like == null) {
            return false;
        }
        // A box that was never tapped has no tag, so it counts as hidden and the first tap shows
        // it.
        boolean shown = Integer.valueOf(1).equals(activity.rl_like.getTag());
        activity.rl_like.setTag(shown ? 0 : 1);
        activity.rl_like.setVisibility(shown ? View.GONE : View.VISIBLE);
        // Returning true marks the tap as handled; the result is false when the screen has no like
        // box.
        return true;
    }
}
