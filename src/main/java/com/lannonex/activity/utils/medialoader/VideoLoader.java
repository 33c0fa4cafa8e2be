/*
 * Builds a CursorLoader that queries the external MediaStore video table for MP4 and AVI files
 * only. Rows include a duration column instead of width and height, with the most recently taken
 * first.
 */
package com.lannonex.activity.utils.medialoader;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class VideoLoader extends CursorLoader {
    final String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
            MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.DATE_ADDED
            , MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Video.Media.DURATION};

    public VideoLoader(Context context) {
        super(context);
        setProjection(projection);
        setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        setSortOrder("datetaken DESC");
        // There are two placeholders, one for each entry in the selection arguments on the next
        // line.
        setSelection("mime_type=? or mime_type=?");
        setSelectionArgs(new String[]{"video/mp4", "video/avi"});
    }

}
