/*
 * Feeds the short-video pager from two parallel lists, building each page's content lazily inside
 * a reusable wrapper and reporting moved pages by their index in the wrapper list. Loading show
 * and hide calls from the pages are forwarded to the listener given to the constructor.
 */
package com.lannonex.activity.module.douyinvideo.view.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.douyinvideo.listener.DouYinLoadingListener;
import com.lannonex.activity.module.douyinvideo.listener.VideoLoadingListener;
import com.lannonex.activity.module.douyinvideo.record.PlayRecordCallback;
import com.lannonex.activity.module.douyinvideo.view.widget.DouYinAbstractPageView;
import com.lannonex.activity.module.douyinvideo.view.widget.DouYinPageView;

import java.util.List;

/**
 * The short videos' pager: page i is the wrapper pageViews[i]; the first time it is shown it gets
 * a DouYinPageView bound to videoEntities[i]. The two lists change together in the list's fragment,
 * which then calls notifyDataChanged.
 */
public class VideoAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<DouYinAbstractPageView> pageViews;
    private final List<DouYinVideoEntity> videoEntities;
    private final PlayRecordCallback recordCallback;
    private final boolean adFlag;
    private final boolean hasBottomTab;
    private final VideoLoadingListener loadingListener;
    private final ActionListener actionListener;

    public VideoAdapter(Activity activity, List<DouYinAbstractPageView> pageViews, List<DouYinVideoEntity> videoEntities,
                        PlayRecordCallback recordCallback, boolean adFlag, boolean hasBottomTab,
                        final DouYinLoadingListener loadingListener, ActionListener actionListener) {
        this.activity = activity;
        this.pageViews = pageViews;
        this.videoEntities = videoEntities;
        this.recordCallback = recordCallback;
        this.adFlag = adFlag;
        this.hasBottomTab = hasBottomTab;
        this.actionListener = actionListener;
        // Adapts the pages' VideoLoadingListener calls to the caller's DouYinLoadingListener:
        // showLoading maps to onShow and hideLoading to onHide.
        this.loadingListener = new VideoLoadingListener() {
            @Override
            public void showLoading() {
                loadingListener.onShow();
            }

            @Override
            public void hideLoading() {
                loadingListener.onHide();
            }
        };
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The smaller size is used so a page is never requested for an index missing from either
        // list; for example, 5 wrappers and 4 videos give 4 pages.
        return Math.min(pageViews.size(), videoEntities.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DouYinAbstractPageView wrapper = pageViews.get(position);
        // The page is built and bound only the first time; a wrapper that already holds a child is
        // reused as it is and keeps its bound video.
        if (wrapper.getChildCount() == 0) {
            DouYinPageView page = new DouYinPageView(activity, hasBottomTab, loadingListener, actionListener);
            page.bindData(videoEntities.get(position), recordCallback, adFlag);
            wrapper.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A view can have only one parent, so a wrapper still attached elsewhere is detached
        // first; otherwise addView would throw.
        if (wrapper.getParent() instanceof ViewGroup) {
            ((ViewGroup) wrapper.getParent()).removeView(wrapper);
        }
        container.addView(wrapper);
        return wrapper;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the wrapper; the page inside it stays, so a later instantiateItem reuses
        // it.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages move when ads are put in between or the list is refreshed.
        int index = pageViews.indexOf(object);
        // POSITION_NONE for a wrapper no longer in the list makes the pager destroy that page;
        // otherwise the page moves to its current index.
        return index < 0 ? POSITION_NONE : index;
    }
}
