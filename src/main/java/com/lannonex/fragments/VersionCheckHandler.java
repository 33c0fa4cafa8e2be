/*
 * Handles the version-check response for SettingFragement. It parses the server's version code,
 * compares it with ApiConstants.requestCounter and stores the update info in SettingsPrefs; a
 * higher code offers the update dialog and shows the version mark, otherwise the mark is hidden
 * and a toast says the app is current. The progress dialog is dismissed on failure and, through
 * the finally block, after every success path.
 */
package com.lannonex.fragments;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.activity.R;
import com.lannonex.config.ApiConstants;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.VersionResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class VersionCheckHandler extends AsyncHttpResponseHandler {
	final SettingFragement fragment;

	VersionCheckHandler(SettingFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ErrorToaster.showError(this.fragment.activity, error);
		this.fragment.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(int code, Header[] header, byte[] responseBody) {
		try {
			VersionResult result = JsonUtils.parseObject(
					new String(responseBody), VersionResult.class);
			int version = 0;
			try {
				// A missing or non-numeric code is caught here and leaves version at 0, so the
				// comparison below still runs.
				version = Integer.valueOf(result.getResult().getVersionCode()).intValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Example: with a counter of 11, a code of "12" takes the update branch and "11" takes
			// the else branch.
			if (version > ApiConstants.requestCounter) {
				SettingsPrefs.setUpdateInfo(this.fragment.activity,
						result.getResult().getUrl(), result.getResult().getMessage(),
						true, result.getResult().getVersionName(), version);
				String url = result.getResult().getUrl();
				// A null or empty URL skips only the dialog; the update info and the mark are
				// still set.
				if (url != null && url.length() > 0) {
					MopUtils.showUpdateDialog(this.fragment.activity, url);
				}
				// The mark's background follows the fragment's nightMode value.
				this.fragment.versionMarkView.setBackgroundResource(this.fragment.nightMode ? R.drawable.main_tab_item_bg_night : R.drawable.main_tab_item_bg);
				this.fragment.versionMarkView.setVisibility(View.VISIBLE);
			} else {
				// No newer version stores an empty URL and a false flag, along with the message,
				// version name and parsed code.
				SettingsPrefs.setUpdateInfo(this.fragment.activity, "",
						result.getResult().getMessage(), false,
						result.getResult().getVersionName(), version);
				this.fragment.versionMarkView.setVisibility(View.GONE);
				ToastHelper.showToast(this.fragment.activity, "当前已是最新版本");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Being in finally, this closes the dialog even when parsing or a view update throws.
			this.fragment.progressDialog.dismiss();
		}
	}
}
