/*
 * Tells DiffUtil how two post lists relate: items match by id, and their contents match when read
 * state, title and comment count agree.
 */
package com.lannonex.activity.module.home.adapter;

import android.support.v7.util.DiffUtil;

import com.lannonex.activity.common.bean.Post;

import java.util.List;

/**
 * 帖子列表的差异比较：同一 id 为同一条，标题、评论数和已读状态相同为内容相同。
 */
public class PostDiffCallback extends DiffUtil.Callback {

    private final List<Post> oldPosts;
    private final List<Post> newPosts;

    public PostDiffCallback(List<Post> oldPosts, List<Post> newPosts) {
        this.oldPosts = oldPosts;
        this.newPosts = newPosts;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil never asks for one of its items.
        return oldPosts == null ? 0 : oldPosts.size();
    }

    @Override
    public int getNewListSize() {
        return newPosts == null ? 0 : newPosts.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        String id = oldPosts.get(oldPosition).getId();
        // A post with a null id never matches anything, so it is treated as removed and inserted.
        return id != null && id.equals(newPosts.get(newPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        Post a = oldPosts.get(oldPosition);
        Post b = newPosts.get(newPosition);
        // String.valueOf turns null into "null", so two null titles count as equal. Comment counts
        // are compared as text whatever their type.
        return a.isRead() == b.isRead() && String.valueOf(a.getTitle()).equals(String.valueOf(b.getTitle()))
                && String.valueOf(a.getCommentNum()).equals(String.valueOf(b.getCommentNum()));
    }
}
