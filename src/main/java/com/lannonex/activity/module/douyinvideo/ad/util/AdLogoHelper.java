/*
 * Hides the ad page's logo view when no logo URL is present; otherwise it shows the view and hands
 * the URL to the shared image loader.
 */
package com.lannonex.activity.module.douyinvideo.ad.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.module.douyinvideo.ad.bean.ADLogoImg;

/**
 * Shows the advertiser's logo on an ad page, or hides the logo place when the ad has none.
 */
public class AdLogoHelper {

    public static void loadAdLogo(Activity activity, ImageView logoView, ADLogoImg logo) {
        // A null logo, a null URL and an empty URL all count as no logo. GONE also gives up the
        // view's space, where INVISIBLE would keep it.
        if (logo == null || logo.getUrl() == null || logo.getUrl().isEmpty()) {
            logoView.setVisibility(View.GONE);
            return;
        }
        // Visibility is set back explicitly because this view may have been set GONE by an earlier
        // call.
        logoView.setVisibility(View.VISIBLE);
        ImageLoader2.getInstance().load(logo.getUrl(), logoView);
    }
}
