/*
 * A plain TextView with only the XML constructor, so it can be inflated from layouts but not
 * created from a Context alone; the nested interface is the contract its list implements.
 */
package com.lannonex.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A row's text in the older video list; the list hears of a span expanded or folded and of a tap on
 * the row through {@link OnSpanChangeListener}.
 */
public class SpanTextView extends TextView {

    public interface OnSpanChangeListener {
        void onSpanChange(int position, boolean span, String type);

        void onItemClick(int position);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
