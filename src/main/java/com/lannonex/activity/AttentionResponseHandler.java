/*
 * Applies the reply to a follow or unfollow request on the post detail screen. A non-empty success
 * message is shown as a toast, and attentionText then switches to the other label and icon, using
 * the night drawable when nightMode is set. Otherwise the server's error text is shown as a toast.
 * Network failures go to ErrorToaster.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.CommonResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class AttentionResponseHandler extends AsyncHttpResponseHandler {

    final PostDetailActivity activity;
    private final boolean isAttention;

    AttentionResponseHandler(PostDetailActivity activity, boolean isAttention) {
        this.activity = activity;
        this.isAttention = isAttention;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        // This runs on the raw bytes before any parsing, whether or not the JSON later parses.
        MopUtils.handleResponseError(activity, arg2);
        try {
            String result = new String(arg2);
            CommonResult commonResult = JsonUtils
                    .parseObject(result, CommonResult.class);

            // A reply without a result object throws here and lands in the catch, so no toast and
            // no button change happen.
            if (!StringUtils.isEmpty(commonResult.getResult()
                    .getSuccess())) {
                ToastHelper.showToast(activity,
                        commonResult.getResult().getSuccess());
                // isAttention picks which label and icon pair replaces the current one; each pair
                // has a day drawable and a night drawable.
                if (isAttention) {
                    activity.attentionText.setText("关注");
                    activity.attentionText.setCompoundDrawablesWithIntrinsicBounds(
                            activity.nightMode ? R.drawable.attention_night
                                    : R.drawable.attention, 0, 0, 0);
                } else {
                    activity.attentionText.setText("取消");
                    activity.attentionText
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    activity.nightMode ? R.drawable.cancel_attention_night
                                            : R.drawable.cancel_attention,
                                    0, 0, 0);
                }
            } else {
                ToastHelper.showToast(activity, commonResult.getResult()
                        .getError());
            }
        } catch (Exception e) {
            // Parse errors are only logged, with no message to the user.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        ErrorToaster.showError(activity, arg3);
    }
}
