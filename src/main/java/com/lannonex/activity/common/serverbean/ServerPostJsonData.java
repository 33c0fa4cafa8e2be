/*
 * Holds article fields: ids, plates, status strings, author fields (userid, username, userhead),
 * content as a string, resources as an ordered list of ServerPostBodyItem, and webHtml. Unlike
 * ServerPostDetail, it has no code, msg or data wrapper, so it describes the payload alone rather
 * than a response envelope. All scalar values are strings with no checks, so every field not
 * assigned stays null.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerPostJsonData implements Serializable {
    public String articleid;
    public String articletp;
    public String content;
    public String cts;
    public String hiddenflag;
    public String htmlname;
    /**
     * imgjs, jsonurl and videoajs are plain strings, and anything encoded inside them is left for
     * the reader to decode.
     */
    public String imgjs;
    public String jsonurl;
    public String kind;
    public String lastreplytime;
    public String mainplate;
    public String mainplateid;
    public String platelv001id;
    public String platelv002id;
    public String psource;
    public String publishtime;
    public String rdts;
    public String replyflag;
    public String rowkey;
    public String sourcetp;
    public String status;
    public String subplate;
    public String subplateid;
    public String summary;
    public String title;
    public String titlecolor;
    public String unionid;
    public String url;
    public String userid;
    public String username;
    public String userhead;
    public String videoajs;
    public String videoalltime;
    /**
     * resources keeps ServerPostBodyItem entries in list order, each with its own content, type
     * and size. It is null when never assigned, so check it before iterating.
     */
    public List<ServerPostBodyItem> resources;
    public String webHtml;

    /**
     * toString prints resources through each item's toString. It writes webHtml without the single
     * quotes used for the other strings, so an absent webHtml shows as webHtml=null.
     */
    @Override
    public String toString() {
        return "ServerPostJsonData{" +
                "articleid='" + articleid + '\'' +
                ", articletp='" + articletp + '\'' +
                ", content='" + content + '\'' +
                ", cts='" + cts + '\'' +
                ", hiddenflag='" + hiddenflag + '\'' +
                ", htmlname='" + htmlname + '\'' +
                ", imgjs='" + imgjs + '\'' +
                ", jsonurl='" + jsonurl + '\'' +
                ", kind='" + kind + '\'' +
                ", lastreplytime='" + lastreplytime + '\'' +
                ", mainplate='" + mainplate + '\'' +
                ", mainplateid='" + mainplateid + '\'' +
                ", platelv001id='" + platelv001id + '\'' +
                ", platelv002id='" + platelv002id + '\'' +
                ", psource='" + psource + '\'' +
                ", publishtime='" + publishtime + '\'' +
                ", rdts='" + rdts + '\'' +
                ", replyflag='" + replyflag + '\'' +
                ", rowkey='" + rowkey + '\'' +
                ", sourcetp='" + sourcetp + '\'' +
                ", status='" + status + '\'' +
                ", subplate='" + subplate + '\'' +
                ", subplateid='" + subplateid + '\'' +
                ", summary='" + summary + '\'' +
                ", title='" + title + '\'' +
                ", titlecolor='" + titlecolor + '\'' +
                ", unionid='" + unionid + '\'' +
                ", url='" + url + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", userhead='" + userhead + '\'' +
                ", videoajs='" + videoajs + '\'' +
                ", videoalltime='" + videoalltime + '\'' +
                ", resources=" + resources +
                ", webHtml=" + webHtml +
                '}';
    }
}
