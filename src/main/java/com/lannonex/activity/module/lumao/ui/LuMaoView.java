/*
 * A custom view that shows either a countdown or a claim label for task 101, querying and
 * completing that task through LuMaoTaskApi. refreshState picks the path: logged-out users see the
 * login label, and logged-in users trigger requestTask. The reply to requestTask either starts a
 * LuMaoCountdown or shows the claim label. After session checks, a tap claims the reward when the
 * label is showing, floats "+N MB" text via showRewardAnimation, then queries again. The view
 * starts hidden; a reply or refreshState shows it only while selectPosition is 0, and
 * setVisibility forces it hidden when the feature flag is off.
 */
package com.lannonex.activity.module.lumao.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Task;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.common.serverbean.ServerMopCoin;
import com.lannonex.activity.module.douyinvideo.manager.DouYinManager;
import com.lannonex.activity.module.lumao.api.LuMaoTaskApi;
import com.lannonex.activity.utils.ToastUtils;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.DensityUtils;

import okhttp3.Response;

public class LuMaoView extends LinearLayout {

    private ImageView luImage;

    private TextView receiveText;//领取文本

    private TextView timeText;//时间文本

    /**
     * The reward animation now running, or null when none is; a new reward cancels the old one
     * first.
     */
    private AnimatorSet animatorSet;

    /**
     * Reward texts are inserted at child index 1, so the inflated layout must already give this
     * container at least one child.
     */
    private FrameLayout rewardContainer;

    /**
     * Non-null only while a countdown runs; a restart cancels the old timer, and onFinish or
     * logging out resets the field to null.
     */
    private LuMaoCountdown countDownTimer;

    private String loginTip = "登录领猫币";

    private String claimTip = "领取猫币";

    private Context hostContext;

    /**
     * Only at 0 do refreshState and requestTask make the view visible.
     */
    private int selectPosition = 0;

    public LuMaoView(Context context) {
        super(context);
        initView(context, null);
    }

    public LuMaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LuMaoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * Affects later refreshes only; the current visibility is left unchanged.
     */
    public void setSelectPostion(int selectPostion){
        selectPosition = selectPostion;
    }

    private void initView(Context context, AttributeSet attrs) {
        hostContext = context;
        LayoutInflater.from(context).inflate(R.layout.mop_view_lumao, this);
        luImage = findViewById(R.id.lu_img);
        receiveText = findViewById(R.id.tv_receive_mb);
        rewardContainer = findViewById(R.id.fl_reward);
        timeText = findViewById(R.id.tv_lu_time);
        this.setVisibility(GONE); // 默认隐藏
        // Runs while selectPosition is still 0, so a logged-in user triggers a task query as soon
        // as the view is built.
        refreshState(false);
        bindClick();
    }

    /**
     * 刷新状态  ，如果此时任务刚好完成
     */
    public void refreshState(boolean isFinishTask) {
        if (!UserSession.isLogin()) {//未登录状态
            // isFinishTask true suppresses showing the view, but the labels are still updated.
            if (!isFinishTask && selectPosition == 0) {//任务刚完成，不显示
                setVisibility(VISIBLE); // 强制显示出来 VISIBLE
            }
            receiveText.setText(loginTip);
            receiveText.setVisibility(VISIBLE);
            // A logged-out user sees only the login label, so any running countdown is stopped and
            // dropped.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            timeText.setVisibility(GONE);
        } else {
            requestTask(false, false);
        }
    }

