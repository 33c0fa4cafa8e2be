/*
 * Handles the response to a favorite or unfavorite request and updates the bottom favorite button
 * to match. The favorite flag, fixed at construction, picks which label and icon are applied after
 * a success. The day or night drawable follows the activity's nightMode. A non-empty success
 * string counts as success; otherwise the error string is toasted.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.CommonResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class FavoriteHandler extends AsyncHttpResponseHandler {
	final PostDetailActivity activity;
	private final boolean favorite;

	FavoriteHandler(PostDetailActivity activity, boolean favorite) {
		this.activity = activity;
		this.favorite = favorite;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		// The raw response goes to MopUtils.handleResponseError before it is parsed here.
		MopUtils.handleResponseError(activity, data);
		try {
			String json = new String(data);
			CommonResult commonResult = JsonUtils.parseObject(json, CommonResult.class);
			if (!StringUtils.isEmpty(commonResult.getResult().getSuccess())) {
				ToastHelper.showToast(activity, commonResult.getResult().getSuccess());
				// With favorite true the button goes back to the "收藏" label and the plain icon;
				// with false it shows "取消收藏" and the favorited icon.
				if (favorite) {
					activity.favoriteButton.setText("收藏");
					activity.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0,
							activity.nightMode ? R.drawable.selector_detail_bottom_favorite_night : R.drawable.selector_detail_bottom_favorite, 0, 0);
				} else {
					ToastHelper.showToast(activity, commonResult.getResult().getSuccess());
					activity.favoriteButton.setText("取消收藏");
					activity.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0,
							activity.nightMode ? R.drawable.detail_bottom_favorited_night : R.drawable.detail_bottom_favorited, 0, 0);
				}
			} else {
				ToastHelper.showToast(activity, commonResult.getResult().getError());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		ErrorToaster.showError(activity, e);
	}
}
