/*
 * Pairs an int code with an optional payload of type T; both are fixed at construction.
 */
package com.lannonex.activity.bean.event;

/**
 * Event with a result code and optional data.
 */
public class Event<T> {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    /**
     * Leaves data null.
     */
    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
