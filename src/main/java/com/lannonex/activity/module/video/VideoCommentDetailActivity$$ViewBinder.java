/*
 * Binds the comment list RecyclerView to the activity before use and clears the reference on
 * unbind.
 */
package com.lannonex.activity.module.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class VideoCommentDetailActivity$$ViewBinder<T extends VideoCommentDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if rv_video_comment is missing from the layout.
        target.rv_video_comment = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_video_comment, "field 'rv_video_comment'"), R.id.rv_video_comment, "field 'rv_video_comment'");
    }

    @Override
    public void unbind(T target) {
        target.rv_video_comment = null;
    }
}
