package com.lannonex.activity.bean;

import java.io.Serializable;

/**
 * The signed-in user's info as the server returns it; one made with UserInfo(true) stands for
 * "not signed in".
 */
public class UserInfo implements Serializable {

    private User user;
    private boolean empty;

    public UserInfo() {
    }

    public UserInfo(boolean empty) {
        this.empty = empty;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isEmpty() {
        return empty;
    }
}
