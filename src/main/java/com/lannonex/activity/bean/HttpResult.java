/*
 * Generic wrapper whose T is the payload type each call expects.
 */
package com.lannonex.activity.bean;

import java.io.Serializable;

/**
 * Envelope of the newer API's replies: code 0 is success, msg the server's message, result the payload.
 */
public class HttpResult<T> implements Serializable {

    /**
     * An int that defaults to 0, so a reply without a code reads as success.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply has no payload.
     */
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
