/*
 * Models a followed-feed reply. The outer instance holds code, msg and data, data holds
 * entityList, and each entry pairs feed-event fields such as feedId, uid, actionType, state and
 * createTime with an articleBean of the same class that carries the article. Every value,
 * including counts, ids, times and flags, is a String, so readers parse numbers and treat null as
 * absent. toString walks the whole tree through data, entityList and articleBean.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerAttentionPost implements Serializable {

    public String msg;
    public String code;

    public ServerAttentionPost data;
    /**
     * Null when unset; each entry is again a ServerAttentionPost, so it may carry its own data or
     * articleBean.
     */
    public List<ServerAttentionPost> entityList;

    public String feedId;
    public String uid;
    public String actionType; // 动作类型: create(创建), delete（删除）
    public String feedParentId;
    public String actionSourceId;
    /**
     * Stored as text, so comparing or sorting by time needs a parse to long first, because string
     * order breaks when lengths differ: "999" sorts after "1000".
     */
    public String createTime;// 创建时间(毫秒数)
    public String subjectSource;// 来源: VideoSource：BACK, FRONT_IOS ;ChannelSource:BACK, FRONT_IOS
    public String state;// 状态：0表示正常 1 表示删除
    /**
     * Holds the article as another instance of this class. The article fields on the feed-level
     * instance and the feed fields on articleBean are independent, and each stays null unless set.
     */
    public ServerAttentionPost articleBean;
    public String rowkey;
    public String articletp;//文章类型：1－小说；2－对贴
    public String articleid;
    public String title;
    public String summary;
    public String status;//0:正常,1:精;
    public String kind;//类别
    public String mainplate;//主版块名
    public String subplate;//分版块名
    public String mainplateid;//主版块id
    public String subplateid;//分版块id
    public String userid;//楼主id
    public String username;//楼主姓名
    public String publishtime;//楼层时间
    public String userip;//用户ip
    public String userport;//用户port
    public String lastreplytime;//最后一次回复时间
    public String sourcetp;//发贴来源
    public String seotitle;//seo标题
    public String seodesc;//seo描述
    public String replyflag;//回复标识
    public String hiddenflag;//隐藏标识
    public String platelv001id;
    public String platelv002id;
    public String cts;
    public String scts;
    public String titlecolor;
    public String content;
    /**
     * These counters are strings, and Integer.parseInt throws NumberFormatException on null or
     * empty text, so guard them before any arithmetic.
     */
    public String replynum;//回复数
    public String readnum;//阅读数
    public String praisenum;//赞数
    public String recommendnum;//推荐数
    public String favoritenum;//收藏数
    public String sharednum;//分享数
    public String downvote;//反对数
    public String showuserid;//显示用户id
    public String showusername;//显示用户name
    public String anonymoustype;//匿名标识
    public String picurl;//用户头像
    public String isdeleted;
    public String isupload;//是否更新到apache
    public String rdts;//更新时间
    public String htmlname;//静态化名字
    public String url;
    /**
     * Unlike ServerDouyinVideo, where fields with these names are typed lists, imgjs and videojs
     * here are plain strings, so their content must be parsed before use.
     */
    public String imgjs;//图片列表:json
    public String videojs;//视频贴各种参数
    public String pushtpid;//帖子的推送类型 1短视频
    public String lastreplyuid;//发送通知用的最后一个坛友回复楼主的id
    public String content01;
    public String summary01;

    /**
     * Prints every field in declaration order, recursing into data, entityList and articleBean;
     * because content is printed in full, output for a long post can be large.
     */
    @Override
    public String toString() {
        return "ServerAttentionPost{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                ", entityList=" + entityList +
                ", feedId='" + feedId + '\'' +
                ", uid='" + uid + '\'' +
                ", actionType='" + actionType + '\'' +
                ", feedParentId='" + feedParentId + '\'' +
                ", actionSourceId='" + actionSourceId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", subjectSource='" + subjectSource + '\'' +
                ", state='" + state + '\'' +
                ", articleBean=" + articleBean +
                ", rowkey='" + rowkey + '\'' +
                ", articletp='" + articletp + '\'' +
                ", articleid='" + articleid + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", status='" + status + '\'' +
                ", kind='" + kind + '\'' +
                ", mainplate='" + mainplate + '\'' +
                ", subplate='" + subplate + '\'' +
                ", mainplateid='" + mainplateid + '\'' +
                ", subplateid='" + subplateid + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", publishtime='" + publishtime + '\'' +
                ", userip='" + userip + '\'' +
                ", userport='" + userport + '\'' +
                ", lastreplytime='" + lastreplytime + '\'' +
                ", sourcetp='" + sourcetp + '\'' +
                ", seotitle='" + seotitle + '\'' +
                ", seodesc='" + seodesc + '\'' +
                ", replyflag='" + replyflag + '\'' +
                ", hiddenflag='" + hiddenflag + '\'' +
                ", platelv001id='" + platelv001id + '\'' +
                ", platelv002id='" + platelv002id + '\'' +
                ", cts='" + cts + '\'' +
                ", scts='" + scts + '\'' +
                ", titlecolor='" + titlecolor + '\'' +
                ", content='" + content + '\'' +
                ", replynum='" + replynum + '\'' +
                ", readnum='" + readnum + '\'' +
                ", praisenum='" + praisenum + '\'' +
                ", recommendnum='" + recommendnum + '\'' +
                ", favoritenum='" + favoritenum + '\'' +
                ", sharednum='" + sharednum + '\'' +
                ", downvote='" + downvote + '\'' +
                ", showuserid='" + showuserid + '\'' +
                ", showusername='" + showusername + '\'' +
                ", anonymoustype='" + anonymoustype + '\'' +
                ", picurl='" + picurl + '\'' +
                ", isdeleted='" + isdeleted + '\'' +
                ", isupload='" + isupload + '\'' +
                ", rdts='" + rdts + '\'' +
                ", htmlname='" + htmlname + '\'' +
                ", url='" + url + '\'' +
                ", imgjs='" + imgjs + '\'' +
                ", videojs='" + videojs + '\'' +
                ", pushtpid='" + pushtpid + '\'' +
                ", lastreplyuid='" + lastreplyuid + '\'' +
                ", content01='" + content01 + '\'' +
                ", summary01='" + summary01 + '\'' +
                '}';
    }
}
