/*
 * Describes one tab of a tab bar: its index and name, type, icons and their normal and selected
 * sizes, whether login or a mobile number is needed, share text and target URL, an on/off switch
 * and a limit value. It is Serializable so it can be passed whole. Besides its plain getters and
 * setters, a second group of accessors returns the same fields under other names, and getType
 * turns the stored type string into an int.
 */
package com.lannonex.activity.common.bean;

import java.io.Serializable;

/**
 * All fields are primitives or Strings, so default Java serialization covers the whole object.
 */
public class TabItem implements Serializable {

    private int index;

    private String tabName;

    private String type;

    private String normalIcon;

    private String selectIcon;

    private int height;

    private int width;

    private int selectHeight;

    private int selectWidth;

    private boolean requireLogin;

    private boolean requireMobile;

    private String shareIcon;

    private String toTitle;

    private String toDesc;

    private String toUrl;

    /**
     * Read by both isSwicth and isShow, so either name reflects the same switch.
     */
    private boolean swicth;

    private String ggid;

    /**
     * Defaults to 1 when the source never sets it.
     */
    private int limtVaule = 1;

    public TabItem() {

    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(String normalIcon) {
        this.normalIcon = normalIcon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getSelectHeight() {
        return selectHeight;
    }

    public void setSelectHeight(int selectHeight) {
        this.selectHeight = selectHeight;
    }

    public int getSelectWidth() {
        return selectWidth;
    }

    public void setSelectWidth(int selectWidth) {
        this.selectWidth = selectWidth;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }

    public boolean isRequireLogin() {
        return requireLogin;
    }

    public void setRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    public boolean isRequireMobile() {
        return requireMobile;
    }

    public void setRequireMobile(boolean requireMobile) {
        this.requireMobile = requireMobile;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getToTitle() {
        return toTitle;
    }

    public void setToTitle(String toTitle) {
        this.toTitle = toTitle;
    }

    public String getToDesc() {
        return toDesc;
    }

    public void setToDesc(String toDesc) {
        this.toDesc = toDesc;
    }

    public boolean isSwicth() {
        return swicth;
    }

    public void setSwicth(boolean swicth) {
        this.swicth = swicth;
    }

    public void setGgid(String ggid) {
        this.ggid = ggid;
    }

    public int getLimtVaule() {
        return limtVaule;
    }

    public void setLimtVaule(int limtVaule) {
        this.limtVaule = limtVaule;
    }

    @Override
    public String toString() {
        return "TabItem{" +
                "index=" + index +
                ", tabName='" + tabName + '\'' +
                ", type='" + type + '\'' +
                ", normalIcon='" + normalIcon + '\'' +
                ", selectIcon='" + selectIcon + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", requireLogin=" + requireLogin +
                ", requireMobile=" + requireMobile +
                ", shareIcon='" + shareIcon + '\'' +
                ", toTitle='" + toTitle + '\'' +
                ", toDesc='" + toDesc + '\'' +
                ", toUrl='" + toUrl + '\'' +
                ", swicth=" + swicth +
                ", ggid='" + ggid + '\'' +
                ", limtVaule=" + limtVaule +
                '}';
    }

    // Names the posts tab reads (HomeFragment, HomeFragmentPresenter) for the fields above.
    public String getName() {
        return tabName;
    }

    /**
     * Parses the stored string with NumberUtils.toInt, which returns 0 instead of throwing when
     * the string is null or not a number. "3" gives 3, while null and "abc" both give 0, so a
     * caller cannot tell a tab of type 0 from a missing or malformed type.
     */
    public int getType() {
        return org.apache.commons.lang3.math.NumberUtils.toInt(type);
    }

    /**
     * Same flag as isSwicth; setSwicth changes both.
     */
    public boolean isShow() {
        return swicth;
    }

    /**
     * Returns the normal, unselected icon. The selected icon has a setter but is returned by
     * neither accessor here.
     */
    public String getImageUrl() {
        return normalIcon;
    }

    public String getUrl() {
        return toUrl;
    }

    public boolean isNeedLogin() {
        return requireLogin;
    }

    /**
     * Is not set anywhere in this class, so it keeps its default of false here.
     */
    private boolean needVip;

    public boolean isNeedVip() {
        return needVip;
    }
}
