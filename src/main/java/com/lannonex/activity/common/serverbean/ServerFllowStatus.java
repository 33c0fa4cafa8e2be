/*
 * Carries a success string and a nested result of the same type, so one status object can wrap
 * another. toString recurses into result.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerFllowStatus implements Serializable {
    public ServerFllowStatus result;
    public String success;

    @Override
    public String toString() {
        return "ServerFllowStatus{" +
                "result=" + result +
                ", success='" + success + '\'' +
                '}';
    }
}
