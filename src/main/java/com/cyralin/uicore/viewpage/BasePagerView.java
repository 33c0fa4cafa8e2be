/*
 * Implements onSelected as a one-time hook plus an every-time hook; subclasses supply the view and
 * title and override lazyLoad or onPageShown.
 */
package com.cyralin.uicore.viewpage;

import android.content.Context;
import android.view.View;

/**
 * Base of a page: {@link #lazyLoad()} runs the first time the page is selected,
 * {@link #onPageShown()} each time.
 */
public abstract class BasePagerView implements PageItem {

    protected Context mContext;
    /**
     * Set before lazyLoad runs, so a lazyLoad that triggers another onSelected does not load
     * twice.
     */
    private boolean loaded;

    public BasePagerView(Context context) {
        this.mContext = context;
    }

    @Override
    public abstract View getView();

    @Override
    public abstract String getTitle();

    @Override
    public void onSelected() {
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
        // Runs on the first selection too, after lazyLoad.
        onPageShown();
    }

    public void lazyLoad() {
    }

    public void onPageShown() {
    }
}
