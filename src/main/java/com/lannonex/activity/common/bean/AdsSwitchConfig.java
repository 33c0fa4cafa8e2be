/*
 * Holds the list-ad switches and, for the baiduAds kind, the rows those ads go in.
 */
package com.lannonex.activity.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Which list ads are on, and where Baidu's ads go in a list (1-based rows).
 */
public class AdsSwitchConfig implements Serializable {

    private boolean adsOpen;
    private boolean baiduAdsOpen;
    /**
     * Example: [3, 8] means the third and eighth rows, which are indexes 2 and 7 in a 0-based
     * list. The list is null when not set.
     */
    private List<Integer> baiduAdPositions;

    public boolean isAdsOpen() {
        return adsOpen;
    }

    public void setAdsOpen(boolean adsOpen) {
        this.adsOpen = adsOpen;
    }

    public boolean isBaiduAdsOpen() {
        return baiduAdsOpen;
    }

    public void setBaiduAdsOpen(boolean baiduAdsOpen) {
        this.baiduAdsOpen = baiduAdsOpen;
    }

    public List<Integer> getBaiduAdPositions() {
        return baiduAdPositions;
    }

    public void setBaiduAdPositions(List<Integer> baiduAdPositions) {
        this.baiduAdPositions = baiduAdPositions;
    }
}
