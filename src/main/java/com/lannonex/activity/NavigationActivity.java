/*
 * Shows a navigation list of boards grouped under section titles and re-themes it when night mode
 * changes. loadBoards builds the list once: a fixed topic entry, a title, cached boards from group
 * 0, another title, then cached boards from group 1. BoardAdapter draws entries with a positive id
 * as tappable rows with an arrow, and all others as larger, non-clickable titles. Taps are handled
 * by a listener class given this activity.
 */
package com.lannonex.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.db.CacheManager;
import com.lannonex.model.BoardItem;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends BaseFragmentActivity {

	private BoardAdapter adapter;
	private Toolbar toolbar;
	private boolean isNightMode;
	private ListView listView;
	List<BoardItem> boardItems =new ArrayList<BoardItem>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 isNightMode = SettingsPrefs.isNightMode(this);
		setContentView(R.layout.acitivty_navigation);
		toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		setupToolbar(toolbar, "导航", true);
		// Must run before the adapter is set, since getCount reads boardItems directly.
		loadBoards();
		listView = (ListView) findViewById(R.id.lv_activity_nav);
		listView.setBackgroundColor(isNightMode?getResources().getColor(R.color.bg_main_color_night):getResources().getColor(R.color.bg_main_color_day));
		adapter = new BoardAdapter();
		listView.setAdapter(adapter); 
		setupListeners();  
	}
	
	@Override
	protected void onResume() {
		// On a theme change, the toolbar, listener, list background and rows are refreshed;
		// notifyDataSetChanged makes getView re-read the setting for each row.
		if(isNightMode !=SettingsPrefs.isNightMode(this)){
			isNightMode =SettingsPrefs.isNightMode(this);
			setupToolbar(toolbar, "导航", true);
			setupListeners();
			if(adapter !=null){
				listView.setBackgroundColor(isNightMode?getResources().getColor(R.color.bg_main_color_night):getResources().getColor(R.color.bg_main_color_day));
				adapter.notifyDataSetChanged();
			}
		}
		super.onResume();
	}
	
	private void loadBoards(){
		BoardItem hotTopics = new BoardItem();
		// A positive id, so this entry renders as a clickable row.
		hotTopics.setId(3098633);
		hotTopics.setName("话题");
		boardItems.add(hotTopics);
		
		BoardItem allBoard =new BoardItem();
		// Negative ids mark section titles. For example, if group 0 returns 3 boards, positions
		// are: 0 topic, 1 title, 2 to 4 boards, 5 title, then group 1's boards.
		allBoard.setId(-2);
		allBoard.setName("大杂烩");
		boardItems.add(allBoard);
		List<BoardItem> boardDatas= CacheManager.getInstance().getTopBoards(0);
		boardItems.addAll(boardDatas);
		
		BoardItem supportGroup =new BoardItem();
		supportGroup.setId(-3);
		supportGroup.setName("贴贴");
		boardItems.add(supportGroup);
		List<BoardItem> carTempDatas= CacheManager.getInstance().getTopBoards(1);
		boardItems.addAll(carTempDatas);
	}
	private void setupListeners() {
		listView.setOnItemClickListener(new NavigationItemClickListener(this));
	}
	
private class BoardAdapter extends BaseAdapter {
		
		/**
		 * Shared across calls; each getView reassigns it before use.
		 */
		ViewHolder holder;
		@Override
		public int getCount() {
			return boardItems.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View contentView,ViewGroup arg2) { 
			if (contentView == null) {
				holder = new ViewHolder();
				contentView = LayoutInflater.from(NavigationActivity.this).inflate(
						R.layout.list_item_navigation, null);
				holder.hintLayout = (RelativeLayout) contentView
						.findViewById(R.id.layout_nav_hint);
				holder.nameView = (TextView) contentView
						.findViewById(R.id.tv_nav_text);
				holder.arrowView = (ImageView) contentView
						.findViewById(R.id.iv_nav_arrow);
				holder.divider = contentView
						.findViewById(R.id.view_nav_list_devider);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			 // Re-reads the setting for every row, keeping the activity's flag in step with it.
			 isNightMode =SettingsPrefs.isNightMode(NavigationActivity.this);
			holder.divider.setBackgroundColor(MopUtils.getColorByTheme(NavigationActivity.this,
					isNightMode, R.color.title_bottom_line_color_day,
					R.color.title_bottom_line_color_night));

			// id 大于 0 的是可点击的版块，其余为分组标题
			if(boardItems.get(position).getId()>0){
				holder.arrowView.setVisibility(View.VISIBLE);
				holder.hintLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn));
				holder.nameView.setText(boardItems.get(position).getName());
				holder.nameView.setTextColor(
						SettingsPrefs.isNightMode(NavigationActivity.this) ? getResources().getColor(R.color.color_80) : getResources().getColor(R.color.color_six3));
				holder.nameView.setTextSize(14f);
			}else{
				// Each branch sets visibility, background, text, color and size itself, so a
				// recycled view takes on the look of its new position.
				holder.hintLayout.setClickable(false);
				holder.arrowView.setVisibility(View.GONE);
				holder.hintLayout.setBackgroundColor(
						SettingsPrefs.isNightMode(NavigationActivity.this) ? getResources().getColor(R.color.bg_title_night) : getResources().getColor(R.color.color_e_6));
				holder.nameView.setText(boardItems.get(position).getName());
				holder.nameView.setTextColor(getResources().getColor(R.color.color_six6));
				holder.nameView.setTextSize(18f);
				
			}
			return contentView;
		}
	}
	
    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder{
		 RelativeLayout hintLayout;
		 TextView nameView;
		 ImageView arrowView;
		 View divider;
	}
}
