/*
 * Holds a list of EquipmentItem as result; the list is stored and returned by reference and is
 * null until set.
 */
package com.lannonex.result;

import com.lannonex.model.EquipmentItem;

import java.util.List;

public class EquipmentMarketResult {
	private List<EquipmentItem> result;

	public List<EquipmentItem> getResult() {
		return result;
	}

	public void setResult(List<EquipmentItem> result) {
		this.result = result;
	}

}
