/*
 * Text view prompt whose visibility is decided once, at construction, from the "task_msg_prom"
 * preferences. It shows when "is_showed" is false or "last_show_time" differs from today's date.
 * Nothing here writes those keys. The setVisibility override hides the view whenever no user is
 * logged in, whatever value is requested.
 */
package com.lannonex.activity.module.home.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.lannonex.activity.utils.AppContext;
import com.lannonex.activity.utils.AppUtils.UserSession;

import java.lang.ref.SoftReference;

import net.gaoxin.easttv.framework.utils.DateUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>任务消息提示view</p>
 */

public class TaskMsgPromView extends AppCompatTextView {

    private Context context;
    /**
     * The preferences are held through a SoftReference built on first use from the application
     * context, not from the view's context.
     */
    private SoftReference<SharedPreferences> sharedPrefsRef;

    public TaskMsgPromView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskMsgPromView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setVisibility(shouldShow() ? View.VISIBLE : View.GONE);
    }

    private SharedPreferences getSharedPreferences() {
        if (sharedPrefsRef == null) {
            sharedPrefsRef = new SoftReference<>(AppContext.getContext().getSharedPreferences("task_msg_prom", Context.MODE_PRIVATE));
        }

        return sharedPrefsRef.get();
    }

    /**
     * 上次显示数据更新的时间
     */
    private String getLastShowTime() {
        return getSharedPreferences().getString("last_show_time", "");
    }

    /**
     * 是否已经显示过数据更新
     */
    private boolean getIsShowed() {
        return getSharedPreferences().getBoolean("is_showed", false);
    }

    /**
     * 是否应该显示
     */
    private boolean shouldShow() {
        // Today is compared as a yyyy-MM-dd string. For example, is_showed true with
        // last_show_time equal to today gives hidden; a different stored date or is_showed false
        // gives visible.
        String dateStr = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        boolean isOtherDay = !StringUtils.equals(this.getLastShowTime(), dateStr);
        return !getIsShowed() || isOtherDay;
    }

    @Override
    public void setVisibility(int visibility) {
        // This override also covers the call made from init, so a logged-out user never sees the
        // prompt.
        if (!UserSession.isLoggedIn()) {
            super.setVisibility(View.GONE);
        } else {
            super.setVisibility(visibility);
        }
    }
}
