/*
 * Stand-in for the Umeng social SDK's request type (kept under its shrunk name
 * com.umeng.socialize.bean.f, the only name the app gives it).
 */
package com.umeng.socialize.bean;

public enum f {
    SOCIAL
}
