/*
 * Stand-in for the Tencent MTA statistics SDK's report strategy (StatReportStrategy).
 */
package com.tencent.stat;

public enum StatReportStrategy {
    /**
     * Only PERIOD; MTA has more.
     */
    PERIOD
}
