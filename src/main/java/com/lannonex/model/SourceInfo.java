package com.lannonex.model;

/**
 * 帖子作者的信息（回复列表项里）；app 不读它的字段。
 */
public class SourceInfo {
}
