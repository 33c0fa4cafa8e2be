/*
 * Extends Type with a comment's sender and receiver, attached pictures, nested replies, @-mention
 * info, the comment replied to, and the text, floor, reply count and images used by the posts
 * detail area. commentList and atComment hold further Comments, so parceling and toString recurse
 * through the reply tree. Some flags serve only the in-memory UI; everything else is written in a
 * fixed order after Type's fields.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannonex.activity.common.base.Type;

import java.util.ArrayList;

public class Comment extends Type {
    private User sender;
    private User receiver;
    private ArrayList<Pic> galleryList = new ArrayList<>();//多图
    /**
     * getCommentCount counts this list, treating null as 0; that count is independent of replyNum
     * and childReplyCount, which are set separately.
     */
    private ArrayList<Comment> commentList = new ArrayList<>();
    private ArrayList<CommentAtInfo> commentAtInfoList = new ArrayList<>(); // 评论@了谁

    private boolean newSend = false;// 本地格外要的字段,true=最新发送的状态,false=已传到服务端
    private boolean expand = false;

    private boolean replyPending = false; //手动处理投稿回复
    /**
     * Starts at -1 and is parceled, so a value once set survives a trip through a Parcel.
     */
    private int lines = -1;
    private int status;

    private int replyNum;
    private String quality;
    private Comment atComment;// 回复某条
    // posts detail area: the comment's text, floor, number of replies under it and its pictures (picUrl of each)
    private String content;
    private String floor;
    private String childReplyCount;
    /**
     * Separate from galleryList: getImages hands out this list itself, while getGalleryList hands
     * out a copy.
     */
    private ArrayList<Type> images = new ArrayList<>();
    // short videos: the server's label flag ("1" shows the comment's label)
    private String labelFlag;

    public Comment() {

    }

    /**
     * Must mirror writeToParcel: sender, receiver, the three lists, status, lines, replyNum,
     * quality, atComment, then content, floor, childReplyCount, images and labelFlag. A list written as null
     * comes back null.
     */
    public Comment(Parcel parcel) {
        super(parcel);
        // writeParcelable recorded each user's runtime class, whose CREATOR rebuilds it; a null
        // user comes back null.
        sender = parcel.readParcelable(Type.class.getClassLoader());
        receiver = parcel.readParcelable(Type.class.getClassLoader());
        // Each list reads with the loader of its element class so the nested elements can be found
        // and rebuilt.
        galleryList = parcel.readArrayList(Pic.class.getClassLoader());
        commentList = parcel.readArrayList(Comment.class.getClassLoader());
        commentAtInfoList = parcel.readArrayList(CommentAtInfo.class.getClassLoader());
        status = parcel.readInt();
        lines = parcel.readInt();
        replyNum = parcel.readInt();
        quality = parcel.readString();
        atComment = parcel.readParcelable(Comment.class.getClassLoader());
        content = parcel.readString();
        floor = parcel.readString();
        childReplyCount = parcel.readString();
        images = parcel.readArrayList(Type.class.getClassLoader());
        labelFlag = parcel.readString();
    }

    /**
     * A Comment rebuilt from a parcel holding a null commentList reports 0 here.
     */
    public int getCommentCount() {
        return commentList == null ? 0 : commentList.size();
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isReplyPending() {
        return replyPending;
    }

    public void setReplyPending(boolean replyPending) {
        this.replyPending = replyPending;
    }

    public boolean isNewSend() {
        return newSend;
    }

    public void setNewSend(boolean newSend) {
        this.newSend = newSend;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public ArrayList<CommentAtInfo> getCommentAtInfoList() {
        return commentAtInfoList;
    }

    public void setCommentAtInfoList(ArrayList<CommentAtInfo> mCommentAtInfoList) {
        this.commentAtInfoList = mCommentAtInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Type's fields first, then these in the order the Parcel constructor reads them; newSend,
     * expand and replyPending are not written, so an unparceled copy has all three false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(sender, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(receiver, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeList(galleryList);
        dest.writeList(commentList);
        dest.writeList(commentAtInfoList);
        dest.writeInt(status);
        dest.writeInt(lines);
        dest.writeInt(replyNum);
        dest.writeString(quality);
        // atComment is a whole Comment, so writing it recurses through its own users, lists and
        // atComment.
        dest.writeParcelable(atComment, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(content);
        dest.writeString(floor);
        dest.writeString(childReplyCount);
        dest.writeList(images);
        dest.writeString(labelFlag);
    }

    /**
     * The platform looks up CREATOR on the class name written by writeParcelable, so this one is
     * what rebuilds nested Comments with their comment fields.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public ArrayList<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<Comment> commentList) {
        this.commentList = commentList;
    }

    public String getLabelFlag() {
        return labelFlag;
    }

    public void setLabelFlag(String labelFlag) {
        this.labelFlag = labelFlag;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public Comment getAtComment() {
        return atComment;
    }

    public void setAtComment(Comment atComment) {
        this.atComment = atComment;
    }

    /**
     * Leaves out replyPending, content, floor, childReplyCount, images, labelFlag and everything
     * from Type.
     */
    @Override
    public String toString() {
        return "Comment{" +
                "sender=" + sender +
                ", receiver=" + receiver +
                ", galleryList=" + galleryList +
                ", commentList=" + commentList +
                ", commentAtInfoList=" + commentAtInfoList +
                ", newSend=" + newSend +
                ", expand=" + expand +
                ", lines=" + lines +
                ", status=" + status +
                ", quality='" + quality + '\'' +
                ", replyNum=" + replyNum +
                ", atComment=" + atComment +
                '}';
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    /**
     * Copies the list, so adding or removing through the result leaves galleryList unchanged,
     * though the Pic objects are shared; galleryList must be non-null, which holds unless a parcel
     * carried a null list.
     */
    public ArrayList<Type> getGalleryList() {
        return new ArrayList<Type>(galleryList);
    }

    public String getChildReplyCount() {
        return childReplyCount;
    }

    public void setChildReplyCount(String childReplyCount) {
        this.childReplyCount = childReplyCount;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this comment.
     */
    public ArrayList<Type> getImages() {
        return images;
    }

    public void setImages(ArrayList<Type> images) {
        this.images = images;
    }
}
