/*
 * Shows a feed of Post items in a RecyclerView, choosing each row's layout from the post's display
 * type and handing the filling of the row to PostPresenter or GirlPostPresenter. The constructor
 * installs a MultiTypeDelegate that reads getDisplayType and registers nine layouts for those
 * types. convert casts each item and passes it to bindItem, which wires a debounced row click and
 * then switches on the view type to pick a binder. The showImages flag and the action listener
 * only reach the PostPresenter binders, and changing showImages rebinds every visible row.
 */
package com.lannonex.activity.module.home.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.home.presenter.GirlPostPresenter;
import com.lannonex.activity.module.home.presenter.PostPresenter;
import com.lannonex.activity.module.home.ui.CustomLinearLayout;
import com.lannonex.activity.utils.ClickUtil;

import java.util.List;

public class PostAdapter extends CustomerBaseQuickAdapter {

    /**
     * Listener handed to the PostPresenter text, image and video binders; the douyin and
     * GirlPostPresenter binders never receive it.
     */
    private OnPostActionListener actionListener;
    Context context;
    private boolean showImages = false;
    /**
     * False only until the first type-4 row is bound, then set to true; nothing in this class sets
     * it back, so every later type-4 bind passes true to bindDouyinPost.
     */
    private boolean douyinShown = false;

    public boolean getShowImages() {
        return showImages;
    }

    /**
     * notifyDataSetChanged makes every visible row bind again, so the new flag reaches the binders
     * at once rather than only on rows scrolled in later.
     */
    public void setShowImages(boolean show) {
        showImages = show;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public PostAdapter(Context context, List<Post> post) {
        super(post);
        this.context = context;
        // The layout is chosen per item from Post.getDisplayType, so the display types in the data
        // must match the type numbers registered below.
        setMultiTypeDelegate(new MultiTypeDelegate<Post>() {
            @Override
            protected int getItemType(Post post) {
                return post.getDisplayType();
            }
        });
        // Types 0, 1, 2, 3 and 1003 go to PostPresenter, 101 to 103 go to GirlPostPresenter, and 4
        // is the douyin row.
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.mop_item_hotchpotch__text)
                .registerItemType(1, R.layout.mop_item_hotchpotch__signle_img)
                .registerItemType(2, R.layout.mop_item_hotchpotch__three_img)
                .registerItemType(3, R.layout.mop_item_hotchpotch_video)
                .registerItemType(1003, R.layout.mop_item_hotchpotch__signle_video)

                .registerItemType(101, R.layout.mop_item_girl_sigle_img)
                .registerItemType(102, R.layout.mop_item_girl_three_img)
                .registerItemType(103, R.layout.mop_item_girl_nine_img)
                .registerItemType(4, R.layout.mop_item_tuijie_douyin_video);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        bindItem(baseViewHolder, (Post) item);
    }

    protected void bindItem(final BaseViewHolder helper, final Post post) {
        // Type-4 rows get no row click; every other row must have an ll_root CustomLinearLayout,
        // because it is fetched and cast here.
        if (!(helper.getItemViewType() == 4)) {
            final CustomLinearLayout layout = helper.getView(R.id.ll_root);

            ClickUtil.getInstance().setDebouncedClickListener(layout, new ClickUtil.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemChildClickListener != null) {
                        // Read at click time with headers excluded, so it indexes the data list as
                        // it is now. For example, adapter position 3 with one header gives 2.
                        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
                        // The four coordinates are copied in order into down X, down Y, up X and
                        // up Y, and the layout's recorded points are cleared before the listener
                        // is called.
                        float[] floats = layout.getLocation();
                        AdsLocationPoint point = new AdsLocationPoint();
                        point.setDownX(floats[0]);
                        point.setDownY(floats[1]);
                        point.setUpX(floats[2]);
                        point.setUpY(floats[3]);
                        layout.resetTouchPoints();
                        itemChildClickListener.onItemChildClick(PostAdapter.this, layout, position, point);
                    }
                }
            });
        }
        // Resets the shared backgroundConfig to the default picture on every bind, before any
        // binder below reads it.
        setBackgroundConfig(R.drawable.mop_ic_default_pic, R.drawable.mop_ic_default_pic, true);
        int itemViewType = helper.getItemViewType();
        // There is no default branch, so a view type not listed here leaves the row unfilled.
        switch (itemViewType) {
            case 0:
                //纯文本
                PostPresenter.bindTextPost(context, helper, post, avatarConfig, backgroundConfig, showImages, actionListener);
                break;
            case 3:
                //视频
                PostPresenter.bindVideoPost(context, helper, post, avatarConfig, backgroundConfig, showImages, actionListener);
                break;
            case 2:
                //三图
                PostPresenter.bindThreeImagePost(context, helper, post, avatarConfig, backgroundConfig, showImages, actionListener);
                break;
            case 1:
                //单图
                PostPresenter.bindSingleImagePost(context, helper, post, avatarConfig, backgroundConfig, showImages, actionListener);
                break;
            case 1003:
                //单视频
                PostPresenter.bindSingleVideoPost(context, helper, post, avatarConfig, backgroundConfig, showImages, actionListener);
                break;
            case 4:
                // The douyin binder gets the first-shown flag instead of showImages and the action
                // listener.
                PostPresenter.bindDouyinPost(context, helper, post, avatarConfig, backgroundConfig, douyinShown);
                douyinShown = true;
                break;

            case 103:
                //9图
                GirlPostPresenter.bindNineImage(context, helper, post, avatarConfig, backgroundConfig);
                break;
            case 102:
                //多图
                GirlPostPresenter.bindThreeImage(context, helper, post, avatarConfig, backgroundConfig);
                break;
            case 101:
                //单图
                GirlPostPresenter.bindSingleImage(context, helper, post, avatarConfig, backgroundConfig);
                break;
        }
    }

    public void setOnPostActionListener(OnPostActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Single no-argument callback that the PostPresenter binders receive through actionListener.
     */
    public interface OnPostActionListener {
        void onAction();
    }


}
