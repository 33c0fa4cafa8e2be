package com.lannonex.model;

import java.io.Serializable;

/**
 * 用户所在的联盟。随用户信息一起序列化，所以是 Serializable；app 不读它的字段。
 */
public class Union implements Serializable {
}
