/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent; the app also calls it under the
 * shrunk name com.umeng.fb.a_2). There is no feedback server: startFeedbackActivity() shows a small
 * dialog where the user writes a message, which is kept on the device (preferences "umeng_feedback");
 * sync() has no server to exchange messages with and leaves them there.
 */
package com.umeng.fb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

public class FeedbackAgent {

    static final String PREFS = "umeng_feedback";

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** Exchanges messages with the feedback server; the stand-in has none. */
    public void sync() {
    }

    /** Opens the feedback form; what the user sends is kept on the device. */
    public void startFeedbackActivity() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final EditText input = new EditText(context);
        input.setHint("请输入您的意见或建议");
        input.setMinLines(3);
        new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        // Messages go under message_0, message_1 and so on, with count as the next
                        // free index; the real agent sends the text to its feedback server
                        // instead.
                        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                        int count = prefs.getInt("count", 0);
                        prefs.edit().putString("message_" + count, text).putInt("count", count + 1).apply();
                        Toast.makeText(context, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }
}
