/*
 * Binds and releases the five view fields of an AcuiVideoDetailAdapter.ViewHolder. bind looks up
 * each view by id in the source through the ButterKnife finder, fails with the quoted field name
 * if the view is missing, casts it and stores it on the target. unbind sets the same five fields
 * back to null, so the holder no longer references the row's views.
 */
package com.lannonex.activity.module.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class AcuiVideoDetailAdapter$ViewHolder$$ViewBinder<T extends AcuiVideoDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup passes the id and a field description twice: once to find the required view
        // and once to cast it, so either failure names the field.
        target.tvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_video_content, "field 'tvContent'"), R.id.tv_video_content, "field 'tvContent'");
        target.tvNickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_video_nickname, "field 'tvNickname'"), R.id.tv_video_nickname, "field 'tvNickname'");
        target.tvAttentionNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_attention_num, "field 'tvAttentionNum'"), R.id.tv_attention_num, "field 'tvAttentionNum'");
        target.tvCommentNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'"), R.id.tv_comment_num, "field 'tvCommentNum'");
        target.imgRecommend = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_bg_recommend, "field 'imgRecommend'"), R.id.img_bg_recommend, "field 'imgRecommend'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the fields in the same set that bind filled; a holder must be bound again before
        // its fields are used.
        target.tvContent = null;
        target.tvNickname = null;
        target.tvAttentionNum = null;
        target.tvCommentNum = null;
        target.imgRecommend = null;
    }
}
