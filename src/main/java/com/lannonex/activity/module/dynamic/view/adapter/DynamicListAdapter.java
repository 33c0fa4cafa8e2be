/*
 * Binds a RecyclerView feed of Post objects and chooses, per row, between a regular post row and
 * an ad row. The constructor registers a delegate that maps each post's display type to a layout.
 * bindItem wires a debounced root click on every row, then either fills the ad row through
 * bindAdItem, which ends in reportAdShow, or fills the post row and attaches its listeners. Every
 * action on a post row reaches the ActionListener through dispatchAction as a position, an event
 * code and the post. The base class's shared avatarConfig and backgroundConfig drive image
 * loading, and each ad row resizes backgroundConfig; on recycling, releaseImageView clears a
 * single-image view if the row holds one.
 */
package com.lannonex.activity.module.dynamic.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Ads;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.dynamic.statistics.DynamicStatistics;
import com.lannonex.activity.module.dynamic.view.widget.DynamicListCommentView;
import com.lannonex.activity.module.dynamic.view.widget.LargeImgView;
import com.lannonex.activity.module.dynamic.view.widget.ListImgView;
import com.lannonex.activity.module.home.ui.CustomLinearLayout;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.ClickUtil;
import com.lannonex.activity.utils.ThemeUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.uicore.expandLayout.ExpandLayout;
import com.cyralin.uicore.likeanimation.LikeButtonView;
import com.lannonex.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.utils.CollectionUtils;
import net.gaoxin.easttv.framework.utils.DensityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

