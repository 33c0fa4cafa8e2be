/*
 * Stand-in for the Tencent MTA statistics SDK's report strategy (kept under its shrunk name
 * com.tencent.stat.h, the only name the app gives it).
 */
package com.tencent.stat;

public enum h {
    PERIOD
}
