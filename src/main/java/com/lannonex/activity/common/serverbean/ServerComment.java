/*
 * Models comment replies. The outer instance holds ret, startkey, ver and code, and data lists
 * comments of the same class. Each comment carries its body, author, floor, counts and times, plus
 * replyatlist, which holds further comments of this class for nested replies. Mentions appear
 * twice: as the name string at and as atlist of ServerCommentUser entries. Every value is a string
 * and stays null when unset.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器评论返回的属性
 */

public class ServerComment implements Serializable {
    public String ret;
    public String startkey;
    public String ver;
    public String code;
    public List<ServerComment> data;//如果有返回数据则为apache返回数据
    public String at; //name,name...
    /**
     * ServerCommentUser is package-private, so code outside this package can read atlist but
     * cannot name its element type.
     */
    public List<ServerCommentUser> atlist;//@的名字
    public List<ServerComment> replyatlist;//楼中楼的回复的评论
    public String replyatstr;//"@名字:回复内容"
    public String articletp; //文章类型
    public String body; //评论内容
    public String catalogid;// 文章版块id
    public String childcount;// 楼中楼评论数
    public String cts; //创建时间
    public String exam; //版主是否执行删贴
    /**
     * floor, childcount, praisenum and subreplynum are strings; ordering by floor needs a parse,
     * since as text "10" sorts before "9".
     */
    public String floor; //楼层数
    public String hiddenflag;  //隐藏标识
    public String id; //文章id
    public String ip;
    public String oldid;// 0 评论id(如果modifytype=5表示要修改的评论)
    public String pcatid;//	是	parentid01,父版块
    public String praisenum;// 顶的个数
    public String rdts; //添加到hbase的时间
    public String replytime; //回复时间
    public String source;
    public String subid; //子栏目ID,userid
    public String subreplynum;//子版块回复数量
    public String topflag; // 是否置顶
    public String type;
    public String updatetime; //更新时间
    public String userid; //用户Userid
    public String username; //用户名
    public String ispraised;
    /**
     * Recurses through data, atlist and replyatlist, so nested replies are printed inline.
     */
    @Override
    public String toString() {
        return "ServerComment{" +
                "ret='" + ret + '\'' +
                ", startkey='" + startkey + '\'' +
                ", ver='" + ver + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                ", at='" + at + '\'' +
                ", atlist=" + atlist +
                ", replyatlist=" + replyatlist +
                ", replyatstr='" + replyatstr + '\'' +
                ", articletp='" + articletp + '\'' +
                ", body='" + body + '\'' +
                ", catalogid='" + catalogid + '\'' +
                ", childcount='" + childcount + '\'' +
                ", cts='" + cts + '\'' +
                ", exam='" + exam + '\'' +
                ", floor='" + floor + '\'' +
                ", hiddenflag='" + hiddenflag + '\'' +
                ", id='" + id + '\'' +
                ", ip='" + ip + '\'' +
                ", oldid='" + oldid + '\'' +
                ", pcatid='" + pcatid + '\'' +
                ", praisenum='" + praisenum + '\'' +
                ", rdts='" + rdts + '\'' +
                ", replytime='" + replytime + '\'' +
                ", source='" + source + '\'' +
                ", subid='" + subid + '\'' +
                ", subreplynum='" + subreplynum + '\'' +
                ", topflag='" + topflag + '\'' +
                ", type='" + type + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", ispraised='" + ispraised + '\'' +
                '}';
    }
}
