/*
 * Extends BaseUser with follower, following, like, post, video post and collection counts held as
 * strings, plus landlord and followed flags. Parcelling writes the base fields first, then these
 * in a fixed order that the Parcel constructor reads back identically. The liked count lives in
 * likedNum2 behind overridden getLikedNum and setLikedNum. The session token is kept outside the
 * parcel, so it is present only on the instance where setToken was called.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannonex.activity.common.base.BaseUser;

public class User extends BaseUser {

    private boolean isLandlord;
    //粉丝数
    private String fansNum;
    //关注数
    private String attentionNum;
    //获赞数
    protected String likedNum2;
    private boolean isAttention;
    //总的帖子数量
    private String postNum;
    private String videoPostNum;
    //收藏帖子数量
    private String collectNum;

    public User() {
        super();
    }

    /**
     * Reads in the order of writeToParcel: base fields, isLandlord, three strings, isAttention,
     * three strings; the booleans come back boxed and are unboxed by the cast.
     */
    public User(Parcel in) {
        super(in);
        isLandlord = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        fansNum = in.readString();
        attentionNum = in.readString();
        likedNum2 = in.readString();
        isAttention = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        postNum = in.readString();
        videoPostNum = in.readString();
        collectNum = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(isLandlord);
        dest.writeString(fansNum);
        dest.writeString(attentionNum);
        dest.writeString(likedNum2);
        dest.writeValue(isAttention);
        dest.writeString(postNum);
        dest.writeString(videoPostNum);
        dest.writeString(collectNum);
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    // ---- user area: the avatar is kept under the user's id ----
    public String getAvatarId() {
        // Returns the base id itself, so anything keyed by avatar id changes when the id does.
        return getId();
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(String attentionNum) {
        this.attentionNum = attentionNum;
    }

    /**
     * Overrides the base accessor so the liked count is read from likedNum2 here.
     */
    @Override
    public String getLikedNum() {
        return likedNum2;
    }

    @Override
    public void setLikedNum(String likedNum) {
        this.likedNum2 = likedNum;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public String getPostNum() {
        return postNum;
    }

    public void setPostNum(String postNum) {
        this.postNum = postNum;
    }

    public String getVideoPostNum() {
        return videoPostNum;
    }

    public void setVideoPostNum(String videoPostNum) {
        this.videoPostNum = videoPostNum;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    @Override
    public String toString() {
        // Prints likedNum2 under the label likedNum and leaves out the base fields and the token.
        return "User{" +
                "isLandlord=" + isLandlord +
                ", fansNum='" + fansNum + '\'' +
                ", attentionNum='" + attentionNum + '\'' +
                ", likedNum='" + likedNum2 + '\'' +
                ", isAttention=" + isAttention +
                ", postNum='" + postNum + '\'' +
                ", videoPostNum='" + videoPostNum + '\'' +
                ", collectNum='" + collectNum + '\'' +
                '}';
    }

    /** The session token a log-in answered with (not parcelled). */
    private transient String token;

    /**
     * writeToParcel never writes token, so a User rebuilt through CREATOR returns null here until
     * setToken is called.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
