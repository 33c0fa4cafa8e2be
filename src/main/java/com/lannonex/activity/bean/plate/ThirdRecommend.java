/*
 * Pairs a heading with the Plate objects listed under it; plateList stays null until set, so
 * readers must check it before iterating.
 */
package com.lannonex.activity.bean.plate;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of recommended plates.
 */
public class ThirdRecommend implements Serializable {

    private String title;
    private List<Plate> plateList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Plate> getPlateList() {
        return plateList;
    }

    public void setPlateList(List<Plate> plateList) {
        this.plateList = plateList;
    }
}
