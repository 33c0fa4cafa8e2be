/*
 * Shows a ranked hot-search list of at most five entries in a vertical RecyclerView, numbering
 * each entry by rank. Every constructor runs init, which inflates the layout, attaches the adapter
 * to hotTypes, starts the hot-list request and sets the click listener. When the request returns a
 * non-empty list, entries are de-duplicated by id, numbered from 1, trimmed to the first five and
 * copied into hotTypes before the adapter is refreshed. A click records a statistics event and
 * opens the content through ContentNavigator using the entry's id and media URL.
 */
package com.lannonex.activity.module.search.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.serverbean.ServerSearchHot;
import com.lannonex.activity.module.search.data.SearchHotApi;
import com.lannonex.activity.module.taskCenter.helper.ContentNavigator;
import com.lannonex.activity.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import okhttp3.Response;

/**
 * 搜索页热搜View
 *
 */

public class SerachHotView extends LinearLayout {
    /**
     * The list given to the adapter; the load callback rewrites it and the click handler looks up
     * positions in it.
     */
    private List<Type> hotTypes = new ArrayList<>();
    private Context context;
    private RecyclerView recyclerView;
    private HotAdapter hotAdapter;

    public SerachHotView(Context context) {
        super(context);
        init(context);
    }

    public SerachHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SerachHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public SerachHotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        inflate(context, R.layout.mop_view_search_hot, this);

        this.context = context;

        recyclerView = (RecyclerView) findViewById(R.id.rlv_search_hot);
        // With no item animator, the whole-list refresh after loading redraws rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        LinearLayoutManager manager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(manager);
        hotAdapter = new HotAdapter(hotTypes);
        recyclerView.setAdapter(hotAdapter);
        // The request starts as the view is built, so every instance fetches the list once.
        loadHotData();

        initListeners();
    }

    private void loadHotData() {
        SearchHotApi.getInstance().loadHot(context, new RequestCallback<List<ServerSearchHot>, List<Type>>() {
            @Override
            public void onResult(List<Type> list, List<ServerSearchHot> serverList, Response response) {
                // A null or empty response leaves the previously shown entries untouched.
                if (list != null && list.size() > 0) {
                    hotTypes.clear();
                    List<Type> types = removeDuplicateTypes(list);
                    // show at most five entries
                    if (types.size() <= 5) {
                        hotTypes.addAll(types);
                    } else {
                        // After de-duplication, only the first five ranks are kept; ranks 6 and
                        // beyond are dropped.
                        hotTypes.addAll(types.subList(0, 5));
                    }
                    hotAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 热搜结果去重
     */
    private List<Type> removeDuplicateTypes(List<Type> types) {
        // Keeps the first entry for each id in its original order; for ids A, B, A, C the result
        // is A, B, C.
        List<String> contentTypes = new ArrayList<>();
        List<Type> validTypes = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            Type type = types.get(i);
            String contentId = type.getId();
            if (!contentTypes.contains(contentId)) {
                contentTypes.add(contentId);
                validTypes.add(type);
            }
        }
        // Ranks are set after de-duplication so they stay consecutive: in that example A, B and C
        // get indexes 1, 2 and 3 rather than keeping gaps.
        for (int j = 0; j < validTypes.size(); j++) {
            Type type = validTypes.get(j);
            type.setIndex(j + 1);
        }
        return validTypes;
    }

    private void initListeners() {
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position that no longer falls inside the current list.
                if (position < 0 || position >= hotTypes.size()) {
                    return;
                }
                StatisticsUtils.onEvent("0508", "首页", "搜索页推荐项");
                Type type = hotTypes.get(position);
                ContentNavigator.navigate(SerachHotView.this.context, type.getId(), type.getMediaUrl());
            }
        });
    }

    private class HotAdapter extends CustomerBaseQuickAdapter {
        public HotAdapter(List data) {
            super(R.layout.mop_item_search_hot, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (Type) item);
        }

        protected void bindItem(BaseViewHolder helper, Type item) {
            TextView tvNum = (TextView) helper.getView(R.id.tv_num);
            TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
            // The rank stored by removeDuplicateTypes is shown as the number; ranks 1 to 3 are
            // drawn in main_red_day and rank 4 or higher in text_title.
            int index = item.getIndex();
            tvNum.setText("" + index);
            tvTitle.setText(item.getTitle());
            // the top three ranks are highlighted
            tvNum.setTextColor(index <= 3 ? mContext.getResources().getColor(R.color.main_red_day) :
                    mContext.getResources().getColor(R.color.text_title));
        }
    }
}
