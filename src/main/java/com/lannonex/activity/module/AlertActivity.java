/*
 * Shows one of three dialogs on top of whatever screen launched it, chosen by the "type" string
 * extra: a login prompt, a share prompt or a video-play notice. Each path ends in finish, so the
 * activity exists only while its dialog, or the share flow started from it, is on screen. The
 * share prompt can open a ShareDialog whose chosen item is turned into a platform number and
 * passed to ShareUtils.share. The video notice instead posts an auto-play event on the default
 * EventBus before closing. The isDialogShowing flag is shared by all three dialogs and reset by
 * every dismissal path and by finish.
 */
package com.lannonex.activity.module;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ShareConfig;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.shareutil.ShareHelper;
import com.lannonex.activity.utils.shareutil.ShareUtils;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

public class AlertActivity extends AppCompatActivity {

    /**
     * Holds the "type" extra; it decides which dialog onCreate opens and whether onTouchEvent may
     * close the activity.
     */
    private String selectedType = "";
    /**
     * Keeps the login and share dialogs from being shown twice; every dismissal path and finish
     * reset it to false. The video dialog sets it but never checks it.
     */
    private boolean isDialogShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        selectedType = intent.getStringExtra("type");
        // A missing or empty extra has no dialog to show, so the activity closes at once with no
        // transition; the final else does the same for any unknown type.
        if (TextUtils.isEmpty(selectedType)) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            if (selectedType.equals("login")) {
                showLoginDialog();
            } else if (selectedType.equals("share")) {
                showShareDialog();
            }else if (selectedType.equals("video_play_attention")){
                showVideoPlayDialog();
            } else {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity close it for login and share, but the video notice must
        // be confirmed with its button, so that type is excluded here.
        if (selectedType != null && !selectedType.equals("video_play_attention")) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 显示登录弹窗
     */
    private void showLoginDialog() {
        if (!isDialogShowing) {
            View loginView = LayoutInflater.from(this).inflate(R.layout.dialog_remind_login, null);
            AlertDialog.Builder loginBuilder = new AlertDialog.Builder(this, R.style.NoBackGroundDialog);
            loginBuilder.setView(loginView);
            final AlertDialog loginDialog = loginBuilder.create();
            loginView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {    // 暂不登录
                @Override
                public void onClick(View v) {
                    isDialogShowing = false;
                    loginDialog.dismiss();
                }
            });
            loginView.findViewById(R.id.to_login).setOnClickListener(new View.OnClickListener() {  // 立刻登录
                @Override
                public void onClick(View v) {
                    isDialogShowing = false;
                    loginDialog.dismiss();
                    UserSession.openLogin(AlertActivity.this);
                }
            });
            // Both buttons dismiss the dialog, so this listener is the one place where the login
            // path finishes the activity; it also runs when the dialog is cancelled by back press
            // or an outside touch.
            loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDialogShowing = false;
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
            // Set before show so that a second call while the dialog is up is ignored by the check
            // at the top.
            isDialogShowing = true;
            loginDialog.show();
        }
    }

