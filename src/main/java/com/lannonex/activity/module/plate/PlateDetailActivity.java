/*
 * Shows one plate as a header with image, name and description above a paged feed in a
 * MixtureAdapter. The plate comes from the "plate" intent extra; when that extra is missing, the
 * plate info is requested by source and ids and handed to PlateInfoSubscriber. loadPlates fetches
 * one page for the current sort, and appendPlates merges each page into the adapter and its
 * load-more state. The page, sortType and scrollY fields are shared by load-more, the sort dialog
 * and the scroll listener that fades the title bar in.
 */
package com.lannonex.activity.module.plate;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.mixture.Hotchppotch1Bean;
import com.lannonex.activity.bean.mixture.Hotchppotch1ListBean;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.mixture.adapter.MixtureAdapter;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.CollectionUtils;
import com.lannonex.activity.utils.DensityUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.GRecyclerView;
import com.lannonex.activity.widget.SortBottomDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlateDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SortBottomDialog.OnSortSelectedListener {

    @Bind(R.id.rv_plate_detail)
    GRecyclerView rv_plate_detail;
    MixtureAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Current feed page, counted from 1. onLoadMoreRequested increments it and onSortChanged
     * resets it to 1.
     */
    int page = 1;
    /**
     * Running sum of vertical scroll deltas in pixels, used to fade the title bar; reset to 0 on a
     * sort change.
     */
    int scrollY = 0;
    Plate plate;
    int sortType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.acticity_plate_detail;
    }

    RelativeLayout headLayout;
    View headerView;
    List<Hotchppotch1Bean> beans = new ArrayList<>();
    ImageView backgroundImage, headImage;
    TextView descView, titleView;
    int plateSource, mainPlateId, subPlateId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        layoutManager = new LinearLayoutManager(this);
        rv_plate_detail.setLayoutManager(layoutManager);
        // The list's parent is passed as root with attachToRoot set to false, so the header gets
        // layout params of that parent's type without being added to it; addHeaderView places it
        // instead.
        headerView = getLayoutInflater().inflate(R.layout.head_plate_deatil, (ViewGroup) rv_plate_detail.getParent(), false);
        headLayout = (RelativeLayout) headerView.findViewById(R.id.rl_head);
        backgroundImage = (ImageView) headerView.findViewById(R.id.iv_background);
        headImage = (RoundedImageView) headerView.findViewById(R.id.iv_head);
        titleView = (TextView) headerView.findViewById(R.id.tv_content);
        descView = (TextView) headerView.findViewById(R.id.tv_desc);
        adapter = new MixtureAdapter(beans, 2);
        adapter.addHeaderView(headerView);
        adapter.setOnLoadMoreListener(this, rv_plate_detail);
        rv_plate_detail.setAdapter(adapter);
        rv_plate_detail.a(new ScrollListener());

        BarUtils.setTranslucentForImageView(this, 0, toolbar);
        //为液态状态栏添加偏移
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Grows the header and pushes the head image down by the status bar height; for
            // example, a 200px header with a 24px bar becomes 224px. The casts require rl_head to
            // sit in a LinearLayout and iv_head in a RelativeLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
            params.height = params.height + BarUtils.getStatusBarHeight((Context) this);
            headLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
            relativeLayoutParams.topMargin = relativeLayoutParams.topMargin + BarUtils.getStatusBarHeight((Context) this);
            headImage.setLayoutParams(relativeLayoutParams);
        }
    }

    @Override
    public void initData() {
        plate = (Plate) getIntent().getSerializableExtra("plate");
        ImageLoader2.load(PlateDetailActivity.this, R.drawable.bg2x, backgroundImage);
        showWhiteBackButton();
        initToolbarIcons();
        setRightIcon(R.drawable.asc_white);
        // mutate keeps this alpha change from spreading to other users of the same drawable; alpha
        // 0 leaves the bar transparent until the list scrolls.
        titleBar.getBackground().mutate().setAlpha(0);
        if (plate != null) {
            ImageLoader2.load(PlateDetailActivity.this, plate.getPlateImage(), headImage);
            titleView.setText(plate.getPlateName());
            descView.setText(plate.getPlateDesc());
            loadPlates(page, sortType);
        } else {
            // Without a plate object, the intent ids, each 0 when absent, are sent to
            // getPlateInfo.
            plateSource = getIntent().getIntExtra("plate_source", 0);
            mainPlateId = getIntent().getIntExtra("main_plate_id", 0);
            subPlateId = getIntent().getIntExtra("sub_plate_id", 0);
            disposables.a(ApiClient.getApi().getPlateInfo(plateSource, mainPlateId, subPlateId)
                    .b(new ResultTransformer())
                    .a(RxSchedulers.applySchedulers())
                    .c(new PlateInfoSubscriber(this, PlateDetailActivity.this)));
        }
    }


    /**
     * Requires plate to be set. The parameters shadow the page and sortType fields, so callers
     * pass the current values in.
     */
    public void loadPlates(int page, int sortType) {
        String plateViewTag;
        // Plate source 1 selects the "dzh" view tag; every other source, 0 included, selects "tt".
        if (plate.getPlateSource() == 1) {
            plateViewTag = "dzh";
        } else
            plateViewTag = "tt";
        // Page 1 is routed to PlateFeedSubscriber with a true flag, and any later page goes to
        // MorePlateFeedSubscriber.
        disposables.a(ApiClient.getApi().getPlateFeeds(plateViewTag, plate.getPlateId(), sortType, page)
                .b(new ResultTransformer())
                .a(new PlateFeedMapper(this))
                .a(RxSchedulers.applySchedulers())
                .c(page == 1
                        ? new PlateFeedSubscriber(this, PlateDetailActivity.this, true, page)
                        : new MorePlateFeedSubscriber(this, page)));
    }


    /**
     * Each page's entities go into beans first. Page 1 then replaces the adapter data, or shows an
     * error empty view when the list is empty, and later pages append. With 20 per page, page 3
     * and a total of 55 gives 60 >= 55, so load-more ends; a total of 61 leaves it open.
     */
    public void appendPlates(int page, Hotchppotch1ListBean list) {
        beans.addAll(list.getEntityList());
        if (page == 1) {
            if (!CollectionUtils.isEmpty(list.getEntityList()))
                adapter.setNewData(list.getEntityList());
            else
                adapter.setEmptyView(createEmptyView(null, getString(R.string.error)));
        } else
            adapter.addData((Collection) list.getEntityList());
        // the page field, not the argument, decides whether more pages remain
        if ((this.page * 20) >= list.getTotalCounts())
            adapter.loadMoreEnd();
        else
            adapter.loadMoreComplete();
        adapter.setOnItemClickListener(new PlateItemClickListener(this));
    }

    @Override
    public void onLoadMoreRequested() {
        // The field is advanced before the request, so page 2 goes to MorePlateFeedSubscriber and
        // appendPlates compares 2 * 20 with the total.
        page++;
        loadPlates(page, sortType);
    }

    @Override
    public void onSortChanged(int sort) {
        // Returns to page 1 with the new sort, so the reply replaces the adapter data instead of
        // appending to it.
        scrollY = 0;
        rv_plate_detail.a(0);
        page = 1;
        sortType = sort;
        loadPlates(page, sortType);
    }

    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollY += dy;
            // Past 100dp in pixels, the bar becomes opaque, shows the plate name and switches to
            // the dark icons; this reads plate, so plate must already be set.
            if (scrollY > DensityUtils.dp2px(100.0F)) {
                setToolbarTitle(plate.getPlateName());
                titleBar.getBackground().mutate().setAlpha(255);
                showBackButton();
                setNewIcon(R.drawable.new_page);
                setRightIcon(R.drawable.sort);
            } else {
                setToolbarTitle("");
                // Below that threshold the alpha scales linearly: px2dp(scrollY) * 2.55 maps 0dp
                // to 0, 50dp to 127 and 100dp to 255, truncated by the int cast.
                titleBar.getBackground().mutate().setAlpha(((int) (DensityUtils.px2dp(scrollY) * 2.55)));
                showWhiteBackButton();
                setNewIcon(R.drawable.new_white);
                setRightIcon(R.drawable.asc_white);

            }
        }
    }

    public void setRightIcon(int icon) {
        setRightButton(icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.trackEvent("1100", "圈子板块内页", "排序");
                // The dialog is given this activity, which implements OnSortSelectedListener and
                // restarts the feed in onSortChanged.
                SortBottomDialog sortBottomDialog = new SortBottomDialog(PlateDetailActivity.this);
                sortBottomDialog.show(getSupportFragmentManager());
            }
        });
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

}
