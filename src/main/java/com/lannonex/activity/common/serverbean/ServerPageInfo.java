/*
 * Holds paging state as strings: page, allPage, pagesize, startIndex, totalCounts, isPrev and
 * isNext, order settings, and a listPages list of strings. Because the flags are strings, a test
 * compares text instead of reading a boolean; Boolean.parseBoolean gives false for null or for any
 * text other than "true" in any case. pagesize is lowercase here, while other classes spell it
 * pageSize.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerPageInfo implements Serializable {
    public String totalCounts;
    public String allPage;
    public String page;
    public String startTime;
    public String endTime;
    public String isPrev;
    public String orderField;
    public String orderDirection;
    public String orderBySql;
    public String isNext;
    public List<String> listPages;
    public String pagesize;
    public String useTime;
    public String startIndex;

    @Override
    public String toString() {
        return "ServerPageInfo{" +
                "totalCounts='" + totalCounts + '\'' +
                ", allPage='" + allPage + '\'' +
                ", page='" + page + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", isPrev='" + isPrev + '\'' +
                ", orderField='" + orderField + '\'' +
                ", orderDirection='" + orderDirection + '\'' +
                ", orderBySql='" + orderBySql + '\'' +
                ", isNext='" + isNext + '\'' +
                ", listPages=" + listPages +
                ", pagesize='" + pagesize + '\'' +
                ", useTime='" + useTime + '\'' +
                ", startIndex='" + startIndex + '\'' +
                '}';
    }
}
