/*
 * Stand-in for DanmakuFlameMaster's display settings (master.flame.danmaku.danmaku.model.android
 * .DanmakuContext): create() makes one; setDanmakuStyle(style, values) the text style (2 with an
 * outline of values[0] px); setDuplicateMergingEnabled merging of equal comments;
 * setScrollSpeedFactor; setScaleTextSize; setCacheStuffer(stuffer, displayer) the text drawer;
 * setMaximumLines the most lines per comment type; preventOverlapping overlapping allowed per type.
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
    public SpannedCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    public Object displayer;
    public final Map<Integer, Integer> maxLines = new HashMap<>();
    public final Map<Integer, Boolean> overlapping = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        this.style = style;
        this.strokeWidth = style == 2 && values.length > 0 ? values[0] : 0;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean mergeDuplicates) {
        this.mergeDuplicates = mergeDuplicates;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float scrollSpeedFactor) {
        this.scrollSpeedFactor = scrollSpeedFactor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float textScale) {
        this.textScale = textScale;
        return this;
    }

    public DanmakuContext setCacheStuffer(SpannedCacheStuffer cacheStuffer, Object displayer) {
        this.cacheStuffer = cacheStuffer;
        this.displayer = displayer;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        this.maxLines.clear();
        if (maxLines != null) {
            this.maxLines.putAll(maxLines);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlapping) {
        this.overlapping.clear();
        if (overlapping != null) {
            this.overlapping.putAll(overlapping);
        }
        return this;
    }
}
