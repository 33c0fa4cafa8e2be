/*
 * Negative button of the clear-history confirmation dialog; it does nothing, so the dialog just
 * closes and the history stays.
 */
package com.lannonex.activity;

import android.content.DialogInterface;

class ClearCancelListener implements DialogInterface.OnClickListener {
    final SearchClearClickListener owner;

    ClearCancelListener(SearchClearClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
