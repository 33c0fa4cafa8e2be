/*
 * Stand-in for the Umeng social SDK's platform list (kept under its shrunk name
 * com.umeng.socialize.bean.g, the only name the app gives it).
 */
package com.umeng.socialize.bean;

public enum g {
    SINA
}
