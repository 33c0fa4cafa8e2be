/*
 * Turns a followed-content reply into list state on GzFragement. Page info, when present, updates
 * pageCount and startPage first, and the rest branches on startPage. On page 1 an error switches
 * the empty view to a log-in prompt, an empty list switches it to a follow prompt, and otherwise
 * the list is replaced and the footer shown. GzButtonClickListener later branches on the attention
 * button text set here.
 */
package com.lannonex.fragments;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.activity.R;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.PageInfo;
import com.lannonex.result.SubjectListResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.StringUtils;

import org.apache.http.Header;

/**
 * Loads the followed-content list: a first page replaces the list, a later page is added to it.
 */
class GzListResponseHandler extends AsyncHttpResponseHandler {

    GzListResponseHandler(GzFragement fragment){
        super();
        this.fragment = fragment;
    }
    final GzFragement fragment;

    @Override
    public void onSuccess(int i, Header[] headers, byte[] responseBody) {
        fragment.finishLoading();

        try {
            SubjectListResult result = JsonUtils.parseObject(new String(responseBody),
                    SubjectListResult.class);
            PageInfo pageInfo = result.getResult().getPageInfo();
            // Without page info the previous startPage is kept, so a reply with no page block on a
            // later page still takes the append branch.
            if (pageInfo != null) {
                fragment.pageCount = pageInfo.getAllPage();
                fragment.startPage = pageInfo.getPage();
            }

            if (fragment.startPage == 1) {
                fragment.setEmptyText("");
                // Any error on the first page produces the log-in prompt. The early return leaves
                // the list contents as they were.
                if (!StringUtils.isEmpty(result.getResult().getError())) {
                    fragment.attentionButton.setText("立即登录");
                    fragment.attentionButton.setTextColor(MopUtils.getColorByTheme(fragment.context2,fragment.nightMode,R.color.white,R.color.green_btn_text_color_night));
                    fragment.attentionHint.setText("登录后获取更多您关注的内容~");
                    // The plain empty text view is taken out, and the prompt view with the
                    // attention button becomes the list's empty view.
                    fragment.getRefreshListView().removeView(fragment.emptyTextView);
                    fragment.getRefreshListView().setEmptyView(fragment.emptyView);
                    return;
                }

                // An empty first page also clears the old subjects, so a user who has unfollowed
                // everything sees the prompt instead of stale rows.
                if (result.getResult().getEntityList().size() == 0) {
                    fragment.attentionButton.setText("立即关注");
                    fragment.attentionHint.setText("您还没有关注任何内容~");
                    fragment.subjects.clear();
                    fragment.adapter.notifyDataSetChanged();
                    fragment.getRefreshListView().removeView(fragment.emptyTextView);
                    fragment.getRefreshListView().setEmptyView(fragment.emptyView);
                } else {
                    fragment.showFooter();
                    fragment.subjects.clear();
                    fragment.subjects.addAll(result.getResult().getEntityList());
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                // A later page is added below the ones already shown.
                fragment.subjects.addAll(result.getResult().getEntityList());
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
        ErrorToaster.showError(fragment.context2, throwable);
        fragment.finishLoading();
        // The failure text replaces the empty view only when nothing is shown yet. A failed later
        // page, or a failed refresh with rows present, keeps the current rows and shows only the
        // toast.
        if (fragment.startPage == 1 && fragment.subjects.size() == 0) {
            fragment.getRefreshListView().removeView(fragment.emptyView);
            fragment.setEmptyText("获取数据失败");
            fragment.hideFooterRefresh();
        }
    }

}
