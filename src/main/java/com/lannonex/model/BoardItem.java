/*
 * Holds one board, parent or child, in mutable fields. Six fields are public and written directly;
 * the rest go through setters, and the getters read the same fields either way. toString gives the
 * name, so a widget listing these shows board names.
 */
package com.lannonex.model;

/**
 * 版块。版块接口的父版块和子版块都用它，子版块的 parent 是父版块 id。
 * data.SubBoard 直接写 id、name、image、nightimage、channel、version 这几个公开字段；
 * 选择版块的滚轮把它的 toString（版块名）显示出来。
 */
public class BoardItem {

	public int id; // 版块id
	public String name; // 版块名
	public String image; // 图标
	public String nightimage; // 夜间图标
	public String channel; // 频道
	public String version; // 版块数据版本
	private String pic; // 图片地址
	/**
	 * The default 0 means an item whose parent was never set reads as a parent board.
	 */
	private int parent; // 父版块id，父版块为 0
	private int source; // 频道，1大杂烩2贴贴
	private int isbooking; // 是否订阅，1 已订阅

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getParent() {
		return parent;
	}

	public void setParent(int parent) {
		this.parent = parent;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getIsbooking() {
		return isbooking;
	}

	public void setIsbooking(int isbooking) {
		this.isbooking = isbooking;
	}

	/**
	 * Returns null when name was never set.
	 */
	@Override
	public String toString() {
		return name;
	}
}
