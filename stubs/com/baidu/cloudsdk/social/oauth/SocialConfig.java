/*
 * Stand-in for the Baidu social share SDK's configuration (com.baidu.cloudsdk.social.oauth.SocialConfig).
 * There is no developer console: the client id of a platform is the app's package name followed by
 * the platform's name.
 */
package com.baidu.cloudsdk.social.oauth;

import android.content.Context;

import com.baidu.cloudsdk.social.core.MediaType;

import java.util.Locale;

public class SocialConfig {

    private final String packageName;

    private SocialConfig(Context context) {
        packageName = context.getPackageName();
    }

    public static SocialConfig getInstance(Context context) {
        return new SocialConfig(context);
    }

    public String getClientId(MediaType mediaType) {
        return packageName + "." + mediaType.name().toLowerCase(Locale.US);
    }
}
