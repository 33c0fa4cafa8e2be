/*
 * Stand-in for DanmakuFlameMaster's view interface (master.flame.danmaku.controller.IDanmakuView).
 * prepare and seekTo keep their readable names; the rest keep the shrunk names the app calls them by
 * (no readable ones in the app): c() prepared, g() paused, e() pause, f() resume, a() stop, l() show,
 * m() hide, a(boolean) frame-rate readout on/off. The Callback hears when preparing is done.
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

    boolean c();

    boolean g();

    void e();

    void f();

    void a();

    void l();

    void m();

    void a(boolean show);

    void setCallback(Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);
}
