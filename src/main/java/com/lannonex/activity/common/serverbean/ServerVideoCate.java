/*
 * Holds one video category's name, id and order, with order kept as a String, so sorting by it
 * numerically requires parsing first.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerVideoCate implements Serializable {
    public String categoryName;
    public String order;
    public String categoryId;

    @Override
    public String toString() {
        return "ServerVideoCate{" +
                "categoryName='" + categoryName + '\'' +
                ", order='" + order + '\'' +
                ", categoryId='" + categoryId + '\'' +
                '}';
    }
}
