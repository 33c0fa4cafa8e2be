/*
 * Holds a follow flag paired with a position. Instances come only from getInstance because the
 * constructor is private, and both values can still be changed later through the setters.
 */
package com.lannonex.activity.bean.event;

public class PlateFollowCode {
  private boolean isFollow;
  private int position;

  private PlateFollowCode(boolean follow, int position) {
    this.isFollow = follow;
    this.position = position;
  }

  public static PlateFollowCode getInstance(boolean isfollow, int position) {
    return new PlateFollowCode(isfollow, position);
  }

  public boolean isFollow() {
    return isFollow;
  }

  public void setFollow(boolean follow) {
    isFollow = follow;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
