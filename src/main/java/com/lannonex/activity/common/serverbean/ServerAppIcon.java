/*
 * Carries one icon's size and image source; height and width are strings, so a value such as "88"
 * must be parsed before it is used as a number.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerAppIcon implements Serializable {

    /*=="height": "88",=对应返回图片的宽度和高度
            =="width": "88",
            =="src": "@!800x0#",*/


    public String height;
    public String width;
    public String src;

    @Override
    public String toString() {
        return "ServerAppIcon{" +
                "height='" + height + '\'' +
                ", width='" + width + '\'' +
                ", src='" + src + '\'' +
                '}';
    }
}
