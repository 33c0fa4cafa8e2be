/*
 * Extends the base result fields with a single reply bean, which is stored under the name result.
 */
package com.lannonex.activity.bean.mixture;

import com.lannonex.activity.bean.BaseOldApiResult;

public class SubReplyResultBean extends BaseOldApiResult{

    private MixtureCommentBean result;

    public MixtureCommentBean getResult() {
        return result;
    }

    public void setResult(MixtureCommentBean result) {
        this.result = result;
    }
}
