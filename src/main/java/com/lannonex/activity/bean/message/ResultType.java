/*
 * Adds a single boolean outcome to the base result fields, which reads false when it is never set.
 */
package com.lannonex.activity.bean.message;

import com.lannonex.activity.bean.BaseOldApiResult;

public class ResultType extends BaseOldApiResult {
  boolean resultType;

  public boolean isResultType() {
    return resultType;
  }

  public void setResultType(boolean resultType) {
    this.resultType = resultType;
  }
}
