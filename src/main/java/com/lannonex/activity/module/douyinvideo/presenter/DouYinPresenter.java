/*
 * Drives DouyinVideoFragment. loadData fetches pages of videos through DouYinRequest and turns
 * each server item into a DouYinVideoEntity by building JSON that Gson reads. A single loading
 * flag drops calls made while a request is out, and page advances only when a page comes back
 * non-empty. Comment work is split three ways: sendComment posts through DouYinCommentApi and
 * updates the view, loadComments posts an EventBus message for another screen, and onAction opens
 * the fragment's own sheet. Every callback checks getView() first because the view may be gone
 * when the answer arrives.
 */
package com.lannonex.activity.module.douyinvideo.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.serverbean.ServerDouyinVideo;
import com.lannonex.activity.common.serverbean.ServerDvCommentCallback;
import com.lannonex.activity.common.serverbean.ServerImgJs;
import com.lannonex.activity.common.serverbean.ServerVideoJs;
import com.lannonex.activity.module.douyinvideo.api.DouYinCommentApi;
import com.lannonex.activity.module.douyinvideo.bean.ActionParams;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.douyinvideo.manager.DouYinManager;
import com.lannonex.activity.module.douyinvideo.request.DouYinRequest;
import com.lannonex.activity.module.douyinvideo.view.fragment.DouyinVideoFragment;
import com.lannonex.activity.utils.ToastUtils;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * The short videos' data: pages of videos from the server (a refresh starts again at the first
 * page; one load at a time), a comment sent on the video on screen, and the comments a page opens
 * (the list's own sheet, or the home screen's when the list can refresh, being the home tab).
 */
public class DouYinPresenter extends Presenter<DouyinVideoFragment> implements ActionListener<Object> {

    /**
     * Sent as the size parameter with every page request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Shared Gson instance, used only to map the JsonObject built in toEntity onto the entity.
     */
    private static final Gson GSON = new Gson();

    /**
     * Number of the last page that returned videos. It is 0 before any load, so the first
     * load-more asks for page 1.
     */
    private int page;
    /**
     * True from the start of a request until either callback runs, which keeps loads from
     * overlapping.
     */
    private boolean loading;
    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    public void loadData(final boolean refresh) {
        // A call made during a load is dropped, not queued; a refresh asked during a load-more is
        // lost and its caller gets no callback.
        if (loading) {
            return;
        }
        loading = true;
        // After pages 1 and 2 have loaded, a load-more asks for page 3 and a refresh asks for page
        // 1.
        final int next = refresh ? 1 : page + 1;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(next));
        params.put("size", String.valueOf(PAGE_SIZE));
        DouYinRequest.get("douyin/list.json", params, ServerDouyinVideo.class,
                new DouYinRequest.Converter<ServerDouyinVideo, List<DouYinVideoEntity>>() {
                    @Override
                    public List<DouYinVideoEntity> convert(ServerDouyinVideo server) {
                        List<DouYinVideoEntity> list = new ArrayList<>();
                        if (server.data != null) {
                            for (ServerDouyinVideo item : server.data) {
                                list.add(toEntity(item));
                            }
                        }
                        return list;
                    }
                }, new RequestCallback<ServerDouyinVideo, List<DouYinVideoEntity>>() {
                    @Override
                    public void onSuccess(List<DouYinVideoEntity> data, ServerDouyinVideo server, Response response) {
                        loading = false;
                        // An empty page leaves page unchanged, so the next load-more asks for that
                        // page again. A refresh that returns nothing also keeps the old number:
                        // with page 3, the next load-more asks for 4.
                        if (!data.isEmpty()) {
                            page = next;
                        }
                        // loading is reset before the view check, so later loads still run even
                        // when the view has gone.
                        if (getView() != null) {
                            getView().onDataLoaded(refresh, data);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        // A failure also clears loading and leaves page as it is, so a retry asks
                        // for the same page.
                        loading = false;
                        if (getView() != null) {
                            getView().onLoadFailed(refresh);
                        }
                    }
                });
    }

