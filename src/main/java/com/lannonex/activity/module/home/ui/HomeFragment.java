/*
 * Builds the home screen: a view pager of column pages, each either an H5 page or a native child
 * page, along with a themed logo and top banner and a floating promo button. Columns come from a
 * cached plate list that ColumnParser converts. rebuildPages keeps pages and visibleColumns
 * index-aligned, and currentPosition, currentPage and currentColumn track the selected tab. In
 * initData, resetDailyFlag runs before loadRecommendCache because it may lower defaultPosition,
 * which the first build uses. Fragment lifecycle events go only to the current page, cast to the
 * native or H5 type that its column calls for.
 */
package com.lannonex.activity.module.home.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannonex.activity.R;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.common.bean.AppTheme;
import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.common.dialog.CilentActivityDialog;
import com.lannonex.activity.common.imagecache.ColumnParser;
import com.lannonex.activity.module.home.presenter.HomeFragmentPresenter;
import com.lannonex.activity.utils.AppUtils.ObjectCache;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.DeviceUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.widget.channel.helper.ChannelDataHelepr;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.uicore.smarttablayout.SmartTabLayout;
import com.cyralin.uicore.viewpage.CustomViewPager;
import com.cyralin.uicore.viewpage.PageItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.utils.CollectionUtils;
import net.gaoxin.easttv.framework.utils.DateUtils;
import net.gaoxin.easttv.framework.utils.DensityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Description: 主页面
 */

