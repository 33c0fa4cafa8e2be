/*
 * Draws the number mix + progress centred on the thumb, on top of the normal SeekBar drawing;
 * setMix shifts the shown number without changing the progress range.
 */
package com.cyralin.uicore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that writes its value (the lowest value set by setMix plus the progress) on its
 * thumb, as the page-skip dialog shows the page.
 */
public class TextThumbSeekBar extends SeekBar {

    /**
     * Offset added to progress for display only; progress itself still starts at 0.
     */
    private int mix;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextThumbSeekBar(Context context) {
        this(context, null);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 11 sp converted to pixels with scaledDensity, so the text follows the user's font size
        // setting.
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The value shown when the progress is 0. */
    public void setMix(int mix) {
        this.mix = mix;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Drawn after super so the text lies on top of the thumb.
        super.onDraw(canvas);
        if (getThumb() == null) {
            return;
        }
        Rect thumb = getThumb().getBounds();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Thumb bounds are relative to the track area, so the left padding is added and the thumb
        // offset subtracted to reach view coordinates.
        float x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
        // Centres the text vertically by moving the baseline: ascent is negative, so ascent -10
        // and descent 3 put the baseline 3.5 px below the thumb's centre.
        float y = getPaddingTop() + thumb.exactCenterY() - (metrics.ascent + metrics.descent) / 2;
        // With mix 1 and progress 4, the thumb shows 5.
        canvas.drawText(String.valueOf(mix + getProgress()), x, y, textPaint);
    }
}
