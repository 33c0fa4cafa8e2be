/*
 * Holds one MyEquipmentObject as result, null until setResult stores a reference.
 */
package com.lannonex.result;

import com.lannonex.model.MyEquipmentObject;

public class MyEquipmentResult {
	private MyEquipmentObject result;

	public MyEquipmentObject getResult() {
		return result;
	}

	public void setResult(MyEquipmentObject result) {
		this.result = result;
	}

}
