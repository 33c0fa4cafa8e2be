/*
 * Extracts evenly spaced frames from a video off the main thread, writes each one as a JPEG in the
 * image cache and hands the resulting list to the view. loadThumbs runs extractFrames on an io
 * scheduler and switches to the main thread. There it replaces the view's thumb list, refreshes
 * the adapter and decodes the first saved file for the preview. The loading flag drops calls made
 * while an extraction is in flight, and both the success and error consumers clear it.
 */
package com.lannonex.activity.module.sendPost.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.module.sendPost.ui.SelectThumbActivity;
import com.lannonex.activity.utils.FileUtils2;

import org.apache.commons.lang3.math.NumberUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 选封面页：从视频里等间隔取 8 帧存成图片，作为可选的封面；预览先显示第一帧。
 */
public class SelectThumbPresenter extends BasePresenter<SelectThumbActivity> {

    /**
     * Number of frames requested per video; fewer may come back when a frame cannot be decoded.
     */
    static final int FRAMES = 8;

    private boolean loading;

    public void loadThumbs(final String playUrl) {
        // A call made before the previous result arrives returns here, so refreshThumbs during an
        // extraction does nothing.
        if (loading) {
            return;
        }
        loading = true;
        Observable.fromCallable(new Callable<List<Type>>() {
            @Override
            public List<Type> call() throws Exception {
                return extractFrames(playUrl, FRAMES);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Type>>() {
            @Override
            public void accept(List<Type> thumbs) {
                // Cleared before the view check so a later call can run even if the view went away
                // meanwhile.
                loading = false;
                if (getView() == null) {
                    return;
                }
                // Cleared and refilled rather than replaced, since the view hands out its own list
                // instance; notifyDataSetChanged then redraws it.
                getView().getThumbTypes().clear();
                getView().getThumbTypes().addAll(thumbs);
                getView().getThumbAdapter().notifyDataSetChanged();
                if (!thumbs.isEmpty()) {
                    // Only the first frame is decoded for the preview; an empty result leaves the
                    // old preview in place.
                    getView().showThumbBitmap(BitmapFactory.decodeFile(thumbs.get(0).getPicUrl()));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // On failure the view keeps its previous thumbs; only the flag is reset so the
                // load can be tried again.
                loading = false;
                e.printStackTrace();
            }
        });
    }

    /** Asked again while fewer than two frames are there (the first try may have come before the file was ready). */
    public void refreshThumbs(String playUrl) {
        loadThumbs(playUrl);
    }

    /** count frames spread over the video, each saved as a JPEG in the image cache, as types with their path. */
    static List<Type> extractFrames(String playUrl, int count) throws IOException {
        List<Type> out = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(playUrl);
            long durationMs = NumberUtils.toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 0L);
            for (int i = 0; i < count; i++) {
                // Times run from 0 up to, but not including, the end: with 10000 ms and count 8, i
                // = 3 gives 10000 * 1000 * 3 / 8 = 3,750,000 µs. Multiplying before dividing keeps
                // the fraction. A missing or unparsable duration becomes 0, so every request is at
                // time 0.
                long atUs = durationMs * 1000L * i / count;
                // OPTION_CLOSEST_SYNC returns the sync frame nearest the requested time, so nearby
                // requests can yield the same picture.
                Bitmap frame = retriever.getFrameAtTime(atUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // Undecodable frames are skipped; later entries keep their own i as index, so the
                // indexes can have gaps.
                if (frame == null) {
                    continue;
                }
                // The name comes from the URL's hash and the frame index, so extracting the same
                // video again overwrites the same files.
                File file = new File(FileUtils2.getImageCacheDir(), "thumb_" + Math.abs(playUrl.hashCode()) + "_" + i + ".jpg");
                FileOutputStream stream = new FileOutputStream(file);
                try {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                } finally {
                    // Closed in finally so the file handle is released even when compress throws.
                    stream.close();
                }
                Type type = new Type();
                type.setPicUrl(file.getAbsolutePath());
                type.setPicWidth(frame.getWidth());
                type.setPicHeight(frame.getHeight());
                type.setIndex(i);
                out.add(type);
            }
        } finally {
            // Released in finally so the retriever's native resources are freed even when
            // setDataSource or a frame grab throws.
            retriever.release();
        }
        return out;
    }
}
