/*
 * Stand-in for DanmakuFlameMaster's text drawer for comments
 * (master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer): measures and draws one comment,
 * with an outline when the context's style asks for one.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SpannedCacheStuffer {

    public float measure(String text, Paint paint) {
        return paint.measureText(text);
    }

    public void draw(Canvas canvas, String text, float x, float baseline, Paint paint, float strokeWidth) {
        if (strokeWidth > 0) {
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(0xFF000000);
            canvas.drawText(text, x, baseline, paint);
            paint.setStyle(style);
            paint.setColor(color);
        }
        canvas.drawText(text, x, baseline, paint);
    }
}
