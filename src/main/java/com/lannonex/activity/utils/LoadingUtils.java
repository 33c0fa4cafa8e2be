/*
 * Stops a loading animation, but only when the image view's drawable can be stopped; a null view
 * or a plain drawable is left as it is.
 */
package com.lannonex.activity.utils;

import android.graphics.drawable.Animatable;
import android.widget.ImageView;

/**
 * 加载中的动画图：stop 停下图片上正在播放的动画（帧动画等）。
 */
public class LoadingUtils {

    public static void stop(ImageView view) {
        if (view != null && view.getDrawable() instanceof Animatable) {
            ((Animatable) view.getDrawable()).stop();
        }
    }
}
