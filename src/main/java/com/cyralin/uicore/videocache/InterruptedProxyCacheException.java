/*
 * ProxyCacheException subtype whose single constructor forwards a message and cause unchanged.
 */
package com.cyralin.uicore.videocache;

public class InterruptedProxyCacheException extends ProxyCacheException {

    public InterruptedProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
