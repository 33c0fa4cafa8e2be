/*
 * Generic Parcelable record for list and tree data: identity keys (id, parentId, rowId, rowKey),
 * display text, type codes, selection flags and a list of child SuperType objects. writeToParcel
 * and the Parcel constructor share one fixed field order. The child list travels through writeList
 * and readArrayList, so nested items and their own children are parcelled recursively. equals and
 * hashCode cover the same fields, children included, so two records match only when their whole
 * subtrees match.
 */
package com.lannonex.activity.common.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * @描述 兼容的自由化的数据父类
 */

public class SuperType implements Parcelable {
    // 父级positon
    protected int parentPosition;
    // 自己的id 预留
    protected String id;
    // 自己的父id
    protected String parentId;
    protected String rowId;
    protected String rowKey;
    // 标题
    protected String title;
    // 类型
    protected String type;
    // 样式类型
    protected int styleType;
    // 描述
    protected String desc;
    // 创建时间点
    protected String createTime;
    // 是否选中
    protected boolean selected = false;
    /**
     * Starts true, unlike selected; like selected, it is parcelled as a boxed Boolean through
     * writeValue.
     */
    protected boolean response = true;
    // 排序字母
    protected String sortLetters;

    // 子级
    protected ArrayList<SuperType> superTypes = new ArrayList<>();

    /**
     * Leaves superTypes as an empty list, whereas the Parcel constructor replaces it with whatever
     * list was written.
     */
    public SuperType() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (parentPosition, parentId, id and then the
     * rest), with sortLetters last even though it is declared earlier; changing one side without
     * the other misreads every later field.
     */
    public SuperType(Parcel in) {
        parentPosition = in.readInt();
        parentId = in.readString();
        id = in.readString();
        rowId = in.readString();
        rowKey = in.readString();
        title = in.readString();
        desc = in.readString();
        createTime = in.readString();
        type = in.readString();
        styleType = in.readInt();
        selected = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        response = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        // readArrayList uses SuperType's class loader to rebuild the children; a list written as
        // null comes back as null, not as an empty list.
        superTypes = in.readArrayList(SuperType.class.getClassLoader());
        sortLetters = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isResponse() {
        return response;
    }

    public void setResponse(boolean response) {
        this.response = response;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parentPosition);
        dest.writeString(parentId);
        dest.writeString(id);
        dest.writeString(rowId);
        dest.writeString(rowKey);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(createTime);
        dest.writeString(type);
        dest.writeInt(styleType);
        dest.writeValue(selected);
        dest.writeValue(response);
        // writeList writes each child with writeValue, which records the child's class name, so a
        // subclass child is rebuilt through that subclass's own CREATOR.
        dest.writeList(superTypes);
        dest.writeString(sortLetters);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass, so an instance never equals one of a different class, even a subclass,
        // when every compared field matches.
        if (o == null || getClass() != o.getClass()) return false;

        SuperType superType = (SuperType) o;

        // styleType is neither compared here nor hashed below, so records that differ only in
        // styleType are equal and share a hash.
        if (parentPosition != superType.parentPosition) return false;
        if (selected != superType.selected) return false;
        if (response != superType.response) return false;
        if (parentId != null ? !parentId.equals(superType.parentId) : superType.parentId != null)
            return false;
        if (id != null ? !id.equals(superType.id) : superType.id != null) return false;
        if (rowId != null ? !rowId.equals(superType.rowId) : superType.rowId != null) return false;
        if (rowKey != null ? !rowKey.equals(superType.rowKey) : superType.rowKey != null)
            return false;
        if (title != null ? !title.equals(superType.title) : superType.title != null) return false;
        if (type != null ? !type.equals(superType.type) : superType.type != null) return false;
        if (desc != null ? !desc.equals(superType.desc) : superType.desc != null) return false;
        if (createTime != null ? !createTime.equals(superType.createTime) : superType.createTime != null)
            return false;
        if (sortLetters != null ? !sortLetters.equals(superType.sortLetters) : superType.sortLetters != null)
            return false;
        // List.equals calls equals on each child in order, so deep trees are compared all the way
        // down.
        return superTypes != null ? superTypes.equals(superType.superTypes) : superType.superTypes == null;
    }

    @Override
    public int hashCode() {
        // Mixes fields with the order-sensitive 31 * result + h step; for example, parentPosition
        // 2 and a null parentId give 31 * 2 + 0 = 62 after the second step. Changing any included
        // field, children too, changes the hash, so an object should not be changed while it is a
        // key in a hash-based collection.
        int result = parentPosition;
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (rowId != null ? rowId.hashCode() : 0);
        result = 31 * result + (rowKey != null ? rowKey.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + (response ? 1 : 0);
        result = 31 * result + (sortLetters != null ? sortLetters.hashCode() : 0);
        result = 31 * result + (superTypes != null ? superTypes.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Children print through the list's toString, so nested records print recursively.
        return "SuperType{" +
                "parentPosition=" + parentPosition +
                ", parentId='" + parentId + '\'' +
                ", id='" + id + '\'' +
                ", rowId='" + rowId + '\'' +
                ", rowKey='" + rowKey + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", styleType=" + styleType +
                ", desc='" + desc + '\'' +
                ", createTime='" + createTime + '\'' +
                ", selected=" + selected +
                ", isResponse=" + response +
                ", sortLetters='" + sortLetters + '\'' +
                ", superTypes=" + superTypes +
                '}';
    }

    /**
     * createFromParcel and newArray forward to the helper methods, so unparcelling through this
     * field always yields a plain SuperType.
     */
    public static final Parcelable.Creator<SuperType> CREATOR = new Parcelable.Creator<SuperType>() {
        public SuperType[] newSuperTypeArray(int size) {
            return new SuperType[size];
        }

        public SuperType newSuperType(Parcel in) {
            return new SuperType(in);
        }

        @Override
        public SuperType createFromParcel(Parcel source) {
            return newSuperType(source);
        }

        @Override
        public SuperType[] newArray(int size) {
            return newSuperTypeArray(size);
        }
    };
}
