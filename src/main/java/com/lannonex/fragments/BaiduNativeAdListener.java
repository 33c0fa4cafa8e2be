/*
 * Receives the result of a Baidu native ad request for DttFragement and splices the first returned
 * ad into its subject list, then refreshes the adapter so the ad appears as a list row.
 */
package com.lannonex.fragments;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.lannonex.model.SubjectBean;

import java.util.List;

class BaiduNativeAdListener implements BaiduNative.BaiduNativeNetworkListener {

	final DttFragement fragment;

	BaiduNativeAdListener(DttFragement fragement) {
		super();
		this.fragment = fragement;
	}

	@Override
	public void onNativeFail(NativeErrorCode errorCode) {

	}

	@Override
	public void onNativeLoad(List<NativeResponse> responses) {
		if (responses != null && responses.size() > 0) {
			SubjectBean subjectBean = new SubjectBean();
			// Source 8 marks the row as an ad, which SubjectItemClickListener checks so that a
			// click goes to the ad instead of opening a post.
			subjectBean.setProductSource(8);
			subjectBean.setBaiduAd(responses.get(0));
			// 广告插在第6条, 列表不够长时放在末尾
			fragment.subjects.add(Math.min(5, fragment.subjects.size()), subjectBean);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
