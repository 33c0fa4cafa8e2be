/*
 * Adapts pages that expose their view through getRootView to the getView contract, leaving lazy
 * loading and selection handling as inherited.
 */
package com.cyralin.uicore.viewpage;

import android.content.Context;
import android.view.View;

/**
 * A page that names its view {@link #getRootView()}; otherwise as {@link BasePagerView}.
 */
public abstract class BasePage extends BasePagerView {

    public BasePage(Context context) {
        super(context);
    }

    public abstract View getRootView();

    @Override
    public View getView() {
        return getRootView();
    }
}
