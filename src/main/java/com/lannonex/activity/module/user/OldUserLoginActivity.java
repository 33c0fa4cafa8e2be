/*
 * Takes the "mobile" extra, fetches the user bound to that number, and shows that user's name with
 * its middle masked. The request unwraps the Retrofit Response body and passes it through
 * ResultTransformer and RxSchedulers. ProgressObserver's onSuccess then feeds showBoundUser, and
 * the subscription is handed to addDisposable. The two buttons wired by the view binder end this
 * screen and open one of two activities. LoginActivity gets the mobile as "name".
 * RegisterUserInfoActivity gets requestId, the mobile and OLD_REGISTER.
 */
package com.lannonex.activity.module.user;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.User;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.Response;

public class OldUserLoginActivity extends BaseActivity  {

    @Bind(R.id.tv_next)
    TextView tv_next;
    @Bind(R.id.tv_new)
    TextView tv_new;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_about)
    TextView tv_about;

    /**
     * Computed once per instance as the current milliseconds plus a random 0–999. intValue keeps
     * only the low 32 bits of that long, so the id can be negative. It reaches the register screen
     * as "uid".
     */
    Integer requestId = Long.valueOf(System.currentTimeMillis()
            + (int) (Math.random() * 1000)).intValue();
    String userName;
    String mobile;

    @Override
    public int getLayoutId() {
        return R.layout.acticity_old_user;
    }

    @Override
    public void initUi() {
        setLightToolbar();
        String about = getString(R.string.about_login);
        // Colours the characters at indices 2 to 5 of the about_login text, so that string must be
        // at least 6 characters long or setSpan throws.
        tv_about.setText(highlightText(about, getResources().getColor(R.color.text_title), 2, 6));
        mobile = getIntent().getStringExtra("mobile");
        addDisposable(ApiClient.getInstance().getUserByMobile("", mobile)
                .flatMap(new Function<Response<HttpResult<User>>, ObservableSource<HttpResult<User>>>() {
                    @Override
                    public ObservableSource<HttpResult<User>> apply(Response<HttpResult<User>> response) throws Exception {
                        // Unwraps the Retrofit Response so that ResultTransformer works on the
                        // HttpResult body itself.
                        return Observable.just(response.body());
                    }
                }).compose(new ResultTransformer<User>()).compose(RxSchedulers.<User>applySchedulers())
                .subscribeWith(new HttpCallbacks.ProgressObserver<User>(this) {
                    @Override
                    public void onSuccess(User result) {
                        showBoundUser(result);

                    }

                    public void showBoundUser(User user) {
                        userName = user.getUserName();
                        try {
                            // A name of one or two characters gets "***" appended, so "Li" becomes
                            // "Li***". A longer name has everything between its first and last
                            // character replaced, so "Alice" becomes "A***e". An empty name makes
                            // substring throw, and the catch leaves the name unchanged.
                            if (userName.length() == 1 || userName.length() == 2) {
                                userName = userName + "***";
                            } else {
                                userName = userName.replace(userName.substring(1, userName.length() - 1), "***");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_name.setText("该手机号已绑定于账号\n“" + userName + "”");
                    }


                }));
    }

    @OnClick(R.id.tv_next)
    void tv_next() {
        // Finishing first takes this screen off the back stack, so backing out of login or
        // registration does not return here.
        finish();
        startActivity(new Intent(this, LoginActivity.class)
                .putExtra("name", mobile));
    }

    @OnClick(R.id.tv_new)
    void tv_new() {
        finish();
        startActivity(new Intent(this, RegisterUserInfoActivity.class)
                .putExtra("uid", requestId)
                .putExtra("phone", mobile)
                .putExtra("typeRegister",RegisterUserInfoActivity.OLD_REGISTER));
    }


    public SpannableStringBuilder highlightText(String word, int color, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(word);
        style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

}
