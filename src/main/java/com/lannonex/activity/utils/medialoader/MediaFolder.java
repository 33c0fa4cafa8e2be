/*
 * A serializable bean built by MediaLoader.folder(). It holds a display name, the path of the
 * folder's first item as its cover, and the list of items added in cursor order.
 */
package com.lannonex.activity.utils.medialoader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder (bucket) of pictures or videos on the device, for the media picker.
 */
public class MediaFolder implements Serializable {

    private String name;
    private String coverPath;
    /**
     * A concrete ArrayList keeps the folder Serializable. The same Media objects can also sit in
     * the all-items folder's list.
     */
    private ArrayList<Media> media;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public ArrayList<Media> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<Media> media) {
        this.media = media;
    }
}
