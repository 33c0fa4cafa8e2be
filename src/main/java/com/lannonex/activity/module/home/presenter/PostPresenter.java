/*
 * Static binders for post list rows. Every row type first fills the shared text fields and check
 * box through bindInfo. Image rows then fill their fixed image slots in order from the post's
 * gallery list through bindImages. Both video row types reuse the single-image binding, and the
 * Douyin row sets only its title.
 */
package com.lannonex.activity.module.home.presenter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.imageloader.config.DisplayOptions;
import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.home.adapter.PostAdapter;

import java.util.List;

/**
 * 帖子列表行的绑定：标题（已读变灰）、作者、板块、评论数，按行类型绑定一张或三张图。
 */
public class PostPresenter {

    /**
     * Slot ids for three-image rows, filled from gallery index 0 to 2.
     */
    private static final int[] THREE_IMAGES = {R.id.iv_img1, R.id.iv_img2, R.id.iv_img3};

    public static void bindTextPost(Context context, BaseViewHolder helper, Post post, DisplayOptions avatarConfig,
                                    DisplayOptions backgroundConfig, boolean showImages, PostAdapter.OnPostActionListener listener) {
        bindInfo(helper, post, showImages);
    }

    public static void bindSingleImagePost(Context context, BaseViewHolder helper, Post post, DisplayOptions avatarConfig,
                                           DisplayOptions backgroundConfig, boolean showImages, PostAdapter.OnPostActionListener listener) {
        bindInfo(helper, post, showImages);
        bindImages(helper, post.getGalleryList(), new int[]{R.id.iv_img}, backgroundConfig);
    }

    public static void bindThreeImagePost(Context context, BaseViewHolder helper, Post post, DisplayOptions avatarConfig,
                                          DisplayOptions backgroundConfig, boolean showImages, PostAdapter.OnPostActionListener listener) {
        bindInfo(helper, post, showImages);
        bindImages(helper, post.getGalleryList(), THREE_IMAGES, backgroundConfig);
    }

    public static void bindVideoPost(Context context, BaseViewHolder helper, Post post, DisplayOptions avatarConfig,
                                     DisplayOptions backgroundConfig, boolean showImages, PostAdapter.OnPostActionListener listener) {
        // Bound exactly like a single-image row: the first gallery picture goes into the one image
        // slot.
        bindSingleImagePost(context, helper, post, avatarConfig, backgroundConfig, showImages, listener);
    }

    public static void bindSingleVideoPost(Context context, BaseViewHolder helper, Post post, DisplayOptions avatarConfig,
                                           DisplayOptions backgroundConfig, boolean showImages, PostAdapter.OnPostActionListener listener) {
        bindSingleImagePost(context, helper, post, avatarConfig, backgroundConfig, showImages, listener);
    }

    public static void bindDouyinPost(Context context, BaseViewHolder helper, Post post, DisplayOptions avatarConfig,
                                      DisplayOptions backgroundConfig, boolean douyinShown) {
        // Only the title is set for this row type.
        helper.setText(R.id.tv_title, post.getTitle());
    }

    /** In select mode (the adapter's showImages) the row shows a check box, checked while the post is selected; a tap on it is the row's. */
    static void bindInfo(BaseViewHolder helper, Post post, boolean selectMode) {
        TextView title = helper.getView(R.id.tv_title);
        title.setText(post.getTitle());
        // Read posts are drawn grey and unread ones black. Both cases are set so that a recycled
        // row does not keep its earlier colour.
        title.setTextColor(post.isRead() ? Color.GRAY : Color.BLACK);
        helper.setText(R.id.tv_name, post.getOwner() == null ? "" : post.getOwner().getNickName());
        // A null count shows as "0评".
        helper.setText(R.id.tv_comment, (post.getCommentNum() == null ? "0" : post.getCommentNum()) + "评");
        CheckBox select = helper.getView(R.id.cb_select);
        select.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The checked state is set even while the box is hidden, so a recycled row never carries
        // over an earlier selection.
        select.setChecked(post.isSelected());
    }

    static void bindImages(BaseViewHolder helper, List<Pic> pics, int[] ids, DisplayOptions options) {
        for (int i = 0; i < ids.length; i++) {
            ImageView image = helper.getView(ids[i]);
            // Example: with 2 pictures and three slots, slots 1 and 2 show images and slot 3
            // becomes INVISIBLE, which keeps its space in the layout. A null list hides every
            // slot.
            if (pics != null && i < pics.size()) {
                image.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(pics.get(i).getUrl(), image, options);
            } else {
                image.setVisibility(View.INVISIBLE);
            }
        }
    }
}
