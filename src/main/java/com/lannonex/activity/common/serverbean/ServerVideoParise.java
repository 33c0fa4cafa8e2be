/*
 * Wraps code and msg with a nested data of the same type whose praise flag carries the result;
 * praise is a primitive, so it reads false when never set.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerVideoParise implements Serializable {
    public String code;
    public String msg;
    public ServerVideoParise data;
    public boolean praise;

    @Override
    public String toString() {
        return "ServerVideoParise{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", praise=" + praise +
                '}';
    }
}
