/*
 * Wraps a single ServerDouyinComment with code, msg and keystat strings. toString prints the
 * nested comment through that class's own toString, and any null field prints as 'null'.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerDvCommentCallback implements Serializable {
    public String keystat;

    public String code;

    public ServerDouyinComment comment;

    public String msg;

    @Override
    public String toString() {
        return "ServerDvCommentCallback{" +
                "keystat='" + keystat + '\'' +
                ", code='" + code + '\'' +
                ", comment=" + comment +
                ", msg='" + msg + '\'' +
                '}';
    }
}
