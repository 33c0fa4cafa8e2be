/*
 * Checked exception base type whose two constructors pass a message, and optionally a cause, to
 * Exception.
 */
package com.cyralin.uicore.videocache;

public class ProxyCacheException extends Exception {

    public ProxyCacheException(String detailMessage) {
        super(detailMessage);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
