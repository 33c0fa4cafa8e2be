/*
 * Horizontal row of an icon followed by a count label, built in code without a layout file;
 * callers set the icon, count and text color through the setters.
 */
package com.lannonex.activity.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PraiseView extends LinearLayout {
    private TextView praiseCountText;
    private ImageView praiseIcon;

    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PraiseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        praiseIcon = new ImageView(getContext());
        praiseCountText = new TextView(getContext());
        // Count text size is fixed at 11sp.
        praiseCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        addView(praiseIcon);
        addView(praiseCountText);
    }

    public void setPraiseCount(int praiseCount) {
        // Converted to a string because setText with an int would be read as a string resource ID.
        praiseCountText.setText(String.valueOf(praiseCount));
    }

    public void setPraiseIcon(int res) {
        praiseIcon.setImageResource(res);
    }

    public void setTextColor(int colorResId){
        // Takes a color resource ID, resolved through ContextCompat, not a color value.
        praiseCountText.setTextColor(ContextCompat.getColor(getContext(),colorResId));
    }
}
