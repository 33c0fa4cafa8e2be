/*
 * Drives the video publish screen. getThumb pulls the first frame off the main thread as a default
 * cover, and loadData fills the view's category list from the upload config. editThumb and
 * onResult let the user replace the cover through SelectThumbActivity. next checks title, category
 * and cover, then posts a multipart upload of the video file and the cover file. The sending flag
 * blocks a second upload until the first one reports back.
 */
package com.lannonex.activity.module.sendPost.presenter;

import android.app.Activity;
import android.content.Intent;

import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.Video;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerVideoUploadConfig;
import com.lannonex.activity.module.home.api.AppThemeApi;
import com.lannonex.activity.module.sendPost.ui.CompleteSendVideoActivity;
import com.lannonex.activity.module.sendPost.ui.SelectThumbActivity;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ServerCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 完善发布信息页：视频的第一帧作默认封面，分类来自服务器的上传配置，封面可换（选封面页），
 * 下一步把标题、分类、视频文件和封面一起上传。
 */
public class CompleteSendVideoPresenter extends BasePresenter<CompleteSendVideoActivity> {

    /**
     * Used both by startActivityForResult in editThumb and by the check in onResult, so the two
     * always match.
     */
    static final int REQUEST_THUMB = 105;

    /**
     * Set before the upload is queued and cleared in both callbacks, so extra taps on next while a
     * request is in flight send nothing.
     */
    private boolean sending;

    /** The video's first frame as the cover until another is chosen. */
    public void getThumb(final String playUrl) {
        Observable.fromCallable(new Callable<List<Type>>() {
            @Override
            public List<Type> call() throws Exception {
                // Asks for one frame only, since just the first is used here.
                return SelectThumbPresenter.extractFrames(playUrl, 1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Type>>() {
            @Override
            public void accept(List<Type> frames) {
                // A cover already chosen wins: the frame is applied only when the view has no
                // pending cover, and only while the view still exists.
                if (getView() != null && !frames.isEmpty() && getView().getPendingType() == null) {
                    getView().onThumbChosen(frames.get(0));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Extraction errors are only logged; the cover stays empty, and next will ask the
                // user to choose one.
                e.printStackTrace();
            }
        });
    }

    /** The categories a video can be filed under. */
    public void loadData() {
        AppThemeApi.getInstance().fetchVideoUploadConfig(getView(), false, new RequestCallback<ServerVideoUploadConfig, List<Type>>() {
            @Override
            public void onSuccess(List<Type> data, ServerVideoUploadConfig server, Response response) {
                if (getView() == null) {
                    return;
                }
                // Clears before adding, so a reload replaces the categories instead of appending
                // duplicates.
                getView().getCateTypes().clear();
                getView().getCateTypes().addAll(data);
                getView().getCateAdapter().notifyDataSetChanged();
            }
        });
    }

    /** Opens the cover picker with the video and the cover chosen so far. */
    public void editThumb() {
        // Passes the current cover under the "firest_thumb" key so the picker can start from it;
        // it is null when none has been chosen.
        Intent intent = new Intent(getActivity(), SelectThumbActivity.class)
                .putExtra("video_info", getView().getVideo())
                .putExtra("firest_thumb", getView().getPendingType());
        getActivity().startActivityForResult(intent, REQUEST_THUMB);
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {
        super.onResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, as is a result with no data to
        // read the cover from.
        if (requestCode == REQUEST_THUMB && resultCode == Activity.RESULT_OK && data != null) {
            getView().onThumbChosen((Type) data.getParcelableExtra("video_thumb"));
            getView().resetVideo();
        }
    }

    /** Checks title, category and cover in that order, then uploads the video with its cover. */
    public void next() {
        final CompleteSendVideoActivity view = getView();
        String title = view.getTitleEdit().getText().toString().trim();
        Video video = view.getVideo();
        // The cover's picUrl is later opened as a local file, so a missing or blank one stops the
        // send at the cover check.
        Type cover = view.getPendingType();
        // The checks run on every tap, so their toasts still appear during an upload; only the
        // send itself is guarded.
        if (StringUtils.isBlank(title)) {
            ToastUtils.show(view, "请输入视频标题~");
        } else if (view.getSelectedType() == null) {
            ToastUtils.show(view, "请选择视频分类~");
        } else if (cover == null || StringUtils.isBlank(cover.getPicUrl())) {
            ToastUtils.show(view, "请选择视频封面~");
        } else if (!sending) {
            sending = true;
            // Both paths name local files used as request bodies, and OkHttp reads them when the
            // request is written.
            File videoFile = new File(video.getPlayUrl());
            File coverFile = new File(cover.getPicUrl());
            ServerCall.enqueue(ApiClient.getInstance().uploadVideo(text(title), text(view.getSelectedType().getId()),
                    text(video.getVideoLength()),
                    MultipartBody.Part.createFormData("video", videoFile.getName(), RequestBody.create(MediaType.parse("video/*"), videoFile)),
                    MultipartBody.Part.createFormData("cover", coverFile.getName(), RequestBody.create(MediaType.parse("image/*"), coverFile))),
                    new ServerCall.Converter<ServerCodeMsg, String>() {
                        @Override
                        public String convert(ServerCodeMsg server) {
                            return server.data;
                        }

                        @Override
                        public String code(ServerCodeMsg server) {
                            return server.code;
                        }

                        @Override
                        public String msg(ServerCodeMsg server) {
                            return server.msg;
                        }
                    }, new RequestCallback<ServerCodeMsg, String>() {
                        @Override
                        public void onSuccess(String data, ServerCodeMsg server, Response response) {
                            sending = false;
                            if (getView() != null) {
                                // On success the screen closes; if it is already gone, only the
                                // flag is reset.
                                ToastUtils.show(getView(), "视频发布成功，审核通过后展示~");
                                getView().finish();
                            }
                        }

                        @Override
                        public void onError(String code, String message, Response response, Exception e) {
                            sending = false;
                            if (getView() != null) {
                                ToastUtils.show(getView(), StringUtils.isBlank(message) ? "视频发布失败~" : message);
                            }
                        }
                    });
        }
    }

    private static RequestBody text(String value) {
        // Null becomes an empty text part, so a missing value still sends its field, with no
        // content.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}
