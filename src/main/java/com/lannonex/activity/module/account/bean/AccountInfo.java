/*
 * Holds one account response: the user, the unread message count, and today's sign-in state and
 * reward.
 */
package com.lannonex.activity.module.account.bean;

import com.lannonex.activity.common.bean.User;

/**
 * 我的页的数据：我的资料与计数、未读消息数、今天的签到（是否已签、连续天数、签到可得的 MB）。
 */
public class AccountInfo {
    public User user;
    public int messageCount;
    public boolean signed;
    public int signDays;
    public int signMb;
}
