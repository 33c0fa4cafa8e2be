/*
 * Carries a chat detail response on top of the base result fields. It holds the session with its
 * messages and paging, a numeric session id, and the users on the two sides of the conversation.
 */
package com.lannonex.activity.bean.message;

import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.activity.bean.User;

public class ChatDetailResult extends BaseOldApiResult {
  private ChatSession session;
  /**
   * Kept apart from session and stays 0 when the response does not set it.
   */
  private long sessionId;
  /**
   * 当前登录的用户
   */
  private User me;

  /**
   * 要聊天的用户
   */
  private User he;

  public ChatSession getSession() {
    return session;
  }

  public void setSession(ChatSession session) {
    this.session = session;
  }

  public long getSessionId() {
    return sessionId;
  }

  public void setSessionId(long sessionId) {
    this.sessionId = sessionId;
  }

  public User getMe() {
    return me;
  }

  public void setMe(User me) {
    this.me = me;
  }

  public User getHe() {
    return he;
  }

  public void setHe(User he) {
    this.he = he;
  }
}
