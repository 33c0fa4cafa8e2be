/*
 * Stand-in for DanmakuFlameMaster's view (master.flame.danmaku.ui.widget.DanmakuView): draws the
 * parser's comments flying right to left across the view, each entering at its time on a clock that
 * runs on the main looper from prepare (or the position sought) while not paused, in as many lines
 * as fit. Transparent; taps go to the OnDanmakuClickListener.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.Collections;
import java.util.List;

public class DanmakuView extends View implements IDanmakuView {

    private static final long FLY_MS = 4000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<BaseDanmakuParser.Item> items = Collections.emptyList();
    private DanmakuContext context = DanmakuContext.create();
    private Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean paused;
    private boolean shown = true;
    private boolean drawingCacheEnabled;
    private long position;
    private long resumedAt;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onViewClick(DanmakuView.this);
                }
            }
        });
    }

    private long now() {
        return paused ? position : position + SystemClock.uptimeMillis() - resumedAt;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.context = context != null ? context : DanmakuContext.create();
        items = parser != null ? parser.getDanmakus() : Collections.<BaseDanmakuParser.Item>emptyList();
        position = 0;
        resumedAt = SystemClock.uptimeMillis();
        paused = false;
        prepared = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
                invalidate();
            }
        });
    }

    @Override
    public void seekTo(Long ms) {
        position = ms == null ? 0 : Math.max(0, ms);
        resumedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void pause() {
        if (!paused) {
            position = now();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (paused) {
            resumedAt = SystemClock.uptimeMillis();
            paused = false;
            invalidate();
        }
    }

    @Override
    public void release() {
        prepared = false;
        paused = true;
        position = 0;
        items = Collections.emptyList();
        invalidate();
    }

    @Override
    public void show() {
        shown = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    public void hide() {
        shown = false;
        setVisibility(INVISIBLE);
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCacheEnabled = enable;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!prepared || !shown || getWidth() == 0) {
            return;
        }
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity * context.textScale);
        float lineHeight = paint.getFontSpacing();
        int lines = Math.max(1, (int) (getHeight() / lineHeight));
        Integer most = context.maxLines.get(1);
        if (most != null && most > 0) {
            lines = Math.min(lines, most);
        }
        long time = now();
        long fly = (long) (FLY_MS / Math.max(0.1f, context.scrollSpeedFactor));
        int index = 0;
        for (BaseDanmakuParser.Item item : items) {
            if (item.time > time) {
                break;
            }
            long age = time - item.time;
            if (age <= fly) {
                float width = context.cacheStuffer.measure(item.text, paint);
                float x = getWidth() - (getWidth() + width) * age / (float) fly;
                float baseline = lineHeight * (index % lines + 1);
                context.cacheStuffer.draw(canvas, item.text, x, baseline, paint, context.strokeWidth);
                index++;
            }
        }
        if (!paused) {
            postInvalidateDelayed(16);
        }
    }
}
