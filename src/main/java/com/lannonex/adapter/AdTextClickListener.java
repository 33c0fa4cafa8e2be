/*
 * Starts WebViewActivity from the adapter's context and passes the adUrl of the postList item at
 * the stored position as the "url" extra. The item is read when the click happens, not when the
 * listener is created, so later list changes are seen.
 */
package com.lannonex.adapter;

import android.content.Intent;
import android.view.View;

import com.lannonex.activity.WebViewActivity;

//文字广告点击事件
class AdTextClickListener implements View.OnClickListener {
	final PostDetailAdapter adapter;
	private final int position;

	AdTextClickListener(PostDetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final Intent intent_adtext_click = new Intent(adapter.context, WebViewActivity.class);
		intent_adtext_click.putExtra("url", adapter.postList.get(position).adUrl);
		adapter.context.startActivity(intent_adtext_click);
	}
}
