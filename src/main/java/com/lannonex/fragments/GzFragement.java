/*
 * Shows the subjects the user follows as a paged list of 20 per request, with a separate empty
 * view that offers a button to start following. onCreateView sets context2 and nightMode, inflates
 * that empty view and wires its button before the base class builds the list. onViewCreated
 * attaches the adapter and starts loading only when the list is empty. A result for request code
 * 904 reloads the list, and showDialog gives the activity-level MainDialog a tag callback.
 */
package com.lannonex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.activity.R;
import com.lannonex.adapter.SubjectListAdapter;
import com.lannonex.model.SubjectBean;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.views.MainDialog;

import java.util.ArrayList;
import java.util.List;

public class GzFragement extends AbstractMainFragement {

	Button attentionButton;
	TextView attentionHint;
	View emptyView;
	MainDialog mainDialog;

	List<SubjectBean> subjects = new ArrayList<SubjectBean>();

	protected Context context2;

	protected SubjectListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// context2 is set before super.onCreateView, so the empty view and onViewCreated can use
		// it.
		context2 = getActivity();
		nightMode = SettingsPrefs.isNightMode(context2);
		emptyView = inflater.inflate(R.layout.fragment_gz_empty, null);
		initEmptyView();
		// At this point adapter is still null; refreshTheme checks it, so only the button colour
		// is set.
		refreshTheme();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Adapter type 0, the same list type the recommended tab uses.
		adapter = new SubjectListAdapter(context2, subjects, 0);

		getListView().setAdapter(adapter);

		// Loading starts only for an empty list, so recreating the view keeps subjects already
		// loaded.
		if (subjects.size() == 0) {
			startLoading();
		}

		getListView().setOnItemClickListener(new GzItemClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for request code 904 restarts loading.
		if (requestCode == 904
				&& resultCode == Activity.RESULT_OK) {
			startLoading();
		}
	}

	private void requestPage(int pageNum) {
		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		// A new client per request; the PersistentCookieStore sends stored cookies along with it.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context2);
		httpClient.setCookieStore(myCookieStore);

		RequestParams params = new RequestParams();
		params.put("pageNum", pageNum);
		params.put("pageSize", 20);

		httpClient.get(context2, "http://api.portal.example/getFollowSubjectList.json", params,
				new GzListResponseHandler(this));
	}


	@Override
	protected void loadPage(int pageNum) {
		requestPage(pageNum);
	}

	private void initEmptyView() {
		attentionButton =  (Button) emptyView.findViewById(R.id.btn_attention_now);
		attentionHint = (TextView) emptyView.findViewById(R.id.tv_attention_hint);
		// The dialog is looked up in the host activity's layout, not in this fragment, which needs
		// context2 to be an Activity.
		mainDialog = (MainDialog) ((Activity) context2).findViewById(R.id.main_dialog);
		attentionButton.setOnClickListener(new GzButtonClickListener(this));
	}

	final void showDialog() {
		// Installs a TagDialogListener holding this fragment as the dialog's callback.
		mainDialog.setCallback(new TagDialogListener(this));
	}
	
	private void refreshTheme() {
		// Both checks are needed because this runs from onCreateView before the adapter exists,
		// and again on every theme change.
		if (attentionButton != null) {
			attentionButton.setTextColor(MopUtils.getColorByTheme(context2, nightMode, R.color.white, R.color.green_btn_text_color_night));
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void updateTheme() {
		refreshTheme();
	}
}
