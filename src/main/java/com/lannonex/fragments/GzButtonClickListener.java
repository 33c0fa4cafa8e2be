/*
 * Handles the button on the followed-content empty view, whose label GzListResponseHandler sets.
 * With the follow-now label it shows the category dialog for choosing between interesting people
 * and interesting things, with icons for the current night mode. With any other label, such as the
 * log-in text, it opens the login screen with request code 904.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lannonex.activity.LoginActivity;
import com.lannonex.activity.R;
import com.lannonex.util.MopUtils;

class GzButtonClickListener implements View.OnClickListener {

    GzButtonClickListener(GzFragement fragment) {
        this.fragment = fragment;
    }

    final GzFragement fragment;

    @Override
    public void onClick(View view) {
        Button button = (Button) view;
        String buttonText = button.getText().toString();
        if ("立即关注".equals(buttonText)) {
            //弹出类别选择
            fragment.mainDialog.setButtons(fragment.nightMode ? R.drawable.interesting_person_night
                    : R.drawable.interesting_person, "有趣的人", fragment.nightMode ? R.drawable.interesting_thing_night
                    : R.drawable.interesting_thing, "有趣的事", 0, "");
            fragment.showDialog();
            fragment.mainDialog.show();
            Button btnCancel = (Button) fragment.mainDialog.findViewById(R.id.btn_cancel);
            // The cancel button's text color is set on every click, so it follows the current
            // night mode.
            btnCancel.setTextColor(MopUtils.getColorByTheme(fragment.context2,fragment.nightMode,R.color.white,R.color.main_dialog_btn_text_color_night));

        } else {
            fragment.startActivityForResult(new Intent(fragment.context2, LoginActivity.class), 904);
        }
    }
}
