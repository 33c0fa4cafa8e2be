/*
 * Handles the reply to a topic request for TopicDetailActivity. A valid topic is stored on the
 * activity and its header is filled. Otherwise the server's error text, or a fallback text, is
 * toasted, and network failures go to ErrorToaster.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.TopicSubjectBean;
import com.lannonex.result.CommonResult;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

/**
 * The topic of TopicDetailActivity: kept in topic and shown in its header, or its error shown.
 */
class TopicSubjectHandler extends AsyncHttpResponseHandler {
	final TopicDetailActivity activity;

	TopicSubjectHandler(TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		try {
			// Decoded with the platform's default charset.
			String json = new String(data);
			TopicSubjectBean topic = JsonUtils.parseField(json, TopicSubjectBean.class, "result");
			// A null topic, or a parsed topic with an empty name, counts as a failed query.
			if (topic != null && !StringUtils.isEmpty(topic.getTopicName())) {
				activity.topic = topic;
				activity.fillTopicHeader();
			} else {
				// The same body is parsed again as CommonResult to find the server's error text;
				// when there is none, 查询失败 is shown instead.
				CommonResult result = JsonUtils.parseObject(json, CommonResult.class);
				ToastHelper.showToast(activity, result.getResult() == null || StringUtils.isEmpty(result.getResult().getError())
						? "查询失败" : result.getResult().getError());
			}
		} catch (Exception e) {
			// Parse errors are only printed, so the user sees nothing.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		ErrorToaster.showError(activity, e);
	}
}
