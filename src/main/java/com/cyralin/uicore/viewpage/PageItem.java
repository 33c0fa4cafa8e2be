/*
 * Contract a pager needs from each page: the view to show, its tab title and a selection callback.
 */
package com.cyralin.uicore.viewpage;

import android.view.View;

/**
 * A page of {@link CustomViewPager}: its view, its tab title, and a call each time it is selected.
 */
public interface PageItem {

    View getView();

    String getTitle();

    void onSelected();
}
