/*
 * Pairs one reply with a separate result object. Unlike its neighbours it does not extend
 * BaseOldApiResult; it holds one as a field instead.
 */
package com.lannonex.activity.bean.mixture;

import com.lannonex.activity.bean.BaseOldApiResult;

public class ReplayResultBean {

    MixtureCommentBean reply;
    BaseOldApiResult result;

    public MixtureCommentBean getReply() {
        return reply;
    }

    public void setReply(MixtureCommentBean reply) {
        this.reply = reply;
    }

    public BaseOldApiResult getResult() {
        return result;
    }

    public void setResult(BaseOldApiResult result) {
        this.result = result;
    }
}
