/*
 * Loads pages of DttFragement's subject list. On success it records the paging numbers, resets the
 * list and footer for page 1 (and requests a Baidu ad when the ad setting allows it), appends the
 * entities, and caches them. On failure it shows the error and, if nothing is displayed yet, an
 * empty-state message.
 */
package com.lannonex.fragments;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.db.CacheManager;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.PageInfo;
import com.lannonex.result.SubjectListResult;
import com.lannonex.util.SettingsPrefs;

import org.apache.http.Header;

class SubjectListResponseHandler extends AsyncHttpResponseHandler {

	final DttFragement fragment;

	SubjectListResponseHandler(DttFragement fragement) {
		super();
		this.fragment = fragement;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Loading ends before parsing, so the refresh indicator stops even when the body is
		// malformed.
		fragment.finishLoading();

		try {
			SubjectListResult result = JsonUtils.parseObject(new String(responseBody),
					SubjectListResult.class);
			// A missing pageInfo throws here, and the catch leaves the list unchanged.
			PageInfo pageInfo = result.getResult().getPageInfo();
			fragment.pageCount = pageInfo.getAllPage();
			fragment.startPage = pageInfo.getPage();

			if (fragment.startPage == 1) {
				fragment.showFooter();
				fragment.setEmptyText("");
				fragment.subjects.clear();
				if (SettingsPrefs.getAdSetting(fragment.getActivity()).isBaidu_native_ad()) {
					// The ad is requested after the clear, so BaiduNativeAdListener inserts it
					// into the rebuilt list at index min(5, size).
					fragment.loadBaiduAds(fragment.getActivity());
				}
			}

			fragment.subjects.addAll(result.getResult().getEntityList());
			fragment.adapter.notifyDataSetChanged();

			// 缓存用户获取到的数据
			CacheManager.getInstance().saveTopicList(result.getResult().getEntityList(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		ErrorToaster.showError(fragment.activity, error);
		fragment.finishLoading();

		// A failed later page keeps the rows already shown, and the message appears only when page
		// 1 fails with an empty list.
		if (fragment.startPage == 1 && fragment.subjects.size() == 0) {
			fragment.setEmptyText("获取数据失败");
			fragment.hideFooterRefresh();
		}
	}
}
