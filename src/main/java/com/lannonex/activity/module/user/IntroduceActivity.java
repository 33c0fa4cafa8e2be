/*
 * Edits the user's signature text. The field is pre-filled from the "introduce" intent extra, and
 * a counter of characters left out of 50 updates while typing. The toolbar's done action posts the
 * trimmed text on the default EventBus as a map under the key "UpdateIntroduce", then closes the
 * screen. Blank input is refused with a toast and the screen stays open.
 */
package com.lannonex.activity.module.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class IntroduceActivity extends BaseActivity {

    @Bind(R.id.et_introduce)
    EditText et_introduce;

    @Bind(R.id.tv_introduce_num)
    TextView tv_introduce_num;

    String introduce;

    @Override
    public int getLayoutId() {
        return R.layout.activity_introduce;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setTranslucentForImageView(this, 0, findViewById(R.id.app_bar_layout));
    }

    @Override
    public void initUi() {
        setBackIcon();
        KeyboardUtils.hide();
        setToolbarTitle("签名");
        introduce = getIntent().getStringExtra("introduce");
        if (!TextUtils.isEmpty(introduce)) {
            et_introduce.setText(introduce);
            // Puts the cursor after the pre-filled text; the counter shows 50 minus its length, so
            // 12 characters show 38.
            et_introduce.setSelection(et_introduce.getText().length());
            tv_introduce_num.setText(50 - et_introduce.getText().length() + "");
        }

        setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty, so it is rejected like an empty field.
                if (!TextUtils.isEmpty(et_introduce.getText().toString().trim())) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("UpdateIntroduce", et_introduce.getText().toString().trim());
                    EventBus.getDefault().post(map);
                    finish();
                } else {
                    ToastUtils.show("说点什么吧！");
                }

            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();

        et_introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text, so leading and trailing spaces don't use up the 50; "hi
                // " shows 48.
                tv_introduce_num.setText(50 - et_introduce.getText().toString().trim().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
