/*
 * Handles the punch-clock reply for MainActivity. The result field is parsed into a PunchInfo
 * whose MP total and streak update the labels and the session's cached UserInfo; its error code
 * then sets the button state and picks the toast. Request failures go to ErrorToaster, and parse
 * errors are printed and dropped.
 */
package com.lannonex.activity;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.manager.Session;
import com.lannonex.model.PunchInfo;
import com.lannonex.model.UserInfo;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.ToastHelper;

import java.util.Date;

import org.apache.http.Header;

/**
 * 打卡请求AsyncHttpResponseHandler
 */
class PunchResultHandler extends AsyncHttpResponseHandler {
    final MainActivity activity;

    PunchResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] data) {
        PunchInfo info;
        try {
            info = JsonUtils.parseField(new String(data), PunchInfo.class, "result");
            if (info != null) {
                // statusText is also written by UserInfoHandler, so the later reply decides the MP
                // label.
                activity.statusText = info.getMp() + "MP";
                activity.mpView.setText(activity.statusText);
                activity.continuousView.setText("(已连续打卡"
                        + info.getDays() + "天)");

                // getApplication is cast to Session, so the app's Application class must be
                // Session or this throws into the catch.
                Session session = (Session) activity.getApplication();
                //将缓存中的MP和连续打卡天数刷新
                UserInfo userInfo = session.getUserInfo();
                // With no cached user, only the on-screen views change.
                if (userInfo != null) {
                    userInfo.setMp(info.getMp());
                    userInfo.setPunchDay(info.getDays());
                }

                // Codes 1 and -7 both disable the button and save today's formatted date as
                // punchDay and the streak as punchDays; any other code re-enables it in orangered.
                if (info.getErrorCode() == 1 || info.getErrorCode() == -7) {
                    activity.punchClockButton.setText("已打卡");
                    activity.punchClockButton
                            .setTextColor(activity.getResources().getColor(
                                    activity.nightMode ? R.color.text_unable_color_night : R.color.white));
                    activity.punchClockButton.setEnabled(false);

                    SettingsPrefs.putPreference(activity.appContext,
                            "punchDay",
                            DateFormatter.formatDay(new Date().getTime()));
                    SettingsPrefs.putPreference(activity.appContext,
                            "punchDays", info.getDays());
                } else {
                    activity.punchClockButton.setText("打卡");
                    activity.punchClockButton.setTextColor(activity.getResources().getColor(R.color.orangered));
                    activity.punchClockButton.setEnabled(true);
                }
                // Only code 1 gets the reward text, e.g. a punchMp of 5 shows 打卡成功，奖励5MP; other
                // codes take their text from PunchInfo.map_errorTxt.
                if (1 == info.getErrorCode()) {
                    ToastHelper.showLongToast(activity.appContext, "打卡成功，奖励" + info.getPunchMp() + "MP");
                } else {
                    ToastHelper.showLongToast(activity.appContext, PunchInfo.map_errorTxt.get(info.getErrorCode()));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
        ErrorToaster.showError(activity.appContext, error);
    }
}
