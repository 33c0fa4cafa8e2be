/*
 * Shows a dialog that offers to buy back a login streak with MP. onCreateDialog inflates the
 * layout and paints the maximum streak and the current MP from the SignBean given to the
 * constructor. It then requests the streak info, whose reply goes to bindSignBean to show the
 * redemption cost. The confirm button sends the purchase, and its reply goes to handleBuyResult,
 * which shows a message for the error code and then makes the same O000000o() call as the cancel
 * and close buttons.
 */
package com.lannonex.activity.module.user.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.bean.SignBean;
import com.lannonex.activity.utils.AppContext;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks.ProgressObserver;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * The lint check is silenced because of the argument constructor. When the system recreates the
 * fragment through the no-argument constructor, signBean stays the empty default instance.
 */
@SuppressLint("ValidFragment")
public class ContinuousShoppingFragment extends DialogFragment {

    View contentView;

    TextView mpView;

    TextView getBackView;
    TextView maxDaysView;
    TextView cancelView;
    TextView confirmView;

    ImageView closeView;

    /**
     * Starts as an empty bean so the labels in onCreateDialog have an object to read even when no
     * bean was passed in.
     */
    SignBean signBean = new SignBean();

    public ContinuousShoppingFragment(SignBean signBean) {
        this.signBean = signBean;
    }

    public ContinuousShoppingFragment() {
    }

    /**
     * Wraps the whole text and colors only the characters from start (inclusive) to end
     * (exclusive). Callers pass offsets that skip a fixed prefix and suffix, so only the number in
     * the middle is colored.
     */
    public SpannableStringBuilder buildColorText(String text, int color, int start, int end) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(color);
        stringBuilder.setSpan(colorSpan, start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(O0000Ooo(), R.style.FragmentDialog);
        dialog.setCanceledOnTouchOutside(true);
        contentView = O0000Ooo().getLayoutInflater().inflate(R.layout.fragment_continus_shopping, null);
        mpView = (TextView) contentView.findViewById(R.id.tv_now_mp);
        getBackView = (TextView) contentView.findViewById(R.id.tv_get_back);
        maxDaysView = (TextView) contentView.findViewById(R.id.tv_max_day);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
        closeView = (ImageView) contentView.findViewById(R.id.iv_close);

        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.setContentView(contentView);

        // The prefix is 10 characters and the suffix is one, so the span runs from 10 to length-1.
        // With maxDays 7 the string is 12 characters long and the span 10..11 colors just "7".
        String maxDayString = "您的最高连续登录时天" + signBean.getMaxDays() + "天";
        maxDaysView.setText(buildColorText(maxDayString, AppContext.getColor(R.color.red),
                10, maxDayString.length() - 1));

        // The prefix is 5 characters and the suffix "MP" is 2, so with an MP of 120 the span 5..8
        // covers "120".
        String mpString = "您目前拥有" + signBean.getMp() + "MP";
        mpView.setText(buildColorText(mpString, ThemeUtils.getAttrColor(O0000Ooo(), R.attr.text_title),
                5, mpString.length() - 2));

        // These labels are painted immediately from the bean passed in. The redemption cost only
        // appears once this request replies, because onNext passes the server's bean to
        // bindSignBean.
        ApiClient.getInstance().getContinuousSignInfo()
                .O00000Oo(new ResultTransformer())
                .O000000o(RxSchedulers.ioToMain())
                .O00000o0(new ProgressObserver(O0000Ooo()) {
                    @Override
                    public void onNext(Object result) {
                        bindSignBean((SignBean) result);
                    }
                });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                O000000o();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("0801", "账户页", "购买连续登陆");
                // The purchase reply is cast to SignBean and handed to handleBuyResult, which
                // decides the message from its error code.
                ApiClient.getInstance().buyContinuousSign()
                        .O00000Oo(new ResultTransformer())
                        .O000000o(RxSchedulers.ioToMain())
                        .O00000o0(new ProgressObserver(O0000Ooo()) {
                            @Override
                            public void onNext(Object result) {
                                handleBuyResult((SignBean) result);
                            }
                        });
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                O000000o();
            }
        });
        return dialog;
    }


    @Override
    public void O000000o(FragmentManager manager, String tag) {
        try {
            if (O0000o()) return;
            FragmentTransaction ft = manager.O000000o();
            ft.add(this, tag);
            ft.O00000o0();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindSignBean(SignBean signBean) {
        if (signBean != null) {
            // Without a price from the server: 5 MP per day, summed over days 1..maxDays
            String mp = signBean.getExpendMp() != 0 ? String.valueOf(signBean.getExpendMp()) :
                    String.valueOf((signBean.getMaxDays() + 1) * signBean.getMaxDays() / 2 * 5);
            // Worked example of the fallback: with maxDays 3, (3+1)*3 = 12, halved to 6, times 5
            // gives 30 MP. A product of two consecutive integers is always even, so the integer
            // halving loses nothing.
            String backString = "赎回需要" + mp + "MP";
            // The prefix is 4 characters and the suffix "MP" is 2; for "30" the string is 8 long
            // and the span 4..6 colors just the digits.
            getBackView.setText(buildColorText(backString,
                    AppContext.getColor(R.color.red),
                    4, backString.length() - 2));
        }
    }

    public void handleBuyResult(SignBean signBean) {
        // The error code is compared by its string form, so a match needs the exact text such as
        // "1.0" or "-9.0". A code outside the listed ones shows no toast.
        String errorcode = signBean.getErrorCode().toString();
        if ("1.0".equals(errorcode)) {
            ToastUtils.show("购买成功！");
            // Only a successful purchase posts "ADD_CARD" to the default EventBus, so other
            // screens listening for it can refresh.
            EventBus.getDefault().O00000o("ADD_CARD");
        } else if ("-9.0".equals(errorcode)) {
            ToastUtils.show("已经是最高登录天数，无需购买");
        } else if ("-1.0".equals(errorcode)) {
            ToastUtils.show("操作失败，系统内部错误");
        } else if ("-5.0".equals(errorcode)) {
            ToastUtils.show("用户未登陆");
        } else if ("-6.0".equals(errorcode)) {
            ToastUtils.show("用户没有激活");
        } else if ("-7.0".equals(errorcode)) {
            ToastUtils.show("今日已打卡");
        } else if ("-8.0".equals(errorcode)) {
            ToastUtils.show("mp不足(购买连续登录时)");
        }
        // Runs after every outcome, whether success, a listed error or an unknown code, so the
        // dialog never waits for a retry.
        O000000o();
    }
}
