/*
 * Lays out a post's pictures in a RecyclerView grid. Each call to bindImages picks the column
 * count from the number of pictures and installs a new GridLayoutManager and a new ListImgAdapter.
 * The spacing decoration is added only on the first bind. The value given to setPadding is passed
 * to the adapter, so it must be set before bindImages to take effect.
 */
package com.lannonex.activity.module.dynamic.view.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.module.dynamic.view.adapter.ListImgAdapter;
import com.lannonex.activity.module.video.GridSpacingItemDecoration;
import com.cyralin.uicore.cropimage.CropImageUtils;

import java.util.ArrayList;

public class ListImgView extends LinearLayout {

    private Context context;
    private RecyclerView recyclerView;
    /**
     * Each addItemDecoration call adds another decoration, so without this flag the spacing would
     * pile up over repeated binds.
     */
    private boolean decorationAdded = false;
    private int padding = 0;

    public ListImgView(Context context) {
        super(context);
        initViews(context);
    }

    public ListImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ListImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.mop_view_listimg, this);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_img);
    }

    /**
     * This one-argument overload only stores the value for the adapter and leaves the view's own
     * padding untouched.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * A null or empty list does nothing and keeps the previous adapter.
     */
    public void bindImages(ArrayList<Pic> imgs) {
        if (imgs != null && imgs.size() > 0) {
            // two or four images use two columns, everything else three
            int spanCount = 3;
            // Four pictures form a 2x2 grid, while five use three columns over two rows.
            if (imgs.size() == 2 || imgs.size() == 4) {
                spanCount = 2;
            }
            GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
            recyclerView.setLayoutManager(layoutManager);
            if (!decorationAdded) {
                int spacing = CropImageUtils.dp2px(context, 5.0f);
                GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spanCount, 1, spacing, spacing);
                recyclerView.addItemDecoration(decoration);
                decorationAdded = true;
            }
            ListImgAdapter adapter = new ListImgAdapter(context, imgs, padding);
            recyclerView.setAdapter(adapter);
        }
    }

}
