/*
 * A plain mutable bean; being Serializable, it can be carried in a Bundle or an Intent extra.
 * MediaLoader.toFolders fills in path, w and h for each cursor row.
 */
package com.lannonex.activity.utils.medialoader;

import java.io.Serializable;

/**
 * A picture or video picked on the device: its file path, pixel size, the cover chosen for a
 * video, and the URL it has once uploaded.
 */
public class Media implements Serializable {

    private String path;
    /**
     * w and h stay 0 when the loader's cursor has no width or height column.
     */
    private int w;
    private int h;
    private String videoCover;
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
