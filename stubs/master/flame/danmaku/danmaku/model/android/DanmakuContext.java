/*
 * Stand-in for DanmakuFlameMaster's display settings (master.flame.danmaku.danmaku.model.android
 * .DanmakuContext). The app sets them by shrunk names only, which it keeps: a() creates one;
 * a(style, values) the text style (2 with an outline of values[0] px); a(boolean) merging of equal
 * comments; b(float) scroll speed factor; a(float) text scale; a(j, displayer) the text drawer;
 * a(Map) the most lines per comment type; b(Map) overlapping allowed per type.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    public int style;
    public float strokeWidth;
    public boolean mergeDuplicates;
    public float scrollSpeedFactor = 1f;
    public float textScale = 1f;
    public j cacheStuffer = new j();
    public Object displayer;
    public final Map<Integer, Integer> maxLines = new HashMap<>();
    public final Map<Integer, Boolean> overlapping = new HashMap<>();

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    public DanmakuContext a(int style, float... values) {
        this.style = style;
        this.strokeWidth = style == 2 && values.length > 0 ? values[0] : 0;
        return this;
    }

    public DanmakuContext a(boolean mergeDuplicates) {
        this.mergeDuplicates = mergeDuplicates;
        return this;
    }

    public DanmakuContext b(float scrollSpeedFactor) {
        this.scrollSpeedFactor = scrollSpeedFactor;
        return this;
    }

    public DanmakuContext a(float textScale) {
        this.textScale = textScale;
        return this;
    }

    public DanmakuContext a(j cacheStuffer, Object displayer) {
        this.cacheStuffer = cacheStuffer;
        this.displayer = displayer;
        return this;
    }

    public DanmakuContext a(Map<Integer, Integer> maxLines) {
        this.maxLines.clear();
        if (maxLines != null) {
            this.maxLines.putAll(maxLines);
        }
        return this;
    }

    public DanmakuContext b(Map<Integer, Boolean> overlapping) {
        this.overlapping.clear();
        if (overlapping != null) {
            this.overlapping.putAll(overlapping);
        }
        return this;
    }
}
