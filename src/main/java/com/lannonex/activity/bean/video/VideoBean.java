/*
 * Holds a video's display data plus two UI flags. replyCount and praiseCount are Strings, and only
 * id, span and godSpan can be changed after creation.
 */
package com.lannonex.activity.bean.video;

import java.io.Serializable;

/**
 * A video row (and the older detail's header); span / godSpan tell whether its text and its top comment
 * are expanded.
 */
public class VideoBean implements Serializable {

    /**
     * A boxed Long, so an unset id is null rather than 0, and unboxing it then throws.
     */
    private Long id;
    /**
     * Both flags start false, so every row begins collapsed until setSpan or setGodSpan changes
     * it.
     */
    private boolean span;
    private boolean godSpan;
    private String title;
    private String userName;
    private String videoUrl;
    private String replyCount;
    private String praiseCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public boolean isSpan() {
        return span;
    }

    public void setSpan(boolean span) {
        this.span = span;
    }

    public boolean isGodSpan() {
        return godSpan;
    }

    public void setGodSpan(boolean godSpan) {
        this.godSpan = godSpan;
    }
}
