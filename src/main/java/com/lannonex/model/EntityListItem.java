/*
 * One list entry: a SubjectBean paired with its SubCount, each held by reference with a plain
 * getter and setter.
 */
package com.lannonex.model;

public class EntityListItem {

	private SubjectBean subject;
	private SubCount subCount;
	public SubjectBean getSubject() {
		return subject;
	}
	public void setSubject(SubjectBean subject) {
		this.subject = subject;
	}
	public SubCount getSubCount() {
		return subCount;
	}
	public void setSubCount(SubCount subCount) {
		this.subCount = subCount;
	}
	
	
	
	
}
