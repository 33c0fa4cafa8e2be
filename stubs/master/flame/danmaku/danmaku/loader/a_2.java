/*
 * Stand-in for DanmakuFlameMaster's comment-file reader, which the app names only by its shrunk name
 * (master.flame.danmaku.danmaku.loader.a_2, the type of its danmakuParser): reads a comment XML file
 * of <d p="seconds,...">text</d> entries.
 */
package master.flame.danmaku.danmaku.loader;

import android.text.Html;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class a_2 extends BaseDanmakuParser {

    private static final Pattern ENTRY = Pattern.compile("<d p=\"([0-9.]+)[^\"]*\">(.*?)</d>", Pattern.DOTALL);

    private final String xml;

    public a_2(String xml) {
        this.xml = xml == null ? "" : xml;
    }

    @Override
    protected List<Item> parse() {
        List<Item> items = new ArrayList<>();
        Matcher matcher = ENTRY.matcher(xml);
        while (matcher.find()) {
            long time = (long) (Double.parseDouble(matcher.group(1)) * 1000);
            items.add(new Item(time, Html.fromHtml(matcher.group(2)).toString()));
        }
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                return Long.compare(a.time, b.time);
            }
        });
        return items;
    }
}
