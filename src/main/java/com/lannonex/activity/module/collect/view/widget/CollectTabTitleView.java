/*
 * A pager tab title that switches between bold and regular typeface as its page gains or loses
 * selection.
 */
package com.lannonex.activity.module.collect.view.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A collections tab's title: the plain text title, bold while its page is the current one.
 */
public class CollectTabTitleView extends SimplePagerTitleView {

    public CollectTabTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The base class's selection handling runs first, and the typeface is then set on top of
        // it.
        super.onSelected(index, totalCount);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }
}
