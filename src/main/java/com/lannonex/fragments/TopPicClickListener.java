/*
 * Opens the item behind a tapped carousel picture, reading the picture's index from the view tag
 * and choosing a web view or a post view by its source.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;

import com.lannonex.activity.PostDetailActivity;
import com.lannonex.activity.WebViewActivity;
import com.lannonex.util.MopUtils;

class TopPicClickListener implements View.OnClickListener {

	final DttFragement fragment;

	TopPicClickListener(DttFragement fragement) {
		super();
		this.fragment = fragement;
	}

	@Override
	public void onClick(View v) {
		// 获得当前点击的位置
		int position = Integer.valueOf(String.valueOf(v.getTag()));
		MopUtils.reportEvent("DttFragement_flash_" + position);

		// Source 3 opens its URL in a web view, and other sources open the post with the source as
		// the channel.
		if (fragment.topPics.get(position).getProductSource() == 3) {
			Intent intent = new Intent(fragment.activity, WebViewActivity.class);
			intent.putExtra("url", fragment.topPics.get(position).getSubUrl());
			fragment.startActivity(intent);
		} else {
			Intent intent = new Intent(fragment.activity, PostDetailActivity.class);
			intent.putExtra("subId", fragment.topPics.get(position).getSubId());
			intent.putExtra("channel", fragment.topPics.get(position).getProductSource());
			fragment.startActivity(intent);
		}
	}
}
