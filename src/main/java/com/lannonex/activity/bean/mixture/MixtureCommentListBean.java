/*
 * Carries a comment response on top of the base result fields. The regular replies come wrapped in
 * a MixtureCommentEntityBean, and the hot replies come as a plain list of MixtureCommentBean.
 */
package com.lannonex.activity.bean.mixture;

import com.lannonex.activity.bean.BaseOldApiResult;

import java.io.Serializable;
import java.util.List;

public class MixtureCommentListBean extends BaseOldApiResult implements Serializable {

  private MixtureCommentEntityBean replyList;  //评论列表数据
  /**
   * A plain list, unlike replyList, whose entries sit inside a wrapper bean.
   */
  private List<MixtureCommentBean> hotReplyList; //热评

  public MixtureCommentEntityBean getReplyList() {
    return replyList;
  }

  public void setReplyList(MixtureCommentEntityBean replyList) {
    this.replyList = replyList;
  }

  public List<MixtureCommentBean> getHotReplyList() {
    return hotReplyList;
  }

  public void setHotReplyList(List<MixtureCommentBean> hotReplyList) {
    this.hotReplyList = hotReplyList;
  }
}
