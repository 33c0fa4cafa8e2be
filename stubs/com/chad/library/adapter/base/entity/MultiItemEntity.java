/*
 * Stand-in for BaseRecyclerViewAdapterHelper's multi-type item (com.chad.library.adapter.base.entity
 * .MultiItemEntity): an item that tells BaseMultiItemQuickAdapter which of its layouts to use.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
