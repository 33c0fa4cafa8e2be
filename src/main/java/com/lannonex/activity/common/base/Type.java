/*
 * Holds the display data shared by the app's list items: media and picture URLs with picture size,
 * a local resource id, position fields, and counters for reads, forwards, likes and comments.
 * Further items nest through tempTypeList, selectedTempType and extra. Instances cross component
 * boundaries as Parcelables: writeToParcel lets SuperType write first and then appends this
 * class's fields, and the Parcel constructor reads them back in the same order. Subclasses such as
 * Column and Comment append their own fields after both. equals and hashCode work over one shared
 * set of fields, and clone delegates to super.clone.
 */
package com.lannonex.activity.common.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "MismatchedReadAndWriteOfArray"})
public class Type extends SuperType implements Cloneable {
    protected String mediaUrl;
    protected String picUrl;
    protected int picWidth;
    protected int picHeight;
    protected int resId;//本地资源
    protected int index;
    protected int page;
    protected String indexStr;
    protected String count;
    // Starts as an empty list, but the setter or a parcel holding a null list can leave it null;
    // equals, hashCode and writeList all accept null.
    protected ArrayList<Type> tempTypeList = new ArrayList<>();
    protected Type selectedTempType;

    protected String currentReadNum;// 当前用户已读专题数
    protected String alreadyReadNum;// 总的已读专题数
    protected String forwardingNum;// 动态转发数量
    protected String likedNum;// 赞的数量
    protected boolean isLiked;// 是否对此动态点赞
    // New objects start at "0"; unparceling replaces it with whatever was written, null included.
    protected String commentNum = "0";// 评论数量
    protected String distance;//动态位置


    // May hold any Type subclass: writeParcelable records the runtime class, so it is rebuilt
    // through that class's CREATOR, and equals and hashCode recurse into it.
    private Type extra;
    // Lives only in memory: it is not parceled, so an unparceled copy has 0, and it is left out of
    // equals and hashCode.
    private int marginHeight = 0;

    public Type() {

    }

    // Must read in exactly the order writeToParcel writes, including picHeight before picWidth;
    // adding or moving a field on one side only shifts every later read and scrambles the rest of
    // the object.
    public Type(Parcel parcel) {
        super(parcel);
        mediaUrl = parcel.readString();
        picUrl = parcel.readString();
        picHeight = parcel.readInt();
        picWidth = parcel.readInt();
        page = parcel.readInt();
        index = parcel.readInt();
        indexStr = parcel.readString();
        resId = parcel.readInt();
        // Comes back null when writeList was given null; elements are rebuilt through their own
        // CREATOR using this class's loader.
        tempTypeList = parcel.readArrayList(Type.class.getClassLoader());
        selectedTempType = parcel.readParcelable(Type.class.getClassLoader());
        currentReadNum = parcel.readString();
        alreadyReadNum = parcel.readString();
        forwardingNum = parcel.readString();
        likedNum = parcel.readString();
        // writeValue stored the flag boxed with a type tag; the cast unboxes it.
        isLiked = (boolean) parcel.readValue(ClassLoader.getSystemClassLoader());
        commentNum = parcel.readString();
        distance = parcel.readString();
        count = parcel.readString();
        extra = parcel.readParcelable(Type.class.getClassLoader());
    }

    public int getMarginHeight() {
        return marginHeight;
    }

    public void setMarginHeight(int marginHeight) {
        this.marginHeight = marginHeight;
    }

    public String getAlreadyReadNum() {
        return alreadyReadNum;
    }

    public void setAlreadyReadNum(String alreadyReadNum) {
        this.alreadyReadNum = alreadyReadNum;
    }

    // For example "-3" yields "0", while "abc" and null parse to 0 and so are returned as they
    // are.
    public String getLikedNum() {
        // Gives "0" when NumberUtils.toInt returns a negative value for the stored string.
        // Otherwise it returns the stored string unchanged, which may be null.
        return NumberUtils.toInt(likedNum) < 0 ? "0" : likedNum;
    }

    public void setLikedNum(String likedNum) {
        this.likedNum = likedNum;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIndexStr() {
        return indexStr;
    }

    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }

    public ArrayList<Type> getTempTypeList() {
        return tempTypeList;
    }

    public void setTempTypeList(ArrayList<Type> tempTypeList) {
        this.tempTypeList = tempTypeList;
    }

    public Type getExtra() {
        return extra;
    }

