/*
 * Records where a touch went down and where it lifted, as four float coordinates that can be
 * passed between components as a Parcelable.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsLocationPoint implements Parcelable {
    /**
     * All four coordinates are 0 until their setters run.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;

    public float getDownX() {
        return downX;
    }

    public void setDownX(float downX) {
        this.downX = downX;
    }

    public float getDownY() {
        return downY;
    }

    public void setDownY(float downY) {
        this.downY = downY;
    }

    public float getUpX() {
        return upX;
    }

    public void setUpX(float upX) {
        this.upX = upX;
    }

    public float getUpY() {
        return upY;
    }

    public void setUpY(float upY) {
        this.upY = upY;
    }

    public AdsLocationPoint() {
    }

    /**
     * Reads downX, downY, upX, upY in the order writeToParcel writes them; changing the order on
     * one side only would silently exchange coordinates rather than fail.
     */
    public AdsLocationPoint(Parcel parcel) {
        downX = parcel.readFloat();
        downY = parcel.readFloat();
        upX = parcel.readFloat();
        upY = parcel.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(downX);
        dest.writeFloat(downY);
        dest.writeFloat(upX);
        dest.writeFloat(upY);
    }

    /**
     * Lets the platform rebuild instances from a Parcel and allocate typed arrays of them.
     */
    public static final Parcelable.Creator<AdsLocationPoint> CREATOR = new Parcelable.Creator<AdsLocationPoint>() {
        public AdsLocationPoint createFromParcel(Parcel source) {
            return new AdsLocationPoint(source);
        }

        public AdsLocationPoint[] newArray(int size) {
            return new AdsLocationPoint[size];
        }
    };

    /**
     * Prints the raw float values as stored, with no rounding.
     */
    @Override
    public String toString() {
        return "AdsLocationPoint{" +
                "downX=" + downX +
                ", downY=" + downY +
                ", upX=" + upX +
                ", upY=" + upY +
                '}';
    }
}
