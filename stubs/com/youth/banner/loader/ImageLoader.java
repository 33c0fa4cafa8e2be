/*
 * Stand-in for the youth banner 1.x image loader (com.youth.banner.loader.ImageLoader): the app's
 * loader shows one of the banner's images (whatever object it was given) in a view the banner made.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);

    public View createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
