/*
 * Pairs a level string with its description. It is Serializable and declares no serialVersionUID,
 * so Java derives one from the class shape.
 */
package com.lannonex.model;

import java.io.Serializable;

/**
 * 用户等级和等级说明。
 */
public class LevelMap implements Serializable {

	private String level; // 等级
	private String desc; // 等级说明

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
