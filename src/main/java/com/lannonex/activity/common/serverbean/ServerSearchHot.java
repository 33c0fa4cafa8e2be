/*
 * Carries one search result entry as ten public String fields, including counts and durations kept
 * as text, plus a toString for logging.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerSearchHot implements Serializable {
    public String articleid;
    public String articletp;
    public String jsonurl;
    public String jumpurl;
    /**
     * Counts such as this one are text, so callers must parse them and handle null or non-numeric
     * values themselves.
     */
    public String picsCount;
    public String readnum;
    public String replyNum;
    public String rowkey;
    public String title;
    public String videotimes;

    @Override
    public String toString() {
        // Each field is printed inside single quotes, so a null value shows as the text 'null',
        // for example title='null'.
        return "ServerSearchHot{" +
                "articleid='" + articleid + '\'' +
                ", articletp='" + articletp + '\'' +
                ", jsonurl='" + jsonurl + '\'' +
                ", jumpurl='" + jumpurl + '\'' +
                ", picsCount='" + picsCount + '\'' +
                ", readnum='" + readnum + '\'' +
                ", replyNum='" + replyNum + '\'' +
                ", rowkey='" + rowkey + '\'' +
                ", title='" + title + '\'' +
                ", videotimes='" + videotimes + '\'' +
                '}';
    }
}
