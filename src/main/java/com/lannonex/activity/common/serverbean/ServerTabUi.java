/*
 * Models a tab bar configuration as one recursive class: an outer object carries code, msg and
 * data, data carries seven icon entries of the same type, and each icon entry uses the image, size
 * and click fields. Every field is public, and sizes are kept as text, so readers parse them.
 * toString walks all nested instances, so printing the outer object prints the whole tree.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerTabUi implements Serializable {
    public String code;
    public String msg;
    public ServerTabUi data;
    /**
     * Each of the seven icon fields is a full ServerTabUi, so an entry also has code, msg and icon
     * fields of its own, which stay null unless filled.
     */
    public ServerTabUi logoicon;
    public ServerTabUi topicon;
    public ServerTabUi circleicon;
    public ServerTabUi homeicon;
    public ServerTabUi posticon;
    public ServerTabUi accounticon;
    public ServerTabUi videoicon;
    /**
     * The capitalised name keeps this field distinct from the Java keyword switch; it defaults to
     * false when never set.
     */
    public boolean Switch;
    public String title;
    public String bigimgUrl;
    public String smallimgUrl;
    /**
     * Widths and heights are Strings, so a value such as "120" has to be parsed before use, and
     * null or non-numeric text must be handled by the caller.
     */
    public String bigheight;
    public String smallgheight;
    /**
     * bigclickT and smallclickT are Strings while the select and android click fields are
     * booleans, so the two kinds are read differently.
     */
    public String bigclickT;
    public String bigwidth;
    public String smallwidth;
    public String smallclickT;
    public String selectSmallimgUrl;
    public String selectSmallwidth;
    public String selectSmallgheight;
    public String selectBigimgUrl;
    public String selectBigheight;
    public String selectBigwidth;
    public boolean selectBigclickT;
    public boolean selectSmallclickT;
    public String androidheight;
    public String androidimgUrl;
    public String androidwidth;
    public boolean androidclickT;

    @Override
    public String toString() {
        // Each of the eight nested ServerTabUi fields is printed through its own toString, so
        // output length grows with the depth of the tree, and null children print as null.
        return "ServerTabUi{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", logoicon=" + logoicon +
                ", topicon=" + topicon +
                ", circleicon=" + circleicon +
                ", homeicon=" + homeicon +
                ", posticon=" + posticon +
                ", accounticon=" + accounticon +
                ", videoicon=" + videoicon +
                ", Switch=" + Switch +
                ", title='" + title + '\'' +
                ", bigimgUrl='" + bigimgUrl + '\'' +
                ", smallimgUrl='" + smallimgUrl + '\'' +
                ", bigheight='" + bigheight + '\'' +
                ", smallgheight='" + smallgheight + '\'' +
                ", bigclickT='" + bigclickT + '\'' +
                ", bigwidth='" + bigwidth + '\'' +
                ", smallwidth='" + smallwidth + '\'' +
                ", smallclickT='" + smallclickT + '\'' +
                ", selectSmallimgUrl='" + selectSmallimgUrl + '\'' +
                ", selectSmallwidth='" + selectSmallwidth + '\'' +
                ", selectSmallgheight='" + selectSmallgheight + '\'' +
                ", selectBigimgUrl='" + selectBigimgUrl + '\'' +
                ", selectBigheight='" + selectBigheight + '\'' +
                ", selectBigwidth='" + selectBigwidth + '\'' +
                ", selectBigclickT=" + selectBigclickT +
                ", selectSmallclickT=" + selectSmallclickT +
                ", androidheight='" + androidheight + '\'' +
                ", androidimgUrl='" + androidimgUrl + '\'' +
                ", androidwidth='" + androidwidth + '\'' +
                ", androidclickT=" + androidclickT +
                '}';
    }
}