public class DynamicListAdapter extends CustomerBaseQuickAdapter {
    /**
     * Same list handed to the base adapter; bindItem reads its size to hide the divider under the
     * last row.
     */
    private List<Post> posts = new ArrayList<>();
    /**
     * Receives every post-row event through dispatchAction; when null, those events are dropped.
     */
    private ActionListener listener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (Post) item);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Delegates to releaseImageView, which also makes the base onViewRecycled call, so that
        // call happens exactly once here.
        releaseImageView((BaseViewHolder) holder);
    }

    public DynamicListAdapter(List<Post> posts, ActionListener listener) {
        super(posts);
        this.posts = posts;
        this.listener = listener;
        // The layout is chosen per item from getDisplayType: type 1 inflates the post layout and
        // type 2 the ad layout, as registered below. No layout id goes to super, so every row
        // depends on this delegate.
        setMultiTypeDelegate(new MultiTypeDelegate<Post>() {
            @Override
            protected int getItemType(Post post) {
                return resolveItemType(post);
            }

            protected int resolveItemType(Post post) {
                return post.getDisplayType();
            }
        });
        getMultiTypeDelegate().registerItemType(1, R.layout.mop_item_dynamic_list)
                .registerItemType(2, R.layout.mop_item_dynamic_ads);
    }

    /**
     * Clears only a LargeImgView sitting as the first child of the image container; a ListImgView
     * or an empty container is left as is. bindItem replaces the container's children with one
     * view, so child 0 is the view it added.
     */
    public void releaseImageView(BaseViewHolder helper) {
        super.onViewRecycled(helper);
        LinearLayout llImg = helper.getView(R.id.ll_img);
        if (llImg != null && llImg.getChildCount() > 0) {
            View imageView = llImg.getChildAt(0);
            if (imageView instanceof LargeImgView) {
                LargeImgView largeImgView = (LargeImgView) imageView;
                largeImgView.clear();
            }
        }
    }

    protected void bindItem(final BaseViewHolder holder, final Post item) {
        //添加动态列表点击事件
        final CustomLinearLayout rootLayout = holder.getView(R.id.ll_root);
        // The position given to the root click excludes header rows, e.g. adapter position 3 with
        // one header gives 2.
        final int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        ClickUtil.getInstance().setDebouncedClickListener(rootLayout, new ClickUtil.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemChildClickListener != null) {
                    // Four values read as down X, down Y, up X, up Y, matching the setters below;
                    // they are copied into the AdsLocationPoint before resetTouchPoints runs.
                    float[] clickPoints = rootLayout.getLocation();
                    AdsLocationPoint locationPoint = new AdsLocationPoint();
                    locationPoint.setDownX(clickPoints[0]);
                    locationPoint.setDownY(clickPoints[1]);
                    locationPoint.setUpX(clickPoints[2]);
                    locationPoint.setUpY(clickPoints[3]);
                    rootLayout.resetTouchPoints();
                    itemChildClickListener.onItemChildClick(DynamicListAdapter.this, rootLayout, position, locationPoint);
                }
            }
        });

        // Post type 1001 takes the ad branch, whose view ids (title, picture, logo) come from the
        // ad layout that the display type selected.
        if (item.getPostType() == 1001) {
            bindAdItem(holder, item);
        } else {
            // Unlike position above, this raw adapter position still counts header rows; every
            // dispatchAction call below uses it.
            final int adapterPosition = holder.getAdapterPosition();
            final View vLine = holder.getView(R.id.vLine);
            final RelativeLayout rlRefresh = holder.getView(R.id.rl_refresh);

            final LinearLayout llZd = holder.getView(R.id.ll_zd);
            final View vZdline = holder.getView(R.id.v_zdline);
            final CircleImageView civUserHead = holder.getView(R.id.civ_user_head);
            final TextView tvUserName = holder.getView(R.id.tv_user_name);
            final TextView tvTime = holder.getView(R.id.tv_time);
            final TextView tvAttention = holder.getView(R.id.tv_attention);
            final ImageView ivMore = holder.getView(R.id.iv_more);

            final ExpandLayout elContent = holder.getView(R.id.el_content);
            final LinearLayout llImg = holder.getView(R.id.ll_img);

            final RelativeLayout rlComment = holder.getView(R.id.rl_comment);
            final TextView tvComment = holder.getView(R.id.tv_comment);
            final RelativeLayout rlZan = holder.getView(R.id.rl_zan);
            final TextView tvZan = holder.getView(R.id.tv_zan);
            final LikeButtonView likeBtn = holder.getView(R.id.likeBtn);
            final DynamicListCommentView dcvComment = holder.getView(R.id.dcv_comment);

            //分隔线的显示隐藏
            vLine.setVisibility(item.isShowRefresh() || holder.getAdapterPosition() == posts.size() - 1 ? View.GONE : View.VISIBLE);

            //刷新按钮的显示隐藏
            rlRefresh.setVisibility(item.isShowRefresh() ? View.VISIBLE : View.GONE);

            //置顶
            llZd.setVisibility(item.isTop() ? View.VISIBLE : View.GONE);
            //置顶分隔线
            vZdline.setVisibility(item.isTop() ? View.VISIBLE : View.GONE);

            //发布用户信息
            User user = item.getOwner();
            if (user != null) {
                ImageLoader2.getInstance().display(user.getAvatarUrl(), civUserHead, avatarConfig);
                tvUserName.setText(user.getNickName());
                tvAttention.setText(user.isAttention() ? "√ 已关注" : "＋ 关注");
                tvAttention.setSelected(user.isAttention());
            }
            // NumberUtils.toInt and toLong return 0 for null or non-numeric strings, so a missing
            // count or time is formatted from 0.
            tvComment.setText(UrlUtils.formatCommentCount(NumberUtils.toInt(item.getCommentNum())));
            likeBtn.setChecked(item.isLiked());
            tvZan.setSelected(item.isLiked());
            tvZan.setText(UrlUtils.formatCount(NumberUtils.toInt(item.getLikedNum())));
            tvTime.setText(UrlUtils.formatTime(NumberUtils.toLong(item.getCreateTime())));

            //展开文章标题列表展开状态
            elContent.setContent(item.getTitle(), item.isExpanded(), new ExpandLayout.ToggleListener() {
                @Override
                public void onExpandStateChanged(boolean expanded) {
                    // Storing the state on the post lets a later rebind restore the same expansion
                    // through item.isExpanded().
                    item.setExpanded(expanded);
                    dispatchAction(adapterPosition, 10007, item);
                }
            });

            //展示列表页图片
            ArrayList<Pic> picList = item.getGalleryList();
            llImg.setVisibility(CollectionUtils.isEmpty(picList) ? View.GONE : View.VISIBLE);
            // One picture uses LargeImgView and two or more use ListImgView; removeAllViews before
            // addView keeps a single child, which releaseImageView reads back as child 0.
            if (picList != null && picList.size() > 0) {
                if (picList.size() == 1) {
                    // Sets the shared backgroundConfig just before LargeImgView receives it.
                    setBackgroundConfig(R.drawable.mop_shape_img_loading_bg, R.drawable.mop_shape_img_loading_bg, true);

                    // A new image view is built on every bind instead of reusing the one already
                    // in the holder.
                    LargeImgView largeImgView = new LargeImgView(mContext);
                    largeImgView.bindPost(item, backgroundConfig);
                    llImg.removeAllViews();
                    llImg.addView(largeImgView);
                } else {
                    ListImgView listImgView = new ListImgView(mContext);
                    listImgView.setPadding(24);
                    listImgView.bindImages(picList);
                    llImg.removeAllViews();
                    llImg.addView(listImgView);
                }
            }

            //展示迷你评论列表
            dcvComment.setVisibility(CollectionUtils.isEmpty(item.getCommentList()) ? View.GONE : View.VISIBLE);
            dcvComment.bindPost(item);

            rlRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchAction(adapterPosition, 10000, item);
                }
            });

            elContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchAction(adapterPosition, 10005, item);
                }
            });

            civUserHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //用户头像点击
                    DynamicStatistics.reportUserClick(item);
                    dispatchAction(adapterPosition, 10001, item);
                }
            });

            tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //用户名点击
                    DynamicStatistics.reportUserClick(item);
                    dispatchAction(adapterPosition, 10001, item);
                }
            });

            tvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follow is dispatched only when the login check passes; otherwise the tap
                    // does nothing here.
                    if (AppUtils.UserSession.isLogin(mContext)) {
                        //关注
                        dispatchAction(adapterPosition, 10002, item);
                    }
                }
            });

            rlComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicStatistics.reportCommentClick(item);
                    dispatchAction(adapterPosition, 10003, item);
                }
            });

            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicStatistics.reportLikeClick(item);
                    // Both session checks must pass before the button toggles; otherwise only the
                    // statistics report above takes place.
                    if (AppUtils.UserSession.isLogin(mContext) && UserSession.isLoggedIn()) {
                        likeBtn.toggle();
                        // The count comes from the stored string, not the text view: likedNum "12"
                        // toggled to checked gives 13 and to unchecked gives 11, and a non-numeric
                        // value starts from 0.
                        int zanCount = NumberUtils.toInt(item.getLikedNum());
                        if (likeBtn.isChecked()) {
                            zanCount++;
                        } else {
                            zanCount--;
                        }
                        // Writing state and count back to the post keeps later rebinds in line
                        // with what the tap showed.
                        item.setLiked(likeBtn.isChecked());
                        item.setLikedNum(String.valueOf(zanCount));
                        tvZan.setText(UrlUtils.formatCount(zanCount));
                        tvZan.setSelected(item.isLiked());
                        dispatchAction(adapterPosition, 10004, item);
                    }
                }
            });

            //更多
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicStatistics.reportMoreClick(item);
                    dispatchAction(adapterPosition, 10006, item);
                }
            });
        }
    }

    /**
     * With no listener the event is dropped.
     */
    private void dispatchAction(int position, int event, Post post) {
        if (listener != null) {
            listener.onAction(position, event, post);
        }
    }

    /**
     * Builds an ad row: sizes the main image from the screen width, fills title, tag and source,
     * loads the image, shows an ad logo when the ad has one, and reports the impression last.
     */
    private void bindAdItem(final BaseViewHolder adViewHolder, Post item) {
        TextView tvTitle = adViewHolder.getView(R.id.tv_title);
        ImageView ivPic = adViewHolder.getView(R.id.iv_pic);

        //广告相关
        ImageView ivAdLogo = adViewHolder.getView(R.id.iv_ad_logo);
        TextView tvAdsTag = adViewHolder.getView(R.id.tv_ads_tag);
        TextView tvAdsSource = adViewHolder.getView(R.id.tv_ads_source);

        // The image is the screen width less 30dp, and the default height keeps a 3:2 ratio, e.g.
        // a 1080px screen at density 3 gives 1080 - 90 = 990 wide and 660 high.
        int imgWidth = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 30f);
        int imgHeight = (int) (imgWidth / 1.5f);
        if (item.getPostType() == 1001) {
            Ads ads = item.getAds();
            // Without a logo picture the height depends on source and orientation: one specific
            // source string takes the wider ratio, a vertical ad takes width / 2 (990 gives 495),
            // and anything else keeps the 3:2 default.
            if (CollectionUtils.isEmpty(ads) || CollectionUtils.isEmpty(ads.getPic())) {
                if (!StringUtils.isEmpty(item.getPostSource()) && StringUtils.equals("搜狗", item.getPostSource())) {
                    // 搜狗广告，画面比16：9
                    imgHeight = (int) (imgWidth / (1.7777778f));
                } else {
                    // 高度为宽度的一半
                    if (!CollectionUtils.isEmpty(ads) && ads.isVertical()) {
                        imgHeight = (int) (imgWidth / 2f);
                    }
                }
            } else {
                // 带广告标识图时，画面比16：9
                imgHeight = (int) (imgWidth / (1.7777778f));
            }
        }
        ivPic.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imgHeight));

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setText(item.getTitle());
        // Read posts use the theme's hint color, unread ones the title color.
        tvTitle.setTextColor(item.isRead() ? ThemeUtils.getThemeColor(mContext, R.attr.text_hint) : ThemeUtils.getThemeColor(mContext, R.attr.text_title));

        //显示标签
        tvAdsTag.setVisibility(!CollectionUtils.isEmpty(item.getAds()) && item.getAds().isTagVisible() ? View.VISIBLE : View.GONE);
        tvAdsSource.setText(item.getPostSource());

        //广告项
        backgroundConfig.width = imgWidth;
        backgroundConfig.height = imgHeight;
        ImageLoader2.getInstance().display(item.getPicUrl(), ivPic, backgroundConfig);

        Ads ads = item.getAds();
        //是广告，展示ad logo
        if (!CollectionUtils.isEmpty(ads) && !CollectionUtils.isEmpty(ads.getPic())) {
            ivAdLogo.setVisibility(View.VISIBLE);
            // With a logo shown, the source text set above is blanked.
            tvAdsSource.setText("");
            int adLogoWidth = DensityUtils.dp2px(mContext, 18f);
            int adLogoHeight = DensityUtils.dp2px(mContext, 18f);
            int imageWidth = ads.getPic().getWidth();
            int imageHeight = ads.getPic().getHeight();
            // The logo is 18dp wide and its height follows the logo picture's aspect ratio, e.g.
            // 54px wide for a 100x50 picture gives 54 / 2 = 27px; a zero width or height keeps the
            // square 18dp size and avoids dividing by zero.
            if (imageWidth != 0 && imageHeight != 0) {
                adLogoHeight = (int) (adLogoWidth / ((float) imageWidth / (float) imageHeight));
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adLogoWidth, adLogoHeight);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            ivAdLogo.setLayoutParams(params);
            ivAdLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader2.getInstance().display(ads.getPic().getPicUrl(), ivAdLogo);
        }
        // Runs on every bind of an ad row; reportAdShow decides whether the show event goes out
        // again.
        reportAdShow(item, adViewHolder.getConvertView());
    }

    /**
     * Records the native response's impression on every call where one exists, then posts
     * AD_LIST_SHOW at most once per Ads object: vertical ads are checked by the exposed flag,
     * others by the reported flag, and both flags are set before the event is posted.
     */
    private static void reportAdShow(Post post, View view) {
        if (!CollectionUtils.isEmpty(post.getNativeResponse())) {
            post.getNativeResponse().recordImpression(view);
        }
        Ads ads = post.getAds();
        if ((ads.isVertical() && ads.isExposed())
                || (!ads.isVertical() && ads.isReported())) {
            return;
        }
        ads.setExposed(true);
        ads.setReported(true);
        EventMessage message = EventMessage.obtain();
        message.type = EventEnum.AD_LIST_SHOW;
        message.data = post;
        EventBus.getDefault().post(message);
        AppLogger.logEvent("notifyAdShow");
    }

}
