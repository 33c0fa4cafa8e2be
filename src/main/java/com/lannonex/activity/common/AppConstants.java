/*
 * Both names point at the one bundled asset page; ERROR_URL just aliases ERROR_PAGE_URL.
 */
package com.lannonex.activity.common;

/**
 * 应用常量：网页加载失败时显示的本地错误页。
 */
public class AppConstants {

    public static final String ERROR_PAGE_URL = "file:///android_asset/error.html";

    public static final String ERROR_URL = ERROR_PAGE_URL;
}
