/*
 * Shows the browsing history as two ViewHistoryFragment pages in a ViewPager under two tab labels,
 * with an underline that slides and labels whose colors blend as the user swipes. initData creates
 * the pages and, in a runnable posted to post_tv, sizes the underline and works out the ratio used
 * to move it. initListener then ties swipes, tab taps and the right toolbar text together.
 * currentPosition, kept up to date by onPageSelected, decides which fragment the edit button and
 * onUpdate act on.
 */
package com.lannonex.activity.module.user;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.base.MyFragmentPagerAdapter;
import com.lannonex.activity.module.user.fragment.ViewHistoryFragment;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.DensityUtils;
import com.lannonex.activity.utils.ScreenUtils;
import com.lannonex.activity.utils.ThemeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 我的浏览历史界面
 */
public class ViewHistoryActivity extends BaseActivity implements ViewHistoryFragment.FragmentUpdateListener {

    @Bind(R.id.post_tv)
    TextView post_tv;

    @Bind(R.id.video_tv)
    TextView video_tv;

    @Bind(R.id.content_vp)
    ViewPager content_vp;

    @Bind(R.id.line_highlight)
    View line_highlight;

    /**
     * Underline pixels moved per pixel of page scroll. It stays zero until the posted runnable
     * sets it, so swipes before then do not move the underline.
     */
    private BigDecimal highlightRatio = new BigDecimal(0);

    /**
     * post_tv's width plus 30dp. The runnable divides it by the screen width to get
     * highlightRatio.
     */
    private int highlightWidth;

    private List<Fragment> fragments;

    /**
     * Index of the visible page, 0 for posts and 1 for videos, and so also an index into
     * fragments.
     */
    private int currentPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_history;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.app_bar_layout));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setBackIcon();
        setToolbarTitle("浏览记录");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("编辑");
        // The button starts disabled until the visible fragment reports data with an onUpdate of
        // type 100.
        updateEditButton(false);

        fragments = new ArrayList<>();

        ViewHistoryFragment fragment1 = new ViewHistoryFragment();
        // The posts list (type 1) goes first so that page 0 matches post_tv and page 1 (videos)
        // matches video_tv, as the tab clicks assume.
        fragment1.setListType(1);
        fragment1.setUpdateListener(this);

        ViewHistoryFragment fragment2 = new ViewHistoryFragment();
        fragment2.setListType(0);
        fragment2.setUpdateListener(this);

        fragments.add(fragment1);
        fragments.add(fragment2);

        content_vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));

        post_tv.post(new Runnable() {
            @Override
            public void run() {
                // unbind nulls the bound fields, so this skips the work if the activity was
                // unbound before the runnable ran.
                if (post_tv != null) {
                    int[] location = new int[2];
                    post_tv.getLocationOnScreen(location);
                    // The cast requires line_highlight to sit in a FrameLayout; any other parent
                    // type throws ClassCastException.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line_highlight.getLayoutParams();
                    params.leftMargin = location[0];
                    params.width = post_tv.getWidth();
                    line_highlight.setLayoutParams(params);

                    highlightWidth = post_tv.getWidth() + DensityUtils.dp2px(30.0F);
                    // Ten decimal places, rounded half up. For example, a 190px highlightWidth on
                    // a 1080px screen gives 0.1759259259. A screen width of 0 would throw
                    // ArithmeticException.
                    highlightRatio = new BigDecimal(highlightWidth).divide(new BigDecimal(ScreenUtils.getScreenWidth()), 10, BigDecimal.ROUND_HALF_UP);
                }
            }
        });

        bindViewPager(R.id.content_vp);
    }

    /**
     * 更新编辑按钮状态
     */
    private void updateEditButton(boolean enable) {
        int themeColor = ThemeUtils.getThemeColor(this, R.attr.text_title);
        rightText.setEnabled(enable);
        rightText.setTextColor(enable ? themeColor : getResources().getColor(R.color.text_gray));
    }

    @Override
    public void initListener() {
        super.initListener();

        final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

        content_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Skips only the callback for resting exactly on page 1, where 0 offset pixels
                // would send the underline back to page 0's spot.
                if (positionOffsetPixels != 0 || position != 1) {
                    // For example, with the ratio 0.1759259259 and 540 offset pixels, the
                    // underline moves right by about 95px.
                    BigDecimal offset = highlightRatio.multiply(new BigDecimal(positionOffsetPixels));
                    line_highlight.setTranslationX(offset.floatValue());
                    // Shrinks the underline from half width at either end of a swipe to nothing at
                    // the midpoint.
                    line_highlight.setScaleX((float) Math.abs(positionOffset - 0.5));

                    // As positionOffset goes from 0 to 1, the left label fades from main_color to
                    // gray and the right label does the reverse.
                    int leftColor = (int) argbEvaluator.evaluate(1 - positionOffset, getResources().getColor(R.color.text_gray), getResources().getColor(R.color.main_color));
                    int rightColor = (int) argbEvaluator.evaluate(positionOffset, getResources().getColor(R.color.text_gray), getResources().getColor(R.color.main_color));

                    post_tv.setTextColor(leftColor);
                    video_tv.setTextColor(rightColor);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Each fragment keeps its own data and edit state, so the button's enabled state
                // and its 取消/编辑 label are reloaded from the newly shown fragment.
                updateEditButton(((ViewHistoryFragment) fragments.get(currentPosition)).hasData());
                rightText.setText(((ViewHistoryFragment) fragments.get(currentPosition)).isEditMode() ? "取消" : "编辑");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        post_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content_vp.setCurrentItem(0);
            }
        });

        video_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content_vp.setCurrentItem(1);
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the visible fragment to switch to the opposite edit mode. The label changes
                // only when the fragment returns true.
                boolean entered = ((ViewHistoryFragment) fragments.get(currentPosition)).tryEnterEditMode(!((ViewHistoryFragment) fragments.get(currentPosition)).isEditMode());
                if (entered) {
                    rightText.setText(((ViewHistoryFragment) fragments.get(currentPosition)).isEditMode() ? "取消" : "编辑");
                }
            }
        });
    }

    @Override
    public void initUi() {
    }

    @Override
    public void onUpdate(Fragment fragment, int index, int type, Object data) {
        // Type 100 carries whether the list has data. Type 101 leaves edit mode and resets the
        // label. Both are ignored unless fragment is the visible page, so a background tab never
        // changes the button.
        switch (type) {
            case 100:
                if (fragments.get(currentPosition) == fragment) {
                    updateEditButton((Boolean) data);
                }
                break;
            case 101:
                if (fragments.get(currentPosition) == fragment) {
                    // data must be a non-null Boolean for this unboxing cast.
                    boolean isEditMode = (boolean) data;
                    rightText.setText("编辑");
                    updateEditButton(isEditMode);
                    ((ViewHistoryFragment) fragments.get(currentPosition)).tryEnterEditMode(false);
                }
                break;
            default:
                break;
        }
    }
}
