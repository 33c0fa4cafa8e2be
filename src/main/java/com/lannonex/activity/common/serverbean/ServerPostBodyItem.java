/*
 * Represents one element of a post body, with content, a type string, width and height.
 * ServerPostJsonData keeps these elements in order in its resources list.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerPostBodyItem implements Serializable {
    public String content;
    public String type;
    public String width;
    public String height;

    @Override
    public String toString() {
        return "ServerPostBodyItem{" +
                "content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                '}';
    }
}
