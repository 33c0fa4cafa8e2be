/*
 * Holds one video entry or, through data, a list of them. imgjs and videojs are typed lists, and
 * counts such as zan and playcount are strings. No toString is declared, so printing an instance
 * gives Object's default class name and hash.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerDouyinVideo implements Serializable {

    public String info;
    public String zan;
    public String title;
    public List<ServerImgJs> imgjs;
    public List<ServerVideoJs> videojs;
    public String playcount;
    public String rowkey;
    public String commentnum;
    public String publishtime;
    public String url;
    public String userpic;
    public String status;
    public String source;
    public String startcol;
    public String ishot;
    public String ufr;
    public String username;
    public List<ServerDouyinVideo> data;
}
