/*
 * Holds one entry of the notice lists, whether a system notice or a reply, in plain fields with
 * getters and setters and no logic.
 */
package com.lannonex.model;

/**
 * 消息列表（系统消息、回复我的）的一项。operation：0系统消息，1通过审核，2精华，-1未通过审核，3赞。
 */
public class NoticeListItem {

	private int noticeId; // 消息id
	/**
	 * Any code outside the five listed passes through unchanged; an unset field reads 0, which is
	 * the system-notice code.
	 */
	private int operation; // 消息类型
	/**
	 * A String, while ReplyBean keeps its post id as an int.
	 */
	private String subjectId; // 帖子id
	private String subjectTitle; // 帖子标题
	private int productSource; // 帖子频道，1大杂烩2贴贴
	/**
	 * An int, so an unset sender also reads 0, the same as a system notice.
	 */
	private int sendUid; // 发送人id，系统消息为 0
	private String sendUser; // 发送人
	/**
	 * A second sender field beside sendUser; nothing here ties the two together.
	 */
	private String senderName; // 发送人用户名
	private String replyContent; // 回复内容
	/**
	 * Set for system notices by the rule above; other entries may leave it null.
	 */
	private String url; // 系统消息的链接
	private long createTime; // 时间（毫秒）

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectTitle() {
		return subjectTitle;
	}

	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}

	public int getProductSource() {
		return productSource;
	}

	public void setProductSource(int productSource) {
		this.productSource = productSource;
	}

	public int getSendUid() {
		return sendUid;
	}

	public void setSendUid(int sendUid) {
		this.sendUid = sendUid;
	}

	public String getSendUser() {
		return sendUser;
	}

	public void setSendUser(String sendUser) {
		this.sendUser = sendUser;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
