/*
 * Presenter for the home fragment. It sends search and post-button clicks to other screens, and it
 * decides whether the current tab must fetch data again, using the tab index and last-read date
 * kept in AppUtils.UserSession. It fetches two activity themes (types 6 and 5) and a code message,
 * and their callbacks call back into HomeFragment. From onResume to onPause it is registered on
 * the event bus, and AD_LIST_SHOW events report ad impressions through AdDisplayHelper only while
 * fragmentShown is true. publishPostPart posts a list of posts on that same bus.
 */
package com.lannonex.activity.module.home.presenter;

import android.content.Intent;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.common.bean.Ads;
import com.lannonex.activity.common.bean.AppTheme;
import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.serverbean.ServerActivityUi;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.module.ads.presenter.AdDisplayHelper;
import com.lannonex.activity.module.home.model.ActivityUiModel;
import com.lannonex.activity.module.home.model.CodeMsgModel;
import com.lannonex.activity.module.home.ui.HomeFragment;
import com.lannonex.activity.module.search.SearchActivity;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.UserProfileNavigator;

import java.util.Date;
import java.util.List;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;
import net.gaoxin.easttv.framework.utils.DateUtils;

import okhttp3.Response;

public class HomeFragmentPresenter extends BasePresenter<HomeFragment> {

    /**
     * Gates ad impression reporting in onEventMainThread. onResume sets it true, onPause and
     * onDestroy set it false, and setFragmentShown lets the view change it between those
     * callbacks.
     */
    private boolean fragmentShown = false;

    /** 活动点击跳转，统一归类处理 */
    public void handleActivityClick(ActivityType type, Object param) {

        // Each handled type first logs a statistics event with its own code, and unknown types do
        // nothing. The param argument is not read.
        switch (type) {
            case ACTIVITY_SEARCH:
                StatisticsUtils.onEvent("0500","首页","搜索");
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;

            case ACTIVITY_SEND_PASTE:
                StatisticsUtils.onEvent("0501","首页","发帖键");
                // The send page opens only when the user is logged in and allowed to post.
                // Otherwise only the statistics event is recorded.
                if (AppUtils.UserSession.isLoggedIn(getActivity()) && AppUtils.UserSession.checkCanPost(getActivity())) {
                    UserProfileNavigator.openSendPage(getActivity(), 2);
                    // Called right after starting the send page so the top-open animation applies
                    // to that transition.
                    getActivity().overridePendingTransition(R.anim.activity_open_top, R.anim.anim_keep);
                }
                break;

            default:
                break;
        }

    }


