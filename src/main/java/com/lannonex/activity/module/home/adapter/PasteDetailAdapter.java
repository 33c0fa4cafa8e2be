/*
 * Binds the rows of a post detail list, choosing each row's layout from the item's style type.
 * convert casts every row to DownloadHolder and hands it to bindItem, which dispatches by view
 * type to the text, image, GIF, ad-slot and recommended-post binders. The adapter-wide textSize
 * and the single adsView are read by every bind. The constructor stores a weak reference to the
 * activity in the HomeAdapterManager singleton. GIF rows use that singleton for positions and
 * GifInfo lookups. Ad rows post one impression event per Ads object on the default EventBus.
 */
package com.lannonex.activity.module.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Ads;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.home.ui.CustomLinearLayout;
import com.lannonex.activity.module.home.ui.PasteDetailActivity;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.ClickUtil;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.widget.CircleProgress;
import com.cyralin.imageloader.ImageLoader2;

import java.lang.ref.WeakReference;
import java.util.List;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.utils.CollectionUtils;
import net.gaoxin.easttv.framework.utils.DensityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 帖子详情适配器
 */
public class PasteDetailAdapter extends CustomerBaseQuickAdapter {

    /**
     * Post being shown; replaced through setPost.
     */
    private Post post;

    private ActionListener listener;

    /**
     * Text size in sp for type-1 rows. It is read from UserSession at construction and changed
     * through setTextSize, which rebinds every row.
     */
    private int textSize;

    /**
     * One view instance placed into whichever type-4 row is bound. Binding therefore detaches it
     * from any earlier parent first.
     */
    private View adsView;

    /**
     * Both casts hold only while every data item is a Type and holders come from
     * createBaseViewHolder; any other item type throws ClassCastException here.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((DownloadHolder) helper, (Type) item);
    }

    /** Rows are this adapter's DownloadHolder, which convert casts to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new DownloadHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onHolderRecycled((DownloadHolder) holder);
    }

    public void setPost(Post post) {
        this.post = post;
    }

    /**
     * activity must be a PasteDetailActivity: it is cast for the HomeAdapterManager reference, and
     * any other Activity throws ClassCastException. The reference is weak, so the singleton does
     * not keep the activity alive.
     */
    public PasteDetailAdapter(Activity activity, List<Type> data, Post post, final ActionListener listener) {
        super(data);
        this.post = post;
        this.listener = listener;
        textSize = UserSession.getTextSize();
        // The view type of a row is exactly Type.getStyleType(), so the numbers registered below
        // are the style values the data must carry.
        setMultiTypeDelegate(new MultiTypeDelegate<Type>() {
            @Override
            protected int getItemType(Type t) {
                return resolveItemType(t);
            }

            protected int resolveItemType(Type t) {
                return t.getStyleType();
            }
        });
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.mop_item_pastedetail_content_text)
                .registerItemType(2, R.layout.mop_item_pastedetail_content_img)
                .registerItemType(3, R.layout.mop_item_pastedetail_content_img_gif)
                .registerItemType(4, R.layout.mop_item_pastedetail_adsview)
                .registerItemType(6, R.layout.mop_item_tuijian_one_pic)
                .registerItemType(7, R.layout.mop_item_tuijian_three_pic)
                .registerItemType(8, R.layout.mop_item_tuijian_empty);

