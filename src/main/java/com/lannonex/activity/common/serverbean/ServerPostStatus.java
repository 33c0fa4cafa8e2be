/*
 * Holds three public boolean flags for a post and prints them through toString; a flag that is
 * never set stays false, so a missing value reads the same as false.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerPostStatus implements Serializable {
    public boolean recommend;
    public boolean favorite;
    public boolean praise;

    @Override
    public String toString() {
        return "ServerPostStatus{" +
                "recommend=" + recommend +
                ", favorite=" + favorite +
                ", praise=" + praise +
                '}';
    }
}
