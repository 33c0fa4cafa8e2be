/*
 * Holds one page of post rows plus the total number of hits across all pages.
 */
package com.lannonex.activity.bean;

import com.lannonex.activity.bean.mixture.Hotchppotch1Bean;
import java.io.Serializable;
import java.util.List;

/**
 * One page of post search results; subejcts is the server's spelling.
 */
public class SearchPostBean implements Serializable {

    /**
     * Rows on this page only; null until set.
     */
    private List<Hotchppotch1Bean> subejcts;
    /**
     * The total across pages, so it can exceed the rows here; 0 when missing.
     */
    private int totalCounts;

    public List<Hotchppotch1Bean> getSubejcts() {
        return subejcts;
    }

    public void setSubejcts(List<Hotchppotch1Bean> subejcts) {
        this.subejcts = subejcts;
    }

    public int getTotalCounts() {
        return totalCounts;
    }

    public void setTotalCounts(int totalCounts) {
        this.totalCounts = totalCounts;
    }
}
