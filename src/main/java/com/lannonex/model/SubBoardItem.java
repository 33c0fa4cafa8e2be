/*
 * Describes one sub-board and passes it between components as a Parcelable. Only id, name, other,
 * shortName, image, nightimage, channel and version are written and read, in matching order;
 * orderId, isChanged and isBooking are not in the parcel, so a rebuilt item holds 0, false and 0.
 */
package com.lannonex.model;

import android.os.Parcel;
import android.os.Parcelable;


public class SubBoardItem implements Parcelable {

	public int id;
	public String name;
	public String other;
	public String shortName;
	public String image;
	public String nightimage;
	public String channel;
	public String version;
	public float orderId;
	public boolean isChanged = false;
	public int isBooking;

	public SubBoardItem() {

	}

	/**
	 * Sets only channel and version; every other field keeps its default.
	 */
	public SubBoardItem(String channel, String version) {
		this.channel = channel;
		this.version = version;
	}

	private SubBoardItem(Parcel in) {
		id = in.readInt();
		name = in.readString();
		other = in.readString();
		shortName = in.readString();
		image = in.readString();
		nightimage = in.readString();
		channel = in.readString();
		version = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(other);
		dest.writeString(shortName);
		dest.writeString(image);
		dest.writeString(nightimage);
		dest.writeString(channel);
		dest.writeString(version);
	}

	public static final Parcelable.Creator<SubBoardItem> CREATOR = new Parcelable.Creator<SubBoardItem>() {
		public SubBoardItem createFromParcel(Parcel in) {
			return new SubBoardItem(in);
		}

		public SubBoardItem[] newArray(int size) {
			return new SubBoardItem[size];
		}
	};

	/**
	 * Returns name, so anything that renders the item through toString shows the board's name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
