/*
 * Pairs an EquipmentItem with a UserBagItem through plain references, with a getter and setter for
 * each.
 */
package com.lannonex.model;

public class CurrentEquipment {

	private EquipmentItem equip;
	private UserBagItem userBag;
	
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
