/*
 * Handles the punch reply for the sub-board screen: it reads a PunchInfo, shows the MP total and
 * streak, copies both into the session user, then sets the punch button and a toast by error code.
 * Parse errors are only printed; a failed request shows an error toast.
 */
package com.lannonex.activity;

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

class PunchResponseHandler extends AsyncHttpResponseHandler {
    final SubBoardListActivity activity;

    PunchResponseHandler(SubBoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
        try {
            // Only the JSON field named result is parsed; a null result leaves the screen
            // unchanged.
            PunchInfo punchInfo = JsonUtils.parseField(new String(rawJsonResponse), PunchInfo.class, "result");
            if (punchInfo != null) {
                // mpLabel is kept on the activity as well as shown; for example, 120 becomes
                // "120MP".
                activity.mpLabel = punchInfo.getMp() + "MP";
                activity.mpText.setText(activity.mpLabel);
                activity.continuousText.setText("(已连续打卡" + punchInfo.getDays() + "天)");
                // The session user can be null; then only the screen changes, not the cached user.
                UserInfo session_user = ((Session) activity.getApplication()).getUserInfo();
                if (session_user != null) {
                    session_user.setMp(punchInfo.getMp());
                    session_user.setPunchDay(punchInfo.getDays());
                }
                // 1: punched now, -7: already punched today
                if (punchInfo.getErrorCode() == 1 || punchInfo.getErrorCode() == -7) {
                    // Disables the button so the punch cannot be sent again; its text colour
                    // follows night mode.
                    activity.punchButton.setText("已打卡");
                    activity.punchButton.setTextColor(activity.getResources().getColor(activity.nightMode ? R.color.text_unable_color_night : R.color.white));
                    activity.punchButton.setEnabled(false);
                    // Records today's formatted day and the streak length in preferences whenever
                    // the punch counts, including an earlier punch on the same day.
                    SettingsPrefs.putPreference(activity.context, "punchDay", DateFormatter.formatDay(new Date().getTime()));
                    SettingsPrefs.putPreference(activity.context, "punchDays", Integer.valueOf(punchInfo.getDays()));
                } else {
                    activity.punchButton.setText("打卡");
                    activity.punchButton.setTextColor(activity.getResources().getColor(R.color.orangered));
                    activity.punchButton.setEnabled(true);
                }
                // Code 1 toasts the reward from getPunchMp; any other code toasts its text looked
                // up in map_errorTxt.
                if (1 == punchInfo.getErrorCode()) {
                    ToastHelper.showLongToast(activity.context, "打卡成功，奖励" + punchInfo.getPunchMp() + "MP");
                } else {
                    ToastHelper.showLongToast(activity.context, PunchInfo.map_errorTxt.get(Integer.valueOf(punchInfo.getErrorCode())));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        ErrorToaster.showError(activity.context, e);
    }
}
