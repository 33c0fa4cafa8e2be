/*
 * Draws a pull-down header for the SmartRefresh layout: a centred title line and an optional
 * last-update line, with an arrow image and a progress image sharing the spot to their left.
 * initView builds the views, reads styled attributes, settles vertical padding and picks where the
 * last-update time comes from. The refresh layout then drives it: onInitialized hands over the
 * kernel, onStateChanged swaps texts, arrow rotation and visibility, and onStartAnimator and
 * onFinish start and stop the progress animation. setLastUpdateTime, setHeaderColor and
 * setAccentColor can be called at any time, and initView may call them too.
 */
package com.lannonex.activity.widget;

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
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.internal.pathview.PathsDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClassicsHeader extends RelativeLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader {

    /**
     * The display texts are static and shared by every instance, and onStateChanged and onFinish
     * read them on each call, so changing one affects the later state changes of all headers.
     */
    public static String pullDownText = "下拉加载上一页";
    public static String refreshingText = "正在加载...";
    public static String loadingText = "正在加载...";
    public static String releaseToLoadText = "释放立即加载";

    public static String finishText = "加载完成";
    public static String failedText = "加载失败";

    /**
     * Read only when an instance is built, because dateFormat is created from it in a field
     * initializer; later changes leave existing headers' formats as they are.
     */
    public static String lastUpdateFormat = "上次更新 M-d HH:mm";
    public static String twoLevelText = "释放进入二楼";

    /**
     * Key under which the last-update time is stored; initView appends the context's class name
     * once, so each activity class keeps its own time.
     */
    protected String lastUpdateKey = "LAST_UPDATE_TIME";

    /**
     * Null until onInitialized; setHeaderColor checks it, so a colour set before then reaches the
     * kernel only through onInitialized.
     */
    protected com.scwang.smartrefresh.layout.api.RefreshKernel refreshKernel;
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    protected DateFormat dateFormat = new SimpleDateFormat(lastUpdateFormat, Locale.CHINA);
    protected Date lastUpdateDate;

    protected TextView titleText;
    protected TextView lastUpdateText;
    protected PathsDrawable arrowPathDrawable;
    protected ImageView arrowView;
    protected ImageView progressView;
    protected ProgressDrawable animDrawable;

    protected SharedPreferences prefs;

    /**
     * Value that onFinish returns; the attribute at index 8 can override the 500.
     */
    protected int finishDuration = 500;
    protected int backgroundColor;
    /**
     * Vertical paddings chosen by initView, kept so onMeasure can restore them after zeroing the
     * padding for an exact height.
     */
    protected int paddingTopValue = 20;
    protected int paddingBottomValue = 20;
    protected boolean enableLastUpdate = true;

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

    @SuppressWarnings({"deprecation","wrongconstant"})
    private void initView(final Context        context, AttributeSet attrs) {
        com.scwang.smartrefresh.layout.util.DensityUtil converter = new com.scwang.smartrefresh.layout.util.DensityUtil();
        LinearLayout centerLayout = new LinearLayout(context);
        // The id lets the arrow and progress images be placed LEFT_OF this column.
        centerLayout.setId(android.R.id.widget_frame);
        centerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setText(pullDownText);
        titleText.setTextColor(0xff666666);
        lastUpdateText = new TextView(context);
        lastUpdateText.setTextColor(0xff7c7c7c);

        LinearLayout.LayoutParams lpcenter = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerLayout.addView(titleText, lpcenter);
        lpcenter = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerLayout.addView(lastUpdateText, lpcenter);
        LayoutParams lpHeaderCenter = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpHeaderCenter.addRule(CENTER_IN_PARENT);
        addView(centerLayout, lpHeaderCenter);
        LayoutParams lpHeaderArrow = new LayoutParams(converter.dip2px(20f), converter.dip2px(20f));
        lpHeaderArrow.addRule(CENTER_VERTICAL);
        lpHeaderArrow.addRule(LEFT_OF, android.R.id.widget_frame);
        arrowView = new ImageView(context);
        addView(arrowView, lpHeaderArrow);
        // The cast selects the constructor that copies only width and height, so the centring and
        // LEFT_OF rules are added again, putting the progress image in the arrow's spot.
        LayoutParams lpHeaderProgress = new LayoutParams((ViewGroup.LayoutParams) lpHeaderArrow);
        lpHeaderProgress.addRule(CENTER_VERTICAL);
        lpHeaderProgress.addRule(LEFT_OF, android.R.id.widget_frame);
        progressView = new ImageView(context);
        progressView.animate().setInterpolator(new LinearInterpolator());
        addView(progressView, lpHeaderProgress);
        // In the layout editor the header previews its refreshing look; at run time the progress
        // image stays hidden until a refreshing state.
        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
            titleText.setText(refreshingText);
        } else {
            progressView.setVisibility(GONE);
        }

        // numbers below are attribute indexes in R.styleable.ClassicsHeader
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);
        // lpcenter now refers to the last-update line's params, so this margin spaces that line
        // below the title.
        lpcenter.topMargin = ta.getDimensionPixelSize(12, converter.dip2px(0f));
        lpHeaderProgress.rightMargin = ta.getDimensionPixelSize(4, converter.dip2px(20f));
        lpHeaderArrow.rightMargin = lpHeaderProgress.rightMargin;
        lpHeaderArrow.width = ta.getLayoutDimension(3, lpHeaderArrow.width);
        lpHeaderArrow.height = ta.getLayoutDimension(3, lpHeaderArrow.height);
        lpHeaderProgress.width = ta.getLayoutDimension(6, lpHeaderProgress.width);
        lpHeaderProgress.height = ta.getLayoutDimension(6, lpHeaderProgress.height);
        // Index 7 is read after 3 and 6, so when it is set it overrides both image sizes.
        lpHeaderArrow.width = ta.getLayoutDimension(7, lpHeaderArrow.width);
        lpHeaderArrow.height = ta.getLayoutDimension(7, lpHeaderArrow.height);
        lpHeaderProgress.width = ta.getLayoutDimension(7, lpHeaderProgress.width);
        lpHeaderProgress.height = ta.getLayoutDimension(7, lpHeaderProgress.height);
        finishDuration = ta.getInt(8, finishDuration);
        enableLastUpdate = ta.getBoolean(13, enableLastUpdate);
        // The stored integer is used as an ordinal into SpinnerStyle.values(), defaulting to
        // Translate's.
        spinnerStyle = SpinnerStyle.values()[ta.getInt(1, spinnerStyle.ordinal())];

        lastUpdateText.setVisibility(enableLastUpdate?VISIBLE:GONE);
        if (ta.hasValue(2)) {
            arrowView.setImageDrawable(ta.getDrawable(2));
        } else {
            // Without a drawable attribute the arrow is a PathsDrawable kept in arrowPathDrawable,
            // so setAccentColor can recolour it; a supplied drawable is left uncoloured.
            arrowPathDrawable = new PathsDrawable();
            arrowPathDrawable.parserColors(new int[]{0xff666666});
            arrowPathDrawable.parserPaths(new String[]{"M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z"});
            arrowView.setImageDrawable(arrowPathDrawable);
        }
        if (ta.hasValue(5)) {
            progressView.setImageDrawable(ta.getDrawable(5));
        } else {
            // animDrawable is set only here, and onStartAnimator and onFinish pick their branch by
            // whether it is non-null.
            animDrawable = new ProgressDrawable();
            animDrawable.setColor(0xff666666);
            progressView.setImageDrawable(animDrawable);
        }
        // Attribute sizes are in pixels; the fallback setTextSize(16) uses the TextView default
        // unit, scaled pixels.
        if (ta.hasValue(11)) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(11, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(16f)));
        } else {titleText.setTextSize(16);}
        if (ta.hasValue(10)) {
            lastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(10, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(12f)));
        } else {lastUpdateText.setTextSize(12);}

        // refreshKernel is still null here, so setHeaderColor only stores the colour and paints
        // the view; onInitialized later passes it to the kernel.
        if (ta.hasValue(9)) {
            setHeaderColor(ta.getColor(9, 0));
        }
        if (ta.hasValue(0)) {
            setAccentColor(ta.getColor(0, 0));
        }
        ta.recycle();

        // Each vertical side left at zero padding gets 20dp, and a nonzero side is kept. For
        // example, top 0 and bottom 8px give top 20dp and bottom 8px, both stored for onMeasure.
        // When both sides are nonzero the padding is already right and only the fields are set.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                paddingTopValue = converter.dip2px(20f);
                paddingBottomValue = converter.dip2px(20f);
                setPadding(getPaddingLeft(), paddingTopValue, getPaddingRight(), paddingBottomValue);
            } else {
                paddingTopValue = converter.dip2px(20f);
                paddingBottomValue = getPaddingBottom();
                setPadding(getPaddingLeft(), paddingTopValue, getPaddingRight(), paddingBottomValue);
            }
        } else {
            if (getPaddingBottom() == 0) {
                paddingTopValue = getPaddingTop();
                paddingBottomValue = converter.dip2px(20f);
                setPadding(getPaddingLeft(), paddingTopValue, getPaddingRight(), paddingBottomValue);
            } else {
                paddingTopValue = getPaddingTop();
                paddingBottomValue = getPaddingBottom();
            }
        }
        // A FragmentActivity holding at least one fragment shows the current time and leaves prefs
        // null, so nothing is stored; any other context, or a lookup that throws, uses a stored
        // time instead.
        boolean canShowLastUpdateTime = false;
        try {
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (fragmentManager != null) {
                    List<Fragment> fragments = fragmentManager.getFragments();
                    if (fragments != null && fragments.size() > 0) {
                        canShowLastUpdateTime = true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (canShowLastUpdateTime) {
            setLastUpdateTime(new Date());
        } else {
            // Without a stored value the current time is shown, and setLastUpdateTime then writes
            // it under the class-specific key.
            lastUpdateKey += context.getClass().getName();
            prefs = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
            setLastUpdateTime(new Date(prefs.getLong(lastUpdateKey, System.currentTimeMillis())));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact height the vertical padding is dropped so the content centres in that
        // height; otherwise the kept paddings are put back, since an earlier exact pass may have
        // zeroed them.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), paddingTopValue, getPaddingRight(), paddingBottomValue);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onInitialized(com.scwang.smartrefresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight) {
        refreshKernel  = kernel;
        // Sends the header colour to the kernel; if no colour was ever set, backgroundColor is
        // still 0.
        refreshKernel.requestDrawBackgroundForHeader(backgroundColor);
    }


    @Override
    public boolean isSupportHorizontalDrag() {return false;}

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

        // There are three cases: the built-in ProgressDrawable, a supplied Animatable drawable, or
        // any other image, which the view spins itself. The spin is 36000 degrees over 100000 ms,
        // which is one turn per second for 100 s.
        if (animDrawable != null) {
            animDrawable.start();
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
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Stops in the same order that onStartAnimator starts, and a spun image is turned back to
        // 0 over 300 ms.
        if (animDrawable != null) {
            animDrawable.stop();
        } else {
            Drawable drawable = progressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                progressView.animate().rotation(0).setDuration(300);
            }
        }
        progressView.setVisibility(GONE);
        // Only a successful finish moves the last-update time to now, which also persists it when
        // prefs is set.
        if(success) {
            titleText.setText(finishText);
            if (lastUpdateDate != null) {
                setLastUpdateTime(new Date());
            }
        } else {
            titleText.setText(failedText);
        }
        return finishDuration;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int headerHeight) {}

    @Override
    public void onPulling(float percent, int offset, int headerHeight, int extendHeight) {}

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {}

    @Override
    public void onReleased(RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {}

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // An empty array changes nothing. The first colour becomes the background unless the
        // background is a bitmap, and the second becomes the accent. With one colour, the accent
        // is 0xff666666 when that colour is opaque white and opaque white otherwise; for example,
        // {0xff2196f3} gives white text.
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable)) {
                setHeaderColor(colors[0]);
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
        return this.spinnerStyle;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // None falls through into PullDownToRefresh, after first restoring the last-update
            // line that Loading hides.
            case None:
                lastUpdateText.setVisibility(enableLastUpdate?VISIBLE:GONE);
            case PullDownToRefresh:
                arrowView.setVisibility(VISIBLE);
                titleText.setText(pullDownText);
                arrowView.animate().rotation(0);
                progressView.setVisibility(GONE);
                break;
            // Both refreshing states hide the arrow and show the progress image; onStartAnimator
            // starts the animation itself.
            case Refreshing:
            case RefreshReleased:
                arrowView.setVisibility(GONE);
                titleText.setText(refreshingText);
                progressView.setVisibility(VISIBLE);
                break;
            case ReleaseToRefresh:
                // The arrow turns half a turn at the release threshold; None, PullDownToRefresh
                // and ReleaseToTwoLevel turn it back to 0.
                arrowView.animate().rotation(180);
                titleText.setText(releaseToLoadText);
                break;
            case ReleaseToTwoLevel:
                arrowView.animate().rotation(0);
                titleText.setText(twoLevelText);
                break;
            // Loading hides both images and the last-update line, leaving only the title.
            case Loading:
                arrowView.setVisibility(GONE);
                progressView.setVisibility(GONE);
                lastUpdateText.setVisibility(GONE);
                titleText.setText(loadingText);
                break;
        }
    }

    /**
     * 设置上次更新时间
     */
    public ClassicsHeader setLastUpdateTime(Date time) {
        // time is formatted right away, so a null time throws.
        lastUpdateDate = time;
        lastUpdateText.setText(dateFormat.format(time));
        // The time is persisted only when initView set up prefs, and never in the layout editor;
        // apply writes asynchronously.
        if (prefs != null && !isInEditMode()) {
            prefs.edit().putLong(lastUpdateKey, time.getTime()).apply();
        }
        return this;
    }

    /**
     * 设置头部背景颜色
     */
    public ClassicsHeader setHeaderColor(int color) {
        // The colour is kept in backgroundColor so onInitialized can hand it to a kernel attached
        // later.
        backgroundColor = color;
        setBackgroundColor(color);
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundForHeader(backgroundColor);
        }
        return this;
    }

    /**
     * 设置头部文本颜色、动画颜色
     */
    public ClassicsHeader setAccentColor(int accentColor) {
        if (arrowPathDrawable != null) {
            arrowPathDrawable.parserColors(new int[]{accentColor});
        }
        if (animDrawable != null) {
            animDrawable.setColor(accentColor);
        }
        titleText.setTextColor(accentColor);
        // The last-update line uses the accent colour with alpha forced to 0xcc; for example,
        // 0xff666666 becomes 0xcc666666.
        lastUpdateText.setTextColor( accentColor & 0x00ffffff | 0xcc000000);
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
