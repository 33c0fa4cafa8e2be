/*
 * Relabels the grid's confirm button whenever the selection changes. The label reads the size of
 * the shared BitmapUtils.pathList, not the count argument, against a fixed limit of nine; for
 * example, four selected pictures give "完成(4/9)".
 */
package com.lannonex.activity;

import com.lannonex.adapter.ImageGridAdapter;
import com.lannonex.image.BitmapUtils;

class ImageGridSelectionListener implements ImageGridAdapter.OnSelectionChangeListener {
    private final ImageGridActivity activity;
    
    ImageGridSelectionListener(ImageGridActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onCountChanged(int count) {
        this.activity.confirmButton.setText("完成(" + BitmapUtils.pathList.size()
                                            + "/9)");
    }
}
