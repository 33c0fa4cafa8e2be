/*
 * Opens the detail screen for a tapped row in DzhFragement's list, translating the list position
 * to a subject index and choosing between a web page and a post view by the subject's source.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.PostDetailActivity;
import com.lannonex.activity.WebViewActivity;
import com.lannonex.util.MopUtils;

class DzhItemClickListener implements AdapterView.OnItemClickListener {

	final DzhFragement fragment;

	DzhItemClickListener(DzhFragement fragement) {
		super();
		this.fragment = fragement;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// -1 去除的是header
		if ((position - 1) < fragment.subjects.size()) {
			// Only taps on positions below 20 are reported as analytics events.
			if (position < 20) {
				MopUtils.reportEvent("DzhFragement_listItem_" + position);
			}

			// Source 3 subjects carry a URL and open in a web view, while every other source opens
			// as a post with the channel fixed at 1.
			if (fragment.subjects.get(position - 1).getProductSource() == 3) {
				Intent intent = new Intent(fragment.context, WebViewActivity.class);
				intent.putExtra("url", fragment.subjects.get(position - 1).getSubUrl());
				fragment.startActivity(intent);
			} else {
				Intent intent = new Intent(fragment.context, PostDetailActivity.class);
				intent.putExtra("subId", fragment.subjects.get(position - 1).getSubId());
				intent.putExtra("channel", 1);
				fragment.startActivity(intent);
			}
		}
	}
}
