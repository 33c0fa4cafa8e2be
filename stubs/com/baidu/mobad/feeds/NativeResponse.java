/*
 * Stand-in for the Baidu mobile ads SDK's feed ad (com.baidu.mobad.feeds.NativeResponse). The stand-in
 * SDK serves no ad, so no instance is ever made; the type carries the members the app's ad rows use.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface NativeResponse {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    void recordImpression(View view);

    void handleClick(View view);

    /** Whether the ad can still be shown. */
    boolean isAdAvailable(Context context);

    /** The URLs of the ad's several pictures. */
    List<String> getMultiPicUrls();

    /** The ad's landing URL (shrunk name; the app also calls it e(); no readable name in the app). */
    String O00000oO();
}
