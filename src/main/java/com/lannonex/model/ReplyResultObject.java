/*
 * The floor and id of a reply, both held as Strings, so code that needs them as numbers must parse
 * them itself.
 */
package com.lannonex.model;

/**
 * 回复结果，主要包含回复ID和楼层
 */
public class ReplyResultObject {
    /**
     * Null until set; no numeric range is enforced on the String.
     */
    private String floor;//当前回复评论的楼层
    private String repId;//当前回复评论的ID

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRepId() {
        return repId;
    }

    public void setRepId(String repId) {
        this.repId = repId;
    }
}
