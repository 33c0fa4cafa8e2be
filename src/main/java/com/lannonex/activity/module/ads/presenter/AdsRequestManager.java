package com.lannonex.activity.module.ads.presenter;

public class AdsRequestManager {

    private static int listTypeIndex = -1;

    private static int normalDetailTypeIndex = -1;

    private static int openTypeIndex = -1;

    private static int videoDetailTypeIndex = -1;

    private static int videoPauseTypeIndex = -1;

    private static int cachedTypeIndex = -1;

    /**
     * Each constant carries the string key for its ad slot; the value is fixed through the
     * constructor and cannot be changed.
     */
    public enum AdsRequestType {
        LIST("list"), // 列表广告
        NORMAL_DETAIL("detail"), // 详情页
        OPEN("open"), // 开屏广告
        VIDEO_DETAIL("videodetail"), // 视频详情页
        VIDEO_PAUSE("video");// 暂停页

        private String value;

        AdsRequestType(String value) {
            this.value = value;
        }
    }


}
