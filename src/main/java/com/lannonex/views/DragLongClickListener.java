/*
 * Starts a drag on a long-pressed grid item. It records positions, sizes and the row layout on the
 * DraggableGridView, snapshots the item into a bitmap shown as a floating image, hides the real
 * item and tells the grid to begin dragging. Touch coordinates come from the MotionEvent given at
 * construction, not from the long click, so the listener must be built with the down event of the
 * current gesture.
 */
package com.lannonex.views;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannonex.activity.R;

class DragLongClickListener implements
        AdapterView.OnItemLongClickListener {
    final DraggableGridView gridView;
    private final MotionEvent downEvent;

    DragLongClickListener(
            DraggableGridView gridView,
            MotionEvent downEvent) {
        this.gridView = gridView;
        this.downEvent = downEvent;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> av,
            View view, int pos, long id) {
        boolean rCode = false;
        int x = (int) downEvent.getX();

        int y = (int) downEvent.getY();
        gridView.fromPosition = pos;
        gridView.dragPosition = pos;
        // Child views are indexed from the first visible position, so adapter position 12 with
        // first visible position 8 is child 4.
        ViewGroup selectedtextview = (ViewGroup) gridView
                .getChildAt(gridView.dragPosition
                        - gridView.getFirstVisiblePosition());
        // 标记选中并禁用
        final TextView textView = (TextView) selectedtextview
                .findViewById(R.id.text_item);
        textView.setSelected(true);
        textView.setEnabled(false);

        gridView.itemHeight = selectedtextview.getHeight();

        gridView.itemWidth = selectedtextview.getWidth();
        gridView.itemCount = gridView.getCount();

        // 初始化行数
        int row = gridView.itemCount
                / gridView.numColumns;
        // Row count is the item count divided by the columns, rounded up: 10 items in 4 columns
        // give 2 full rows with remainder 2, so 3 rows.
        gridView.remainder = gridView.itemCount
                % gridView.numColumns;
        if (gridView.remainder != 0) {
            gridView.rowCount = row + 1;
        } else {
            gridView.rowCount = row;
        }

        if (gridView.dragPosition != AdapterView.INVALID_POSITION) {
            gridView.offsetX = gridView.downX
                    - selectedtextview.getLeft(); // 相对控件的x,y坐标
            gridView.offsetY = gridView.downY
                    - selectedtextview.getTop();
            // Raw minus local coordinates of the same event gives the grid's offset on screen; for
            // example, rawX 250 and x 230 give dragX 20.
            gridView.dragX = (int) (downEvent
                    .getRawX() - x); // 相对于屏幕的x，y坐标
            gridView.dragY = (int) (downEvent
                    .getRawY() - y);
            gridView.dragItemView = selectedtextview;
            // Destroying the old cache first makes the snapshot show the item's current look,
            // including the selected state set above.
            selectedtextview.destroyDrawingCache();
            selectedtextview.setDrawingCacheEnabled(true);
            Bitmap bm = Bitmap.createBitmap(selectedtextview
                    .getDrawingCache());
            gridView.showDragImage(bm,
                    (int) downEvent.getRawX(),
                    (int) downEvent.getRawY());
            gridView.startDrag();
            // The real item is hidden while the floating image stands in for it.
            selectedtextview.setVisibility(View.INVISIBLE);
            gridView.animating = false;
            // Stops parents from intercepting the following moves so the whole drag reaches the
            // grid; returning true consumes the long click.
            gridView.requestDisallowInterceptTouchEvent(true);
            rCode = true;
        }
        return rCode;
    }
}
