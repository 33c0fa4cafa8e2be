/*
 * Handles a page of replies for the post detail list. It clears the loading flag, records paging
 * totals for modes 1 and 3, and hands the result to addReplyItems and the reply entities to
 * addReplyBeans. It then refreshes the adapter and finishes any pending floor jump or scroll. When
 * the first page arrives, it also attaches the reply listeners and may set the adapter on the list
 * again. If anything throws, it still makes sure an adapter exists and is attached.
 */
package com.lannonex.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.adapter.PostDetailAdapter;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.ReplyBean;
import com.lannonex.result.ReplyResult;
import com.lannonex.util.StringUtils;

import java.util.List;

import org.apache.http.Header;

class ReplyListHandler extends AsyncHttpResponseHandler {
    final PostDetailActivity activity;
    private final int mode;
    /**
     * resetList equal to 1 makes a first-page response set the adapter on contentListView again.
     */
    private final int resetList;

    ReplyListHandler(PostDetailActivity activity, int mode, int resetList) {
        this.activity = activity;
        this.mode = mode;
        this.resetList = resetList;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        // The flag is cleared before parsing, so a malformed response does not block later loads.
        activity.loadingReplies = false;
        activity.progressBar.setVisibility(View.GONE);
        try {
            String json = new String(data);
            ReplyResult replyResult = JsonUtils.parseObject(json, ReplyResult.class);
            if ((mode == 1 || mode == 3) && replyResult.getResult().getReplyList() != null) {
                //按每页20条回复计算总页数
                activity.loadedPageCount = (replyResult.getResult().getReplyList().getTotalCounts() + 20 - 1) / 20;
                // For other modes pageNum keeps the value from an earlier response, and the
                // first-page check below reads that value.
                activity.pageNum = replyResult.getResult().getReplyList().getPageNum();
            }
            activity.addReplyItems(mode, replyResult);
            //分页加载回复  有数据
            List<ReplyBean> replyBeans = null;
            if ((replyResult.getResult() != null) && replyResult.getResult().getReplyList() != null) {
                replyBeans = replyResult.getResult().getReplyList().getEntityList();// 返回实体列表信息
            }
            if (replyBeans != null && replyBeans.size() > 0) {
                activity.addReplyBeans(replyBeans, false);
            }
            //分页加载回复  没有数据
            else if (replyBeans != null && replyBeans.size() == 0) {
                // Each branch sets the footer text to an empty string.
                if (mode == 0) {
                    activity.footerText.setText("");

                } else {
                    activity.footerText.setText("");

                }
            } else {
                activity.footerText.setText("");
            }
            //加载到了第一页
            if (activity.pageNum == 1) {
                activity.postAdapter.notifyDataSetChanged();
                if (resetList == 1) {
                    activity.contentListView.setAdapter(activity.postAdapter);
                }
                activity.postAdapter.setReplyMenuListener(activity.replyMenuListener);
                activity.postAdapter.setReplyItemListener(activity.replyItemListener);
                //有需要跳转的楼层时跳转过去
                if (!StringUtils.isEmpty(activity.lastReadFloor)) {
                    activity.jumpFloorInput.setText(activity.lastReadFloor + "");
                    // lastReadFloor is cleared before jumpToFloor, so later page loads do not
                    // repeat the jump.
                    activity.lastReadFloor = "";
                    activity.jumpToFloor();
                }
                //有待滚动到的位置时完成跳转
                if (activity.scrollToPosition > 0) {
                    activity.finishJump();
                }
            }
            else {
                activity.postAdapter.notifyDataSetChanged();
                //有待滚动到的位置时完成跳转
                if (activity.scrollToPosition > 0) {
                    activity.finishJump();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the adapter is created if missing and attached, so the list still
            // shows the items already in postItems.
            if (activity.postAdapter == null) {
                activity.postAdapter = new PostDetailAdapter(activity, activity.postItems, activity.pictureUrls, activity.channel);
                activity.contentListView.setAdapter(activity.postAdapter);
            }
            activity.postAdapter.setReplyMenuListener(activity.replyMenuListener);
            activity.postAdapter.notifyDataSetChanged();
            if (activity.scrollToPosition > 0) {
                activity.finishJump();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
        ErrorToaster.showError(activity, e);
        activity.progressBar.setVisibility(View.GONE);
        activity.loadingReplies = false;
    }
}
