/*
 * Represents one entry of a topic list, parcelable for passing between components and compared by
 * its ids. The parcel carries fourteen fields in an order shared by writeToParcel and the private
 * constructor. displayStyle, select, collectflag, readflag and currentRequestBoardId are not
 * written, so a rebuilt item holds their defaults.
 */
package com.lannonex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TopicListItem implements Parcelable {

	/**
	 * How an ad item opens: DISPLAY_STYLE_AD_NODES opens a topic list, anything else the item itself.
	 */
	public static final String DISPLAY_STYLE_AD_NODES = "nodes";
	public String displayStyle = "";
	public String id;
	public String boardId;
	public String title;
	public String userName;
	public List<String> images = new ArrayList<String>();
	/**
	 * imagesCount and pageCount default to "0" rather than null.
	 */
	public String imagesCount = "0";
	public String source;
	public String postTime;
	public String lastreplyTime;
	public String url;
	public String replyNum;
	public String pageCount = "0";
	public String pageIndex;
	public String bodyBrief;
	public boolean select;
	public int collectflag;
	public int readflag;
	
	public int currentRequestBoardId = 0;

	public TopicListItem() {

	}

	private TopicListItem(Parcel in) {
		id = in.readString();
		boardId = in.readString();
		in.readStringList(images);
		imagesCount = in.readString();
		lastreplyTime = in.readString();
		postTime = in.readString();
		replyNum = in.readString();
		source = in.readString();
		title = in.readString();
		url = in.readString();
		userName = in.readString();
		pageCount = in.readString();
		pageIndex = in.readString();
		bodyBrief = in.readString();
	}

	/**
	 * Fills most text fields with "" so that only id and boardId carry data; images stays an empty
	 * list and imagesCount and pageCount keep "0".
	 */
	public TopicListItem(String id, String boardId) {
		this.id = id;
		this.boardId = boardId;
		this.lastreplyTime = "";
		this.postTime = "";
		this.replyNum = "";
		this.source = "";
		this.title = "";
		this.url = "";
		this.userName = "";
		this.bodyBrief = "";
		this.pageIndex = "";
		this.select = false;
		this.collectflag = 0;
		this.readflag = 0;
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(boardId);
		dest.writeStringList(images);
		dest.writeString(imagesCount);
		dest.writeString(lastreplyTime);
		dest.writeString(postTime);
		dest.writeString(replyNum);
		dest.writeString(source);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(userName);
		dest.writeString(pageCount);
		dest.writeString(pageIndex);
		dest.writeString(bodyBrief);
	}

	public static final Parcelable.Creator<TopicListItem> CREATOR = new Parcelable.Creator<TopicListItem>() {
		public TopicListItem createFromParcel(Parcel in) {
			return new TopicListItem(in);
		}

		public TopicListItem[] newArray(int size) {
			return new TopicListItem[size];
		}
	};

	/**
	 * Equal when id and boardId both match; the argument is cast without a type check, so it must
	 * be a TopicListItem, and this item's id and boardId must be non-null.
	 */
	@Override
	public boolean equals(Object o) {
		return this.id.equals(((TopicListItem) o).id)
				&& this.boardId.equals(((TopicListItem) o).boardId);
	}

	/**
	 * Parses id as a decimal int, so id "1024" hashes to 1024; a non-numeric id throws
	 * NumberFormatException. Items equal under equals share an id, so they share a hash.
	 */
	@Override
	public int hashCode() {
		return Integer.parseInt(id);
	}
}
