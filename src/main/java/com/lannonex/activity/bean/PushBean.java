/*
 * Serializable push message record holding ids, integer type codes, a transText string and a
 * jsonUrl string. It has plain accessors and a toString that prints all six fields for logging.
 */
package com.lannonex.activity.bean;

import java.io.Serializable;

/**
 * <P>
 * 说明：推送bean
 */

public class PushBean implements Serializable {

    /**
     * A fixed id keeps objects serialized earlier readable as long as the field changes stay
     * compatible.
     */
    private static final long serialVersionUID = -3301197409486829870L;
    private long subId;
    private int productSource;
    private int pushType;
    private long userId;
    private String transText;
    private String jsonUrl;

    public long getSubId() {
        return subId;
    }

    public void setSubId(long subId) {
        this.subId = subId;
    }

    public int getProductSource() {
        return productSource;
    }

    public void setProductSource(int productSource) {
        this.productSource = productSource;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTransText() {
        return transText;
    }

    public void setTransText(String transText) {
        this.transText = transText;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes. A null value prints as the word null, for
        // example transText='null', so an empty string and null are easy to tell apart.
        return "PushBean{" +
                "subId=" + subId +
                ", productSource=" + productSource +
                ", pushType=" + pushType +
                ", userId=" + userId +
                ", transText='" + transText + '\'' +
                ", jsonUrl='" + jsonUrl + '\'' +
                '}';
    }

}
