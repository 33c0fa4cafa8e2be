package com.lannonex.activity.utils.shareutil;

/**
 * 分享的结果回调：成功、失败（onError，默认交给 onFailure）、取消。
 */
public class ShareHelper {

    public abstract static class ShareCallback {

        public void onSuccess() {
        }

        public void onError(Exception e) {
            onFailure(e);
        }

        public void onFailure(Exception e) {
        }

        public void onCancel() {
        }
    }
}
