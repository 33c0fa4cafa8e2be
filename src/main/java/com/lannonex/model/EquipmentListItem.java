/*
 * One equipment list entry: a UserBagItem paired with an EquipmentItem, both plain references with
 * getters and setters.
 */
package com.lannonex.model;

public class EquipmentListItem {

	private UserBagItem userBag;
	private EquipmentItem equip;
	
	public UserBagItem getUserBag() {
		return userBag;
	}
	public void setUserBag(UserBagItem userBag) {
		this.userBag = userBag;
	}
	public EquipmentItem getEquip() {
		return equip;
	}
	public void setEquip(EquipmentItem equip) {
		this.equip = equip;
	}
	
}
