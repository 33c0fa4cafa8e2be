/*
 * Extends NoticeListItem with two read-only fields, which stay null when the reply lacks them.
 */
package com.lannonex.activity.bean.message;

import com.lannonex.model.NoticeListItem;

import java.io.Serializable;

/**
 * A notice row as the newer message screens read it: NoticeListItem plus where the post it is
 * about can be opened (jsonUrl, rowKey).
 */
public class NotifyEntity extends NoticeListItem implements Serializable {

    private String jsonUrl;
    private String rowKey;

    public String getJsonUrl() {
        return jsonUrl;
    }

    public String getRowKey() {
        return rowKey;
    }
}