@PresenterBinding(HomeFragmentPresenter.class)
public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements ChannelDataHelepr.ChannelChangeListener {

    private View rootView;

    private CustomViewPager viewPager;

    private SmartTabLayout tabLayout;

    /**
     * Plates read from the object cache; the only source for columns.
     */
    private List<Plate> recommendPlates = new ArrayList<>();

    /**
     * Every parsed column, visible or not; replaced on each cache load.
     */
    private List<Column> columns = new ArrayList<>();

    private RelativeLayout searchLayout;

    private ImageView addTagImage;

    private ImageView floatImage;

    private ImageView logoImage;

    /**
     * 当前选中的
     */
    private PageItem currentPage;

    private Column currentColumn;

    /**
     * Only visible columns, in the same order and count as pages, so one index selects a matching
     * page and column.
     */
    private List<Column> visibleColumns = new ArrayList<>();

    /**
     * Page views built by rebuildPages: HomeFragmentH5View for activity columns,
     * HomeFragmentChildView for the rest.
     */
    private ArrayList<PageItem> pages = new ArrayList<>();

    /**
     * Tab shown after a rebuild or by restoreDefaultPage. It is 1 unless resetDailyFlag lowers it
     * to 0.
     */
    private int defaultPosition = 1;

    /**
     * Index of the selected tab; updateTabIcons compares against it to choose the selected icon.
     */
    private int currentPosition = defaultPosition;

    /**
     * Attached to the add-tag icon, with this fragment as its change listener, so it calls
     * onChannelsReset and onChannelChanged.
     */
    ChannelDataHelepr<Plate> channelHelper;
    /**
     * 浮动运营位
     */
    TabItem floatItem;

    /**
     * Null until showFloatButton has received a theme with at least one item.
     */
    public TabItem getFloatItem() {
        return floatItem;
    }

    private ImageView topImage;

    @Override
    protected View createContentView(ViewGroup parent, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getHostContext()).inflate(R.layout.mop_fragment_home, null);
        return rootView;
    }

    @Override
    protected void bindViews(View v) {

        viewPager = (CustomViewPager) v.findViewById(R.id.cvp);
        searchLayout = (RelativeLayout) v.findViewById(R.id.rl_search);
        floatImage = (ImageView) v.findViewById(R.id.iv_float);
        addTagImage = (ImageView) v.findViewById(R.id.iv_add_tag);
        channelHelper = new ChannelDataHelepr<>(activity, this);
        channelHelper.attachToView(addTagImage);
        logoImage = (ImageView) v.findViewById(R.id.iv_home_logo);
        topImage = (ImageView) v.findViewById(R.id.iv_top);

        // The tab strip belongs to the pager, so updateTabIcons looks up tab views there by the
        // same index as visibleColumns.
        tabLayout = viewPager.getStlTitle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        //设置高度
        int statusBarHeight = BarUtils.getStatusBarHeight(activity);
        // The top image spans the status bar plus 45dp; for example, a 72px bar at density 3 gives
        // 72 + 135 = 207px.
        int topImageHeight = DensityUtils.dp2px(activity, 45.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight + topImageHeight);

        topImage.setLayoutParams(layoutParams);

        applyHomeTheme();

        // Must run before loadRecommendCache so that defaultPosition is final when the first pages
        // are built.
        resetDailyFlag();

        loadRecommendCache();
        //获取运营位配置
        getPresenter().loadFloatTheme();
        //获取活动位配置
        getPresenter().loadAppTheme();
    }

    /**
     * 进行每日任务的刷新 上次登录的时间
     */
    private void resetDailyFlag() {
        // A date without a dash is read as yyyy/MM/dd and reformatted to DateUtils' default format
        // before the two dates are compared.
        String lastLogin = UserSession.getLastLoginDate();
        boolean needreset = true;
        if (!StringUtils.isEmpty(lastLogin)) {
            try {
                if (!lastLogin.contains("-"))
                    lastLogin = DateUtils.formatDate(DateUtils.parseDate(lastLogin, "yyyy/MM/dd"));
                // Only a zero-day difference keeps the flag. A parse failure leaves needreset
                // true, so an unreadable stored date acts like a new day, just as a missing one
                // does.
                long subtiem = DateUtils.daysBetween(lastLogin, DateUtils.formatDate(new Date()));
                if (subtiem == 0) {
                    //同一天不需要重置
                    needreset = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On a new day, the daily flag is cleared and the first tab becomes both default and
        // current.
        if (needreset) {
            UserSession.setDailyFlag(false);
            defaultPosition = 0;
            currentPosition = defaultPosition;
        }
    }

    private void applyHomeTheme() {
        // Uses the stored app theme and returns early when it or its item list is empty. When
        // several items share a type, the last one wins.
        AppTheme theme = UserSession.getAppTheme();
        TabItem themeItem = null;
        TabItem topImageItem = null;

        if (CollectionUtils.isEmpty(theme) || CollectionUtils.isEmpty(theme.getItems())) {
            return;
        }

        //5：首页logo，6：顶部背景
        for (TabItem item : theme.getItems()) {
            switch (item.getType()) {
                case 5:
                    themeItem = item;
                    break;
                case 6:
                    topImageItem = item;
                    break;
            }
        }

        //如果设置为夜间模式， 就不需要进行换肤动作
        if (themeItem != null && themeItem.isShow() && !ThemeUtils.isNightMode()) {
            //设置默认背景
            setAvatarOptions(ThemeUtils.getAttrResId(activity, R.attr.mop_ic_home_logo), ThemeUtils.getAttrResId(activity, R.attr.mop_ic_home_logo), true);
            loadTabImage(themeItem, themeItem.getImageUrl(), logoImage);
        }

        //如果设置为夜间模式， 就不需要进行换肤动作
        if (topImageItem != null && topImageItem.isShow() && !ThemeUtils.isNightMode()) {
            setAvatarOptions(ThemeUtils.getAttrResId(activity, R.attr.mop_ic_home_top_bg), ThemeUtils.getAttrResId(activity, R.attr.mop_ic_home_top_bg), true);
            ImageLoader2.getInstance().displayImage(topImageItem.getImageUrl(), topImage, avatarOptions);
        }
    }

    /**
     * Sizes the view in pixels from the item, using 176 by 66 when width or height is zero or
     * negative, and centers it vertically. For example, width 0 and height 80 gives 176 by 80. The
     * new layout params replace any rules set in XML.
     */
    private void loadTabImage(TabItem item, String imageUrl, ImageView targetView) {
        if (item.isShow()) {
            //图片上渲染
            int width = item.getWidth() <= 0 ? 176 : item.getWidth();
            int height = item.getHeight() <= 0 ? 66 : item.getHeight();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            targetView.setLayoutParams(layoutParams);
            ImageLoader2.getInstance().displayImage(imageUrl, targetView, avatarOptions);
        }
    }

    @Override
    protected void initListeners() {
        viewPager.setOnPageChangeListener(new CustomViewPager.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // All three selection fields change together, which relies on pages and
                // visibleColumns being index-aligned.
                currentPosition = position;
                currentPage = pages.get(position);
                currentColumn = visibleColumns.get(currentPosition);
                updateTabIcons();
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                getPresenter().handleActivityClick(HomeFragmentPresenter.ActivityType.ACTIVITY_SEARCH, null);
            }
        });

        floatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //运营位
                if (!CollectionUtils.isEmpty(floatItem)) {
                    // Starts as allowed. A needLogin item needs a login check, and a needVip item
                    // checks login again and then VIP status. Only a click that passes every check
                    // reports the item name as the third value and asks the presenter for
                    // loadCodeMsg. Any other click is reported with an empty third value.
                    boolean checkLogined = true;
                    if (floatItem.isNeedLogin()) {
                        //如果运营位需要登录
                        checkLogined = UserSession.checkLogin(getHostContext());
                    }
                    //如果需要检查是否是vip
                    if (checkLogined && floatItem.isNeedVip()) {
                        checkLogined = UserSession.checkLogin(getHostContext());
                        //如果已经登录
                        if (checkLogined) {
                            //检查vip
                            checkLogined = UserSession.checkVip(getHostContext());
                        }
                    }
                    if (checkLogined) {
                        StatisticsUtils.reportClick(floatItem.getName(), "", floatItem.getName());

                        getPresenter().loadCodeMsg();
                    } else {
                        StatisticsUtils.reportClick(floatItem.getName(), "", "");
                    }
                }
            }
        });
    }

    /**
     * 初始化pages和columns. 及绑定数据
     */
    public void rebuildPages() {
        // pages is cleared even when columns is empty, but visibleColumns, the selection and the
        // pager are then left unchanged.
        pages.clear();
        if (!CollectionUtils.isEmpty(columns)) {
            visibleColumns.clear();
            Column tempColum = null;
            for (int i = 0; i < columns.size(); i++) {
                tempColum = columns.get(i);
                if (tempColum.isVisible()) {
                    visibleColumns.add(tempColum);
                    //增加新的Column Page类型
                    PageItem pageItem = tempColum.isActivity() ? new HomeFragmentH5View(activity, this, tempColum) : new HomeFragmentChildView(activity, this, tempColum);
                    pages.add(pageItem);
                }
            }
            if (!CollectionUtils.isEmpty(pages)) {
                currentPage = pages.get(defaultPosition);
            }
            // The pager opens on defaultPosition, and the icons are redrawn against
            // currentPosition.
            currentColumn = visibleColumns.get(defaultPosition);

            viewPager.setItems(pages, defaultPosition);
            updateTabIcons();

        }
    }

    /**
     * Scans the visible columns for the one whose id parses to 300001. A match sets the user's
     * bookshelf flag and shows that tab's icon, in its selected form when the tab is
     * currentPosition. Non-numeric ids parse to 0 and never match.
     */
    private void updateTabIcons() {
        if (visibleColumns != null) {
            for (int i = 0; i < visibleColumns.size(); i++) {
                Column column = visibleColumns.get(i);
                if (NumberUtils.toInt(column.getColumnId()) == 300001) {
                    //更新用户的标记为
                    UserSession.setHasBookshelf(true);
                    View _layout = tabLayout.getTabAt(i);
                    ImageView iconImageview = (ImageView) _layout.findViewById(R.id.iv_colum_icon);
                    if (iconImageview != null) {
                        iconImageview.setVisibility(View.VISIBLE);
                        iconImageview.setImageResource(currentPosition == i ? R.drawable.mop_ic_book_selected : R.drawable.mop_ic_book);

                    }
                }
            }
        }
    }

    private void loadRecommendCache() {
        try {
            // Casts whatever is stored under recommendPlateCacheName. An IOException leaves
            // columns and pages as they were.
            recommendPlates = (List<Plate>) new ObjectCache<>(activity).readObject("recommendPlateCacheName");

            columns = ColumnParser.toColumns(recommendPlates);

            rebuildPages();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChannelsReset() {
        // A reset rebuilds every page from the cache and returns to defaultPosition.
        loadRecommendCache();
    }

    @Override
    public void onChannelChanged(boolean isAdd, int position) {
        // The pager, the column and the icons move only when the position lies within pages.
        currentPosition = position;
        if (position >= 0 && position < pages.size()) {
            viewPager.selectPage(currentPosition, true);

            currentColumn = visibleColumns.get(currentPosition);
            updateTabIcons();
        }
    }

    /**
     * 当前resume了之后，需要对运营位置进行解冻处理
     */
    public void refreshCurrentPage() {
        // Only native column pages are cycled through onPause then onResume; H5 pages are left
        // alone.
        if (!CollectionUtils.isEmpty(currentPage) && !CollectionUtils.isEmpty(currentColumn) && !currentColumn.isActivity()) {
            HomeFragmentChildView tempPage = (HomeFragmentChildView) currentPage;
            tempPage.onPause();
            tempPage.onResume();
        }

    }

    /**
     * Looks only at the first theme item. The dialog shows, with one exposure reported, only when
     * that item is shown and the presenter's shouldRefreshTab agrees. The return value tells
     * whether it was shown.
     */
    public boolean showClientActivityDialog(AppTheme clientTheme) {
        boolean success = false;
        if (!CollectionUtils.isEmpty(clientTheme) && !CollectionUtils.isEmpty(clientTheme.getItems())) {

            TabItem tabItem = clientTheme.getItems().get(0);
            //如果同意展示活动
            if (tabItem.isShow()) {
                //检查活动是否继续展示
                if (getPresenter().shouldRefreshTab(tabItem)) {
                    CilentActivityDialog dialog = new CilentActivityDialog();
                    dialog.show(getHostActivity().getSupportFragmentManager(), "client_activity_dialog");
                    StatisticsUtils.reportExposure(tabItem.getName(), "", "");
                    success = true;
                }
            }
        }
        return success;
    }


    public boolean showFloatButton(AppTheme clientTheme) {
        AppLogger.debug("apptheme float" + clientTheme);
        boolean success = false;
        if (!CollectionUtils.isEmpty(clientTheme) && !CollectionUtils.isEmpty(clientTheme.getItems())) {

            // floatItem is replaced by the first item whether or not it is shown.
            floatItem = clientTheme.getItems().get(0);
            //更新浮动icon的统计, 曝光

            //如果同意展示活动
            if (floatItem.isShow()) {
                StatisticsUtils.reportExposure(floatItem.getName(), "", "");
                floatImage.setVisibility(View.VISIBLE);
                TabItem item = clientTheme.getItems().get(0);
                // The button takes the item's size in pixels, placed bottom-right with 40px right
                // and 60px bottom margins. The image load is skipped when the host is destroyed,
                // but the view is already visible and true is still returned.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(item.getWidth(), item.getHeight());
                layoutParams.setMargins(0, 0, 40, 60);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                floatImage.setLayoutParams(layoutParams);
                setAvatarOptions(R.drawable.mop_ic_float, R.drawable.mop_ic_float, true);
                if (!DeviceUtils.isDestroyed(getHostContext())) {
                    ImageLoader2.getInstance().displayImage(item.getImageUrl(), floatImage, avatarOptions);
                }
                success = true;
            }
        }
        return success;
    }


    /**
     * *************************************viewpager page片的生命周期的维护**********************************************
     */

    @Override
    public void onResume() {
        super.onResume();
        // Every resume forwards the shown event to the current native page.
        notifyPageShown();
    }

    /**
     * Fragment显示的联动
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // The presenter learns the new visibility before the base class handles the change.
        getPresenter().setFragmentShown(!hidden);
        super.onHiddenChanged(hidden);
        AppLogger.debug("hidden>>" + hidden);
        if (!hidden) {
            //进行未读的消息通知
            notifyPageShown();
        }
    }

    /**
     * 在fragment 显示的时候才能执行
     * <p>
     * //1.刷新campage的推荐位
     * //2.书架的检查更新
     * //3.二级书架的自动展示 小说过滤器
     */
    public void notifyPageShown() {
        // Only native column pages get onPageShown; H5 pages are driven by the column-page methods
        // below.
        if (!CollectionUtils.isEmpty(currentPage) && !CollectionUtils.isEmpty(currentColumn) && !currentColumn.isActivity()) {
            //为普通专栏设置逻辑
            HomeFragmentChildView temp = (HomeFragmentChildView) currentPage;
            temp.onPageShown();
        }
    }

    @Override
    public void onPause() {
        //当Home tab下的二级页面切换--to切到其他tab--首页不可见
        if (!CollectionUtils.isEmpty(currentPage) && !CollectionUtils.isEmpty(currentColumn) && currentColumn.isActivity()) {
            ((HomeFragmentH5View) currentPage).onPause();
        }

        // Only an H5 current page is paused here; native pages get no pause call and are refreshed
        // through notifyPageShown when shown again.
        super.onPause();
    }

    /******************************************** new activity 的生命周期 *********************************************/
    public void resumeColumnPage() {
        //当Home tab下的二级页面切换--to切到当前tab--首页可见
        if (!CollectionUtils.isEmpty(currentPage) && !CollectionUtils.isEmpty(currentColumn) && currentColumn.isActivity()) {
            ((HomeFragmentH5View) currentPage).onResume();
        }
    }

    /**
     * Maps to the H5 page's onStop, not its onPause; native column pages are ignored.
     */
    public void pauseColumnPage() {
        if (!CollectionUtils.isEmpty(currentPage) && !CollectionUtils.isEmpty(currentColumn) && currentColumn.isActivity()) {
            ((HomeFragmentH5View) currentPage).onStop();
        }
    }

    /**
     * Destroys only the current page and only when it is an H5 page; other pages are untouched.
     */
    public void releaseColumnPage() {
        if (!CollectionUtils.isEmpty(currentPage) && !CollectionUtils.isEmpty(currentColumn) && currentColumn.isActivity()) {
            ((HomeFragmentH5View) currentPage).onDestroy();
        }
    }

    /**
     * ***************************************************对外公开****************************************************
     */
    public void restoreDefaultPage() {
        // Does nothing before any page exists. Otherwise it animates back to defaultPosition,
        // which is 0 or 1 depending on resetDailyFlag.
        if (viewPager != null && pages != null && pages.size() > 0) {
            viewPager.selectPage(defaultPosition, true);
        }
    }
}
