/*
 * Asks VideoRequestManager for the other list type with the fragment's user id, page and page
 * size, and puts each answer into the fragment's post list and adapter. The page is read once
 * before the request, so both callbacks act on the page that was asked for. A failure rolls the
 * fragment's page back so the next load-more asks for it again.
 */
package com.lannonex.activity.module.video.presenter;

import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerOtUserVideo;
import com.lannonex.activity.module.video.fragment.OtUserVideoFragment;
import com.lannonex.activity.module.video.history.VideoRequestManager;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.List;

import okhttp3.Response;

/**
 * Another user's videos, page by page (the fragment's page, from 1): each page is added to the
 * grid; an empty first page shows the empty view, an empty later page ends the paging.
 */
public class OtUserVideoPresenter extends Presenter<OtUserVideoFragment> {

    public void loadData() {
        final OtUserVideoFragment view = getView();
        final int page = view.getPage();
        VideoRequestManager.getInstance().requestVideos("other", view.getUserId(), page, view.getPageSize(),
                new RequestCallback<ServerOtUserVideo, List<Post>>() {
                    @Override
                    public void onSuccess(List<Post> data, ServerOtUserVideo server, Response response) {
                        // The fragment may be gone when the answer arrives; then nothing is
                        // touched.
                        if (getView() == null) {
                            return;
                        }
                        view.getPosts().addAll(data);
                        view.getAdapter().notifyDataSetChanged();
                        // Only page 1 can turn on the empty view; an empty later page keeps the
                        // posts already shown.
                        view.showEmpty(page == 1 && data.isEmpty());
                        if (data.isEmpty()) {
                            view.getAdapter().loadMoreEnd();
                        } else {
                            view.getAdapter().loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        if (getView() == null) {
                            return;
                        }
                        // After a failure the empty view shows only if nothing has loaded at all.
                        view.showEmpty(view.getPosts().isEmpty());
                        // A failed page 3 sets the fragment's page to 2; a failed page 1 leaves it
                        // at 1.
                        if (page > 1) {
                            view.setPage(page - 1);
                        }
                        view.getAdapter().loadMoreFail();
                    }
                });
    }
}
