/*
 * Dialog button handler whose click does nothing, so choosing it only closes the dialog, as dialog
 * buttons do by default.
 */
package com.lannonex.activity;

import android.content.DialogInterface;

class DzhPublishNoopListener implements DialogInterface.OnClickListener {
    private final DzhPublishActivity activity;
    
    DzhPublishNoopListener(DzhPublishActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    
    }
}
