/*
 * Stand-in for the Getui push SDK's command result (com.igexin.sdk.message.GTCmdMessage); the app
 * ignores it, so it carries nothing.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
}
