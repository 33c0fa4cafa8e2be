/*
 * Applies the reply to a praise or un-praise request on the post detail screen. A non-empty
 * success message is shown as a toast, and then the praise count and button switch. With isPraise
 * set, one is taken off the count and the button returns to its praise state. Otherwise one is
 * added, a second toast appears and the button shows the praised icon. A reply without a success
 * message shows the server's error, and network failures go to ErrorToaster.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.CommonResult;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class PraiseResponseHandler extends AsyncHttpResponseHandler {

    final PostDetailActivity activity;
    private final boolean isPraise;

    PraiseResponseHandler(PostDetailActivity activity, boolean isPraise) {
        this.activity = activity;
        this.isPraise = isPraise;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        try {
            String result = new String(arg2);
            CommonResult commonResult = JsonUtils
                    .parseObject(result, CommonResult.class);

            // A reply without a result object throws here and is caught, so neither the count nor
            // the button changes.
            if (!StringUtils.isEmpty(commonResult.getResult()
                    .getSuccess())) {
                ToastHelper.showToast(activity,
                        commonResult.getResult()
                                .getSuccess());
                if (isPraise) {
                    // The count is parsed from the text on screen; for example, "12" becomes "11".
                    // Text that is not an integer throws NumberFormatException after the success
                    // toast has already shown; the catch logs it and the button stays unchanged.
                    activity.praiseCountText.setText(((Integer
                            .valueOf(activity.praiseCountText.getText()
                                    .toString())) - 1)
                            + "");
                    activity.praiseButton.setText("赞楼主");
                    activity.praiseButton
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    activity.nightMode ? R.drawable.selector_detail_bottom_praise_night
                                            : R.drawable.selector_detail_bottom_praise,
                                    0, 0);
                } else {
                    ToastHelper.showToast(activity, "赞+1");
                    // Example: "12" becomes "13". Non-numeric text fails here the same way as in
                    // the decrement branch, after both toasts.
                    activity.praiseCountText.setText((Integer
                            .valueOf(activity.praiseCountText.getText()
                                    .toString()) + 1)
                            + "");
                    activity.praiseButton.setText("取消赞");
                    activity.praiseButton
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    activity.nightMode ? R.drawable.comment_praised_night
                                            : R.drawable.comment_praised, 0,
                                    0);
                }
            } else {
                ToastHelper.showToast(activity, commonResult.getResult()
                        .getError());
            }
        } catch (Exception e) {
            // Errors are only logged, with no error toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        ErrorToaster.showError(activity, arg3);
    }
}
