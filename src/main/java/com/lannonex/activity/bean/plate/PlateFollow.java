/*
 * A row model for a multi-type list: the adapter asks getItemType to pick a layout, and title
 * fills the title row.
 */
package com.lannonex.activity.bean.plate;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row of the followed-plates list: a title row (type 0) or a plate row (type 1).
 */
public class PlateFollow implements MultiItemEntity, Serializable {

    private String title;
    /**
     * Defaults to 0, so a row whose type is never set renders as a title row.
     */
    private int itemType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
