/*
 * Extends the async HTTP client so that every GET and POST it issues adds a platform=Android
 * parameter and sets the user agent to "Android". POSTs also have ApiConstants.token appended to
 * the URL's query string.
 */
package com.loopj.android.http;

import android.content.Context;

import com.lannonex.config.ApiConstants;

public class MopAsyncHttpClient extends AsyncHttpClient{

	@Override
	public RequestHandle get(Context context, String url,
			ResponseHandlerInterface responseHandler) {
		// This overload has no params, so a fresh RequestParams is built to carry the platform
		// field.
		RequestParams params = new RequestParams();
		params.put("platform","Android");
		setUserAgent("Android");
		
		return super.get(context, url, params, responseHandler);
	}
	
	@Override
	public RequestHandle get(Context context, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		// params must not be null here, and the caller's object gains the platform entry.
		params.put("platform", "Android");
		setUserAgent("Android");
		return super.get(context, url, params, responseHandler);
	}
	
	@Override
	public RequestHandle post(Context context, String url,
			RequestParams params, ResponseHandlerInterface responseHandler) {
		// The separator depends on whether a query already exists: "/list" becomes "/list?" plus
		// the token, and "/list?p=1" becomes "/list?p=1&" plus the token.
		url += url.contains("?")?"&":"?";
		url += ApiConstants.token;
		params.put("platform", "Android");
		setUserAgent("Android");
		return super.post(context, url, params, responseHandler);
	}
	
}
