/*
 * Wraps a single src string with a toString that prints it in quotes, showing null as 'null'.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerThumb implements Serializable {
    public String src;

    @Override
    public String toString() {
        return "ServerThumb{" +
                "src='" + src + '\'' +
                '}';
    }
}
