/*
 * Holds the result of a recovery lookup. Code and msg report the outcome, the bound flags say
 * which ways exist, and mobile, email and the three questions carry the data for those ways.
 */
package com.lannonex.activity.bean;

import java.io.Serializable;

/**
 * Password recovery: which ways the account can use (bound mobile, mail, questions) and the server's code/msg.
 */
public class UserInitInfo implements Serializable {

    /**
     * 0 when missing.
     */
    private int code;
    private String msg;
    private String mobile;
    private String email;
    /**
     * These flags default to false, so a way missing from the reply reads as not bound.
     */
    private boolean boundMobile;
    private boolean boundEmail;
    private boolean boundQa;
    /**
     * Null when unset, like mobile and email.
     */
    private String question1;
    private String question2;
    private String question3;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isBoundMobile() {
        return boundMobile;
    }

    public boolean isBoundEmail() {
        return boundEmail;
    }

    public boolean isBoundQa() {
        return boundQa;
    }

    public String getQuestion1() {
        return question1;
    }

    public String getQuestion2() {
        return question2;
    }

    public String getQuestion3() {
        return question3;
    }
}
