/*
 * Base fragment for this module's screens. onCreateView inflates the layout the subclass names and
 * binds it twice: once with ButterKnife and once with id lookups for the shared toolbar. It then
 * runs the initData, initView and initListener hooks in that order. A CompositeDisposable is
 * created in onCreate and cleared in onDestroy, so subscriptions passed to addDisposable end with
 * the fragment. Helpers set up the toolbar's search and publish buttons (each logs a statistics
 * event, then navigates) and attach an empty-state view to a list adapter.
 */
package com.lannonex.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.module.search.SearchActivity;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.UserProfileNavigator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until onCreate runs; addDisposable and onDestroy both dereference it, so neither may run
     * before that.
     */
    protected CompositeDisposable disposables;


    /**
     * Set by onCreateView to the inflated layout and returned as the fragment's view.
     */
    protected View rootView;
    /**
     * The toolbar fields are filled by bindViews; any id absent from the layout leaves its field
     * null, and setTitle and the button helpers would then throw.
     */
    protected FrameLayout toolbar;//title的容器
    protected TextView toolbarTitle; //标题
    protected ImageView leftIcon, rightIcon;//左右
    protected AppBarLayout appBarLayout;
    /**
     * Replaced on each showEmptyView call that finds an empty list.
     */
    View emptyView = null;
    TextView emptyText = null;


    /**
     * A null disposable is ignored; any other is added to the container.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposable != null) {
            this.disposables.add(disposable);
        }
    }

    /**
     * 加载layout
     */
    public abstract int getLayoutId();

    /**
     * 初始化布局
     */
    public abstract void initView();

    /**
     * Called from onCreateView after ButterKnife binding; subclasses can override it to look up
     * more views, since rootView is already set.
     */
    public void bindViews(View view) {
        toolbar = (FrameLayout) view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) view.findViewById(R.id.tv_toolbar_title);
        leftIcon = (ImageView) view.findViewById(R.id.iv_toolbar_left);
        rightIcon = (ImageView) view.findViewById(R.id.iv_toolbar_right);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
    }



    /**
     * Runs before initView and receives the same savedInstanceState as onCreateView; it does
     * nothing by default.
     */
    public void initData(Bundle savedInstanceState) {
    }

    // ---- plates area: the host the plate fragments ask for ----
    public FragmentActivity getHostActivity() {
        // Null while the fragment is not attached to an activity.
        return getActivity();
    }

    public Context getHostContext() {
        return getContext();
    }

    /**
     * 初始化监听器。
     */
    public void initListener() {
    }

    /**
     * Applies one fixed colour to the refresh spinner, then installs the listener; the layout must
     * not be null.
     */
    public void setupSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(0xDA, 0x3B, 0x38));
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    // 创建订阅容器
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
    }

    // 释放所有订阅
    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every held subscription but leaves the container usable, unlike dispose.
        disposables.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout_ attributes are not resolved against
        // container.
        rootView = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        // Views must be bound before initData, initView and initListener run, because those hooks
        // use the bound fields.
        bindViews(rootView);
        initData(savedInstanceState);
        initView();
        initListener();
        return rootView;
    }

    // 解除ButterKnife绑定
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the ButterKnife.bind done in onCreateView, so the view fields are released with
        // the view.
        ButterKnife.unbind(this);
    }


    /**
     * Requires bindViews to have found tv_toolbar_title.
     */
    protected void setTitle(String title) {
        toolbarTitle.setText(title);
    }

    /**
     * Shows the left icon with the search drawable resolved from the current theme. Each click
     * logs an event whose code depends on whether pageName equals "首页", then opens SearchActivity.
     */
    protected void setupSearchButton(final String pageName) {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(ThemeUtils.getResourceId(getActivity(), R.attr.search));
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("首页".equals(pageName)) {
                    StatisticsUtils.onEvent("0500", "首页", "搜索");
                } else {
                    StatisticsUtils.onEvent("0700", "首页", "搜索");
                }
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    /**
     * Shows the right icon with the themed post drawable. A click always logs an event, but opens
     * the post screen (with argument 2 and a top-open transition) only when both the login check
     * and the can-post check pass.
     */
    protected void setupPublishButton(final String pageName) {
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(ThemeUtils.getResourceId(getActivity(), R.attr.post));
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("首页".equals(pageName)) {
                    StatisticsUtils.onEvent("0501", "首页", "发帖键");
                } else {
                    StatisticsUtils.onEvent("0701", "圈子页", "发帖");
                }
                if (UserSession.checkLogin(getActivity()) && UserSession.checkCanPost(getActivity())) {
                    UserProfileNavigator.startPostActivity(getActivity(), 2);
                    getActivity().overridePendingTransition(R.anim.activity_open_top, R.anim.anim_keep);
                }
            }
        });
    }

    /**
     * Returns false at once if the adapter or the activity is null. If the adapter's list is
     * empty, it inflates layout_empty and sets the text: the no-network string when offline,
     * otherwise hint, each prefixed with four spaces. The view is then set as the adapter's empty
     * view. Example: an empty list while online with hint "暂无" shows "    暂无" and returns false.
     */
    protected boolean showEmptyView(BaseQuickAdapter adapter, String hint) {
        if (adapter == null || getActivity() == null) {
            return false;
        }
        if (ListUtils.isEmpty(adapter.getData())) {
            try {
                emptyView = View.inflate(getActivity(), R.layout.layout_empty, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            emptyText = (TextView) emptyView.findViewById(R.id.tv_content);
            if (!NetworkUtils.isNetworkConnected()) {
                emptyText.setText("    " + getString(R.string.no_network));
            } else {
                emptyText.setText("    " + hint);
            }
            if (emptyView != null && emptyText != null) {
                adapter.setEmptyView(emptyView);
            }
        }
        // True only when the adapter holds data, so callers know whether real content is showing.
        return ListUtils.isNotEmpty(adapter.getData());
    }

}
