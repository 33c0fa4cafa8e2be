/*
 * Stateless helpers used across screens. They cover URL building for H5 pages and ads, link and
 * file checks, count and time text, and a disk path and frame grab for video covers. Many methods
 * are plain aliases that forward to one implementation. A change to addCommonParams, isWebUrl,
 * isPackageInstalled, isGif or formatCount therefore changes every alias with it.
 */
package com.lannonex.activity.common.imagecache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.utils.AppContext;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.TimeFormatter;
import com.lannonex.util.MopUtils;

import java.util.Locale;

/**
 * 链接与显示用的小工具：给 H5 链接加公共参数、判断链接种类、头像地址、数量与时长的显示。
 */
public class UrlUtils {

    private static final String AVATAR_URL = "http://img.forum.example/head/";

    /** The page URL with the app's common parameters (platform, version, the logged-in uid) added. */
    public static String addCommonParams(String url) {
        // An empty or null url comes back as it is, without parameters.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Uri.Builder encodes each value and keeps any query the url already has. The version is
        // empty when the package info can't be read.
        Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("version", versionName());
        // Logged-out pages get only platform and version, with no uid.
        if (AppUtils.UserSession.isLogin()) {
            builder.appendQueryParameter("uid", AppUtils.UserSession.getUid());
        }
        return builder.build().toString();
    }

    public static String appendCommonParams(String url) {
        return addCommonParams(url);
    }

    public static String buildUrl(String url) {
        return addCommonParams(url);
    }

    /** The ad's landing link with its destination link added as the dstlink parameter. */
    public static String appendUrlParam(String url, String dstlink) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dstlink)) {
            return url;
        }
        // The builder encodes dstlink, so a link with its own query string stays a single
        // parameter value.
        return Uri.parse(url).buildUpon().appendQueryParameter("dstlink", dstlink).build().toString();
    }

    /** An ad's click URL with the touch position filled into its macros. */
    public static String buildClickUrl(String url, AdsLocationPoint point) {
        // With no url or no touch point, the macros stay unreplaced.
        if (TextUtils.isEmpty(url) || point == null) {
            return url;
        }
        // Coordinates are cut to whole numbers, so a down x of 12.7 becomes "12". Every occurrence
        // of a macro is replaced.
        return url.replace("__DOWN_X__", String.valueOf((int) point.getDownX()))
                .replace("__DOWN_Y__", String.valueOf((int) point.getDownY()))
                .replace("__UP_X__", String.valueOf((int) point.getUpX()))
                .replace("__UP_Y__", String.valueOf((int) point.getUpY()));
    }

    public static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isHttpUrl(String url) {
        return isWebUrl(url);
    }

    /** A URL the in-app web view opens itself (a web page); any other scheme goes to another app. */
    public static boolean isSpecialUrl(String url) {
        return isWebUrl(url);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }
        // The query is cut off before the check and case is ignored, so "a/b.GIF?w=100" counts as
        // a GIF.
        int query = url.indexOf('?');
        return (query < 0 ? url : url.substring(0, query)).toLowerCase(Locale.US).endsWith(".gif");
    }

    public static boolean isGifUrl(String url) {
        return isGif(url);
    }

    public static String getAvatarUrl(long uid) {
        // The avatar path is the uid followed by a fixed 100x100 size segment.
        return AVATAR_URL + uid + "/100x100";
    }

    /** Counts from 10000 up as 万 with one decimal (12345 → 1.2万). */
    public static String formatCount(long count) {
        if (count < 10000) {
            // Negative counts show as 0.
            return String.valueOf(Math.max(count, 0));
        }
        // The value is rounded to one decimal and a trailing .0 is dropped. So 10000 gives 1万, and
        // 99999 rounds up to 10万.
        return String.format(Locale.US, "%.1f万", count / 10000f).replace(".0万", "万");
    }

    public static String formatLikeCount(long count) {
        return formatCount(count);
    }

    public static String formatCommentCount(long count) {
        return formatCount(count);
    }

    public static String formatNumber(long count) {
        return formatCount(count);
    }

    /** A length in milliseconds as mm:ss (or h:mm:ss). */
    public static String formatDuration(String millis) {
        long s;
        try {
            // A null, blank or non-numeric value gives an empty string, since every exception is
            // caught.
            s = Long.parseLong(millis.trim()) / 1000;
        } catch (Exception e) {
            return "";
        }
        // Hours appear only from 3600 s onward. For example, 125000 gives 02:05 and 3725000 gives
        // 1:02:05.
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String formatTime(long time) {
        return TimeFormatter.formatTime(time);
    }

    public static String format(long time) {
        return TimeFormatter.formatTime(time);
    }

    /** A post body split at its [img] tags into text and image pieces (as the old version splits it). */
    public static String[] split(String text) {
        return MopUtils.splitImgTags(text);
    }

    /**
     * Read from the app's package info on every call; any failure gives an empty string.
     */
    private static String versionName() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // ---- posts area ----

    /** An H5 screen asked by its page to go back closes, unless it is already closing. */
    public static boolean shouldFinish(android.app.Activity activity) {
        // Gives false for null, and false once the activity is finishing, so a second back request
        // does not finish it again.
        return activity != null && !activity.isFinishing();
    }

    // ---- video area: the video covers (a frame of the video, kept as a file in the cache) ----

    /** The cover file of the video at url. */
    public static String getCachePath(String url) {
        // The folder is created whenever it is missing. The file name is the hex hash code of the
        // url, and a null url hashes the text "null".
        java.io.File dir = new java.io.File(AppContext.getContext().getCacheDir(), "video_covers");
        dir.mkdirs();
        return new java.io.File(dir, Integer.toHexString(String.valueOf(url).hashCode()) + ".png").getPath();
    }

    public static boolean isCached(String url) {
        // An empty url is never cached, and no path is built for it.
        return !TextUtils.isEmpty(url) && new java.io.File(getCachePath(url)).exists();
    }

    /** The video's first frame, or null when it can't be read. */
    public static android.graphics.Bitmap loadBitmap(String url) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            // The form that takes a header map lets url be a network address as well as a local
            // path.
            retriever.setDataSource(url, new java.util.HashMap<String, String>());
            // Time 0 asks for the frame at the start of the video.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Release runs on success and on failure alike. Its own errors are ignored, so the
            // frame or null is still returned.
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing left to free
            }
        }
    }

    /** A background of the given colour with rounded corners (radius in dp). */
    public static android.graphics.drawable.GradientDrawable createRoundedBackground(Context context, int color, int radiusDp) {
        android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
        background.setColor(color);
        // The dp value is scaled by screen density, so 8 dp at a density of 3 gives a 24 px
        // radius.
        background.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        return background;
    }
}