    /**
     * 显示分享引导弹窗
     */
    private void showShareDialog() {
        if (!isDialogShowing) {
            View shareView= LayoutInflater.from(this).inflate(R.layout.dialog_induce_share, null);

            AlertDialog.Builder loginBuilder = new AlertDialog.Builder(this, R.style.NoBackGroundDialog);
            loginBuilder.setView(shareView);
            final AlertDialog shareDialog = loginBuilder.create();
            TextView titleView = (TextView) shareView.findViewById(R.id.tv_title);
            titleView.setText("看你逛了这么久，是不是喜欢我！\n赶紧推荐一波吧！");

            // The share dialog has no dismiss listener, so each button must finish the activity
            // itself or leave that to a later callback.
            shareView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDialogShowing = false;
                    shareDialog.dismiss();
                    AlertActivity.this.finish();
                }
            });
            shareView.findViewById(R.id.introduce_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDialogShowing = false;
                    // The activity stays alive here because the ShareDialog is shown through its
                    // fragment manager; it finishes when that dialog is dismissed or when a share
                    // callback fires.
                    shareDialog.dismiss();
                    ShareDialog dialog = new ShareDialog()
                            .setCopyLinkVisible(false)
                            .setCollectVisible(false)
                            .setOnItemClickListener(new ActionListener() {
                                @Override
                                public void onAction(int i, Object data, Object msg) {
                                    Type type = (Type) msg;
                                    shareByType(type);
                                }
                            });
                    dialog.setOnDismissListener(new ShareDialog.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            AlertActivity.this.finish();
                        }
                    });
                    dialog.show(getSupportFragmentManager());
                }
            });
            shareView.findViewById(R.id.to_grade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDialogShowing = false;
                    shareDialog.dismiss();
                    try {
                        // The market: URI opens the store listing for this package; if no app
                        // handles it, startActivity throws, the catch shows a toast and the
                        // finally block closes the activity either way.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast("您还没有安装对应的应用市场哦!");
                    }finally {
                        AlertActivity.this.finish();
                    }
                }
            });
            isDialogShowing = true;
            shareDialog.show();
        }

    }

    private void showVideoPlayDialog() {
        View videoPlayView = LayoutInflater.from(this).inflate(R.layout.dialog_video_play_attention, null);

        AlertDialog.Builder loginBuilder = new AlertDialog.Builder(this, R.style.NoBackGroundDialog);
        loginBuilder.setView(videoPlayView);
        final AlertDialog videoPlayDialog = loginBuilder.create();
        // Neither back press nor an outside touch can close this dialog, so the button below is
        // the only way out, and it always posts the auto-play event before finishing.
        videoPlayDialog.setCancelable(false);
        videoPlayDialog.setCanceledOnTouchOutside(false);
        TextView titleView = (TextView) videoPlayView.findViewById(R.id.tv_title);
        titleView.setText("猫扑能看小视频啦！请佩戴耳机或\n适当调节音量。");

        ((Button) videoPlayView.findViewById(R.id.to_grade)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogShowing = false;
                videoPlayDialog.dismiss();
                postAutoPlayEvent();
                finish();
            }
        });
        isDialogShowing = true;
        videoPlayDialog.show();
    }

    private void postAutoPlayEvent() {
        // The message is typed AUTO_TO_PLAY_VIDEO and posted on the default EventBus, so any
        // subscriber registered for EventMessage receives it.
        EventMessage message = EventMessage.obtain();
        message.type = EventEnum.AUTO_TO_PLAY_VIDEO;
        EventBus.getDefault().post(message);
    }

    @Override
    public void finish() {
        super.finish();
        isDialogShowing = false;
        overridePendingTransition(0, 0);
    }

    /**
     * 处理弹窗页分享跳转结果
     */
    private void shareByType(Type type) {
        // NumberUtils.toInt returns 0 for a null or non-numeric id, which falls to default and
        // shares nothing; ids "1" through "5" pass the same number on as the platform, for example
        // "3" becomes shareToPlatform(3).
        switch (NumberUtils.toInt(type.getId())) {
            case 1:
                shareToPlatform(1);
                break;
            case 2:
                shareToPlatform(2);
                break;
            case 3:
                shareToPlatform(3);
                break;
            case 4:
                shareToPlatform(4);
                break;
            case 5:
                shareToPlatform(5);
                break;
            default:
                break;
        }
    }

    private void shareToPlatform(int platform) {
        // The wakeupplat query parameter is derived from the platform by ShareUtils.getWakeUpPlat,
        // so each platform gets its own link; the same string is reported to statistics when the
        // share succeeds.
        final String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.lannonex.activity&shareSource=androidShare&wakeupplat=" + ShareUtils.getWakeUpPlat(platform);
        ShareUtils.share(this, platform,
                "猫扑(ฅ>ω<*ฅ)",
                "这是我最喜欢的App，我要把Ta推荐给你~",
                shareUrl, ShareConfig.getInstance().getShareImage(), new ShareHelper.ShareCallback() {
                    // Success, failure and cancel each show a toast and then finish, so the
                    // activity never outlives the share result.
                    @Override
                    public void onSuccess() {
                        StatisticsUtils.reportShare(shareUrl, "", "");
                        ToastUtils.show(AlertActivity.this, "分享成功");
                        AlertActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtils.show(AlertActivity.this, "分享失败");
                        AlertActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.show(AlertActivity.this, "分享取消");
                        AlertActivity.this.finish();
                    }
                });
    }
}
