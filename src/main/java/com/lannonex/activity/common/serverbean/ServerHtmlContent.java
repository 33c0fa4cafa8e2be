/*
 * Pairs articleid with a content string and overrides no toString.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerHtmlContent implements Serializable {
    public String articleid;

    public String content;

}