        //设置引用
        HomeAdapterManager.getInstance().setActivity(new WeakReference<PasteDetailActivity>((PasteDetailActivity)
                activity));
    }

    /**
     * 回收控件
     */
    public void onHolderRecycled(DownloadHolder holder) {
        // The library recycle runs first. Glide's memory cache is then cleared on every recycled
        // row, so images shown later are loaded again without that cache.
        super.onViewRecycled(holder);
        Glide.get(mContext).clearMemory();
    }

    /**
     * Works in two passes. Rows of type 6 and 7 first get a debounced click handler, then the
     * switch binds content by view type. Types 1 to 3 also set their top margin from
     * type.getMarginHeight().
     */
    protected void bindItem(DownloadHolder helper, Type type) {
        if (helper.getItemViewType() == 6 || helper
                .getItemViewType() == 7) {
            final CustomLinearLayout rootLayout = helper.getView(R.id.ll_root);
            // Position excluding headers, captured when the row is bound; the click handler
            // reports this captured value.
            final int position = helper
                    .getAdapterPosition() - getHeaderLayoutCount();
            ClickUtil.getInstance().setDebouncedClickListener(rootLayout, new ClickUtil.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked at click time, so one set after binding still
                    // receives clicks.
                    if (itemChildClickListener != null) {

                        // The four floats from getLocation are copied in order as down x, down y,
                        // up x and up y of the touch.
                        float[] tagLocation = rootLayout.getLocation();
                        AdsLocationPoint clickAndUpPoint = new AdsLocationPoint();
                        clickAndUpPoint.setDownX(tagLocation[0]);
                        clickAndUpPoint.setDownY(tagLocation[1]);
                        clickAndUpPoint.setUpX(tagLocation[2]);
                        clickAndUpPoint.setUpY(tagLocation[3]);
                        // 点击完成，重置标识
                        rootLayout.resetTouchPoints();
                        // Reports the row view, the header-adjusted position and the touch points
                        // as the extra argument.
                        itemChildClickListener.onItemChildClick(PasteDetailAdapter.this, rootLayout, position,
                                clickAndUpPoint);
                    }
                }
            });

        }
        switch (helper.getItemViewType()) {
            case 1:
                // The recycled view's own layout params are reused and only the top margin is
                // replaced, so spacing always comes from the item and not from a previous bind.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper
                        .getConvertView
                        ().getLayoutParams();
                layoutParams.setMargins(0, type.getMarginHeight(), 0, 0);
                helper.getConvertView().setLayoutParams(layoutParams);
                bindTextItem(helper, type);
                break;
            case 2:
                layoutParams = (RecyclerView.LayoutParams) helper.getConvertView().getLayoutParams();
                layoutParams.setMargins(0, type.getMarginHeight(), 0, 0);
                helper.getConvertView().setLayoutParams(layoutParams);
                bindImageItem(helper, type);
                break;
            case 3:
                layoutParams = (RecyclerView.LayoutParams) helper.getConvertView().getLayoutParams();
                layoutParams.setMargins(0, type.getMarginHeight(), 0, 0);
                helper.getConvertView().setLayoutParams(layoutParams);

                //设置位置
                HomeAdapterManager.getInstance().setItemPosition(helper
                        .getAdapterPosition
                                () - getHeaderLayoutCount(), type);
                // The GIF row has just been registered in HomeAdapterManager under its
                // header-adjusted position. GifItemHelper then binds it with that same position
                // and a last argument of 0.
                GifItemHelper.bindGif(helper, type, this, mContext, helper
                        .getAdapterPosition() - getHeaderLayoutCount(), 0);
                break;
            case 4:
                // Without setAdsView the ad row is left as inflated. The row is emptied first, and
                // the shared view is detached from its old parent, because a View can have only
                // one parent and addView throws otherwise.
                if (adsView != null) {
                    LinearLayout linearLayout = helper.getView(R.id.ll_ads_view);
                    linearLayout.removeAllViews();
                    if (adsView.getParent() != null) {
                        ((ViewGroup) adsView.getParent()).removeView(adsView);
                    }
                    linearLayout.addView(adsView);
                }
                break;
            case 6:
                bindOnePicItem(helper, type);
                break;
            case 7:
                bindThreePicItem(helper, type);
                break;
            // Type 8 and any unlisted type bind nothing.
            default:
                break;
        }
    }

    private void bindTextItem(BaseViewHolder helper, Type type) {
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(type.getTitle());
        // Size is in sp from the adapter-wide field, so setTextSize changes every text row at
        // once.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    private void bindImageItem(DownloadHolder helper, Type type) {
        ImageView image = helper.getView(R.id.iv_content);

        // The tag holds the URL this view last loaded; a rebind with the same URL keeps the image
        // and skips the load.
        // Kept under its own key: the image loader (Glide) holds the view's plain tag.
        if (image.getTag(R.id.iv_content) == null || !image.getTag(R.id.iv_content).equals(type.getPicUrl())) {
            // Cancels any request still attached to this view so it cannot overwrite the new
            // picture. The new URL is recorded before the loads start.
            Glide.clear(image);
            image.setTag(R.id.iv_content, type.getPicUrl());
            GifItemHelper.bindGifPreview(type, image, this);
            ImageLoader2.getInstance().display(type.getPicUrl(),
                    image, backgroundConfig);
        }
    }

    /**
     * 单张图片显示
     */
    @SuppressWarnings("ResourceType")
    private void bindOnePicItem(BaseViewHolder helper, Type type) {
        // The item's extra must be a Post; any other type throws ClassCastException.
        final Post currData = (Post) type.getExtra();

        // The divider is hidden only on the last data row. With 10 items, header-adjusted position
        // 9 equals size − 1 and hides it.
        helper.getView(R.id.vLine).setVisibility(
                helper.getAdapterPosition() - getHeaderLayoutCount() == getData().size()
                        - 1 ? View.GONE : View.VISIBLE);

        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        TextView hot = helper.getView(R.id.tv_tag_hot);
        TextView jx = helper.getView(R.id.tv_tag_jx);
        ImageView ivPic = helper.getView(R.id.iv_pic);

        RelativeLayout rlUserInfo = helper.getView(R.id.rl_user_info);
        RelativeLayout rlAds = helper.getView(R.id.rl_ads);
        TextView adsSource = helper.getView(R.id.tv_ads_source);
        TextView tvAdsTag = helper.getView(R.id.tv_ads_tag);
        ImageView ivAdsLogo = helper.getView(R.id.iv_ad_logo);

        RelativeLayout infoRl = helper.getView(R.id.rl_info);

        FrameLayout flPic = helper.getView(R.id.fl_pic);

        // The thumbnail is a third of the screen width minus 35dp (15 + 15 + 5). On a 1080px
        // screen at density 3 that is (1080 − 105) / 3 = 325px wide and 325 / 1.5 = 216px high, a
        // 3:2 frame the same size as one cell of the three-picture row.
        int picW = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 15 +
                15
                + 5)) / 3;
        int picH = (int) (picW / 1.5f);

        // The picture is pinned right and vertically centred. The info block is placed to its left
        // with the picture's height, so title and description share its box.
        RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(picW, picH);
        picParams.setMargins(DensityUtils.dp2px(mContext, 15), 0, 0, 0);
        picParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        picParams.addRule(RelativeLayout.CENTER_VERTICAL);
        flPic.setLayoutParams(picParams);

        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, picH);
        infoParams.addRule(RelativeLayout.LEFT_OF, R.id.fl_pic);
        infoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        infoRl.setLayoutParams(infoParams);

        hot.setVisibility(currData.isKindHot() ? View.VISIBLE : View.GONE);
        jx.setVisibility(currData.isKindJx() ? View.VISIBLE : View.GONE);

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Title text is parsed as HTML. Read posts get the theme's hint colour and unread posts
        // the title colour.
        tvTitle.setText(Html.fromHtml(currData.getTitle()));
        tvTitle.setTextColor(currData.isRead() ? ThemeUtils.getThemeColor(mContext, R.attr
                .text_hint) : ThemeUtils
                .getThemeColor
                        (mContext, R.attr.text_title));

        List<Pic> localGallery = currData.getGalleryList();
        // With an empty gallery the picture frame is hidden and nothing is loaded; otherwise only
        // the first picture is shown.
        flPic.setVisibility(CollectionUtils.isEmpty(localGallery) ? View.GONE : View.VISIBLE);
        if (!CollectionUtils.isEmpty(localGallery)) {
            ImageLoader2.getInstance().display(localGallery.get(0).getUrl(), ivPic,
                    backgroundConfig);
        }

        // Post type 1001 swaps the user-info block for the ad block and takes the ad branch below.
        // Every other type shows the user line instead.
        rlUserInfo.setVisibility(currData.getPostType() == 1001 ? View.GONE : View
                .VISIBLE);
        rlAds.setVisibility(currData.getPostType() == 1001 ? View.VISIBLE : View
                .GONE);

        if (currData.getPostType() == 1001) {
            // The ad tag shows only when an Ads object exists and reports its tag as visible.
            tvAdsTag.setVisibility(!CollectionUtils.isEmpty(currData.getAds()) && currData.getAds
                    ().isTagVisible() ? View.VISIBLE : View.GONE);
            adsSource.setText(currData.getPostSource());
            // When a native response exists, the source text is cleared and an impression is
            // recorded against the whole row view on each bind.
            if (!CollectionUtils.isEmpty(currData.getNativeResponse())) {
                //渲染原生广告
                adsSource.setText("");
                currData.getNativeResponse().recordImpression(helper.getConvertView());
            }

            //渲染广告LOGO
            Ads ads = currData.getAds();
            // A logo image replaces the source text. Its box is 18dp wide and its height follows
            // the image's aspect: a 36×18 image gives ratio 2, so at density 3 the box is 54px by
            // 27px. A zero width or height keeps the 18dp square.
            if (!CollectionUtils.isEmpty(ads) && !CollectionUtils.isEmpty(ads.getImage())) {
                ivAdsLogo.setVisibility(View.VISIBLE);
                adsSource.setText("");
                int adsWidth = DensityUtils.dp2px(mContext, 18);
                int adsHeight = DensityUtils.dp2px(mContext, 18);
                if (ads.getImage().getWidth() != 0 && ads.getImage().getHeight() != 0) {
                    float ratio = ads.getImage().getWidth() / (float) ads.getImage()
                            .getHeight();
                    adsHeight = (int) (adsWidth / ratio);//等比例缩放高
                }
                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(adsWidth,
                        adsHeight);
                pa.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                ivAdsLogo.setLayoutParams(pa);
                ivAdsLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader2.getInstance().display(ads.getImage().getUrl(), ivAdsLogo);
            } else {
                ivAdsLogo.setVisibility(View.GONE);
            }
            // Called on every bind of an ad row; reportAdShow decides whether an event is actually
            // sent.
            reportAdShow(currData);
        } else {
            ivAdsLogo.setVisibility(View.GONE);
            // The text is the nickname, then the comment count only when positive, then the
            // formatted read count, each followed by three spaces. A missing or unparsable count
            // becomes 0 through NumberUtils.toInt, which drops the comment part.
            String desc = "";
            if (!CollectionUtils.isEmpty(currData.getOwner())) {
                desc = currData.getOwner().getNickName() + "   ";
            }
            int nComment = NumberUtils.toInt(currData.getCommentNum());
            if (nComment > 0) {
                desc += nComment + "评论   ";
            }
            desc += UrlUtils.formatCount(NumberUtils.toInt(currData.getCount())) + "阅读   ";

            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tvDesc.setText(desc);
        }
    }

    /**
     * 三张图显示
     */
    private void bindThreePicItem(BaseViewHolder helper, Type type) {
        final Post currData = (Post) type.getExtra();

        // Same last-row divider rule as the single-picture row.
        helper.getView(R.id.vLine).setVisibility(
                helper.getAdapterPosition() - getHeaderLayoutCount() == getData().size()
                        - 1 ? View.GONE : View.VISIBLE);

        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        TextView hot = helper.getView(R.id.tv_tag_hot);
        TextView jx = helper.getView(R.id.tv_tag_jx);

        ImageView ivPic1 = helper.getView(R.id.iv_pic1);
        ImageView ivPic2 = helper.getView(R.id.iv_pic2);
        ImageView ivPic3 = helper.getView(R.id.iv_pic3);

        RelativeLayout rlUserInfo = helper.getView(R.id.rl_user_info);
        RelativeLayout rlAds = helper.getView(R.id.rl_ads);
        TextView adsSource = helper.getView(R.id.tv_ads_source);
        TextView tvAdsTag = helper.getView(R.id.tv_ads_tag);
        ImageView ivAdsLogo = helper.getView(R.id.iv_ad_logo);

        LinearLayout llPics = helper.getView(R.id.ll_pic);

        // The strip is one thumbnail tall, using the single-picture width formula and its 3:2
        // height, with 11dp above and 14dp below.
        int width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 15 + 15 + 5)) / 3;
        int height = (int) (width / 1.5f);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, height);
        ll.setMargins(0, DensityUtils.dp2px(mContext, 11), 0, DensityUtils.dp2px
                (mContext, 14));
        llPics.setLayoutParams(ll);

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setText(Html.fromHtml(currData.getTitle()));
        tvTitle.setTextColor(currData.isRead() ? ThemeUtils.getThemeColor(mContext, R.attr
                .text_hint) : ThemeUtils
                .getThemeColor
                        (mContext, R.attr.text_title));
        hot.setVisibility(currData.isKindHot() ? View.VISIBLE : View.GONE);
        jx.setVisibility(currData.isKindJx() ? View.VISIBLE : View.GONE);

        List<Pic> localGallery = currData.getGalleryList();
        // Missing slots become INVISIBLE rather than GONE, so the pictures present keep their
        // positions in the strip.
        ivPic1.setVisibility(localGallery.size() >= 1 ? View.VISIBLE : View.INVISIBLE);
        ivPic2.setVisibility(localGallery.size() >= 2 ? View.VISIBLE : View.INVISIBLE);
        ivPic3.setVisibility(localGallery.size() >= 3 ? View.VISIBLE : View.INVISIBLE);

        if (!CollectionUtils.isEmpty(localGallery)) {
            // At most three pictures load, with indices 0, 1 and 2 going to the three views;
            // further gallery entries are ignored.
            for (int i = 0; i < localGallery.size() && i < 3; i++) {
                ImageLoader2.getInstance().display(localGallery.get(i).getUrl(), (i == 0 ?
                        ivPic1 : (i == 1 ? ivPic2 : ivPic3)), backgroundConfig);
            }
        }
        rlUserInfo.setVisibility(currData.getPostType() == 1001 ? View.GONE : View
                .VISIBLE);
        rlAds.setVisibility(currData.getPostType() == 1001 ? View.VISIBLE : View
                .GONE);

        if (currData.getPostType() == 1001) {
            tvAdsTag.setVisibility(!CollectionUtils.isEmpty(currData.getAds()) && currData.getAds
                    ().isTagVisible() ? View.VISIBLE : View.GONE);
            adsSource.setText(currData.getPostSource());
            if (!CollectionUtils.isEmpty(currData.getNativeResponse())) {
                //渲染原生广告
                adsSource.setText("");
                currData.getNativeResponse().recordImpression(helper.getConvertView());
            }

            //渲染广告LOGO
            Ads ads = currData.getAds();
            if (!CollectionUtils.isEmpty(ads) && !CollectionUtils.isEmpty(ads.getImage())) {
                ivAdsLogo.setVisibility(View.VISIBLE);
                adsSource.setText("");
                int adsWidth = DensityUtils.dp2px(mContext, 18);
                int adsHeight = DensityUtils.dp2px(mContext, 18);
                if (ads.getImage().getWidth() != 0 && ads.getImage().getHeight() != 0) {
                    float ratio = ads.getImage().getWidth() / (float) ads.getImage()
                            .getHeight();
                    adsHeight = (int) (adsWidth / ratio);//等比例缩放高
                }
                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(adsWidth,
                        adsHeight);
                pa.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                ivAdsLogo.setLayoutParams(pa);
                ivAdsLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader2.getInstance().display(ads.getImage().getUrl(), ivAdsLogo);
            } else {
                ivAdsLogo.setVisibility(View.GONE);
            }
            reportAdShow(currData);
        } else {
            ivAdsLogo.setVisibility(View.GONE);
            String desc = "";
            if (!CollectionUtils.isEmpty(currData.getOwner())) {
                desc = currData.getOwner().getNickName() + "   ";
            }
            int nComment = NumberUtils.toInt(currData.getCommentNum());
            if (nComment > 0) {
                desc += nComment + "评论   ";
            }
            desc += UrlUtils.formatCount(NumberUtils.toInt(currData.getCount())) + "阅读   ";

            // Appends a time value after the counts. The last reply time is used when it is
            // non-empty, otherwise the creation time, parsed as a long (0 when unparsable) and
            // passed through UrlUtils.formatCount.
            String bottomDesc = desc + UrlUtils.formatCount(NumberUtils.toLong(StringUtils.isEmpty
                    (currData.getLastReplyTime()) ? currData.getCreateTime() : currData
                    .getLastReplyTime(), 0L));
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tvDesc.setText(bottomDesc);
        }
    }

    /**
     * 曝光上报
     */
    private void reportAdShow(Post currData) {
        // Returns without reporting when the ad is already shown and tracked, or when it is not
        // yet shown but isCanReportAd is set. Otherwise both flags are set before posting, so
        // later binds of the same Ads hit the first guard and report nothing. The event carries
        // the whole post.
        Ads ads = currData.getAds();
        if ((ads.isShown() && ads.isImpressionTracked()) || (!ads.isShown() && ads
                .isCanReportAd())) {
            return;
        }
        ads.setShown(true);
        ads.setImpressionTracked(true);
        EventMessage eventMessage = EventMessage.obtain();
        eventMessage.type = EventEnum.AD_DETAIL_LIST_SHOW;
        eventMessage.data = currData;
        EventBus.getDefault().post(eventMessage);
        AppLogger.log("notifyAdShow");
    }

    /**
     * Rebinds every row so text rows pick up the new size.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    /**
     * Only stores the view; a type-4 row shows it on its next bind.
     */
    public void setAdsView(View view) {
        adsView = view;
    }

    /**
     * Used as the holder for every row. groupIndex and itemIndex select the GifInfo that showGif
     * looks up in HomeAdapterManager, and the progress methods need R.id.cp in the row's layout.
     */
    public class DownloadHolder extends BaseViewHolder {

        public int groupIndex;

        public int itemIndex;

        public int type;

        public DownloadHolder(View view) {
            super(view);
        }

        /**
         * Sets the indices that showGif later uses for its HomeAdapterManager lookup.
         */
        public void setDownloadInfo(int type, int groupIndex, int itemIndex) {
            this.type = type;
            this.itemIndex = itemIndex;
            this.groupIndex = groupIndex;
        }

        /**
         * Reveals the progress circle if it was hidden and shows progress out of 100: 512 of 1024
         * bytes gives 0.5 and a value of 50.
         */
        public void updateProgress(int stat, long downloaded, long total) {
            CircleProgress cp = getView(R.id.cp);
            if (cp.getVisibility() == View.GONE) {
                cp.setVisibility(View.VISIBLE);
            }
            float progress = (float) downloaded / total;
            cp.setMaxValue(100);
            cp.setValue((int) (progress * 100));
            switch (stat) {
            }
        }

        /**
         * Progress is shown only when both counts are positive; otherwise the circle gets a max of
         * 1 and value 0. States -1 and -2 label it 点击重试, every other state labels it GIF, and
         * every state sets the value to -1 and shows the circle.
         */
        public void showDownloadState(int stat, long downloaded, long total) {
            CircleProgress cp = getView(R.id.cp);
            if (downloaded > 0 && total > 0) {
                cp.setMaxValue(100);
                cp.setValue((int) (((float) downloaded / total) * 100));
            } else {
                cp.setMaxValue(1f);
                cp.setValue(0);
            }
            switch (stat) {
                case -2:
                case -1:
                    cp.setValue(-1);
                    cp.setVisibility(View.VISIBLE);
                    cp.setText("点击重试");
                    break;
                default:
                    cp.setValue(-1);
                    cp.setVisibility(View.VISIBLE);
                    cp.setText("GIF");
                    break;
            }
        }

        /**
         * Hides the progress circle and loads the GIF for this holder's indices. With no GifInfo
         * nothing loads and the circle stays hidden. The load skips the memory cache, keeps the
         * source data in the disk cache, and dontAnimate turns off the transition animation.
         */
        public void showGif() {
            CircleProgress cp = getView(R.id.cp);
            ImageView itemView = getView(R.id.iv_gif);
            cp.setVisibility(View.GONE);
            HomeAdapterManager.GifInfo gifInfo = HomeAdapterManager.getInstance()
                    .getGifInfo(groupIndex, itemIndex);
            if (gifInfo == null) {
                return;
            }
            Glide.with(itemView.getContext()).load(gifInfo.getUrl())
                    .asGif().dontAnimate().skipMemoryCache
                    (true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(itemView);
        }
    }
}
