/*
 * A dialog built in code whose whole content is one TextView of fixed rule text; tapping the text
 * closes it.
 */
package com.lannonex.activity.module.mopcoin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 收入排行的规则说明，点一下关闭。
 */
public class RuleDialog extends Dialog {

    public RuleDialog(Context context, int themeResId) {
        super(context, themeResId);
        TextView rules = new TextView(context);
        // 20dp is converted to pixels through the display metrics, so the margin keeps its
        // physical size on every screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        rules.setPadding(padding, padding, padding, padding);
        rules.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rules.setText("排行规则\n1. 按累计获得的猫币排名，每日更新。\n2. 猫币来自每日任务与签到。\n3. 作弊获得的猫币不计入排行。");
        rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rules);
    }
}
