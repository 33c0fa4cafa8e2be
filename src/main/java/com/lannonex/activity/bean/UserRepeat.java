/*
 * Carries only the outcome of a recovery step; a missing code reads as 0, the success value.
 */
package com.lannonex.activity.bean;

import java.io.Serializable;

/**
 * Reply of a password recovery step: code 0 is success, msg the server's message.
 */
public class UserRepeat implements Serializable {

    private int code;
    private String msg;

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
}
