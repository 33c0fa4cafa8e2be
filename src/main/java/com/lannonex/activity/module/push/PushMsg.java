/*
 * Parcelable holder for a push's title, content, type, JSON URL and row key, so it can travel as
 * an Intent extra such as push_msg. writeToParcel and the Parcel constructor must handle the five
 * strings in the same order, because a Parcel is read back by position. A new field must be added
 * to both.
 */
package com.lannonex.activity.module.push;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMsg implements Parcelable {
	
	/**
	 * Android uses CREATOR to rebuild instances from a Parcel; newArray serves typed array
	 * unmarshalling.
	 */
	public static final Creator<PushMsg> CREATOR = new Creator<PushMsg>() {

		public PushMsg createFromParcel(Parcel in) {
			return new PushMsg(in);
		}
		

		public PushMsg[] newArray(int size) {
			return new PushMsg[size];
		}
	};

	private String title;
	private String content;
	private String type;
	private String jsonUrl;
	private String rowKey;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getJsonUrl() {
		return jsonUrl;
	}

	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}

	public String getRowKey() {
		return rowKey;
	}

	public void setRowKey(String rowKey) {
		this.rowKey = rowKey;
	}

	public PushMsg() {
		super();
	}

	@Override
	public String toString() {
		return "PushMsg{" +
				"title='" + title + '\'' +
				", content='" + content + '\'' +
				", type='" + type + '\'' +
				", jsonUrl='" + jsonUrl + '\'' +
				", rowKey='" + rowKey + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags apply.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Null fields are allowed: writeString records the null and readString returns it.
		parcel.writeString(this.title);
		parcel.writeString(this.content);
		parcel.writeString(this.type);
		parcel.writeString(this.jsonUrl);
		parcel.writeString(this.rowKey);
	}

	protected PushMsg(Parcel in) {
		this.title = in.readString();
		this.content = in.readString();
		this.type = in.readString();
		this.jsonUrl = in.readString();
		this.rowKey = in.readString();
	}
}
