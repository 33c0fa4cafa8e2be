/*
 * Stand-in for the Baidu social share SDK's platforms (com.baidu.cloudsdk.social.core.MediaType).
 */
package com.baidu.cloudsdk.social.core;

public enum MediaType {
    BAIDU
}
