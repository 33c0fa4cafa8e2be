/*
 * Stand-in for the Getui push SDK's command result (com.igexin.sdk.message.GTCmdMessage); the app
 * ignores it, so it only carries the action code.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
