/*
 * Loads a page of TT subjects into the fragment. On success it parses the JSON, derives the page
 * count, replaces the list when the page is 1 and appends otherwise, refreshes the adapter and
 * caches the received entries. On failure it shows the error and, when nothing has been loaded, an
 * empty-state text. Both paths end the fragment's loading state.
 */
package com.lannonex.fragments;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.db.CacheManager;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.SubjectListResult;

import org.apache.http.Header;

class TTListResponseHandler extends AsyncHttpResponseHandler {

    final TTFragement fragment;

    TTListResponseHandler(final TTFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

        fragment.finishLoading();
        try {
            String result = new String(response);

            SubjectListResult listResult = JsonUtils.parseObject(result, SubjectListResult.class);
            // Ceiling division at 20 entries per page: 41 entries give (41 + 19) / 20 = 3 pages,
            // 40 give 2.
            fragment.pageCount = (listResult.getResult().getTotalCounts() + 20 - 1) / 20;
            fragment.startPage = listResult.getResult().getPageNum();
            // Page 1 is a fresh load, so the footer and empty text are reset and old subjects
            // dropped before appending.
            if (fragment.startPage == 1) {
                fragment.showFooter();
                fragment.setEmptyText("");
                fragment.subjects.clear();
            }

            fragment.subjects.addAll(listResult.getResult().getEntityList());
            fragment.adapter.notifyDataSetChanged();
            // 缓存
            CacheManager.getInstance().saveTopicList(listResult.getResult().getEntityList(), 2);
        } catch (Exception e) {
            // A parse failure is only logged; no message reaches the user and the adapter is not
            // refreshed.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        ErrorToaster.showError(fragment.context, e);
        fragment.finishLoading();
        // The failure text only appears when the first page failed with an empty list; otherwise
        // earlier entries stay visible.
        if (fragment.startPage == 1 && fragment.subjects.size() == 0) {
            fragment.setEmptyText("获取数据失败");
            fragment.hideFooterRefresh();
        }

    }
}
