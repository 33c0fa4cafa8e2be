/*
 * Describes one forum plate and moves it between components, both as Serializable and as a
 * Parcelable whose constructor reads fields in exactly the order writeToParcel writes them. A
 * plate may also hold another Plate in result, which is parcelled recursively, so a reply object
 * and its payload share the one type.
 */
package com.lannonex.activity.bean.plate;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A plate (board) of the forum. plateSource 1 is a dzh plate, any other value a tt plate; a sub
 * plate names its main plate (mainPlateId, mainPlateName). isSubscible is 1 when the user shows it
 * among his channels, fixed when it can't be taken away. The plate info reply carries the plate in
 * result.
 */
public class Plate implements Serializable, Parcelable {

    private int plateId;
    private String newPlateId;
    private int mainPlateId;
    private String mainPlateName;
    private String plateName;
    private String plateDesc;
    private String plateImage;
    private int plateSource;
    /**
     * Boxed so it can be null; it starts at 0, and writeToParcel turns null into 0.
     */
    private Integer isSubscible = 0;
    private boolean fixed;
    private boolean follow;
    private Plate result;

    public Plate() {
    }

    /**
     * Reads back what writeToParcel wrote, field for field and in the same order; adding or moving
     * a field in one method without the other shifts every value after it.
     */
    protected Plate(Parcel in) {
        plateId = in.readInt();
        newPlateId = in.readString();
        mainPlateId = in.readInt();
        mainPlateName = in.readString();
        plateName = in.readString();
        plateDesc = in.readString();
        plateImage = in.readString();
        plateSource = in.readInt();
        // Auto-unboxing side of the null handling: a plate written with isSubscible null comes
        // back with 0, never null.
        isSubscible = in.readInt();
        // Booleans travel as one byte each; any nonzero byte reads as true.
        fixed = in.readByte() != 0;
        follow = in.readByte() != 0;
        // Uses Plate's class loader so the nested plate can be rebuilt; a null result was written
        // as null and reads back as null.
        result = in.readParcelable(Plate.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(plateId);
        dest.writeString(newPlateId);
        dest.writeInt(mainPlateId);
        dest.writeString(mainPlateName);
        dest.writeString(plateName);
        dest.writeString(plateDesc);
        dest.writeString(plateImage);
        dest.writeInt(plateSource);
        // Example: null writes 0 and 1 writes 1. An int must be written even for null, or every
        // later read would be shifted.
        dest.writeInt(isSubscible == null ? 0 : isSubscible);
        dest.writeByte((byte) (fixed ? 1 : 0));
        dest.writeByte((byte) (follow ? 1 : 0));
        dest.writeParcelable(result, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets a Parcel or an Intent extra recreate a Plate; createFromParcel defers to the protected
     * constructor.
     */
    public static final Creator<Plate> CREATOR = new Creator<Plate>() {
        @Override
        public Plate createFromParcel(Parcel in) {
            return new Plate(in);
        }

        @Override
        public Plate[] newArray(int size) {
            return new Plate[size];
        }
    };

    public int getPlateId() {
        return plateId;
    }

    public void setPlateId(int plateId) {
        this.plateId = plateId;
    }

    public String getNewPlateId() {
        return newPlateId;
    }

    public void setNewPlateId(String newPlateId) {
        this.newPlateId = newPlateId;
    }

    public int getMainPlateId() {
        return mainPlateId;
    }

    public void setMainPlateId(int mainPlateId) {
        this.mainPlateId = mainPlateId;
    }

    public String getMainPlateName() {
        return mainPlateName;
    }

    public void setMainPlateName(String mainPlateName) {
        this.mainPlateName = mainPlateName;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getPlateDesc() {
        return plateDesc;
    }

    public void setPlateDesc(String plateDesc) {
        this.plateDesc = plateDesc;
    }

    public String getPlateImage() {
        return plateImage;
    }

    public void setPlateImage(String plateImage) {
        this.plateImage = plateImage;
    }

    public int getPlateSource() {
        return plateSource;
    }

    public void setPlateSource(int plateSource) {
        this.plateSource = plateSource;
    }

    public Integer getIsSubscible() {
        return isSubscible;
    }

    public void setIsSubscible(Integer isSubscible) {
        this.isSubscible = isSubscible;
    }

    public boolean getFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public Plate getResult() {
        return result;
    }
}
