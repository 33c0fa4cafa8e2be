/*
 * Holds one video entry as public string fields plus two nested lists: imgjs of ServerImgJs and
 * videojs of ServerVideoJs. There is no constructor, getter or check, so every field stays null
 * until something assigns it. Counters such as commentnum, playcount and zan are strings, so a
 * caller must parse them: Integer.parseInt("12") gives 12, while null or "" throws
 * NumberFormatException. toString prints each field and nests the lists' own toString output.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerDouyinVideoList implements Serializable {
    public String commentnum;
    public String entryinfo;
    public List<ServerImgJs> imgjs;
    public String ishot;
    public String playcount;
    public String publishtime;
    public String recommendtype;
    public String rowkey;
    public String source;
    public String title;
    public String ufr;
    public String url;
    public String username;
    public String userpic;
    public List<ServerVideoJs> videojs;
    public String zan;

    @Override
    public String toString() {
        return "ServerDouyinVideoList{" +
                "commentnum='" + commentnum + '\'' +
                ", entryinfo='" + entryinfo + '\'' +
                ", imgjs=" + imgjs +
                ", ishot='" + ishot + '\'' +
                ", playcount='" + playcount + '\'' +
                ", publishtime='" + publishtime + '\'' +
                ", recommendtype='" + recommendtype + '\'' +
                ", rowkey='" + rowkey + '\'' +
                ", source='" + source + '\'' +
                ", title='" + title + '\'' +
                ", ufr='" + ufr + '\'' +
                ", url='" + url + '\'' +
                ", username='" + username + '\'' +
                ", userpic='" + userpic + '\'' +
                ", videojs=" + videojs +
                ", zan='" + zan + '\'' +
                '}';
    }
}
