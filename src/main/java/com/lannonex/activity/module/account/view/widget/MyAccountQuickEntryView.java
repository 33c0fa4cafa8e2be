/*
 * Builds the account page's grid of quick-entry shortcuts and routes each tap to its screen. init
 * inflates the layout and calls buildEntries once, which creates the entries, chooses which ones
 * to include, and binds a three-column grid adapter over them. The tap handler tells entries apart
 * only by their title string, so a title here must match its branch in the handler. Most
 * destinations are reached only after UserSession.ensureLogin returns true; task and strategy open
 * without a login check.
 */
package com.lannonex.activity.module.account.view.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.module.account.statistics.AccountStatistics;
import com.lannonex.activity.module.account.view.adapter.MyAccountQuickEntryAdapter;
import com.lannonex.activity.module.mopcoin.view.activity.MbPayActivity;
import com.lannonex.activity.module.mopcoin.view.activity.UserMopCoinActivity;
import com.lannonex.activity.module.taskCenter.view.TaskCenterActivity;
import com.lannonex.activity.module.user.MyReCommentActivity;
import com.lannonex.activity.module.user.ReadHistoryActivity;
import com.lannonex.activity.module.user.collection.MyCollectionActivity;
import com.lannonex.activity.utils.AppUtils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MyAccountQuickEntryView extends LinearLayout {
    private Context context;
    /**
     * Filled only by buildEntries, which init calls once; the adapter and the click handler both
     * read this list.
     */
    private List<Type> entries = new ArrayList<>();

    public MyAccountQuickEntryView(Context context) {
        super(context);
        init(context, null);
    }

    public MyAccountQuickEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyAccountQuickEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(this.context, R.layout.mop_my_account_quickentry, this);
        buildEntries();
    }

    /**
     * 构建“我的”页快捷入口列表，并绑定跳转逻辑。
     */
    private void buildEntries() {
        Type task = new Type();
        task.setTitle("任务");
        task.setResId(R.drawable.ic_my_task);
        Type wallet = new Type();
        wallet.setTitle("钱包");
        wallet.setResId(R.drawable.ic_my_money);
        Type strategy = new Type();
        strategy.setTitle("攻略");
        strategy.setResId(R.drawable.ic_my_strategy);
        Type collection = new Type();
        collection.setTitle("收藏");
        collection.setResId(R.drawable.ic_my_collection);
        Type browsingHistory = new Type();
        browsingHistory.setTitle("浏览记录");
        browsingHistory.setResId(R.drawable.ic_my_browsing);
        Type comment = new Type();
        comment.setTitle("回复");
        comment.setResId(R.drawable.ic_my_reply);
        // With the advanced entries enabled the grid holds six items, giving two rows of three;
        // otherwise it holds only collection, browsing history and reply in one row.
        if (UserSession.isAdvancedEntryEnabled()) {
            entries.add(task);
            entries.add(wallet);
            entries.add(strategy);
        }
        entries.add(collection);
        entries.add(browsingHistory);
        entries.add(comment);
        RecyclerView view = (RecyclerView) findViewById(R.id.rlvEntry);
        // Three columns, matching the row arithmetic above.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.O00000o0(true);
        manager.O00000o(true);
        view.setLayoutManager(manager);
        view.setHasFixedSize(true);
        view.setNestedScrollingEnabled(false);
        MyAccountQuickEntryAdapter adapter = new MyAccountQuickEntryAdapter(entries);
        view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Bounds check before reading the tapped entry, since the position comes from the
                // adapter.
                if (position >= 0 && position < entries.size()) {
                    Type e = entries.get(position);
                    // Dispatches on the display title, so renaming an entry above without changing
                    // the matching comparison here leaves that entry with no action.
                    if (e.getTitle().equals("任务")) {
                        AccountStatistics.trackTaskClick();
                        context.startActivity(new Intent(context, TaskCenterActivity.class));
                    } else if (e.getTitle().equals("钱包")) {
                        AccountStatistics.trackWalletClick();
                        // The statistic is recorded before the login check, so taps that end on
                        // the login flow are counted too.
                        if (UserSession.ensureLogin(context)) {
                            context.startActivity(new Intent(context, UserMopCoinActivity.class));
                        }
                    } else if (e.getTitle().equals("攻略")) {
                        AccountStatistics.trackStrategyClick();
                        // Opens a fixed strategy page in MbPayActivity with sharing off and the
                        // red title bar, and no login check.
                        TabItem tabItem = new TabItem();
                        tabItem.setToTitle("攻略");
                        tabItem.setToUrl("https://m.portal.example/app/bonus-strategy.html");
                        context.startActivity(new Intent(context, MbPayActivity.class)
                                .putExtra("tab_item", tabItem)
                                .putExtra("is_can_share", false)
                                .putExtra("is_title_bg_red", true));
                    } else if (e.getTitle().equals("收藏")) {
                        AccountStatistics.trackCollectionClick();
                        if (UserSession.ensureLogin(context)) {
                            context.startActivity(new Intent(context, MyCollectionActivity.class));
                        }
                    } else if (e.getTitle().equals("浏览记录")) {
                        AccountStatistics.trackBrowseClick();
                        if (UserSession.ensureLogin(context)) {
                            // The "read" type extra tells ReadHistoryActivity which history list
                            // to show.
                            context.startActivity(new Intent(context, ReadHistoryActivity.class).putExtra("type", "read"));
                        }
                    } else if (e.getTitle().equals("回复")) {
                        AccountStatistics.trackReplyClick();
                        if (UserSession.ensureLogin(context)) {
                            context.startActivity(new Intent(context, MyReCommentActivity.class));
                        }
                    }
                }
            }
        });
    }
}
