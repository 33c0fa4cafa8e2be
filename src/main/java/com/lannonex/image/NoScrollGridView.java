package com.lannonex.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView
{
    public NoScrollGridView(Context context)
    {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The shift keeps the size inside the 30 bits a MeasureSpec can hold, since its top two bits
     * store the mode.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // measure with the largest possible height so every row is shown and the grid never scrolls
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
