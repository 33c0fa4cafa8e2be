/*
 * A single callback whose boolean carries the tab's select-all state to its host.
 */
package com.lannonex.activity.module.collect.listener;

/**
 * A collections tab tells its host whether every item of the tab is now selected.
 */
public interface CollectSelectListener {

    void onSelectAllChanged(boolean selectState);
}
