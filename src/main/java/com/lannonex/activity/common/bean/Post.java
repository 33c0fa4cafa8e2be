/*
 * Represents one post in a feed: its owner, column, topic, pictures, video, comments, ad and
 * statistics data, plus display flags such as read, collected, hot, top, large-image and hidden.
 * It extends Type and is Parcelable. The Parcel constructor first lets Type read its part, then
 * reads this class's fields in exactly the order writeToParcel writes them, nesting User, Column,
 * Topic, Video, Ads and StatisticsLog parcels and lists of Pic and Comment. Five fields are kept
 * only in memory and are not parcelled. Small derived checks decide review approval and whether a
 * failed video may be retried.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mobad.feeds.NativeResponse;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;

import java.util.ArrayList;

public class Post extends Type {

    public Post() {
    }

    /**
     * Reads must match writeToParcel field for field and in the same order, after super(in) has
     * consumed whatever Type wrote; one mismatch shifts every later read. Fields not written there
     * come back at their defaults: douYinVideoEntityList is a new empty list, plateId and
     * nativeResponse are null, and lastPost and expanded are false.
     */
    public Post(Parcel in) {
        super(in);
        displayType = in.readInt();
        // Reads the enum as an int ordinal through its own CREATOR, matching
        // postInfoEnum.writeToParcel below.
        postInfoEnum = PostInfoEnum.CREATOR.createFromParcel(in);
        htmlName = in.readString();
        postSource = in.readString();
        // Each boolean travels through writeValue/readValue as a boxed Boolean that is never null
        // here, so the unboxing cast does not fail. The system class loader is enough for a
        // platform class.
        isRead = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        // The class loaders are passed so that readParcelable can find each nested type's CREATOR.
        owner = in.readParcelable(User.class.getClassLoader());
        column = in.readParcelable(Column.class.getClassLoader());
        topic = in.readParcelable(Topic.class.getClassLoader());
        // readArrayList replaces the initial empty list. The loader is used to find Pic's CREATOR
        // while unparcelling the elements.
        galleryList = in.readArrayList(Pic.class.getClassLoader());
        video = in.readParcelable(Video.class.getClassLoader());
        ads = in.readParcelable(Ads.class.getClassLoader());
        statisticsLog = in.readParcelable(StatisticsLog.class.getClassLoader());
        commentList = in.readArrayList(Comment.class.getClassLoader());
        collectNum = in.readString();
        isCollected = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        htmlUrl = in.readString();
        jsonUrl = in.readString();
        isHot = in.readString();
        recommType = in.readString();
        status = in.readString();
        postType = in.readInt();
        rankNum = in.readInt();
        htmlContent = in.readString();
        isKindHot = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isKindJx = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isKindYc = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isTop = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isShowRefresh = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isLargeImg = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        lastReplyTime = in.readString();
        isHidden = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type's fields must go first because the Parcel constructor calls super(in) before
        // reading anything else.
        super.writeToParcel(dest, flags);
        dest.writeInt(displayType);
        // Writes the ordinal directly, with no null marker, so postInfoEnum must not be null when
        // parcelling; it starts as NORMAL.
        postInfoEnum.writeToParcel(dest, flags);
        dest.writeString(htmlName);
        dest.writeString(postSource);
        dest.writeValue(isRead);
        // PARCELABLE_WRITE_RETURN_VALUE is passed on to the child's own writeToParcel.
        dest.writeParcelable(owner, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(column, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(topic, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // writeList writes each Pic as a tagged value, which readArrayList on the other side turns
        // back into Pic objects.
        dest.writeList(galleryList);
        dest.writeParcelable(video, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(ads, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // StatisticsLog writes its own post in turn, so the chain of post and log references must
        // end in a null.
        dest.writeParcelable(statisticsLog, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeList(commentList);
        dest.writeString(collectNum);
        dest.writeValue(isCollected);
        dest.writeString(htmlUrl);
        dest.writeString(jsonUrl);
        dest.writeString(isHot);
        dest.writeString(recommType);
        dest.writeString(status);
        dest.writeInt(postType);
        dest.writeInt(rankNum);
        dest.writeString(htmlContent);
        dest.writeValue(isKindHot);
        dest.writeValue(isKindJx);
        dest.writeValue(isKindYc);
        dest.writeValue(isTop);
        dest.writeValue(isShowRefresh);
        dest.writeValue(isLargeImg);
        dest.writeString(lastReplyTime);
        dest.writeValue(isHidden);
    }

    /**
     * Android locates this by name to rebuild posts, including those nested in a StatisticsLog
     * through readParcelable.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    private int displayType;

    private String htmlContent;

    /**
     * htmlContent is parcelled near the end, after rankNum, not next to where it is declared.
     */
    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    //展示的view类型
    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    //文章类型
    private PostInfoEnum postInfoEnum = PostInfoEnum.NORMAL;
    //html文件名
    private String htmlName;
    /**
     * 帖子的来源，表示来自于哪个板块
     */
    private String postSource;

    private boolean isRead;

    public String getHtmlName() {
        return htmlName;
    }

    public void setHtmlName(String htmlName) {
        this.htmlName = htmlName;
    }

    public String getPostSource() {
        return postSource;
    }

    public void setPostSource(String postSource) {
        this.postSource = postSource;
    }

    // ---- send: the plate a picture of a new post is uploaded for ----
    private String plateId;

    public String getPlateId() {
        return plateId;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * owner, column, topic, video, ads and statisticsLog may each be null. writeParcelable writes
     * a null marker for them, and readParcelable returns null for that marker.
     */
    private User owner;
    private Column column;
    private Topic topic;
    /**
     * The lists start empty rather than null, but setGalleryList and setCommentList can still
     * store null. writeList writes a null list as a length of -1, which readArrayList returns as
     * null.
     */
    private ArrayList<Pic> galleryList = new ArrayList<>();
    private Video video;
    //视频流帖子
    private ArrayList<DouYinVideoEntity> douYinVideoEntityList = new ArrayList<>();
    private ArrayList<Comment> commentList = new ArrayList<>();

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public ArrayList<Pic> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(ArrayList<Pic> galleryList) {
        this.galleryList = galleryList;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public ArrayList<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<Comment> commentList) {
        this.commentList = commentList;
    }

    public PostInfoEnum getPostInfoEnum() {
        return postInfoEnum;
    }

    public void setPostInfoEnum(PostInfoEnum postInfoEnum) {
        this.postInfoEnum = postInfoEnum;
    }

    /**
     * Has only a setter here; the value travels through the parcel and toString.
     */
    private String collectNum;

    private boolean isCollected;

    //对应的html链接
    private String htmlUrl;
    //json数据
    private String jsonUrl;

    /**
     * Kept as a string, unlike the boolean isKind flags.
     */
    private String isHot;

    private String recommType;
    //排名
    private int rankNum;
    //状态
    private String status;

    private int postType;
    //广告数据
    private Ads ads;
    private StatisticsLog statisticsLog;
    //ads
    private NativeResponse nativeResponse;

    /**
     * isKindHot, isKindJx, isKindYc and isTop are separate flags with no rule in this class tying
     * them together; each is parcelled through writeValue.
     */
    private boolean isKindHot;
    private boolean isKindJx;
    private boolean isKindYc;
    private boolean isTop;
    //大图模式
    private boolean isLargeImg;
    private boolean isShowRefresh;
    private String lastReplyTime;
    //隐藏
    private boolean isHidden = false;

    public NativeResponse getNativeResponse() {
        return nativeResponse;
    }

    public void setNativeResponse(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getRecommType() {
        return recommType;
    }

    public void setRecommType(String recommType) {
        this.recommType = recommType;
    }

    // ---- user area: a post of mine passed review (status "1"; "0" is still under review) ----

    public boolean isApproved() {
        // The literal is the receiver, so a null status yields false instead of throwing. "1"
        // gives true; "0", any other value and null give false.
        return "1".equals(status);
    }

    /**
     * Gives the same answer as isApproved; both read only status.
     */
    public boolean isResponse() {
        return isApproved();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public Ads getAds() {
        return ads;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    public StatisticsLog getStatisticsLog() {
        return statisticsLog;
    }

    public void setStatisticsLog(StatisticsLog statisticsLog) {
        this.statisticsLog = statisticsLog;
    }

    public boolean isKindHot() {
        return isKindHot;
    }

    public void setKindHot(boolean kindHot) {
        isKindHot = kindHot;
    }

    public boolean isKindJx() {
        return isKindJx;
    }

    public void setKindJx(boolean kindJx) {
        isKindJx = kindJx;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isTop() {
        return isTop;
    }

    public boolean isShowRefresh() {
        return isShowRefresh;
    }

    public void setShowRefresh(boolean showRefresh) {
        isShowRefresh = showRefresh;
    }

    public boolean isLargeImg() {
        return isLargeImg;
    }

    public void setLargeImg(boolean largeImg) {
        isLargeImg = largeImg;
    }

    public boolean isKindYc() {
        return isKindYc;
    }

    public void setKindYc(boolean kindYc) {
        isKindYc = kindYc;
    }

    public String getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(String lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public ArrayList<DouYinVideoEntity> getDouYinVideoEntityList() {
        return douYinVideoEntityList;
    }

    public void setDouYinVideoEntityList(ArrayList<DouYinVideoEntity> douYinVideoEntityList) {
        this.douYinVideoEntityList = douYinVideoEntityList;
    }

    // ---- dynamic area: the feed row's text, its last-row mark and its expanded state ----
    private boolean lastPost;
    /**
     * Like lastPost, it is left out of the parcel and of toString, so it starts false on every
     * Post rebuilt from a Parcel.
     */
    private boolean expanded;

    public String getHtmlContent() {
        return htmlContent;
    }

    /**
     * lastPost has a setter only; nothing in this class reads it.
     */
    public void setLastPost(boolean lastPost) {
        this.lastPost = lastPost;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public String toString() {
        // Prints every field except plateId, lastPost and expanded. Nested objects use their own
        // toString, and StatisticsLog's toString leaves its post out, so printing does not loop
        // back to this post.
        return "Post{" +
                "displayType=" + displayType +
                        ", postInfoEnum=" + postInfoEnum +
                        ", htmlName='" + htmlName + '\'' +
                        ", postSource='" + postSource + '\'' +
                        ", isRead=" + isRead +
                        ", owner=" + owner +
                        ", column=" + column +
                        ", topic=" + topic +
                        ", galleryList=" + galleryList +
                        ", video=" + video +
                        ", douYinVideoEntityList=" + douYinVideoEntityList +
                        ", commentList=" + commentList +
                        ", collectNum='" + collectNum + '\'' +
                        ", isCollected=" + isCollected +
                        ", htmlUrl='" + htmlUrl + '\'' +
                        ", jsonUrl='" + jsonUrl + '\'' +
                        ", isHot='" + isHot + '\'' +
                        ", recommType='" + recommType + '\'' +
                        ", rankNum=" + rankNum +
                        ", status='" + status + '\'' +
                        ", postType=" + postType +
                        ", ads=" + ads +
                        ", statisticsLog=" + statisticsLog +
                        ", nativeResponse=" + nativeResponse +
                        ", htmlContent='" + htmlContent + '\'' +
                        ", isKindHot=" + isKindHot +
                        ", isKindJx=" + isKindJx +
                        ", isKindYc=" + isKindYc +
                        ", isTop=" + isTop +
                        ", isLargeImg=" + isLargeImg +
                        ", isShowRefresh=" + isShowRefresh +
                        ", lastReplyTime='" + lastReplyTime + '\'' +
                        ", isHidden=" + isHidden +
                        '}';
    }

    // ---- video area: a video that failed to play is worth another try when it comes over the network ----
    public boolean canRetry() {
        return video != null && video.getPlayUrl() != null && video.getPlayUrl().startsWith("http");
    }
}
