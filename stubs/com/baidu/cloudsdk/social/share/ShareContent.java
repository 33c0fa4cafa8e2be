/*
 * Stand-in for the Baidu social share SDK's share content (com.baidu.cloudsdk.social.share.ShareContent).
 */
package com.baidu.cloudsdk.social.share;

/**
 * A share's title, text and link; the setters only store them.
 */
public class ShareContent {

    private String title;
    private String content;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
