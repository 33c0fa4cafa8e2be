/*
 * Keeps each column's page position in a static in-memory map keyed by column id, and copies on
 * both save and get so that no caller shares the stored object.
 */
package com.lannonex.activity.common.cache;

import android.content.Context;
import android.os.Parcel;

import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.temp.NetPageIndex;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个专栏的翻页位置，按专栏 id 保存一份副本（进程内）。
 */
public class PageIndexCache {

    private static final Map<String, NetPageIndex> CACHE = new HashMap<>();

    public static NetPageIndex get(Context context, Column column) {
        NetPageIndex index = CACHE.get(key(column));
        // Returns a fresh copy, so advancing the returned index does not move the cached one; null
        // when nothing was saved.
        return index == null ? null : copy(index);
    }

    public static void save(Context context, NetPageIndex pageIndex, Column column) {
        CACHE.put(key(column), copy(pageIndex));
    }

    private static String key(Column column) {
        return column == null ? "" : column.getColumnId();
    }

    private static NetPageIndex copy(NetPageIndex index) {
        // Copies through a Parcel: write, rewind to position 0 so the reader starts at the
        // beginning, then rebuild with CREATOR. The finally block recycles the parcel even if
        // rebuilding throws.
        Parcel parcel = Parcel.obtain();
        try {
            index.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return NetPageIndex.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
