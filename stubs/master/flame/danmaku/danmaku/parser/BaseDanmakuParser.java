/*
 * Stand-in for DanmakuFlameMaster's parser base (master.flame.danmaku.danmaku.parser
 * .BaseDanmakuParser): turns a source into the list of comments (time in ms, text) a danmaku view
 * shows.
 */
package master.flame.danmaku.danmaku.parser;

import java.util.List;

public abstract class BaseDanmakuParser {

    public static class Item {
        public final long time;
        public final String text;

        public Item(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }

    private List<Item> items;

    protected abstract List<Item> parse();

    /** Parsed once, then kept. */
    public final List<Item> getDanmakus() {
        if (items == null) {
            items = parse();
        }
        return items;
    }
}
