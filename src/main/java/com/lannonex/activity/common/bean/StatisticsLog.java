/*
 * Records where a post was shown or opened, for statistics: page number, index in the list, page
 * type, position, recommendation details, push markers and the post itself. It parcels its fields
 * in a fixed order with the post written last. A Post in turn parcels its own StatisticsLog, so
 * the two nest inside each other in one Parcel.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StatisticsLog implements Parcelable {

    /**
     * Starts at 1, so a log that was never given a page reports the first page.
     */
    private int page = 1;
    private int index;
    private String pageType;
    private String position;
    private Post post;
    private String recommendType;
    private String recommendUrl;
    private String isHot;
    //判断是不是推送过来的帖子
    protected String isPush;
    //暂时末定义
    protected String supTop;
    protected String subType;
    //是否是静态帖 true 静态false 不是静态
    private boolean isClickStaticWork = true;
    //推送过来的打点
    protected String pushts;
    //推送的打点
    protected String pushLabel;

    public StatisticsLog() {
    }

    /**
     * Field order here mirrors writeToParcel one for one. The defaults of page and
     * isClickStaticWork are overwritten by the parcelled values.
     */
    public StatisticsLog(Parcel in) {
        page = in.readInt();
        index = in.readInt();
        pageType = in.readString();
        position = in.readString();
        recommendType = in.readString();
        recommendUrl = in.readString();
        isHot = in.readString();
        isPush = in.readString();
        supTop = in.readString();
        subType = in.readString();
        isClickStaticWork = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        pushts = in.readString();
        pushLabel = in.readString();
        // Post and this class each write the other, so the chain of references must end in a null.
        // A post whose log points back at that same post would recurse without end while writing.
        post = in.readParcelable(Post.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(index);
        dest.writeString(pageType);
        dest.writeString(position);
        dest.writeString(recommendType);
        dest.writeString(recommendUrl);
        dest.writeString(isHot);
        dest.writeString(isPush);
        dest.writeString(supTop);
        dest.writeString(subType);
        dest.writeValue(isClickStaticWork);
        dest.writeString(pushts);
        dest.writeString(pushLabel);
        dest.writeParcelable(post, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<StatisticsLog> CREATOR = new Parcelable.Creator<StatisticsLog>() {
        @Override
        public StatisticsLog createFromParcel(Parcel in) {
            return new StatisticsLog(in);
        }

        @Override
        public StatisticsLog[] newArray(int size) {
            return new StatisticsLog[size];
        }
    };

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    @Override
    public String toString() {
        // post is left out here, so printing a Post, whose toString includes its statisticsLog,
        // does not recurse back into the post.
        return "StatisticsLog{" +
                "recommendType='" + recommendType + '\'' +
                ", recommendUrl='" + recommendUrl + '\'' +
                ", isHot='" + isHot + '\'' +
                ", isPush='" + isPush + '\'' +
                ", supTop='" + supTop + '\'' +
                ", subType='" + subType + '\'' +
                ",\npage=" + page +
                ",\n index=" + index +
                ",\n pageType=" + pageType +
                ",\n postion=" + position +
                ",\n pushts=" + pushts +
                ",\n pushLabel=" + pushLabel +
                ",\n isClickStaticWork=" + isClickStaticWork +
                '}';
    }
}
