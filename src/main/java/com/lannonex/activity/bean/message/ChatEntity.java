/*
 * Serves both the conversation list and a chat's message list. Each screen reads its own fields,
 * and itemType drives the adapter's choice of row.
 */
package com.lannonex.activity.bean.message;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One chat row: in the conversation list the other party and the last message, in a chat one
 * message; itemType picks the bubble (0 own, 1 the other party's).
 */
public class ChatEntity implements MultiItemEntity {

    /**
     * Conversation-list fields: the other party, the last message, its time and the unread count,
     * all read only.
     */
    private long relativeUid;
    private String relativeUserName;
    private String lastMsg;
    private long lastTime;
    private int unreadCount;
    /**
     * Message fields: the sender and the text, settable so a message can be built in code.
     */
    private long sendUid;
    private String senderName;
    private String content;
    private long createTime;
    /**
     * Defaults to 0, so a row whose type was never set uses the own bubble.
     */
    private int itemType;

    public long getRelativeUid() {
        return relativeUid;
    }

    public String getRelativeUserName() {
        return relativeUserName;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getSendUid() {
        return sendUid;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
