/*
 * Holds one feed item as DouYinPresenter.toEntity builds it: Gson fills the private fields by name
 * from a JsonObject, so these field names must match the property names written there. Only idx,
 * zan, commentnum and selected have setters, so only those can change after the entity is built.
 * The entity and its nested beans are Serializable; the ad fields are typed Object, so
 * serialization succeeds only if they hold serializable values.
 */
package com.lannonex.activity.module.douyinvideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A short video of the vertical video feed (or an ad put among them: isAd / isVastAd, with the
 * ad itself in ad, adData and extra). Counts come as text, as the server sends them.
 */
public class DouYinVideoEntity implements Serializable {

    /**
     * toEntity fills id, videoId and rowkey all from the server's rowkey, so any one of them
     * identifies the video.
     */
    private String id;
    private String videoId;
    private String rowkey;
    private int idx;
    private String title;
    private String nickname;
    private String avatar;
    private String entryinfo;
    private String playcount;
    /**
     * zan and commentnum are replaced through their setters when a like or a new comment changes
     * the count on screen.
     */
    private String zan;
    private String commentnum;
    /**
     * In entities built by toEntity, videojs and imgjs are empty rather than null, because both
     * arrays are always added there.
     */
    private List<VideojsBean> videojs;
    private List<ImgjsBean> imgjs;
    private boolean isAd;
    private boolean isVastAd;
    /**
     * The ad payloads are untyped and toEntity never sets them, so for feed videos they stay null
     * and isAd and isVastAd stay false.
     */
    private Object ad;
    private Object adData;
    private Object extra;
    /**
     * selected is page state, not server data; toEntity leaves it false.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getRowkey() {
        return rowkey;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEntryinfo() {
        return entryinfo;
    }

    public String getPlaycount() {
        return playcount;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public List<VideojsBean> getVideojs() {
        return videojs;
    }

    public List<ImgjsBean> getImgjs() {
        return imgjs;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isVastAd() {
        return isVastAd;
    }

    public Object getAd() {
        return ad;
    }

    public Object getAdData() {
        return adData;
    }

    public Object getExtra() {
        return extra;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * One playable stream of the video. toEntity parses its width and height from text, and
     * unparsable values become 0.
     */
    public static class VideojsBean implements Serializable {

        private String url;
        private int width;
        private int height;
        /**
         * toEntity multiplies the server's videoTime by 1000, so "15" gives 15000 and a missing
         * value gives 0.
         */
        private long duration;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** The video's length in ms. */
        public long getDuration() {
            return duration;
        }
    }

    /**
     * A cover image of the video; only its URL is kept.
     */
    public static class ImgjsBean implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
