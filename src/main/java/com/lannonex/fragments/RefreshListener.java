/*
 * A pull-to-refresh gesture always reloads from page 1 through the fragment's loadPage.
 */
package com.lannonex.fragments;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final AbstractMainFragement fragment;

    RefreshListener(AbstractMainFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadPage(1);
    }

}
