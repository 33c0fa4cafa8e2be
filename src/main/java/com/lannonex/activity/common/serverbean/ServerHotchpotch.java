/*
 * Serves as envelope, list item and mixed content record at once. status, mirrorid and requestTime
 * describe a response; data and entityList hold items of this same type; result holds one more;
 * and subdata holds ServerDouyinVideoList entries. Article fields (articleid, plates, counters,
 * and imgjs and videojs as raw strings) sit next to a second, camel-case group of fields. With no
 * constructor or checks, any field not set stays null, so readers must check whichever group they
 * rely on.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerHotchpotch implements Serializable{

    public String status;
    /**
     * data and entityList are both lists of this type. The class allows either or both to be
     * filled, so a reader must know which one a given response uses.
     */
    public List<ServerHotchpotch> data;
    public List<ServerHotchpotch> entityList;
    public String mirrorid;
    public String requestTime;


    public String articleid;
    public String articletp;
    public String cts;
    public String favoritenum;
    public String heightratio;
    public String htmlname;
    public String isupload;
    public String kind;
    public String lastreplytime;
    public String mainplate;
    public String mainplateid;
    public String picflag;
    public String platelv001id;
    public String platelv002id;
    public String praisenum;
    public String psource;
    public String publishtime;
    public String rdts;
    public String readnum;
    public String recommendnum;
    public String replynum;
    public String rowkey;
    public String sourcetp;
    public String startcol;
    public String subplate;
    public String subplateid;
    public String subshortname;
    public String summary;
    public String title;
    public String hiddenflag;
    public String lasthiddenflag;
    public String userid;
    public String username;
    /**
     * imgjs and videojs are raw strings here, while ServerDouyinVideoList keeps fields of the same
     * names as typed lists.
     */
    public String imgjs;
    public String videojs;
    public String jsonurl;
    public String url;
    public String ishot;




    public String recommtype;
    /**
     * Java names are case-sensitive, so subPlate, userName, readNum and replyNum are separate
     * fields from subplate, username, readnum and replynum. A value stored in one is not visible
     * through the other.
     */
    public String subPlate;
    public String picUrl;
    public String userName;
    public String subId;
    public String subUrl;
    public String readNum;
    public String replyNum;
    public ServerHotchpotch result;
    /**
     * Holds ServerDouyinVideoList items nested in this record; each item carries its own image and
     * video lists.
     */
    public List<ServerDouyinVideoList> subdata;


    /**
     * toString starts with data rather than status and ends with result, entityList and subdata,
     * recursing into each. It finishes only when no nested object refers back to an ancestor.
     */
    @Override
    public String toString() {
        return "ServerHotchpotch{" +
                "data=" + data +
                ", status='" + status + '\'' +
                ", mirrorid='" + mirrorid + '\'' +
                ", requestTime='" + requestTime + '\'' +
                ", articleid='" + articleid + '\'' +
                ", articletp='" + articletp + '\'' +
                ", cts='" + cts + '\'' +
                ", favoritenum='" + favoritenum + '\'' +
                ", heightratio='" + heightratio + '\'' +
                ", htmlname='" + htmlname + '\'' +
                ", isupload='" + isupload + '\'' +
                ", kind='" + kind + '\'' +
                ", lastreplytime='" + lastreplytime + '\'' +
                ", mainplate='" + mainplate + '\'' +
                ", mainplateid='" + mainplateid + '\'' +
                ", picflag='" + picflag + '\'' +
                ", platelv001id='" + platelv001id + '\'' +
                ", platelv002id='" + platelv002id + '\'' +
                ", praisenum='" + praisenum + '\'' +
                ", psource='" + psource + '\'' +
                ", publishtime='" + publishtime + '\'' +
                ", rdts='" + rdts + '\'' +
                ", readnum='" + readnum + '\'' +
                ", recommendnum='" + recommendnum + '\'' +
                ", replynum='" + replynum + '\'' +
                ", rowkey='" + rowkey + '\'' +
                ", sourcetp='" + sourcetp + '\'' +
                ", startcol='" + startcol + '\'' +
                ", subplate='" + subplate + '\'' +
                ", subplateid='" + subplateid + '\'' +
                ", subshortname='" + subshortname + '\'' +
                ", summary='" + summary + '\'' +
                ", title='" + title + '\'' +
                ", hiddenflag='" + hiddenflag + '\'' +
                ", lasthiddenflag='" + lasthiddenflag + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", imgjs='" + imgjs + '\'' +
                ", videojs='" + videojs + '\'' +
                ", jsonurl='" + jsonurl + '\'' +
                ", url='" + url + '\'' +
                ", ishot='" + ishot + '\'' +
                ", recommtype='" + recommtype + '\'' +
                ", subPlate='" + subPlate + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", userName='" + userName + '\'' +
                ", subId='" + subId + '\'' +
                ", subUrl='" + subUrl + '\'' +
                ", readNum='" + readNum + '\'' +
                ", replyNum='" + replyNum + '\'' +
                ", result=" + result +
                ", entityList=" + entityList +
                ", subdata=" + subdata +
                '}';
    }
}
