/*
 * Wraps one comment reply: code and msg at the outer level, and data typed by the nested comment
 * class declared below. That nested comment carries feed and author ids, content, counts and an
 * atComment that points to another nested comment.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerCommentBean implements Serializable {
    public String code;
    public String msg;
    public ServerComment data;

    /**
     * Prints code, msg and the nested comment through its own toString.
     */
    @Override
    public String toString() {
        return "ServerCommentBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Not static. Each instance keeps a reference to its enclosing bean, and
     * inside this file it shadows the package's ServerComment.
     */
    public class ServerComment implements Serializable {
        public String rowkey;
        public String feedid;
        public String cts;
        public String rdts;
        public String commentid;
        public String source;
        public String platform;
        public String type;
        public String userid;
        public String username;
        public String status;
        public String content;
        public String pid;
        public String replynum;
        public String praisenum;
        public String atid;
        /**
         * toString leaves this field out, so printing a comment never follows the link to the
         * mentioned comment.
         */
        public ServerComment atComment;


        @Override
        public String toString() {
            return "ServerComment{" +
                    "rowkey='" + rowkey + '\'' +
                    ", feedid='" + feedid + '\'' +
                    ", cts='" + cts + '\'' +
                    ", rdts='" + rdts + '\'' +
                    ", commentid='" + commentid + '\'' +
                    ", source='" + source + '\'' +
                    ", platform='" + platform + '\'' +
                    ", type='" + type + '\'' +
                    ", userid='" + userid + '\'' +
                    ", username='" + username + '\'' +
                    ", status='" + status + '\'' +
                    ", content='" + content + '\'' +
                    ", pid='" + pid + '\'' +
                    ", replynum='" + replynum + '\'' +
                    ", praisenum='" + praisenum + '\'' +
                    ", atid='" + atid + '\'' +
                    '}';
        }
    }
}
