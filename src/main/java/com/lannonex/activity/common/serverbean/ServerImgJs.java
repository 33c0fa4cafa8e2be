/*
 * Describes one image with two sets of size fields, imgwidth/imgheight and width/height, plus src
 * and url, all as strings. The class does not link the two sets, so a reader must pick whichever
 * set its data fills. toString prints all eight fields.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerImgJs implements Serializable {
    public String imgheight;
    public String imgmd5;
    public String imgname;
    public String imgwidth;
    public String src;
    public String height;
    public String width;
    public String url;

    @Override
    public String toString() {
        return "ServerImgJs{" +
                "imgheight='" + imgheight + '\'' +
                ", imgmd5='" + imgmd5 + '\'' +
                ", imgname='" + imgname + '\'' +
                ", imgwidth='" + imgwidth + '\'' +
                ", src='" + src + '\'' +
                ", height='" + height + '\'' +
                ", width='" + width + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
