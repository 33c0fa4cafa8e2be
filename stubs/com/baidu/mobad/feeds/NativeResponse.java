/*
 * Stand-in for the Baidu mobile ads SDK's feed ad (com.baidu.mobad.feeds.NativeResponse). The stand-in
 * SDK serves no ad, so no instance is ever made; the type carries the members the app's ad rows use.
 */
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    void recordImpression(View view);

    void handleClick(View view);
}
