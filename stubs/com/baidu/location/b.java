/*
 * Stand-in for the Baidu location SDK's listener (kept under its shrunk name com.baidu.location.b, the
 * only name the app gives it; members too).
 */
package com.baidu.location;

public interface b {

    /** A location result arrived (shrunk name). */
    void a(a location);

    /** A result with nearby places arrived (shrunk name). */
    void b(a location);
}