    public void setExtra(Type extra) {
        this.extra = extra;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // SuperType's fields go first because the Parcel constructor calls super(parcel) before
    // reading anything; marginHeight is not written.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mediaUrl);
        dest.writeString(picUrl);
        dest.writeInt(picHeight);
        dest.writeInt(picWidth);
        dest.writeInt(page);
        dest.writeInt(index);
        dest.writeString(indexStr);
        dest.writeInt(resId);
        dest.writeList(tempTypeList);
        // A null value is written as a null marker and read back as null; the flag is handed on to
        // the nested object's writeToParcel.
        dest.writeParcelable(selectedTempType, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(currentReadNum);
        dest.writeString(alreadyReadNum);
        dest.writeString(forwardingNum);
        dest.writeString(likedNum);
        dest.writeValue(isLiked);
        dest.writeString(commentNum);
        dest.writeString(distance);
        dest.writeString(count);
        dest.writeParcelable(extra, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    // The platform finds this through the class name written for a Type; subclasses declare their
    // own so their extra fields are read.
    public static final Parcelable.Creator<Type> CREATOR = new Parcelable.Creator<Type>() {
        public Type createFromParcel(Parcel source) {
            return new Type(source);
        }

        public Type[] newArray(int size) {
            return new Type[size];
        }
    };

    // Copying is done by super.clone, which relies on Cloneable being implemented here; any
    // exception is printed and null returned, so callers must handle null.
    @Override
    public Object clone() {
        Type type = null;
        try {
            type = (Type) super.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return type;
    }

    // Requires the same runtime class, so a Column never equals a Type holding equal values.
    // super.equals is not called, so SuperType's fields, picWidth, picHeight, indexStr and
    // marginHeight never affect the result.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Type type = (Type) o;

        if (isLiked != type.isLiked) return false;
        if (resId != type.resId) return false;
        if (index != type.index) return false;
        if (page != type.page) return false;
        if (currentReadNum != null ? !currentReadNum.equals(type.currentReadNum) : type.currentReadNum != null)
            return false;
        if (alreadyReadNum != null ? !alreadyReadNum.equals(type.alreadyReadNum) : type.alreadyReadNum != null)
            return false;
        if (forwardingNum != null ? !forwardingNum.equals(type.forwardingNum) : type.forwardingNum != null)
            return false;
        if (likedNum != null ? !likedNum.equals(type.likedNum) : type.likedNum != null) return false;
        if (commentNum != null ? !commentNum.equals(type.commentNum) : type.commentNum != null)
            return false;
        if (mediaUrl != null ? !mediaUrl.equals(type.mediaUrl) : type.mediaUrl != null) return false;
        if (distance != null ? !distance.equals(type.distance) : type.distance != null) return false;
        if (picUrl != null ? !picUrl.equals(type.picUrl) : type.picUrl != null) return false;
        if (count != null ? !count.equals(type.count) : type.count != null) return false;
        if (tempTypeList != null ? !tempTypeList.equals(type.tempTypeList) : type.tempTypeList != null)
            return false;
        if (selectedTempType != null ? !selectedTempType.equals(type.selectedTempType) : type.selectedTempType != null)
            return false;
        return extra != null ? extra.equals(type.extra) : type.extra == null;

    }

    // Folds in exactly the fields equals compares, each as 31 * result + part with null counted as
    // 0; a field added to one method has to be added to the other so equal objects keep hashing
    // alike.
    @Override
    public int hashCode() {
        int result = currentReadNum != null ? currentReadNum.hashCode() : 0;
        result = 31 * result + (alreadyReadNum != null ? alreadyReadNum.hashCode() : 0);
        result = 31 * result + (forwardingNum != null ? forwardingNum.hashCode() : 0);
        result = 31 * result + (likedNum != null ? likedNum.hashCode() : 0);
        result = 31 * result + (isLiked ? 1 : 0);
        result = 31 * result + (commentNum != null ? commentNum.hashCode() : 0);
        result = 31 * result + (mediaUrl != null ? mediaUrl.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + (picUrl != null ? picUrl.hashCode() : 0);
        result = 31 * result + resId;
        result = 31 * result + index;
        result = 31 * result + page;
        result = 31 * result + (count != null ? count.hashCode() : 0);
        result = 31 * result + (tempTypeList != null ? tempTypeList.hashCode() : 0);
        result = 31 * result + (selectedTempType != null ? selectedTempType.hashCode() : 0);
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        return result;
    }

    // The trailing type value is inherited from SuperType.
    @Override
    public String toString() {
        return "Type{" +
                "currentReadNum='" + currentReadNum + '\'' +
                ", alreadyReadNum='" + alreadyReadNum + '\'' +
                ", forwardingNum='" + forwardingNum + '\'' +
                ", likedNum='" + likedNum + '\'' +
                ", isLiked=" + isLiked +
                ", commentNum='" + commentNum + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", distance='" + distance + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", picHeight=" + picHeight +
                ", picWidth=" + picWidth +
                ", resId=" + resId +
                ", index=" + index +
                ", indexStr='" + indexStr + '\'' +
                ", page=" + page +
                ", count='" + count + '\'' +
                ", tempTypeList=" + tempTypeList +
                ", selectedTempType=" + selectedTempType +
                ", extra=" + extra +
                ", marginHeight=" + marginHeight +
                ", type='" + type + '\'' +
                '}';
    }
}
