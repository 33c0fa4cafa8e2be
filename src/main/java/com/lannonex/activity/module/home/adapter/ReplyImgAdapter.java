/*
 * Shows reply images (Type items) in one of two ways. The layout-only constructor uses a single
 * image layout. The span-count constructor adds a MultiTypeDelegate that sends most GIF urls to a
 * download layout and registers the list and span count with HomeAdapterManager. Every cell is a
 * DownloadHolder: view type 3 goes to GifDownloadBinder plus a click on iv_gif, and any other type
 * goes to bindImage, which sizes the view from the picture's dimensions and loads it. Both click
 * paths rebuild an ImageBean list from all of imageList and open the preview at the clicked url's
 * index. DownloadHolder records status, slot and row id, draws progress on a CircleProgress, and
 * loadGifImage shows the file from the entry HomeAdapterManager returns.
 */
package com.lannonex.activity.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.ImageBean;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.utils.AppContext;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.widget.CircleProgress;
import com.cyralin.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.utils.DensityUtils;

import org.apache.commons.lang3.StringUtils;

public class ReplyImgAdapter extends CustomerBaseQuickAdapter<Type, BaseViewHolder> {
    Context context;
    /**
     * The same list object given to the base adapter; click handlers read it when the click
     * happens, so they see later changes to it.
     */
    List<Type> imageList;
    /**
     * Stays -1 when the layout-only constructor is used; the span-count constructor's value is
     * passed to HomeAdapterManager and GifDownloadBinder.
     */
    private int spanCount = -1;

    /**
     * No multi-type delegate here, so cells never get view type 3 and every item goes through
     * bindImage.
     */
    public ReplyImgAdapter(Context context, List imageList) {
        super(R.layout.mop_item_reply_img, imageList);
        this.context = context;
        this.imageList = imageList;
    }

    public ReplyImgAdapter(Context context, List imageList, int spanCount) {
        super(imageList);
        this.context = context;
        this.imageList = imageList;
        this.spanCount = spanCount;
        setMultiTypeDelegate(new MultiTypeDelegate<Type>() {
            @Override
            protected int getItemType(Type entity) {
                return resolveItemType(entity);
            }

            // GIF urls get the downloadable GIF layout, except for style type 5
            protected int resolveItemType(Type entity) {
                // The suffix check is case-sensitive for exactly ".gif" and ".GIF", so "a.Gif" is
                // treated as a static image, type 2.
                if (entity.getPicUrl().endsWith(".gif") || entity.getPicUrl().endsWith(".GIF")) {
                    if (entity.getStyleType() == 5) {
                        return 2;
                    }
                    return 3;
                }
                return 2;
            }
        });

        getMultiTypeDelegate()
                .registerItemType(2, R.layout.mop_item_reply_img)
                .registerItemType(3, R.layout.mop_item_pastedetail_content_img_gif)
        ;
        // Registration with HomeAdapterManager happens only in this constructor.
        HomeAdapterManager.getInstance().registerImages(spanCount, imageList);
    }

