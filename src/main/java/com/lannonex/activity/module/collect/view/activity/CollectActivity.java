/*
 * Shows the user's collected posts, videos and short videos as three fragment tabs in a ViewPager
 * with a MagicIndicator tab bar. The toolbar's right button toggles an edit mode. That mode shows
 * the bottom bar and puts the current tab's fragment into select mode. selectedPosition changes
 * only when a page is selected, and it decides which fragment receives the edit, select-all and
 * delete actions. Changing page leaves edit mode on every fragment. The fragments report their
 * select-all state back through onSelectAllChanged, which keeps the bottom bar in step.
 */
package com.lannonex.activity.module.collect.view.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.module.collect.presenter.CollectPresenter;
import com.lannonex.activity.module.collect.listener.CollectSelectListener;
import com.lannonex.activity.module.collect.view.widget.CollectTabTitleView;
import com.lannonex.activity.module.collect.view.adapter.TabFragmentAdapter;
import com.lannonex.activity.module.collect.view.fragment.CollectDouyinVideoFragment;
import com.lannonex.activity.module.collect.view.fragment.CollectPostFragment;
import com.lannonex.activity.module.collect.view.fragment.CollectVideoFragment;
import com.lannonex.activity.utils.BarUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.DensityUtils;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Implements CollectSelectListener so each of the three fragments can push its select-all state
 * into the bottom bar.
 */
@PresenterBinding(presenter = CollectPresenter.class)
public class CollectActivity extends BaseActivity<CollectPresenter> implements CollectSelectListener {

