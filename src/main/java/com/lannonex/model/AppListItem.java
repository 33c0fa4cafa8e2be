/*
 * Describes one app entry in a list and passes it between Android components as a Parcelable.
 * writeToParcel writes every field in a fixed order, and the private Parcel constructor reads them
 * back in exactly that order. CREATOR is the entry point the platform uses to rebuild instances.
 * Reordering, adding or dropping a field on one side only shifts every later read onto the wrong
 * value.
 */
package com.lannonex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AppListItem implements Parcelable {

	/**
	 * String fields start as "" so a fresh item has no null text until the server fills them.
	 */
	public String top_id = "";
	public String app_id = "";
	public String pic_title = "";
	public String app_title = "";
	public String image_url = "";
	public String packageName = "";
	public String open_type = "";
	public String downloadTimes = "";
	public float Score;
	public String open_url = "";
	public String logo_url = "";
	public String packge_url = "";
	public String versionName = "";
	public int versionNum;
	public double app_size;

	public String app_discribe = "";
	/**
	 * Pre-built so that readStringList has a list to fill in place when the item is unparceled.
	 */
	public ArrayList<String> images = new ArrayList<String>();

	public String app_typeName = "";
	public String totalPage = "";
	public String parentType = "";
	public String appType = "";
	public long update_time;

	public AppListItem() {

	}
	private AppListItem(Parcel in) {
		top_id = in.readString();
		app_id = in.readString();
		pic_title = in.readString();
		app_title = in.readString();
		image_url = in.readString();
		packageName = in.readString();
		open_type = in.readString();
		downloadTimes = in.readString();
		Score = in.readFloat();
		open_url = in.readString();
		logo_url = in.readString();
		packge_url = in.readString();
		// versionNum is read before versionName to mirror the write order below, not the order the
		// fields are declared in.
		versionNum = in.readInt();
		versionName = in.readString();
		in.readStringList(images);
		update_time = in.readLong();
		app_size = in.readDouble();
		app_discribe = in.readString();
		app_typeName = in.readString();
		totalPage = in.readString();
		parentType = in.readString();
		appType = in.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(top_id);
		dest.writeString(app_id);
		dest.writeString(pic_title);
		dest.writeString(app_title);
		dest.writeString(image_url);
		dest.writeString(packageName);
		dest.writeString(open_type);
		dest.writeString(downloadTimes);
		dest.writeFloat(Score);
		dest.writeString(open_url);
		dest.writeString(logo_url);
		dest.writeString(packge_url);
		dest.writeInt(versionNum);
		dest.writeString(versionName);
		dest.writeStringList(images);
		dest.writeLong(update_time);
		dest.writeDouble(app_size);
		dest.writeString(app_discribe);
		dest.writeString(app_typeName);
		dest.writeString(totalPage);
		dest.writeString(parentType);
		dest.writeString(appType);
	}
	/**
	 * createFromParcel hands the parcel to the private constructor; newArray only sizes a typed
	 * array.
	 */
	public static final Parcelable.Creator<AppListItem> CREATOR
	= new Parcelable.Creator<AppListItem>() {
		public AppListItem createFromParcel(Parcel in) {
			return new AppListItem(in);
		}
		public AppListItem[] newArray(int size) {
			return new AppListItem[size];
		}
	};
}
