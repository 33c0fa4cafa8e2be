/*
 * Base screen for the app's activities. onCreate locks portrait and picks a day or night theme,
 * except for WelcomeActivity. It then inflates the subclass layout through the sliding container,
 * binds views and calls initViews, initData, initStatusBar, initUi and initListener in that order.
 * A shared CompositeDisposable exists only from onCreate until onDestroy, where it is cleared,
 * disposed and nulled, so addDisposable and removeDisposable do nothing outside that window.
 * Toolbar helpers act on views found by id in initViews. A lazily inflated empty view for lists
 * shows either a no-network message or the caller's text.
 */
package com.lannonex.activity.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.slider.SlidingCompatActivity;
import com.lannonex.activity.module.WelcomeActivity;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends SlidingCompatActivity {
    /**
     * Set in onCreate before the layout is inflated, and read by getStatusBarColor; it stays false
     * for WelcomeActivity because that class skips the theme check.
     */
    public boolean isNightMode = false;
    /**
     * Created after binding in onCreate and set to null in onDestroy; the add and remove helpers
     * test for null, so calls made after destruction are dropped.
     */
    protected CompositeDisposable compositeDisposable;
    protected AppBarLayout appBarLayout;
    protected FrameLayout toolbar;
    protected TextView titleView;
    protected ImageView leftIcon;
    protected ImageView rightIcon;
    protected ImageView rightIcon2;
    protected View toolbarLine;
    protected TextView rightText;
    /**
     * Cached by initEmptyView, so each activity reuses one empty view and one text view across
     * calls.
     */
    private View emptyView = null;
    private TextView emptyTextView = null;

    /**
     * Ties the subscription to the activity's lifetime; a null subscription or an already
     * destroyed activity is ignored, and exceptions are printed rather than rethrown.
     */
    public void addDisposable(Disposable subscription) {
        if (subscription != null && this.compositeDisposable != null) {
            try {
                this.compositeDisposable.add(subscription);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void removeDisposable(Disposable subscription) {
        if (subscription != null && this.compositeDisposable != null) {
            try {
                // RxJava's CompositeDisposable.remove also disposes the removed subscription, so
                // this cancels it as well as untracking it.
                this.compositeDisposable.remove(subscription);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Exact class comparison, so only WelcomeActivity itself keeps its manifest theme;
        // setTheme has to run before setSlidingContentView so the inflated views pick up the theme
        // attributes.
        if (getClass() != WelcomeActivity.class) {
            isNightMode = ThemeUtils.isNightMode();
            if (isNightMode) {
                setTheme(R.style.NightTheme);
            } else {
                setTheme(R.style.DayTheme);
            }
        }
        // Subclasses supply the layout, and override isToolbarEnabled to change the toolbar flag
        // passed here.
        setSlidingContentView(getLayoutId(), isToolbarEnabled());
        // Binding has to follow setSlidingContentView, because the views it binds exist only after
        // inflation.
        ButterKnife.bind(this);
        // Created before the init hooks so initData or initUi can already call addDisposable.
        compositeDisposable = new CompositeDisposable();
        // initViews runs first so that the toolbar fields are filled before subclasses use them in
        // initData, initUi or initListener.
        initViews();
        initData(savedInstanceState);
        initStatusBar();
        initUi();
        initListener();
    }

    protected void initStatusBar() {
        // A return of 0 from an override skips tinting; the default returns a color resource id,
        // chosen by isNightMode, which is passed on to BarUtils.
        if (getStatusBarColor() != 0) {
            BarUtils.setStatusBarTint(this, getStatusBarColor());
        }
    }

    protected boolean isToolbarEnabled() {
        return false;
    }

    /**
     * findViewById returns null for ids missing from the layout, and the toolbar setters below use
     * these fields without checks, so call them only on layouts that contain the toolbar views.
     */
    public void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        leftIcon = (ImageView) findViewById(R.id.iv_toolbar_left);
        rightIcon = (ImageView) findViewById(R.id.iv_toolbar_right);
        toolbarLine = findViewById(R.id.view_toolbar_line);
        rightText = (TextView) findViewById(R.id.tv_toolbar_rigth);
        rightIcon2 = (ImageView) findViewById(R.id.iv_toolbar_right2);
    }

    protected void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    protected void setToolbarTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Shows the left icon and replaces its image and listener; setBackIcon and setWhiteBackIcon
     * differ only in the drawable they pass.
     */
    protected void setLeftIcon(int id, View.OnClickListener listener) {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(id);
        leftIcon.setOnClickListener(listener);
    }

    protected void setBackIcon() {
        setLeftIcon(R.drawable.icon_toolbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going through onBackPressed lets subclass overrides run, such as
                // BaseBottomInputActivity closing its panel first.
                BaseActivity.this.onBackPressed();
            }
        });
    }

    protected void setWhiteBackIcon() {
        setLeftIcon(R.drawable.icon_toolbar_back_w, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.this.onBackPressed();
            }
        });
    }

    protected void setLightToolbar() {//白色toolbar样式
        // The attribute is resolved against the current theme, so the day and night themes can
        // each supply their own value.
        appBarLayout.setBackgroundColor(ThemeUtils.getThemeColor(this, R.attr.white));
        leftIcon.setVisibility(View.VISIBLE);
        setBackIcon();
    }

    protected void setRightIcon(int id, View.OnClickListener listener) {
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(id);
        rightIcon.setOnClickListener(listener);
    }

    protected void setRightIcon2(int id, View.OnClickListener listener) {
        rightIcon2.setVisibility(View.VISIBLE);
        rightIcon2.setImageResource(id);
        rightIcon2.setOnClickListener(listener);
    }

    protected void hideRightIcon() {
        rightIcon.setVisibility(View.GONE);
    }

    protected void hideRightIcon2() {
        rightIcon2.setVisibility(View.GONE);
    }

    protected void setRightIcon2Image(int id) {
        rightIcon2.setImageResource(id);
    }

    protected void setRightText(String text, View.OnClickListener listener) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
        // A null listener leaves any earlier click listener in place.
        if (listener != null) {
            rightText.setOnClickListener(listener);
        }
    }

    public abstract int getLayoutId();

    public void initData(Bundle savedInstanceState) {
    }

    /**
     * 初始化UI
     */
    public abstract void initUi();

    /**
     * 监听事件
     */
    public void initListener() {
    }

    public int getStatusBarColor() {
        return isNightMode ? R.color.white_night : R.color.white;
    }

    @Override
    protected void onDestroy() {
        // Views are unbound and subscriptions disposed before super.onDestroy.
        ButterKnife.unbind(this);
        try {
            if (this.compositeDisposable != null) {
                // clear disposes the current members; dispose makes any later addition be disposed
                // at once, and nulling makes the helpers skip entirely.
                this.compositeDisposable.clear();
                this.compositeDisposable.dispose();
                this.compositeDisposable = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void hideKeyboard(View v) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With no view given, the focused view is used with HIDE_NOT_ALWAYS, and nothing
            // happens if no view has focus; a given view is hidden with flag 0.
            if (v == null) { // 未传入View时使用当前焦点View
                v = getCurrentFocus();
                if (v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//umeng
    }

    @Override
    public void onPause() {
        // Null makes hideKeyboard fall back to whichever view has focus.
        hideKeyboard(null);

        super.onPause();

        MobclickAgent.onPause(this);//umeng
    }

    /**
     * Returns the shared cached instance; each call rewrites its text.
     */
    protected View getEmptyView(String source) {
        initEmptyView(source);
        return emptyView;
    }

    /**
     * 列表数据为空时为适配器设置空布局
     */
    protected void setAdapterEmptyView(BaseQuickAdapter adapter, String source) {
        // Attaches only when the adapter has no data; otherwise neither the adapter nor the empty
        // view is touched.
        if (ListUtils.isEmpty(adapter.getData())) {
            initEmptyView(source);
            adapter.setEmptyView(emptyView);
        }
    }

    private void initEmptyView(String source) {
        if (emptyView == null) {
            emptyView = View.inflate(BaseActivity.this, R.layout.layout_empty, null);
        }
        if (emptyTextView == null) {
            emptyTextView = (TextView) emptyView.findViewById(R.id.tv_content);
        }
        // The no-network message takes precedence over the caller's text, and four spaces are
        // prefixed in both cases; when connected with source "No posts", the text becomes "    No
        // posts".
        if (!NetworkUtils.isNetworkConnected()) {
            emptyTextView.setText("    " + getString(R.string.no_network));
        } else {
            emptyTextView.setText("    " + source);
        }
    }

    @Override
    public void finish() {
        //隐藏软键盘
        KeyboardUtils.hideKeyboard(this);
        super.finish();
    }

    /**
     * Acts only when UserSession reports the user both logged in and phone-bound: it records a
     * statistics event, opens navigator page 2 and applies the top-open transition. The activity
     * field has to be assigned by whoever creates the listener.
     */
    static class SortClickListener implements android.view.View.OnClickListener {
        BaseActivity activity;

        @Override
        public void onClick(android.view.View view) {
            if (com.lannonex.activity.utils.AppUtils.UserSession.isLoggedIn(this.activity) && com.lannonex.activity.utils.AppUtils.UserSession.isPhoneBound(this.activity)) {
                com.lannonex.activity.utils.StatisticsUtils.onEvent("1100", "圈子板块内页", "排序");
                com.lannonex.activity.utils.UserProfileNavigator.openPage(this.activity, 2);
                this.activity.overridePendingTransition(com.lannonex.activity.R.anim.activity_open_top, com.lannonex.activity.R.anim.anim_keep);
            }
        }
    }
}
