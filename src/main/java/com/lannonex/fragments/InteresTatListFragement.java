/*
 * Backs a list view with the in-memory `items` list through `adapter`, fetching rows over HTTP
 * with a cookie store kept on the device and handing each response to
 * `InterestListResponseHandler` with this fragment. Tapping a row goes through
 * `InterestItemClickListener`. A follow or unfollow request goes through `toggleFollow`, which
 * records the row in `selectedPosition` before calling the server. A result that comes back from
 * another screen is matched to its row by request code in `onActivityResult`. `updateTheme` only
 * redraws the rows.
 */
package com.lannonex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.model.InterestManListItem;

import java.util.ArrayList;
import java.util.List;

public class InteresTatListFragement extends AbstractMainFragement {
	List<InterestManListItem> items = new ArrayList<InterestManListItem>();
	
	private ListView innerListView;
	FragmentActivity activity;
	LayoutInflater inflater;
	protected SharedPreferences preferences;
	protected int pageSize=1000;

	/**
	 * The listener receives this fragment at construction, so it reaches `items` and
	 * `toggleFollow` through the fragment rather than through copies.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new InterestItemClickListener(
			this);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		inflater = LayoutInflater.from(activity);
		// The adapter is attached after `getListView()` returns the view set up by the superclass,
		// so this must stay after `super.onViewCreated`.
		startLoading();
		innerListView = getListView();
		innerListView.setAdapter(adapter);
		innerListView.setOnItemClickListener(itemClickListener);
	}

	int selectedPosition = 0;

	/*关注与取消关注跳转*/
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code doubles as the row index. For example, request code 3 with 5 items
		// updates row 3 and redraws. Codes at or beyond `items.size()`, missing data or a missing
		// "isFollow" extra leave the list unchanged. When the extra is absent from the lookup, the
		// current state is the fallback.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode < items.size() && data != null
					&& data.hasExtra("isFollow")) {
				items.get(requestCode).setFollow(
						data.getBooleanExtra("isFollow", items
								.get(requestCode).isFollow()));
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The preferences are re-fetched on every resume, so a theme preference changed on another
		// screen is seen here.
		preferences = activity.getSharedPreferences(
				"theme", Context.MODE_PRIVATE);
	}

	protected void updateEmptyTip() {
		// The empty-list message is chosen only from the current size of `items`. Any non-empty
		// list clears the tip.
		if (items.size() == 0) {
			emptyTextView.setText("\u6682\u65e0\u70ed\u95e8\u4eba\u7269\u63a8\u8350");
		} else {
			emptyTextView.setText("");
		}
	}

	@Override
	protected void loadPage(final int pageNum) {
		// Only the first page triggers `startLoading`, so later pages load without restarting the
		// loading indicator.
		if (pageNum == 1) {
			startLoading();
		}
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(activity));
		RequestParams params = new RequestParams();
		params.put("pageNum", pageNum);
		client.get(activity, "http://rest.portal.example/getVipSubjectList.json", params,
				new InterestListResponseHandler(this));
	}

	void toggleFollow(final int position, final boolean isFollow) {
		showProgressBar();
		// `FollowResponseHandler` receives only this fragment and the flag, so the affected row is
		// available to it only through this field.
		selectedPosition = position;
		// A null row sends no request. `items.get` still requires `position` to be within range.
		if (items.get(selectedPosition) != null) {
			MopAsyncHttpClient client = new MopAsyncHttpClient();
			client.setCookieStore(new PersistentCookieStore(activity));
			RequestParams params = new RequestParams();
			params.put("targetUid", items.get(position).getUid());
			// `isFollow` is the row's current state: true calls the remove endpoint and false
			// calls the add endpoint.
			String api = isFollow ? "http://rest.portal.example/hi/ugc/removeFollow.json"
					: "http://rest.portal.example/hi/ugc/addFollow.json";
			client.get(activity, api, params,
					new FollowResponseHandler(this, isFollow));
		}
	}

	BaseAdapter adapter = new InterestListAdapter(this);

	@Override
	public void updateTheme() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
