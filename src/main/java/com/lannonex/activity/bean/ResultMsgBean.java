package com.lannonex.activity.bean;

/**
 * Old-API result that adds one boolean, resultType, which is false until set.
 */
public class ResultMsgBean extends BaseOldApiResult {
    private boolean resultType;

    public boolean isResultType() {
        return resultType;
    }

    public void setResultType(boolean resultType) {
        this.resultType = resultType;
    }
}
