/*
 * Lets the user pick which sub-boards to subscribe to. Groups come from SubBoard.getBoard, and
 * their child lists are loaded from MopDataBaseServer for ids 1 and 2, with subboardList indexed
 * by the group position. A child tap flips the item's isBooking value and its check image, and
 * toggles isChanged. onPause writes the changed items back to the database. Leaving through the
 * back key or the title bar's left button returns RESULT_OK.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lannonex.adapter.MopTopicListAdapter;
import com.lannonex.data.SubBoard;
import com.lannonex.database.MopDataBaseServer;
import com.lannonex.manager.Session;
import com.lannonex.model.BoardItem;
import com.lannonex.model.SubBoardItem;
import com.lannonex.widget.TitleBar;

import java.util.ArrayList;

/**
 * 订阅你喜欢的栏目
 * 
 */
public class BookingSubboardActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private final String TAG = "BookingSubboardActivity";

	private TitleBar titleBar;
	private ExpandableListView bookingListView;

	private MopDataBaseServer subBoardListServer;

	private ArrayList<BoardItem> boardList = new ArrayList<BoardItem>();// 父列表
	/**
	 * Outer index matches the group position in boardList, so getBoardList(1) fills group 0 and
	 * getBoardList(2) fills group 1.
	 */
	private ArrayList<ArrayList<SubBoardItem>> subboardList = new ArrayList<ArrayList<SubBoardItem>>();// 列表中的子列表

	private ExpandableListAdapter adapter;

	private int apptheme; // 主题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apptheme = ((Session) getApplicationContext()).getApptheme();
		setTheme(apptheme);
		setContentView(R.layout.activity_bookingsubboard);

		subBoardListServer = MopDataBaseServer.Instance();

		boardList = SubBoard.getBoard();
		subboardList.add(subBoardListServer.getBoardList(1));
		subboardList.add(subBoardListServer.getBoardList(2));
		initViews();
		initListener();

	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.tb_bookingsubboard_titlebar);

		if (apptheme == R.style.Theme_App_Day) {
			titleBar.initTitleBar(R.color.bookingsubboardbgcolor, R.drawable.selector_btn_fh,
					"订阅你喜欢的栏目", 0xFF333333, 0);
		} else {
			titleBar.initTitleBar(R.color.bookingsubboardbgcolor_night, R.drawable.selector_btn_fh_night,
					"订阅你喜欢的栏目", 0xFFB6BABF, 0);
		}
		bookingListView = (ExpandableListView) findViewById(R.id.eplv_bookingsubboard_book);
		// Passing null removes the list's default expand indicator from group rows.
		bookingListView.setGroupIndicator(null);
		adapter = MopTopicListAdapter.getBookingSubboardAdapter(boardList, subboardList, this, apptheme);
		bookingListView.setAdapter(adapter);
	}

	private void initListener() {
		titleBar.setOnTitlebarClickListener(new TitleBar.OnTitlebarClickListener() {

			@Override
			public void onRightButtonClick() {

			}

			@Override
			public void onLeftButtonClick() {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		bookingListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				ImageView checkImageView = (ImageView) v.findViewById(R.id.cb_childItem_choose);
				SubBoardItem subBoardItem = subboardList.get(groupPosition).get(childPosition);
				// isChanged is toggled rather than set, so tapping an item twice leaves it
				// unmarked. Its isBooking is back to its loaded value by then, and onPause does
				// not write it.
				subBoardItem.isChanged = !subBoardItem.isChanged;
				// isBooking holds 1 for subscribed and any other value for not subscribed; the tap
				// writes 0 or 1.
				boolean isChecked = subBoardItem.isBooking==1 ? true : false;
				if (isChecked) {
					subBoardItem.isBooking = 0;
					if (apptheme == R.style.Theme_App_Day) {
						checkImageView.setBackgroundResource(R.drawable.selector_btn_unchecked);
					} else {
						checkImageView.setBackgroundResource(R.drawable.selector_btn_unchecked_night);
					}
				} else {
					subBoardItem.isBooking = 1;
					if (apptheme == R.style.Theme_App_Day) {
						checkImageView.setBackgroundResource(R.drawable.selector_btn_checked);
					} else {
						checkImageView.setBackgroundResource(R.drawable.selector_btn_checked_night);
					}
				}
				// Returning false reports the click as not handled.
				return false;
			}
		});
	}

	/**
	 * Changed items are written on every pause. isChanged is reset after saving, so items are saved
	 * again only after a later change.
	 */
	@Override
	public void onPause() {
		super.onPause();
		ArrayList<SubBoardItem> changeSubBoardItems = new ArrayList<SubBoardItem>();
		for (int i = 0;i < subboardList.size();i++) {
			for (int j = 0;j < subboardList.get(i).size();j++) {
				SubBoardItem subBoardItem = subboardList.get(i).get(j);
				if (subBoardItem.isChanged) {
					changeSubBoardItems.add(subBoardItem);
				}
			}
		}
		if (changeSubBoardItems.size() != 0) {
			subBoardListServer.updateSubBoardList(changeSubBoardItems);
			for (SubBoardItem item : changeSubBoardItems) {
				item.isChanged = false;
			}
			changeSubBoardItems.clear();
		}
		
	}

	@Override
	public void onBackPressed() {
		// Gives the same RESULT_OK as the title bar's left button, so the caller sees both exits
		// alike.
		setResult(Activity.RESULT_OK);
		finish();
	}
}
