/*
 * Collects a new user's nickname, password, gender and optional avatar, registers the account, and
 * then logs in with the same credentials. initUi reads the registration kind, uid, phone and a
 * prefilled name from the launching Intent; the text watcher checks whether the name is free as
 * the user types; the gender handlers set gender and genderLabel; and updateHead stores a picked
 * Media. tv_complete validates the form, sends one of three register requests chosen by
 * initEmptyView and, on an accepted code, logs in, writes the session, uploads the avatar if one
 * was picked, posts a "Login" event and finishes.
 */
package com.lannonex.activity.module.user;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.fm.openinstall.OpenInstall;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.UploadFileBean;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.serverbean.ServerLoginInfo;
import com.lannonex.activity.module.push.PushHelper;
import com.lannonex.activity.module.user.account.AccountService;
import com.lannonex.activity.utils.ActivityCollector;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.AvatarUploader;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.TimeFormatter;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.RxSchedulers;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Date;


import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterUserInfoActivity extends BaseActivity{

    @Bind(R.id.iv_user_avatar)
    RoundedImageView iv_user_avatar;

    @Bind(R.id.fl_birthday)
    FrameLayout fl_birthday;

    @Bind(R.id.tv_birthday)
    TextView tv_birthday;

    @Bind(R.id.tv_complete)
    TextView tv_complete;

    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.iv_check_name)
    ImageView iv_check_name;


    /************性别**********************/
    @Bind(R.id.ll_male)
    LinearLayout ll_male;
    @Bind(R.id.iv_male)
    ImageView iv_male;
    @Bind(R.id.tv_male)
    TextView tv_male;

    @Bind(R.id.ll_femal)
    LinearLayout ll_femal;
    @Bind(R.id.iv_femal)
    ImageView iv_femal;
    @Bind(R.id.tv_femal)
    TextView tv_femal;

    @Bind(R.id.ll_secret)
    LinearLayout ll_secret;
    @Bind(R.id.iv_secret)
    ImageView iv_secret;
    @Bind(R.id.tv_secret)
    TextView tv_secret;
    /**
     * oldName prefills et_name in initUi and is sent as the second argument of the third-party
     * register call. The Intent value replaces this empty default, so it may become null.
     */
    String oldName = "";
    String code = "";

    /**
     * The default 0 equals the female code set by ll_femal, so gender alone cannot tell whether a
     * choice was made. genderLabel, which stays null until a gender row is tapped, is what
     * tv_complete checks instead.
     */
    int gender;
    String genderLabel;
    /**
     * uid is the non-negative value of the Intent's "uid" extra, or 0 when the extra is missing.
     * Only the old-account and new-account register calls send it.
     */
    Integer uid;
    String phone;

    /**
     * typeRegister picks the endpoint in initEmptyView: THIRD_REGISTER and OLD_REGISTER each have
     * their own call, and any other value, NEW_REGISTER included, goes to registerNew.
     */
    String typeRegister;
    public static String THIRD_REGISTER = "THIRD_REGISTER";
    public static String NEW_REGISTER = "NEW_REGISTER";
    public static String OLD_REGISTER = "OLD_REGISTER";

    /**
     * Holds the last picture passed to updateHead. Nothing here resets it, so a picture picked
     * before a failed attempt is still uploaded on the next one.
     */
    Media media;


    @Override
    public int getLayoutId() {
        return R.layout.activity_register_userinfo;
    }

    @Override
    public void initUi() {
        // Added to ActivityCollector here and removed in onDestroy, so the two calls stay paired.
        ActivityCollector.addActivity(this);
        // Math.abs turns a negative extra such as -42 into 42. Integer.MIN_VALUE is the one value
        // that stays negative, because its absolute value overflows int.
        uid = Math.abs(getIntent().getIntExtra("uid", 0));
        phone = getIntent().getStringExtra("phone");
        typeRegister = getIntent().getStringExtra("typeRegister");
        oldName = getIntent().getStringExtra("oldName");
        code = getIntent().getStringExtra("code");
        // A non-empty oldName is shown with the cursor moved to its end, so anything typed is
        // added after it.
        if (!TextUtils.isEmpty(oldName)) {
            et_name.setText(oldName);
            et_name.setSelection(et_name.getText().length());
        }
        setLightToolbar();
    }

    @Override
    public void initListener() {
        super.initListener();
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check starts at two characters of untrimmed text. "a" sends nothing, "ab"
                // sends "ab", and " a" passes the length test but sends the trimmed "a".
                if (et_name.getText().toString().length() > 1) {
                    // Each keystroke past that length starts its own request and registers it
                    // through addDisposable.
                    addDisposable(ApiClient.getInstance().checkUsername(et_name.getText().toString().trim())
                            .compose(RxSchedulers.ioToMain())
                            .subscribeWith(new HttpCallbacks.BaseObserver<HttpResult>(false) {
                                @Override
                                public void onSuccess(HttpResult result) {
                                    // Only code 400 together with this exact server message marks
                                    // the name as taken. Every other result, including a 400 with
                                    // a different message, shows the check_ok icon.
                                    if (result.getCode()== 400 && "用户名已被使用".equals(result.getMsg())) {
                                        iv_check_name.setImageResource(R.drawable.check_no);
                                    } else {
                                        iv_check_name.setImageResource(R.drawable.check_ok);
                                    }
                                }
                            }));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Each gender handler highlights its own icon and label, resets the other two, and sets both
     * gender and genderLabel. Male is gender 1, female 0 and secret 2.
     */
    @OnClick(R.id.ll_male)
    void ll_male() {
        iv_male.setImageResource(R.drawable.male_active);
        iv_femal.setImageResource(R.drawable.femal_normal);
        iv_secret.setImageResource(R.drawable.secret_normal);
        tv_male.setTextColor(getResources().getColor(R.color.text_title));
        tv_femal.setTextColor(getResources().getColor(R.color.text_hint));
        tv_secret.setTextColor(getResources().getColor(R.color.text_hint));
        gender = 1;
        genderLabel = "男";
    }

    @OnClick(R.id.ll_femal)
    void ll_femal() {
        iv_femal.setImageResource(R.drawable.femal_active);
        iv_male.setImageResource(R.drawable.male_normal);
        iv_secret.setImageResource(R.drawable.secret_normal);
        tv_male.setTextColor(getResources().getColor(R.color.text_hint));
        tv_femal.setTextColor(getResources().getColor(R.color.text_title));
        tv_secret.setTextColor(getResources().getColor(R.color.text_hint));
        gender = 0;
        genderLabel = "女";
    }

    @OnClick(R.id.ll_secret)
    void ll_secret() {
        iv_secret.setImageResource(R.drawable.secret_active);
        iv_femal.setImageResource(R.drawable.femal_normal);
        iv_male.setImageResource(R.drawable.male_normal);
        tv_male.setTextColor(getResources().getColor(R.color.text_hint));
        tv_femal.setTextColor(getResources().getColor(R.color.text_hint));
        tv_secret.setTextColor(getResources().getColor(R.color.text_title));
        gender = 2;
        genderLabel = "保密";
    }

    /**
     * The checks run in this order: nickname, password, gender, then password length. The first
     * one that fails shows its toast and stops. Trimmed text is what gets tested, so a password of
     * eight spaces counts as empty.
     */
    @OnClick(R.id.tv_complete)
    void tv_complete() {
        StatisticsUtils.onEvent("0302", "注册页", "完成");
        final String username = et_name.getText().toString().trim();
        final String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码！");
            return;
        }
        if (TextUtils.isEmpty(genderLabel)) {
            ToastUtils.show("请选择性别！");
            return;
        }
        // Only the lower bound is enforced here: a trimmed password of 5 characters stops at this
        // check, and one of 6 or more goes on.
        if (et_password.getText().toString().trim().length()<6){
            ToastUtils.show("请输入6~20位密码！");
            return;
        }
        // The request comes from initEmptyView and passes through the flatMap unchanged.
        // RxSchedulers.ioToMain switches its threads, and addDisposable tracks the subscription.
        addDisposable(
                initEmptyView(typeRegister).flatMap(new Function<HttpResult, ObservableSource<HttpResult>>() {
                    @Override
                    public ObservableSource<HttpResult> apply(HttpResult result) {
                        return Observable.just(result);
                    }
                })
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(new HttpCallbacks.ProgressObserver<HttpResult>(this) {
                            @Override
                            public void onResult(HttpResult result) {
                                // A null result shows the generic failure toast and skips the
                                // login.
                                if (result == null) {
                                    ToastUtils.showToast(RegisterUserInfoActivity.this,"注册失败~");
                                    return;
                                }
                                // Codes 0, 10 and 200 all count as registered. Any other code, for
                                // example 400, shows the server's msg, or the generic failure text
                                // when msg is empty.
                                if (result.getCode()!= 0 && result.getCode()!=10 && result.getCode()!=200) {
                                    ToastUtils.showToast(RegisterUserInfoActivity.this,StringUtils.isEmpty(result.getMsg()) ? "注册失败" : result.getMsg());
                                    return;
                                }
                                // Login reuses the trimmed username and password captured before
                                // the request, with an empty string in the third argument. Its
                                // callback decides whether the screen closes.
                                AccountService.getInstance().login(RegisterUserInfoActivity.this, username, password, "", new RequestCallback<ServerLoginInfo, User>() {
                                    @Override
                                    public void onSuccess(User user, ServerLoginInfo mSubmitResult, okhttp3.Response call) {
                                        String clientId = "";
                                        if (mSubmitResult != null) {
                                            clientId = mSubmitResult.clientId;
                                        }

                                        // The stored session is cleared before the new user's
                                        // nickname and uid are written, so values from an earlier
                                        // account do not remain.
                                        UserSession.clear();

                                        OpenInstall.reportRegister();
                                        // When login succeeds without a User, nothing further
                                        // runs: no toast, no event, and the screen stays open.
                                        if (user != null) {
                                            UserSession.saveNickName(user.getNickName());
                                            UserSession.setUid(user.getId() + "");
                                            // media is set only by updateHead. When present, the
                                            // toast and finish wait for the upload's result.
                                            if (media != null) {
                                                // NumberUtils.toLong gives 0 for an id it cannot
                                                // parse. The upload runs under ioToMain, so its
                                                // callbacks touch views on the main thread.
                                                addDisposable(AvatarUploader.uploadAvatar(org.apache.commons.lang3.math.NumberUtils.toLong(user.getId()), username, media)
                                                        .compose(RxSchedulers.ioToMain())
                                                        .subscribeWith(new HttpCallbacks.BaseObserver<UploadFileBean>(false) {
                                                            @Override
                                                            public void onSuccess(UploadFileBean mUploadFileBean) {
                                                                ToastUtils.showToast(RegisterUserInfoActivity.this,"注册成功!");
                                                                // In each success path the "Login" string is posted
                                                                // on the default EventBus before finish, so
                                                                // subscribers hear of the login as this screen
                                                                // closes.
                                                                org.greenrobot.eventbus.EventBus.getDefault().post("Login");
                                                                RegisterUserInfoActivity.this.finish();
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                super.onError(e);
                                                                // The account exists already, so the screen closes as registered.
                                                                ToastUtils.showToast(RegisterUserInfoActivity.this,"注册成功，头像上传失败");
                                                                org.greenrobot.eventbus.EventBus.getDefault().post("Login");
                                                                RegisterUserInfoActivity.this.finish();
                                                            }
                                                        }));
                                            } else {
                                                ToastUtils.showToast(RegisterUserInfoActivity.this,"注册成功!");
                                                org.greenrobot.eventbus.EventBus.getDefault().post("Login");
                                                RegisterUserInfoActivity.this.finish();
                                            }

                                        }
                                    }
                                    @Override
                                    public void onFailure(String errId, String errMessage, okhttp3.Response call, Exception e) {
                                        // A failed login keeps the screen open and shows the
                                        // server message, or the generic failure text when that
                                        // message is empty.
                                        String error = errMessage;
                                        if (StringUtils.isEmpty(error)) {
                                            error = "注册失败~";
                                        }
                                       ToastUtils.showToast(RegisterUserInfoActivity.this,error);
                                    }
                                });
                            }
                        })
        );

    }


    public Observable<HttpResult> initEmptyView(String typeRegister) {
        Observable<HttpResult> register;
        // Reads the form fields at the moment it is called, so the values sent are those present
        // at the tap. All three calls also carry the push id from PushHelper.
        if (typeRegister.equals(THIRD_REGISTER)) {
            // The third-party call sends oldName where the other two calls send uid and phone.
            register = ApiClient.getInstance().registerThird(et_name.getText().toString().trim(),
                    oldName, et_password.getText().toString().trim(), gender, PushHelper.getPushId(this));
        } else if (typeRegister.equals(OLD_REGISTER)) {
            register = ApiClient.getInstance().bindOldAccount(uid,
                    et_name.getText().toString().trim(), et_password.getText().toString().trim(), phone, gender, PushHelper.getPushId(this));
        } else {
            register = ApiClient.getInstance().registerNew(uid, et_name.getText().toString().trim(),
                    et_password.getText().toString().trim(), phone, gender, PushHelper.getPushId(this));
        }
        return register;
    }

    @OnClick(R.id.iv_user_avatar)
    void iv_user_avatar() {
        UserProfileNavigator.pickAvatar(this);
    }

    @OnClick(R.id.fl_birthday)
    void fl_birthday() {
        // The picked date is only shown in tv_birthday; none of the register calls in
        // initEmptyView read that view.
        new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                tv_birthday.setText(dateDesc);
            }
        })
                .textConfirm("完成")
                .textCancel("取消")
                .btnTextSize(16)
                .viewTextSize(16)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#009900"))
                .minYear(1890)
                .maxYear(2018)
                .showDayMonthYear(false)
                .dateChose(TimeFormatter.format(new Date().getTime()))
                .build()
                .showPopWin(RegisterUserInfoActivity.this);
    }


    @Override
    protected void onDestroy() {
        // Removes the activity before super.onDestroy, pairing with the addActivity call in
        // initUi.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each Media posted on the EventBus. A later pick replaces the
     * earlier one, so only the last picture is uploaded.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHead(Media media) {
        this.media = media;
        // The preview shows the picked picture.
        ImageLoader2.getInstance().load(media.getPath(), iv_user_avatar);
    }
}
