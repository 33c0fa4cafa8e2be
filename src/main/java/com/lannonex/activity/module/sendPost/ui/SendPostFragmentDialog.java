/*
 * A bottom sheet that offers the kinds of post a user can start. `bindView` looks up the views,
 * fills a date header, then wires the option clicks. Text, image and close each log an event, pass
 * their own code to the optional `ActionListener`, and dismiss the sheet. `setListener` only
 * stores the listener, and the clicks read it when they fire, so it can be set any time before a
 * tap.
 */
package com.lannonex.activity.module.sendPost.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ToastUtils;

import me.shaohui.bottomdialog.BaseBottomDialog;

import net.gaoxin.easttv.framework.utils.DateUtils;

public class SendPostFragmentDialog extends BaseBottomDialog {

    @Override public int getLayoutRes() {
        return R.layout.mop_dialog_fragment_send_post;
    }

    TextView          dayText;
    TextView          weekText;
    TextView          yearMonthText;
    TextView          userNumText;
    LinearLayout      textLayout;
    LinearLayout      imageLayout;
    LinearLayout      videoLayout;
    LinearLayout      closeLayout;
    ImageView         closeImage;

    /**
     * The lookups must come first, because `fillShareInfo` and `bindClickListeners` dereference
     * these fields and would throw on null if they ran earlier.
     */
    @Override public void bindView(View view) {
        dayText        = view.findViewById(R.id.tv_day);
        weekText       = view.findViewById(R.id.tv_week);
        yearMonthText  = view.findViewById(R.id.tv_year_month);
        userNumText    = view.findViewById(R.id.tv_user_num);
        textLayout     = view.findViewById(R.id.ll_text);
        imageLayout    = view.findViewById(R.id.ll_img);
        videoLayout    = view.findViewById(R.id.ll_video);
        closeLayout    = view.findViewById(R.id.ll_colse_dialog);
        closeImage     = view.findViewById(R.id.iv_close);

        fillShareInfo();

        bindClickListeners();
    }

    private void fillShareInfo() {
        userNumText.setText("分享生活");

        // Day and week come from one date string, so both describe the same moment. Year-month is
        // formatted from the clock with the pattern "yyyy-MM", which gives a four-digit year, a
        // hyphen and a two-digit month.
        String currentDate = DateUtils.getCurrentDate();
        dayText       .setText(DateUtils.getDay(currentDate));
        weekText      .setText(DateUtils.getWeek(currentDate));
        yearMonthText .setText(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM"));

    }

    private void bindClickListeners() {

        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                StatisticsUtils.onEvent("1203", "发帖", "文字");
                // The listener is optional, so every click guards against null; each option
                // reports its own action code to it, then calls dismiss().
                if (listener != null)
                    listener.onAction(10001, 10001, null);
                dismiss();
            }
        });

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                StatisticsUtils.onEvent("1204", "发帖", "图文");
                if (listener != null)
                    listener.onAction(10002, 10002, null);
                dismiss();
            }
        });

        // Video posting is not available yet; only a notice is shown.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Unlike the other options, this one neither notifies the listener nor calls
                // dismiss(); the dialog stays open after the notice.
                StatisticsUtils.onEvent("1205", "发帖", "视频");
                ToastUtils.show(getContext(), "视频发布功能升级，敬请期待！");
            }
        });

        // Closing also reports a code to the listener, one distinct from the post options, so the
        // caller hears about a dismissal as well as a choice.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(10004, 10004, null);
                }
                dismiss();
            }
        });

    }

    private ActionListener listener;

    /**
     * Returns this so the call can be chained onto construction, e.g. `new
     * SendPostFragmentDialog().setListener(l)`. A later call replaces the earlier listener, and
     * null is allowed because every click checks for it.
     */
    public SendPostFragmentDialog setListener(ActionListener listener) {
        this.listener = listener;

        return this;
    }

}