    private void bindClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the session and login checks pass, the visible label decides the action:
                // claim label means claim, countdown means a toast, and neither means an error
                // toast plus a fresh query.
                if (UserSession.check()) {
                    DouYinManager.getInstance().pause();
                    if (UserSession.checkLogin(hostContext)) { // 登录
                        if (receiveText.getVisibility() == View.VISIBLE) {
                            getLuMaoComplete();
                        } else if (timeText.getVisibility() == View.VISIBLE) {
                            ToastUtils.showToast(hostContext, "撸猫倒计时中~");
                        } else {
                            ToastUtils.showToast(hostContext, "领取猫币失败,请稍后重试~");
                            requestTask(false, false);
                        }
                    }
                }
            }
        });
    }

    private void showRewardAnimation(String coinStr) {
        if (TextUtils.isEmpty(coinStr)) {
            return;
        }
        // A new TextView for each reward, removed from the container when its animation ends or is
        // cancelled.
        final TextView textView = new TextView(hostContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = DensityUtils.dp2px(hostContext, 40f);
        textView.setLayoutParams(params);
        textView.setTextColor(hostContext.getResources().getColor(R.color.white));
        textView.setTextSize(14f);
        textView.setText("+" + coinStr + "MB");
        rewardContainer.addView(textView, 1);

        // Cancelling the previous set fires its onAnimationCancel, which removes that set's own
        // text view.
        if (animatorSet != null) {
            animatorSet.cancel();
            textView.clearAnimation();
        }

        // The view has just been added and not yet laid out, so this is usually 0. The text then
        // rises 80 px over 500 ms and fades out over 1500 ms, 2 s in total.
        int animationSetDistance = (int) textView.getY();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(textView, "TranslationY", animationSetDistance, animationSetDistance - 80f);
        objectAnimator1.setDuration(500);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f);
        objectAnimator2.setDuration(1500);

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(objectAnimator1, objectAnimator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only a normal end clears the field; the cancel path leaves it alone because a
                // new set is assigned straight after a cancel.
                if (animatorSet != null) {
                    animatorSet.removeAllListeners();
                    animatorSet.cancel();
                }
                textView.clearAnimation();
                rewardContainer.removeView(textView);
                animatorSet = null;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                textView.clearAnimation();
                rewardContainer.removeView(textView);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }


    /**
     * 获取当前与该用户相关的任务信息
     */
    public void requestTask(final boolean isFinishTask, final boolean isAutoReceive) {
        // On failure nothing changes, so the view keeps whatever labels it showed before.
        LuMaoTaskApi.getInstance().queryTask(getContext(), 101, new RequestCallback<ServerMopCoin, Task>() {
            @Override
            public void onSuccess(Task data, ServerMopCoin reason, Response response) {
                if (!isFinishTask && selectPosition == 0) {//任务刚完成，不显示
                    setVisibility(VISIBLE);
                }
                if (null != data) {
                    // When the task is claimable and the caller reports a just-finished task with
                    // auto receive, it is claimed at once instead of showing the claim label.
                    if (data.getFlag() && isFinishTask && isAutoReceive) {
                        getLuMaoComplete();
                        return;
                    }
                    if (data.getFlag()) {
                        // 倒计时完成了，可以领取了
                        receiveText.setVisibility(VISIBLE);
                        receiveText.setText(claimTip);
                        timeText.setVisibility(GONE);
                    } else {
                        //开启了倒计时
                        long time = data.getTime();
                        startCountDown(time);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountDown(long time) {
        timeText.setVisibility(VISIBLE);
        receiveText.setVisibility(GONE);
        // The old timer is cancelled so only one countdown ever writes to timeText.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        countDownTimer = new LuMaoCountdown(time, 1000);
        countDownTimer.start();
    }

    /**
     * 领取撸猫任务奖励
     */
    public void getLuMaoComplete() {
        LuMaoTaskApi.getInstance().completeTask(getContext(), 101, new RequestCallback<ServerMopCoin, Task>() {
            @Override
            public void onSuccess(Task data, ServerMopCoin reason, Response response) {
                // The reward shows only with a non-empty amount and the complete flag set;
                // otherwise a failure toast appears. Either way the task is queried again, but a
                // null data does nothing at all.
                if (data != null) {
                    data.getTaskMsg();

                   String coin = data.getTaskAmount();
                    if(!TextUtils.isEmpty(coin) && data.getTaskComplete()){
                        showRewardAnimation(coin);
                    }else{
                        ToastUtils.showToast(hostContext, "领取猫币失败~");
                    }
                    requestTask(false, false);
                }
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                ToastUtils.showToast(hostContext, "领取猫币失败~");
                requestTask(false, false);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
       // Every visibility change passes through here, so with the feature off the view is always
       // GONE, whatever value is asked for.
       if (!UserSession.isLuMaoEnabled()) {
           super.setVisibility(View.GONE);
       }else{
           super.setVisibility(visibility);
       }
    }

    private class LuMaoCountdown extends CountDownTimer {

        /**
         * @param millisInFuture         总时间
         */
        public LuMaoCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds, rounded down, for example 3725999 ms gives 3725.
            int seconds = (int) millisUntilFinished / 1000;
            timeText.setText(formatTime(seconds));
        }

        @Override
        public void onFinish() {
            timeText.setVisibility(View.GONE);
            receiveText.setVisibility(View.VISIBLE);
            // The label follows the login state at the moment the countdown ends.
            receiveText.setText(UserSession.isLogin() ? claimTip : loginTip);
            countDownTimer = null;
        }

        private String formatTime(int time) {
            // Splits seconds into hours, minutes and seconds, each padded to two digits. For
            // example, 3725 gives h=1, c=2, m=5 and so "01:02:05", and 45 gives "00:00:45".
            int h = time / 3600;
            int c = (time - h * 3600) / 60;
            int m = time - h * 3600 - c * 60;
            String sTime = "" + (h >= 10 ? h + ":" : h > 0 ? "0" + h + ":" : "00:") + (c >= 10 ? c + ":" : c > 0 ? "0" + c + ":" : "00:") + (m >= 10 ? m : m > 0 ? "0" + m : "00");
            if (TextUtils.isEmpty(sTime)) {
                sTime = "00:00:00";
            }
            return sTime;
        }
    }

}
