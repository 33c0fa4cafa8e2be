/*
 * Builds a CursorLoader that queries the external MediaStore image table for JPEG, PNG and JPG
 * files, plus GIF when the constructor flag is set. Rows return the listed id, path, bucket, date,
 * size, name and dimension columns, with the most recently taken first.
 */
package com.lannonex.activity.utils.medialoader;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class PhotoLoader extends CursorLoader {

    final String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.DATE_ADDED
            , MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DISPLAY_NAME
            , MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};

    public PhotoLoader(Context context, boolean shouldLoadGif) {
        super(context);
        setProjection(projection);
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        setSortOrder("datetaken DESC");
        StringBuilder stringBuilder = new StringBuilder();
        // The trailing space lets the optional GIF clause be appended as valid SQL. The number of
        // placeholders always matches the argument array: three without GIF, four with it.
        stringBuilder.append("mime_type=? or mime_type=? or mime_type=? ");
        if (shouldLoadGif) {
            stringBuilder.append("or mime_type=?");
            setSelectionArgs(new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"});
        } else {
            setSelectionArgs(new String[]{"image/jpeg", "image/png", "image/jpg"});
        }
        setSelection(stringBuilder.toString());
    }
}
