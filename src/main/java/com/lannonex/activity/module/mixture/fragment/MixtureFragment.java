/*
 * Shows one plate's paged list of posts, with pull-to-refresh, load-more and a popup that changes
 * the sort order. Every fetch goes through loadPage. It asks buildRequest for the current page and
 * sortType of the current plate, fills in each item's images, and hands the result to
 * handleResult, which replaces the rows for page 1 and appends them for later pages. Callers set
 * page before they call loadPage: refresh, a sort change and switchPlate reset it to 1, and
 * load-more increments it.
 */
package com.lannonex.activity.module.mixture.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.mixture.Hotchppotch1Bean;
import com.lannonex.activity.bean.mixture.Hotchppotch1ListBean;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.mixture.adapter.MixtureListAdapter;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.NumberFormatUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks.BaseObserver;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.CommentPopup;
import com.lannonex.activity.widget.DividerDecoration;
import com.lannonex.activity.widget.GRecyclerView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MixtureFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    MixtureListAdapter listAdapter;
    LinearLayoutManager layoutManager;
    @Bind(R.id.rv_mixture)
    GRecyclerView rv_mixture;
    List<Hotchppotch1Bean> items = new ArrayList<>();
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * 1-based page number. buildRequest and handleResult both read it, and callers set it before
     * each loadPage.
     */
    int page = 1;
    int totalCount = 0;
    Plate plate;

    CommentPopup popupWindow;
    TextView lastReplyTab, postTab, hotTab;
    View popupBg;
    /**
     * Sort key sent with plate requests. It is 1, 2 or 3, matching the popup's three tabs, and it
     * starts at 1.
     */
    int sortType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mixture;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        layoutManager = new LinearLayoutManager(getContext());
        rv_mixture.setLayoutManager(layoutManager);
        rv_mixture.addItemDecoration(new DividerDecoration.Builder()
                .setDrawable(ThemeUtils.getThemeDrawable(getActivity(), R.attr.line_divider))
                .setSize(1)
                .build());
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(Color.rgb(218, 59, 56));
    }

    @Override
    public void initView() {
        // The plate must be in the arguments under "plate". initView reads it from there every
        // time, which is why switchPlate writes the new plate back.
        plate = (Plate) getArguments().getSerializable("plate");
        // A new adapter and a first load happen only when there is no adapter yet or the adapter
        // holds no rows; otherwise the existing adapter and its rows are attached again without a
        // new request.
        if (listAdapter == null || ListUtils.isEmpty(listAdapter.getData())) {
            listAdapter = new MixtureListAdapter(items, plate, false);
            listAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            listAdapter.setOnLoadMoreListener(this);
            rv_mixture.setAdapter(listAdapter);
            // The spinner stays on until the response's onNext or onError turns it off.
            swipeLayout.setRefreshing(true);
            loadPage();
        } else {
            rv_mixture.setAdapter(listAdapter);
        }
        // Plate id 0 is the hot list, which shows no header; every other plate shows one.
        listAdapter.setShowHeader(plate.getPlateId() != 0);
    }

    public boolean isOtherPlate(int id) {
        // Returns false while no plate is set. With plate id 5, isOtherPlate(5) is false and
        // isOtherPlate(7) is true.
        return plate != null && plate.getPlateId() != id;
    }

    public void switchPlate(Plate plate) {
        // Keeping the arguments up to date means a later initView reads this plate, not the old
        // one.
        getArguments().putSerializable("plate", plate);
        this.plate = plate;
        page = 1;
        if (listAdapter != null) {
            // Clears the rows at once so the old plate's posts are not shown while the new page
            // loads. sortType is kept, so the new plate is fetched with the current sort.
            listAdapter.setNewData(null);
            listAdapter.setShowHeader(plate.getPlateId() != 0);
        }
        loadPage();
    }

    public void loadPage() {
        // ResultTransformer turns the HttpResult stream into a stream of the list bean, and
        // doOnNext fills in the images before results reach the subscriber.
        disposables.add(buildRequest(page)
                .compose(new ResultTransformer<Hotchppotch1ListBean>())
                .doOnNext(new Consumer<Hotchppotch1ListBean>() {
                    @Override
                    public void accept(Hotchppotch1ListBean listBean) throws Exception {
                        if (!ListUtils.isEmpty(listBean.getEntityList())) {
                            for (int i = 0; i < listBean.getEntityList().size(); i++) {
                                // Each entity's raw images value is parsed into its image bean
                                // list for the adapter; a null or empty entity list is passed on
                                // untouched.
                                listBean.getEntityList().get(i).setImageBeanList(NumberFormatUtils.parseImages(listBean.getEntityList().get(i).getImages()));
                            }
                        }
                    }
                })
                .compose(RxSchedulers.<Hotchppotch1ListBean>main())
                .subscribeWith(new BaseObserver<Hotchppotch1ListBean>() {
                    @Override
                    public void onNext(Hotchppotch1ListBean listBean) {
                        // swipeLayout is null here once the views are unbound, for example when
                        // the response arrives after the view is gone.
                        if (swipeLayout != null) {
                            swipeLayout.setRefreshing(false);
                        }
                        handleResult(listBean);
                    }

                    public void handleResult(Hotchppotch1ListBean listBean) {
                        // The total comes from pageInfo when the response has one, and otherwise
                        // from the bean's own totalCounts.
                        if (listBean.getPageInfo() != null) {
                            totalCount = listBean.getPageInfo().getTotalCounts();
                        } else {
                            totalCount = listBean.getTotalCounts();
                        }
                        // Page 1 replaces the rows, so a refresh, a sort change or a plate switch
                        // starts clean; later pages append.
                        if (page == 1) {
                            listAdapter.setNewData(listBean.getEntityList());
                        } else {
                            listAdapter.addData(listBean.getEntityList());
                        }

                        // Pages hold 20 rows. With totalCount 45, page 2 gives 40 < 45 and more
                        // can load, while page 3 gives 60 >= 45 and load-more ends. A totalCount
                        // of 0 ends it on page 1.
                        if (page * 20 >= totalCount) {
                            listAdapter.loadMoreEnd();
                        } else {
                            listAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner stops and the list shows the error text as its
                        // empty view.
                        super.onError(e);
                        if (swipeLayout != null) {
                            swipeLayout.setRefreshing(false);
                        }
                        showEmptyView(listAdapter, getString(R.string.error));
                    }
                }));
    }

    private Observable<HttpResult<Hotchppotch1ListBean>> buildRequest(int page) {
        // Plate id 0 requests the hot list by page only. Other plates pass a source token chosen
        // by plateSource (1 gives "dzh", anything else gives "tt"), then the plate id, sortType
        // and page.
        if (plate.getPlateId() == 0) {
            return ApiClient.getInstance().getHotList(page);
        } else {
            return ApiClient.getInstance().getPlateList(plate.getPlateSource() == 1 ? "dzh" : "tt", plate.getPlateId(), sortType, page);
        }
    }


    @Override
    public void initListener() {
        super.initListener();
        // Opens the profile screen for the item's subId and productSource, then redraws that row.
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Hotchppotch1Bean contentBean = (Hotchppotch1Bean) adapter.getItem(position);
                if (contentBean != null) {
                    UserProfileNavigator.navigate(getActivity(), contentBean.getSubId(), contentBean.getProductSource());
                    adapter.notifyItemChanged(position);

                    float se = (position + 1) / 20.0F;
                    int index = (int) ((se - (long) se) * 20.0F);
                }
            }
        });
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_type:
                        // The popup and its three tabs are built on the first click and reused
                        // after that. Each tab calls onSortSelected with its sort key, and tapping
                        // the background dismisses the popup.
                        if (popupWindow == null) {
                            popupWindow = new CommentPopup.Builder(getContext())
                                    .setContentView(R.layout.pop_switchtype)
                                    .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                                    .build();
                            lastReplyTab = (TextView) popupWindow.findViewById(R.id.tv_lastreply);
                            postTab = (TextView) popupWindow.findViewById(R.id.tv_post);
                            hotTab = (TextView) popupWindow.findViewById(R.id.tv_hot);
                            popupBg = popupWindow.findViewById(R.id.view_bg);
                            lastReplyTab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onSortSelected(1);
                                }
                            });
                            postTab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onSortSelected(2);
                                }
                            });
                            hotTab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onSortSelected(3);
                                }
                            });
                            popupBg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                        }
                        // On API 24 the popup is placed by hand just below the clicked view
                        if (Build.VERSION.SDK_INT == 24) {
                            int[] win = new int[2];
                            view.getLocationInWindow(win);
                            // The popup's top is the view's y in the window plus its height, at x
                            // 0. A view at y 300 with height 48 gives y 348.
                            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, win[1] + view.getHeight());
                        } else {
                            popupWindow.showAsDropDown(view);
                        }
                        break;
                }
            }
        });

    }

    private String sortLabel(int type) {
        // Any value other than 2 or 3 gets the same label as 1.
        return type == 1 ? "最后回复" : type == 2 ? "最新发帖" : type == 3 ? "热门内容" : "最后回复";
    }

    private void onSortSelected(int sortType) {
        // Only the popup's tab listeners call this, so the tab fields and popupWindow are set by
        // this point. The chosen tab gets the title color and the other two get the hint color.
        listAdapter.setHeaderText(sortLabel(sortType));
        switch (sortType) {
            case 1:
                lastReplyTab.setTextColor(ThemeUtils.getThemeAttr(getContext(), R.attr.text_title));
                postTab.setTextColor(ThemeUtils.getThemeAttr(getContext(), R.attr.text_hint));
                hotTab.setTextColor(ThemeUtils.getThemeAttr(getContext(), R.attr.text_hint));
                break;
            case 2:
                lastReplyTab.setTextColor(ThemeUtils.getThemeAttr(getContext(), R.attr.text_hint));
                postTab.setTextColor(ThemeUtils.getThemeAttr(getContext(), R.attr.text_title));
                hotTab.setTextColor(ThemeUtils.getThemeAttr(getContext(), R.attr.text_hint));
                break;
            case 3:
                lastReplyTab.setTextColor(ThemeUtils.getThemeAttr(getContext(), R.attr.text_hint));
                postTab.setTextColor(ThemeUtils.getThemeAttr(getContext(), R.attr.text_hint));
                hotTab.setTextColor(ThemeUtils.getThemeAttr(getContext(), R.attr.text_title));
                break;
        }
        // sortType must be stored before loadPage because buildRequest reads the field. page is
        // reset to 1 so the result replaces the list.
        this.sortType = sortType;
        swipeLayout.setRefreshing(true);
        page = 1;
        loadPage();
        popupWindow.dismiss();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is advanced before the request because buildRequest reads it; handleResult then
        // appends the new rows.
        page += 1;
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
