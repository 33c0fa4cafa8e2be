/*
 * Stand-in for the Sina Weibo SDK's single-sign-on handler (com.sina.weibo.sdk.auth.sso.SsoHandler).
 * The app only declares a field of this
 * type and signs in to Weibo through the Umeng social stand-in, so it has no members.
 */
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
