/*
 * Marks a post as normal or video and parcels itself as its ordinal: VIDEO writes 1, and CREATOR
 * reads it back as values()[1]. Reordering or inserting constants changes what already-written
 * parcels decode to.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public enum PostInfoEnum implements Parcelable {
    NORMAL,
    VIDEO;

    public static final Creator<PostInfoEnum> CREATOR = new Creator<PostInfoEnum>() {
        @Override
        public PostInfoEnum createFromParcel(Parcel in) {
            return PostInfoEnum.values()[in.readInt()];
        }

        @Override
        public PostInfoEnum[] newArray(int size) {
            return new PostInfoEnum[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

}
