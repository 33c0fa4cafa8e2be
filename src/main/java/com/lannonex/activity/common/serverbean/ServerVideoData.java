/*
 * Describes one video file's size, frame rate, dimensions, duration, type, name, source, tag, job
 * id and upload status as eleven Strings, with a toString that quotes each one.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerVideoData implements Serializable {
    /**
     * Sizes, fps and dimensions are text, so a value such as "30" for fps must be parsed, and null
     * means the field was never set.
     */
    public String fileSize;
    public String fps;
    public String height;
    public String jobId;
    public String src;
    public String tag;
    public String uploadStatus;
    public String videoTime;
    public String videoType;
    public String videoname;
    public String width;

    @Override
    public String toString() {
        return "ServerVideoData{" +
                "fileSize='" + fileSize + '\'' +
                ", fps='" + fps + '\'' +
                ", height='" + height + '\'' +
                ", jobId='" + jobId + '\'' +
                ", src='" + src + '\'' +
                ", tag='" + tag + '\'' +
                ", uploadStatus='" + uploadStatus + '\'' +
                ", videoTime='" + videoTime + '\'' +
                ", videoType='" + videoType + '\'' +
                ", videoname='" + videoname + '\'' +
                ", width='" + width + '\'' +
                '}';
    }
}
