/*
 * Extends BaseQuickAdapter so every list adapter built on it starts with the same image-loading
 * options for avatars and backgrounds. Both constructors call initImageConfig, which fills
 * avatarConfig and backgroundConfig with default placeholders and circle cropping. Subclasses can
 * override it, or call the setters afterwards, to replace either set of options. It also keeps a
 * click listener whose callback reports an AdsLocationPoint along with the view and position.
 */
package com.lannonex.activity.common.base;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.cyralin.imageloader.config.DisplayOptions;

import java.util.List;

/**
 * @描述 自定义封装适配器扩展(统一设置图片配置等)
 */

public abstract class CustomerBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * 头像配置
     */
    protected DisplayOptions avatarConfig;
    /**
     * 背景配置
     */
    protected DisplayOptions backgroundConfig;
    protected OnItemChildClickListener itemChildClickListener;

    public CustomerBaseQuickAdapter(List<T> data) {
        super(data);
        // This runs inside the superclass constructor chain, so an overriding initImageConfig
        // executes before the subclass's own field initializers.
        initImageConfig();
    }

    public CustomerBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        initImageConfig();
    }

    protected void initImageConfig() {
        setAvatarConfig(R.drawable.uicw_ic_default_user_avatar, R.drawable.uicw_ic_default_user_avatar, true);
        setBackgroundConfig(R.drawable.uicw_ic_default_pic_bg, R.drawable.uicw_ic_default_pic_bg, true);
    }

    /**
     * Each call builds a fresh DisplayOptions and replaces the whole previous object, so the last
     * call wins.
     */
    protected void setAvatarConfig(int holderResId, int errorResId, boolean isCircleCrop) {
        avatarConfig = new DisplayOptions.Builder()
                .placeholder(holderResId)
                .error(errorResId)
                .circle(isCircleCrop)
                .build();
    }

    /**
     * 设置背景图片的配置
     *
     * @param holderResId   占位图
     * @param errorResId    错误占位图
     * @param isCircleCrop  是否圆形
     */
    public void setBackgroundConfig(int holderResId, int errorResId, boolean isCircleCrop) {
        backgroundConfig = new DisplayOptions.Builder()
                .placeholder(holderResId)
                .error(errorResId)
                .circle(isCircleCrop)
                .build();
    }

    /**
     * Same as the three-argument version, but also sets one corner radius for the whole image.
     */
    public void setBackgroundConfig(int holderResId, int errorResId, boolean isCircleCrop, int allBodyRadius) {
        backgroundConfig = new DisplayOptions.Builder()
                .placeholder(holderResId)
                .error(errorResId)
                .circle(isCircleCrop)
                .radius(allBodyRadius)
                .build();
    }

    /**
     * Inside this class and its subclasses, this nested name hides any inherited interface with
     * the same simple name; its callback adds the AdsLocationPoint for the clicked item.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position, AdsLocationPoint point);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.itemChildClickListener = listener;
    }
}
