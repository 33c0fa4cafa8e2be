package com.lannonex.model;

import java.io.Serializable;

/**
 * 关注关系里的 PK 信息。随用户信息一起序列化，所以是 Serializable；app 不读它的字段。
 */
public class PkModel implements Serializable {
}
