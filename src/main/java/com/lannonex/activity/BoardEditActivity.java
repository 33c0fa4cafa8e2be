/*
 * Shows two grids of boards for one channel, a draggable grid of booked boards and a plain grid of
 * unbooked ones, both loaded from CacheManager when the activity is created. Tapping a board in
 * either grid copies it into the other grid's adapter, snapshots the tapped cell into an
 * ImageView, and hands the rest of the move to a runnable posted 50 ms later. animateItemMove
 * floats a view over the whole window and slides it, and BoardEditAnimationListener is given the
 * overlay, the view and the grid. Leaving by the toolbar home button or by back rewrites the
 * channel's stored boards from both adapters' final contents.
 */
package com.lannonex.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.adapter.DragBoardAdapter;
import com.lannonex.adapter.SimpleBoardAdapter;
import com.lannonex.db.CacheManager;
import com.lannonex.model.BoardItem;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.views.BoardGridView;
import com.lannonex.views.DraggableGridView;

import java.util.ArrayList;
import java.util.List;

public class BoardEditActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

	/**
	 * Booked boards, reorderable by dragging; its adapter's order is the order saved on exit.
	 */
	DraggableGridView bookingBoardGrid;
	BoardGridView unbookingBoardGrid;
	DragBoardAdapter bookingAdapter;
	SimpleBoardAdapter unbookingAdapter;

	private List<BoardItem> bookingItems = new ArrayList<BoardItem>();
	private List<BoardItem> unbookingItems = new ArrayList<BoardItem>();

	/**
	 * Snapshots of the adapters' lists taken in saveBoardItems, so the save works on a list
	 * separate from the one the adapters keep changing.
	 */
	private List<BoardItem> bookingItemsToSave = new ArrayList<BoardItem>();
	private List<BoardItem> unbookingItemsToSave = new ArrayList<BoardItem>();
	/**
	 * Intent extra "channel", 0 when absent; it selects the toolbar title and keys every
	 * CacheManager read and write.
	 */
	private int channel;
	private LinearLayout mainLayout;
	private LinearLayout bookingHintLayout, unbookingHintLayout;
	private TextView bookingHintText, bookingHintSubText;
	private TextView unbookingHintText, unbookingHintSubText;
	private boolean nightMode;
	/**
	 * While true, onItemClick ignores every tap; nothing in this class sets it.
	 */
	boolean itemClickLocked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_board_edit);
		// initViews must run before loadBoardItems, because loadBoardItems attaches adapters to
		// the grids that initViews looks up.
		channel = getIntent().getIntExtra("channel", 0);

		initViews();
		loadBoardItems();

	}

	private void initViews() {

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Channel 0 gets the first title and any other value gets the second.
		setupToolbar(toolbar, channel == 0 ? "大杂烩快捷导航" : "贴贴快捷导航", true);
		// The result is OK from the start, so the caller gets RESULT_OK on every finish path, not
		// only the two that save.
		setResult(RESULT_OK);

		bookingBoardGrid = (DraggableGridView) findViewById(R.id.dg_booking_board);
		unbookingBoardGrid = (BoardGridView) findViewById(R.id.bgv_unbooking_board);
		bookingBoardGrid.setOnItemClickListener(this);
		unbookingBoardGrid.setOnItemClickListener(this);

		mainLayout = (LinearLayout) findViewById(R.id.layout_board_edit_main);
		bookingHintLayout = (LinearLayout) findViewById(R.id.layout_board_edit_booking_hint);
		unbookingHintLayout = (LinearLayout) findViewById(R.id.layout_board_edit_unbooking_hint);
		bookingHintText = (TextView) findViewById(R.id.tv_board_edit_booking_hint);
		bookingHintSubText = (TextView) findViewById(R.id.tv_board_edit_booking_hint2);
		unbookingHintText = (TextView) findViewById(R.id.tv_board_edit_unbooking_hint);
		unbookingHintSubText = (TextView) findViewById(R.id.tv_board_edit_unbooking_hint2);
		applyTheme();
	}

	/**
	 * Reads the night-mode setting once and gives each background and hint text its day or night
	 * color; it runs on creation only, so a change made while the screen is open shows up next
	 * time.
	 */
	private void applyTheme() {
		nightMode = SettingsPrefs.isNightMode(this);
		mainLayout.setBackgroundColor(MopUtils.getColorByTheme(this,
				nightMode, R.color.white,
				R.color.board_edit_activity_bg_night));
		bookingHintLayout.setBackgroundColor(MopUtils.getColorByTheme(this,
				nightMode, R.color.bg_main_tab_day, R.color.bg_main_color_night));
		unbookingHintLayout.setBackgroundColor(MopUtils.getColorByTheme(this,
				nightMode, R.color.bg_main_tab_day, R.color.bg_main_color_night));
		bookingHintText.setTextColor(MopUtils.getColorByTheme(this, nightMode,
				R.color.board_text_color_day, R.color.board_text_color_night));
		bookingHintSubText.setTextColor(MopUtils.getColorByTheme(this,
				nightMode, R.color.board_text_color_day,
				R.color.board_text_color_night));
		unbookingHintText.setTextColor(MopUtils.getColorByTheme(this,
				nightMode, R.color.board_text_color_day,
				R.color.board_text_color_night));
		unbookingHintSubText.setTextColor(MopUtils.getColorByTheme(this,
				nightMode, R.color.board_text_color_day,
				R.color.board_text_color_night));

	}

	private void loadBoardItems() {

		// The adapters are built on these same lists, so the lists and the grids stay tied
		// together until the save.
		bookingItems = CacheManager.getInstance().getBookedBoards(channel);
		unbookingItems = CacheManager.getInstance().getUnbookedBoards(channel);

		bookingAdapter = new DragBoardAdapter(this, bookingItems);
		bookingBoardGrid.setAdapter(bookingAdapter);

		unbookingAdapter = new SimpleBoardAdapter(this, unbookingItems);
		unbookingBoardGrid.setAdapter(unbookingAdapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			saveBoardItems();
			setResult(RESULT_OK);
			finish();
			return super.onOptionsItemSelected(item);
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {

		// Saves, then finishes without calling super, so back always saves the edits before
		// closing.
		saveBoardItems();
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Clears everything stored for the channel, then writes the booked boards with isbooking 1 and
	 * then the unbooked ones with 0. Both batches are saved in adapter order, so the dragged order
	 * of the booked grid is kept. The clear has to come first, or stored rows from before the edit
	 * would stay alongside the new ones.
	 */
	private void saveBoardItems() {

		bookingItemsToSave.addAll(bookingAdapter.getItems());
		unbookingItemsToSave.addAll(unbookingAdapter.getItems());

		CacheManager.getInstance().clearBoards(channel);

		List<BoardItem> tempItems = new ArrayList<BoardItem>();
		for (BoardItem item : bookingItemsToSave) {
			item.setIsbooking(1);
			tempItems.add(item);
		}

		CacheManager.getInstance().saveBoards(tempItems, channel);

		// The same temporary list is emptied and reused for the second batch.
		tempItems.clear();

		for (BoardItem item : unbookingItemsToSave) {
			item.setIsbooking(0);
			tempItems.add(item);
		}

		CacheManager.getInstance().saveBoards(tempItems, channel);
	}

	@Override
	@SuppressLint("CutPasteId")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (itemClickLocked)
			return;

		switch (parent.getId()) {
		case R.id.dg_booking_board:

			// Snapshot of the tapped cell, made before the item moves, so the picture shows the
			// cell as it was.
			ImageView bookingDragImage = createDragImage(view);
			if (bookingDragImage != null) {

				TextView bookingItemText = (TextView) view
						.findViewById(R.id.text_item);
				int[] bookingItemLoc = new int[2];
				// Window coordinates of the cell's label, passed on as the start point of the
				// move.
				bookingItemText.getLocationInWindow(bookingItemLoc);

				BoardItem bookingItem = ((DragBoardAdapter) parent
						.getAdapter()).getBoardItem(position);
				// Adding is switched off on the receiving adapter while it takes the new item; the
				// same steps run below in the other direction.
				unbookingAdapter.setAddEnabled(false);
				unbookingAdapter.addItem(bookingItem);
				// The Handler is bound to the main thread, so the runnable runs on the UI thread
				// after 50 ms rather than during this click.
				new Handler().postDelayed(new BoardEditFirstGridRunnable(this,
						position, bookingDragImage, bookingItemLoc,
						bookingItem), 50L);

			}
			break;
		case R.id.bgv_unbooking_board:

			ImageView unbookingDragImage = createDragImage(view);
			if (unbookingDragImage != null) {

				TextView unbookingItemText = (TextView) view
						.findViewById(R.id.text_item);
				int[] unbookingItemLoc = new int[2];
				unbookingItemText.getLocationInWindow(unbookingItemLoc);

				BoardItem unbookingItem = ((SimpleBoardAdapter) parent
						.getAdapter()).getBoardItem(position);
				bookingAdapter.setAddEnabled(false);
				bookingAdapter.addItem(unbookingItem);
				new Handler().postDelayed(new BoardEditSecondGridRunnable(this,
						position, unbookingDragImage, unbookingItemLoc,
						unbookingItem), 50L);

			}
			break;
		default:
			break;
		}
	}

	private ImageView createDragImage(View view) {
		// Throws away any stale cache so the snapshot shows the view as it looks now.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);

		// createBitmap copies the cache, so the image stays valid after the cache is switched off
		// on the next line.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		ImageView iv = new ImageView(this);
		iv.setImageBitmap(bitmap);
		return iv;
	}

	/**
	 * Moves originView into a new full-window overlay at the position it has now, then slides it
	 * from originLoc to targetLoc over 300 ms. TranslateAnimation takes these as pixel offsets
	 * from the view's laid-out spot, which is its current window location. originView must have no
	 * parent, because placeViewAt adds it to the overlay; the snapshot from createDragImage
	 * qualifies. With fill-after off, the view goes back to its laid-out spot when the animation
	 * ends.
	 */
	final void animateItemMove(View originView, int[] originLoc,
			int[] targetLoc, BoardItem boardItem, final GridView gridView) {
		// Current position of the view in the window
		int[] loc = new int[2];
		originView.getLocationInWindow(loc);

		ViewGroup overlayLayout = createOverlayLayout();
		final View view = placeViewAt(overlayLayout, originView, loc);

		TranslateAnimation translateAnimation = new TranslateAnimation(
				originLoc[0], targetLoc[0], originLoc[1], targetLoc[1]);
		translateAnimation.setDuration(300);

		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(false);
		set.addAnimation(translateAnimation);
		view.startAnimation(set);

		// The listener is set right after the start call, before any frame is drawn, so it still
		// receives the start and end callbacks; the overlay and grid are handed to it for whatever
		// follows the move.
		set.setAnimationListener(new BoardEditAnimationListener(this, overlayLayout, view, gridView));

	}

	/**
	 * Sets the left and top margins to the window coordinates, which put the view at that point
	 * inside the full-window LinearLayout.
	 */
	private View placeViewAt(ViewGroup parent, View view, int[] location) {
		int x = location[0];
		int y = location[1];

		parent.addView(view);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}

	/**
	 * A MATCH_PARENT layout added straight to the decor view covers the whole window, so window
	 * coordinates from getLocationInWindow can serve as margins inside it.
	 */
	private ViewGroup createOverlayLayout() {
		ViewGroup decor = (ViewGroup) getWindow().getDecorView();
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(lp);
		decor.addView(layout);
		return layout;
	}

}
