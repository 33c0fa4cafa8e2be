/*
 * Extends Type with a playback URL, a length string, pixel width and height, and a size as a long.
 * The parcel holds the base fields first, then these five in the order that both writeToParcel and
 * the Parcel constructor use. placeholder and approved stay out of the parcel, so a rebuilt Video
 * gets their initial values.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannonex.activity.common.base.Type;

public class Video extends Type {
    private String playUrl;
    private String videoLength;
    private int width;
    private int height;
    private long size;

    private String placeholder = "";
    public Video() {
        super();
    }

    /**
     * Must read the same types in the same order as writeToParcel: two strings, two ints, one
     * long.
     */
    public Video(Parcel in) {
        super(in);
        playUrl = in.readString();
        videoLength = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(playUrl);
        dest.writeString(videoLength);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Omits the base fields, placeholder and approved.
        return "Video{" +
                "playUrl='" + playUrl + '\'' +
                ", videoLength='" + videoLength + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", size=" + size +
                '}';
    }

    // ---- video area: whether the video passed review (a user's uploaded videos) ----
    private transient boolean approved = true;

    /**
     * approved is not parcelled, but its initializer runs in every constructor, including the
     * Parcel one, so a Video rebuilt from a parcel reports true even if it was set false before.
     */
    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
