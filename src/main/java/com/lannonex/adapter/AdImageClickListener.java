/*
 * Starts WebViewActivity from the adapter's context and puts the adUrl of the postList item at the
 * stored position in the "url" extra. The item is looked up at click time, so it reflects the list
 * as it is then.
 */
package com.lannonex.adapter;

import android.content.Intent;
import android.view.View;

import com.lannonex.activity.WebViewActivity;

class AdImageClickListener implements View.OnClickListener {
	final PostDetailAdapter adapter;
	private final int position;

	AdImageClickListener(PostDetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final Intent intent_adimg_click = new Intent(adapter.context, WebViewActivity.class);
		intent_adimg_click.putExtra("url", adapter.postList.get(position).adUrl);
		adapter.context.startActivity(intent_adimg_click);
	}
}
