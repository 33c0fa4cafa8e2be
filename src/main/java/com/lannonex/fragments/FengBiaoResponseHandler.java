/*
 * Fetches the banner shown above DttFragement's list: a parsed response is stored on the fragment
 * for HeaderClickListener to act on, and the banner and its divider are shown only when the result
 * has a title.
 */
package com.lannonex.fragments;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.result.FengBiaoResult;
import com.lannonex.util.StringUtils;

import org.apache.http.Header;

class FengBiaoResponseHandler extends AsyncHttpResponseHandler {

	final DttFragement fragment;

	FengBiaoResponseHandler(DttFragement fragement) {
		super();
		this.fragment = fragement;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			fragment.fengBiaoResult = JsonUtils.parseObject(new String(responseBody),
					FengBiaoResult.class);
			// An empty title leaves both views at their current visibility.
			if (!StringUtils.isEmpty(fragment.fengBiaoResult.getResult().getTitle())) {
				fragment.fengbiaoLayout.setVisibility(View.VISIBLE);
				fragment.mainLine.setVisibility(View.VISIBLE);

				fragment.fengbiaoText.setText(fragment.fengBiaoResult.getResult().getTitle());
			}
		} catch (Exception e) {
			// Any exception, from parsing or from a missing result, hides the banner layout; only
			// the layout is changed here, and the divider keeps its state.
			fragment.fengbiaoLayout.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A failed request hides both the banner and its divider.
		fragment.fengbiaoLayout.setVisibility(View.GONE);
		fragment.mainLine.setVisibility(View.GONE);
	}
}
