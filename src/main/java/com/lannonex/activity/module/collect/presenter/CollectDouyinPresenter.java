/*
 * Loads the collected short videos from /collect/shortVideos.json in one request. It parses the
 * data field with Gson into DouYinVideoEntity items and fills the adapter that initDefaultImages
 * returns. There is no paging, so a success both replaces the list and ends load-more.
 */
package com.lannonex.activity.module.collect.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.module.collect.view.adapter.CollectDoyinVideoAdapter;
import com.lannonex.activity.module.collect.view.fragment.CollectDouyinVideoFragment;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.home.api.ApiCall;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 收藏的小视频：一次取全部，交给小视频页的网格。
 */
public class CollectDouyinPresenter extends Presenter<CollectDouyinVideoFragment> {

    public void loadData() {
        ApiCall.get("/collect/shortVideos.json", null, ServerCodeMsg.class, new ApiCall.Converter<ServerCodeMsg, List<DouYinVideoEntity>>() {
            @Override
            public List<DouYinVideoEntity> convert(ServerCodeMsg server) {
                // The TypeToken keeps the element type, so Gson builds DouYinVideoEntity objects
                // rather than maps.
                List<DouYinVideoEntity> videos = new Gson().fromJson(server.data, new TypeToken<List<DouYinVideoEntity>>() {
                }.getType());
                // A null parse, for example from missing data, becomes an empty list, so onSuccess
                // never receives null.
                return videos == null ? new ArrayList<DouYinVideoEntity>() : videos;
            }
        }, new RequestCallback<ServerCodeMsg, List<DouYinVideoEntity>>() {
            @Override
            public void onSuccess(List<DouYinVideoEntity> videos, ServerCodeMsg server, Response response) {
                CollectDouyinVideoFragment view = getView();
                if (view == null) {
                    return;
                }
                CollectDoyinVideoAdapter adapter = view.initDefaultImages();
                view.setLoadingVisible(false);
                adapter.setNewData(videos);
                // Ends load-more at once, since the whole list came in this one reply.
                adapter.loadMoreEnd();
                view.setEmptyVisible(videos.isEmpty());
            }

            @Override
            public void onFailure(String code, String message, Response response, Exception e) {
                CollectDouyinVideoFragment view = getView();
                if (view != null) {
                    view.setLoadingVisible(false);
                    // A failure keeps whatever is already listed and shows the empty page only
                    // when the adapter holds nothing.
                    view.setEmptyVisible(view.initDefaultImages().getData().isEmpty());
                }
            }
        });
    }
}
