/*
 * Serves as both the envelope and the payload of a post detail reply: code and msg sit on the
 * outer object, and data holds another object of the same type with the article fields. Counters,
 * flags, times, imgjs and the video fields are all raw strings with no parsing or checks. numMap
 * holds a ServerPostStatus, so the reply also carries that object alongside the flat counters.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerPostDetail implements Serializable {
    public String code;
    public String msg;
    public ServerPostDetail data;
    public String rowkey;
    public String articletp;
    public String articleid;
    public String title;
    public String summary;
    public String content;
    /**
     * status, replyflag and hiddenflag are strings, so any test on them must compare the exact
     * text with equals, not ==, since == compares references.
     */
    public String status;
    public String kind;
    public String mainplate;
    public String subplate;
    public String mainplateid;
    public String subplateid;
    public String unionid;
    public String unionname;
    public String userid;
    public String username;
    public String publishtime;
    public String lastreplytime;
    public String sourcetp;
    public String replyflag;
    public String hiddenflag;
    public String platelv001id;
    public String platelv002id;
    public String titlecolor;
    /**
     * imgjs, videojs, videoajs and videobjs are unparsed strings. Unlike ServerDouyinVideoList's
     * typed lists, any structure in them has to be decoded by the reader.
     */
    public String imgjs;
    /**
     * replynum, readnum, praisenum, recommendnum and favoritenum are strings.
     * Integer.parseInt("7") yields 7, while null or "" throws NumberFormatException, so parse them
     * with a guard.
     */
    public String replynum;
    public String readnum;
    public String praisenum;
    public String recommendnum;
    public String favoritenum;
    public String rdts;
    public String htmlname;
    public String url;
    public String cts;
    public String videojs;
    public String videoajs;
    public String videobjs;
    public String videoalltime;
    public String videoplaytimes;
    public String psource;
    public String sex;
    public String level;
    public String levelDesc;
    /**
     * numMap is a nested ServerPostStatus; when this object is printed, its contents come through
     * that class's own toString.
     */
    public ServerPostStatus numMap;
    public String verifieds;

    /**
     * toString recurses into data, so printing an envelope also prints the nested payload. numMap
     * is appended without quotes.
     */
    @Override
    public String toString() {
        return "ServerPostDetail{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", rowkey='" + rowkey + '\'' +
                ", articletp='" + articletp + '\'' +
                ", articleid='" + articleid + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", content='" + content + '\'' +
                ", status='" + status + '\'' +
                ", kind='" + kind + '\'' +
                ", mainplate='" + mainplate + '\'' +
                ", subplate='" + subplate + '\'' +
                ", mainplateid='" + mainplateid + '\'' +
                ", subplateid='" + subplateid + '\'' +
                ", unionid='" + unionid + '\'' +
                ", unionname='" + unionname + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", publishtime='" + publishtime + '\'' +
                ", lastreplytime='" + lastreplytime + '\'' +
                ", sourcetp='" + sourcetp + '\'' +
                ", replyflag='" + replyflag + '\'' +
                ", hiddenflag='" + hiddenflag + '\'' +
                ", platelv001id='" + platelv001id + '\'' +
                ", platelv002id='" + platelv002id + '\'' +
                ", titlecolor='" + titlecolor + '\'' +
                ", imgjs='" + imgjs + '\'' +
                ", replynum='" + replynum + '\'' +
                ", readnum='" + readnum + '\'' +
                ", praisenum='" + praisenum + '\'' +
                ", recommendnum='" + recommendnum + '\'' +
                ", favoritenum='" + favoritenum + '\'' +
                ", rdts='" + rdts + '\'' +
                ", htmlname='" + htmlname + '\'' +
                ", url='" + url + '\'' +
                ", cts='" + cts + '\'' +
                ", videojs='" + videojs + '\'' +
                ", videoajs='" + videoajs + '\'' +
                ", videobjs='" + videobjs + '\'' +
                ", videoalltime='" + videoalltime + '\'' +
                ", videoplaytimes='" + videoplaytimes + '\'' +
                ", psource='" + psource + '\'' +
                ", sex='" + sex + '\'' +
                ", level='" + level + '\'' +
                ", levelDesc='" + levelDesc + '\'' +
                ", numMap=" + numMap +
               ", verifieds='" + verifieds + '\'' +
                '}';
    }
}
