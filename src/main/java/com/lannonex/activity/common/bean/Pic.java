/*
 * Adds a URL and a pixel size to Type's data and parcels them after Type's own fields.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannonex.activity.common.base.Type;

/**
 * A picture of a post, comment or ad: Type's data plus the picture's URL and pixel size (0 when
 * unknown). Its place among the post's pictures is Type's index.
 */
public class Pic extends Type {
    private String url;
    private int width;
    private int height;

    public Pic() {
        super();
    }

    public Pic(Parcel in) {
        // super(in) reads Type's fields first, matching writeToParcel, which calls super before
        // writing url, width and height; the two orders must stay the same.
        super(in);
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Pic's own CREATOR, so unparcelling with Pic's class loader builds a Pic through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Pic> CREATOR = new Parcelable.Creator<Pic>() {
        @Override
        public Pic createFromParcel(Parcel in) {
            return new Pic(in);
        }

        @Override
        public Pic[] newArray(int size) {
            return new Pic[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * width and height have no setters here; they stay 0 unless they come in through a parcel.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
