/*
 * Reuses the comment list adapter's rows and tap routing for the replies of one comment, passing
 * null as the parent constructor's second argument.
 */
package com.lannonex.activity.module.douyinvideo.view.adapter;

import android.content.Context;

import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;

import java.util.List;

/**
 * The replies under one comment of a short video: rows as in the comment list, taps going to the
 * reply box (the listener).
 */
public class DouYinCommentDetailAdapter extends DouYinCommentAdapter {

    public DouYinCommentDetailAdapter(Context context, List<Comment> data, ActionListener listener) {
        super(context, null, data, listener);
    }
}
