/*
 * Fills the view's video list from a cursor loader over device media and stores the server's video
 * upload limits. loadVideos restarts the loader on every call, so each call rereads the media
 * store. onLoadFinished rebuilds the list, notifies the adapter and sets the empty state.
 * loadSettings is independent of that path and only writes AppConfig, never the view.
 */
package com.lannonex.activity.module.sendPost.presenter;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.Video;
import com.lannonex.activity.common.serverbean.ServerVideoUploadConfig;
import com.lannonex.activity.module.home.api.AppThemeApi;
import com.lannonex.activity.module.sendPost.ui.SendVideoActivity;
import com.lannonex.activity.utils.config.AppConfig;
import com.lannonex.activity.utils.medialoader.VideoLoader;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.List;

import okhttp3.Response;

/**
 * 选择视频页：设备上的视频（VideoLoader）排成列表，服务器的上传限制（时长、大小）存进 AppConfig。
 */
public class SendVideoPresenter extends BasePresenter<SendVideoActivity> {

    /**
     * Loader id within the activity's LoaderManager; restartLoader with the same id replaces any
     * earlier load.
     */
    private static final int LOADER_VIDEOS = 2;

    public void loadVideos() {
        // Captured now for creating the loader; the finish callback reads getView() again because
        // the view may be gone by then.
        final SendVideoActivity activity = getView();
        activity.getSupportLoaderManager().restartLoader(LOADER_VIDEOS, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new VideoLoader(activity);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // Results that arrive after the view is detached are dropped.
                if (getView() == null) {
                    return;
                }
                List<Video> videos = getView().getVideos();
                // Cleared before reading, so a null or empty cursor leaves an empty list and turns
                // on the empty state.
                videos.clear();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Video video = new Video();
                        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor
                        // lacks a column, so the loader's cursor must include DATA, SIZE and
                        // DURATION.
                        video.setPlayUrl(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                        video.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)));
                        // The duration is kept as the decimal string of the MediaStore value in
                        // milliseconds; for example, 65000 becomes "65000".
                        video.setVideoLength(String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))));
                        videos.add(video);
                    } while (cursor.moveToNext());
                }
                getView().getAdapter().notifyDataSetChanged();
                getView().setEmptyState(videos.isEmpty());
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    public void loadSettings() {
        AppThemeApi.getInstance().fetchVideoUploadConfig(getView(), false, new RequestCallback<ServerVideoUploadConfig, List<Type>>() {
            @Override
            public void onSuccess(List<Type> data, ServerVideoUploadConfig server, Response response) {
                // Limits are saved only when the reply carries data; otherwise the previously
                // stored limits stay.
                if (server.data != null) {
                    AppConfig.saveVideoLimits(server.data.fromTime, server.data.toTime, server.data.volumeMax);
                }
            }
        });
    }
}
