/*
 * Binds the title and gallery images of image post rows with one, three or nine image slots. The
 * three methods differ only in which image view ids they hand to PostPresenter.bindImages along
 * with the post's gallery list.
 */
package com.lannonex.activity.module.home.presenter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyralin.imageloader.config.DisplayOptions;
import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Post;

/**
 * 美图帖子行（单图、三图、九图）的绑定：标题与图片。
 */
public class GirlPostPresenter {

    public static void bindSingleImage(Context context, BaseViewHolder helper, Post post, DisplayOptions avatarConfig,
                                       DisplayOptions backgroundConfig) {
        helper.setText(R.id.tv_title, post.getTitle());
        // One view id, so only one slot is offered for the gallery.
        PostPresenter.bindImages(helper, post.getGalleryList(), new int[]{R.id.iv_img}, backgroundConfig);
    }

    public static void bindThreeImage(Context context, BaseViewHolder helper, Post post, DisplayOptions avatarConfig,
                                      DisplayOptions backgroundConfig) {
        helper.setText(R.id.tv_title, post.getTitle());
        PostPresenter.bindImages(helper, post.getGalleryList(), new int[]{R.id.iv_img1, R.id.iv_img2, R.id.iv_img3}, backgroundConfig);
    }

    public static void bindNineImage(Context context, BaseViewHolder helper, Post post, DisplayOptions avatarConfig,
                                     DisplayOptions backgroundConfig) {
        helper.setText(R.id.tv_title, post.getTitle());
        // Nine ids in grid order, passed in the same order as the gallery.
        PostPresenter.bindImages(helper, post.getGalleryList(), new int[]{R.id.iv_img1, R.id.iv_img2, R.id.iv_img3,
                R.id.iv_img4, R.id.iv_img5, R.id.iv_img6, R.id.iv_img7, R.id.iv_img8, R.id.iv_img9}, backgroundConfig);
    }
}
