/*
 * Grid that draws a floating copy of the dragged item over its children and shifts the items
 * between the drag origin and the cell under the finger; public fields carry state shared with the
 * drag and animation listeners.
 */
package com.lannonex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.TextView;

import com.lannonex.activity.R;

/**
 * 可拖动排序的版块网格：长按一项后拖动，经过的格子依次让位（DragAnimationListener 在动画结束时
 * 调整 DragBoardAdapter 里的顺序），松手后放下。拖动中的图片画在网格上方。
 */
public class DraggableGridView extends GridView {

	/** 让位动画进行中 */
	public boolean animating = false;
	/** 最后一个让位动画的 toString，它结束时才调整顺序 */
	public String animationTag = "";
	public int fromPosition;
	public int toPosition;
	public int dragPosition = INVALID_POSITION;
	public int itemWidth;
	public int itemHeight;
	public int itemCount;
	/**
	 * Starts at 1 and only takes positive values from getNumColumns, so the % and / in moveTo
	 * never divide by zero.
	 */
	public int numColumns = 1;
	public int remainder;
	public int rowCount;
	/** 按下点相对被拖格子的偏移 */
	public int offsetX;
	public int offsetY;
	/** 按下点在网格中的坐标 */
	public int downX;
	public int downY;
	/** 网格左上角在屏幕上的坐标 */
	public int dragX;
	public int dragY;
	public ViewGroup dragItemView;

	private Bitmap dragBitmap;
	private int dragLeft;
	private int dragTop;
	private boolean dragging = false;

	public DraggableGridView(Context context) {
		super(context);
	}

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DraggableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getNumColumns() > 0) {
			numColumns = getNumColumns();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// A new listener is installed on every press with a copy of the down event, since the
			// framework recycles the original after dispatch.
			setOnItemLongClickListener(new DragLongClickListener(this, MotionEvent.obtain(ev)));
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 在屏幕坐标 (x, y) 处显示被拖动项的图片
	 */
	public void showDragImage(Bitmap bm, int x, int y) {
		dragBitmap = bm;
		// Converts screen coordinates to grid coordinates: with dragY 200, a touch at screen y 400
		// and offsetY 20, the image top is drawn at 180.
		dragLeft = x - dragX - offsetX;
		dragTop = y - dragY - offsetY;
		invalidate();
	}

	public void startDrag() {
		dragging = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging || dragItemView == null) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Coordinates here are already relative to the grid, so only the touch offset is
			// removed.
			dragLeft = x - offsetX;
			dragTop = y - offsetY;
			invalidate();
			moveTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 拖到 (x, y) 所在格子时，被拖项与该格子之间的各项平移一格让位
	 */
	private void moveTo(int x, int y) {
		int target = pointToPosition(x, y);
		// While a shift animation runs, or the finger is over no item or its own cell, nothing
		// moves.
		if (animating || target == INVALID_POSITION || target == dragPosition) {
			return;
		}
		toPosition = target;
		int step = target > dragPosition ? 1 : -1;
		// Walks from the cell next to the dragged one up to and including target, moving each one
		// cell back toward dragPosition.
		for (int position = dragPosition + step; position != target + step; position += step) {
			View child = getChildAt(position - getFirstVisiblePosition());
			if (child == null) {
				continue;
			}
			int to = position - step;
			// Example with 4 columns, dragPosition 1, target 5: item 4 moves to 3 with dx 3 widths
			// and dy -1 height, item 5 moves to 4 with dx -1 width.
			float dx = (float) (to % numColumns - position % numColumns) * child.getWidth();
			float dy = (float) (to / numColumns - position / numColumns) * child.getHeight();
			Animation animation = new TranslateAnimation(0, dx, 0, dy);
			animation.setDuration(150);
			// Fill-after keeps each item in its shifted place until stopDrag clears the
			// animations.
			animation.setFillAfter(true);
			animation.setAnimationListener(new DragAnimationListener(this));
			if (position == target) {
				animationTag = animation.toString();
			}
			child.startAnimation(animation);
		}
	}

	private void stopDrag() {
		dragging = false;
		dragBitmap = null;
		// Clearing animations drops the fill-after offsets; notifyDataSetChanged below then
		// redraws items in adapter order.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).clearAnimation();
		}
		dragItemView.setVisibility(View.VISIBLE);
		TextView textView = (TextView) dragItemView.findViewById(R.id.text_item);
		if (textView != null) {
			textView.setSelected(false);
			textView.setEnabled(true);
		}
		dragItemView = null;
		dragPosition = INVALID_POSITION;
		requestDisallowInterceptTouchEvent(false);
		if (getAdapter() instanceof android.widget.BaseAdapter) {
			((android.widget.BaseAdapter) getAdapter()).notifyDataSetChanged();
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, dragLeft, dragTop, null);
		}
	}
}