    /** Cells are this adapter's DownloadHolder, which convert casts to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new DownloadHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Type item) {
        bindDownloadItem((DownloadHolder) baseViewHolder, item);
    }

    protected void bindDownloadItem(DownloadHolder downloadHolder, final Type type) {
        switch (downloadHolder.getItemViewType()) {
            case 2:
                bindImage(downloadHolder, type);
                break;
            case 3:
                // The position given to the binder excludes header views.
                GifDownloadBinder.bind(downloadHolder, type, this, mContext, spanCount, downloadHolder.getAdapterPosition() - getHeaderLayoutCount());
                View view = downloadHolder.getView(R.id.iv_gif);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview index is the last url in the list that equals the clicked
                        // one, 0 if none does: for urls a, b, a, clicking a opens index 2.
                        int i = 0;
                        List<ImageBean> mBeanList = new ArrayList<>();
                        for (int j = 0; j < imageList.size(); j++) {
                            ImageBean imageBean = new ImageBean();
                            imageBean.setUrl(imageList.get(j).getPicUrl());
                            mBeanList.add(imageBean);
                            if (StringUtils.equals(imageList.get(j).getPicUrl(), type.getPicUrl())) {
                                i = j;
                            }
                        }
                        UserProfileNavigator.openImagePreview(context, mBeanList, i);
                    }
                });
                break;
            default:
                bindImage(downloadHolder, type);
                break;
        }
    }

    private void bindImage(BaseViewHolder downloadHolder, final Type type) {
        ImageView pasteImage = downloadHolder.getView(R.id.iv_img);
        applyImageLayout(type, pasteImage);
        // GIFs reach this branch in the layout-only constructor or with style type 5, and are
        // loaded as animated GIFs.
        if (type.getPicUrl().endsWith(".gif") || type.getPicUrl().endsWith(".GIF")) {
            ImageLoader2.getInstance().displayGif(type.getPicUrl(), pasteImage, backgroundConfig);
        } else {
            ImageLoader2.getInstance().displayStaticImage(type.getPicUrl(), pasteImage, backgroundConfig);
        }

        pasteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same index search as the GIF cell: the last matching url wins and no match opens
                // index 0.
                int i = 0;
                List<ImageBean> mBeanList = new ArrayList<>();
                for (int j = 0; j < imageList.size(); j++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setUrl(imageList.get(j).getPicUrl());
                    mBeanList.add(imageBean);
                    if (StringUtils.equals(imageList.get(j).getPicUrl(), type.getPicUrl())) {
                        i = j;
                    }
                }
                UserProfileNavigator.openImagePreview(context, mBeanList, i);
            }
        });
    }

    private void applyImageLayout(Type type, ImageView iv_is) {
        int width = type.getPicWidth();
        int height = type.getPicHeight();
        int imgHeight;
        int imgWidth;
        // The width limit is the screen width minus 75dp. The default size is that full width by
        // 200dp tall.
        int maxWidth = DensityUtils.getScreenWidth(AppContext.getContext()) - DensityUtils.dp2px(AppContext.getContext(), 75f);
        int maxHeight = DensityUtils.getScreenHeight(AppContext.getContext());
        imgWidth = maxWidth;
        imgHeight = DensityUtils.dp2px(AppContext.getContext(), 200f);
        // A picture 1 to 199 units wide is shown that many dp wide instead of at the full width.
        if (width > 0 && width < 200) {
            imgWidth = DensityUtils.dp2px(AppContext.getContext(), width);
        }
        // keep the picture's aspect ratio when its size is known
        if (width != 0 && height != 0) {
            float ratio = (float) width / (float) height;
            imgHeight = (int) ((imgWidth) / ratio);
        }

        iv_is.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The shared backgroundConfig is reset here, which bindImage calls before its load, so
        // each load uses this config.
        setBackgroundConfig(R.drawable.mop_ic_default_pic, R.drawable.mop_ic_default_pic, false, 1002);
        iv_is.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
    }

    /**
     * Holder for every cell; setDownloadInfo fills the public fields, and loadGifImage uses status
     * and slot to find the downloaded file.
     */
    public class DownloadHolder extends BaseViewHolder {
        public int status;
        public int slot;
        public int rowId;

        public DownloadHolder(View view) {
            super(view);
        }

        public void setDownloadInfo(int rowId, int status, int slot) {
            this.status = status;
            this.slot = slot;
            this.rowId = rowId;
        }

        /**
         * Makes the progress ring visible and sets it to a percentage on a 100 scale: 512 of 2048
         * bytes gives 25.
         */
        public void updateProgress(int status, long soFar, long total) {
            CircleProgress cp = getView(R.id.cp);
            if (cp.getVisibility() == View.GONE) {
                cp.setVisibility(View.VISIBLE);
            }
            float progress = (float) soFar / total;
            cp.setMaxValue(100);
            cp.setValue((int) (progress * 100f));

            switch (status) {
            }
        }

        public void showProgressState(int status, long soFar, long total) {
            CircleProgress cp = getView(R.id.cp);
            // When either size is unknown or zero, the ring is set to 0 out of 1 instead of a
            // percentage.
            if (soFar <= 0 || total <= 0) {
                cp.setMaxValue(1);
                cp.setValue(0);
            } else {
                cp.setMaxValue(100);
                cp.setValue((int) (((float) soFar / total) * 100f));
            }
            // Each branch then sets the value to -1 and shows the ring; statuses -2 and -1 get the
            // first label and every other status shows "GIF".
            switch (status) {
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
         * Hides the progress ring. If the manager has no entry for this status and slot nothing is
         * loaded; otherwise Glide decodes the file as a GIF with no transition, skipping the
         * memory cache and caching the source on disk.
         */
        public void loadGifImage() {
            CircleProgress cp = getView(R.id.cp);
            ImageView gifImage = getView(R.id.iv_gif);
            cp.setVisibility(View.GONE);
            HomeAdapterManager.DownloadEntry entry = HomeAdapterManager.getInstance().getEntry(status, slot);
            if (entry != null) {
                Glide.with(gifImage.getContext())
                        .load(entry.getFilePath()).asGif().dontAnimate().
                        skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(gifImage);
            }
        }
    }
}
