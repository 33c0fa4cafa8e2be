/*
 * Runs a media query through the activity's LoaderManager and reports the results through
 * MediaLoadCallback. loadFolders chooses a photo or video loader from the type, then hands the
 * finished cursor to toFolders. toFolders turns each row into a Media item and groups the items by
 * bucket, using folder() to create each empty folder. The resulting list always starts with one
 * folder holding every item, followed by the bucket folders in the order their buckets first
 * appear.
 */
package com.lannonex.activity.utils.medialoader;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the device's pictures or videos for the media picker, grouped by folder. The bundle's
 * "loaderType" is the picker's: 0 several pictures, 1 one picture, 2 one video. The first folder
 * holds everything found.
 */
public class MediaLoader {

    public interface MediaLoadCallback {
        void onLoaded(List<MediaFolder> folders);

        void onEmpty();
    }

    /**
     * Only type 2 counts as video; any other value, including unknown ones, is treated as
     * pictures.
     */
    public static boolean isVideo(int loaderType) {
        return loaderType == 2;
    }

    /** The picture grids start with a camera cell; the video grid has none. */
    public static boolean hasCamera(int loaderType) {
        return !isVideo(loaderType);
    }

    public static void loadFolders(final FragmentActivity activity, Bundle bundle, final MediaLoadCallback callback) {
        // A null bundle or a missing "loaderType" key means type 0.
        final int loaderType = bundle == null ? 0 : bundle.getInt("loaderType", 0);
        // The type doubles as the loader id. restartLoader drops any earlier loader with that id,
        // so every call runs a fresh query, and LoaderManager delivers the results to
        // onLoadFinished on the main thread.
        activity.getSupportLoaderManager().restartLoader(loaderType, bundle, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // PhotoLoader receives true only for type 0; type 1 gets false.
                return isVideo(loaderType) ? new VideoLoader(activity) : new PhotoLoader(activity, loaderType == 0);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                List<MediaFolder> folders = toFolders(cursor, isVideo(loaderType) ? "全部视频" : "全部图片");
                // An empty result goes to onEmpty. onLoaded therefore always gets at least the
                // all-items folder and one bucket folder.
                if (folders.isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onLoaded(folders);
                }
            }

            // There is nothing to release, since the folders keep only paths and sizes copied out
            // of the cursor.
            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    /**
     * Reads every row once. For example, rows a.jpg (Camera), b.jpg (Screenshots) and c.jpg
     * (Camera) give three folders: all items [a, b, c] with cover a, then Camera [a, c] with cover
     * a, then Screenshots [b] with cover b.
     */
    static List<MediaFolder> toFolders(Cursor cursor, String allName) {
        List<MediaFolder> folders = new ArrayList<>();
        // moveToFirst returning false means there are no rows, so an empty list returns here and
        // all.get(0) below is never reached.
        if (cursor == null || !cursor.moveToFirst()) {
            return folders;
        }
        ArrayList<Media> all = new ArrayList<>();
        Map<String, MediaFolder> byBucket = new LinkedHashMap<>();
        // getColumnIndex gives -1 for a column the query lacks; the size is read only when both
        // columns are present.
        int width = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
        int height = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
        do {
            Media media = new Media();
            // getColumnIndexOrThrow throws IllegalArgumentException if the data column is missing,
            // which aborts the whole conversion.
            media.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
            if (width >= 0 && height >= 0) {
                media.setW(cursor.getInt(width));
                media.setH(cursor.getInt(height));
            }
            all.add(media);
            // A null bucket name is a valid LinkedHashMap key, so all rows without a bucket share
            // one folder whose name is null.
            String bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            MediaFolder folder = byBucket.get(bucket);
            if (folder == null) {
                folder = folder(bucket, media);
                byBucket.put(bucket, folder);
            }
            // The same Media instance is placed in both this bucket list and the all-items list,
            // so a change to one shows in both.
            folder.getMedia().add(media);
        } while (cursor.moveToNext());
        // The all-items folder takes allName and uses the first row as its cover. Its empty list
        // from folder() is then replaced by the full list.
        MediaFolder allFolder = folder(allName, all.get(0));
        allFolder.setMedia(all);
        folders.add(allFolder);
        // LinkedHashMap returns the buckets in the order they were first met in the cursor, which
        // follows the loader's sort order.
        folders.addAll(byBucket.values());
        return folders;
    }

    private static MediaFolder folder(String name, Media cover) {
        MediaFolder folder = new MediaFolder();
        folder.setName(name);
        folder.setCoverPath(cover.getPath());
        folder.setMedia(new ArrayList<Media>());
        return folder;
    }
}
