/*
 * Holds one equipment item, whether shop goods or bag contents, as plain fields with getters and
 * setters and no logic.
 */
package com.lannonex.model;

/**
 * 一件装备（商城里的商品或背包里的装备）。
 */
public class EquipmentItem {

	private int id; // 装备id
	private String name; // 名称
	private String pic; // 图片地址
	/**
	 * Kept as a free string, so a value outside the four listed passes through unchanged.
	 */
	private String color; // 颜色：green、blue、orange、purple
	private String description; // 说明
	/**
	 * An int, while CommonResultInfo carries the current MP as a long.
	 */
	private int price; // 价格（MP）
	private int durable; // 耐久值
	/**
	 * A long of milliseconds; an unset value stays 0.
	 */
	private long offlineTime; // 下架时间（毫秒）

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

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getDurable() {
		return durable;
	}

	public void setDurable(int durable) {
		this.durable = durable;
	}

	public long getOfflineTime() {
		return offlineTime;
	}

	public void setOfflineTime(long offlineTime) {
		this.offlineTime = offlineTime;
	}
}
