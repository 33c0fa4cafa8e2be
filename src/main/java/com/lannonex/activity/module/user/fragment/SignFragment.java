/*
 * Shows a dialog with the current check-in streak, built from the SignBean given to the
 * constructor. Its buy button first makes the same O000000o() call as the close button and then
 * shows a ContinuousShoppingFragment for the same bean. That second dialog is created on the first
 * click and reused on later ones.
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

@SuppressLint("ValidFragment")
public class SignFragment extends DialogFragment {

    View contentView;

    TextView maxDaysView;

    TextView buyButton;

    ImageView closeView;

    /**
     * Stays the empty default when the system recreates the fragment through the no-argument
     * constructor.
     */
    SignBean signBean = new SignBean();

    ContinuousShoppingFragment continuousFragment;

    public SignFragment() {

    }

    public SignFragment(SignBean signBean) {
        this.signBean = signBean;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(O0000Ooo(), R.style.FragmentDialog);
        dialog.setCanceledOnTouchOutside(true);
        contentView = O0000Ooo().getLayoutInflater().inflate(R.layout.fragment_sign, null);
        buyButton = (TextView) contentView.findViewById(R.id.tv_buy_some);
        maxDaysView = (TextView) contentView.findViewById(R.id.tv_max_day);
        closeView = (ImageView) contentView.findViewById(R.id.iv_close);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.setContentView(contentView);


        // The span skips a 2-character prefix and a 3-character suffix. With 12 days the text is 7
        // characters long and the span 2..4 colors "12".
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("连续" + signBean.getDays() + "天打卡");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(maxDaysView.getResources().getColor(R.color.red));
        stringBuilder.setSpan(colorSpan, 2, stringBuilder.length() - 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        maxDaysView.setText(stringBuilder);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                O000000o();
                // The bean passed on is the one this dialog was built with, so the purchase dialog
                // shows the same streak data.
                if (continuousFragment == null) continuousFragment = new ContinuousShoppingFragment(signBean);
                continuousFragment.O000000o(O0000Ooo().getSupportFragmentManager(), "continuousShoppingFragment");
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

}
