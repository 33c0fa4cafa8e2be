/*
 * Shows a bottom-sheet share panel: a four-column grid of share targets followed by optional
 * copy-link, collect and report entries. The fluent setters must be called before the view is
 * bound, because buildShareItems reads the flags once in bindView. A tap parses the item's id,
 * checks that the target app is installed for share entries, requires login for collect, and logs
 * a statistics event for each share target. It then hands the item to the ActionListener and
 * dismisses. Every call to dismiss, from cancel or after an action, also notifies the optional
 * DismissCallback.
 */
package com.lannonex.activity.common.dialog;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.shareutil.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BaseBottomDialog;

@SuppressLint("ValidFragment")
public class ShareDialog extends BaseBottomDialog {
    RecyclerView shareList;
    TextView cancelView;

    private ShareAdapter shareAdapter;
    /**
     * Grid contents in display order; the click handler indexes this list by adapter position, so
     * it must stay in the same order as the grid.
     */
    List<Type> shareItems = new ArrayList<>();
    private DismissCallback dismissCallback;
    private ActionListener itemClickListener;

    /**
     * These four flags shape the item list only when buildShareItems runs during bindView;
     * changing them after the dialog is shown leaves the grid unchanged.
     */
    private boolean collected = false;
    private boolean copyLinkVisible = true;
    private boolean collectVisible = true;
    private boolean reportVisible = true;

    @Override
    public int getLayoutRes() {
        return R.layout.mop_layout_dialog_share;
    }