    /** 检测当前标签是否需要重新请求数据 */
    public boolean shouldRefreshTab(TabItem curItem) {

        // Returns true in three cases: tab value 1, no saved last-read date, or tab value 2 with a
        // saved date that is not today. Example: last index 3, current 2, saved date yesterday.
        // The flag is set true and 2 is stored, then daysBetween gives 1, so the flag is cleared
        // and true is returned.
        boolean shouldRefresh = false;
        // An empty tab item returns false and leaves the session untouched.
        if (!CollectionUtils.isEmpty(curItem)) {

            int curTabIndex = curItem.getLimtVaule();

            int lastTabIndex = AppUtils.UserSession.getLastTabIndex();

            // 切换标签时，赋值不同，重新请求接口
            if (curTabIndex != lastTabIndex) {
                // The tab-changed flag is raised on any switch but cleared whenever this method
                // decides to refresh. It stays true only when a switch did not cause a refresh
                // here.
                AppUtils.UserSession.setTabChanged(true);
                AppUtils.UserSession.setLastTabIndex(curTabIndex);
            }

            // 标签类型为1时每次都重新请求接口
            if (curTabIndex == 1) {
                AppUtils.UserSession.setTabChanged(false);
                shouldRefresh = true;
            } else {

                String date = AppUtils.UserSession.getLastReadDate();

                // 保存时间为空时请求最新数据
                if (org.apache.commons.lang3.StringUtils.isEmpty(date)) {
                    AppUtils.UserSession.setTabChanged(false);
                    shouldRefresh = true;
                } else {
                    // 切换日期时重新请求
                    try {
                        // Only tab value 2 compares dates, so other values besides 1 return false
                        // once a date is saved. An exception from the date math is printed and
                        // counts as no refresh.
                        if (curTabIndex == 2 && DateUtils.daysBetween(date, DateUtils.formatDate(new Date())) != 0) {
                            AppUtils.UserSession.setTabChanged(false);
                            shouldRefresh = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return shouldRefresh;
    }


    /** loadAppTheme：获取启动弹窗活动主题（类型6） */
    public void loadAppTheme(){

        ActivityUiModel.getInstance().getAppTheme(getView().getContext(), 6, new RequestCallback<ServerActivityUi, AppTheme>() {
            @Override
            public void onSuccess(AppTheme appTheme, ServerActivityUi serverActivityUi, Response call) {

                // The dialog appears only when the session allows it. The shown flag is then set
                // to false whether or not it appeared.
                if(AppUtils.UserSession.shouldShowClientDialog()){
                    getView().showClientActivityDialog(appTheme);
                }

                AppUtils.UserSession.setClientActivityShown(false);

                AppLogger.i("appTheme clientActivity" + appTheme);
                // An empty result is saved as a new default AppTheme.
                AppUtils.UserSession.saveAppTheme(CollectionUtils.isEmpty(appTheme) ? new AppTheme() : appTheme);
            }

            @Override
            public void onFailure(String s, String s1, Response call,Exception e) {

                // Failures only log, so the previously saved theme stays as it was.
                AppLogger.i("get appTheme clientActivity error");
            }
        });

    }

    /** loadFloatTheme：获取浮动按钮活动主题（类型5） */
    public void loadFloatTheme(){

        ActivityUiModel.getInstance().getAppTheme(getView().getContext(), 5, new RequestCallback<ServerActivityUi, AppTheme>() {
            @Override
            public void onSuccess(AppTheme appTheme, ServerActivityUi serverActivityUi, Response call) {


                // The view receives the theme as returned, even when it is empty. Only the stored
                // copy is swapped for a default.
                getView().showFloatButton(appTheme);

                AppLogger.i("appTheme float" + appTheme);
                AppUtils.UserSession.saveFloatTheme(CollectionUtils.isEmpty(appTheme) ? new AppTheme() : appTheme);
            }

            @Override
            public void onFailure(String s, String s1, Response call,Exception e) {
                AppLogger.i("get appTheme clientActivity float error");
            }
        });

    }



    /**loadCodeMsg：请求码信息，成功或失败后都执行跳转*/
    public void loadCodeMsg() {

        // The response content is not used. Both callbacks navigate with the fragment's float
        // item, so navigation happens once the request finishes, whatever its outcome.
        CodeMsgModel.getInstance().getCodeMsg(getView().getContext(), new RequestCallback<ServerCodeMsg, String>() {
            @Override
            public void onSuccess(String s, ServerCodeMsg serverCodeMsg, Response call) {

                UserProfileNavigator.navigateTo(getView().getContext(), getView().getFloatItem());
            }

            @Override
            public void onFailure(String code, String errorMsg, Response call,Exception e) {
                UserProfileNavigator.navigateTo(getView().getContext(), getView().getFloatItem());
            }
        });

    }

    /** 广告调度逻辑 */
    @Override
    public void onEventMainThread(EventMessage event) {

        EventEnum type = event.type;
        switch (type) {
            case AD_LIST_SHOW:

                AppLogger.d("isFragmentShow>>" + fragmentShown);
                Object object = event.data;
                // Reports only when the event carries data and the fragment is shown. The data is
                // cast to Post.
                if (!CollectionUtils.isEmpty(object) && fragmentShown) {
                    Post post = (Post) object;
                    AppLogger.i(post);
                    Column column = post.getColumn();
                    // A post with no column is reported with an empty column id.
                    String columnId = CollectionUtils.isEmpty(column) ? "" : column.getColumnId();
                    // 展示广告
                    if (!CollectionUtils.isEmpty(post.getNativeResponse())) {
                        AdDisplayHelper.reportSdkShow(getActivity(), "list", columnId, "",
                            "" + post.isKindJx(), "" + post.isKindYc(), post.getNativeResponse().getTitle(), post.getNativeResponse().O00000oO());
                    } else { // 直投广告
                        Ads ads = post.getAds();
                        if (!CollectionUtils.isEmpty(ads)) {
                            if (ads.isDirect()) {
                                AdDisplayHelper.reportShow(getActivity(), post);
                            } else {
                                AdDisplayHelper.reportThirdPartyShow(getActivity(), post);
                            }
                        }
                    }
                }

                break;

            case CHANGE_NOVEL_NIGHT_MODEL:
                getView().releaseColumnPage();
                break;
            default:
                break;
        }
    }

    @Override public void onPause() {
        fragmentShown = false;

        // The registration checks here and in onResume keep repeated pause or resume calls from
        // unregistering or registering twice.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }

        super.onPause();
    }

    @Override public void onResume() {
        fragmentShown = true;
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        super.onResume();
    }

    @Override protected void onDestroy() {
        fragmentShown = false;
        super.onDestroy();
    }

    public void setFragmentShown(boolean fragmentShown) {
        this.fragmentShown = fragmentShown;
    }


    /** 将帖子列表作为事件发送给首页fragment */
    public void publishPostPart(List<Post> posts) {
        // eventMessage is a shared field, so every call overwrites its type and data before
        // posting it.
        eventMessage.type = EventEnum.SERVER_DOWNLOAD_POST_PART;
        eventMessage.data = posts;
        eventBus.post(eventMessage);
    }

    /**
     * Click kinds dispatched by handleActivityClick.
     */
    public enum ActivityType {
        ACTIVITY_SEARCH,
        ACTIVITY_SEND_PASTE,
    }
}
