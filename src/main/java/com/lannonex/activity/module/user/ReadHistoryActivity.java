/*
 * Shows browsing history in three tabs, with a MagicIndicator strip bound to the ViewPager.
 * DynamicHistoryFragment is at position 0, and ViewHistoryFragment with list types 1 and 2 is at
 * positions 1 and 2. currentPage is the shared state: onPageSelected updates it, and both the
 * toolbar edit button and onUpdate act on the fragment at that index. The edit button is hidden on
 * page 0, which keeps the ViewHistoryFragment casts from being reached for the dynamic tab. On the
 * other pages its label and enabled state mirror the current fragment, which reports changes back
 * through onUpdate. initData and initListener use views that initViews finds, so initViews must
 * run first.
 */
package com.lannonex.activity.module.user;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.module.collect.view.widget.CollectTabTitleView;
import com.lannonex.activity.module.collect.view.adapter.TabFragmentAdapter;
import com.lannonex.activity.module.user.fragment.DynamicHistoryFragment;
import com.lannonex.activity.module.user.fragment.ViewHistoryFragment;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.utils.DensityUtils;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 阅读历史
 *
 */
public class ReadHistoryActivity extends BaseActivity implements ViewHistoryFragment.FragmentUpdateListener {

    private ImageView toolbarLeftIcon;
    private TextView toolbarTitle;
    private TextView editButton;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private CommonNavigator navigator;
    /**
     * Positions 0 to 2 in display order, matched to titles by index. Only entries 1 and 2 are
     * ViewHistoryFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * The selected pager position. It starts at 0, the pager's first item, and changes only in
     * onPageSelected.
     */
    private int currentPage = 0;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            currentPage = i;
            // Hides the button on page 0, the dynamic tab, which has no edit mode here.
            editButton.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            if (i == 1 || i == 2) {
                // Each ViewHistoryFragment keeps its own data and edit mode, so switching pages
                // re-syncs the button. It is enabled only if the page has data, and labelled "取消"
                // (cancel) in edit mode and "编辑" (edit) otherwise.
                setEditEnabled(((ViewHistoryFragment) fragments.get(currentPage)).hasData());
                editButton.setText(((ViewHistoryFragment) fragments.get(currentPage)).isEditMode() ? "取消" : "编辑");
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_read_history;
    }

    @Override
    protected boolean isToolbarShown() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.app_bar_layout));
    }

    @Override
    protected void initViews() {
        toolbarLeftIcon = (ImageView) super.findViewById(R.id.iv_toolbar_left);
        toolbarTitle = (TextView) super.findViewById(R.id.tv_toolbar_title);
        editButton = (TextView) super.findViewById(R.id.tv_toolbar_rigth);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        registerScrollableView(R.id.viewPager);

        toolbarLeftIcon.setImageResource(R.drawable.icon_toolbar_back);
        toolbarLeftIcon.setVisibility(View.VISIBLE);
        toolbarTitle.setText("浏览记录");
        editButton.setText("编辑");
        editButton.setVisibility(View.VISIBLE);
        // currentPage is still 0 here, so the button starts hidden. The pager does not report its
        // initial page through onPageSelected, so this line sets the state for page 0.
        editButton.setVisibility(currentPage == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        titles.add("动态");
        titles.add("帖子");
        titles.add("视频");

        initViewPager();
        initMagicIndicator();
    }

    @Override
    protected void initListener() {
        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the opposite of the current mode. The label changes only when
                // tryEnterEditMode returns true, so a refused toggle leaves the text as it was.
                // The cast relies on the button being hidden on page 0.
                boolean enterEditMode = !((ViewHistoryFragment) fragments.get(currentPage)).isEditMode();
                if (((ViewHistoryFragment) fragments.get(currentPage)).tryEnterEditMode(enterEditMode)) {
                    editButton.setText(((ViewHistoryFragment) fragments.get(currentPage)).isEditMode() ? "取消" : "编辑");
                }
            }
        });
    }

    private void initMagicIndicator() {
        navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new CollectTabTitleView(activityContext);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(activityContext, 14));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_1));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.favorite_indicator_title_select_day));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.favorite_indicator_title_select_day));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager, pageChangeListener);
        navigator.notifyDataSetChanged();
    }

    private void initViewPager() {
        ViewHistoryFragment articleHistoryFragment = new ViewHistoryFragment();
        // The two history fragments differ only by list type, and both report back to this
        // activity through onUpdate.
        articleHistoryFragment.setListType(1);
        articleHistoryFragment.setUpdateListener(this);


        ViewHistoryFragment replyFragment = new ViewHistoryFragment();
        replyFragment.setListType(2);
        replyFragment.setUpdateListener(this);

        DynamicHistoryFragment dynamicHistoryFragment = new DynamicHistoryFragment();

        // This order fixes the positions: dynamic first, then list type 1, then list type 2,
        // matching the three titles.
        fragments.add(dynamicHistoryFragment);
        fragments.add(articleHistoryFragment);
        fragments.add(replyFragment);

        TabFragmentAdapter tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onUpdate(Fragment fragment, int index, int type, Object object) {
        // For both types, an update from a fragment that is not the current page is ignored, so a
        // background tab never changes the shared button. object must be a non-null Boolean, since
        // it is unboxed below.
        switch (type) {
            case 100: {
                if (currentPage == index) {
                    boolean hasData = (Boolean) object;
                    setEditEnabled(hasData);
                }
                break;
            }
            // On top of updating the enabled state, type 101 also resets the label to "编辑" and
            // forces the current fragment out of edit mode.
            case 101: {
                if (currentPage == index) {
                    boolean hasData = (Boolean) object;
                    editButton.setText("编辑");
                    setEditEnabled(hasData);
                    ((ViewHistoryFragment) fragments.get(currentPage)).tryEnterEditMode(false);
                }
                break;
            }
        }
    }

    /**
     * Enabled text uses the theme's text_title attribute colour, looked up on each call, and
     * disabled text uses the fixed text_gray colour.
     */
    private void setEditEnabled(boolean enabled) {
        int color = ThemeUtils.getAttrColor(this, R.attr.text_title);
        editButton.setEnabled(enabled);
        editButton.setTextColor(enabled ? color : getResources().getColor(R.color.text_gray));
    }
}
