/*
 * Plain state of one bag item; nothing here lowers residueDurable on use, and both fields default
 * to 0 and false until set.
 */
package com.lannonex.model;

/**
 * 背包里的一件装备：剩余耐久和是否正在装备。
 */
public class UserBagItem {

	private int residueDurable; // 剩余使用次数
	private boolean current; // 是否正在装备

	public int getResidueDurable() {
		return residueDurable;
	}

	public void setResidueDurable(int residueDurable) {
		this.residueDurable = residueDurable;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}
}
