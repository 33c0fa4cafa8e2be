/*
 * Loads the next page when the list stops scrolling with the footer visible, pages remaining and
 * no request pending; the loading flag is set before the call, so later idle events do not start a
 * second request.
 */
package com.lannonex.fragments;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {
	
	final AbstractMainFragement fragment;
	
	ScrollLoadListener(AbstractMainFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == SCROLL_STATE_IDLE && fragment.footerView.isShown()
				&&fragment.startPage<fragment.pageCount && !fragment.loading){
			fragment.footerText.setText("正在加载...");
			fragment.loading = true;
			fragment.loadPage(fragment.startPage+1);
		} else 	if(fragment.startPage>=fragment.pageCount){
			fragment.footerText.setText("没有更多了");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	

}
