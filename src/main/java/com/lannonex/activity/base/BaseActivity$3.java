package com.lannonex.activity.base;

/**
 * Click handler using the activity field, which must be set before the first click. Does nothing
 * unless logged in with a bound phone.
 */
class BaseActivity$3 implements android.view.View.OnClickListener {
    BaseActivity activity;

    @Override
    public void onClick(android.view.View view) {
        if (com.lannonex.activity.utils.AppUtils.UserSession.isLoggedIn(this.activity) && com.lannonex.activity.utils.AppUtils.UserSession.isPhoneBound(this.activity)) {
            com.lannonex.activity.utils.StatisticsUtils.onEvent("1100", "圈子板块内页", "排序");
            com.lannonex.activity.utils.UserProfileNavigator.openPage(this.activity, 2);
            this.activity.overridePendingTransition(com.lannonex.activity.R.anim.activity_open_top, com.lannonex.activity.R.anim.anim_keep);
        }
    }
}
