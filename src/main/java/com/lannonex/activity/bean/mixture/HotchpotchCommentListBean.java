/*
 * Holds a serializable list of comments together with a flag saying whether more comments remain
 * to be loaded.
 */
package com.lannonex.activity.bean.mixture;

import java.io.Serializable;
import java.util.List;

public class HotchpotchCommentListBean implements Serializable {

  /**
   * A primitive flag, so it reads false when never set.
   */
  private boolean isMore;  //是否有更多
  private List<HotchpotchCommentBean> results;   //评论列表数据

  public boolean isMore() {
    return isMore;
  }

  public void setMore(boolean more) {
    isMore = more;
  }

  public List<HotchpotchCommentBean> getResults() {
    return results;
  }

  public void setResults(List<HotchpotchCommentBean> results) {
    this.results = results;
  }
}
