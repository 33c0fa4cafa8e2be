/*
 * Holds a banner configuration. The outer instance carries code, msg and data, and data carries
 * the banner's texts, colour, share image, links and switches. showSwitch and loginQualified are
 * strings, so a check must compare text such as "1" or "0" rather than read a boolean.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerBannerConfig implements Serializable {
    public String msg;
    public String code;
    public ServerBannerConfig data;
    public String button;
    public String bindMobile;
    public String shareGuideText;
    public String showSwitch; //0 是关闭 1是打开
    /**
     * For a String, empty and null are different values, so the empty case in the comment needs
     * testing for both: a null check, then a length check.
     */
    public String skipLinks; // 跳转链接： 如果是空的动作为跳转到我的位置页面，如果有链接则跳转到链接
    public String backGroundColor;
    public String loginQualified; // 开启用户是否需要登录 0 为不需要
    public String shareThumbnails;
    public String ggid;
    public String title;
    public String desc;
    public String type;

    @Override
    public String toString() {
        return "ServerBannerConfig{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                ", button='" + button + '\'' +
                ", bindMobile='" + bindMobile + '\'' +
                ", shareGuideText='" + shareGuideText + '\'' +
                ", showSwitch='" + showSwitch + '\'' +
                ", skipLinks='" + skipLinks + '\'' +
                ", backGroundColor='" + backGroundColor + '\'' +
                ", loginQualified='" + loginQualified + '\'' +
                ", shareThumbnails='" + shareThumbnails + '\'' +
                ", ggid='" + ggid + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
