/*
 * Carries a chat response on top of the base result fields. It holds the current user, the
 * session's messages and paging, whether the current user follows the other party, and unread
 * counts split between followed and unfollowed users.
 */
package com.lannonex.activity.bean.message;

import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.activity.bean.User;

public class ChatResult extends BaseOldApiResult {
  /**
   * 当前用户
   */
  private User currUser;

  /**
   * 关注用户的未读消息条数
   */
  private int followUnreadCount;

  /**
   * 未关注用户的未读消息条数
   */
  private int unFollowUnreadCount;

  /**
   * Same type that ChatDetailResult carries, holding the message list together with its paging
   * information.
   */
  private ChatSession session;

  /**
   * 当前用户与对方的关系
   */
  private boolean follow;

  /**
   * The two unread counts and the follow flag are primitives, so fields the response leaves out
   * read as 0 and false rather than null.
   */
  public User getCurrUser() {
    return currUser;
  }

  public void setCurrUser(User currUser) {
    this.currUser = currUser;
  }

  public int getFollowUnreadCount() {
    return followUnreadCount;
  }

  public void setFollowUnreadCount(int followUnreadCount) {
    this.followUnreadCount = followUnreadCount;
  }

  public ChatSession getSession() {
    return session;
  }

  public void setSession(ChatSession session) {
    this.session = session;
  }

  public int getUnFollowUnreadCount() {
    return unFollowUnreadCount;
  }

  public void setUnFollowUnreadCount(int unFollowUnreadCount) {
    this.unFollowUnreadCount = unFollowUnreadCount;
  }

  public boolean isFollow() {
    return follow;
  }

  public void setFollow(boolean follow) {
    this.follow = follow;
  }
}
