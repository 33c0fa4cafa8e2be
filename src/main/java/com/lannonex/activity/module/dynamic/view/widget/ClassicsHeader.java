/*
 * Header view for a pull-to-refresh layout. It shows an arrow or a progress indicator next to a
 * title and a last-update time line, and changes them as the refresh kernel reports states.
 * initView builds the child views, applies XML attributes and padding, then loads the last-update
 * time, either as now or from SharedPreferences keyed per context class. The kernel arrives
 * through onInitialized, and later color changes are forwarded to it. onStateChanged switches
 * texts and visibilities, onStartAnimator and onFinish run and stop the progress animation, and a
 * successful finish stores a new update time.
 */
package com.lannonex.activity.module.dynamic.view.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.internal.pathview.PathsDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClassicsHeader extends RelativeLayout implements RefreshHeader {

    /**
     * Prompt texts are static and shared by every instance; onStateChanged and onFinish read them
     * at call time, so reassigning one affects later state changes of all headers.
     */
    public static String pullDownText = "下拉刷新";
    public static String refreshingText = "载入新内容中...";
    public static String loadingText = "载入新内容中...";
    public static String releaseToRefreshText = "松开刷新";
    public static String refreshCompleteText = "刷新完成";
    public static String refreshFailedText = "刷新失败";
    public static String lastUpdateFormat = "上次更新 M-d HH:mm";
    public static String enterSecondFloorText = "释放进入二楼";

    protected TextView titleText;
    protected TextView lastUpdateText;
    protected PathsDrawable arrowDrawable;
    protected ProgressDrawable progressDrawable;
    protected ImageView arrowView;
    protected ImageView progressView;
    protected int primaryColor;
    protected String lastUpdateKey = "LAST_UPDATE_TIME";
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    protected SharedPreferences preferences;
    /**
     * The pattern is taken from the static lastUpdateFormat when the instance is created, so
     * reassigning lastUpdateFormat later does not change existing headers.
     */
    protected DateFormat dateFormat = new SimpleDateFormat(lastUpdateFormat, Locale.CHINA);
    protected int finishDuration = 500;
    /**
     * initView records the vertical paddings here so that onMeasure can restore them after
     * clearing them for an exact height.
     */
    protected int paddingTopPx = 10;
    protected int paddingBottomPx = 10;
    protected boolean enableLastTime = true;
    protected Date lastUpdateTime;
    /**
     * Stays null until onInitialized; setPrimaryColor forwards colors to the kernel only once it
     * is set.
     */
    protected RefreshKernel refreshKernel;

    public ClassicsHeader(Context context) {
        super(context);
        initView(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context ，上下文
     * @param attrs   ， 属性集合
     */
    private void initView(Context context, AttributeSet attrs) {
        /*
         * 获取屏幕密度计算像素
         */
        com.scwang.smartrefresh.layout.util.DensityUtil util = new com.scwang.smartrefresh.layout.util.DensityUtil();

        LayoutParams lpArrow;
        LinearLayout.LayoutParams lpProgress;
        LinearLayout.LayoutParams lpText;
        LinearLayout.LayoutParams lpLastUpdate;
        // The horizontal block holding progress, title and time is centered, and its widget_frame
        // id gives the arrow's LEFT_OF rule an anchor.
        LayoutParams lpHeaderText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        LinearLayout layout = new LinearLayout(context);
        layout.setId(android.R.id.widget_frame);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        progressView = new ImageView(context);
        // The linear interpolator keeps the fallback spin in onStartAnimator at a constant speed instead of
        // easing.
        progressView.animate().setInterpolator(new LinearInterpolator());
        lpProgress = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addView(progressView, lpProgress);

        titleText = new TextView(context);
        titleText.setText(pullDownText);
        titleText.setTextColor(0xff666666);
        lastUpdateText = new TextView(context);
        lastUpdateText.setTextColor(0xff7C7C7C);

        lpLastUpdate = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addView(titleText, lpText);
        layout.addView(lastUpdateText, lpLastUpdate);

        lpHeaderText.addRule(CENTER_IN_PARENT);
        addView(layout, lpHeaderText);

        /*
         * 设置箭头
         */
        lpArrow = new LayoutParams(util.dip2px(20), util.dip2px(20));
        // The arrow is a 20dp square by default, vertically centered and placed left of the text
        // block, so it sits outside the linear layout, unlike the progress view.
        lpArrow.addRule(CENTER_VERTICAL);
        lpArrow.addRule(LEFT_OF, android.R.id.widget_frame);

        arrowView = new ImageView(context);
        addView(arrowView, lpArrow);

        /*
         * 编辑模式下预览刷新中状态
         */
        if (isInEditMode()) {
            // In the layout editor the header previews the refreshing state. At runtime the
            // progress view starts hidden until onStateChanged shows it.
            arrowView.setVisibility(GONE);
            titleText.setText(refreshingText);
        } else {
            progressView.setVisibility(GONE);// 隐藏ProgressBar
        }

        /*
         * 初始化XML配置
         */
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);

        lpLastUpdate.topMargin = ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextTimeMarginTop, util.dip2px(0));
        lpProgress.rightMargin = ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlDrawableMarginRight, util.dip2px(20));

        // The arrow reuses the progress view's right margin, 20dp by default, so both indicators
        // keep the same gap from the text.
        lpArrow.rightMargin = lpProgress.rightMargin;
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, lpProgress.height);
        // srlDrawableSize is read after the arrow- and progress-specific sizes, so when present it
        // overrides both; e.g. an arrow size of 24dp plus a drawable size of 30dp gives 30dp for
        // both views.
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpProgress.height);

        finishDuration = ta.getInt(R.styleable.ClassicsHeader_srlFinishDuration, finishDuration);
        enableLastTime = ta.getBoolean(R.styleable.ClassicsHeader_srlEnableLastTime, enableLastTime);
        // The attribute value is used as an index into SpinnerStyle.values(), so it must be a
        // valid ordinal; without it the default Translate stays.
        spinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, spinnerStyle.ordinal())];
        lastUpdateText.setVisibility(enableLastTime ? VISIBLE : GONE);

        // A drawable from XML is used as is; otherwise a single-path grey PathsDrawable is built,
        // and only this built-in drawable is later recolored by setAccentColor.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlDrawableArrow)) {
            arrowView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsHeader_srlDrawableArrow));
        } else {
            arrowDrawable = new PathsDrawable();
            arrowDrawable.parserColors(new int[]{0xff666666});
            arrowDrawable.parserPaths(new String[]{"M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z"});
            arrowView.setImageDrawable(arrowDrawable);
        }
        // Only the built-in ProgressDrawable is kept in progressDrawable, and that field decides
        // how onStartAnimator and onFinish animate.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlDrawableProgress)) {
            progressView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsHeader_srlDrawableProgress));
        } else {
            progressDrawable = new ProgressDrawable();
            progressDrawable.setColor(0xFF666666);
            progressView.setImageDrawable(progressDrawable);
        }

        // A title size from XML is applied in pixels; without it 16 is applied in the default sp
        // unit. The time text follows the same rule with 12.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextSizeTitle)) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextSizeTitle, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(16)));
        } else {
            titleText.setTextSize(16);
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextSizeTime)) {
            lastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextSizeTime, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(12)));
        } else {
            lastUpdateText.setTextSize(12);
        }

        // These colors go through the runtime setters before any kernel exists, so here only the
        // view itself is recolored.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlPrimaryColor)) {
            setPrimaryColor(ta.getColor(R.styleable.ClassicsHeader_srlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.ClassicsHeader_srlAccentColor)) {
            setAccentColor(ta.getColor(R.styleable.ClassicsHeader_srlAccentColor, 0));
        }

        ta.recycle();

        // Each vertical side that is 0 gets util.dip2px(10); a nonzero side is kept. Both end
        // values are stored so onMeasure can restore them.
        if (getPaddingTop() == 0) {
            // Example: a top of 0 and a bottom of 8px give a top of 10dp and a bottom of 8px.
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), paddingTopPx = util.dip2px(10), getPaddingRight(), paddingBottomPx = util.dip2px(10));
            } else {
                setPadding(getPaddingLeft(), paddingTopPx = util.dip2px(10), getPaddingRight(), paddingBottomPx = getPaddingBottom());
            }
        } else {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), paddingTopPx = getPaddingTop(), getPaddingRight(), paddingBottomPx = util.dip2px(10));
            } else {
                paddingTopPx = getPaddingTop();
                paddingBottomPx = getPaddingBottom();
            }
        }

        /*
         * 页面中已有Fragment时直接使用当前时间，不读取保存的时间
         */
        try {
            // If the activity's support fragment manager already holds fragments, the time is set
            // to now and the method returns before preferences is assigned, so this header never
            // persists its time. Any throwable here is printed and the stored-time path runs
            // instead.
            if (context instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                if (manager != null) {
                    List<Fragment> fragments = manager.getFragments();
                    if (fragments != null && fragments.size() > 0) {
                        setLastUpdateTime(new Date());
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The key joins the fixed prefix with the context's class name, so each activity class
        // keeps its own saved time; if nothing is stored, the current time is used.
        lastUpdateKey += context.getClass().getName();
        preferences = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
        setLastUpdateTime(new Date(preferences.getLong(lastUpdateKey, System.currentTimeMillis())));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height removes vertical padding so the children fit that height; any other mode
        // restores the padding stored by initView.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), paddingTopPx, getPaddingRight(), paddingBottomPx);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 保存刷新内核并通知其背景色
     */
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        refreshKernel = kernel;
        // primaryColor is 0 when no color was set, and that value is still passed to the kernel.
        refreshKernel.requestDrawBackgroundForHeader(primaryColor);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drags are not handled; pull and release progress is also ignored, since all
        // visual changes come from onStateChanged.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onPulling(float percent, int offset, int extendHeight, int height) {
    }

    @Override
    public void onReleasing(float percent, int offset, int extendHeight, int height) {
    }

    /**
     * 开始刷新动画
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
        // The built-in drawable is started directly, and a custom one only if it is Animatable.
        // Otherwise the view rotates 36000 degrees over 100000 ms, which is 100 turns at one turn
        // per second.
        if (progressDrawable != null) {
            progressDrawable.start();
        } else {
            Drawable drawable = progressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                progressView.animate().rotation(36000).setDuration(100000);
            }
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
    }

    /**
     * 完成刷新
     *
     * @param layout  刷新布局
     * @param success 数据是否成功刷新
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stopping mirrors onStartAnimator; in the rotation fallback the view turns back to 0
        // degrees over 300 ms.
        if (progressDrawable != null) {
            progressDrawable.stop();
        } else {
            Drawable drawable = progressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                progressView.animate().rotation(0).setDuration(300);
            }
        }

        progressView.setVisibility(GONE);// 隐藏ProgressBar

        /*
         * 设置“刷新失败” 、 “刷新完成”文字
         */
        if (success) {
            titleText.setText(refreshCompleteText);// 设置刷新完成
            if (lastUpdateTime != null) {
                setLastUpdateTime(new Date());
            }
        } else {
            titleText.setText(refreshFailedText);
        }
        // Returned to the refresh layout in milliseconds: 500 unless srlFinishDuration set it.
        return finishDuration;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            // A bitmap background is kept, and then only the accent is applied. With a single
            // color, the accent becomes grey for an opaque white primary and white for any other
            // primary.
            if (!(getBackground() instanceof BitmapDrawable)) {
                setPrimaryColor(colors[0]);
            }
            if (colors.length > 1) {
                setAccentColor(colors[1]);
            } else {
                setAccentColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    /**
     * 刷新状态改变回调
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None shows or hides the time line according to enableLastTime and then falls through
        // into PullDownToRefresh. Both therefore reset the title, show the arrow, hide the
        // progress and turn the arrow back to 0 degrees.
        switch (newState) {
            case None:
                lastUpdateText.setVisibility(enableLastTime ? View.VISIBLE : GONE);
            case PullDownToRefresh:// 拉下刷新 ⇒ 下拉刷新
                titleText.setText(pullDownText);
                arrowView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                arrowView.animate().rotation(0);
                break;
            case Refreshing:// 刷新中 / 加载中
            case RefreshReleased:
                titleText.setText(refreshingText);
                progressView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.GONE);
                break;
            // The arrow turns to 180 degrees while a release would refresh. It returns to 0 on
            // PullDownToRefresh, None or ReleaseToTwoLevel.
            case ReleaseToRefresh:// 释放立即刷新 ⇒ 释放刷新
                titleText.setText(releaseToRefreshText);
                arrowView.animate().rotation(180);
                break;
            case ReleaseToTwoLevel:// 释放进入二楼
                titleText.setText(enterSecondFloorText);
                arrowView.animate().rotation(0);
                break;
            // Loading leaves only the title visible; states not listed keep the current views.
            case Loading:// 正在刷新 ⇒ 正在加载
                arrowView.setVisibility(GONE);// 隐藏箭头图像
                progressView.setVisibility(GONE);// 隐藏ProgressBar
                lastUpdateText.setVisibility(GONE);
                titleText.setText(loadingText);
                break;
            default:
                break;
        }
    }

    /**
     * time must be non-null because it is formatted at once. It is saved only when preferences
     * were loaded and not in edit mode, and apply writes it asynchronously.
     */
    public ClassicsHeader setLastUpdateTime(Date time) {
        lastUpdateTime = time;
        lastUpdateText.setText(dateFormat.format(time));
        if (preferences != null && !isInEditMode()) {
            preferences.edit().putLong(lastUpdateKey, time.getTime()).apply();
        }
        return this;
    }

    /**
     * The color is stored so that a kernel attached later receives it in onInitialized; with a
     * kernel already present it is forwarded at once.
     */
    public ClassicsHeader setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        setBackgroundColor(primaryColor);
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundForHeader(primaryColor);
        }
        return this;
    }

    /**
     * Custom XML drawables keep their colors. The time text takes the accent's RGB with alpha
     * 0xCC, e.g. 0xff666666 becomes 0xcc666666.
     */
    public ClassicsHeader setAccentColor(int accentColor) {
        if (arrowDrawable != null) {
            arrowDrawable.parserColors(new int[]{accentColor});
        }
        if (progressDrawable != null) {
            progressDrawable.setColor(accentColor);
        }
        titleText.setTextColor(accentColor);
        lastUpdateText.setTextColor(accentColor & 0x00ffffff | 0xCC000000);
        return this;
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public ImageView getProgressView() {
        return progressView;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getLastUpdateText() {
        return lastUpdateText;
    }
}
