package com.lannonex.model;

/**
 * 帖子的统计信息（贴贴列表项里）；app 不读它的字段。
 */
public class SubCount {
}
