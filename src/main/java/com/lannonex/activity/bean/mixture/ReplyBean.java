/*
 * A single int; left unset it stays 0, which is the first row of the reply list.
 */
package com.lannonex.activity.bean.mixture;

import java.io.Serializable;

/**
 * A reply to a floor; position is the row of that floor in the reply list.
 */
public class ReplyBean implements Serializable {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
