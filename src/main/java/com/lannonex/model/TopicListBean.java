/*
 * Pairs two topic list items, first and second, under an integer type.
 */
package com.lannonex.model;

public class TopicListBean {
	public int type;
	public TopicListItem firstTopic;
	public TopicListItem secondTopic;
}
