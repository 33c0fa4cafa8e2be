/*
 * Uploads a local image for a post in two chained requests: first a signature for the post's
 * source project, then a multipart upload carrying that signature and the file. The RxJava flatMap
 * starts the upload only after the signature arrives. ServerCall.enqueue runs the chain and maps
 * the upload reply to a Pic for the callback.
 */
package com.lannonex.activity.module.home.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerUploadImg;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ServerCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * 帖子图片上传：按帖子的来源（dzh / tt）取上传签名，把图片传到图片服务器，回调上传后的图片地址。
 */
public class ImageUploadModel {

    /**
     * Endpoint that issues the upload signature.
     */
    private static final String SIGN_URL = "http://rest.3g.forum.example/getSign.json";
    /**
     * Endpoint that receives the multipart image.
     */
    private static final String UPLOAD_URL = "http://upimg3.forum.example/file/uploadImg";

    private static final ImageUploadModel INSTANCE = new ImageUploadModel();

    public static ImageUploadModel getInstance() {
        return INSTANCE;
    }

    public void uploadImage(Context context, Post post, String path, RequestCallback<ServerUploadImg, Pic> callback) {
        // The post source names the project for both the signature request and the upload form.
        final String project = post.getPostSource();
        final File file = new File(path);
        Observable<Response<ServerUploadImg>> call = ApiClient.getInstance()
                .getUploadSign(SIGN_URL, "upfileElemName=upfile,projectName=" + project)
                .flatMap(new Function<JsonObject, ObservableSource<Response<ServerUploadImg>>>() {
                    @Override
                    public ObservableSource<Response<ServerUploadImg>> apply(JsonObject sign) {
                        // The form field name upfile matches the upfileElemName given when
                        // requesting the signature.
                        MultipartBody.Part part = MultipartBody.Part.createFormData("upfile", file.getName(),
                                RequestBody.create(MediaType.parse("image/*"), file));
                        // Text parts go in this order: element name, project, then the sign value,
                        // which the signature JSON must contain as a string field.
                        return ApiClient.getInstance().uploadPostImage(UPLOAD_URL, text("upfile"), text(project),
                                text(sign.get("sign").getAsString()), part);
                    }
                });
        ServerCall.enqueue(call, new ServerCall.Converter<ServerUploadImg, Pic>() {
            @Override
            public Pic convert(ServerUploadImg server) {
                Pic pic = new Pic();
                pic.setUrl(server.imgInfo == null ? null : server.imgInfo.accessUrl);
                // A reply without imgInfo or accessUrl yields null instead of a Pic with no URL.
                return pic.getUrl() == null ? null : pic;
            }

            @Override
            public String code(ServerUploadImg server) {
                // "SUCCESS" is reported as code "0"; any other error code passes through
                // unchanged.
                return "SUCCESS".equals(server.errorCode) ? "0" : server.errorCode;
            }

            @Override
            public String msg(ServerUploadImg server) {
                return server.errorCode;
            }
        }, callback);
    }

    /**
     * Wraps a plain string as a text/plain request body for one multipart field.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
