/*
 * Holds the same kind of video properties as ServerVideoData plus alt, describe and idx, but
 * without fps, jobId or tag; the two classes are separate, and nothing here converts one into the
 * other.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerVideoJs implements Serializable {
    public String alt;
    public String describe;
    public String fileSize;
    public String height;
    /**
     * idx is a String, so ordering entries by it needs parsing.
     */
    public String idx;
    public String src;
    public String uploadStatus;
    public String videoTime;
    public String videoType;
    public String videoname;
    public String width;

    @Override
    public String toString() {
        return "VideoJs{" +
                "alt='" + alt + '\'' +
                ", describe='" + describe + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", height='" + height + '\'' +
                ", idx='" + idx + '\'' +
                ", src='" + src + '\'' +
                ", uploadStatus='" + uploadStatus + '\'' +
                ", videoTime='" + videoTime + '\'' +
                ", videoType='" + videoType + '\'' +
                ", videoname='" + videoname + '\'' +
                ", width='" + width + '\'' +
                '}';
    }
}
