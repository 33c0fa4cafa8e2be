/*
 * Holds a tab item list with a long version and a long cycle, and is Java-serialized as a whole,
 * so every TabItem in the list must itself be Serializable.
 */
package com.lannonex.activity.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppTheme implements Serializable {
    private long version;//皮肤版本号
    private ArrayList<TabItem> tabItemList = new ArrayList<>();
    private long cycle;//定时器（拉取）

    public void setVersion(long version) {
        this.version = version;
    }

    public ArrayList<TabItem> getTabItemList() {
        return tabItemList;
    }

    public void setTabItemList(ArrayList<TabItem> tabItemList) {
        this.tabItemList = tabItemList;
    }

    public long getCycle() {
        return cycle;
    }

    public void setCycle(long cycle) {
        this.cycle = cycle;
    }

    @Override
    public String toString() {
        return "AppTheme{" +
                "version=" + version +
                ", tabItemList=" + tabItemList +
                ", cycle=" + cycle +
                '}';
    }

    /**
     * Returns the same list object as getTabItemList, not a copy.
     */
    public ArrayList<TabItem> getItems() {
        return tabItemList;
    }
}
