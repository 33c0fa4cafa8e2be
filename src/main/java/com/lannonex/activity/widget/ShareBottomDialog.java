/*
 * A bottom sheet for a post that offers five share targets and, unless shareOnly is set, a collect
 * toggle and a jump row. The data constructor stores the post fields and the listener. bindView
 * shows the rows that apply and builds the callback whose toasts report the share result. onClick
 * logs a statistics event for each handled row, then either starts a share through shareTo or
 * hands the action to the listener, and closes the sheet.
 */
package com.lannonex.activity.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannonex.activity.R;
import com.lannonex.activity.utils.ShareConfig;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.shareutil.ShareHelper;
import com.lannonex.activity.utils.shareutil.ShareUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;

import me.shaohui.bottomdialog.BaseBottomDialog;

@SuppressLint("ValidFragment")
public class ShareBottomDialog extends BaseBottomDialog implements View.OnClickListener {

    ImageView collectIcon;
    HorizontalScrollView shareScroll;
    HorizontalScrollView toolScroll;
    View divider;
    RelativeLayout goFloatLayout;

    private ShareHelper.ShareCallback shareCallback;

    Activity activity;
    String link = "";
    String imageUrl = "";
    String title = "";
    String content = "";
    String description = "";
    Long topicId;


    boolean shareOnly;
    boolean collected;
    ShareActionListener actionListener;

    /**
     * For the system, which re-creates a shown sheet this way after a rotation; what the sheet was
     * given is gone then, so onCreate closes it.
     */
    public ShareBottomDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    /**
     * shareOnly is a boxed Boolean that is unboxed into the field, so it must not be null.
     */
    public ShareBottomDialog(Boolean shareOnly, Activity activity, String title, String content, Long topicId, String link, boolean collected, String imageUrl, ShareActionListener actionListener) {
        this.topicId = topicId;
        this.link = link;
        this.collected = collected;
        this.actionListener = actionListener;
        this.title = title;
        this.content = content;
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.shareOnly = shareOnly;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_bottom_share;
    }

    @Override
    public void bindView(View view) {
        goFloatLayout = (RelativeLayout) view.findViewById(R.id.rl_go_float);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_qzone).setOnClickListener(this);
        view.findViewById(R.id.share_weibo).setOnClickListener(this);
        view.findViewById(R.id.share_wx).setOnClickListener(this);
        view.findViewById(R.id.share_wx_timeline).setOnClickListener(this);
        shareScroll = (HorizontalScrollView) view.findViewById(R.id.hv_share);
        toolScroll = (HorizontalScrollView) view.findViewById(R.id.hv_tool);
        divider = view.findViewById(R.id.view);

        // In share-only mode the collect icon and the jump row get no listeners and collectIcon
        // stays null, so only the five share targets respond.
        if (shareOnly) {
            shareScroll.setVisibility(View.VISIBLE);
            toolScroll.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            shareScroll.setVisibility(View.VISIBLE);
            toolScroll.setVisibility(View.VISIBLE);
            collectIcon = (ImageView) view.findViewById(R.id.iv_collection);
            // The icon shows collected as it was at bind time; a tap on it does not change it.
            if (collected) {
                collectIcon.setImageResource(R.drawable.more_collect_active);
            } else {
                collectIcon.setImageResource(R.drawable.more_collect_normal);
            }
            collectIcon.setOnClickListener(this);
            goFloatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the rows routed through onClick, this tap does not close the sheet.
                    StatisticsUtils.onEvent("0603","帖子详情","跳页");
                    actionListener.onJumpClick();
                }
            });
        }
        // Each share result only shows a toast, using the context of the view passed to bindView.
        shareCallback = new ShareHelper.ShareCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showShort(view.getContext(), "分享成功");
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(view.getContext(), "分享失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.showShort(view.getContext(), "取消分享");
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_collection:
                StatisticsUtils.onEvent("0602","帖子详情","收藏");
                // The event is logged before the login check; the listener gets the current
                // collected value only when a user is logged in, and the sheet closes either way.
                if (UserSession.checkLogin(getContext())) {
                    actionListener.onCollectClick(collected);
                }
                break;
            case R.id.share_wx:
                StatisticsUtils.onEvent("0604","帖子详情","分享微信");
                shareTo(ShareUtils.WEIXIN);
                break;
            case R.id.share_wx_timeline:
                StatisticsUtils.onEvent("0605","帖子详情","分享朋友圈");
                shareTo(ShareUtils.WEIXIN_CIRCLE);
                break;
            case R.id.share_weibo:
                StatisticsUtils.onEvent("0606","帖子详情","分享微博");
                shareTo(ShareUtils.WEIBO);
                break;
            case R.id.share_qq:
                StatisticsUtils.onEvent("0607","帖子详情","分享QQ");
                shareTo(ShareUtils.QQ);
                break;
            case R.id.share_qzone:
                StatisticsUtils.onEvent("0608","帖子详情","分享空间");
                shareTo(ShareUtils.QZONE);
                break;
        }
        // This dismiss follows every tap, including ids with no case, and comes after any share
        // has been started.
        dismiss();
    }

    public void shareTo(int type) {
        // An app that is not installed gets a toast naming it; an installed app with no share data
        // from ShareConfig gets neither a share nor a toast.
        if (ShareUtils.isInstalled(type, getActivity())){
            if (ShareConfig.getInstance().getShareData()!=null){
                // title, content and imageUrl go out together with the ShareConfig data and the
                // callback built in bindView.
                ShareUtils.share(getActivity(),type,title,content,imageUrl,ShareConfig.getInstance().getShareData(),shareCallback);
            }
        }else {
            switch (type) {
                case ShareUtils.WEIXIN:
                case ShareUtils.WEIXIN_CIRCLE:
                    ToastUtils.show("请安装微信");
                    break;
                case ShareUtils.QQ:
                case ShareUtils.QZONE:
                    ToastUtils.show("请安装QQ");
                    break;
                case ShareUtils.WEIBO:
                    ToastUtils.show("请安装微博");
                    break;
            }

        }
    }

    public interface ShareActionListener {
        void onCollectClick(boolean collected);

        void onJumpClick();
    }
}
