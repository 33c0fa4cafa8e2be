/*
 * Sets up the collected-videos page through initDefaultImages alone; no request is made.
 */
package com.lannonex.activity.module.collect.presenter;

import com.lannonex.activity.module.collect.view.fragment.CollectVideoFragment;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;

/**
 * 收藏的视频：这一页没有列表（视频不能收藏），只显示空页。
 */
public class CollectVideoPresenter extends Presenter<CollectVideoFragment> {

    public void loadData() {
        getView().initDefaultImages();
    }
}
