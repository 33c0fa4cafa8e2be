/*
 * Base screen for subclasses. onCreate picks the day or night theme from ThemeUtils, prepares the
 * loading dialog and the default image options, and optionally goes full screen. It then installs
 * the subclass layout inside a wrapper: a SlidingLayout when sliding is enabled, otherwise a plain
 * frame. After that it binds ButterKnife views, calls initViews, initData and initListeners in
 * that order, and finally tints the status bar. The keyboard is hidden on pause and on finishing,
 * and Umeng analytics is told of each resume and pause.
 */
package com.lannonex.activity.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.slider.SlidingLayout;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.widget.LoadingDialog;
import com.cyralin.imageloader.config.DisplayOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;
import net.gaoxin.easttv.framework.infrastructure.expansion.BeamBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基础类
 */

public abstract class BaseActivity<T extends Presenter> extends BeamBaseActivity<T>
    implements SlidingLayout.SlideListener {

  public static final String TAG = BaseActivity.class.getSimpleName();
  //进度条
  protected LoadingDialog loadingDialog;

  /**
   * Assigned only by the sliding branch of setContentView; it stays null otherwise, which
   * bindViewPager checks before using it.
   */
  private SlidingLayout slidingLayout;
  private float shadowOffset;
  protected FragmentActivity activity;

  protected EventMessage helper;//消息事件

  protected EventBus eventBus;//事件总线

  protected Bundle savedState;//保存的实例状态

  /**
   * Created empty in the constructor for subclasses to fill; this class never reads it.
   */
  protected Map<String, String> params;

  protected DisplayOptions imageOptions;
  protected DisplayOptions picOptions;

  /**
   * Read from ThemeUtils in onCreate; it also decides the default status bar color.
   */
  public boolean isNightMode = false;
  //是否允许手势控制Acitivity
  private boolean isSlidable = false;

  /**
   * Runs before onCreate, so the event helper, the bus and the params map exist before any
   * lifecycle method is called.
   */
  public BaseActivity() {
    this.helper = EventMessage.obtain();
    this.eventBus = EventBus.getDefault();
    this.params = new HashMap<>();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activity = this;

    initDefaultImages();

    // Fills this activity's ARouter-injected fields before any init hook can read them.
    ARouter.getInstance().inject(this);

    this.savedState = savedInstanceState;

    isNightMode = ThemeUtils.isNightMode();
    // The theme has to be applied before setContentViewWithSlide inflates the layout, or the views
    // would take the default theme's attributes.
    if (isNightMode) {
      setTheme(R.style.NightTheme);
    } else {
      setTheme(R.style.DayTheme);
    }

    //初始化Loading
    initLoadingView();

    if (isFullScreen()) { // video area: a full-screen screen hides the status bar
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    setContentViewWithSlide(getLayoutId(), isSlideEnabled());
    // Binding needs the inflated layout, so it follows setContentViewWithSlide, and the three init
    // hooks can then use the bound fields.
    ButterKnife.bind(this);
    initViews();// 初始化控件
    initData();// 初始化数据
    initListeners();// 初始化监听器

    // Tinting runs last, after the subclass's init hooks.
    initStatusBar();
  }

  private void initLoadingView() {
    // The dialog is built and laid out once here; showLoading and hideLoading only show and
    // dismiss it, and both do nothing while it is null.
    loadingDialog = new LoadingDialog(this).build();
    loadingDialog.setLayout(R.layout.mop_view_loading).setGravity(Gravity.CENTER).create();
  }

  protected void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  protected void showLoading() {
    if (loadingDialog != null) {
      loadingDialog.show();
    }
  }

  /**
   * 为子类应用全局状态栏着色
   */
  protected void initStatusBar() {
    // getStatusBarColor returns a color resource id, so a subclass that returns 0 leaves the
    // status bar untouched.
    if (getStatusBarColor() != 0) {
      BarUtils.setStatusBarTint(this, getStatusBarColor());
    }
  }

  /**
   * 状态栏进行着色，子类返回着色颜色
   */
  public int getStatusBarColor() {
    return isNightMode ? R.color.white_night : R.color.white;
  }

  protected abstract int getLayoutId();

  protected abstract void initViews();

  protected abstract void initData();

  protected abstract void initListeners();

  //初始化默认的imgLoader的图片配置
  private void initDefaultImages() {
    initAvatarOptions(R.drawable.uicw_ic_default_user_avatar,
        R.drawable.uicw_ic_default_user_avatar, false);
    initPicOptions(R.drawable.uicw_ic_default_pic_bg, R.drawable.uicw_ic_default_pic_bg, false);
  }

  /**
   * 初始化头像加载配置
   */
  protected void initAvatarOptions(int holderResId, int failResId, boolean round) {
    imageOptions =
        new DisplayOptions.Builder().setLoadingRes(holderResId).setErrorRes(failResId).setCircle(
            round).build();
  }

  /**
   * 初始化图片加载配置
   */
  public void initPicOptions(int holderResId, int failResId, boolean round) {
    picOptions =
        new DisplayOptions.Builder().setLoadingRes(holderResId).setErrorRes(failResId).setCircle(
            round).build();
  }

  /**
   * 结束activity,具体是否结束由childActivity有判断。
   */
  public void finishActivity(boolean isFinish) {
    // false does nothing. true hides the keyboard first, while the window token is still valid,
    // and then finishes.
    if (isFinish) {
      hideKeyboard(getKeyboardView());
      finish();
    }
  }

  /**
   * Subclasses return the view that holds keyboard focus; the default null makes hideKeyboard fall
   * back to the currently focused view.
   */
  protected View getKeyboardView() {
    return null;
  }

  /**
   * 隐藏软键盘
   */
  private void hideKeyboard(View keyboardView) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // With no view given, the focused view's window is used with HIDE_NOT_ALWAYS, and nothing
    // happens when no view has focus. A given view is hidden with flags 0.
    if (null == keyboardView) {
      View currentFocus = getCurrentFocus();
      if (currentFocus != null) {
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
      }
    } else {
      imm.hideSoftInputFromWindow(keyboardView.getWindowToken(), 0);
    }
  }

  @Override
  protected void onResume() {
    // Portrait is requested before super.onResume, and only when isForcePortrait is true and the
    // screen is not already portrait, so the same orientation is not requested twice.
    if (isForcePortrait()
        && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      // 设置成竖屏
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    super.onResume();
    MobclickAgent.onResume(this);
  }

  private boolean isForcePortrait() {
    //强制竖屏
    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Releases the views bound in onCreate once the activity is destroyed.
    ButterKnife.unbind(this);
  }

  @Override
  public Resources getResources() {
    // Resets the configuration to defaults on every call, which sets the font scale to 1 so the
    // system font size does not scale this screen's text. If anything throws, the unmodified
    // resources are returned instead.
    Resources res = null;
    try {
      res = super.getResources();
      Configuration config = new Configuration();
      config.setToDefaults();
      res.updateConfiguration(config, res.getDisplayMetrics());
    } catch (Exception e) {
      e.printStackTrace();
      res = super.getResources();
    }
    return res;
  }

  @Override
  protected void onPause() {
    // Hides the keyboard before the window loses focus.
    hideKeyboard(getKeyboardView());
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public void onBackPressed() {
    // Does not call super.onBackPressed, so back always goes through finishActivity(true), hiding
    // the keyboard and then finishing.
    finishActivity(true);
  }

  /**
   * Empty hooks, one per EventBus thread mode: POSTING runs on the posting thread, MAIN on the UI
   * thread, BACKGROUND on a background thread and ASYNC on a separate thread. Because they are
   * sticky, the last posted event is delivered on registration.
   */
  @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
  public void onEvent(EventMessage eventMessage) {

  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEventMainThread(EventMessage eventMessage) {

  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
  public void onEventBackgroundThread(EventMessage eventMessage) {

  }

  @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
  public void onEventAsync(EventMessage eventMessage) {

  }

  @SuppressLint("NewApi")
  @Override
  public void setContentView(int layoutResID) {
    LayoutInflater inflater = LayoutInflater.from(this);
    FrameLayout.LayoutParams lp =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    // isSlidable is set by setContentViewWithSlide just before this call, so a direct call uses
    // whatever value was last set.
    if (isSlidable) {
      super.setContentView(R.layout.slide_layout);
      DisplayMetrics dm = getResources().getDisplayMetrics();
      // One third of the screen width, negated; for example, a width of 1080 px gives -360.0.
      shadowOffset = -dm.widthPixels * 0.33333334f;

      FrameLayout contentView = (FrameLayout) findViewById(R.id.content_view);
      // Inflating with a null parent drops the layout root's own params, which is why the view is
      // added with explicit MATCH_PARENT params.
      View view = inflater.inflate(layoutResID, null);
      contentView.addView(view, lp);
      slidingLayout = (SlidingLayout) findViewById(R.id.slide_layout);
      slidingLayout.setShadowResource(R.drawable.sliding_back_shadow);
      slidingLayout.setSlidingListener(this);
      // An edge of 300 dp converted to pixels; for example, density 3.0 gives 900 px.
      slidingLayout.setEdgeSize((int) (300 * dm.density));
    } else {//初始化layout
      super.setContentView(R.layout.content_fl);
      View view = inflater.inflate(layoutResID, null);
      FrameLayout frameLayout = (FrameLayout) findViewById(R.id.root_fl);
      frameLayout.addView(view, lp);
    }
  }


  protected void bindViewPager(int layoutResID) {

    // The argument is used as a view id, and the method must run after setContentView. It returns
    // quietly when sliding is off, when the id is not found, or when the view is not a ViewPager.
    if (slidingLayout == null) {
      return;
    }

    View view = findViewById(layoutResID);
    if (view == null) {
      return;
    }
    if (view instanceof ViewPager) {
      slidingLayout.setViewPager((ViewPager) view);
    }
  }

  @Override
  public void onSlide(View view, float slideOffset) {
    // The condition reduces to slideOffset < 1, so only a full slide finishes the screen. For
    // example, 0.5 returns here while 1.0 finishes with no transition animation.
    if (slideOffset <= 0 || slideOffset < 1.0F) {
      return;
    }
    finish();
    overridePendingTransition(0, 0);
  }

  protected void setContentViewWithSlide(int layoutResID, boolean slideable) {
    // The flag must be set before setContentView, because setContentView reads it to choose the
    // wrapper layout.
    isSlidable = slideable;
    setContentView(layoutResID);
  }

  protected boolean isSlideEnabled() {
    return false;
  }

  // ---- video area: the view look-up and full-screen hook the newer screens call ----

  /** A screen that returns true is shown without the status bar. */
  protected boolean isFullScreen() {
    return false;
  }

  // ---- posts detail area: a view of the screen, or of a view the screen inflated, by its id ----
  @SuppressWarnings("unchecked")
  protected <V extends View> V findView(int id) {
    // Unchecked cast to whatever type the caller assigns; a mismatched view type throws
    // ClassCastException at the call site, and a missing id gives null.
    return (V) findViewById(id);
  }

  @SuppressWarnings("unchecked")
  protected <V extends View> V findView(View parent, int id) {
    // The parent must be non-null, since findViewById is called on it.
    return (V) parent.findViewById(id);
  }

  // ---- send: the context the newer screens name ----
  protected Context context = this;
}