    /** The server's video as the pages read it. */
    static DouYinVideoEntity toEntity(ServerDouyinVideo item) {
        // Builds a JsonObject whose property names match the entity's private fields and lets Gson
        // fill them, since the entity has no setters for most of them. A null server value is
        // added as a JSON null, which leaves that field null.
        JsonObject entity = new JsonObject();
        // id, videoId and rowkey all receive the server's rowkey.
        entity.addProperty("id", item.rowkey);
        entity.addProperty("videoId", item.rowkey);
        entity.addProperty("rowkey", item.rowkey);
        entity.addProperty("title", item.title);
        entity.addProperty("nickname", item.username);
        entity.addProperty("avatar", item.userpic);
        entity.addProperty("entryinfo", item.info);
        entity.addProperty("playcount", item.playcount);
        entity.addProperty("zan", item.zan);
        entity.addProperty("commentnum", item.commentnum);
        JsonArray videos = new JsonArray();
        if (item.videojs != null) {
            for (ServerVideoJs v : item.videojs) {
                JsonObject video = new JsonObject();
                video.addProperty("url", v.src);
                // Width and height arrive as text; null or unparsable text becomes 0.
                video.addProperty("width", NumberUtils.toInt(v.width));
                video.addProperty("height", NumberUtils.toInt(v.height));
                // videoTime is scaled by 1000, so "15" becomes 15000; a null or non-numeric value
                // becomes 0.
                video.addProperty("duration", NumberUtils.toLong(v.videoTime) * 1000);
                videos.add(video);
            }
        }
        // Both arrays are always added, so the entity's lists are empty rather than null when the
        // server sends none.
        entity.add("videojs", videos);
        JsonArray images = new JsonArray();
        if (item.imgjs != null) {
            for (ServerImgJs i : item.imgjs) {
                JsonObject image = new JsonObject();
                image.addProperty("url", i.src);
                images.add(image);
            }
        }
        entity.add("imgjs", images);
        return GSON.fromJson(entity, DouYinVideoEntity.class);
    }

    /** A comment written in the list's comment box, on the video on screen. */
    public void sendComment(final DouYinVideoEntity entity, String text) {
        // A null entity sends nothing and is not counted.
        if (entity == null) {
            return;
        }
        // The commit is counted before the request goes out, so failed sends are counted too.
        DouYinManager.getInstance().onCommentCommit();
        // A null reply target posts the comment on the video itself.
        DouYinCommentApi.getInstance().sendComment(entity, null, text, new RequestCallback<ServerDvCommentCallback, String>() {
            @Override
            public void onSuccess(String count, ServerDvCommentCallback server, Response response) {
                DouyinVideoFragment view = getView();
                if (view == null) {
                    return;
                }
                ToastUtils.show(view.getActivity(), "评论成功");
                view.dismissCommentDialog();
                // keystat is parsed leniently, so a missing or non-numeric count shows as 0.
                view.updateCommentCount(NumberUtils.toInt(count));
                view.setCommentPending(true);
            }

            @Override
            public void onFailure(String code, String message, Response response, Exception e) {
                if (getView() != null) {
                    ToastUtils.show(getView().getActivity(), message == null || message.isEmpty() ? "评论失败" : message);
                }
            }
        });
    }

    /** The video's comments, in the home screen's sheet. */
    public void loadComments(DouYinVideoEntity entity) {
        // Posts an OUT_SIDE_COMMENT message carrying the entity on the default EventBus; any
        // subscriber may open the comments, and this presenter never hears the outcome.
        EventMessage message = EventMessage.obtain();
        message.type = EventEnum.OUT_SIDE_COMMENT;
        message.data = entity;
        EventBus.getDefault().post(message);
    }

    /** A page asks for something: 1001 opens the video's comments. */
    @Override
    public void onAction(int action, Object params, Object video) {
        // video is cast without a check, so request code 1001 must arrive with a
        // DouYinVideoEntity; action is ignored.
        if (params instanceof ActionParams && ((ActionParams) params).getRequestCode() == 1001 && getView() != null) {
            // The click is counted only when a view is attached to show the sheet.
            DouYinManager.getInstance().onCommentClick();
            getView().showComment((DouYinVideoEntity) video);
        }
    }
}
