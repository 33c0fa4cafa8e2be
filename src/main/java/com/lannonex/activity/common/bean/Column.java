/*
 * Extends Type with a topic list, an H5 flag and an H5 URL, appended to the parcel after
 * everything Type writes. A second set of accessors maps the column id, code and name onto the
 * inherited id and title, and the activity flag and URL onto isH5 and h5Url, so both sets read and
 * write the same stored values.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannonex.activity.common.base.Type;

import java.util.ArrayList;

public class Column extends Type {
    private ArrayList<Topic> topicList = new ArrayList<>();
    private boolean isH5;//是否专题中的H5页面
    private String h5Url;//h5外部链接

    public Column() {

    }

    /**
     * Must follow super(parcel) and read in the order writeToParcel writes; topicList comes back
     * null if a null list was written.
     */
    public Column(Parcel parcel) {
        super(parcel);
        topicList = parcel.readArrayList(Type.class.getClassLoader());
        isH5 = (boolean) parcel.readValue(ClassLoader.getSystemClassLoader());
        h5Url = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(topicList);
        // Written with writeValue so the constructor's readValue cast gets it back as a boxed
        // boolean.
        dest.writeValue(isH5);
        dest.writeString(h5Url);
    }

    public static final Parcelable.Creator<Column> CREATOR = new Parcelable.Creator<Column>() {
        public Column createFromParcel(Parcel source) {
            return new Column(source);
        }

        public Column[] newArray(int size) {
            return new Column[size];
        }
    };

    public void setTopicList(ArrayList<Topic> mTopicList) {
        this.topicList = mTopicList;
    }

    public boolean isH5() {
        return isH5;
    }

    public void setH5(boolean h5) {
        isH5 = h5;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    @Override
    public String toString() {
        return "Column{" +
                "isH5=" + isH5 +
                ", h5Url='" + h5Url + '\'' +
                ", topicList=" + topicList +
                '}';
    }

    // The posts tab names the column's id, name and H5 page under these names.
    private boolean visible = true;

    public String getColumnId() {
        return getId();
    }

    public void setColumnId(String columnId) {
        setId(columnId);
    }

    /**
     * Returns the same id as getColumnId; there is no separate code, so setColumnId changes both.
     */
    public String getColumnCode() {
        return getId();
    }

    public String getName() {
        return getTitle();
    }

    public void setColumnName(String name) {
        setTitle(name);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Not parceled, so an unparceled Column is visible again.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isActivity() {
        return isH5;
    }

    public String getUrl() {
        return h5Url;
    }
}
