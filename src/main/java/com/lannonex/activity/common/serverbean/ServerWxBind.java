/*
 * Wraps code and msg with a nested data of the same type that carries a headimgurl and a nickname
 * string, and prints the nested object through its own toString.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerWxBind implements Serializable {
    public String code;
    public String msg;
    public ServerWxBind data;
    public String headimgurl;
    public String nickname;

    @Override
    public String toString() {
        return "ServerWxBind{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", headimgurl='" + headimgurl + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
