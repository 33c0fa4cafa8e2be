/*
 * Names the three ways a screen can handle its loading display.
 */
package com.lannonex.activity.common.base.enumparams;

public enum LoadingProgressTypeEnum {
    LOADING_NONE,     //不加载
    LOADING_EMPTY,    // 展示空布局
    LOADING,          // 展示加载
}
