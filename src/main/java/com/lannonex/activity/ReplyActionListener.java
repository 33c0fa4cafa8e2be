/*
 * Passes the reply adapter's page requests to activity.requestReplyPage, with the sort order and
 * page number unchanged.
 */
package com.lannonex.activity;

import com.lannonex.adapter.PostDetailAdapter;

class ReplyActionListener implements PostDetailAdapter.OnPageRequestListener {

    final PostDetailActivity activity;

    ReplyActionListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageRequest(int orderBy, int pageNum) {
        activity.requestReplyPage(orderBy, pageNum);
    }
}
