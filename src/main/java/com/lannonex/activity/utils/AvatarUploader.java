/*
 * Builds RxJava chains that upload images through ApiClient. Every upload first fetches a
 * signature for a project from SIGN_URL, then posts the file as multipart with that signature. For
 * the avatar, a second signature tied to the uid is fetched, and the uploaded image's address is
 * saved to the user. For reply pictures, the files go one at a time in list order and their
 * addresses are collected. Nothing runs until subscription, and the caller picks the schedulers.
 */
package com.lannonex.activity.utils;

import com.google.gson.JsonObject;
import com.lannonex.activity.bean.UploadFileBean;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.utils.network.ApiClient;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传头像：取上传签名，上传图片，再取保存签名，把图片存为该用户的头像（与旧版的头像上传同一套接口）。
 */
public class AvatarUploader {

    private static final String SIGN_URL = "http://rest.api.example/getSign.json";
    private static final String UPLOAD_URL = "http://upload.api.example/file/uploadImg";
    private static final String SAVE_URL = "http://upload.api.example/file/saveRuleImg";

    public static Observable<UploadFileBean> uploadAvatar(final long uid, final String userName, final Media media) {
        // The File is built when the method is called, before subscription; a null path throws
        // NullPointerException here instead of through onError.
        final File file = new File(media.getPath());
        return ApiClient.getInstance().getUploadSign(SIGN_URL, "upfileElemName=Filedata,projectName=primHeadImg")
                .flatMap(new Function<JsonObject, ObservableSource<UploadFileBean>>() {
                    @Override
                    public ObservableSource<UploadFileBean> apply(JsonObject sign) {
                        // Built inside flatMap, so the request body is only made once the
                        // signature has arrived.
                        MultipartBody.Part part = MultipartBody.Part.createFormData("Filedata", file.getName(),
                                RequestBody.create(MediaType.parse("image/*"), file));
                        // The text fields are the form field name, the project and the "sign"
                        // string from the reply JSON. A reply without "sign" makes get() return
                        // null, and the NullPointerException reaches onError.
                        return ApiClient.getInstance().uploadImage(UPLOAD_URL, text("Filedata"), text("primHeadImg"),
                                text(sign.get("sign").getAsString()), part);
                    }
                })
                .flatMap(new Function<UploadFileBean, ObservableSource<UploadFileBean>>() {
                    @Override
                    public ObservableSource<UploadFileBean> apply(final UploadFileBean uploaded) {
                        // An error code other than "SUCCESS" ends the chain with an error before
                        // the second signature is requested.
                        if (!"SUCCESS".equals(uploaded.getErrorCode())) {
                            return Observable.error(new IllegalStateException("头像上传失败"));
                        }
                        // The second signature is tied to the user, for example uid 1001 gives
                        // "projectName=headImg,ruleId=1001".
                        return ApiClient.getInstance().getUploadSign(SIGN_URL, "projectName=headImg,ruleId=" + uid)
                                .flatMap(new Function<JsonObject, ObservableSource<UploadFileBean>>() {
                                    @Override
                                    public ObservableSource<UploadFileBean> apply(JsonObject sign) {
                                        // Passes the first upload's primUri and primSign to the
                                        // save call. The save reply is the single UploadFileBean
                                        // the subscriber receives.
                                        return ApiClient.getInstance().saveRuleImage(SAVE_URL, sign.get("sign").getAsString(),
                                                uploaded.getImgInfo().getPrimUri(), uploaded.getPrimSign(), "headImg",
                                                String.valueOf(uid), userName);
                                    }
                                });
                    }
                });
    }

    private static RequestBody text(String value) {
        // Each text form field is sent as a text/plain part.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** Pictures of a reply uploaded one after another under the channel's project (dzh / tt): their addresses, in order. */
    public static Observable<java.util.List<String>> uploadImages(final String subType, java.util.List<Media> medias) {
        // An empty list still emits one empty list and completes.
        return Observable.fromIterable(medias)
                .concatMap(new Function<Media, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final Media media) {
                        final File file = new File(media.getPath());
                        return ApiClient.getInstance().getUploadSign(SIGN_URL, "upfileElemName=Filedata,projectName=" + subType)
                                .flatMap(new Function<JsonObject, ObservableSource<UploadFileBean>>() {
                                    @Override
                                    public ObservableSource<UploadFileBean> apply(JsonObject sign) {
                                        MultipartBody.Part part = MultipartBody.Part.createFormData("Filedata", file.getName(),
                                                RequestBody.create(MediaType.parse("image/*"), file));
                                        return ApiClient.getInstance().uploadImage(UPLOAD_URL, text("Filedata"), text(subType),
                                                text(sign.get("sign").getAsString()), part);
                                    }
                                })
                                .map(new Function<UploadFileBean, String>() {
                                    @Override
                                    public String apply(UploadFileBean uploaded) {
                                        if (!"SUCCESS".equals(uploaded.getErrorCode())) {
                                            // Throwing inside map turns into onError for the whole
                                            // list.
                                            throw new IllegalStateException("图片上传失败");
                                        }
                                        return uploaded.getImgInfo().getPrimUri();
                                    }
                                });
                    }
                })
                .toList()
                .toObservable();
    }
}
