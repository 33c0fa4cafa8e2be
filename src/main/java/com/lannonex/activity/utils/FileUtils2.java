package com.lannonex.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件位置：拍照和裁剪的输出、下载目录（DCIM/photoapp）、图片缓存目录，以及让相册看到新文件。
 */
public class FileUtils2 {

    /** The request the camera answers (the media picker reads it back as 103). */
    public static final int REQUEST_TAKE_PHOTO = 103;

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheDirectory() {
        return AppContext.getContext().getCacheDir();
    }

    /** Pictures shrunk or copied before an upload. */
    public static File getImageCacheDir() {
        return dir(getCacheDirectory(), "image_cache");
    }

    /** Where downloaded pictures are kept: DCIM/photoapp. */
    public static File getDownloadDir() {
        return dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photoapp");
    }

    /** The one file a photo or a crop is written to. */
    public static File getCropFile() {
        return new File(dir(getCacheDirectory(), "crop"), "crop.jpg");
    }

    public static String getCropPath() {
        return getCropFile().getAbsolutePath();
    }

    /** The cut video cover (kept apart from the picture crop, so a cover survives the next crop). */
    public static File getCropOutputFile() {
        return new File(dir(getCacheDirectory(), "crop"), "cover.jpg");
    }

    public static String getCropOutputPath() {
        return getCropOutputFile().getAbsolutePath();
    }

    public static void deleteCropFile() {
        getCropFile().delete();
    }

    /**
     * Opens the camera, which writes its photo to the crop file (answered to request 103) through
     * the app's file provider, allowed to write it.
     */
    public static void takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", getCropFile()));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /** Lets the gallery see a new file. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Lets the gallery see the photo just taken. */
    public static void notifyGallery(Context context) {
        scanFile(context, getCropPath());
    }
}
