/*
 * Holds an activity-display reply, using the same class for the outer envelope (code, msg, data),
 * for the payload and, through Floatimg, for a further nested image. Every member is a public
 * mutable field and the only logic is toString, so any value never set stays at the Java default:
 * null for strings and objects, false for the three booleans.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerActivityUi implements Serializable {
    public String code;
    public String msg;
    public ServerActivityUi data;
    /**
     * The capital S keeps this name legal, since lowercase switch is a Java keyword; like
     * bindswitch and loginswitch, it reads false until set.
     */
    public boolean Switch;
    public String title;
    public String logourl;
    public String ggid;
    public String sharetext;
    public String jumplink;
    public ServerActivityUi Floatimg;
    public String bigimgUrl;
    public String smallimgUrl;
    /**
     * The sizes are text, so any use in layout needs a parse first, and a null or non-numeric
     * value is not handled here.
     */
    public String smallgheight;
    public String bigheight;
    public String smallwidth;
    public String bigclickT;//大图点击时间点
    public String bigwidth;
    public String smallclickT;//小图点击时间点
    public boolean bindswitch;
    public String type; // 0 我是网页需要分享 1 正常的广告需要统计  2 中间大图
    public boolean loginswitch;
    public LimitActivityValue limitevalue;

    @Override
    public String toString() {
        return "ServerActivityUi{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", Switch=" + Switch +
                ", title='" + title + '\'' +
                ", logourl='" + logourl + '\'' +
                ", ggid='" + ggid + '\'' +
                ", sharetext='" + sharetext + '\'' +
                ", jumplink='" + jumplink + '\'' +
                ", Floatimg=" + Floatimg +
                ", bigimgUrl='" + bigimgUrl + '\'' +
                ", smallimgUrl='" + smallimgUrl + '\'' +
                ", smallgheight='" + smallgheight + '\'' +
                ", bigheight='" + bigheight + '\'' +
                ", smallwidth='" + smallwidth + '\'' +
                ", bigclickT='" + bigclickT + '\'' +
                ", bigwidth='" + bigwidth + '\'' +
                ", smallclickT='" + smallclickT + '\'' +
                ", bindswitch=" + bindswitch +
                ", type='" + type + '\'' +
                ", loginswitch=" + loginswitch +
                ", limitevalue=" + limitevalue +
                '}';
    }

    /**
     * As a non-static inner class, a LimitActivityValue can only be made through an existing
     * ServerActivityUi, and Java serialization of one writes that enclosing instance as well.
     */
    public class LimitActivityValue implements Serializable {
        public String id;
        public String text;

        @Override
        public String toString() {
            return "LimitActivityValue{" +
                    "id='" + id + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }
    }
}
