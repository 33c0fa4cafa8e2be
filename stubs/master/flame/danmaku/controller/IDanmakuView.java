/*
 * Stand-in for DanmakuFlameMaster's view interface (master.flame.danmaku.controller.IDanmakuView).
 * prepare, seekTo, isPrepared, isPaused, pause, resume, release, show, hide and
 * enableDanmakuDrawingCache. The Callback hears when preparing is done.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    interface Callback {
        void prepared();
    }

    interface OnDanmakuClickListener {
        boolean onViewClick(IDanmakuView view);
    }

    void prepare(BaseDanmakuParser parser, DanmakuContext context);

    void seekTo(Long ms);

    boolean isPrepared();

    boolean isPaused();

    void pause();

    void resume();

    void release();

    void show();

    void hide();

    void enableDanmakuDrawingCache(boolean enable);

    void setCallback(Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);
}