    /**
     * List order is tab order: 0 posts, 1 videos, 2 short videos. It matches indicatorText and
     * every switch on selectedPosition.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> indicatorText = new ArrayList<>();

    private ImageView ivToolbarLeft;
    private TextView tvToolbarTitle;

    private ViewPager viewPager;

    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;

    private CollectPostFragment postFragment;
    private CollectVideoFragment videoFragment;
    private CollectDouyinVideoFragment douyinVideoFragment;

    private TextView tvToolbarRight;

    private LinearLayout llBottom;
    private CheckBox cbSelectAll;
    private TextView tvSelectAll;
    private TextView tvDelete;

    /**
     * Index of the visible page. It starts at 0 because the ViewPager opens on its first page, and
     * only onPageSelected changes it.
     */
    private int selectedPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_collect;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.app_bar_layout));
    }

    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initViews() {
        ivToolbarLeft = findViewById(R.id.iv_toolbar_left);
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        tvToolbarRight = findViewById(R.id.tv_toolbar_right);

        ivToolbarLeft.setImageResource(R.drawable.icon_toolbar_back);
        magicIndicator = findViewById(R.id.magic_indicator);
        llBottom = findViewById(R.id.ll_bottom);
        cbSelectAll = findViewById(R.id.cb_select_all);
        tvSelectAll = findViewById(R.id.tv_select_all);
        tvDelete = findViewById(R.id.tv_delete);
        viewPager = findViewById(R.id.viewPager);
        bindViewPager(R.id.viewPager);

        ivToolbarLeft.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText("我的收藏");
        tvToolbarRight.setText("编辑");
    }

    @Override
    protected void initData() {

        indicatorText.add("帖子");
        indicatorText.add("视频");
        indicatorText.add("小视频");

        // initFragments must run before initIndicator. The indicator binds to the ViewPager whose
        // adapter initFragments sets, and a page change calls exitEdit, which dereferences all
        // three fragments.
        getPresenter().loadData();
        // 初始化Fragment
        initFragments();

        // 初始化导航
        initIndicator();
    }

    @Override
    protected void initListeners() {
        ivToolbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button's selected state is the edit-mode flag. The first tap shows
                // "取消" and the bottom bar and puts the current fragment into select mode; the
                // second tap reverses each step.
                tvToolbarRight.setSelected(!tvToolbarRight.isSelected());
                tvToolbarRight.setText(tvToolbarRight.isSelected() ? "取消" : "编辑");

                llBottom.setVisibility(tvToolbarRight.isSelected() ? View.VISIBLE : View.GONE);

                // Only the current tab's fragment changes mode; the others were already cleared by
                // exitEdit when the page changed.
                switch (selectedPosition) {
                    case 0:
                        postFragment.setSelectMode(tvToolbarRight.isSelected());
                        break;
                    case 1:
                        videoFragment.setSelectMode(tvToolbarRight.isSelected());
                        break;
                    case 2:
                        douyinVideoFragment.setSelectMode(tvToolbarRight.isSelected());
                        break;
                    default:
                        break;
                }
            }
        });

        cbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvSelectAll's selected state is the source here, and the checkbox is set to
                // match before selectAll reads it. The label listener does the same, so tapping
                // either one flips both.
                tvSelectAll.setSelected(!tvSelectAll.isSelected());
                cbSelectAll.setChecked(tvSelectAll.isSelected());
                selectAll();
            }
        });

        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSelectAll.setSelected(!tvSelectAll.isSelected());
                cbSelectAll.setChecked(tvSelectAll.isSelected());
                selectAll();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteData();
            }
        });
    }

    /**
     * Forwards the checkbox state to whichever fragment selectedPosition points at; an index
     * outside 0 to 2 does nothing.
     */
    private void selectAll() {
        switch (selectedPosition) {
            case 0:
                postFragment.selectAll(cbSelectAll.isChecked());
                break;
            case 1:
                videoFragment.setLoadingVisible(cbSelectAll.isChecked());
                break;
            case 2:
                douyinVideoFragment.selectAll(cbSelectAll.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Routes the delete action to the current tab's fragment only.
     */
    private void deleteData() {
        switch (selectedPosition) {
            case 0:
                postFragment.refreshData();
                break;
            case 1:
                videoFragment.refreshData();
                break;
            case 2:
                douyinVideoFragment.refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 初始化导航
     */
    private void initIndicator() {
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows indicatorText, which initData fills with three labels.
                return indicatorText == null ? 0 : indicatorText.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Tapping a title moves the ViewPager to that index, which then triggers
                // onPageSelected and resets edit mode.
                SimplePagerTitleView simplePagerTitleView = new CollectTabTitleView(CollectActivity.this.activity);
                simplePagerTitleView.setText(indicatorText.get(index));
                // The size is given in pixels from dp2px, so 14 dp scales with screen density.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(CollectActivity.this.activity, 14));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_1));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.favorite_indicator_title_select_day));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The line is 2 dp high and 10 dp wide with 3 dp rounded corners, in the same
                // colour as the selected title.
                indicator.setLineHeight(DensityUtils.dp2px(context, 2));
                indicator.setLineWidth(DensityUtils.dp2px(context, 10));
                indicator.setRoundRadius(DensityUtils.dp2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.favorite_indicator_title_select_day));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager, onPageChangeListener);
        // Builds the title views from the adapter now that the navigator is attached and bound to
        // the pager.
        commonNavigator.notifyDataSetChanged();
    }

    private void initFragments() {
        postFragment = new CollectPostFragment();
        postFragment.setSelectListener(this);
        videoFragment = new CollectVideoFragment();
        videoFragment.setSelectListener(this);
        douyinVideoFragment = new CollectDouyinVideoFragment();
        douyinVideoFragment.setSelectListener(this);
        fragments.add(postFragment);
        fragments.add(videoFragment);
        fragments.add(douyinVideoFragment);

        // The adapter receives the fragment list in tab order, so page i shows fragments.get(i).
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabFragmentAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    // 处理滑动
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // selectedPosition is updated first so later toolbar actions reach the new tab. Then
            // the toolbar returns to "编辑", the bottom bar hides, and edit mode ends.
            selectedPosition = i;
            tvToolbarRight.setSelected(false);
            tvToolbarRight.setText("编辑");
            llBottom.setVisibility(View.GONE);
            exitEdit();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * 处于编辑状态退出编辑
     */
    private void exitEdit() {
        // Clears select mode on all three fragments, not just the one that was being edited.
        postFragment.setSelectMode(false);
        videoFragment.setSelectMode(false);
        douyinVideoFragment.setSelectMode(false);
    }

    @Override
    public void onSelectAllChanged(boolean selectState) {
        // Called by the fragments through setSelectListener. Mirroring the state into both views
        // means the next tap on either toggles from the state the fragment reported.
        cbSelectAll.setChecked(selectState);
        tvSelectAll.setSelected(selectState);
    }
}
