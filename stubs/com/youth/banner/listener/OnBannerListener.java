/*
 * Stand-in for the youth banner 1.x click listener (com.youth.banner.listener.OnBannerListener):
 * told the position of the image tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
