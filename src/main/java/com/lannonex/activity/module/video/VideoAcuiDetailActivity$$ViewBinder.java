/*
 * Injects the ten view fields of a VideoAcuiDetailActivity from its layout and clears them again.
 * bind looks up each required id in the source and stores the view in the matching field, casting
 * it first where the field has a narrower type. unbind nulls the same ten fields, so bind and
 * unbind have to be kept in step whenever a binding is added or removed.
 */
package com.lannonex.activity.module.video;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.cyralin.uicore.widget.DfttOtherListView;

public class VideoAcuiDetailActivity$$ViewBinder<T extends VideoAcuiDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // castView converts the found view to the field's declared type, here TextView, and reports
    // the field in its error if the view is of another type.
    target.tvVideoTitle = finder.castView(finder.findRequiredView(source, R.id.tv_video_title, "field 'tvVideoTitle'"), R.id.tv_video_title, "field 'tvVideoTitle'");
    target.tvAttentionNum = finder.castView(finder.findRequiredView(source, R.id.tv_attention_num, "field 'tvAttentionNum'"), R.id.tv_attention_num, "field 'tvAttentionNum'");
    target.tvCommentNum = finder.castView(finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'"), R.id.tv_comment_num, "field 'tvCommentNum'");
    target.tvUserNickname = finder.castView(finder.findRequiredView(source, R.id.tv_user_nickname, "field 'tvUserNickname'"), R.id.tv_user_nickname, "field 'tvUserNickname'");
    target.ivUserPic = finder.castView(finder.findRequiredView(source, R.id.iv_user_pic, "field 'ivUserPic'"), R.id.iv_user_pic, "field 'ivUserPic'");
    target.lvVideoRecommend = finder.castView(finder.findRequiredView(source, R.id.lv_video_recommend, "field 'lvVideoRecommend'"), R.id.lv_video_recommend, "field 'lvVideoRecommend'");
    target.tvEmpty = finder.castView(finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'"), R.id.tv_empty, "field 'tvEmpty'");
    // Fields declared as plain View only need a direct cast, so castView is skipped for llReplay
    // and viewInternetProblem.
    target.llReplay = (View) finder.findRequiredView(source, R.id.ll_replay, "field 'llReplay'");
    target.viewInternetProblem = (View) finder.findRequiredView(source, R.id.app_video_internet_problem, "field 'viewInternetProblem'");
    target.btnInternetProblem = finder.castView(finder.findRequiredView(source, R.id.app_video_internet_button, "field 'btnInternetProblem'"), R.id.app_video_internet_button, "field 'btnInternetProblem'");
  }

  @Override public void unbind(T target) {
    // Nulling each field releases the activity's references to its views once it is unbound.
    target.tvVideoTitle = null;
    target.tvAttentionNum = null;
    target.tvCommentNum = null;
    target.tvUserNickname = null;
    target.ivUserPic = null;
    target.lvVideoRecommend = null;
    target.tvEmpty = null;
    target.llReplay = null;
    target.viewInternetProblem = null;
    target.btnInternetProblem = null;
  }
}
