/*
 * Holds one comment or reply with the user it is addressed to (id, name, picture), the comment
 * text, a row key and a flag for showing the addressed person, and carries them between Android
 * components as a Parcelable. The Parcel constructor, reached through CREATOR, reads the six
 * fields back in exactly the order writeToParcel writes them, so the two methods must change
 * together.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentAtInfo implements Parcelable, Cloneable {

    private String userid;

    private String username;

    private String userpic;

    private String content;

    private String rowkey;

    private boolean showAtPerson;

    public CommentAtInfo() {
        super();
    }

    /**
     * Reads the five strings and then the flag. A field added here must be added at the same
     * position in writeToParcel, or every later value is read from the wrong slot.
     */
    public CommentAtInfo(Parcel in) {
        userid = in.readString();
        username = in.readString();
        userpic = in.readString();
        content = in.readString();
        rowkey = in.readString();
        // writeValue boxes the boolean, so the value read back is a non-null Boolean and the cast
        // unboxes it. The system class loader is enough because Boolean is a platform class.
        showAtPerson = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(userpic);
        dest.writeString(content);
        dest.writeString(rowkey);
        dest.writeValue(showAtPerson);
    }

    /**
     * Android looks this field up by name to rebuild instances, for example from an Intent extra
     * or a Bundle, so it must stay public, static and named CREATOR.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<CommentAtInfo> CREATOR = new Parcelable.Creator<CommentAtInfo>() {
        @Override
        public CommentAtInfo createFromParcel(Parcel in) {
            return new CommentAtInfo(in);
        }

        @Override
        public CommentAtInfo[] newArray(int size) {
            return new CommentAtInfo[size];
        }
    };

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public boolean isShowAtPerson() {
        return showAtPerson;
    }

    @Override
    public String toString() {
        return "CommentAtInfo{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", userpic='" + userpic + '\'' +
                ", content='" + content + '\'' +
                ", rowkey='" + rowkey + '\'' +
                ", showAtPerson=" + showAtPerson +
                '}';
    }
}
