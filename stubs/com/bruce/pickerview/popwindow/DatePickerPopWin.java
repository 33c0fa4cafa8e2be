/*
 * Stand-in for the com.bruce.pickerview date picker (com.bruce.pickerview.popwindow.DatePickerPopWin):
 * a pop-up at the bottom of the screen with a cancel and a confirm button above year, month and day
 * wheels (NumberPickers; the day wheel follows the month's length). Confirm hands the picked date to
 * the listener as numbers and as "yyyy-MM-dd", then closes; cancel or a tap outside closes.
 * Builder(context, listener) with textConfirm, textCancel, btnTextSize (sp), viewTextSize (wheel text,
 * sp), colorCancel, colorConfirm, minYear, maxYear, showDayMonthYear (day-month-year order), dateChose
 * (the date shown first, "yyyy-MM-dd"), build(); showPopWin(activity) shows it; the listener is
 * OnDatePickedListener.onDatePickCompleted(year, month, day, dateDesc).
 */
package com.bruce.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerPopWin extends PopupWindow {

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String confirmText = "Confirm";
        private String cancelText = "Cancel";
        private int buttonTextSize = 16;
        private int wheelTextSize = 25;
        private int cancelColor = Color.parseColor("#999999");
        private int confirmColor = Color.parseColor("#303F9F");
        private int minYear = 1900;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        private boolean dayMonthYear;
        private String dateChose;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder textCancel(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder btnTextSize(int buttonTextSize) {
            this.buttonTextSize = buttonTextSize;
            return this;
        }

        public Builder viewTextSize(int wheelTextSize) {
            this.wheelTextSize = wheelTextSize;
            return this;
        }

        public Builder colorCancel(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder colorConfirm(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder showDayMonthYear(boolean dayMonthYear) {
            this.dayMonthYear = dayMonthYear;
            return this;
        }

        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        public DatePickerPopWin build() {
            if (minYear > maxYear) {
                throw new IllegalArgumentException("first year after last year");
            }
            return new DatePickerPopWin(this);
        }
    }

    private final Builder builder;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    private DatePickerPopWin(final Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        Calendar start = Calendar.getInstance();
        if (builder.dateChose != null) {
            try {
                start.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(builder.dateChose));
            } catch (ParseException e) {
                // the current date stays
            }
        }

        // The layout is built in code from platform NumberPickers and appears with no slide-in
        // animation, while the library inflates its own layout of custom wheel views and animates
        // the pop-up in and out.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, builder.cancelText, builder.cancelColor);
        TextView confirm = button(context, builder.confirmText, builder.confirmColor);
        buttons.addView(cancel);
        buttons.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        buttons.addView(confirm);
        root.addView(buttons);

        LinearLayout wheels = new LinearLayout(context);
        yearPicker = wheel(context, builder.minYear, builder.maxYear,
                Math.max(builder.minYear, Math.min(builder.maxYear, start.get(Calendar.YEAR))));
        monthPicker = wheel(context, 1, 12, start.get(Calendar.MONTH) + 1);
        dayPicker = wheel(context, 1, daysIn(yearPicker.getValue(), monthPicker.getValue()), start.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener follow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayPicker.setMaxValue(daysIn(yearPicker.getValue(), monthPicker.getValue()));
            }
        };
        yearPicker.setOnValueChangedListener(follow);
        monthPicker.setOnValueChangedListener(follow);
        NumberPicker[] order = builder.dayMonthYear
                ? new NumberPicker[]{dayPicker, monthPicker, yearPicker}
                : new NumberPicker[]{yearPicker, monthPicker, dayPicker};
        for (NumberPicker picker : order) {
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = yearPicker.getValue();
                int month = monthPicker.getValue();
                int day = dayPicker.getValue();
                if (builder.listener != null) {
                    builder.listener.onDatePickCompleted(year, month, day,
                            String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day));
                }
                dismiss();
            }
        });
    }

    private TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.buttonTextSize);
        return view;
    }

    private NumberPicker wheel(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        // Below API 29 NumberPicker has no setTextSize, so viewTextSize has no effect there; the
        // library's own wheel views apply it on every API level.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.wheelTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Shows the picker at the bottom of the activity's window. */
    public void showPopWin(Activity activity) {
        if (activity != null) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
