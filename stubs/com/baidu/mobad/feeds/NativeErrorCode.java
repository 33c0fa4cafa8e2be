/*
 * Stand-in for the Baidu mobile ads SDK's feed-ad error codes (com.baidu.mobad.feeds.NativeErrorCode).
 */
package com.baidu.mobad.feeds;

/**
 * The real enum also holds other error codes.
 */
public enum NativeErrorCode {
    /** No ad could be loaded (the stand-in's only answer). */
    LOAD_AD_FAILED
}
