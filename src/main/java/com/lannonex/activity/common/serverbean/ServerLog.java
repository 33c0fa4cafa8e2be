/*
 * Holds a single status string and overrides no toString.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerLog implements Serializable {
	public String status;
}
