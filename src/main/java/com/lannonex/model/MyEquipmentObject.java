/*
 * Groups the list of equipment entries with the current equipment. Both are null until set, and
 * currEquip is stored apart from the list.
 */
package com.lannonex.model;

import java.util.List;

public class MyEquipmentObject {

	private List<EquipmentListItem> equipList;
	private CurrentEquipment currEquip;
	public List<EquipmentListItem> getEquipList() {
		return equipList;
	}
	public void setEquipList(List<EquipmentListItem> equipList) {
		this.equipList = equipList;
	}
	public CurrentEquipment getCurrEquip() {
		return currEquip;
	}
	public void setCurrEquip(CurrentEquipment currEquip) {
		this.currEquip = currEquip;
	}
	
}
