/*
 * Holds one TicketInfo as result, null until setResult stores a reference.
 */
package com.lannonex.result;

import com.lannonex.model.TicketInfo;

public class TicketResult {
	private TicketInfo result;

	public TicketInfo getResult() {
		return result;
	}

	public void setResult(TicketInfo result) {
		this.result = result;
	}
}
