/*
 * Base fragment that builds its view in onCreateRootView in a fixed order: host activity, default
 * image options, inflater, ARouter injection, then the subclass hooks createContentView,
 * bindViews, initData and initListeners. It also offers an empty-view helper for BaseQuickAdapter
 * lists. It turns hidden, resume, pause and stop events into page callbacks that fire only while
 * the fragment is shown.
 */
package com.lannonex.activity.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.NetworkUtils;
import com.cyralin.imageloader.config.DisplayOptions;

import net.gaoxin.easttv.framework.infrastructure.bijection.BeamFragment;
import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<T extends Presenter> extends BeamFragment<T> {

    protected FragmentActivity activity;
    protected LayoutInflater inflater;

    protected EventMessage helper = EventMessage.obtain();
    protected EventBus eventBus = EventBus.getDefault();
    protected DisplayOptions picOptions;
    protected DisplayOptions avatarOptions;

    View emptyView = null;
    TextView emptyText = null;


    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured first so that bindEmptyView and the subclass hooks can use it.
        activity = getHostActivity();
        initDefaultImages();
        this.inflater = inflater;
        // Injection runs before createContentView, so injected fields are already set when the
        // subclass hooks run.
        ARouter.getInstance().inject(this);
        View view = createContentView(container, savedInstanceState);
        bindViews(view);
        initData(savedInstanceState);
        initListeners();
        return view;
    }
    /**
     * 设置默认加载图
     */
    private void initDefaultImages() {
        // Both defaults use one drawable for loading and failure and no disk cache; subclasses can
        // call the setters later to replace them.
        setAvatarOptions(R.drawable.uicw_ic_default_user_avatar, R.drawable.uicw_ic_default_user_avatar, false);
        setPicOptions(R.drawable.uicw_ic_default_pic_bg, R.drawable.uicw_ic_default_pic_bg, false);

    }
    protected void setAvatarOptions(int loading, int fail, boolean cacheOnDisk) {
        avatarOptions = new DisplayOptions.Builder()
                .setLoadingRes(loading)
                .setFailRes(fail)
                .setCacheOnDisk(cacheOnDisk)
                .build();
    }
    public void setPicOptions(int loading, int fail, boolean cacheOnDisk) {
        picOptions = new DisplayOptions.Builder()
                .setLoadingRes(loading)
                .setFailRes(fail)
                .setCacheOnDisk(cacheOnDisk)
                .build();
    }

    /**
     * A null adapter returns false. An empty list gets a newly inflated empty view on each call:
     * the no_network text when offline, otherwise emptyMessage, with four leading spaces either
     * way. The result is true only when the adapter has data.
     */
    public boolean bindEmptyView(BaseQuickAdapter adapter, String emptyMessage) {
        if (adapter == null) {
            return false;
        }
        if (ListUtils.isEmpty(adapter.getData())) {
            emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null);
            emptyText = (TextView) emptyView.findViewById(R.id.tv_content);
            if (!NetworkUtils.isNetworkConnected()) {
                emptyText.setText("    "+getString(R.string.no_network));
            } else {
                emptyText.setText("    "+emptyMessage);
            }
            if (emptyView != null && emptyText != null) {
                adapter.setEmptyView(emptyView);
            }
        }
        return ListUtils.isNotEmpty(adapter.getData());
    }

    protected abstract View createContentView(ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListeners();

    protected abstract void bindViews(View view);

    // ---- user area: view lookup, starting a screen, shown / hidden ----

    /** The view with this id under root, as the type the caller takes it for. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(View root, int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller
        // assigns the result.
        return (V) root.findViewById(id);
    }

    protected void launchActivity(android.content.Intent intent) {
        startActivity(intent);
    }

    /** The host showed (true) or hid (false) this fragment. */
    public void onVisibleChanged(boolean visible) {
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    // ---- video area: the view look-up and back handling the newer tabs call ----

    /** A tab that consumes the back press returns true. */
    public boolean onBackPressed() {
        return false;
    }

    /** The tab's page life: hidden or shown among the host's tabs (true: hidden), resumed, paused, stopped while shown. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both hooks get the same event in opposite senses: hidden=true calls
        // onVisibilityChanged(true) and onVisibleChanged(false).
        onVisibilityChanged(hidden);
        onVisibleChanged(!hidden);
    }

    public void onVisibilityChanged(boolean hidden) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab gets no page callbacks, so onPageResume, onPagePause and onPageStop reach
        // only the shown tab.
        if (!isHidden()) {
            onPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onPagePause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isHidden()) {
            onPageStop();
        }
    }

    public void onPageResume() {
    }

    public void onPagePause() {
    }

    public void onPageStop() {
    }
}
