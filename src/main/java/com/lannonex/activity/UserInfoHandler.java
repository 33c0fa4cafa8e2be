/*
 * Handles the user-info reply for MainActivity and fills the profile views: portrait, nickname
 * with a sex icon, MP, title, punch button, streak and unread-notice badge, and stores the user in
 * the Session. userInfoRequested is cleared first on both success and failure. A userNotLogin
 * reply is found by a text search before parsing, marks the user logged out and refreshes the user
 * state.
 */
package com.lannonex.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.Session;
import com.lannonex.model.UserInfo;
import com.lannonex.result.UserInfoResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

/**
 * 用户信息获取AsyncHttpResponseHandler
 */
class UserInfoHandler extends AsyncHttpResponseHandler {

    final MainActivity activity;

    UserInfoHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        activity.userInfoRequested = false;
        String tmp = new String(data);
        // The check is a literal substring match, so it depends on the exact quoting and spacing
        // shown here.
        if (tmp.contains("\"errorCode\":\"userNotLogin\"")) {
            // autoLogin is tried only while stored state still says logged in, and it runs before
            // that flag is cleared below.
            if (MopUtils.isLoggedIn(activity.context))
                MopUtils.autoLogin(activity.appContext);
            ToastHelper.showToast(activity.context, "用户未登录或登录超时");
            SettingsPrefs.setLoggedIn(activity.appContext, false);//置登录状态为未登录！
            activity.refreshUserState();
        }
        UserInfoResult result;
        try {
            // Parsing still runs after a userNotLogin reply; a result without a user leaves every
            // view as it was.
            result = JsonUtils.parseField(new String(data), UserInfoResult.class, "result");
            if (result != null) {
                if (result.getUser() != null) {
                    UserInfo userInfo = result.getUser();
                    // Message counts are attached before the user is stored, so later session
                    // readers see them.
                    userInfo.setUserMsgCount(result.getUserMsgCount());
                    ((Session) activity.getApplication()).setUserInfo(userInfo);

                    // The random query makes each portrait URL different, so the 100x100 image is
                    // requested again instead of matching an earlier cached URL.
                    ImageLoader.getInstance().displayImage("http://img.portal.example/head/"
                                            + userInfo.getUid() + "/100x100?" + Math.random(),
                                    activity.portraitView,
                                    MopUtils.getPortraitOptions(activity.context));
                    activity.nicknameView.setText(userInfo.getUserName());

                    activity.statusText = userInfo.getMp() + "MP";
                    activity.mpView.setText(activity.statusText);
                    activity.levelView.setText("头衔:" + userInfo.getLevelDesc());

                    int imgSrc;
                    // Sex 0 shows the girl icon, 1 the boy icon and any other value the unknown
                    // icon, drawn at the nickname's right end.
                    switch (userInfo.getSex()) {
                        case 0:
                            imgSrc = R.drawable.userinfo_girl;
                            break;
                        case 1:
                            imgSrc = R.drawable.userinfo_boy;
                            break;
                        default:
                            imgSrc = R.drawable.userinfo_unkonw_sex;
                            break;
                    }
                    activity.nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            imgSrc, 0);
                    // getIsPunch 1 gives the same disabled look as a successful punch in
                    // PunchResultHandler; any other value re-enables the button.
                    if (userInfo.getIsPunch() == 1) {
                        activity.punchClockButton.setText("已打卡");
                        activity.punchClockButton.setTextColor(activity.getResources().getColor(
                                activity.nightMode ? R.color.text_unable_color_night : R.color.white));
                        activity.punchClockButton.setEnabled(false);

                    } else {
                        activity.punchClockButton.setText("打卡");
                        activity.punchClockButton.setTextColor(activity.getResources().getColor(R.color.orangered));
                        activity.punchClockButton.setEnabled(true);
                    }
                    activity.continuousView.setText("(已连续打卡"
                            + userInfo.getPunchDay() + "天)");

                    // The badge total is calls plus replies plus system notices, e.g. 2 + 3 + 0 =
                    // 5; without counts the user's existing noticeNum is used.
                    if (result.getUserMsgCount() != null) {
                        int count1 = result.getUserMsgCount()
                                .getLatestCall();
                        int count2 = result.getUserMsgCount()
                                .getLatestReply();
                        int count3 = result.getUserMsgCount()
                                .getLatestSysNotice();
                        int count = count1 + count2 + count3;
                        userInfo.setNoticeNum(count);
                    }

                    // A zero or negative total hides the badge with GONE.
                    if (userInfo.getNoticeNum() > 0) {
                        activity.tagView.setText(userInfo.getNoticeNum() + "");
                        activity.tagView.setVisibility(View.VISIBLE);
                    } else
                        activity.tagView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Views updated before the failure keep their new values.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
        // Failure only clears the request flag; the profile views keep their old content.
        activity.userInfoRequested = false;
    }
}
