/*
 * Handles search replies: it swaps the history list for the result list, clears the searching
 * flag, records the page index and page count that the scroll listener uses, and appends results
 * or shows the empty view. Failures clear the flag and hide the spinner so scrolling can request
 * again.
 */
package com.lannonex.activity;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.SearchListResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.StringUtils;

import org.apache.http.Header;

class SearchResponseHandler extends AsyncHttpResponseHandler {
    final SearchActivity activity;

    SearchResponseHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] content) {
        try {
            activity.progressBar.setVisibility(View.GONE);
            activity.historyList.setVisibility(View.GONE);
            activity.resultList.setVisibility(View.VISIBLE);
            // Clearing searching lets SearchScrollListener request the next page.
            activity.searching = false;
            String json = new String(content);
            SearchListResult searchListResult = JsonUtils.parseObject(json, SearchListResult.class);
            if (searchListResult != null && searchListResult.getResult() != null) {
                activity.pageIndex = searchListResult.getResult().getPageIndex();
                // number of pages at 20 items per page
                activity.loadedCount = (searchListResult.getResult().getTotalCount() + 20 - 1) / 20;
                // Page 1 or lower attaches a new ResultAdapter to the list; later pages keep the
                // existing one.
                if (activity.pageIndex <= 1) {
                    activity.resultAdapter = activity.new ResultAdapter();
                    activity.resultList.setAdapter(activity.resultAdapter);
                }
                // Results are appended only when the message is empty and the subject list is not;
                // an error message or an empty page shows the empty view instead. getSubejcts must
                // not be null here.
                if (StringUtils.isEmpty(searchListResult.getResult().getMessage()) && searchListResult.getResult().getSubejcts().size() != 0) {
                    activity.searchResults.addAll(searchListResult.getResult().getSubejcts());
                    if (activity.emptyView != null) {
                        activity.emptyView.setVisibility(View.GONE);
                    }
                } else {
                    if (activity.emptyView == null) {
                        // The empty view is inflated from its stub on first use and only made
                        // visible afterwards, since a ViewStub inflates just once.
                        activity.emptyView = activity.emptyStub.inflate();
                    } else {
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                    ((TextView) activity.emptyView.findViewById(R.id.tv_search_empty)).setTextColor(MopUtils.getColorByTheme(activity.context, activity.nightMode, R.color.color_six3, R.color.color_80));
                }
                activity.resultAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        activity.searching = false;
        activity.progressBar.setVisibility(View.GONE);
        ErrorToaster.showError(activity.context, e);
    }
}
