/*
 * Holds one province or city as three strings. The hierarchy lives only in the codes, so finding a
 * province's cities means comparing each city's parentCode with that province's areaCode.
 */
package com.lannonex.model;

/**
 * 地区：省或市。市的 parentCode 是所属省的 areaCode。
 */
public class AreaLevel {

	private String areaCode; // 地区代码
	private String areaName; // 地区名称
	private String parentCode; // 上级地区代码

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
}
