/*
 * Builds the rows of a chat-style message list held in the fragment's messages list. Messages
 * whose sender matches the fragment's uid get a right-hand bubble layout, and all others get a
 * left-hand one. Each row shows the sender's round avatar, a relative time and the content.
 * Content carrying an image tag goes to a WebView, and other content goes to a plain TextView.
 * Colours follow the night-mode setting, which is read again for every row, and each avatar opens
 * that sender's page through one shared click listener.
 */
package com.lannonex.fragments;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.activity.R;
import com.lannonex.result.ChatSessionSidDetail;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.views.CircleImageView;

class CallMesListAdapter extends BaseAdapter{
	
	/**
	 * Owner of the message list, uid, inflater, activity and night-mode flag that every row reads;
	 * the adapter keeps no data of its own.
	 */
	final UserCallHiMesListFragement fragment; 
	/**
	 * Sender uid of the row built most recently; getView sets it before it loads and tags the
	 * avatar.
	 */
	int sendUid;
	
	CallMesListAdapter(UserCallHiMesListFragement fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * One listener serves every avatar and reads the uid from the clicked view's tag, so that tag
	 * must be an Integer.
	 */
	private View.OnClickListener clickListener = new CallMesUserClickListener(this);

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever messages are prepended or removed.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return fragment.messages.get(position);
	}

	@Override
	public int getCount() {
		return fragment.messages.size();
	}
	
	
	/**
	 * Looked-up child views of one row, stored as that row's tag.
	 */
	class CallMesViewHolder {
		public TextView textContentView;
		public View contentLayout;
		public CircleImageView headImage;
		public TextView timeView;
		public WebView imgContentView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatSessionSidDetail msg = fragment.messages.get(position);
		if(msg != null){
			// Night mode is read again for every row, so a changed setting shows on the next
			// redraw.
			fragment.nightMode = SettingsPrefs.isNightMode(fragment.activity);
			
			CallMesViewHolder holder = new CallMesViewHolder();

			// own messages use the right-hand layout, others the left-hand one
			if (msg.getSendUid() == fragment.uid) {
				convertView = fragment.inflater.inflate(R.layout.ucenter_fragment_list_item_callmes_right, null);
				holder.contentLayout = convertView.findViewById(R.id.lay_callmess_content);
				holder.contentLayout.setBackgroundResource(fragment.nightMode?R.drawable.chat_right_bg_night:R.drawable.chat_right_bg);
			} else {
				convertView = fragment.inflater.inflate(R.layout.ucenter_fragment_list_item_callmes_left, null);
				holder.contentLayout = convertView.findViewById(R.id.lay_callmess_content);
				holder.contentLayout.setBackgroundResource(fragment.nightMode?R.drawable.chat_left_bg_night:R.drawable.chat_left_bg);
			}

			holder.headImage = (CircleImageView)convertView.findViewById(R.id.iv_callmess_head);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_callmess_time);
			holder.imgContentView = (WebView)convertView.findViewById(R.id.webview_callmess_content_img);
			holder.textContentView = (TextView) convertView.findViewById(R.id.webview_callmess_content_txt);
			
			convertView.setTag(holder);
			holder.timeView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, 
					R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
			
			sendUid = msg.getSendUid();
			// Null content falls to the text branch. Any content containing an img tag is rendered
			// as HTML so the image can load, and only one of the two content views is visible at a
			// time.
			if(msg.getContent() != null && msg.getContent().contains("<img src=")){
				holder.imgContentView.setVisibility(View.VISIBLE);
				holder.textContentView.setVisibility(View.GONE);
				holder.imgContentView.loadDataWithBaseURL("", msg.getContent(), "text/html", "utf-8", null);
				// The HTML is wrapped in a font tag whose grey depends on night mode, which is
				// what gives the HTML text its colour.
				String content = "<font color=\""+ (fragment.nightMode?"#999999": "#7a8a99") +"\">" +msg.getContent() + "</font>";
				holder.imgContentView.loadDataWithBaseURL("", content, "text/html", "utf-8", null);
				holder.imgContentView.setBackgroundColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, 
						R.color.bg_main_color_day, R.color.bg_main_color_night));
				holder.imgContentView.setBackgroundColor(Color.TRANSPARENT);
			}else{
				holder.imgContentView.setVisibility(View.GONE);
				holder.textContentView.setVisibility(View.VISIBLE);
				holder.textContentView.setText(msg.getContent());
				holder.textContentView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, 
						R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
				holder.textContentView.setBackgroundColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, 
						R.color.bg_main_color_day, R.color.bg_main_color_night));
				holder.textContentView.setBackgroundColor(Color.TRANSPARENT);
			}
			// The creation time is converted to a Long and formatted by
			// DateFormatter.formatRelativeTime.
			holder.timeView.setText(DateFormatter.formatRelativeTime(Long.valueOf(msg.getCreateTime())));
			
			// The avatar address is built from the sender uid and a fixed 50x50 size segment. The
			// shared ImageLoader loads it in the background with round portrait options.
			ImageLoader.getInstance().displayImage("http://avatars.example/head/" + sendUid + "/50x50", holder.headImage,MopUtils.getPortraitOptionsRound((Context) fragment.activity));
			// The int uid is autoboxed to an Integer here, which is the tag type
			// CallMesUserClickListener checks before opening the profile.
			holder.headImage.setTag(sendUid);
			holder.headImage.setOnClickListener(clickListener);
		}
		return convertView;
	}
	
}
