/*
 * One callback carries every kind of action; the int action tells the host which case applies.
 */
package com.lannonex.activity.common.base.listener;

/**
 * 列表项、对话框等把用户的操作交给宿主：操作类型、操作的数据和附带的值。
 */
public interface ActionListener<T> {

    void onAction(int action, T data, Object extra);
}
