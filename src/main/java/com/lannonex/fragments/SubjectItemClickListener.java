/*
 * Handles taps on DttFragement's subject list: it maps the list position to a subject, reports
 * early taps as analytics events, and opens a web page, hands the tap to the Baidu ad, or opens
 * the post, depending on the subject's source.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.PostDetailActivity;
import com.lannonex.activity.WebViewActivity;
import com.lannonex.util.MopUtils;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {

	final DttFragement fragment;

	SubjectItemClickListener(DttFragement fragement) {
		super();
		this.fragment = fragement;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are offset by 2 from subject indexes, so position 2 maps to subjects[0].
		if ((position - 2) < fragment.subjects.size()) {
			if (position < 20) {
				MopUtils.reportEvent("DttFragement_listItem_" + position);
			}
			// Source 3 subjects carry a URL and open in a web view.
			if (fragment.subjects.get(position - 2).getProductSource() == 3) {
				Intent intent = new Intent(fragment.activity, WebViewActivity.class);
				intent.putExtra("url", fragment.subjects.get(position - 2).getSubUrl());
				fragment.startActivity(intent);
			} else if (fragment.subjects.get(position - 2).getProductSource() == 8) {
				fragment.subjects.get(position - 2).getBaiduAd().handleClick(view);
			} else {
				Intent intent = new Intent(fragment.activity, PostDetailActivity.class);
				intent.putExtra("subId", fragment.subjects.get(position - 2).getSubId());
				// Unlike DzhItemClickListener, the channel passed here is the subject's own source
				// value.
				intent.putExtra("channel", fragment.subjects.get(position - 2).getProductSource());
				fragment.startActivity(intent);
			}
		}
	}
}
