/*
 * Stand-in for SmartRefreshLayout 1.x's path drawable (com.scwang.smartrefresh.layout.internal
 * .pathview.PathsDrawable): draws SVG path data (parserPaths(String...)) filled in the given colours
 * (parserColors(int...)), scaled to its bounds from the 24x24 box the app's paths use.
 */
package com.scwang.smartrefresh.layout.internal.pathview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.PathParser;

public class PathsDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path[] paths = new Path[0];
    private int[] colors = {0xff666666};

    public void parserColors(int... colors) {
        if (colors.length > 0) {
            this.colors = colors;
            invalidateSelf();
        }
    }

    public void parserPaths(String... pathData) {
        paths = new Path[pathData.length];
        for (int i = 0; i < pathData.length; i++) {
            paths[i] = PathParser.createPathFromPathData(pathData[i]);
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        // Scales from a fixed 24x24 box, whereas the library measures that box from the bounds of
        // the parsed paths.
        canvas.scale(getBounds().width() / 24f, getBounds().height() / 24f);
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null) {
                paint.setColor(colors[Math.min(i, colors.length - 1)]);
                canvas.drawPath(paths[i], paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
