package com.lannonex.activity.utils.network.excepiton;

/**
 * 无数据请求异常
 */
public class EmptyDataException extends RuntimeException {
}
