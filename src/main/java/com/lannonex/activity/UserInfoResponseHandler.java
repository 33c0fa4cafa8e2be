/*
 * Handles the user-info reply for the sub-board screen. A raw userNotLogin code marks the user
 * logged out, tries an auto-login and refreshes; then any user in the result field is stored in
 * the session and bound to the screen. A failed request rebinds the session's cached user.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.Session;
import com.lannonex.model.UserInfo;
import com.lannonex.result.UserInfoResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class UserInfoResponseHandler extends AsyncHttpResponseHandler {
    final SubBoardListActivity activity;

    UserInfoResponseHandler(SubBoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
        String json = new String(rawJsonResponse);
        // Checked on the raw text before parsing, so it runs even when the result field cannot be
        // parsed.
        if (json.contains("\"errorCode\":\"userNotLogin\"")) {
            // isLoggedIn is consulted before the logged-in flag is set to false below.
            if (MopUtils.isLoggedIn(activity)) {
                MopUtils.autoLogin(activity.context);
            }
            ToastHelper.showToast(activity, "用户未登录或登录超时");
            SettingsPrefs.setLoggedIn(activity.context, false);
            activity.refreshUserInfo();
        }
        try {
            UserInfoResult userInfoResult = JsonUtils.parseField(json, UserInfoResult.class, "result");
            // A user in the result replaces the session user and is bound to the screen; with no
            // user, nothing further happens.
            if (userInfoResult != null && userInfoResult.getUser() != null) {
                if (userInfoResult.getUser() != null) {
                    UserInfo userInfo = userInfoResult.getUser();
                    ((Session) activity.getApplication()).setUserInfo(userInfo);
                    activity.bindUserInfo(userInfo);
                    return;
                } else if ("userNotLogin".equals(userInfoResult.getErrorCode())) {
                    SettingsPrefs.setLoggedIn(activity.context, false);
                    MopUtils.autoLogin(activity.context);
                    activity.refreshUserInfo();
                    return;
                } else {
                    return;
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // The cached session user, which may be null, is rebound so the screen still shows the
        // last known data.
        activity.bindUserInfo(((Session) activity.getApplication()).getUserInfo());
    }
}
