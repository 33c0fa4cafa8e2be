/*
 * Holds a topic's full content and passes it between components as a Parcelable. writeToParcel and
 * the private Parcel constructor walk the same fourteen fields in the same order, which differs
 * from the declaration order, so both lists must be edited together. CREATOR rebuilds instances
 * through the private constructor.
 */
package com.lannonex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TopicContent implements Parcelable {

	public String imagesCount;

	public String postTime;

	public String id;
	public String boardId;
	public String boardName;
	public String title;
	public String body;
	public String replyNum;
	public String source;
	public String userName;
	public String userEquipment;
	public String userEquipmentColor;

	public String lastReplyTime;

	/**
	 * Initialized so that readStringList has a list to fill when the topic is unparceled.
	 */
	public List<String> images = new ArrayList<String>();

	public TopicContent() {

	}

	private TopicContent(Parcel in) {
		id = in.readString();
		boardId = in.readString();
		boardName = in.readString();
		body = in.readString();
		// images sits between body and imagesCount in both methods; values carry no names in the
		// parcel, so this position must match writeToParcel.
		in.readStringList(images);
		imagesCount = in.readString();
		lastReplyTime = in.readString();
		postTime = in.readString();
		replyNum = in.readString();
		source = in.readString();
		title = in.readString();
		userEquipment = in.readString();
		userEquipmentColor = in.readString();
		userName = in.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(boardId);
		dest.writeString(boardName);
		dest.writeString(body);
		dest.writeStringList(images);
		dest.writeString(imagesCount);
		dest.writeString(lastReplyTime);
		dest.writeString(postTime);
		dest.writeString(replyNum);
		dest.writeString(source);
		dest.writeString(title);
		dest.writeString(userEquipment);
		dest.writeString(userEquipmentColor);
		dest.writeString(userName);
	}

	public static final Parcelable.Creator<TopicContent> CREATOR = new Parcelable.Creator<TopicContent>() {
		public TopicContent createFromParcel(Parcel in) {
			return new TopicContent(in);
		}

		public TopicContent[] newArray(int size) {
			return new TopicContent[size];
		}
	};
}
