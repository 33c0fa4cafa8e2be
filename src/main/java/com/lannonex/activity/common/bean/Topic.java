/*
 * Adds a follower count and a followed flag to the fields of Type. In a parcel the base fields
 * come first, written and read by Type, followed by attentionNum and then isAttention.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannonex.activity.common.base.Type;

public class Topic extends Type {

    private String attentionNum;//关注数
    private boolean isAttention;//是否已经关注

    public Topic() {
        super();
    }

    /**
     * super(in) has to run first because the base fields lead the parcel, matching
     * super.writeToParcel below.
     */
    public Topic(Parcel in) {
        super(in);
        attentionNum = in.readString();
        isAttention = (boolean) in.readValue(ClassLoader.getSystemClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(attentionNum);
        dest.writeValue(isAttention);
    }

    public static final Parcelable.Creator<Topic> CREATOR = new Parcelable.Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    @Override
    public String toString() {
        // Shows only the two fields added here, none of the base ones.
        return "Topic{" +
                "attentionNum='" + attentionNum + '\'' +
                ", isAttention=" + isAttention +
                '}';
    }
}
