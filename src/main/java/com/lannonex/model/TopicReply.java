/*
 * Holds one reply in a topic and passes it between components as a Parcelable. Both parcel methods
 * walk the same twelve fields in the same order; quoteMsg is not written, so a rebuilt reply has
 * it null.
 */
package com.lannonex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TopicReply implements Parcelable {
	public QuoteMsg quoteMsg;
	
	public String body;
	
	public String floor;
	
	public String id;
	
	/**
	 * Pre-built so that readStringList has a list to fill during unparceling.
	 */
	public List<String> images = new ArrayList<String>();
	
	public String imagesCount;
	
	public String other;
	
	public String replyTime;
	public String userEquipment;
	public String userEquipmentColor;
	
	public String userName;
	
	public String pageCount;
	
	public String pageIndex;

	public TopicReply() {
	
	}

	private TopicReply(Parcel in) {
		body = in.readString();
		floor = in.readString();
		id = in.readString();
		// The order here must stay identical to writeToParcel, since the parcel holds values
		// without names.
		in.readStringList(images);
		imagesCount = in.readString();
		other = in.readString();
		replyTime = in.readString();
		userEquipment = in.readString();
		userEquipmentColor = in.readString();
		userName = in.readString();
		pageCount = in.readString();
		pageIndex = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// body comes first and pageIndex last, the same sequence the private constructor reads.
		dest.writeString(body);
		dest.writeString(floor);
		dest.writeString(id);
		dest.writeStringList(images);
		dest.writeString(imagesCount);
		dest.writeString(other);
		dest.writeString(replyTime);
		dest.writeString(userEquipment);
		dest.writeString(userEquipmentColor);
		dest.writeString(userName);
		dest.writeString(pageCount);
		dest.writeString(pageIndex);
	}

	public static final Parcelable.Creator<TopicReply> CREATOR = new Parcelable.Creator<TopicReply>() {
		public TopicReply createFromParcel(Parcel in) {
			return new TopicReply(in);
		}

		public TopicReply[] newArray(int size) {
			return new TopicReply[size];
		}
	};
}
