/*
 * Passes the collections activity to UserSession.checkLogin when loadData is called; nothing else
 * is loaded here.
 */
package com.lannonex.activity.module.collect.presenter;

import com.lannonex.activity.module.collect.view.activity.CollectActivity;
import com.lannonex.activity.utils.AppUtils.UserSession;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;

/**
 * The collections screen's presenter: the tabs load their own lists; the screen itself asks for a login
 * first (the collections are the logged-in user's).
 */
public class CollectPresenter extends Presenter<CollectActivity> {

    public void loadData() {
        UserSession.checkLogin(getView());
    }
}
