/*
 * Base of the old API's page replies here, such as FollowResult and Hotchppotch1ListBean, so their
 * error texts are all read the same way.
 */
package com.lannonex.activity.bean;

import com.lannonex.result.ErrorResult;

import java.io.Serializable;

/**
 * The old API's reply envelope as the newer screens read it: ErrorResult's success / error texts,
 * plus errorMeg, the error text some replies send under that name.
 */
public class BaseOldApiResult extends ErrorResult implements Serializable {

    /**
     * Null when the reply has no such field.
     */
    private String errorMeg;

    public String getErrorMeg() {
        return errorMeg;
    }

    public void setErrorMeg(String errorMeg) {
        this.errorMeg = errorMeg;
    }
}
