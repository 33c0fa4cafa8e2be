/*
 * Security-question step of password recovery. initUi reads the UserInitInfo passed under
 * "userInit". When it exists and has questions bound, initUi writes the three questions into the
 * labels with a colored prefix. tv_next requires all three answers and sends them trimmed to
 * checkLostPwdQa. A zero code opens SavePasswordActivity and closes this screen; any result shows
 * the server's message.
 */
package com.lannonex.activity.module.user.password;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.UserInitInfo;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.RxSchedulers;

public class QaPasswordActivity extends BaseActivity {
    @Bind(R.id.tv_question1)
    TextView tv_question1;
    @Bind(R.id.tv_question2)
    TextView tv_question2;
    @Bind(R.id.tv_question3)
    TextView tv_question3;
    @Bind(R.id.et_question1)
    EditText et_question1;
    @Bind(R.id.et_question2)
    EditText et_question2;
    @Bind(R.id.et_question3)
    EditText et_question3;
    @Bind(R.id.tv_next)
    TextView tv_next;
    /**
     * The default instance is replaced in initUi by the intent extra, which is null when the extra
     * is missing, so later code cannot assume this field is non-null.
     */
    UserInitInfo userInitInfo = new UserInitInfo();
    @Override
    public int getLayoutId() {
        return R.layout.activity_qa_password;
    }

    @Override
    public void initUi() {
        setLightToolbar();
        userInitInfo = (UserInitInfo) getIntent().getSerializableExtra("userInit");
        // With no info or no bound questions, the labels keep their layout text; tv_next does not
        // read this field.
        if (userInitInfo!=null && userInitInfo.isBoundQa()){
            setQuestionText(tv_question1,"问题1  "+userInitInfo.getQuestion1());
            setQuestionText(tv_question2,"问题2  "+userInitInfo.getQuestion2());
            setQuestionText(tv_question3,"问题3  "+userInitInfo.getQuestion3());
        }
    }

    // Colors the leading label of the question red
    private void setQuestionText(TextView textView,String question){
        SpannableStringBuilder spannable = new SpannableStringBuilder(question);
        ForegroundColorSpan span = new ForegroundColorSpan(textView.getResources().getColor(R.color.red));
        // The span covers indices 0 to 3 exclusive, the three characters before the two spaces in
        // the labels built in initUi. Those labels always have at least five characters, which
        // matters because setSpan throws when the end passes the text length.
        spannable.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    @OnClick(R.id.tv_next)
    void tv_next() {
        // Answers are checked in order after trimming, so the first blank or space-only answer
        // stops the request with its own toast.
        if (TextUtils.isEmpty(et_question1.getText().toString().trim())){
            ToastUtils.showMessage("请填写答案1");
            return;
        }
        if (TextUtils.isEmpty(et_question2.getText().toString().trim())){
            ToastUtils.showMessage("请填写答案2");
            return;
        }
        if (TextUtils.isEmpty(et_question3.getText().toString().trim())){
            ToastUtils.showMessage("请填写答案3");
            return;
        }
        addDisposable(ApiClient.create().checkLostPwdQa("https://passport.portal.example/ajax/secure/v1_0/checklostpwdqa",
                et_question1.getText().toString().trim(),et_question2.getText().toString().trim(),
                et_question3.getText().toString().trim())
                .compose(RxSchedulers.ioMain())
                .subscribeWith(new HttpCallbacks.ProgressObserver(QaPasswordActivity.this) {
                    @Override
                    public void onNext(Object httpResult) {
                        handleCheckResult((HttpResult) httpResult);
                    }

                    public void handleCheckResult(HttpResult httpResult) {
                        if (httpResult.getCode()==0){
                            ToastUtils.showMessage(httpResult.getMsg());
                            // The "type" extra is passed as a string; finish() removes this screen
                            // so back does not return to the question form.
                            startActivity(new Intent(QaPasswordActivity.this,
                                    SavePasswordActivity.class).putExtra("type","268435457"));
                            finish();
                            return;
                        }
                        // A non-zero code keeps the user on the form with the entered answers and
                        // only shows the message.
                        ToastUtils.showMessage(httpResult.getMsg());

                    }
                }));

    }


}