    @Override
    public void bindView(View view) {
        shareList = (RecyclerView) view.findViewById(R.id.rlv_share);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        setupAdapter();
        // The adapter is created over shareItems before the items are added here; ShareAdapter
        // receives this same list.
        buildShareItems();
        setupListeners();
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        shareAdapter = new ShareAdapter(shareItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        shareList.setLayoutManager(gridLayoutManager);
        shareList.setAdapter(shareAdapter);
    }

    /**
     * 设置dialog消失监听器
     */
    public void setOnDismissListener(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public ShareDialog setOnItemClickListener(ActionListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    /**
     * 构建分享item
     */
    private void buildShareItems() {
        Type wxCircle = new Type();
        wxCircle.setTitle("朋友圈");
        wxCircle.setResId(ThemeUtils.getThemeIconRes(getActivity(), R.attr.mop_ic_wx_friend));
        // Ids are strings that the click handler parses to int and compares with the ShareUtils
        // constants.
        wxCircle.setId("4");

        Type weixin = new Type();
        weixin.setTitle("微信好友");
        weixin.setResId(ThemeUtils.getThemeIconRes(getActivity(), R.attr.mop_ic_wx));
        weixin.setId("3");

        Type qq = new Type();
        qq.setTitle("QQ好友");
        qq.setResId(ThemeUtils.getThemeIconRes(getActivity(), R.attr.mop_ic_qq_friend));
        qq.setId("1");

        Type space = new Type();
        space.setTitle("QQ空间");
        space.setResId(ThemeUtils.getThemeIconRes(getActivity(), R.attr.mop_ic_qq_zone));
        space.setId("2");

        Type weibo = new Type();
        weibo.setTitle("微博");
        weibo.setResId(ThemeUtils.getThemeIconRes(getActivity(), R.attr.mop_ic_weibo));
        weibo.setId("5");

        Type copyLink = new Type();
        copyLink.setTitle("复制链接");
        copyLink.setResId(ThemeUtils.getThemeIconRes(getActivity(), R.attr.mop_ic_copy_url));
        // The ids 1001, 1002 and 1003 are local actions rather than share targets, so the click
        // handler skips the app-install check for them.
        copyLink.setId("1001");

        Type collect = new Type();
        // The title is fixed from collected at bind time and is not updated by the dialog after a
        // tap.
        collect.setTitle(collected ? "取消收藏" : "收藏");
        collect.setResId(ThemeUtils.getThemeIconRes(getActivity(), R.attr.mop_ic_collect));
        collect.setId("1002");

        Type report = new Type();
        report.setTitle("举报");
        // Unlike the other entries, the report icon is a fixed drawable rather than one resolved
        // from a theme attribute.
        report.setResId(R.drawable.mop_ic_report);
        report.setId("1003");

        // The five share targets always come first; hiding an optional entry removes it from the
        // end group, so for example with copy link hidden, collect sits at position 5 instead of
        // 6.
        shareItems.add(wxCircle);
        shareItems.add(weixin);
        shareItems.add(qq);
        shareItems.add(space);
        shareItems.add(weibo);

        if (copyLinkVisible) {
            shareItems.add(copyLink);
        }
        if (collectVisible) {
            shareItems.add(collect);
        }
        if (reportVisible) {
            shareItems.add(report);
        }
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position the list does not hold, such as one outside 0 to size
                // minus 1.
                if (position < 0 || position >= shareItems.size()) {
                    return;
                }
                // NumberUtils.toInt turns a non-numeric id into 0, which is then treated as a
                // share target and sent to the install check.
                Type item = shareItems.get(position);
                //收藏、复制链接、举报都不需要APP检测
                if (org.apache.commons.lang3.math.NumberUtils.toInt(item.getId()) != 1002
                        && org.apache.commons.lang3.math.NumberUtils.toInt(item.getId()) != 1001
                        && org.apache.commons.lang3.math.NumberUtils.toInt(item.getId()) != 1003
                        && !isShareAppAvailable(org.apache.commons.lang3.math.NumberUtils.toInt(item.getId()))) {
                    return;
                }
                // The collect event is logged before the login check, so it is counted even when
                // the tap is then dropped for a logged-out user.
                if (org.apache.commons.lang3.math.NumberUtils.toInt(item.getId()) == 1002) {
                    StatisticsUtils.onEvent("0602", "帖子详情", "收藏");
                    if (!UserSession.isLogin(ShareDialog.this.getActivity())) {
                        return;
                    }
                }
                // Only the five share targets log an event here; copy link, collect and report
                // fall through the switch with nothing logged.
                switch (org.apache.commons.lang3.math.NumberUtils.toInt(item.getId())) {
                    case ShareUtils.QQ: //qq好友
                        StatisticsUtils.onEvent("0608", "帖子详情", "分享QQ");
                        break;
                    case ShareUtils.QZONE: //空间
                        StatisticsUtils.onEvent("0609", "帖子详情", "分享空间");
                        break;
                    case ShareUtils.WEIXIN: //微信好友
                        StatisticsUtils.onEvent("0604", "帖子详情", "分享微信");
                        break;
                    case ShareUtils.WEIXIN_CIRCLE: //微信朋友圈
                        StatisticsUtils.onEvent("0605", "帖子详情", "分享朋友圈");
                        break;
                    case ShareUtils.WEIBO: //微博
                        StatisticsUtils.onEvent("0607", "帖子详情", "分享微博");
                        break;

                }

                // With no listener set, the tap has no action and the dialog stays open.
                if (itemClickListener != null) {
                    itemClickListener.onAction(position, item, item);
                    dismiss();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The base dismissal runs first, then the callback, so listeners see the dialog already
        // closing.
        super.dismiss();
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }


    /**
     * 检测是否安装应用
     */
    public boolean isShareAppAvailable(int shareIndex) {
        // Returns false for any app ShareUtils reports as missing; a toast naming QQ, Weibo or
        // WeChat appears only for those targets, and other indexes fail without one.
        boolean available = true;
        if (!ShareUtils.isInstalled(shareIndex,
                getContext())) {
            if (shareIndex == ShareUtils.QQ
                    || shareIndex == ShareUtils.QZONE) {
                com.lannonex.activity.utils.ToastUtils.showToast(getContext(), "请安装QQ");
            } else if (shareIndex == ShareUtils.WEIBO) {
                com.lannonex.activity.utils.ToastUtils.showToast(getContext(), "请安装微博");
            } else if (shareIndex == ShareUtils.WEIXIN
                    || shareIndex == ShareUtils.WEIXIN_CIRCLE) {
                com.lannonex.activity.utils.ToastUtils.showToast(getContext(), "请安装微信");
            }
            available = false;
        }
        return available;
    }

    /**
     * Like the other setters, returns this so calls can be chained before showing the dialog.
     */
    public ShareDialog setCollected(boolean collected) {
        this.collected = collected;
        return this;
    }

    public ShareDialog setCopyLinkVisible(boolean copyLinkVisible) {
        this.copyLinkVisible = copyLinkVisible;
        return this;
    }

    public ShareDialog setReportVisible(boolean reportVisible) {
        this.reportVisible = reportVisible;
        return this;
    }

    public ShareDialog setCollectVisible(boolean collectVisible) {
        this.collectVisible = collectVisible;
        return this;
    }

    /**
     * Fired from dismiss, after a completed item action or the cancel button.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * 分享
     */
    class ShareAdapter extends BaseQuickAdapter {


        /**
         * Each grid cell uses the item layout holding one icon and one label.
         */
        public ShareAdapter(List<Type> data) {
            super(R.layout.mop_item_share, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            // The list given to this adapter holds only Type objects, so the cast matches every
            // row.
            bindItem(baseViewHolder, (Type) o);
        }

        protected void bindItem(BaseViewHolder holder, Type item) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_share);
            TextView textView = (TextView) holder.getView(R.id.tv_share);
            imageView.setImageResource(item.getResId());
            textView.setText(item.getTitle());
        }
    }
}
