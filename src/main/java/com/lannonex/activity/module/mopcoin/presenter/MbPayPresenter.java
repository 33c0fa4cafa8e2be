/*
 * Presenter for the coin page whose loadData does nothing but run the login check against its
 * activity.
 */
package com.lannonex.activity.module.mopcoin.presenter;

import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.module.mopcoin.view.activity.MbPayActivity;
import com.lannonex.activity.utils.AppUtils;

/**
 * 猫币页（H5）：页面按登录用户显示，未登录时先去登录。
 */
public class MbPayPresenter extends BasePresenter<MbPayActivity> {

    public void loadData() {
        AppUtils.UserSession.checkLogin(getView());
    }
}
