/*
 * Shows two ReplyFragment pages in a ViewPager under a MagicIndicator tab strip. initData looks up
 * the back icon, the indicator and the pager, and initUi depends on those views being set. initUi
 * fills the titles list, builds the pager, and only then builds the indicator, because the
 * indicator's adapter reads titles and is bound to the pager. The titles and fragments lists pair
 * up by index, so the first title labels the fragment with reply type 102 and the second labels
 * the one with 101. Tapping a title moves the pager, and ViewPagerHelper.bind makes the strip
 * follow swipes.
 */
package com.lannonex.activity.module.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.module.collect.view.widget.CollectTabTitleView;
import com.lannonex.activity.module.collect.view.adapter.TabFragmentAdapter;
import com.lannonex.activity.module.user.fragment.ReplyFragment;
import com.lannonex.activity.utils.BarUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.utils.DensityUtils;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MyReCommentActivity extends BaseActivity {

    private ImageView toolbarLeftIcon;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private CommonNavigator navigator;
    /**
     * Pages in display order, handed to TabFragmentAdapter in initViewPager, so index i here is
     * pager position i and tab title i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.acticity_my_recomment;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.toolbar));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The back icon is looked up here so that initListener can attach its click handler, which
        // needs initData to have run first.
        toolbarLeftIcon = (ImageView) super.findViewById(R.id.iv_toolbar_left);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        bindViewPager(R.id.viewPager);
    }

    @Override
    public void initUi() {
        // Titles must be added before initMagicIndicator, whose adapter counts and reads this list
        // when notifyDataSetChanged runs.
        titles.add("动态");
        titles.add("帖子");

        initViewPager();
        initMagicIndicator();
    }

    @Override
    public void initListener() {
        super.initListener();
        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initMagicIndicator() {
        navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.65f);
        // In adjust mode the navigator spreads the tabs across the full width instead of making
        // them scroll, so the two titles share the strip evenly.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the titles list, and an empty or null list gives a strip
                // with no tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The CollectTabTitleView is handled through its SimplePagerTitleView type, so the
                // normal and selected colours set below switch as the page changes.
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new CollectTabTitleView(MyReCommentActivity.this);
                simplePagerTitleView.setText(titles.get(index));
                // dp2px turns 14dp into pixels and the size is then set in px units, so the text
                // has the same physical size on every screen density.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(MyReCommentActivity.this, 14));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_1));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.favorite_indicator_title_select_day));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final from getTitleView, so each tab jumps the
                        // pager to its own position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dp2px(context, 2));
                indicator.setLineWidth(DensityUtils.dp2px(context, 40));
                indicator.setRoundRadius(DensityUtils.dp2px(context, 3));
                // The start and end interpolators shape how the two ends of the 40dp-wide,
                // 2dp-tall line move as it slides between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.favorite_indicator_title_select_day));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding after setNavigator lets the strip follow pager scrolls and selections, and
        // pageChangeListener is passed along to the binding.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager, pageChangeListener);
        // Rebuilds the tab views from the adapter now that the titles list is filled.
        navigator.notifyDataSetChanged();
    }

    private void initViewPager() {
        ReplyFragment replyFragment = new ReplyFragment();
        // The two instances of the same fragment differ only in reply type. The 102 fragment is
        // added first below, so it sits at position 0 under the first title.
        replyFragment.setReplyType(101);
        ReplyFragment replyFragmentArticle = new ReplyFragment();
        replyFragmentArticle.setReplyType(102);
        fragments.add(replyFragmentArticle);
        fragments.add(replyFragment);
        TabFragmentAdapter tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }
}
