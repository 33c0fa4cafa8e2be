/*
 * Every status bar setup path ends in setTranslucentStatusBar, which makes the window paint its
 * own bar, lays content out under the bar, applies the colour and then pads the top view through
 * setStatusBarPadding. The padding size comes from getStatusBarHeight. setStatusBarTint(Activity,
 * int) only recolours the bar and leaves layout and padding alone.
 */
package com.lannonex.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：沉浸（内容画到状态栏下、顶部视图让出状态栏高度）和着色。
 */
public class BarUtils {

    public static int getStatusBarHeight(Context context) {
        // The height is looked up by name among the framework's dimension resources; if the lookup
        // finds nothing (id 0) the result is 0, and padding then adds nothing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Content is drawn under a status bar of the given colour (alpha included); the top view, when given,
     * is padded by the bar's height. lightBar asks for dark status bar icons.
     */
    public static void setTranslucentStatusBar(Activity activity, int color, View topView, boolean lightBar) {
        Window window = activity.getWindow();
        // The translucent flag is cleared first because while it is set the colour given to
        // setStatusBarColor is not shown. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS makes the window paint
        // that colour itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content extend under the bar, which is why the top view is padded
        // afterwards.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (lightBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // setSystemUiVisibility replaces the decor view's whole flag set, so a light-bar flag from
        // an earlier call is dropped when lightBar is false.
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
        setStatusBarPadding(activity, topView);
    }

    public static void setImmersiveStatusBar(Activity activity, int color, View topView) {
        setTranslucentStatusBar(activity, color, topView, false);
    }

    public static void setTranslucentForImageView(Activity activity, int color, View topView) {
        setTranslucentStatusBar(activity, color, topView, false);
    }

    public static void setStatusBar(Activity activity, View topView) {
        setTranslucentStatusBar(activity, Color.TRANSPARENT, topView, false);
    }

    public static void setStatusBar(Activity activity, int color, View topView, boolean lightBar) {
        setTranslucentStatusBar(activity, color, topView, lightBar);
    }

    /** Pads the view by the status bar's height, once. */
    public static void setStatusBarPadding(Context context, View view) {
        // The tag stored under the view's own id marks a view that is already padded, so a
        // repeated call adds nothing. A view with View.NO_ID never gets the marker and is padded
        // again on every call.
        if (view != null && view.getTag(view.getId()) == null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                    view.getPaddingRight(), view.getPaddingBottom());
            if (view.getId() != View.NO_ID) {
                view.setTag(view.getId(), Boolean.TRUE);
            }
        }
    }

    /** Colours the status bar; the value is a colour resource id or a colour. */
    public static void setStatusBarTint(Activity activity, int colorOrRes) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(isResource(colorOrRes) ? ContextCompat.getColor(activity, colorOrRes) : colorOrRes);
    }

    public static void setStatusBarTint(Activity activity, int color, View topView, boolean lightBar) {
        setTranslucentStatusBar(activity, color, topView, lightBar);
    }

    private static boolean isResource(int value) {
        // The unsigned shift keeps the top byte positive: 0x7f060012 gives 0x7f and is resolved as
        // a resource id, while the opaque colour 0xFF336699 gives 0xFF rather than -1 and is used
        // as it is.
        int pkg = value >>> 24;
        return pkg == 0x7f || pkg == 0x01;
    }
}
