/*
 * Binds a mixed plate list for a RecyclerView. Each PlateFindBean's item type selects its layout
 * in the constructor and its binding branch in bindPlateItem. Type 2 shows a section title, type 0
 * shows a grid cell with an image and a name, and type 1 shows a row with an image, name,
 * description and a follow button. Taps on that button are routed to the adapter's child-click
 * listener.
 */
package com.lannonex.activity.module.plate.find;

import android.support.v7.widget.GridLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.plate.PlateFindBean;
import com.lannonex.activity.utils.AppContext;
import com.lannonex.activity.utils.CornerTransformation;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.ScreenUtils;
import com.lannonex.activity.utils.ThemeUtils;

import java.util.List;

public class PlateFindAdapter extends BaseMultiItemQuickAdapter<PlateFindBean, BaseViewHolder> {

    /**
     * data is passed on as the adapter's backing list; 0, 1 and 2 are the only item types given
     * layouts here.
     */
    public PlateFindAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_plate_find);
        addItemType(1, R.layout.item_plate);
        addItemType(2, R.layout.item_plate_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlateFindBean item) {
        bindPlateItem(helper, item);
    }

    protected void bindPlateItem(BaseViewHolder baseViewHolder, final PlateFindBean plateFindBean) {

        switch (plateFindBean.getItemType()) {
            case 2:
                baseViewHolder.setText(R.id.tv_title, plateFindBean.getPlatesTitle());
                break;
            case 0:
                final ImageView iv_find_plate = (ImageView) baseViewHolder.getView(R.id.iv_find_plate);
                TextView tv_find_plate = (TextView) baseViewHolder.getView(R.id.tv_find_plate);

                LinearLayout        ll_all = (LinearLayout) baseViewHolder.getView(R.id.ll_all);
                // The cell's parent must use GridLayoutManager params or this cast throws; the
                // width is set to a fifth of the screen on every bind, so a 1080 px screen gives
                // 216 px.
                GridLayoutManager.LayoutParams    flp = (GridLayoutManager.LayoutParams) ll_all.getLayoutParams();
                flp.width = (int) (ScreenUtils.getScreenWidth() * 0.2);
                ll_all.setLayoutParams(flp);
                // Animated images go through Glide's default path with bitmapTransform and
                // dontAnimate, while still images are forced to bitmaps; both apply CenterCrop,
                // then CornerTransformation with 5, and cache the source data on disk.
                if (ImageLoader2.isGif(plateFindBean.getPlate().getPlateImage())) {
                    Glide.with(mContext).load(plateFindBean.getPlate().getPlateImage())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .bitmapTransform(new CenterCrop(mContext), new CornerTransformation(mContext, 5)).dontAnimate()
                            .into(iv_find_plate);
                } else {
                    Glide.with(mContext).load(plateFindBean.getPlate().getPlateImage()).
                            asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .transform(new BitmapTransformation[]{new CenterCrop(mContext), new CornerTransformation(mContext, 5)})
                            .into(iv_find_plate);
                }


                tv_find_plate.setText(plateFindBean.getPlate().getPlateName());
                break;
            case 1:
                TextView tv_plate_title = (TextView) baseViewHolder.getView(R.id.tv_plate_title);
                tv_plate_title.setText(plateFindBean.getPlate().getPlateName());
                // Color and size are set on each bind, so a recycled holder shows the same styling
                // as a fresh one.
                tv_plate_title.setTextColor(ThemeUtils.getAttrColor(mContext, R.attr.text_content));
                tv_plate_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                baseViewHolder.setText(R.id.tv_desc, plateFindBean.getPlate().getPlateDesc());
                final TextView follow = (TextView) baseViewHolder.getView(R.id.tv_follow);
                RoundedImageView imageView = (RoundedImageView) baseViewHolder.getView(R.id.iv_left_t);
                ImageLoader2.loadImage(mContext, plateFindBean.getPlate().getPlateImage(), imageView);
                follow.setVisibility(View.VISIBLE);
                // Both branches set the text, color and background, so a recycled row never keeps
                // the other state's look.
                if (plateFindBean.getPlate().isFollow()) {
                    follow.setText(R.string.plate_into);
                    follow.setTextColor(ThemeUtils.getAttrColor(mContext, R.attr.text_hint));
                    follow.setBackgroundResource(R.drawable.shape_platefollow_dark);
                } else {
                    follow.setText(R.string.plate_follow);
                    follow.setTextColor(AppContext.getColor(R.color.text_highlight));
                    follow.setBackgroundResource(ThemeUtils.getAttrResourceId(mContext, R.attr.shape_platefollow_red));
                }
                // Registers tv_follow as a child-click target, so the adapter's owner receives
                // follow taps; this adapter changes no follow state itself.
                baseViewHolder.addOnClickListener(R.id.tv_follow);
                break;
            // Item types other than 0, 1 and 2 leave the holder unbound.
            default:
                break;
        }
    }
}
