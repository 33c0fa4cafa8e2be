/*
 * View holder subclass whose only constructor passes null as its item view.
 */
package com.lannonex.activity.module.home.adapter;

import com.chad.library.adapter.base.BaseViewHolder;

public class DownloadHolder extends BaseViewHolder {

    protected DownloadHolder() {
        super(null);

    }

}
