/*
 * Pairs code and msg with a nested data of the same type that holds three switch values, each kept
 * as a String rather than a boolean, so callers compare the text themselves.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerSwitchConfig implements Serializable {
    public String msg;
    public String code;
    public ServerSwitchConfig data;
    public String taskSwitch;
    public String toastSwitch;
    public String videoSwitch;

    @Override
    public String toString() {
        // Nested data is printed unquoted through its own toString, while the switch strings are
        // quoted.
        return "ServerSwitchConfig{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                ", taskSwitch='" + taskSwitch + '\'' +
                ", toastSwitch='" + toastSwitch + '\'' +
                ", videoSwitch='" + videoSwitch + '\'' +
                '}';
    }
}
