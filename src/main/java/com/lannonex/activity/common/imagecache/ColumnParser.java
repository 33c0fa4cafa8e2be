/*
 * Maps each saved plate to one column, keeping the list order. A null list gives an empty list.
 */
package com.lannonex.activity.common.imagecache;

import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.bean.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存的频道（板块）转为首页的专栏：已订阅的可见；书架板块 300001 是 H5 专栏，打开书架页。
 */
public class ColumnParser {

    static final int BOOKSHELF_PLATE = 300001;

    static final String BOOKSHELF_URL = "https://m.portal.example/app/bookshelf.html";

    public static List<Column> toColumns(List<Plate> plates) {
        List<Column> columns = new ArrayList<>();
        if (plates == null) {
            return columns;
        }
        for (Plate plate : plates) {
            Column column = new Column();
            // Uses newPlateId when it is set, else the numeric plateId as text. For example,
            // plateId 42 with no newPlateId gives "42".
            column.setColumnId(plate.getNewPlateId() != null ? plate.getNewPlateId() : "" + plate.getPlateId());
            column.setColumnName(plate.getPlateName());
            // The column is visible only when isSubscible is exactly 1; null or any other value
            // hides it.
            column.setVisible(plate.getIsSubscible() != null && plate.getIsSubscible() == 1);
            if (plate.getPlateId() == BOOKSHELF_PLATE) {
                column.setH5(true);
                column.setH5Url(BOOKSHELF_URL);
            }
            columns.add(column);
        }
        return columns;
    }
}
