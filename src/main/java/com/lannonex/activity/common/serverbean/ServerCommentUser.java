/*
 * Pairs a user id with a name; the class is package-private, so only code in this package can
 * refer to it by name.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

class ServerCommentUser implements Serializable {
    public String userid;
    public String username;

    @Override
    public String toString() {
        return "ServerUser{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
